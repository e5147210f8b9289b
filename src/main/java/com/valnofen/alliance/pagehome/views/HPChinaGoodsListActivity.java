package com.valnofen.alliance.pagehome.views;

import android.app.Activity;

/** Goods list of a dealer (extras dealer_id, sort). */
public class HPChinaGoodsListActivity extends Activity {}
