package com.valnofen.alliance.person.views;

import android.app.Activity;

/** My circle screen (extra what). */
public class MyCircleActivity extends Activity {}
