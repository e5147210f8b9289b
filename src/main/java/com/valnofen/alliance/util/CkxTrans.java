/*
 * Turns server JSON replies into plain maps and lists. Nested objects and arrays stay as JSON
 * text, so callers parse them again with getMap or getList. Bad input gives empty results instead
 * of exceptions. The class also holds small formatting and toast helpers.
 */
package com.valnofen.alliance.util;

import android.app.Activity;
import android.graphics.Color;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** JSON and text helpers: server replies become maps whose nested objects/arrays stay JSON text. */
public class CkxTrans {

	/** True for null, blank text and the text "null" (what "" + null gives). */
	public static boolean isNull(String s) {
		// trim means "  null  " also counts as null.
		return s == null || s.trim().isEmpty() || "null".equals(s.trim());
	}

	/** JSON object -> HashMap: scalars as String, nested object/array as its JSON text, JSON null as null; bad text -> empty map. */
	public static Map getMap(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (isNull(json)) return map;
		try {
			JSONObject obj = new JSONObject(json);
			for (Iterator<String> it = obj.keys(); it.hasNext();) {
				String key = it.next();
				Object v = obj.get(key);
				// Example: {"a":1,"b":{"c":2},"d":null} gives a="1", b="{\"c\":2}", d=null.
				map.put(key, v == JSONObject.NULL ? null : v.toString());
			}
		} catch (Exception e) {
			// Clearing the map means a parse failure never returns a partly filled map.
			map.clear();
		}
		return map;
	}

	/** JSON array of objects -> list of {@link #getMap} maps; "null" or bad text -> empty list. */
	public static List<Map> getList(String json) {
		List<Map> list = new ArrayList<Map>();
		if (isNull(json)) return list;
		try {
			JSONArray arr = new JSONArray(json);
			for (int i = 0; i < arr.length(); i++) {
				// Elements that are not objects, including JSON null, fail inside getMap and are
				// added as empty maps, so list positions still match the array.
				list.add(getMap(String.valueOf(arr.opt(i))));
			}
		} catch (Exception e) {
			list.clear();
		}
		return list;
	}

	/** Two decimals, always with a '.' (Locale.US). */
	public static String dtostr(double d) {
		// Rounds half up. For example, 3.456 gives "3.46" and 2 gives "2.00".
		return String.format(Locale.US, "%.2f", d);
	}

	public static int parseToColor(String color) {
		// Throws IllegalArgumentException for text that Color.parseColor cannot read.
		return Color.parseColor(color);
	}

	/** Tells the user that the server failed. */
	public static void systemErr(Activity activity) {
		Toast.makeText(activity, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
	}

	/** The server's "no_user" reply: the session is unknown or expired. */
	public static boolean is_nouser(String msg) {
		return "no_user".equals(msg);
	}
}
