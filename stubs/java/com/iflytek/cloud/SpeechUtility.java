/*
 * Stand-in for the outside speech service library, which is not served here: it only keeps the
 * parameters given to createUtility and does no real work beyond that.
 */
package com.iflytek.cloud;

import android.content.Context;

/** Stand-in for the speech service's entry class. */
public class SpeechUtility {
	private static SpeechUtility utility;
	private final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility(params);
		return utility;
	}
}
