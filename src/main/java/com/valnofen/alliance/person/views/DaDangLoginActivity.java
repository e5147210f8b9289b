package com.valnofen.alliance.person.views;

import android.app.Activity;

/** Partner login screen. */
public class DaDangLoginActivity extends Activity {}
