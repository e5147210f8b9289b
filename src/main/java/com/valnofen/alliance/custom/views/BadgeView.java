/*
 * Builds a small red rounded TextView and, in the constructor, puts it over a target view. It
 * replaces the target in its parent with a FrameLayout that holds the target and then the badge.
 * Callers set the text and call show or toggle to change visibility.
 */
package com.valnofen.alliance.custom.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Small count badge shown at the top-right corner of a target view. The target is wrapped in a
 * FrameLayout at its place in its parent; the badge starts hidden.
 */
public class BadgeView extends TextView {
	private final GradientDrawable background = new GradientDrawable();

	public BadgeView(Context context, View target) {
		super(context);
		int pad = dp(4);
		setPadding(pad, 0, pad, 0);
		setGravity(Gravity.CENTER);
		setMinWidth(dp(16));
		setMinHeight(dp(16));
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		// A radius of 8dp is half the 16dp minimum height, so a one-digit badge is a circle and
		// longer text a pill.
		background.setCornerRadius(dp(8));
		background.setColor(Color.RED);
		setBackground(background);
		setVisibility(View.GONE);

		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout container = new FrameLayout(context);
		// A target without a parent still gets wrapped, but the container is then attached
		// nowhere.
		if (parent != null) {
			// The index and layout params are taken before removal so the container takes the
			// target's exact slot and sizing.
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeView(target);
			if (parent instanceof RelativeLayout) {
				// RelativeLayout rules of the siblings point at the target's id
				container.setId(target.getId());
			}
			parent.addView(container, index, lp);
		}
		// The target fills the container; the badge is added last so it draws on top, at the
		// top-right.
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
		container.addView(this, badgeLp);
	}

	/** Rounded solid background colour of the badge. */
	public void setBadgeBackgroundColor(int color) {
		background.setColor(color);
		invalidate();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	/** Hides the badge (callers use it when the count is 0). */
	public void toggle() {
		setVisibility(View.GONE);
	}

	private int dp(int v) {
		// Rounds to the nearest pixel: dp(4) at density 1.3 gives 5.2 + 0.5, which becomes 5.
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}
}
