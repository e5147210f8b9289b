package com.valnofen.alliance.home.views;

import android.app.Activity;

/** Order payment confirmation screen (extras orderRemark, goods_ids, data_list). */
public class MyOrderSureActivity extends Activity {}
