/*
 * Keeps one background line-protocol connection to the chat server for as long as the service runs
 * or is bound. A worker thread loops: it connects, logs in, starts a heartbeat thread and reads
 * lines until the connection drops, then waits and reconnects. Server lines are turned into
 * broadcasts sent from the main thread. The binder lets clients write raw lines through the
 * current writer. running, socket and writer are shared between the binder, the worker and the
 * heartbeat threads.
 */
package com.valnofen.alliance.socket;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.integrity.shop.R;
import com.valnofen.alliance.util.UserInfoContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * 聊天后台服务：连接聊天服务器（行协议），登录当前 aigo_id、定时心跳，
 * 收到心跳回应时广播 org.feng.heart_beat_ACTION，收到推送消息时广播 org.feng.message_ACTION（extra "message"）。
 * 协议：客户端发 "LOGIN &lt;aigo_id&gt;"、"HEART" 及 sendMessage 的原文行；服务器回 "HEART"，推送 "MSG &lt;json&gt;"。
 */
public class BackService extends Service {
	/** 心跳间隔（毫秒） */
	private static final long HEART_BEAT_RATE = 2000;
	/** 断线后重连前的等待（毫秒） */
	private static final long RECONNECT_DELAY = 1000;

	/**
	 * Lets the reader thread hand broadcasts to the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * The single stop flag read by the worker, reader and heartbeat loops. It is volatile, so a
	 * stop is seen without locking.
	 */
	private volatile boolean running;
	private volatile Socket socket;
	/**
	 * Null whenever no connection is open, so sendMessage fails instead of writing to a dead
	 * socket.
	 */
	private volatile PrintWriter writer;
	private Thread worker;

	private final IBackService.Stub binder = new IBackService.Stub() {
		@Override
		public boolean sendMessage(String message) {
			// Returns false for a null message or when no connection is currently open.
			return message != null && sendLine(writer, message);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// onCreate and onBind both start the connection. The running check in startConnection
		// makes the second call a no-op.
		startConnection();
	}

	@Override
	public IBinder onBind(Intent intent) {
		startConnection();
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		stopConnection();
		// Returning false means the system will not call onRebind for later clients.
		return false;
	}

	@Override
	public void onDestroy() {
		stopConnection();
		super.onDestroy();
	}

	/**
	 * synchronized together with the running check ensures that only one worker thread ever exists
	 * at a time.
	 */
	private synchronized void startConnection() {
		if (running) {
			return;
		}
		running = true;
		final String host = getString(R.string.chat_server_host);
		final int port = getResources().getInteger(R.integer.chat_server_port);
		worker = new Thread("BackService-socket") {
			@Override
			public void run() {
				while (running) {
					connectAndRead(host, port);
					if (running) {
						try {
							Thread.sleep(RECONNECT_DELAY);
						} catch (InterruptedException e) {
							// stopConnection 会把 running 置为 false
						}
					}
				}
			}
		};
		worker.setDaemon(true);
		worker.start();
	}

	/**
	 * Closing the socket makes the blocked readLine throw. interrupt wakes a worker sleeping
	 * before its reconnect, so the loop sees running false and exits.
	 */
	private synchronized void stopConnection() {
		running = false;
		closeSocket(socket);
		if (worker != null) {
			worker.interrupt();
			worker = null;
		}
	}

	/** 一次连接：登录、启动心跳、读服务器的行直到断开 */
	private void connectAndRead(String host, int port) {
		final Socket s = new Socket();
		try {
			// The socket is published before running is checked. A stop that happens during the
			// connect can then close this socket, and the connect or read fails at once.
			socket = s;
			if (!running) {
				return;
			}
			s.connect(new InetSocketAddress(host, port), 5000);
			// 服务器每次心跳都会回应，长时间无数据即视为断线
			s.setSoTimeout((int) (HEART_BEAT_RATE * 3));
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			// autoFlush is true, so each println is sent immediately.
			final PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
			writer = out;
			sendLine(out, "LOGIN " + UserInfoContext.getAigo_ID(this));
			Thread beat = new Thread("BackService-heartbeat") {
				@Override
				public void run() {
					// Stops once the service stops, the socket closes, or a write fails. Closing
					// the socket then also ends the reader loop.
					while (running && !s.isClosed() && sendLine(out, "HEART")) {
						try {
							Thread.sleep(HEART_BEAT_RATE);
						} catch (InterruptedException e) {
							return;
						}
					}
					closeSocket(s);
				}
			};
			beat.setDaemon(true);
			beat.start();
			String line;
			while (running && (line = in.readLine()) != null) {
				if ("HEART".equals(line)) {
					broadcast(new Intent("org.feng.heart_beat_ACTION"));
				} else if (line.startsWith("MSG ")) {
					// substring(4) strips the "MSG " prefix. Lines that are neither HEART nor MSG
					// are ignored.
					broadcast(new Intent("org.feng.message_ACTION").putExtra("message", line.substring(4)));
				}
			}
		} catch (IOException e) {
			if (running) {
				Log.w("BackService", "chat connection lost: " + e);
			}
		} finally {
			// The writer is cleared before the socket closes, so sendMessage returns false between
			// connections.
			writer = null;
			closeSocket(s);
		}
	}

	/** 写一行到服务器；未连接或写失败时返回 false */
	private static boolean sendLine(PrintWriter w, String line) {
		if (w == null) {
			return false;
		}
		// Line breaks become spaces, so one message cannot be split into several protocol lines.
		w.println(line.replace('\r', ' ').replace('\n', ' '));
		// checkError flushes the writer and reports whether any write has failed.
		return !w.checkError();
	}

	/** 在主线程发广播 */
	private void broadcast(final Intent intent) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				sendBroadcast(intent);
			}
		});
	}

	private static void closeSocket(Socket s) {
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				// 已关闭
			}
		}
	}
}
