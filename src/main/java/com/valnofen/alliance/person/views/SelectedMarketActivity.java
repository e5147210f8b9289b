package com.valnofen.alliance.person.views;

import android.app.Activity;

/** Selected market screen (extra type). */
public class SelectedMarketActivity extends Activity {}
