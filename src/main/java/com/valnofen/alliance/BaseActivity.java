/*
 * Abstract base activity that listens for connectivity changes only while it is resumed. When a
 * network is available, it logs in again with the stored credentials, checks the server for a
 * newer version, and then calls the subclass's isConnected; without a network it calls
 * isNotConnected. A successful login can open a non-cancelable rating dialog when the server
 * reports pending evaluations. The update check may show an update dialog that leads to
 * UpdateVersionActivity. auto_login performs the same login and reports success through the
 * abstract handler with what=1.
 */
package com.valnofen.alliance;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valnofen.alliance.pagehome.views.UnCommentListActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.integrity.shop.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 更新检测
 * 自动登录
 * 网络检测
 */
public abstract class BaseActivity extends Activity {
	/**
	 * Static, so it is shared by every activity: 0 stops further update prompts after the user has
	 * acted on one, and 1 allows them again.
	 */
	public static int IS_TIPS_UPDATE=1;// 是否提示更新
	public static final String ACTION_NETWORK_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
	/**
	 * Kept as a field so that a new pending-evaluation response can dismiss the old dialog before
	 * a fresh one is built.
	 */
	private Dialog force_grade_dialog;// 强制评分框
	private Activity mActivity;
	private String version_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver and the network callbacks all use mActivity, so subclasses must call
		// super.onCreate before those run.
		mActivity = this;
	}

	// 监听网络
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_NETWORK_CHANGE.equals(action)) {
				ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = conn.getActiveNetworkInfo();
				// getActiveNetworkInfo returns null when there is no network; both null and an
				// unavailable network take the disconnected branch.
				if (networkInfo != null && networkInfo.isAvailable()) {
					Log.i("DevLog", "当前网络连接");
					// Calls run in this order: login (with the rating check), version check, then
					// the subclass callback.
					tips_eva();
					checkUpdate();
					isConnected();
				} else {
					Log.i("DevLog", "当前网络断开");
					isNotConnected();
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_NETWORK_CHANGE);
		// Registered in onResume and unregistered in onPause, so only the foreground activity
		// reacts; the calls must stay paired because unregistering a receiver that was never
		// registered throws.
		this.registerReceiver(receiver, filter);

	}

	@Override
	protected void onPause() {
		super.onPause();
		this.unregisterReceiver(receiver);
	}

	// 评价提示接口
	public void tips_eva() {
			// Only runs when the user chose to remember the password; the stored account and
			// password are posted as the login form.
			if(UserInfoContext.GetIsRememberPsw(mActivity)){
				//如果进入该页面，直接自动登陆
				 final Map<String, Object> postValue = new HashMap<String, Object>();
				 postValue.put("account", UserInfoContext.getAccount(mActivity));
				 postValue.put("password", UserInfoContext.getPassword(mActivity));
				 HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
					 @Override
					 public String execute()  throws Exception {
					   return AigoAllicanceAllService.getInstance().new_user_login(postValue);
					 }
					 }, new HttpUtil.UiTask<String>() {
				 public void execute(String result,Exception e) {
			        	 try {
					          // An empty result is ignored, and a missing key makes toString
					          // throw; that exception is caught and printed, so nothing is saved.
					          if(!CkxTrans.isNull(result)){
						          Map result_map = CkxTrans.getMap(result);
								  // Only a "code" of "ok" stores the returned aigo_id, user_name,
								  // session_id, userId and icon through UserInfoContext.
								  if("ok".equals(result_map.get("code").toString())){
									   Map data_map = CkxTrans.getMap(result_map.get("data").toString());
									   UserInfoContext.setUserInfoForm(mActivity, "aigo_id", data_map.get("aigo_id").toString());
									   UserInfoContext.setUserInfoForm(mActivity, "user_name", data_map.get("user_name").toString());//个人用户名
									   UserInfoContext.setUserInfoForm(mActivity, "session_id", data_map.get("session_id").toString());
									   UserInfoContext.setUserInfoForm(mActivity, "userId", data_map.get("userId").toString());
									   UserInfoContext.setUserInfoForm(mActivity, "icon", data_map.get("icon").toString());
									   // The "" + concatenation turns a missing need_eva into the
									   // string "null", so only an explicit "yes" opens the
									   // dialog.
									   if ("yes".equals("" + data_map.get("need_eva"))) {// 判断是否有待评价
											// showDialogup builds a dialog only while the field is
											// null, so any earlier dialog is dismissed and cleared
											// first.
											if (force_grade_dialog != null) {
												force_grade_dialog.dismiss();
												force_grade_dialog = null;
											}
											showDialogup();// 显示强制评价框
										}
								  }
					          }			
			        	 } catch (Exception ex) {
			        		 ex.printStackTrace();
			        	 }
			         }
			   }, false);	
			}
	}
	
	//检测软件是否更新
	private int version = 0;
	private void checkUpdate() {
		try {
			// If the lookup fails, version stays 0 and version_name stays null, so any server
			// version_code above 0 counts as newer.
			PackageInfo info = mActivity.getPackageManager().getPackageInfo("com.integrity.shop", 0);
			version = info.versionCode;
			version_name = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_version_check(mActivity, UserInfoContext.getSession_ID(mActivity), 4, version);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception e) {
				try {
					if (!CkxTrans.isNull(result)) {
						Map result_map = CkxTrans.getMap(result);
						List<Map> data_list = CkxTrans.getList("" + result_map.get("data"));
						// Only the first entry is used; an empty list throws an
						// IndexOutOfBoundsException that the catch below absorbs, so no dialog is
						// shown.
						Map mUpdateMap = data_list.get(0);
						if (mUpdateMap != null) {
							// A missing version_code or is_force becomes "null", and
							// Integer.valueOf throws on it, which also ends the check without a
							// dialog.
							final int new_version_code = Integer.valueOf("" + mUpdateMap.get("version_code"));
							final String new_version_name = "" + mUpdateMap.get("version_name");
							final int is_force = Integer.valueOf("" + mUpdateMap.get("is_force"));
							final String update_log = "" + mUpdateMap.get("update_log");
							final String download_url = "" + mUpdateMap.get("download_url");
							// 版本比对，发现有更新
							if (version < new_version_code&&IS_TIPS_UPDATE == 1) {
								final Dialog dialog_update = new Dialog(mActivity, R.style.myYYDialogTheme);
								// The back key and outside touches cannot close the dialog, so
								// only the two buttons can.
								dialog_update.setCancelable(false);//几乎是强制更新
								dialog_update.setCanceledOnTouchOutside(false);//点击屏幕外不消失
								View layout = getLayoutInflater().inflate(R.layout.umeng_update_dialog, null);
								TextView umeng_update_content = (TextView) layout.findViewById(R.id.umeng_update_content);
								final TextView umeng_update_tips = (TextView) layout.findViewById(R.id.umeng_update_tips);
								umeng_update_content.setText("当前版本：" + version_name + "\r\n" + "最新版本：" + new_version_name + "\n" + update_log);
								final TextView notice_update_ok = (TextView) layout.findViewById(R.id.umeng_update_id_ok);
								final TextView notice_update_cancel = (TextView) layout.findViewById(R.id.umeng_update_id_cancel);
								// An is_force of 1 relabels the cancel button and shows a red
								// warning; any other value shows the optional wording in black.
								if (is_force == 1) {
									notice_update_cancel.setText("退出软件");
									umeng_update_tips.setTextColor(CkxTrans.parseToColor("#ed0101"));
									umeng_update_tips.setText("如果不更新，系统将不能正常使用。");
								} else {
									notice_update_cancel.setText("以后再说");
									umeng_update_tips.setTextColor(CkxTrans.parseToColor("#000000"));
									umeng_update_tips.setText("如果不更新，系统也能正常使用。");
								}
								notice_update_ok.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog_update.dismiss();
										// Cleared before UpdateVersionActivity opens so that other
										// activities do not prompt again during the update.
										IS_TIPS_UPDATE = 0;
										Intent update_intent = new Intent(mActivity, UpdateVersionActivity.class);
										update_intent.putExtra("new_version_code", new_version_code);
										update_intent.putExtra("new_version_name", new_version_name);
										update_intent.putExtra("version", version);
										update_intent.putExtra("version_name", version_name);
										update_intent.putExtra("is_force", is_force);
										update_intent.putExtra("update_log", update_log);
										update_intent.putExtra("download_url", download_url);
										startActivity(update_intent);
										// A forced update restores the flag to 1 and finishes this
										// activity, so the next network change prompts again.
										if (is_force == 1)
										{
											IS_TIPS_UPDATE=1;
											finish();
										}
									}
								});
								notice_update_cancel.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Declining an optional update suppresses prompts in every
										// activity until the flag is reset; declining a forced one
										// closes this activity.
										IS_TIPS_UPDATE=0;
										dialog_update.dismiss();
										if (is_force == 1)
										{
											IS_TIPS_UPDATE=1;
											finish();
										}
									}
								});
								dialog_update.setContentView(layout);
								dialog_update.show();
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}, false);
	}
	
	//自动登陆接口
	public void auto_login() {
		// Same login as tips_eva, without the rating check; on success the subclass gets what=1
		// through handler.
		if(UserInfoContext.GetIsRememberPsw(mActivity)){
			//如果进入该页面，直接自动登陆
			 final Map<String, Object> postValue = new HashMap<String, Object>();
			 postValue.put("account", UserInfoContext.getAccount(mActivity));
			 postValue.put("password", UserInfoContext.getPassword(mActivity));
			 HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
				 @Override
				 public String execute()  throws Exception {
				   return AigoAllicanceAllService.getInstance().new_user_login(postValue);
				 }
				 }, new HttpUtil.UiTask<String>() {
			 public void execute(String result,Exception e) {
		        	 try {
				          if(!CkxTrans.isNull(result)){
					          Map result_map = CkxTrans.getMap(result);
							  if("ok".equals(result_map.get("code").toString())){
								   Map data_map = CkxTrans.getMap(result_map.get("data").toString());
								   UserInfoContext.setUserInfoForm(mActivity, "aigo_id", data_map.get("aigo_id").toString());
								   UserInfoContext.setUserInfoForm(mActivity, "user_name", data_map.get("user_name").toString());//个人用户名
								   UserInfoContext.setUserInfoForm(mActivity, "session_id", data_map.get("session_id").toString());
								   UserInfoContext.setUserInfoForm(mActivity, "userId", data_map.get("userId").toString());
								   UserInfoContext.setUserInfoForm(mActivity, "icon", data_map.get("icon").toString());
								   // The Message is not sent through a Handler: handler(msg) is
								   // called directly on whatever thread runs this UiTask.
								   Message msg =new Message();
								   msg.what=1;
								   handler(msg);
							  }
				          }			
		        	 } catch (Exception ex) {
		        		 ex.printStackTrace();
		        	 }
		         }
		   }, false);	
		}
}
	// 评分弹框
	private void showDialogup() {
		// At most one rating dialog exists; after "去打分" is tapped it is only dismissed, and the
		// field stays set until tips_eva clears it.
		if (force_grade_dialog == null) {
			force_grade_dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
			View layout = getLayoutInflater().inflate(R.layout.aaigo_activity_com_dialog_onekey, null);
			TextView msg_content = (TextView) layout.findViewById(R.id.tv_content_msg);
			msg_content.setText("请您为购买过的商品打分");
			final TextView commit = (TextView) layout.findViewById(R.id.commit);
			commit.setText("去打分");
			commit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, UnCommentListActivity.class);
					startActivity(intent);
					force_grade_dialog.dismiss();
				}
			});
			force_grade_dialog.setContentView(layout);
			// Not cancelable, so the only way to close it is the button that opens
			// UnCommentListActivity.
			force_grade_dialog.setCancelable(false);
			force_grade_dialog.setCanceledOnTouchOutside(false);
			force_grade_dialog.show();
		}
	}

	/**
	 * Receives what=1 after a successful auto_login.
	 */
	protected abstract void handler(Message msg);

	protected abstract void isConnected();
    // 断网回调
	protected abstract void isNotConnected();
}
