/*
 * Shows the user's personal center: it switches between a logged-out and a logged-in layout, loads
 * profile figures and order counts from the server, and routes taps on rows to the matching
 * screens. Loading is gated by a stored refresh_my flag: init, from onResume, onSaveInstanceState
 * or a what 1 message, runs only while the flag is set, and new_my_show clears it on success and
 * sets it again on failure. Network work goes through HttpUtil.postTask, pairing a NetTask that
 * calls the service with a UiTask that parses the JSON text through CkxTrans and updates views.
 * Most taps reach the single onClick switch, which sends a user with an empty aigo ID to the login
 * screen first. A top-bar popup menu lives in MainActivity's static sp_popupwindow, which this
 * screen creates, shows and dismisses, and which the scroll listener also closes.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.BaseActivity;
import com.valnofen.alliance.MainActivity;
import com.valnofen.alliance.custom.views.BadgeView;
import com.valnofen.alliance.custom.views.CircleImageView;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.media.views.NoVPMediaActivity;
import com.valnofen.alliance.media.views.SpendResourceActivity;
import com.valnofen.alliance.pagehome.views.RefreshScrollView;
import com.valnofen.alliance.pagehome.views.RefreshScrollView.ScrollViewListener;
import com.valnofen.alliance.person.adapter.PersonPopoupAdapter;
import com.valnofen.alliance.person.views.gch.cxd.CXDOpenShopActivity;
import com.valnofen.alliance.person.views.gch.cxd.IntegrityHomeActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.HttpUtil.NetTask;
import com.valnofen.alliance.util.HttpUtil.UiTask;
import com.valnofen.alliance.util.UserInfoContext;
import com.integrity.shop.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonActivity extends BaseActivity implements OnClickListener {

	/**
	 * Alias for this activity, used as the Context in every dialog, Intent and UserInfoContext
	 * call, including those inside anonymous callbacks.
	 */
	Activity mActivity;
	private RefreshScrollView scrollView; 
	private TopBarManager mTopBarManager;// 头部的管理器
	private ImageLoaderManager manager;
	/**
	 * Clickable rows; initUI finds each one and registers this activity as its listener, so every
	 * tap ends up in onClick.
	 */
	LinearLayout ll_person_mp, ll_person_ppgdfk, ll_person_ppgdfh, ll_person_ppgdsh, ll_person_ppgdpj, ll_person_ppgtksh, ll_person_dfk, ll_person_dty, ll_person_dpj, ll_person_tksh,ll_person_fans_number,
			ll_person_aigobi, ll_person_aigojf, ll_person_yqs, ll_person_yhk,ll_person_digo_integral,ll_person_digobi;
	private LinearLayout ll_person_hongbao_amount;
	RelativeLayout rl_person_dhqorder, rl_person_ppgorder, rl_person_jingxuanbazaar, rl_person_rmgc, rl_person_shzx, rl_person_yjfk,rl_person_wdqz,rl_person_wzwzmt;
	TextView tv_person_name, tv_person_phone, tv_person_aigojf, tv_person_gigobi,tv_person_fans_number,tv_person_tips;
	private TextView tv_person_hongbao_amount;
	private TextView tv_media_tips;
	CircleImageView person_img_touxiang;
	/**
	 * Holds the data object from the last response with code ok; it is replaced on each successful
	 * new_my_show.
	 */
	private Map data_map;
	/**
	 * Portrait URL from the last successful load, or a drawable URI while logged out; it is also
	 * sent as an extra to the profile, money and points screens.
	 */
	private String icon;
	protected String theImgUrl;
	/**
	 * Cached from the last successful response so onClick can pass it to other screens without
	 * another request.
	 */
	protected String user_name;
	protected String mobile;
	private LinearLayout linear_gch;
	private LinearLayout linear_cxh;
	private View layout_null;
	private LinearLayout linear3;
	private LinearLayout linear_allbg;
	private Button unlogin;
	private PersonPopoupAdapter popupwindowAdapter;
	private ListView lv_pop_left;
	/**
	 * Backing list for the popup menu; getData clears and refills this same instance, so an
	 * adapter built earlier sees the new rows too.
	 */
	private List<Map> list_agree = new ArrayList<Map>();
	private RelativeLayout rl_person_dfk;
	private RelativeLayout rl_person_dty;
	private RelativeLayout rl_person_dpj;
	private RelativeLayout rl_person_tksh;
	private RelativeLayout rl_person_ppgdfk;
	private RelativeLayout rl_person_ppgdfh;
	private RelativeLayout rl_person_ppgdsh;
	private RelativeLayout rl_person_ppgdpj;
	private RelativeLayout rl_person_ppgtksh;
	/**
	 * Count badges laid over the order rows; new_my_show sets their text, and the refund rows get
	 * no badge.
	 */
	private BadgeView radar_badge_dfk;
	private BadgeView radar_badge_dty;
	private BadgeView radar_badge_dpj;
	private BadgeView radar_badge_ppgdfk;
	private BadgeView radar_badge_ppgdfh;
	private BadgeView radar_badge_ppgdsh;
	private BadgeView radar_badge_ppgdpj;

	/**
	 * The refresh runs only after the superclass has saved state; since init is gated by
	 * refresh_my, this is usually a no-op.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super .onSaveInstanceState(outState);
		init();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before initTopBar and initUI, because both look up views in this
		// layout and would get null otherwise.
		super .onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person);
		mActivity = PersonActivity.this;
		// On API 10 and above this installs a thread policy built with permitAll, so StrictMode
		// flags nothing on this thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// The image loader must exist before init runs, which onResume guarantees because onCreate
		// always finishes first.
		manager = new ImageLoaderManager(mActivity);
		initTopBar();
		initUI();

	}

	/**
	 * Reloads the page only when UserInfoContext reports refresh_my set; with an empty aigo ID it
	 * first shows the logged-out layout, and in either case it then calls new_my_show.
	 */
	private void init() {
		if(UserInfoContext.isRefreshMy(mActivity)){
		if (CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))) {
			// ImageLoader-style URI for a packaged drawable, so the same setViewImage path can
			// show the default portrait.
			icon = "drawable://" + R.drawable.person_default_portrait;
			manager.setViewImage(person_img_touxiang, icon, R.drawable.img_default);
			// Hides the data panels and shows the unlogin button, whose tap goes through onClick
			// to the login screen.
			linear_allbg.setVisibility(View.GONE);
			linear3.setVisibility(View.GONE);

			unlogin.setVisibility(View.VISIBLE);
            // Each badge gets toggle rather than an explicit hide; what that leaves on screen
            // depends on the badge's current state.
            radar_badge_dfk.toggle();
            radar_badge_dty.toggle();
            radar_badge_dpj.toggle();
            radar_badge_ppgdfk.toggle();
            radar_badge_ppgdfh.toggle();
            radar_badge_ppgdsh.toggle();

            radar_badge_ppgdpj.toggle();
		} else {
			unlogin.setVisibility(View.GONE);
			linear3.setVisibility(View.VISIBLE);
			linear_allbg.setVisibility(View.VISIBLE);


		}
		// Runs for both branches, so the request goes out even when no aigo ID is stored, using
		// whatever session ID UserInfoContext returns.
		new_my_show();		
		}

	}

	@Override
	protected void onResume() {
		super .onResume();
		init();
	}

	/**
	 * Queries the same new_my_show endpoint as the page load but reads only partner_ischeck, then
	 * opens the application screen or one of three dialogs; the popup's first menu item calls it.
	 */
	private void dd_new_my_show() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
					public String execute() throws Exception {
						return AigoAllicanceAllService.getInstance().new_my_show(UserInfoContext.getSession_ID(mActivity));
					}
				}, new UiTask<String>() {
					// A null or empty result skips everything silently; a response missing code or
					// msg throws inside the try and shows the server-failure toast.
					public void execute(String result, Exception e) {
						try {
							if (!CkxTrans.isNull(result)) {
								Map map = CkxTrans.getMap(result);
								// fail plus systemError is passed to CkxTrans.systemErr; any other
								// fail code falls through and nothing is shown.
								if ("fail".equals(map.get("code").toString())
										&& "systemError".equals(map.get("msg").toString())) {
									CkxTrans.systemErr(mActivity);
								} else if("ok".equals(map.get("code"))){
								Map data_map = CkxTrans.getMap("" + map.get("data"));
										// partner_ischeck is turned into text with "" + value, so
										// a missing key becomes the four characters null rather
										// than Java null before the isNull test.
										String str_partner_ischeck = "" + data_map.get("partner_ischeck");// 0:待审核,1:审核通过,其他:审核不通过驳回
										if (CkxTrans.isNull(str_partner_ischeck)) {
											Intent intent = new Intent(mActivity,
													AigoSellerEnterActivity.class);// 新搭档申请入口
											startActivity(intent);
										} else {
											// Starts at 0, so text that does not parse as an
											// integer is treated as pending. For example, "1"
											// leads to successDialog, "2" to errorDialog and "abc"
											// to the pending showDialog.
											int partner_ischeck = 0;
											try {
												partner_ischeck = Integer.valueOf(str_partner_ischeck);
											} catch (Exception e2) {
												e2.printStackTrace();
											}
											if (partner_ischeck == 0) {// 新搭档已申请，请等待审核
												showDialog("申请已提交请等待审核");
											} else if (partner_ischeck == 1) {
												successDialog("已申请过搭档，可直接进行搭档管理");
											} else {
												errorDialog("申请已被驳回，请重新申请");
											}
										}
								}
							}
						} catch (Exception e1) {
							e1.printStackTrace();
							Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
						}

					}
				}, true);
	}

	/**
	 * Shows a one-button dialog from the shared onekey layout with the given message; its button
	 * only closes the dialog.
	 */
	private void showDialog(String str){
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.aaigo_activity_com_dialog_onekey, null);// 获取自定义布局
		TextView tv_content_msg = (TextView) layout.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText(str);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
			});
		
		dialog.setContentView(layout);
		dialog.show();	
	}
	//已申请过搭档，可直接进行搭档管理
	private void successDialog(String str){
		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.aaigo_activity_com_dialog_onekey, null);// 获取自定义布局
		TextView tv_content_msg = (TextView) layout.findViewById(R.id.tv_content_msg);
		tv_content_msg.setText(str);
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
				// 判断是否记住密码
				if (UserInfoContext.GetIsRememberPsw(mActivity)) {
					String username = UserInfoContext.getAccount(mActivity);
					String psw = UserInfoContext.getPassword(mActivity);
					new_user_login(username, psw);
					
				}		
				// Dismissed at once, before the login request finishes; navigation then happens
				// later from new_user_login's UI callback.
				dialog.dismiss();
		}
			});
		
		dialog.setContentView(layout);
		dialog.show();	
	}
	/**
	 * Sends account and password through the service and, on code ok, stores aigo_id, user_name,
	 * session_id, userId and partner_id before opening a partner screen.
	 */
	private void new_user_login(String account,String psw) {
		// Final so the background NetTask can read it; the map is built on the calling thread
		// before postTask runs.
		final Map<String, Object> postValue = new HashMap<String, Object>();
		postValue.put("account", account);
		postValue.put("password", psw);
		HttpUtil.postTask(mActivity, new NetTask<String>() {
					public String execute() throws Exception {
						return AigoAllicanceAllService.getInstance().new_user_login(postValue);
					}
				}, new UiTask<String>() {
					public void execute(String result, Exception e) {
						try {
							if (!CkxTrans.isNull(result)) {
								Map result_map = CkxTrans.getMap(result);// 服务器返回数据
								if ("ok".equals(result_map.get("code").toString())) {
									Map data_map = CkxTrans.getMap(result_map.get("data").toString());
									// Every field is read with toString, so a missing key throws
									// before later fields are stored, and the catch only logs it,
									// so no screen opens.
									UserInfoContext.setUserInfoForm(mActivity, "aigo_id", data_map.get("aigo_id").toString());
									UserInfoContext.setUserInfoForm(mActivity, "user_name", data_map.get("user_name").toString());
									UserInfoContext.setUserInfoForm(mActivity, "session_id", data_map.get("session_id").toString());
									UserInfoContext.setUserInfoForm(mActivity, "userId", data_map.get("userId").toString());
									UserInfoContext.setUserInfoForm(mActivity, "partner_id", data_map.get("partner_id").toString());
									// The partner ID is read back from storage just after it is
									// written; "0" means no partner yet and leads to
									// DaDangLoginActivity, any other value to
									// DaDangCenterActivity.
									if(!"0".equals(UserInfoContext.getPartner_id(mActivity))){
												Intent intent1 = new Intent(mActivity,DaDangCenterActivity.class);// 搭档中心
												startActivity(intent1);
											}else{
												Intent intent1 = new Intent(mActivity, DaDangLoginActivity.class);// 搭档登录
											startActivity(intent1);											
												
											}
									
								}
							}

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}, true);
	}


		/**
		 * One-button dialog whose button reopens AigoSellerEnterActivity so the user can apply
		 * again, then closes the dialog.
		 */
		private void errorDialog(String str){
			final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.aaigo_activity_com_dialog_onekey, null);
			TextView tv_content_msg = (TextView) layout.findViewById(R.id.tv_content_msg);
			tv_content_msg.setText(str);
			TextView commit = (TextView) layout.findViewById(R.id.commit);
			commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {	
				Intent intent = new Intent(mActivity,AigoSellerEnterActivity.class);// 新搭档申请入口
				startActivity(intent);
				dialog.dismiss();
			}
				});
			
			dialog.setContentView(layout);
			dialog.show();		
		}
	/**
	 * Loads the profile with the stored session ID and fills the page, handles system-error and
	 * no-user replies, and keeps refresh_my in step with whether the load worked.
	 */
	private void new_my_show() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
					public String execute() throws Exception {
						return AigoAllicanceAllService.getInstance().new_my_show(UserInfoContext.getSession_ID(mActivity));
					}
				}, new UiTask<String>() {
					public void execute(String result, Exception e) {
						try {
							if (!CkxTrans.isNull(result)) {
								Map map = CkxTrans.getMap(result);
								// A fail reply either goes to systemErr or, when msg is a no-user
								// message and a session ID exists, to auto_login; both return
								// early so the page is left as it was.
								if ("fail".equals(map.get("code").toString())) {
									if ("systemError".equals(map.get("msg").toString())) {
										CkxTrans.systemErr(mActivity);
										return;
									} else if (CkxTrans.is_nouser(map.get("msg").toString())
											&& !CkxTrans.isNull(UserInfoContext.getSession_ID(mActivity))) {
										auto_login();
										return;
									}
								}									
								// Uses equals on the raw value, so only the exact string ok
								// counts; a reply with code ok shows the scroll view again and
								// hides the empty-state layout.
								if ("ok".equals(map.get("code"))) {
								    scrollView.setVisibility(View.VISIBLE);
								    layout_null.setVisibility(View.GONE);
								     data_map = CkxTrans.getMap("" + map.get("data"));

									icon = "" + data_map.get("icon");
									// Icon and mobile are stored in UserInfoContext so the catch
									// block can later show the last known values when a load
									// fails.
									UserInfoContext.setUserInfoForm(mActivity, "icon", icon);
									manager.setViewImage(person_img_touxiang, icon, R.drawable.img_default);

								
									user_name = ("" + data_map.get("user_name"));
									tv_person_name.setText(user_name);

									mobile = ("" + data_map.get("mobile"));
									UserInfoContext.setUserInfoForm(mActivity, "mobile", mobile);
									tv_person_phone.setText(mobile);

									// Each value is joined with "" so a missing key is shown as
									// the text null instead of throwing.
									tv_person_aigojf.setText("" + data_map.get("points"));
									tv_person_gigobi.setText("" + data_map.get("aigo_money"));
									tv_person_fans_number.setText("" + data_map.get("fans"));
									tv_person_tips.setText("" + data_map.get("status_name"));
									tv_person_hongbao_amount.setText("" + data_map.get("hongbao_amount"));
									//order_exchange_unpay
									 String order_exchange_unpay =  ""+data_map.get("order_exchange_unpay");
									if(!"0".equals(order_exchange_unpay)){
									 radar_badge_dfk.setText(order_exchange_unpay);
						                radar_badge_dfk.setTextSize(10f);
						                radar_badge_dfk.setTextColor(Color.WHITE);
						                radar_badge_dfk.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));
						                radar_badge_dfk.show();						
									}else{
										radar_badge_dfk.toggle();

									}	
									 String order_exchange_unsee =  ""+data_map.get("order_exchange_unsee");
										if(!"0".equals(order_exchange_unsee)){
										 radar_badge_dty.setText(order_exchange_unsee);
							                radar_badge_dty.setTextSize(10f);
							                radar_badge_dty.setTextColor(Color.WHITE);
							                radar_badge_dty.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));
							                radar_badge_dty.show();						
										}else{
											radar_badge_dty.toggle();

										}		
										 String order_exchange_uncomment =  ""+data_map.get("order_exchange_uncomment");
											if(!"0".equals(order_exchange_uncomment)){
											 radar_badge_dpj.setText(order_exchange_uncomment);
								                radar_badge_dpj.setTextSize(10f);
								                radar_badge_dpj.setTextColor(Color.WHITE);
								                radar_badge_dpj.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));
								                radar_badge_dpj.show();						
											}else{
												radar_badge_dpj.toggle();

											}
											
											 String order_brand_unpay =  ""+data_map.get("order_brand_unpay");
												if(!"0".equals(order_brand_unpay)){
												 radar_badge_ppgdfk.setText(order_brand_unpay);
									                radar_badge_ppgdfk.setTextSize(10f);
									                radar_badge_ppgdfk.setTextColor(Color.WHITE);
									                radar_badge_ppgdfk.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));
									                radar_badge_ppgdfk.show();						
												}else{
													radar_badge_ppgdfk.toggle();

												}
												 String order_brand_unexpress =  ""+data_map.get("order_brand_unexpress");
													if(!"0".equals(order_brand_unexpress)){
													 radar_badge_ppgdfh.setText(order_brand_unexpress);
										                radar_badge_ppgdfh.setTextSize(10f);
										                radar_badge_ppgdfh.setTextColor(Color.WHITE);
										                radar_badge_ppgdfh.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));
										                radar_badge_ppgdfh.show();						
													}else{
														radar_badge_ppgdfh.toggle();

													}
													 String order_brand_unrecv =  ""+data_map.get("order_brand_unrecv");
														if(!"0".equals(order_brand_unrecv)){
														 radar_badge_ppgdsh.setText(order_brand_unrecv);
											                radar_badge_ppgdsh.setTextSize(10f);
											                radar_badge_ppgdsh.setTextColor(Color.WHITE);
											                radar_badge_ppgdsh.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));
											                radar_badge_ppgdsh.show();						
														}else{
															radar_badge_ppgdsh.toggle();

														}
														 String order_brand_uncomment =  ""+data_map.get("order_brand_uncomment");
															if(!"0".equals(order_brand_uncomment)){
															 radar_badge_ppgdpj.setText(order_brand_uncomment);
												                radar_badge_ppgdpj.setTextSize(10f);
												                radar_badge_ppgdpj.setTextColor(Color.WHITE);
												                radar_badge_ppgdpj.setBadgeBackgroundColor(CkxTrans.parseToColor("#ff7c25"));
												                radar_badge_ppgdpj.show();						
															}else{
																radar_badge_ppgdpj.toggle();

															}
															// Cleared only after every view and badge has been
															// updated, so an exception part-way leaves the flag
															// set and the catch sets it true again.
															UserInfoContext.setUserInfoForm(mActivity, "refresh_my", false);
								} else if ("fail".equals(map.get("code")) && "no_user".equals(map.get("msg"))) {
									scrollView.setVisibility(View.VISIBLE);
									layout_null.setVisibility(View.GONE);
								}
							} else {
							    // A null or empty result swaps the page for layout_null, and
							    // tapping layout_null calls new_my_show again.
							    scrollView.setVisibility(View.GONE);
								layout_null.setVisibility(View.VISIBLE);
							}
						} catch (Exception e1) {
							e1.printStackTrace();
							// For a logged-in user the portrait and phone fall back to the values
							// cached from the last good load.
							if(!CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){			
								manager.setViewImage(person_img_touxiang, UserInfoContext.GetIcon(mActivity), R.drawable.img_default);
                                tv_person_phone.setText(UserInfoContext.getMobile(mActivity));
							}
							// Setting refresh_my makes the next onResume or what 1 message try the
							// load again.
							UserInfoContext.setUserInfoForm(mActivity, "refresh_my", true);

							Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();
						}

					}
				}, true);
	}

	/**
	 * Binds the shared top bar: the right icon opens or closes the popup menu, the left icon opens
	 * the message center, and both send a logged-out user to login.
	 */
	private void initTopBar() {
		View view = findViewById(R.id.topbar_person);
		mTopBarManager = new TopBarManager(view, mActivity);
		mTopBarManager.setRightImgBg(R.drawable.wxn_01);// 设置右边的背景图片
		mTopBarManager.setRightImgOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					isLogin();
				}else{
					// The popup field is static on MainActivity, so a popup opened from another
					// screen is also closed here.
					if (MainActivity.sp_popupwindow != null && MainActivity.sp_popupwindow.isShowing()) {
						MainActivity.sp_popupwindow.dismiss();
					} else {
						// A new PopupWindow is built on each opening and anchored 5 pixels below
						// the tapped icon.
						initmPopupWindowView();
						MainActivity.sp_popupwindow.showAsDropDown(v, 0, 5);
					}
				}
						
			}
		});

		mTopBarManager.setLeftImgBg(R.drawable.ngrzx_04);// 设置左边的背景图片
		mTopBarManager.setLeftImgOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					isLogin();
				}else{
				Intent intent = new Intent(mActivity, MsgCenterActivity.class);
				startActivity(intent);
				}
			}
		});
	}

	/**
	 * Builds the menu popup, stores it in MainActivity.sp_popupwindow, and maps list positions to
	 * actions; it does not show the popup.
	 */
	public void initmPopupWindowView() {

		View customView = LayoutInflater.from(mActivity).inflate(R.layout.activity_my_com_popuwindow, null, false);
		// Width is one third of the display width, for example 360 pixels on a 1080-pixel screen,
		// and height wraps the list.
		MainActivity.sp_popupwindow = new PopupWindow(customView, getWindowManager().getDefaultDisplay()
				.getWidth() / 3, LayoutParams.WRAP_CONTENT);
		customView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the popup's content dismisses it and clears the static field;
				// returning false leaves the event unconsumed.
				if (MainActivity.sp_popupwindow != null && MainActivity.sp_popupwindow.isShowing()) {
					MainActivity.sp_popupwindow.dismiss();
					MainActivity.sp_popupwindow = null;
				}
				return false;
			}
		});

		lv_pop_left = (ListView) customView.findViewById(R.id.lv_pop_left);
		popupwindowAdapter = new PersonPopoupAdapter(mActivity, getData());
		lv_pop_left.setAdapter(popupwindowAdapter);
		// 监听事件
		popupwindowAdapter.setListener(new PersonPopoupAdapter.ItemElement3Listener() {
			
			@Override
			public void delOnClick(int position) {
				// Positions follow the order getData adds rows: 0 partner application, 1 resource
				// matching, 2 my QR code, 3 settings, so changing one order means changing the
				// other.
				if(position ==0){
					dd_new_my_show();

				}else if(position ==1){
		        	Intent fb_intent = new Intent(mActivity, SpendResourceActivity.class);  
		            startActivity(fb_intent); 
		        }else if(position ==2) {
					Intent intent = new Intent(mActivity, NoVPMediaActivity.class);
						startActivity(intent);
				}else if(position ==3) {
					Intent intent = new Intent(mActivity, ASetActivity.class);
					startActivity(intent);	
				}
				// Any chosen position closes the popup; positions outside 0 to 3 only close it.
				MainActivity.sp_popupwindow.dismiss();
				
			}
			});
	}

	/**
	 * Refills list_agree with four rows, each a map whose area_name holds the label shown by
	 * PersonPopoupAdapter.
	 */
	private List<Map> getData() {
		// The field is set when declared, so this check always passes and the list is emptied
		// before refilling, so repeated opening never duplicates rows.
		if (list_agree != null) {
			list_agree.clear();
		}
		Map<String, Object> dadang_apply = new HashMap<String, Object>();
		dadang_apply.put("area_name", "搭档申请");
		list_agree.add(dadang_apply);
		
		Map<String, Object> ziyuan_joint = new HashMap<String, Object>();
		ziyuan_joint.put("area_name", "资源对接");
		list_agree.add(ziyuan_joint);
		
		Map<String, Object> my_twoyard = new HashMap<String, Object>();
		my_twoyard.put("area_name", "我的二维码");
		list_agree.add(my_twoyard);
		
		Map<String, Object> aigo_set = new HashMap<String, Object>();
		aigo_set.put("area_name", "设置");
		list_agree.add(aigo_set);
		return list_agree;
	}

	private void initUI() {
		scrollView = (RefreshScrollView) findViewById(R.id.scrollView);
		// Any scroll closes the shared popup so it does not stay anchored to a view that has
		// moved.
		scrollView.setScrollViewListener(new ScrollViewListener() {		
			@Override
			public void onScrollChanged(RefreshScrollView scrollView, int x, int y, int oldx, int oldy) {
				try {
					if (MainActivity.sp_popupwindow != null
							&& MainActivity.sp_popupwindow.isShowing()) {
						MainActivity.sp_popupwindow.dismiss();// 解散	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
		}});
		
		layout_null = findViewById(R.id.layout_null);
		layout_null.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new_my_show();
			}

		});
		
		findViewById(R.id.ll_integrity_home).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				// Logged-out users go to login; others switch the host MainActivity to menu 1,
				// which requires this activity to be embedded in MainActivity, or the getParent
				// cast fails.
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					Intent intent = new Intent(mActivity, NewLoginActivity.class);
					startActivity(intent);
				}else {
					MainActivity cxh_activity = (MainActivity)PersonActivity.this.getParent();
					cxh_activity.mBottomBarManager.selectMenu(1);
					cxh_activity.turnTargetView(1);
				}
			}
		});
		// Views must be bound here before init runs, since init and new_my_show use them without
		// null checks.
		person_img_touxiang = (CircleImageView) findViewById(R.id.person_img_touxiang);
		person_img_touxiang.setOnClickListener(this);

		tv_person_name = (TextView) findViewById(R.id.tv_person_name);
		tv_person_tips = (TextView) findViewById(R.id.tv_person_tips);
		tv_person_phone = (TextView) findViewById(R.id.tv_person_phone);
		tv_person_aigojf = (TextView) findViewById(R.id.tv_person_aigojf);
		tv_person_gigobi = (TextView) findViewById(R.id.tv_person_gigobi);
		tv_person_fans_number = (TextView) findViewById(R.id.tv_person_fans_number);
		tv_person_hongbao_amount = (TextView) findViewById(R.id.tv_person_hongbao_amount);
		
		ll_person_mp = (LinearLayout) findViewById(R.id.ll_person_mp);
		ll_person_mp.setOnClickListener(this);

		rl_person_dhqorder = (RelativeLayout) findViewById(R.id.rl_person_dhqorder);
		rl_person_dhqorder.setOnClickListener(this);

		ll_person_hongbao_amount = (LinearLayout) findViewById(R.id.ll_person_hongbao_amount);
		ll_person_hongbao_amount.setOnClickListener(this);
		
		ll_person_dfk = (LinearLayout) findViewById(R.id.ll_person_dfk);
		ll_person_dfk.setOnClickListener(this);

		ll_person_dty = (LinearLayout) findViewById(R.id.ll_person_dty);
		ll_person_dty.setOnClickListener(this);

		ll_person_dpj = (LinearLayout) findViewById(R.id.ll_person_dpj);
		ll_person_dpj.setOnClickListener(this);

		ll_person_tksh = (LinearLayout) findViewById(R.id.ll_person_tksh);
		ll_person_tksh.setOnClickListener(this);

		rl_person_ppgorder = (RelativeLayout) findViewById(R.id.rl_person_ppgorder);
		rl_person_ppgorder.setOnClickListener(this);

		ll_person_ppgdfk = (LinearLayout) findViewById(R.id.ll_person_ppgdfk);
		ll_person_ppgdfk.setOnClickListener(this);

		ll_person_ppgdfh = (LinearLayout) findViewById(R.id.ll_person_ppgdfh);
		ll_person_ppgdfh.setOnClickListener(this);

		ll_person_ppgdsh = (LinearLayout) findViewById(R.id.ll_person_ppgdsh);
		ll_person_ppgdsh.setOnClickListener(this);

		ll_person_ppgdpj = (LinearLayout) findViewById(R.id.ll_person_ppgdpj);
		ll_person_ppgdpj.setOnClickListener(this);

		ll_person_ppgtksh = (LinearLayout) findViewById(R.id.ll_person_ppgtksh);
		ll_person_ppgtksh.setOnClickListener(this);

		ll_person_yqs = (LinearLayout) findViewById(R.id.ll_person_yqs);
		ll_person_yqs.setOnClickListener(this);

		ll_person_aigobi = (LinearLayout) findViewById(R.id.ll_person_aigobi);
		ll_person_aigobi.setOnClickListener(this);

		ll_person_aigojf = (LinearLayout) findViewById(R.id.ll_person_aigojf);
		ll_person_aigojf.setOnClickListener(this);

		ll_person_yhk = (LinearLayout) findViewById(R.id.ll_person_yhk);
		ll_person_yhk.setOnClickListener(this);

		rl_person_wdqz = (RelativeLayout) findViewById(R.id.rl_person_wdqz);
		rl_person_wdqz.setOnClickListener(this);

		rl_person_jingxuanbazaar = (RelativeLayout) findViewById(R.id.rl_person_jingxuanbazaar);
		rl_person_jingxuanbazaar.setOnClickListener(this);

		rl_person_rmgc = (RelativeLayout) findViewById(R.id.rl_person_rmgc);
		rl_person_rmgc.setOnClickListener(this);

		rl_person_shzx = (RelativeLayout) findViewById(R.id.rl_person_shzx);
		rl_person_shzx.setOnClickListener(this);

		rl_person_yjfk = (RelativeLayout) findViewById(R.id.rl_person_yjfk);
		rl_person_yjfk.setOnClickListener(this);
		
		ll_person_digo_integral = (LinearLayout) findViewById(R.id.ll_person_digo_integral);
		ll_person_digo_integral.setOnClickListener(this);
		
		ll_person_digobi = (LinearLayout) findViewById(R.id.ll_person_digobi);
		ll_person_digobi.setOnClickListener(this);
		
		ll_person_fans_number = (LinearLayout) findViewById(R.id.ll_person_fans_number);
		ll_person_fans_number.setOnClickListener(this);
		
		rl_person_wzwzmt = (RelativeLayout) findViewById(R.id.rl_person_wzwzmt);
		rl_person_wzwzmt.setOnClickListener(this);
		
		linear_gch = (LinearLayout) findViewById(R.id.linear_gch);
		linear_gch.setOnClickListener(this);
		linear_cxh = (LinearLayout) findViewById(R.id.linear_cxh);
		linear_cxh.setOnClickListener(this);



		unlogin = (Button) findViewById(R.id.unlogin);
		unlogin.setOnClickListener(this);

		linear3 = (LinearLayout) findViewById(R.id.linear3);
		linear_allbg = (LinearLayout) findViewById(R.id.linear_allbg);		

		// Each RelativeLayout is looked up before its BadgeView is built, because the badge is
		// constructed with that layout as its target.
		rl_person_dfk = (RelativeLayout) findViewById(R.id.rl_person_dfk);
		rl_person_dty = (RelativeLayout) findViewById(R.id.rl_person_dty);
		rl_person_dpj = (RelativeLayout) findViewById(R.id.rl_person_dpj);
		rl_person_tksh = (RelativeLayout) findViewById(R.id.rl_person_tksh);	
		radar_badge_dfk = new BadgeView(mActivity, rl_person_dfk);
		radar_badge_dty = new BadgeView(mActivity, rl_person_dty);
		radar_badge_dpj = new BadgeView(mActivity, rl_person_dpj);
		rl_person_ppgdfk = (RelativeLayout) findViewById(R.id.rl_person_ppgdfk);
		rl_person_ppgdfh = (RelativeLayout) findViewById(R.id.rl_person_ppgdfh);
		rl_person_ppgdsh = (RelativeLayout) findViewById(R.id.rl_person_ppgdsh);
		rl_person_ppgdpj = (RelativeLayout) findViewById(R.id.rl_person_ppgdpj);
		rl_person_ppgtksh = (RelativeLayout) findViewById(R.id.rl_person_ppgtksh);	
		radar_badge_ppgdfk = new BadgeView(mActivity, rl_person_ppgdfk);
		radar_badge_ppgdfh = new BadgeView(mActivity, rl_person_ppgdfh);
		radar_badge_ppgdsh = new BadgeView(mActivity, rl_person_ppgdsh);
		radar_badge_ppgdpj = new BadgeView(mActivity, rl_person_ppgdpj);

	}

	/**
	 * Asks the shop-center endpoint for the session and opens IntegrityHomeActivity on code ok, or
	 * CXDOpenShopActivity on any other code except fail with systemError, which goes to systemErr.
	 */
	private void new_gch_shop_center() {
		HttpUtil.postTask(mActivity, new NetTask<String>() {
					public String execute() throws Exception {
						return AigoAllicanceAllService.getInstance().new_gch_shop_center(UserInfoContext.getSession_ID(mActivity));
					}
				}, new UiTask<String>() {
					public void execute(String result, Exception e) {
						try {
							if (!CkxTrans.isNull(result)) {
								Map map = CkxTrans.getMap(result);
										if ("fail".equals(map.get("code").toString())
												&& "systemError".equals("" + map.get("msg"))) {
											CkxTrans.systemErr(mActivity);
										} else if ("ok".equals(map.get("code").toString())) {
												Intent intent = new Intent(mActivity, IntegrityHomeActivity.class);// 进入诚信店首页

												startActivity(intent);
											} else {
												Intent intent = new Intent(mActivity, CXDOpenShopActivity.class);// 诚信店铺开通
												startActivity(intent);
											}
													
										}
							
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}, true);
	}

	/**
	 * Opens NewLoginActivity; every branch that needs a stored aigo ID calls this when the ID is
	 * empty.
	 */
	private void isLogin() {
		Intent intent = new Intent(mActivity, NewLoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Handles every row registered with this listener: rows other than ll_person_mp and
	 * rl_person_wzwzmt need an aigo ID and otherwise redirect to login, and the sel_tab extra
	 * picks the starting tab of the order list.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.person_img_touxiang:// 个人资料
			if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
				isLogin();
			}else{
				intent = new Intent(mActivity, PersonalInformationActivity.class);
				intent.putExtra("icon", icon);
				intent.putExtra("user_name", user_name);
				intent.putExtra("mobile", mobile);
				startActivity(intent);
			}	
			break;
		case R.id.linear_gch:
			if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
				isLogin();
			}else{
			// Switches the host MainActivity to bottom menu 3; the cast requires this screen to be
			// running inside MainActivity.
			MainActivity gch_activity = (MainActivity) PersonActivity.this.getParent();
			gch_activity.mBottomBarManager.selectMenu(3);
			gch_activity.turnTargetView(3);
			}
			break;
		case R.id.linear_cxh:
			if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
				isLogin();
			}else{
			MainActivity cxh_activity = (MainActivity) PersonActivity.this.getParent();
			cxh_activity.mBottomBarManager.selectMenu(4);
			cxh_activity.turnTargetView(4);
			}
			break;
		case R.id.ll_person_dfk:// ///////////////////////////////////////////兑换/////////////////////////////////////////////////////////////////
			if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
				isLogin();
			}else{
			intent = new Intent(PersonActivity.this, ExchangeOrderListActivity.class);
			// Exchange order rows open the same list with different tabs: 0 all, 1 to pay, 2 dty,
			// 3 to review, 5 refund.
			intent.putExtra("sel_tab", 1);

			startActivity(intent);
			}
			break;
		
			case R.id.ll_person_dpj:
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					isLogin();
				}else{
				intent = new Intent(PersonActivity.this, ExchangeOrderListActivity.class);

						intent.putExtra("sel_tab", 3);
						startActivity(intent);
			}
				break;
			case R.id.ll_person_tksh:
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					isLogin();
				}else{
				intent = new Intent(PersonActivity.this, ExchangeOrderListActivity.class);
				intent.putExtra("sel_tab", 5);
				startActivity(intent);
				}
				break;
			case R.id.unlogin:
				isLogin();
			   break;
			case R.id.ll_person_digo_integral://aigo积分明细
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					isLogin();
				}else{		
				// The same detail screen serves both balances, with stype 0 for points and 1 for
				// money.
				Intent jfmx_intent = new Intent(mActivity, PersonDetailPointAMoneyActivity.class);
				jfmx_intent.putExtra("stype", 0);
				startActivity(jfmx_intent);	
				}
				break;	
            case R.id.ll_person_digobi:
            	if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					isLogin();
				}else{
				Intent aigommx_intent = new Intent(mActivity, PersonDetailPointAMoneyActivity.class);	
				aigommx_intent.putExtra("stype", 1);	
				startActivity(aigommx_intent);				
			    }		
				break;
            case R.id.ll_person_fans_number:
            	if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					isLogin();
				}else{
				Intent intent_fans = new Intent(mActivity, AappFansActivity.class);				
				startActivity(intent_fans);	
				}
            	break;
            case R.id.ll_person_hongbao_amount:
            	if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					isLogin();
				}else{				
				Intent redpacket_intent = new Intent(mActivity, RedpacketActivity.class);	
				startActivity(redpacket_intent);				
				}
            	break;	
			case R.id.ll_person_mp:
					intent = new Intent(PersonActivity.this, NoVPMediaActivity.class);
					startActivity(intent);
				break;
			case R.id.rl_person_ppgorder:// ///////////////////////////////////////////品牌会/////////////////////////////////////////////////////////////////
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					isLogin();
				}else{
				intent = new Intent(PersonActivity.this, PPGOrderListActivity.class);
				// Brand order rows use PPGOrderListActivity with tab 0 all, 1 dfk, 4 dfh, 2 dsh, 3
				// dpj and 5 tksh, so the tab numbers do not follow the row order.
				intent.putExtra("sel_tab", 0);// 全部
				startActivity(intent);
				}
				break;
			case R.id.ll_person_ppgdfk:
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					isLogin();
				}else{
					intent = new Intent(PersonActivity.this, PPGOrderListActivity.class);
					intent.putExtra("sel_tab", 1);
					startActivity(intent);
				}
				break;
			case R.id.ll_person_ppgdfh:
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					isLogin();
				}else{
				intent = new Intent(PersonActivity.this, PPGOrderListActivity.class);
				intent.putExtra("sel_tab", 4);
				startActivity(intent);
				}
				break;
				case R.id.ll_person_ppgdsh:
					if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
						isLogin();
					}else{
					intent = new Intent(PersonActivity.this, PPGOrderListActivity.class);
					intent.putExtra("sel_tab", 2);
					startActivity(intent);
					}
					break;
				case R.id.ll_person_ppgdpj:
					if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
						isLogin();
					}else{
						intent = new Intent(PersonActivity.this, PPGOrderListActivity.class);
						intent.putExtra("sel_tab", 3);
						startActivity(intent);
					}
					break;
				case R.id.ll_person_ppgtksh:
					if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
						isLogin();
					}else{
					intent = new Intent(PersonActivity.this, PPGOrderListActivity.class);
					intent.putExtra("sel_tab", 5);
					startActivity(intent);
					}
					break;
			case R.id.rl_person_dhqorder:// ///////////////////////////////////////////兑换券/////////////////////////////////////////////////////////////////
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					isLogin();
				}else{
				intent = new Intent(PersonActivity.this, ExchangeOrderListActivity.class);
				intent.putExtra("sel_tab", 0);// 全部
				startActivity(intent);
				}
				break;

			case R.id.ll_person_dty:
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					isLogin();
				}else{
				intent = new Intent(PersonActivity.this, ExchangeOrderListActivity.class);
				intent.putExtra("sel_tab", 2);
				startActivity(intent);
				}
				break;

			case R.id.ll_person_yqs:// /////////////////////////////////////////////红包金额/////////////////////////////////////////////////////////////////
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					isLogin();
				}else{
					intent = new Intent(PersonActivity.this, RedpacketActivity.class);	
					startActivity(intent);
				}
				break;
			case R.id.ll_person_aigobi:
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					isLogin();
				}else{
				// The money figure is taken from the TextView, so it is whatever the last load or
				// the layout default put there.
				intent = new Intent(PersonActivity.this, AigoMoneyActivity.class);
				intent.putExtra("user_name", user_name);
				intent.putExtra("icon", icon);
				intent.putExtra("aigo_money", "" + tv_person_gigobi.getText());// 页面显示的值
				startActivity(intent);
				}
				break;

			case R.id.ll_person_aigojf:
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					isLogin();
				}else{
				intent = new Intent(PersonActivity.this, AigoIntegralActivity.class);
				intent.putExtra("user_name", user_name);
				intent.putExtra("icon", icon);
				intent.putExtra("points", "" + tv_person_aigojf.getText());// 页面显示的值
				startActivity(intent);
				}
				break;

			case R.id.ll_person_yhk:
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					isLogin();
				}else{
				intent = new Intent(PersonActivity.this, MyBankCardActivity.class);
				// Started for a result with request code 1, as are the hot square and FAQ screens
				// below.
				startActivityForResult(intent, 1);
				}
				
				break;
            case R.id.rl_person_wzwzmt://玩转诚信联盟
            	// Opens a fixed web page in TurnAigoAllianActivity without a login check, with the
            	// top-bar title passed as an extra.
            	Intent wjlh_intent = new Intent(mActivity, TurnAigoAllianActivity.class);
				wjlh_intent.putExtra("kindUrl", "http://mp.app.example/csj/vcard/readme.php");
				wjlh_intent.putExtra("topbar_name", "玩转诚信联盟");
				startActivity(wjlh_intent);
				break;
			case R.id.rl_person_wdqz:// 我的圈子
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					isLogin();
				}else{
				intent = new Intent(PersonActivity.this, MyCircleActivity.class);
				intent.putExtra("what", 0);
				startActivity(intent);
				}
				break;	
			case R.id.rl_person_jingxuanbazaar://精选市场
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					isLogin();
				}else{
				Intent intent_sm = new Intent(mActivity,SelectedMarketActivity.class);
				startActivity(intent_sm);	
				}
				
				break;	
			case R.id.rl_person_rmgc:

				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					isLogin();
				}else{	
				intent = new Intent(PersonActivity.this, HotSquareActivity.class);
				startActivityForResult(intent, 1);	
				}
				break;
			case R.id.rl_person_shzx://///////////////////////////店铺中心//////////////////////////////////////////////////////////////////////////
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					isLogin();
				}else{	
				Intent intent_shzx=new Intent(mActivity,PersonSellerCenterActivity.class);
				startActivity(intent_shzx);
				}
				break;
			case R.id.rl_person_yjfk:
				if(CkxTrans.isNull(UserInfoContext.getAigo_ID(mActivity))){
					isLogin();
				}else{
				intent = new Intent(PersonActivity.this, PersonFaqAskActivity.class);
				startActivityForResult(intent, 1);
				}
				break;

		}
	}

	/**
	 * Empty, so this screen takes no action when the base class reports a network connection.
	 */
	@Override
	protected void isConnected() {
	}

	@Override
	protected void isNotConnected() {
	}

	/**
	 * A message with what 1 reruns init, which still does nothing unless refresh_my is set; other
	 * codes are ignored.
	 */
	@Override
	protected void handler(Message msg) {
		switch (msg.what) {
		case 1:
			init();// 初始化数据
			break;

		default:
			break;
		}

	}
}
