package com.valnofen.alliance.media.views;

import android.app.Activity;

/** Resource matching screen. */
public class SpendResourceActivity extends Activity {}
