package com.valnofen.alliance.identity.views;

import android.app.Activity;

/** Login screen. */
public class NewLoginActivity extends Activity {}
