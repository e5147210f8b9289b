package com.valnofen.alliance.person.views;

import android.app.Activity;

/** Points account screen (extras user_name, icon, points). */
public class AigoIntegralActivity extends Activity {}
