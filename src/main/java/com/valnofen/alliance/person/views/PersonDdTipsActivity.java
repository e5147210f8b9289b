package com.valnofen.alliance.person.views;

import android.app.Activity;

/** Partner application submitted screen. */
public class PersonDdTipsActivity extends Activity {}
