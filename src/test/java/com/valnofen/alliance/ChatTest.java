/*
 * Drives the app's chat path under Robolectric, from a logged-in start to stored rows.
 * StoredLoginApp stores a login before AigoApplication.onCreate runs, so the app binds BackService
 * and registers its message receiver while starting. The test then creates and binds that service
 * against a local ChatServer, delivers messages either through the server or as direct broadcasts,
 * and reads the rows that land in the msglist and groupmsglist tables through AigoDao. A
 * VoiceFileServer on port 18933 serves files from the temporary folder so voice messages can be
 * downloaded. stop tears down whatever a test created.
 */
package com.valnofen.alliance;

import static com.valnofen.alliance.ShopTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;

import com.integrity.shop.R;
import com.valnofen.alliance.dbhelper.AigoDao;
import com.valnofen.alliance.socket.BackService;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.stubs.ChatServer;
import com.valnofen.stubs.VoiceFileServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/** Chat after a logged-in start: BackService against the chat server stand-in, storage of pushed messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatTest.StoredLoginApp.class)
public class ChatTest {
	/** The app as started after an earlier session's login left aigo_id and user_name stored. */
	public static class StoredLoginApp extends AigoApplication {
		@Override
		public void onCreate() {
			// These values must be stored before super.onCreate, because the test expects the bind
			// and the receiver to exist as soon as the application is up;
			// loggedOutStartBindsNothing runs plain AigoApplication to show the case without them.
			UserInfoContext.setUserInfoForm(this, "aigo_id", "10001");
			UserInfoContext.setUserInfoForm(this, "user_name", "Me");
			super.onCreate();
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final AigoApplication app = (AigoApplication) RuntimeEnvironment.getApplication();
	private ChatServer chat;
	private VoiceFileServer voice;
	private ServiceController<BackService> service;

	/**
	 * Any of these may still be null, for example in loggedOutStartBindsNothing or when a test
	 * fails early, hence each check.
	 */
	@After
	public void stop() {
		if (service != null) {
			service.destroy();
		}
		if (chat != null) {
			chat.stop();
		}
		if (voice != null) {
			voice.stop();
		}
	}

	@Test
	public void loggedInStartConnectsStoresMessagesAndUnregisters() throws Exception {
		// The server listens on the port the app reads from the same resource, so the service
		// reaches it without further setup.
		chat = new ChatServer(app.getResources().getInteger(R.integer.chat_server_port));
		chat.start();
		byte[] bytes = "voice-bytes".getBytes();
		Files.write(tmp.newFile("v1.amr").toPath(), bytes);
		// The port must match the host in the voice URLs sent below; files written into the folder
		// root later become fetchable at /voice/<name>.
		voice = new VoiceFileServer(18933, tmp.getRoot());
		voice.start();
		ShadowApplication host = shadowOf(app);
		// The application already bound app.conn and registered its receiver; the host only
		// records these, it does not create the service.
		assertTrue(host.getBoundServiceConnections().contains(app.conn));
		assertTrue(host.hasReceiverForIntent(new Intent("org.feng.message_ACTION")));

		// the host creates and binds the service the app asked for
		service = Robolectric.buildService(BackService.class, app.mServiceIntent).create().bind();
		// Ready once the server sees user 10001 online and the service has broadcast at least one
		// heart-beat intent.
		waitFor(() -> chat.isOnline("10001") && host.getBroadcastIntents().stream()
				.anyMatch(i -> "org.feng.heart_beat_ACTION".equals(i.getAction())));

		// send returns 1 here, one delivery to the online user 10001. A first message adds one row
		// to each table, and the conversation row's first six columns, up to msg_time, must equal
		// the message row.
		assertEquals(1, chat.send("20001", "Ann", "a.png", "10001", "text", "hello", "0"));
		waitFor(() -> count("msglist") == 1);
		String[] g = row("groupmsglist", 0);
		assertArrayEquals(new String[] { "hello", "20001", "Ann", "10001", "text" }, Arrays.copyOf(g, 5));
		assertArrayEquals(Arrays.copyOf(g, 6), Arrays.copyOf(row("msglist", 0), 6));

		// The check on msg_time below needs the two messages to fall in different seconds; without
		// the pause they could share a time.
		Thread.sleep(1000); // the next message gets a later time
		chat.send("20001", "Ann", "a.png", "10001", "text", "again", "0");
		waitFor(() -> count("msglist") == 2);
		// A second message from the same sender adds a msglist row but updates the single
		// conversation row, whose content and msg_time follow the newest message.
		assertEquals(1, count("groupmsglist"));
		String[] m = row("msglist", 1);
		assertEquals("again", m[0]);
		assertEquals("again", row("groupmsglist", 0)[0]);
		assertEquals(m[5], row("groupmsglist", 0)[5]);
		assertNotEquals(g[5], m[5]);

		// a voice message from the known sender: stored with its local path, file fetched
		chat.send("20001", "Ann", "a.png", "10001", "voice", "http://127.0.0.1:18933/voice/v1.amr", "3");
		// The download lands under voice_recorder_audios in external storage, named by the last
		// segment of the URL.
		File local = new File(Environment.getExternalStorageDirectory(), "voice_recorder_audios/v1.amr");
		waitFor(() -> count("msglist") == 3 && local.isFile());
		assertArrayEquals(bytes, Files.readAllBytes(local.toPath()));
		String[] v = row("msglist", 2);
		// For a voice row, content holds a fixed label, type is voice and local_path, column 7, is
		// the downloaded file's path; the conversation row shows the same label.
		assertEquals("语音消息 voice " + local.getPath(), v[0] + " " + v[4] + " " + v[7]);
		assertEquals("语音消息", row("groupmsglist", 0)[0]);
		// a new sender's voice message is fetched as well
		Files.write(tmp.newFile("v2.amr").toPath(), bytes);
		chat.send("20002", "Bob", "b.png", "10001", "voice", "http://127.0.0.1:18933/voice/v2.amr", "2");
		waitFor(() -> new File(local.getParentFile(), "v2.amr").isFile());
		// two pushes before the first is handled: each stores its own message
		for (String text : new String[] { "first", "second" }) {
			// Both broadcasts are queued before the looper handles either, so each handling must
			// store its own payload: rows 4 and 5 must hold first and second in that order.
			app.sendBroadcast(new Intent("org.feng.message_ACTION").putExtra("message",
					"{\"data\":[{\"user_id\":\"20001\",\"msg\":[{\"type\":\"text\",\"content\":\"" + text + "\"}]}]}"));
		}
		waitFor(() -> count("msglist") == 6);
		assertEquals("first second", row("msglist", 4)[0] + " " + row("msglist", 5)[0]);
		// a file the voice host lacks yet is asked for again after a pause, not in a busy loop
		chat.send("20002", "Bob", "b.png", "10001", "voice", "http://127.0.0.1:18933/voice/v3.amr", "2");
		waitFor(() -> count("msglist") == 7);
		int asked = voice.requests.get();
		Thread.sleep(1000);
		assertTrue(voice.requests.get() - asked <= 1);
		Files.write(tmp.newFile("v3.amr").toPath(), bytes);
		waitFor(() -> new File(local.getParentFile(), "v3.amr").isFile());

		// This undoes the application's bind and receiver, but the service leaves the chat server
		// only once the host unbinds it.
		app.unregist_server();
		assertTrue(host.getUnboundServiceConnections().contains(app.conn));
		assertFalse(host.hasReceiverForIntent(new Intent("org.feng.message_ACTION")));
		service.unbind(); // the host unbinds: the service leaves the chat server
		waitFor(() -> !chat.isOnline("10001"));
	}

	@Test
	@Config(application = AigoApplication.class)
	public void loggedOutStartBindsNothing() {
		// With no stored aigo_id the application binds nothing and mReceiver stays null.
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
		assertNull(app.mReceiver);
	}

	private int count(String table) {
		// Counts every row of the table; the name is concatenated into the SQL, so only the fixed
		// table names used above are passed.
		Cursor c = AigoDao.getInstance(app).getReadableDatabase().rawQuery("SELECT * FROM " + table, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** content, user_id, user_name, my_id, type, msg_time, sec, local_path of the row at index. */
	private String[] row(String table, int index) {
		// ORDER BY _id makes index follow insertion order, so index 0 is the oldest row; the eight
		// columns are read back as strings.
		Cursor c = AigoDao.getInstance(app).getReadableDatabase().rawQuery("SELECT content, user_id, user_name, my_id, type,"
				+ " msg_time, sec, local_path FROM " + table + " ORDER BY _id", null);
		c.moveToPosition(index);
		String[] r = new String[8];
		for (int i = 0; i < 8; i++) {
			r[i] = c.getString(i);
		}
		c.close();
		return r;
	}
}
