package com.valnofen.alliance.pagehome.views;

import android.app.Activity;

/** Goods awaiting a rating, opened from the rating prompt. */
public class UnCommentListActivity extends Activity {}
