/*
 * Tests the personal page, tab 2 of MainActivity, filled from the profile the shop server returns
 * for the logged-in account. person starts the main screen, switches to tab 2 and discards any
 * Intents started on the way, so started sees only what a later click opens. menu drives the
 * top-bar popup held in MainActivity.sp_popupwindow, and status waits for the new dialog that row
 * 0 shows to read the partner state message. Three accounts cover no application, waiting,
 * approved and rejected.
 */
package com.valnofen.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.integrity.shop.R;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.media.views.NoVPMediaActivity;
import com.valnofen.alliance.media.views.SpendResourceActivity;
import com.valnofen.alliance.person.views.ASetActivity;
import com.valnofen.alliance.person.views.AigoIntegralActivity;
import com.valnofen.alliance.person.views.AigoMoneyActivity;
import com.valnofen.alliance.person.views.AigoSellerEnterActivity;
import com.valnofen.alliance.person.views.DaDangCenterActivity;
import com.valnofen.alliance.person.views.DaDangLoginActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.UserInfoContext;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The personal page (tab 2): profile and badges, the logged-out view, the menu popup and the partner status flow. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest extends ShopTestSupport {
	/**
	 * Order badge cells in the order badges reports them; each badge is the second child of its
	 * cell's parent.
	 */
	private static final int[] CELLS = { R.id.rl_person_dfk, R.id.rl_person_dty, R.id.rl_person_dpj, R.id.rl_person_ppgdfk,
			R.id.rl_person_ppgdfh, R.id.rl_person_ppgdsh, R.id.rl_person_ppgdpj };

	@Test
	public void profileBadgesAndEntryWithExtras() throws Exception {
		login("13800000001", "abc123");
		Activity p = person();
		// The profile loads asynchronously; the name is awaited before the other fields are read.
		waitFor(() -> text(p.findViewById(R.id.tv_person_name)).equals("张三"));
		assertEquals("13800000001 1200 35.50 8 12.00 金牌会员", texts(p, R.id.tv_person_phone, R.id.tv_person_aigojf,
				R.id.tv_person_gigobi, R.id.tv_person_fans_number, R.id.tv_person_hongbao_amount, R.id.tv_person_tips));
		// Seven cells: 2, 1, 3 and 4 show in cells 1, 3, 5 and 7, the others are hidden as "-".
		assertEquals("2 - 1 - 3 - 4", badges(p));
		assertEquals(View.GONE, p.findViewById(R.id.unlogin).getVisibility());

		p.findViewById(R.id.ll_person_aigojf).performClick();
		Intent i = started(AigoIntegralActivity.class);
		assertEquals("张三 1200", i.getStringExtra("user_name") + " " + i.getStringExtra("points"));
		// The icon extra equals the icon stored for the login.
		assertEquals(UserInfoContext.GetIcon(app), i.getStringExtra("icon"));

		// A second MainActivity with the same stored login shows the name again.
		Activity again = person(); // the app's next launch, the same stored login
		waitFor(() -> text(again.findViewById(R.id.tv_person_name)).equals("张三"));
	}

	@Test
	public void loggedOutView() {
		Activity p = person();
		assertEquals(View.VISIBLE, p.findViewById(R.id.unlogin).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.linear3).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.linear_allbg).getVisibility());
		// Each of these, when logged out, opens the login screen.
		for (int id : new int[] { R.id.unlogin, R.id.ll_person_aigojf, R.id.topbar_right_img }) {
			p.findViewById(id).performClick();
			started(NewLoginActivity.class);
		}
	}

	/** Menu rows 1..3, then row 0 for each partner application state: none, 0 waiting, 1 approved, other rejected. */
	@Test
	public void menuPopupAndPartnerStatus() throws Exception {
		login("13900000002", "xyz789");
		Activity p = person();
		// Clicked before the profile loaded, the money extra is still "0".
		p.findViewById(R.id.ll_person_aigobi).performClick(); // before the profile has loaded
		assertEquals("0", started(AigoMoneyActivity.class).getStringExtra("aigo_money"));
		menu(p, 1);
		started(SpendResourceActivity.class);
		menu(p, 2);
		started(NoVPMediaActivity.class);
		menu(p, 3);
		started(ASetActivity.class);
		menu(p, 0);
		started(AigoSellerEnterActivity.class); // no application

		// The application is submitted directly through the service for the logged-in account, all
		// three slots using the same one-byte file, which puts it in the waiting state.
		Map<String, Object> apply = new HashMap<String, Object>();
		apply.put("session_id", UserInfoContext.getSession_ID(app));
		File f = File.createTempFile("doc", ".png");
		Files.write(f.toPath(), new byte[] { 1 });
		for (int n = 1; n <= 3; n++) {
			apply.put("partner_file_" + n, f);
		}
		AigoAllicanceAllService.getInstance().new_partner_apply_submit(apply);
		assertEquals("申请已提交请等待审核", text(status(p).findViewById(R.id.tv_content_msg)));

		login("13800000001", "abc123");
		Dialog approved = status(p);
		assertEquals("已申请过搭档，可直接进行搭档管理", text(approved.findViewById(R.id.tv_content_msg)));
		// The outcome depends on the stored account's partner_id: 3001 opens the center, and
		// switching the stored account to one with 0 opens the partner login.
		approved.findViewById(R.id.commit).performClick(); // logs in with the remembered account
		started(DaDangCenterActivity.class); // partner_id 3001
		UserInfoContext.setUserInfoForm(app, "account", "13900000002"); // one with partner_id 0
		UserInfoContext.setUserInfoForm(app, "password", "xyz789");
		status(p).findViewById(R.id.commit).performClick();
		started(DaDangLoginActivity.class);

		login("13700000003", "pw3333");
		Dialog rejected = status(p);
		assertEquals("申请已被驳回，请重新申请", text(rejected.findViewById(R.id.tv_content_msg)));
		rejected.findViewById(R.id.commit).performClick();
		started(AigoSellerEnterActivity.class);
	}

	private Activity person() {
		MainActivity main = startMain();
		main.findViewById(R.id.tab_2).performClick();
		// Drops Intents started while switching tabs.
		while (nextStarted() != null) {
		}
		return tab(main, 2);
	}

	/** Opens the top bar's menu popup and clicks its row n. */
	private static void menu(Activity p, int n) {
		p.findViewById(R.id.topbar_right_img).performClick();
		// The popup is a static field of MainActivity, shown by the top-bar click.
		assertTrue(MainActivity.sp_popupwindow.isShowing());
		ListView rows = MainActivity.sp_popupwindow.getContentView().findViewById(R.id.lv_pop_left);
		rows.getAdapter().getView(n, null, rows).performClick();
	}

	/** Clicks menu row 0 and returns the status dialog it shows. */
	private Dialog status(Activity p) {
		Dialog before = ShadowDialog.getLatestDialog();
		menu(p, 0);
		// Comparing with the previous latest dialog prevents returning an old one; the commit
		// button check waits until the new dialog is the status dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.commit) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for the next started screen and checks that it is this one. */
	private Intent started(Class<?> screen) {
		Intent[] i = new Intent[1];
		// A one-element array holds the lambda's result, since a lambda cannot assign a local
		// variable.
		waitFor(() -> (i[0] = nextStarted()) != null);
		assertEquals(screen.getName(), i[0].getComponent().getClassName());
		return i[0];
	}

	/** Each order badge's text when shown, "-" when hidden. */
	private static String badges(Activity p) {
		StringBuilder s = new StringBuilder();
		for (int id : CELLS) {
			TextView b = (TextView) ((ViewGroup) p.findViewById(id).getParent()).getChildAt(1);
			// Hidden badges appear as "-", so the string shows which cells have counts.
			s.append(s.length() > 0 ? " " : "").append(b.getVisibility() == View.VISIBLE ? b.getText() : "-");
		}
		return s.toString();
	}

	private static String texts(Activity p, int... ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			s.append(s.length() > 0 ? " " : "").append(text(p.findViewById(id)));
		}
		return s.toString();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
