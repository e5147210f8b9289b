/*
 * Message centre screen with one static, initially null, chat notice handler.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.os.Handler;

/** Message centre; AigoApplication sends message 2 to handler (when set) on a new chat message. */
public class MsgCenterActivity extends Activity {
	public static Handler handler;
}
