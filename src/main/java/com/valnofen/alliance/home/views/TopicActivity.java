/*
 * show_type is static, so every TopicActivity shares one value.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;

/** Topic goods screen; show_type picks grid (true) or list rows. */
public class TopicActivity extends Activity {
	public static boolean show_type;
}
