package com.valnofen.alliance.home.views;

import android.app.Activity;

/** Goods search screen. */
public class SearchActivity extends Activity {}
