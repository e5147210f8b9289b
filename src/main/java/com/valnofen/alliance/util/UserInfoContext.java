/*
 * Reads and writes the logged-in user's fields in one private preferences file. Each getter names
 * a fixed key. Missing strings come back as "", and the booleans have their own defaults.
 */
package com.valnofen.alliance.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The logged-in user's data, kept in the SharedPreferences file "user_info". */
public class UserInfoContext {
	private static final String PREFS = "user_info";

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void setUserInfoForm(Context ctx, String key, String value) {
		// apply writes asynchronously, but later reads in this process see the new value at once.
		prefs(ctx).edit().putString(key, value).apply();
	}

	public static void setUserInfoForm(Context ctx, String key, boolean value) {
		prefs(ctx).edit().putBoolean(key, value).apply();
	}

	private static String get(Context ctx, String key) {
		// Returns "" for a missing key, so callers check with isEmpty or CkxTrans.isNull, never
		// against null.
		return prefs(ctx).getString(key, "");
	}

	public static String getAigo_ID(Context ctx) { return get(ctx, "aigo_id"); }

	public static String GetUser_NAME(Context ctx) { return get(ctx, "user_name"); }

	public static String getSession_ID(Context ctx) { return get(ctx, "session_id"); }

	public static String GetIcon(Context ctx) { return get(ctx, "icon"); }

	public static String getPartner_id(Context ctx) { return get(ctx, "partner_id"); }

	public static String getMobile(Context ctx) { return get(ctx, "mobile"); }

	public static String getAccount(Context ctx) { return get(ctx, "account"); }

	public static String getPassword(Context ctx) { return get(ctx, "password"); }

	/** Whether the personal page must reload; true until set false. */
	public static boolean isRefreshMy(Context ctx) { return prefs(ctx).getBoolean("refresh_my", true); }

	/** Whether the login screen remembered account and password (stored as a boolean). */
	public static boolean GetIsRememberPsw(Context ctx) { return prefs(ctx).getBoolean("is_remember_psw", false); }
}
