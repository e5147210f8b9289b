package com.valnofen.alliance;

import android.app.Activity;

/** Update screen opened from the new-version dialog (extras new_version_code, download_url, ...). */
public class UpdateVersionActivity extends Activity {}
