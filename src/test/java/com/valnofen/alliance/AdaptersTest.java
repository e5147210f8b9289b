/*
 * Robolectric tests for the recommendation, popup and topic adapters. They check row text, the
 * icon size derived from half the 480 px screen, and click positions. They set TopicActivity's
 * static show_type to switch between grid and list rows, and reset it after each test. Small
 * builders make rows from key/value pairs and read TextView text by id.
 */
package com.valnofen.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.integrity.shop.R;
import com.valnofen.alliance.home.views.TopicActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.new_home.adapter.AigoNewHomeRecomListAdapter;
import com.valnofen.alliance.pagehome.adapter.AigoPopAdapter;
import com.valnofen.alliance.pagehome.adapter.FinalHPZTAdapter_GV;
import com.valnofen.alliance.pagehome.adapter.FinalHPZTAdapter_LV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The list adapters that no screen uses yet bind their rows and report clicks (screen 480 px wide, half 240). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AdaptersTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Parent view passed to every getView and onCreateViewHolder call.
	 */
	private final FrameLayout parent = new FrameLayout(app);
	/**
	 * -1 means no click was reported. The listeners overwrite it with the clicked position.
	 */
	private int clicked = -1;

	@After
	public void resetShowType() {
		// show_type is static and shared, so resetting it stops one test's grid mode from leaking
		// into the next.
		TopicActivity.show_type = false;
	}

	@Test
	public void recomListGridAndListRows() {
		AigoNewHomeRecomListAdapter adapter = new AigoNewHomeRecomListAdapter();
		adapter.setDatas(list(row("goods_name", "茶杯", "shows", "100积分"), row("goods_name", "台灯", "shows", "￥9.90")));
		assertEquals(2, adapter.getItemCount());
		// true selects the grid row layout for the bind that follows.
		TopicActivity.show_type = true;
		View grid = bind(adapter, 1);
		// Counted after the first holder exists, so the next bind can be checked for extra Volley
		// threads.
		long dispatchers = dispatchers();
		bind(adapter, 0);
		assertEquals(dispatchers, dispatchers()); // a new holder starts no new request queue
		assertEquals("台灯", text(grid, R.id.goods_name));
		assertEquals("￥9.90", text(grid, R.id.goods_price));
		// The goods_point_num view is hidden for the price row "￥9.90".
		assertEquals(View.GONE, grid.findViewById(R.id.goods_point_num).getVisibility());
		// 240 is half of the 480 px screen width; the icon is made square.
		assertEquals(240, grid.findViewById(R.id.recom_item_icon).getLayoutParams().width);
		assertEquals(240, grid.findViewById(R.id.recom_item_icon).getLayoutParams().height);

		TopicActivity.show_type = false;
		View list = bind(adapter, 0);
		assertEquals("茶杯", text(list, R.id.goods_name));
		// In list mode the icon keeps its layout width of 90 and is not resized to 240.
		assertEquals(90, list.findViewById(R.id.recom_item_icon).getLayoutParams().width); // list layout, not resized
	}

	@Test
	public void popRowsShowTxtAndReportPosition() {
		AigoPopAdapter adapter = new AigoPopAdapter(app, new ArrayList<Map<String, Object>>(Arrays.asList(
				row("txt", "分享", "img", ""), row("txt", "收藏", "img", ""))), new ImageLoaderManager(app));
		// The lambda records the reported position in clicked.
		adapter.setListener(p -> clicked = p);
		View row = adapter.getView(1, null, parent);
		assertEquals("收藏", text(row, R.id.baidumap_list));
		// The click on search_tv in row 1 must report position 1.
		row.findViewById(R.id.baidumap_list_search_tv).performClick();
		assertEquals(1, clicked);
	}

	@Test
	public void ztGridSizesIconAreaAndReportsClicks() {
		FinalHPZTAdapter_GV adapter = new FinalHPZTAdapter_GV(app, list(row("goods_name", "茶杯", "shows", "￥5.00", "img", "")));
		adapter.setItemOnclick(p -> clicked = p);
		View row = adapter.getView(0, null, parent);
		assertEquals("￥5.00", text(row, R.id.goods_price));
		assertEquals(240, row.findViewById(R.id.icon_layout).getLayoutParams().width);
		assertEquals(240, row.findViewById(R.id.icon_layout).getLayoutParams().height);
		row.findViewById(R.id.recom_item_info_layout).performClick();
		assertEquals(0, clicked);
	}

	@Test
	public void ztListSplitsPriceOrKeepsRawText() {
		// The "￥12.5" row checks price formatting. The "面议" row checks that text which is not a
		// price stays as it is.
		FinalHPZTAdapter_LV adapter = new FinalHPZTAdapter_LV(app, list(row("shows", "￥12.5"), row("shows", "面议")));
		TextView price = adapter.getView(0, null, parent).findViewById(R.id.goods_price);
		// "￥12.5" is padded to two decimals.
		assertEquals("￥12.50", price.getText().toString());
		Spanned s = (Spanned) price.getText();
		// In "￥12.50", index 5 is the final '0' of the fraction, which must carry a
		// RelativeSizeSpan.
		assertNotEquals(0, s.getSpans(5, 6, RelativeSizeSpan.class).length); // fraction small
		// Index 1 is the first whole-number digit '1', which must stay full size.
		assertEquals(0, s.getSpans(1, 2, RelativeSizeSpan.class).length); // whole part not
		assertEquals("面议", text(adapter.getView(1, null, parent), R.id.goods_price));
	}

	private View bind(AigoNewHomeRecomListAdapter adapter, int position) {
		// Builds a fresh holder for every bind, as a RecyclerView would for new rows.
		RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
		adapter.onBindViewHolder(holder, position);
		return holder.itemView;
	}

	private static long dispatchers() {
		// Counts live Volley NetworkDispatcher threads, one group per started request queue.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	private static Map<String, Object> row(String... kv) {
		Map<String, Object> m = new HashMap<String, Object>();
		// Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	private static List<Map> list(Map... rows) {
		return new ArrayList<Map>(Arrays.asList(rows));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
