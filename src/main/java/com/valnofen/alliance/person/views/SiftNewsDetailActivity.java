package com.valnofen.alliance.person.views;

import android.app.Activity;

/** News detail screen (extras news_id, cat_name). */
public class SiftNewsDetailActivity extends Activity {}
