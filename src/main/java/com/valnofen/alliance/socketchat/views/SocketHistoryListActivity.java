/*
 * Chat history screen with one static, initially null, handler for chat notices.
 */
package com.valnofen.alliance.socketchat.views;

import android.app.Activity;
import android.os.Handler;

/** Chat history list; AigoApplication sends message 2 to handler (when set) on a new chat message. */
public class SocketHistoryListActivity extends Activity {
	public static Handler handler;
}
