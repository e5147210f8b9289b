package com.valnofen.alliance.person.views;

import android.app.Activity;

/** Bank cards screen. */
public class MyBankCardActivity extends Activity {}
