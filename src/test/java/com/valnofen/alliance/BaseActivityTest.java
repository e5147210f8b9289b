/*
 * Drives MyOrderActivity through a network-change broadcast against the stub shop server. It
 * checks that BaseActivity logs in again, shows the rating prompt and the update prompt, and
 * forwards each choice. A second test restarts the stub with a forced update and checks that
 * cancelling finishes the screen. Background work is awaited by watching for the HttpUtil thread
 * and then draining the main looper.
 */
package com.valnofen.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.integrity.shop.R;
import com.valnofen.alliance.home.views.MyOrderActivity;
import com.valnofen.alliance.pagehome.views.UnCommentListActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.stubs.ShopServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** BaseActivity's work on a network change, through MyOrderActivity, a real BaseActivity screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest extends ShopTestSupport {
	@Before
	public void resetUpdateTips() {
		// IS_TIPS_UPDATE is static. Resetting it to 1 gives each test a fresh chance to see the
		// update prompt.
		BaseActivity.IS_TIPS_UPDATE = 1;
	}

	private MyOrderActivity screenAfterNetworkChange() {
		// setup runs create, start and resume before the broadcast is sent.
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class,
				new Intent(app, MyOrderActivity.class).putExtra("goods_ids", "")).setup().get();
		networkChange();
		return a;
	}

	private void networkChange() {
		app.sendBroadcast(new Intent(BaseActivity.ACTION_NETWORK_CHANGE));
	}

	/** The showing dialog that holds view id, or null. */
	private static Dialog dialog(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Dialogs that were shown and later dismissed stay in the shown list, so isShowing
			// filters them out.
			if (d.isShowing() && d.findViewById(id) != null) {
				return d;
			}
		}
		return null;
	}

	private static String text(int id) {
		return ((TextView) dialog(id).findViewById(id)).getText().toString();
	}

	/** Waits until no network task runs and its result is shown. */
	private static void settle() {
		// The name matches the thread that HttpUtil.postTask starts. Idling the looper then runs
		// the UI task it posted.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "HttpUtil".equals(t.getName())));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void networkChangeReLogsInAsksForRatingAndOffersUpdate() throws Exception {
		login("13900000002", "xyz789"); // need_eva "yes"
		String old = UserInfoContext.getSession_ID(app);
		MyOrderActivity a = screenAfterNetworkChange();
		// Both the rating dialog (commit) and the update dialog must appear from the one
		// broadcast.
		waitFor(() -> dialog(R.id.commit) != null && dialog(R.id.umeng_update_id_ok) != null);
		String session = UserInfoContext.getSession_ID(app);
		// A new session id shows the broadcast triggered a fresh login.
		assertNotEquals(old, session);
		// The new session must be accepted by the stub: its cart reply holds goods 3301.
		assertTrue(AigoAllicanceAllService.getInstance().new_cart_list(session).contains("3301"));

		dialog(R.id.commit).findViewById(R.id.commit).performClick();
		assertEquals(UnCommentListActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Answering the rating prompt closes its dialog.
		assertNull(dialog(R.id.commit));

		assertTrue(text(R.id.umeng_update_content).contains("1.1.0"));
		dialog(R.id.umeng_update_id_ok).findViewById(R.id.umeng_update_id_ok).performClick();
		Intent i = nextStarted();
		assertEquals(UpdateVersionActivity.class.getName(), i.getComponent().getClassName());
		String got = "";
		// Extras are joined in a fixed order so one string compare checks all six.
		for (String k : "new_version_code new_version_name version version_name is_force download_url".split(" ")) {
			got += i.getExtras().get(k) + " ";
		}
		assertEquals("2 1.1.0 1 1.0 0 http://127.0.0.1:18931/download/shop-1.1.0.apk ", got);
		assertTrue(i.getStringExtra("update_log").contains("首页改版"));
		assertFalse(a.isFinishing());

		// After the user has answered the update prompt, a further network change shows no update
		// dialog.
		networkChange(); // once answered, no more update prompts
		settle();
		assertNull(dialog(R.id.umeng_update_id_ok));
	}

	@Test
	public void forcedUpdateCancelFinishesTheScreen() throws Exception {
		server.stop();
		File data = File.createTempFile("shop-forced", ".json");
		data.deleteOnExit();
		// Writes a copy of the stub data with is_force switched to "1".
		Files.writeString(data.toPath(), Files.readString(Path.of("stubs/shop-data.json"))
				.replace("\"is_force\": \"0\"", "\"is_force\": \"1\""));
		// Restarts on the port of shop_server_url, so the app reaches the new data without a
		// config change.
		server = new ShopServer(data, Uri.parse(app.getString(R.string.shop_server_url)).getPort());
		server.start();
		login("13800000001", "abc123"); // need_eva "no"

		MyOrderActivity a = screenAfterNetworkChange();
		waitFor(() -> dialog(R.id.umeng_update_id_cancel) != null);
		settle();
		assertNull(dialog(R.id.commit));
		assertEquals("退出软件", text(R.id.umeng_update_id_cancel));
		dialog(R.id.umeng_update_id_cancel).findViewById(R.id.umeng_update_id_cancel).performClick();
		assertTrue(a.isFinishing());
		// Even after a forced-update cancel, IS_TIPS_UPDATE is still 1.
		assertEquals(1, BaseActivity.IS_TIPS_UPDATE);
	}
}
