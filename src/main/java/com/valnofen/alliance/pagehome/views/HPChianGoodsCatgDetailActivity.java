package com.valnofen.alliance.pagehome.views;

import android.app.Activity;

/** Goods category screen (extras title_name, parent_id). */
public class HPChianGoodsCatgDetailActivity extends Activity {}
