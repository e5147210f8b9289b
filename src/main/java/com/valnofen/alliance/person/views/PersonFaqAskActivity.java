package com.valnofen.alliance.person.views;

import android.app.Activity;

/** Feedback screen. */
public class PersonFaqAskActivity extends Activity {}
