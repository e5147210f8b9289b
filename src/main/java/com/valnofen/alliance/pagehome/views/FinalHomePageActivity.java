/*
 * Shows the home tab of a shop app: new_home_index fetches one JSON reply and fills a carousel,
 * the pic_6 grid, an optional brand grid and up to three category goods grids, while new_cart_list
 * refreshes the cart count badge on every resume. The parsed lists are kept in fields so the grid
 * and carousel tap handlers can look entries up by position, and most of those handlers open a
 * screen chosen by the entry's ad_type. A scroll listener posts messages to a Handler that
 * restyles the title bar and shows a back-to-top button. Several taps need a logged-in user and
 * switch tabs in the parent MainActivity.
 */
package com.valnofen.alliance.pagehome.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.BaseActivity;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.BadgeView;
import com.valnofen.alliance.custom.views.NoScrollGridView;
import com.valnofen.alliance.cycleviewpager.CycleViewPager;
import com.valnofen.alliance.cycleviewpager.ViewFactory;
import com.valnofen.alliance.home.views.SearchActivity;
import com.valnofen.alliance.home.views.TopicActivity_New;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.pagehome.adapter.FinalHP_cat_Adapter;
import com.valnofen.alliance.pagehome.adapter.FinalHP_pic6_Adapter;
import com.valnofen.alliance.pagehome.adapter.FinalHP_qs_Adapter;
import com.valnofen.alliance.person.views.SelectedMarketActivity;
import com.valnofen.alliance.person.views.SiftNewsDetailActivity;
import com.valnofen.alliance.person.views.cxh.CXHGoodsListActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.integrity.shop.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Must run as a child of MainActivity, because several handlers cast getParent() to MainActivity
 * to switch bottom tabs, and onKeyDown hands keys to that parent.
 */
