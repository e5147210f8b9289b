package com.valnofen.alliance.person.views;

import android.app.Activity;

/** Points / money detail list (extra stype). */
public class PersonDetailPointAMoneyActivity extends Activity {}
