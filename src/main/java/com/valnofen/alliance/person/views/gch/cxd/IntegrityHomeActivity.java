package com.valnofen.alliance.person.views.gch.cxd;

import android.app.Activity;

/** Integrity shop home, also tab 1 of MainActivity. */
public class IntegrityHomeActivity extends Activity {}
