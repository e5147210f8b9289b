package com.valnofen.alliance.pagehome.views;

import android.app.Activity;

/** Shopping cart screen. */
public class HPNewShopCarListActivity extends Activity {}