public class FinalHomePageActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Same object as this, kept so anonymous listeners and network callbacks can pass it as the
	 * Context.
	 */
	private Activity mActivity;
	/**
	 * Cleared the first time a non-empty carousel list arrives, so initialize runs at most once
	 * per activity instance, even when the retry view reloads the page.
	 */
	private boolean isFirst = true;
	private FinalHP_pic6_Adapter mChinaShopAdapter; // 整合适配器
	private FinalHP_qs_Adapter qsAdapter;

	private NoScrollGridView gv_china_bouti, gv_china_dapai;

	private BadgeView badge_shopcar_count;// 购物车数量

	private LinearLayout linear_gch, linear_cxh;
	private ImageButton img_btn_scroll; // 回到顶部按钮
	private FrameLayout load_success, linear_qs;
	/**
	 * Carousel entries from the pic_scroll key; each map gives ad_img for the picture and the
	 * ad_type fields that the carousel tap handler dispatches on.
	 */
	private List<Map> totalImageList; // 轮播图数据

	// 此适配器用于APP推荐商品
	private FinalHP_cat_Adapter aigoRecomAdapter1;
	private FinalHP_cat_Adapter aigoRecomAdapter2;
	private FinalHP_cat_Adapter aigoRecomAdapter3;

	private NoScrollGridView mgview_aigo_cat1, mgview_aigo_cat2,
			mgview_aigo_cat3;

	private TextView tv_aigo_cat1, tv_aigo_cat2, tv_aigo_cat3;
	/**
	 * title标识
	 */
	View home_title;

	/**
	 * 顶部标题栏左
	 */
	private RelativeLayout home_title_name_layout;
	private ImageView home_title_left_img;
	private TextView titleLeft;

	/**
	 * 顶部标题栏的中部
	 */
	private ImageView title_img;
	private ImageView title_voice_img;
	private TextView title_hint;
	/**
	 * 顶部标题栏的右边
	 */
	private TextView titleRight;
	private LinearLayout linear_header_right, linear_header_left;
	private ImageView home_title_right_img;

	/**
	 * 首页滚动视图
	 */
	private RefreshScrollView homepage_scroll;

	/**
	 * 广告图模块
	 */
	private CycleViewPager cycleViewPager;// 广告栏图片轮播的对象
	/**
	 * Carousel pages built by initialize, with one wrap copy at each end around the real images,
	 * so it holds two more items than totalImageList.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();// 轮播图片集合
	/**
	 * 保税商钞模块
	 */
	private List<Map> pic_6_list;// 广告专区集合
	private List<Map> show_brands_list; // 大牌清仓

	/**
	 * Placeholder shown instead of load_success whenever the home request fails; tapping it
	 * repeats the request.
	 */
	private View view_loadnull;

	// 根据滚动位置切换标题栏样式，以及回到顶部
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 靠近顶部：半透明深色标题栏
				img_btn_scroll.setVisibility(View.GONE);
				home_title.setBackgroundColor(CkxTrans.parseToColor("#000000"));
				// Alpha 100 of 255 keeps the black background translucent, so the content behind
				// the bar shows through.
				home_title.getBackground().setAlpha(100);
				title_hint.setHintTextColor(CkxTrans.parseToColor("#ffffff"));
				title_img.setBackgroundResource(R.drawable.b3n);
				title_voice_img.setBackgroundResource(R.drawable.afv);
				titleRight.setTextColor(CkxTrans.parseToColor("#ffffff"));
				home_title_right_img.setBackgroundResource(R.drawable.njpxq_2522);
				titleLeft.setTextColor(CkxTrans.parseToColor("#ffffff"));
				home_title_left_img.setBackgroundResource(R.drawable.njpxq_224);
				break;
			case 2: // 向下滚动后：浅色标题栏，显示回到顶部按钮
				img_btn_scroll.setVisibility(View.VISIBLE);
				home_title.setBackgroundColor(CkxTrans.parseToColor("#ffffff"));
				// Alpha 245 makes the white bar almost opaque over the scrolled content.
				home_title.getBackground().setAlpha(245);
				title_hint.setHintTextColor(CkxTrans.parseToColor("#a4a3a3"));
				title_img.setBackgroundResource(R.drawable.b2n);
				title_voice_img.setBackgroundResource(R.drawable.zy);
				titleRight.setTextColor(CkxTrans.parseToColor("#6e6e6e"));
				home_title_right_img.setBackgroundResource(R.drawable.njpxq_252);
				titleLeft.setTextColor(CkxTrans.parseToColor("#6e6e6e"));
				home_title_left_img.setBackgroundResource(R.drawable.njpxq_225);
				break;
			case 3: // 回到顶部
				homepage_scroll.fullScroll(View.FOCUS_UP);
				img_btn_scroll.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aaigo_activity_homepage_final);
		mActivity = this;
		// On API levels above 9, installs a thread policy that permits every check, so StrictMode
		// does not flag disk or network work done on the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Order matters: the image loader is set up before any adapter or carousel loads images,
		// and initUI and initTopBar bind every view before new_home_index, whose callback writes
		// to those views.
		configImageLoader(); // 初始化ImageLoader
		this.initUI();
		this.initTopBar();
		
		new_home_index(true);

	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, not only at creation, so the badge picks up cart changes made in
		// other screens.
		new_cart_list(); // 购物车数量
	}
	
	/**
	 * Binds the title bar views that the scroll handler restyles, sets the light-on-dark start
	 * state that matches message 1, and routes taps on the search box and the cart and category
	 * areas to onClick. The badge is attached to linear_header_right and gets its number later
	 * from new_cart_list.
	 */
	private void initTopBar() {
		home_title = findViewById(R.id.home_title);

		home_title_name_layout = (RelativeLayout) home_title
				.findViewById(R.id.home_title_name_layout);
		home_title_name_layout.setOnClickListener(this);
		// Both backgrounds start at alpha 100, the same value message 1 applies, so the first
		// frame matches the near-top style before any scroll happens.
		home_title_name_layout.getBackground().setAlpha(100);
		home_title.getBackground().setAlpha(100);

		title_img = (ImageView) home_title.findViewById(R.id.title_img);

		title_voice_img = (ImageView) home_title
				.findViewById(R.id.title_voice_img);
		title_voice_img.setOnClickListener(this);

		linear_header_right = (LinearLayout) home_title
				.findViewById(R.id.linear_header_right);
		linear_header_right.setOnClickListener(this);
		titleRight = (TextView) home_title.findViewById(R.id.home_title_right);
		home_title_right_img = (ImageView) home_title
				.findViewById(R.id.home_title_right_img);
		home_title_right_img.setBackgroundResource(R.drawable.njpxq_2522);

		linear_header_left = (LinearLayout) home_title
				.findViewById(R.id.linear_header_left);
		linear_header_left.setOnClickListener(this);
		titleLeft = (TextView) home_title.findViewById(R.id.home_title_left);
		home_title_left_img = (ImageView) home_title
				.findViewById(R.id.home_title_left_img);
		home_title_left_img.setBackgroundResource(R.drawable.njpxq_224);

		title_hint = (TextView) home_title.findViewById(R.id.title_hint);
		title_hint.setVisibility(View.VISIBLE);

		badge_shopcar_count = new BadgeView(mActivity, linear_header_right);
	}
	
	/**
	 * Requests the home index with the stored session ID and fills every section from the reply. A
	 * code of fail with msg systemError goes to CkxTrans.systemErr; a code of ok shows the content
	 * and binds the sections; any other code, an empty reply or any exception while parsing or
	 * binding shows the placeholder instead. isLoad is passed straight through to
	 * HttpUtil.postTask.
	 */
	private void new_home_index(final boolean isLoad) {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_home_index(
						UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception t) {
				try {
					// A missing code key, or a missing msg key when code is fail, makes toString
					// throw; that lands in the catch below and shows the placeholder.
					if (!CkxTrans.isNull(result)) {
						Log.e("HomeDebug", "首页返回：" + result);
						Map map = CkxTrans.getMap(result);
						if ("fail".equals(map.get("code").toString())
								&& "systemError".equals(map.get("msg")
										.toString())) {
							CkxTrans.systemErr(mActivity);
						} else if ("ok".equals(map.get("code").toString())) {
							view_loadnull.setVisibility(View.GONE);
							load_success.setVisibility(View.VISIBLE);
							// data is a nested JSON value; prefixing an empty string turns
							// whatever came back, even null, into the text that CkxTrans parses.
							Map data_map = CkxTrans.getMap(""
									+ map.get("data"));
							totalImageList = CkxTrans.getList(
									"" + data_map.get("pic_scroll"));
							pic_6_list = CkxTrans.getList(""
									+ data_map.get("pic_6"));
							show_brands_list = CkxTrans.getList(""
									+ data_map.get("show_brands"));
							List<Map> cat_1_list = CkxTrans.getList(""
									+ data_map.get("cat_1"));
							List<Map> cat_2_list = CkxTrans.getList(""
									+ data_map.get("cat_2"));
							List<Map> cat_3_list = CkxTrans.getList(""
									+ data_map.get("cat_3"));

							// Only the first entry of each cat_N list is used: its ad_name becomes
							// the section title and its goods_list feeds the grid. An empty list
							// leaves that title and grid untouched, so a reload that drops a
							// category keeps what was shown before.
							if (cat_1_list.size() > 0) { // 动态设置广告栏分类
								Map cat_1_map = cat_1_list.get(0);
								// Final so the item listener below can index it; the grid position
								// equals the index in this list, and the goods_id at that index
								// goes to HPChinaGoodsDetailActivity.
								final List<Map> cat_1_goods_list = CkxTrans
										.getList("" + cat_1_map.get("goods_list"));

								tv_aigo_cat1
										.setText("" + cat_1_map.get("ad_name"));
								tv_aigo_cat1.setVisibility(View.VISIBLE);
								aigoRecomAdapter1 = new FinalHP_cat_Adapter(
										mActivity, cat_1_goods_list);
								mgview_aigo_cat1.setAdapter(aigoRecomAdapter1);
								mgview_aigo_cat1
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {

												Intent mintent = new Intent(
														mActivity,
														HPChinaGoodsDetailActivity.class);
												mintent.putExtra(
														"goods_id",
														""
																+ cat_1_goods_list
																		.get(position)
																		.get("goods_id"));
												startActivity(mintent);
											}
										});
							}

							// The second and third categories repeat the first block, each with
							// its own title, grid and adapter field.
							if (cat_2_list.size() > 0) { // 动态设置广告栏分类
								Map cat_2_map = cat_2_list.get(0);
								final List<Map> cat_2_goods_list = CkxTrans
										.getList("" + cat_2_map.get("goods_list"));

								tv_aigo_cat2
										.setText("" + cat_2_map.get("ad_name"));
								tv_aigo_cat2.setVisibility(View.VISIBLE);
								aigoRecomAdapter2 = new FinalHP_cat_Adapter(
										mActivity, cat_2_goods_list);
								mgview_aigo_cat2.setAdapter(aigoRecomAdapter2);
								mgview_aigo_cat2
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {

												Intent mintent = new Intent(
														mActivity,
														HPChinaGoodsDetailActivity.class);
												mintent.putExtra(
														"goods_id",
														""
																+ cat_2_goods_list
																		.get(position)
																		.get("goods_id"));
												startActivity(mintent);
											}
										});
							}

							if (cat_3_list.size() > 0) { // 动态设置广告栏分类
								Map cat_3_map = cat_3_list.get(0);
								final List<Map> cat_3_goods_list = CkxTrans
										.getList("" + cat_3_map.get("goods_list"));

								tv_aigo_cat3
										.setText("" + cat_3_map.get("ad_name"));
								tv_aigo_cat3.setVisibility(View.VISIBLE);
								aigoRecomAdapter3 = new FinalHP_cat_Adapter(
										mActivity, cat_3_goods_list);
								mgview_aigo_cat3.setAdapter(aigoRecomAdapter3);
								mgview_aigo_cat3
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {

												Intent mintent = new Intent(
														mActivity,
														HPChinaGoodsDetailActivity.class);
												mintent.putExtra(
														"goods_id",
														""
																+ cat_3_goods_list
																		.get(position)
																		.get("goods_id"));
												startActivity(mintent);
											}
										});
							}
							// Saves the raw brand_search_list text through UserInfoContext; when
							// the key is absent the saved text is the string null.
							UserInfoContext.setUserInfoForm(mActivity,"brand_search_list",""+data_map.get("brand_search_list"));
							// The carousel is built only when pic_scroll has entries, and only on
							// the first such load; later loads replace totalImageList but keep the
							// pages that were already built.
							if (!totalImageList.isEmpty()) {
								/** 第一次实例化 */
								if (isFirst) {
									isFirst = false;
									initialize();
								}
							}
							// Runs on every successful load and after the fields above are set,
							// because it reads pic_6_list and show_brands_list.
							set_pic6_data();
						} else {
							view_loadnull.setVisibility(View.VISIBLE);
							load_success.setVisibility(View.GONE);
						}
					} else {
						view_loadnull.setVisibility(View.VISIBLE);
						load_success.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					view_loadnull.setVisibility(View.VISIBLE);
					load_success.setVisibility(View.GONE);
				}

			}
		}, isLoad);
	}

	/**
	 * Rebinds the pic_6 grid on every call. The brand grid gets an adapter and becomes visible
	 * only when show_brands_list is non-empty; otherwise linear_qs keeps its current visibility.
	 * Both grids route taps through the same ad_type switch as the carousel.
	 */
	private void set_pic6_data() { // 设置保税商钞的数据
		mChinaShopAdapter = new FinalHP_pic6_Adapter(mActivity, pic_6_list);
		gv_china_bouti.setAdapter(mChinaShopAdapter);
		if (show_brands_list.size() != 0) {
			linear_qs.setVisibility(View.VISIBLE);
			qsAdapter = new FinalHP_qs_Adapter(mActivity, show_brands_list);
			gv_china_dapai.setAdapter(qsAdapter);
			qsAdapter
					.setItemOnclick(new FinalHP_qs_Adapter.ItemOnClickQsListener() {
						@Override
						public void ItemOnClick(int position) {
							final Map entity = show_brands_list.get(position);
							// ad_type is read as text and parsed as a decimal integer; values
							// outside 1 to 7 match no case, so the tap does nothing.
							final int adtype = Integer.valueOf(""
									+ entity.get("ad_type"));
							switch (adtype) {
							case 1:
								String link = "" + entity.get("ad_url");
								if (!StringUtils.contains(link, "http://")
										&& !StringUtils.contains(link, "https://")) {
									link = "http://" + link;
								}
								Uri uri = Uri.parse(link);
								Intent intent = new Intent(Intent.ACTION_VIEW,
										uri);
								startActivity(intent);

								break;
							case 2:
								// 商品信息
								if (entity.get("goods_type").equals("1")) {
									Intent mintent = new Intent(mActivity,
											HPExchangePointDetailActivity.class);
									mintent.putExtra("goods_id", ""
											+ entity.get("goods_id"));
									startActivity(mintent);
								} else if (entity.get("goods_type").equals("2")) {
									Intent mintent = new Intent(mActivity,
											HPChinaGoodsDetailActivity.class);
									mintent.putExtra("goods_id", ""
											+ entity.get("goods_id"));
									startActivity(mintent);
								}
								break;
							case 3:
								// 专场分类
								Intent mintnet1 = new Intent(mActivity,
										HPChinaGoodsListActivity.class);
								mintnet1.putExtra("dealer_id", ""
										+ entity.get("dealer_id"));
								// sort goes out as the string 4 for dealer and category lists in
								// all three tap handlers.
								mintnet1.putExtra("sort", "4");
								startActivity(mintnet1);
								break;
							case 4:
								// 跳转到专题活动界面
								if (!"0".equals("" + entity.get("ad_id"))) {
									Intent mintnet4 = new Intent(mActivity,
											TopicActivity_New.class);
									mintnet4.putExtra("ad_id", ""
											+ entity.get("ad_id"));
									startActivity(mintnet4);
								}
								break;
							case 5:
								// 跳转潮选界面
								Intent mintnet5 = new Intent(mActivity,
										SelectedMarketActivity.class);
								// type is sent as an int extra, unlike the string extras
								// elsewhere, so the receiving screen has to read it as an int.
								mintnet5.putExtra("type", 1);
								startActivity(mintnet5);
								break;
							case 6:

								Intent mintnet6 = new Intent(mActivity,
										SiftNewsDetailActivity.class);
								mintnet6.putExtra("news_id", ""
										+ entity.get("news_id"));
								mintnet6.putExtra("cat_name", "新闻详情");
								startActivity(mintnet6);

								break;
							case 7:
								// 品牌专区 点击品牌进入品牌专区列表

								Intent l_intnet = new Intent(mActivity,
										CXHGoodsListActivity.class);
								l_intnet.putExtra("cat_id", ""
										+ entity.get("cat_id"));
								l_intnet.putExtra("sort", "4");
								startActivity(l_intnet);

								break;
							}

						}
					});
		}

		// Set outside the brand block, so it is installed whether or not show_brands_list is
		// empty; positions index pic_6_list, the same list given to this adapter.
		mChinaShopAdapter
				.setItemOnclick(new FinalHP_pic6_Adapter.ItemOnClickChinaListener() {
					@Override
					public void ItemOnClick(int position) {
						final Map entity = pic_6_list.get(position);
						final int adtype = Integer.valueOf(""
								+ entity.get("ad_type"));
						switch (adtype) {
						case 1:
							String link = "" + entity.get("ad_url");
							if (!StringUtils.contains(link, "http://")
									&& !StringUtils.contains(link, "https://")) {
								link = "http://" + link;
							}
							Uri uri = Uri.parse(link);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);

							break;
						case 2:
							// 商品信息
							if (entity.get("goods_type").equals("1")) {
								Intent mintent = new Intent(mActivity,
										HPExchangePointDetailActivity.class);
								mintent.putExtra("goods_id",
										"" + entity.get("goods_id"));
								startActivity(mintent);
							} else if (entity.get("goods_type").equals("2")) {
								Intent mintent = new Intent(mActivity,
										HPChinaGoodsDetailActivity.class);
								mintent.putExtra("goods_id",
										"" + entity.get("goods_id"));
								startActivity(mintent);
							}
							break;
						case 3:
							// 专场分类
							Intent mintnet1 = new Intent(mActivity,
									HPChinaGoodsListActivity.class);
							mintnet1.putExtra("dealer_id",
									"" + entity.get("dealer_id"));
							mintnet1.putExtra("sort", "4");
							startActivity(mintnet1);
							break;
						case 4:
							// 跳转到专题活动界面
							Intent mintnet4 = new Intent(mActivity,
									TopicActivity_New.class);
							mintnet4.putExtra("ad_id", "" + entity.get("ad_id"));
							startActivity(mintnet4);
							break;
						case 5:
							// 跳转潮选界面
							Intent mintnet5 = new Intent(mActivity,
									SelectedMarketActivity.class);
							mintnet5.putExtra("type", 1);
							startActivity(mintnet5);
							break;
						case 6:

							Intent mintnet6 = new Intent(mActivity,
									SiftNewsDetailActivity.class);
							mintnet6.putExtra("news_id",
									"" + entity.get("news_id"));
							mintnet6.putExtra("cat_name", "新闻详情");
							startActivity(mintnet6);

							break;
						case 7:
							// 品牌专区 点击品牌进入品牌专区列表

							Intent l_intnet = new Intent(mActivity,
									CXHGoodsListActivity.class);
							l_intnet.putExtra("cat_id", ""
									+ entity.get("cat_id"));
							l_intnet.putExtra("sort", "4");
							startActivity(l_intnet);

							break;
						}

					}
				});
	}

	/**
	 * Binds the content views, the scroll view and the grids, and installs the retry tap and the
	 * scroll listener that drives the title bar handler.
	 */
	private void initUI() {
		load_success = (FrameLayout) findViewById(R.id.load_success);
		linear_qs = (FrameLayout) findViewById(R.id.linear_qs);
		view_loadnull = findViewById(R.id.layout_null);
		view_loadnull.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Retry repeats the whole home request; a carousel that was already built stays as
				// it is, because isFirst is false by then.
				new_home_index(true);
			}
		});
		findViewById(R.id.ll_integrity_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty stored aigo ID means no login, so the login screen opens; otherwise the
				// parent MainActivity selects bottom tab 1 and switches its content there.
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
					Intent intent = new Intent(mActivity, NewLoginActivity.class);		
		            startActivity(intent);
				} else {
					// The parent must be a MainActivity; any other host fails this cast.
					MainActivity cxh_activity = (MainActivity) getParent();
					cxh_activity.mBottomBarManager.selectMenu(1);
					cxh_activity.turnTargetView(1);
				}
			}
		});

		homepage_scroll = (RefreshScrollView) findViewById(R.id.homepage_scroll);
		img_btn_scroll = (ImageButton) findViewById(R.id.img_btn_scroll);
		img_btn_scroll.setOnClickListener(this);

		linear_gch = (LinearLayout) findViewById(R.id.linear_gch);
		linear_gch.setOnClickListener(this);
		linear_cxh = (LinearLayout) findViewById(R.id.linear_cxh);
		linear_cxh.setOnClickListener(this);

		gv_china_bouti = (NoScrollGridView) findViewById(R.id.gv_china_bouti);
		gv_china_dapai = (NoScrollGridView) findViewById(R.id.gv_china_dapai);

		tv_aigo_cat1 = (TextView) findViewById(R.id.tv_aigo_cat1);
		mgview_aigo_cat1 = (NoScrollGridView) findViewById(R.id.mgview_aigo_cat1);

		tv_aigo_cat2 = (TextView) findViewById(R.id.tv_aigo_cat2);
		mgview_aigo_cat2 = (NoScrollGridView) findViewById(R.id.mgview_aigo_cat2);

		tv_aigo_cat3 = (TextView) findViewById(R.id.tv_aigo_cat3);
		mgview_aigo_cat3 = (NoScrollGridView) findViewById(R.id.mgview_aigo_cat3);

		// Stretches the content to fill the viewport when it is shorter than the scroll view.
		homepage_scroll.setFillViewport(true);

		homepage_scroll
				.setScrollViewListener(new RefreshScrollView.ScrollViewListener() {
					@Override
					public void onScrollChanged(RefreshScrollView scrollView,
							int x, int y, int oldx, int oldy) {
						// A scroll offset above 600 selects the light bar and below 600 the dark
						// one. At exactly 600 neither message is sent, so the bar keeps its last
						// style. A message is posted on every scroll callback, even when the style
						// does not change.
						if (y > 600) {
							handler.sendEmptyMessage(2);
						}

						if (y < 600) {
							handler.sendEmptyMessage(1);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The cart, linear_gch and linear_cxh taps need a stored aigo ID and open NewLoginActivity
		// without one; with one, linear_gch and linear_cxh switch the parent MainActivity to tabs
		// 3 and 4.
		switch (v.getId()) {
		case R.id.linear_header_left: {// 分类界面
			Intent l_intent = new Intent(mActivity,
					HPChianGoodsCatgDetailActivity.class);
			l_intent.putExtra("title_name", "分类");
			l_intent.putExtra("parent_id", "");// 传入一个空的父ID,表示取所有分类
			startActivity(l_intent);
		}
			break;
		case R.id.img_btn_scroll: {
			// Goes through the handler so that message 3 both scrolls to the top and hides the
			// button.
			handler.sendEmptyMessage(3);
		}
			break;
		case R.id.linear_gch:
			if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent(mActivity, NewLoginActivity.class);		
	            startActivity(intent);
			} else {
				MainActivity gch_activity = (MainActivity) getParent();
				gch_activity.mBottomBarManager.selectMenu(3);
				gch_activity.turnTargetView(3);
			}
			
			break;
		case R.id.linear_cxh:
			if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent(mActivity, NewLoginActivity.class);		
	            startActivity(intent);
			} else {
				MainActivity cxh_activity = (MainActivity) getParent();
				cxh_activity.mBottomBarManager.selectMenu(4);
				cxh_activity.turnTargetView(4);
			}
			
			break;
		case R.id.home_title_name_layout: {// 跳到搜索界面
			Intent mintents = new Intent(mActivity,
					SearchActivity.class);
			startActivity(mintents);
		}
			break;
		case R.id.linear_header_right:// 购物车
			if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
				Intent intent = new Intent(mActivity, NewLoginActivity.class);		
	            startActivity(intent);
			} else {
				Intent mintent = new Intent(mActivity,
						HPNewShopCarListActivity.class);
				startActivity(mintent);
			}
			
			break;
		default:
			break;
		}
	}


	/**
	 * Fetches the cart for the session and shows the total quantity on the cart badge.
	 * goods_number values are summed over all entries, so quantities 2 and 3 show 5; an empty list
	 * calls toggle instead of show. A code other than ok, an empty reply or a parse error leaves
	 * the badge unchanged and only prints the error.
	 */
	private void new_cart_list() {
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {

			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_cart_list(
						UserInfoContext.getSession_ID(mActivity));
			}
		}, new HttpUtil.UiTask<String>() {

			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);
						if ("ok".equals("" + mapJson.get("code"))) {
							Map mapDate = CkxTrans.getMap(""
									+ mapJson.get("data"));
							List<Map> mlist = CkxTrans.getList(""
									+ mapDate.get("list"));
							int max_number = 0;
							if (mlist.size() != 0) {
								for (int i = 0; i < mlist.size(); i++) {
									// Each goods_number must parse as a decimal integer; a bad
									// value throws before setText, so the catch below leaves the
									// badge as it was. The sum is an int, so a huge total wraps
									// around.
									max_number += Integer.valueOf(""
											+ mlist.get(i).get("goods_number"));
								}
								badge_shopcar_count.setText(max_number + "");// 设置显示的数量
								badge_shopcar_count.setTextSize(10);// 设置文字大小
								badge_shopcar_count.setTextColor(Color.WHITE);// 设置文字颜色
								badge_shopcar_count.setBadgeBackgroundColor(CkxTrans
										.parseToColor("#ed0101"));// 设置显示的背景色
								badge_shopcar_count.show();
							} else {
								badge_shopcar_count.toggle();
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}, false);
	}

	/** 初始化轮播图 */
	private void initialize() {
		// Wraps the image list for endless paging: the last image is added first, then every image
		// in order, then the first image again, so images A, B, C become pages C, A, B, C, A. Both
		// end lookups index into totalImageList, so it must not be empty; the caller checks that.
		cycleViewPager = (CycleViewPager) getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);

		views.add(ViewFactory.getImageView(this, ""
				+ totalImageList.get(totalImageList.size() - 1).get("ad_img")));
		for (int i = 0; i < totalImageList.size(); i++) {
			views.add(ViewFactory.getImageView(this,
					"" + totalImageList.get(i).get("ad_img")));
		}
		views.add(ViewFactory.getImageView(this, ""
				+ totalImageList.get(0).get("ad_img")));

		// Cycling is enabled before setData, and the wheel, timing and indicator settings come
		// after it, so the data is laid out for cycling when it is set.
		cycleViewPager.setCycle(true);
		// 在加载数据前设置是否循环
		cycleViewPager.setData(views, totalImageList, mAdCycleViewListener);
		cycleViewPager.setWheel(true);
		// 设置轮播
		cycleViewPager.setTime(2000);
		// 设置轮播时间
		cycleViewPager.setIndicatorCenter();
		// 设置圆点指示图标组居中显示
	}

	/**
	 * Empty override of the BaseActivity hook; this screen handles its own messages in the handler
	 * field.
	 */
	@Override
	protected void handler(Message msg) {

	}

	/**
	 * Carousel tap handler, acting only in cycle mode, which initialize always turns on. position
	 * runs one above the matching totalImageList index because of the leading wrap copy, so page 1
	 * maps to entry 0. A user without a stored aigo ID is sent to login, the parent MainActivity
	 * switches to tab 0 and no ad opens; logged-in users get the same ad_type dispatch as the
	 * grids.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(Map info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				final Map entity = totalImageList.get(position - 1);
				final int adtype = Integer.valueOf(""
						+ entity.get("ad_type"));
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
					Intent intent = new Intent();
					intent.setClass(mActivity, NewLoginActivity.class);
					startActivity(intent);
					MainActivity activity = (MainActivity) getParent();
					activity.mBottomBarManager.selectMenu(0);
					activity.turnTargetView(0);
				} else {
					switch (adtype) {
					case 1:
						String link = "" + entity.get("ad_url");
						if (!StringUtils.contains(link, "http://")
								&& !StringUtils.contains(link, "https://")) {
							link = "http://" + link;
						}
						Uri uri = Uri.parse(link);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
				        
						break;
					case 2:
						// 商品信息
						if (entity.get("goods_type").equals("1")) {
							Intent mintent = new Intent(mActivity,
									HPExchangePointDetailActivity.class);
							mintent.putExtra("goods_id",
									"" + entity.get("goods_id"));
							startActivity(mintent);
						} else if (entity.get("goods_type").equals("2")) {
							Intent mintent = new Intent(mActivity,
									HPChinaGoodsDetailActivity.class);
							mintent.putExtra("goods_id",
									"" + entity.get("goods_id"));
							startActivity(mintent);
						}

						break;
					case 3:
						// 跳转到专场分类
						Intent mintnet1 = new Intent(mActivity,
								HPChinaGoodsListActivity.class);
						mintnet1.putExtra("dealer_id",
								"" + entity.get("dealer_id"));
						mintnet1.putExtra("sort", "4");
						startActivity(mintnet1);
						break;
					case 4:
						// 跳转到专题活动界面
						Intent mintnet4 = new Intent(mActivity,
								TopicActivity_New.class);
						mintnet4.putExtra("ad_id", "" + entity.get("ad_id"));
						startActivity(mintnet4);
						break;
					case 5:
						// 跳转潮选界面
						Intent mintnet5 = new Intent(mActivity,
								SelectedMarketActivity.class);
						mintnet5.putExtra("type", 1);
						startActivity(mintnet5);
						break;
					case 6:

						Intent mintnet6 = new Intent(mActivity,
								SiftNewsDetailActivity.class);
						mintnet6.putExtra("news_id", "" + entity.get("news_id"));
						mintnet6.putExtra("cat_name", "新闻详情");
						startActivity(mintnet6);

						break;
					case 7:
						// 品牌专区 点击品牌进入品牌专区列表

						Intent l_intnet = new Intent(mActivity,
								CXHGoodsListActivity.class);
						l_intnet.putExtra("cat_id", "" + entity.get("cat_id"));
						l_intnet.putExtra("sort", "4");
						startActivity(l_intnet);

						break;
					}
				}				
			}
		}
	};

	/**
	 * 图片加载类初始化
	 */
	private void configImageLoader() {

		// Shows a stub image while loading and a default image for empty URIs and failures; images
		// are cached in memory only, not on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.img_default_banner_ing)
				.showImageForEmptyUri(R.drawable.img_default)
				.showImageOnFail(R.drawable.img_default).cacheInMemory(true)
				.cacheOnDisc(false).build();
		// Loader threads run at NORM_PRIORITY minus 2, which is 3; only one size of each image is
		// kept in memory; the newest request is served first (LIFO); disk file names are MD5
		// hashes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Configures the process-wide ImageLoader singleton each time this activity is created.
		ImageLoader.getInstance().init(config);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When hosted in a parent, every key, Back included, returns false without being handled
		// here, leaving it to the host.
		if (this.getParent() != null) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Empty hook: the page does not reload by itself when connectivity returns.
	 */
	@Override
	protected void isConnected() {

	}

	@Override
	protected void isNotConnected() {
		// Only shows a short toast; it neither changes the page nor retries any request.
		Toast.makeText(mActivity, "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT)
				.show();

	}

}
