/*
 * Exercises MyOrderActivity in its two start modes: a cart order named by a goods_ids extra, and a
 * single item described entirely by extras with type 1. Each test logs in, waits for the total and
 * address text that the screen loads from the shop server, and usually ends at commit. commit
 * first empties earlier started Intents, then taps the commit button and expects
 * MyOrderSureActivity carrying the remark, goods ids and address.
 */
package com.valnofen.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.integrity.shop.R;
import com.valnofen.alliance.home.views.MyOrderActivity;
import com.valnofen.alliance.home.views.MyOrderSureActivity;
import com.valnofen.alliance.person.views.address.CollectAddressActivity;
import com.valnofen.alliance.util.MyMap;
import com.valnofen.alliance.util.UserInfoContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The order confirmation screen's two flows, its totals, addresses and commit. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest extends ShopTestSupport {
	@Test
	public void cartFlowPickerAndCommit() throws Exception {
		login("13800000001", "abc123");
		Activity a = cart("1101,1102,2201,");
		// The total is points plus money over the three goods; items arrive asynchronously, so the
		// text is awaited before the list count is read.
		waitFor(() -> text(a, R.id.fukuan_money).equals("350.00 积分+￥273.50"));
		assertEquals(3, ((ListView) a.findViewById(R.id.order_list)).getAdapter().getCount());
		waitFor(() -> text(a, R.id.addrss_con).equals("北京 朝阳区 建国路 88 号"));
		assertEquals("张三 13800000001", text(a, R.id.user_name) + " " + text(a, R.id.user_phone));

		a.findViewById(R.id.address_info).performClick();
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(CollectAddressActivity.class.getName(), pick.intent.getComponent().getClassName());
		// The picker's answer is simulated with result code 1 and extra return=1; the screen then
		// shows this account's other address.
		shadowOf(a).receiveResult(pick.intent, 1, new Intent().putExtra("return", 1));
		waitFor(() -> text(a, R.id.addrss_con).equals("广东 深圳 南山区 科技园 1 栋"));

		((EditText) a.findViewById(R.id.order_beizhu_edit)).setText("周末送");
		Intent sure = commit(a);
		assertEquals("周末送", sure.getStringExtra("orderRemark"));
		assertEquals("1101,1102,2201,", sure.getStringExtra("goods_ids"));
		// data_list carries the chosen address as a MyMap; tel is that address's phone, not the
		// login account.
		assertEquals("13800000009", ((MyMap) sure.getSerializableExtra("data_list")).getMap().get("tel"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void moneyAlonePointsAloneAndNoAddress() throws Exception {
		login("13800000001", "abc123");
		// One row results: 1102 matches the cart, 12201 adds none, and 2201 is left out because it
		// is not listed, so the total is money only.
		Activity money = cart("1102,12201,"); // 2201 is in the cart but not selected
		waitFor(() -> text(money, R.id.fukuan_money).equals("￥45.50"));
		assertEquals(1, ((ListView) money.findViewById(R.id.order_list)).getAdapter().getCount());

		login("13900000002", "xyz789");
		Activity points = cart("3301,");
		waitFor(() -> text(points, R.id.fukuan_money).equals("600.00 积分"));
		// This account has no address, so a prompt replaces it and the name is hidden.
		waitFor(() -> text(points, R.id.addrss_con).startsWith("很抱歉"));
		assertEquals(View.GONE, points.findViewById(R.id.user_name).getVisibility());
		// Clearing earlier Intents lets assertNull prove that commit starts nothing and only shows
		// the toast.
		drain();
		points.findViewById(R.id.commit_order).performClick();
		assertEquals("请先填写收货信息", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	/** Single item from extras; an expired session re-logs in with the remembered account and then loads the addresses. */
	@Test
	public void singleItemFlowAfterAutoLogin() throws Exception {
		login("13700000003", "pw3333");
		UserInfoContext.setUserInfoForm(app, "session_id", "expired");
		Intent in = new Intent(app, MyOrderActivity.class).putExtra("type", 1).putExtra("img", "")
				.putExtra("goods_name", "保温杯").putExtra("goods_price", "10.00").putExtra("exchange_integral", "5")
				.putExtra("goods_number", "3").putExtra("goods_attr", "红色").putExtra("goods_id", "6201");
		Activity a = Robolectric.buildActivity(MyOrderActivity.class, in).setup().get();
		// Totals come from the extras alone: 3 × 5 points = 15.00 and 3 × 10.00 = 30.00, so no
		// waiting is needed.
		assertEquals("15.00 积分+￥30.00", text(a, R.id.fukuan_money));
		assertEquals(1, ((ListView) a.findViewById(R.id.order_list)).getAdapter().getCount());
		waitFor(() -> text(a, R.id.addrss_con).equals("浙江 杭州 西湖区 文三路 20 号"));
		// The expired session was replaced by the automatic login before the addresses loaded.
		assertTrue(!"expired".equals(UserInfoContext.getSession_ID(app)));
		// A single item commits its goods_id with a trailing comma, the same format as the cart
		// flow.
		assertEquals("6201,", commit(a).getStringExtra("goods_ids"));
	}

	private Activity cart(String goodsIds) {
		Intent in = new Intent(app, MyOrderActivity.class).putExtra("goods_ids", goodsIds);
		return Robolectric.buildActivity(MyOrderActivity.class, in).setup().get();
	}

	private void drain() {
		// Discards every started Intent still queued.
		while (nextStarted() != null) {
		}
	}

	private Intent commit(Activity a) {
		drain();
		a.findViewById(R.id.commit_order).performClick();
		Intent sure = nextStarted();
		assertEquals(MyOrderSureActivity.class.getName(), sure.getComponent().getClassName());
		return sure;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
