/*
 * Checks the home page shown as tab 0 of MainActivity, filled from shop data that ShopServer
 * serves, using helpers and the server field inherited from ShopTestSupport. open starts the main
 * screen and waits for the boutique grid's adapter as the sign that the page data has arrived.
 * next turns the next started Intent into one string, so each expected value names the target
 * screen, or browser action and URL, followed by its extras in sorted order. The tests cover
 * filled sections, routing by ad type, retry after a failed load, the login gate on banners, the
 * cart badge and the scroll-driven title style.
 */
package com.valnofen.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.integrity.shop.R;
import com.valnofen.stubs.ShopServer;

import java.io.File;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home page as tab 0 of MainActivity, loaded from the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest extends ShopTestSupport {
	private MainActivity main;
	private Activity home;

	private void open() {
		main = startMain();
		home = tab(main, 0);
		waitFor(() -> grid(R.id.gv_china_bouti).getAdapter() != null);
	}

	private View v(int id) {
		return home.findViewById(id);
	}

	private GridView grid(int id) {
		return (GridView) v(id);
	}

	/** Page p of the banner carousel, as the pager shows it. */
	private View page(int p) {
		// The banner fragment's root holds the ViewPager as child 0. A negative p returns the
		// pager itself; otherwise instantiateItem builds the view for position p, which lets a
		// test click a page without scrolling to it.
		ViewPager pager = (ViewPager) ((ViewGroup) home.getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content).getView()).getChildAt(0);
		return p < 0 ? pager : (View) pager.getAdapter().instantiateItem(pager, p);
	}

	/** Screen (or action and URL) and sorted extras of the next started Intent. */
	private String next() {
		Intent i = nextStarted();
		// Intents without a component, such as a browser VIEW, show action and data URL; others
		// show the simple class name, the regex dropping everything up to the last dot. An Intent
		// for HPChinaGoodsDetailActivity with goods_id 5102 becomes "HPChinaGoodsDetailActivity
		// goods_id=5102".
		String s = i.getComponent() == null ? i.getAction() + " " + i.getDataString()
				: i.getComponent().getClassName().replaceAll(".*\\.", "");
		if (i.getExtras() != null) {
			// Sorting the keys keeps results with several extras, such as "dealer_id=72 sort=4",
			// in a fixed order.
			for (String k : new TreeSet<String>(i.getExtras().keySet())) {
				s += " " + k + "=" + i.getExtras().get(k);
			}
		}
		return s;
	}

	/** Waits until no network task runs and its result is shown. */
	private static void settle() {
		// Network work runs on threads named HttpUtil; once none is left, idling the main looper
		// delivers the results they posted to the views.
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "HttpUtil".equals(t.getName())));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sectionsFilledFromDataAndCategoryItemsOpenTheirGoods() {
		open();
		assertEquals(View.VISIBLE, v(R.id.load_success).getVisibility());
		// The adapter count is the banners plus one padding copy at each end.
		assertEquals(5, ((ViewPager) page(-1)).getAdapter().getCount()); // 3 banners + 2 padding copies
		assertEquals(7, grid(R.id.gv_china_bouti).getCount());
		assertEquals(View.VISIBLE, v(R.id.linear_qs).getVisibility());
		assertEquals(4, grid(R.id.gv_china_dapai).getCount());
		int[] titles = { R.id.tv_aigo_cat1, R.id.tv_aigo_cat2, R.id.tv_aigo_cat3 };
		int[] grids = { R.id.mgview_aigo_cat1, R.id.mgview_aigo_cat2, R.id.mgview_aigo_cat3 };
		String[] want = { "诚信精选 5102", "家居日用 5203", "数码配件 5302" };
		for (int c = 0; c < 3; c++) {
			GridView g = grid(grids[c]);
			// The last item of each category grid is clicked. The expected string is built by
			// replacing the space, so "诚信精选 5102" becomes "诚信精选 HPChinaGoodsDetailActivity
			// goods_id=5102", compared with the category title plus next().
			g.performItemClick(null, g.getCount() - 1, 0);
			assertEquals(want[c].replace(" ", " HPChinaGoodsDetailActivity goods_id="),
					((TextView) v(titles[c])).getText() + " " + next());
		}
		// The item at adapter position 1 of the second category is the one with goods_id 5202.
		GridView cat2 = grid(R.id.mgview_aigo_cat2); // 5202 has a price and no shop_out_ret
		assertEquals("￥89.00", ((TextView) cat2.getAdapter().getView(1, null, cat2).findViewById(R.id.goods_price)).getText().toString());
	}

	@Test
	public void pic6AndBrandEntriesOpenTheScreenOfTheirAdType() {
		open();
		String[] want = { "android.intent.action.VIEW http://www.example.com/bonded",
				"HPExchangePointDetailActivity goods_id=6201", "HPChinaGoodsListActivity dealer_id=72 sort=4",
				"TopicActivity_New ad_id=24", "SelectedMarketActivity type=1",
				"SiftNewsDetailActivity cat_name=新闻详情 news_id=901", "CXHGoodsListActivity cat_id=31 sort=4",
				"CXHGoodsListActivity cat_id=32 sort=4", "HPChinaGoodsDetailActivity goods_id=5102",
				"TopicActivity_New ad_id=43", "HPChinaGoodsListActivity dealer_id=73 sort=4" };
		// n walks the boutique grid and then the brand grid, so want lists 7 boutique entries
		// followed by 4 brand entries; the final check proves every entry was clicked.
		int n = 0;
		for (int id : new int[] { R.id.gv_china_bouti, R.id.gv_china_dapai }) {
			GridView g = grid(id);
			for (int i = 0; i < g.getCount(); i++) {
				// The click goes to the china_layout view inside each cell the adapter builds, the
				// view that carries the ad's action.
				g.getAdapter().getView(i, null, g).findViewById(R.id.china_layout).performClick();
				assertEquals(want[n++], next());
			}
		}
		assertEquals(want.length, n);
	}

	@Test
	public void failedLoadShowsEmptyViewAndTapLoadsAgain() throws Exception {
		// Stopping the server before the start makes the first load fail.
		server.stop();
		main = startMain();
		home = tab(main, 0);
		waitFor(() -> v(R.id.layout_null).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, v(R.id.load_success).getVisibility());

		// A new server on the same port as the app's configured URL, reading the same data file.
		server = new ShopServer(new File("stubs/shop-data.json"), Uri.parse(app.getString(R.string.shop_server_url)).getPort());
		server.start();
		v(R.id.layout_null).performClick();
		waitFor(() -> v(R.id.load_success).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, v(R.id.layout_null).getVisibility());
		assertEquals(7, grid(R.id.gv_china_bouti).getCount());
		assertEquals(5, ((ViewPager) page(-1)).getAdapter().getCount());
	}

	@Test
	public void bannerTapNeedsLoginThenFollowsItsAd() throws Exception {
		open();
		// Switching to tab 1 and tapping a banner while logged out opens the login screen, and tab
		// 0 ends selected with the home page still current.
		main.findViewById(R.id.tab_1).performClick();
		page(1).performClick();
		assertEquals("NewLoginActivity", next());
		assertTrue(main.findViewById(R.id.tab_0).isSelected());
		assertSame(home, main.getLocalActivityManager().getCurrentActivity());

		login("13800000001", "abc123");
		// Page 0 is the leading padding copy, so it follows the last banner's ad.
		page(0).performClick(); // padding copy of the last banner: ad 13, type 1
		assertEquals("android.intent.action.VIEW http://www.example.com/spring-sale", next());
	}

	@Test
	public void cartBadgeShowsSummedQuantityAndHidesForEmptyCart() throws Exception {
		login("13700000003", "pw3333");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		home = tab(c.get(), 0);
		// The badge is the second child of the header-right view's parent.
		TextView badge = (TextView) ((ViewGroup) v(R.id.linear_header_right).getParent()).getChildAt(1);
		// settle waits for the cart request to finish, so GONE is checked against its answer and
		// not against the initial state.
		settle();
		assertEquals(View.GONE, badge.getVisibility());

		login("13800000001", "abc123");
		// Pausing and resuming makes the page ask for the new account's cart; 6 is the summed
		// quantity of its items.
		c.pause().resume();
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("6", badge.getText().toString());

		login("13700000003", "pw3333");
		c.pause().resume();
		waitFor(() -> badge.getVisibility() == View.GONE);
	}

	@Test
	public void scrollPast600SwitchesTitleStyleAndShowsBackToTop() {
		open();
		View top = v(R.id.img_btn_scroll);
		// Past 600 the title turns white and the back-to-top button shows; masking with 0xffffff
		// drops alpha so only the RGB part is compared.
		v(R.id.homepage_scroll).scrollTo(0, 700);
		waitFor(() -> top.getVisibility() == View.VISIBLE);
		assertEquals(0xffffff, ((ColorDrawable) v(R.id.home_title).getBackground()).getColor() & 0xffffff);
		assertEquals(0xff6e6e6e, ((TextView) v(R.id.home_title_right)).getCurrentTextColor());

		// Back below the threshold the title returns to black RGB with white right-hand text.
		v(R.id.homepage_scroll).scrollTo(0, 100);
		waitFor(() -> top.getVisibility() == View.GONE);
		assertEquals(0, ((ColorDrawable) v(R.id.home_title).getBackground()).getColor() & 0xffffff);
		assertEquals(Color.WHITE, ((TextView) v(R.id.home_title_right)).getCurrentTextColor());
	}
}
