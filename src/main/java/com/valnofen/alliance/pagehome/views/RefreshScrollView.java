/*
 * Passes every scroll offset change on to one listener after the ScrollView has handled it.
 */
package com.valnofen.alliance.pagehome.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll changes to a ScrollViewListener.
 */
public class RefreshScrollView extends ScrollView {
	private ScrollViewListener scrollViewListener;

	public RefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener listener) {
		this.scrollViewListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// Runs super first so the view's own scroll handling is done before the listener sees the
		// new offsets.
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener set, changes are handled by the ScrollView alone.
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	public interface ScrollViewListener {
		void onScrollChanged(RefreshScrollView scrollView, int x, int y, int oldx, int oldy);
	}
}
