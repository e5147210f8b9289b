package com.valnofen.alliance.person.views;

import android.app.Activity;

/** Money account screen (extras user_name, icon, aigo_money). */
public class AigoMoneyActivity extends Activity {}
