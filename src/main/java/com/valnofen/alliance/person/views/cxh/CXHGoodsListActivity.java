package com.valnofen.alliance.person.views.cxh;

import android.app.Activity;

/** Brand goods list, also tab 4 of MainActivity (extras cat_id, sort). */
public class CXHGoodsListActivity extends Activity {}
