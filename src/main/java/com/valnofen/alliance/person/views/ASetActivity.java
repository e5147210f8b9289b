package com.valnofen.alliance.person.views;

import android.app.Activity;

/** Settings screen. */
public class ASetActivity extends Activity {}
