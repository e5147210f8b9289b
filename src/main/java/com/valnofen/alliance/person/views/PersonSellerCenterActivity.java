package com.valnofen.alliance.person.views;

import android.app.Activity;

/** Shop centre screen. */
public class PersonSellerCenterActivity extends Activity {}
