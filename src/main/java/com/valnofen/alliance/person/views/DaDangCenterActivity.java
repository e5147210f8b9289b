package com.valnofen.alliance.person.views;

import android.app.Activity;

/** Partner centre screen. */
public class DaDangCenterActivity extends Activity {}
