package com.valnofen.alliance.person.views.address;

import android.app.Activity;

/** Address picker (extra type); the caller reloads on resultCode 1 with extra return = index. */
public class CollectAddressActivity extends Activity {}
