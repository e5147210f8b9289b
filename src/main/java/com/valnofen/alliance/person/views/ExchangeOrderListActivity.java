package com.valnofen.alliance.person.views;

import android.app.Activity;

/** Exchange orders list (extra sel_tab). */
public class ExchangeOrderListActivity extends Activity {}
