package com.valnofen.alliance.pagehome.views;

import android.app.Activity;

/** Points-exchange goods detail screen (extra goods_id). */
public class HPExchangePointDetailActivity extends Activity {}
