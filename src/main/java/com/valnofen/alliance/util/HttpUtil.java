/*
 * Runs one blocking call on a new thread and delivers its outcome to a UI callback on the main
 * thread. An optional progress dialog is shown first and dismissed before the callback runs.
 */
package com.valnofen.alliance.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

/** Runs a network task off the main thread, then its UI task on the main thread. */
public class HttpUtil {

	public interface NetTask<T> {
		T execute() throws Exception;
	}

	public interface UiTask<T> {
		/** result is null when e (the NetTask's exception) is set. */
		void execute(T result, Exception e);
	}

	public static <T> void postTask(Activity activity, final NetTask<T> netTask, final UiTask<T> uiTask, boolean showProgress) {
		// Child activities of an ActivityGroup cannot show windows themselves: use the host.
		Activity host = activity.getParent() != null ? activity.getParent() : activity;
		// Stays null when no progress dialog is requested. The null check before dismiss relies on
		// this.
		final ProgressDialog dialog = showProgress ? ProgressDialog.show(host, null, "加载中...") : null;
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread("HttpUtil") {
			@Override
			public void run() {
				T r = null;
				// The task's value and any exception are collected first, then copied into finals
				// for the main-thread Runnable.
				Exception err = null;
				try {
					r = netTask.execute();
				} catch (Exception e) {
					err = e;
				}
				final T result = r;
				final Exception error = err;
				// The UI task runs exactly once, on the main looper, whether the net task
				// succeeded or threw.
				main.post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null) {
							dialog.dismiss();
						}
						// On success the result can still be null if the task returned null, so
						// callers should check e, not result.
						uiTask.execute(result, error);
					}
				});
			}
		}.start();
	}
}
