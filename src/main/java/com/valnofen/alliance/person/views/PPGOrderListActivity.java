package com.valnofen.alliance.person.views;

import android.app.Activity;

/** Brand orders list (extra sel_tab). */
public class PPGOrderListActivity extends Activity {}
