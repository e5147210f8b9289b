package com.valnofen.alliance;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.integrity.shop.R;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.stubs.ShopServer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * What the screen tests share: the shop server stand-in on the port of the app's setting, a login stored as the
 * login screen stores it, waiting on the main looper, and the app's host with its tabs.
 */
public abstract class ShopTestSupport {
	protected ShopServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new ShopServer(new File("stubs/shop-data.json"), Uri.parse(app.getString(R.string.shop_server_url)).getPort());
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs in through the service and stores the reply, as a login screen with "remember me" does. */
	protected void login(String account, String password) throws Exception {
		Map<String, Object> post = new HashMap<String, Object>();
		post.put("account", account);
		post.put("password", password);
		Map data = CkxTrans.getMap("" + CkxTrans.getMap(AigoAllicanceAllService.getInstance().new_user_login(post)).get("data"));
		for (String key : new String[] { "aigo_id", "user_name", "session_id", "userId", "icon", "partner_id" }) {
			UserInfoContext.setUserInfoForm(app, key, "" + data.get(key));
		}
		UserInfoContext.setUserInfoForm(app, "account", account);
		UserInfoContext.setUserInfoForm(app, "password", password);
		UserInfoContext.setUserInfoForm(app, "is_remember_psw", true);
	}

	/** Runs the main looper until the condition holds; background work posts its results there. */
	protected static void waitFor(BooleanSupplier done) {
		ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			looper.idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			looper.poll(50);
		}
	}

	protected static MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	protected static Activity tab(MainActivity main, int n) {
		return main.getLocalActivityManager().getActivity("tab" + n);
	}

	/** The next screen any activity of the app started, or null. */
	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}
}
