/*
 * Binds the five bottom tabs to one shared click listener and colours the selected one red and the
 * rest grey. The listener finds out which tab was clicked from its Integer tag.
 */
package com.valnofen.alliance.topbar;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.integrity.shop.R;

/**
 * Bottom tab bar of MainActivity: the five tab TextViews tab_0 .. tab_4 inside bottom_bar;
 * selectMenu highlights one of them.
 */
public class BottomBarManager {
	/**
	 * The array order defines each tab's index: tab_0 is 0 and tab_4 is 4.
	 */
	private static final int[] TAB_IDS = { R.id.tab_0, R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4 };
	private static final int COLOR_SELECTED = Color.parseColor("#ed0101");
	private static final int COLOR_NORMAL = Color.parseColor("#6e6e6e");
	private final TextView[] tabs = new TextView[TAB_IDS.length];

	/** @param listener gets the clicks of every tab; the tab's index is its tag (Integer). */
	public BottomBarManager(View bottomBar, View.OnClickListener listener) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			tabs[i] = (TextView) bottomBar.findViewById(TAB_IDS[i]);
			// The tag is the boxed array index that the listener reads back.
			tabs[i].setTag(i);
			tabs[i].setOnClickListener(listener);
		}
	}

	/** Marks tab n selected and the others not. */
	public void selectMenu(int n) {
		for (int i = 0; i < tabs.length; i++) {
			// Example: selectMenu(2) selects only tab_2. An index outside 0..4 leaves every tab
			// unselected and grey.
			tabs[i].setSelected(i == n);
			tabs[i].setTextColor(i == n ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}
}
