package com.valnofen.alliance.person.views;

import android.app.Activity;

/** Partner application entry screen. */
public class AigoSellerEnterActivity extends Activity {}
