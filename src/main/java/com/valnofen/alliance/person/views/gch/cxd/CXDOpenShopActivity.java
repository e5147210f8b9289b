package com.valnofen.alliance.person.views.gch.cxd;

import android.app.Activity;

/** Open-a-shop screen, also tab 3 of MainActivity. */
public class CXDOpenShopActivity extends Activity {}
