package com.valnofen.alliance.home.views;

import android.app.Activity;

/** Topic (special event) screen (extra ad_id). */
public class TopicActivity_New extends Activity {}
