package com.valnofen.alliance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.integrity.shop.R;
import com.valnofen.alliance.dbhelper.AigoDao;
import com.valnofen.alliance.socket.BackService;
import com.valnofen.alliance.util.UserInfoContext;
import com.valnofen.stubs.ChatServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start, not part of the test run: mvn -q test -Dtest=StartApp [-Daccount=.. -Dpassword=..].
 * Runs AigoApplication and MainActivity under Robolectric with the shop and chat server stand-ins, prints what the
 * home tab shows and saves its screenshot to target/home.png; with an account it logs in first, as the login screen
 * does, and shows a chat message sent to that user arriving and stored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ShopTestSupport {
	@Test
	public void start() throws Exception {
		ChatServer chat = new ChatServer(app.getResources().getInteger(R.integer.chat_server_port));
		chat.start();
		String account = System.getProperty("account");
		ServiceController<BackService> service = null;
		if (account != null) {
			login(account, System.getProperty("password"));
			// Robolectric binds no service itself: here it plays the host that creates BackService for the bind.
			service = Robolectric.buildService(BackService.class).create();
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackService.class),
					service.get().onBind(new Intent()));
			((AigoApplication) app).regist_server();
		}
		MainActivity main = startMain();
		final Activity home = tab(main, 0);
		waitFor(() -> home.findViewById(R.id.load_success).isShown() || home.findViewById(R.id.layout_null).isShown());
		for (int i = 0; i < 20; i++) {
			waitFor(() -> true); // lets the images and the cart badge arrive
			Thread.sleep(100);
		}
		System.out.println("== home tab ==");
		printTexts(main.getWindow().getDecorView());
		View root = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/home.png");
		if (service != null) {
			final String me = UserInfoContext.getAigo_ID(app);
			waitFor(() -> chat.isOnline(me));
			chat.send("20009", "赵六", "", me, "text", "你好，" + UserInfoContext.GetUser_NAME(app), "0");
			final AigoDao dao = AigoDao.getInstance(app);
			waitFor(() -> dao.is_have_user("20009", me) > 0);
			try (Cursor c = dao.getReadableDatabase().rawQuery(
					"SELECT user_name, content, msg_time FROM msglist WHERE my_id = ?", new String[] { me })) {
				while (c.moveToNext()) {
					System.out.println("chat message stored: " + c.getString(0) + ": " + c.getString(1) + " (" + c.getString(2) + ")");
				}
			}
			service.unbind().destroy();
		}
		chat.stop();
	}

	private static void printTexts(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence text = ((TextView) v).getText();
			if (text.length() > 0) {
				System.out.println(text);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
