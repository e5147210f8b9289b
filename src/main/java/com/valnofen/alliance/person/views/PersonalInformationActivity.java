package com.valnofen.alliance.person.views;

import android.app.Activity;

/** Profile screen (extras icon, user_name, mobile). */
public class PersonalInformationActivity extends Activity {}
