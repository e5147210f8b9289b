package com.valnofen.alliance.person.views;

import android.app.Activity;

/** Fans list screen. */
public class AappFansActivity extends Activity {}
