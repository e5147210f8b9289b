package com.valnofen.alliance.person.views;

import android.app.Activity;

/** Web page screen (extras kindUrl, topbar_name). */
public class TurnAigoAllianActivity extends Activity {}
