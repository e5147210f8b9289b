package com.valnofen.alliance.media.views;

import android.app.Activity;

/** My QR code / media card screen. */
public class NoVPMediaActivity extends Activity {}
