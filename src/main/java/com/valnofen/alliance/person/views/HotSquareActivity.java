package com.valnofen.alliance.person.views;

import android.app.Activity;

/** Hot square screen. */
public class HotSquareActivity extends Activity {}
