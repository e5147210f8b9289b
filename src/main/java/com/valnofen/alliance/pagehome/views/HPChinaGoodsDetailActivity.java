package com.valnofen.alliance.pagehome.views;

import android.app.Activity;

/** Goods detail screen (extra goods_id). */
public class HPChinaGoodsDetailActivity extends Activity {}
