package com.valnofen.alliance.person.views;

import android.app.Activity;

/** Red packets screen. */
public class RedpacketActivity extends Activity {}
