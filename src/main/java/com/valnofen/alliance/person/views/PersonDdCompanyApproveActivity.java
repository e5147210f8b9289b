/*
 * Collects three image files for a company verification request and posts them with partner,
 * contact and bank details that arrive in the launching Intent. Each upload link sets uploadCode
 * to 100, 200 or 300 and opens a source chooser. The gallery or camera result comes back in
 * onActivityResult and is rescaled by getBitmapFromUri. saveFile then writes it to that slot's
 * PNG, records it in file_map and shows it in the slot's ImageView. The apply button submits only
 * once file_map holds all three slots. uploadCode and photopath are kept in the saved instance
 * state because the result can arrive after the activity is recreated.
 */
package com.valnofen.alliance.person.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.DialogUtil;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.ImageTools;
import com.valnofen.alliance.util.UserInfoContext;
import com.integrity.shop.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PersonDdCompanyApproveActivity extends Activity {
	
	/**
	 * Keys "0", "1" and "2" stand for the three upload slots. Picking again for a slot replaces
	 * its entry, so the size counts filled slots and never goes above three.
	 */
	private Map<String, File> file_map= new HashMap<String,File>();//向服务器提交的图片文件

	private Activity mActivity;
	/**
	 * Copied from Intent extras in onCreate and sent unchanged by apply_submit. A missing extra
	 * stays null and is posted as null. code is never assigned here.
	 */
	private String partner_type, partner_name, mobile, email, weixin, qq, province, city, address, trade, accountName, bankProvince,
			bankCity, bankName, branchName, cardNo, code;

	private TopBarManager mTopBarManager;
	

	/**
	 * The file written by the latest saveFile call, chosen by uploadCode.
	 */
	private File myfile;

	private Button apply_for_approve_btn;

	// 从手机上传图片部分
	private TextView upload_tv1, upload_tv2, upload_tv3;
	private ImageView auth_imageview1, auth_imageview2, auth_imageview3;
	private String img_name = "";
	private Dialog selectDialog;

	/**
	 * Cleared by the top bar's back button right after finish(). Nothing else in this class reads
	 * them.
	 */
	protected String dd_c_name1 = "", dd_c_name2 = "", dd_c_name3 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaigo_activity_person_dadang_company_approve);
		mActivity = this;
		Intent intent = getIntent();
		partner_type = intent.getStringExtra("partner_type");
		partner_name = intent.getStringExtra("partner_name");
		mobile = intent.getStringExtra("mobile");
		email = intent.getStringExtra("email");
		weixin = intent.getStringExtra("weixin");
		qq = intent.getStringExtra("qq");
		province = intent.getStringExtra("province");
		city = intent.getStringExtra("city");
		address = intent.getStringExtra("address");
		trade = intent.getStringExtra("trade");
		accountName = intent.getStringExtra("accountName");
		bankProvince = intent.getStringExtra("bankProvince");
		bankCity = intent.getStringExtra("bankCity");
		bankName = intent.getStringExtra("bankName");
		branchName = intent.getStringExtra("branchName");
		cardNo = intent.getStringExtra("cardNo");
		// The restore runs before initView, so a camera or gallery result delivered after
		// recreation still knows its target path and slot.
		if (savedInstanceState != null) {
			// The process may have been killed while the camera was in front.
			photopath = savedInstanceState.getString("photopath");
			uploadCode = savedInstanceState.getInt("uploadCode");
		}
		initView();
		initTopbar();
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photopath", photopath);
		outState.putInt("uploadCode", uploadCode);
	}



	private void initView() {
		// 选择图片来源的对话框
		selectDialog =DialogUtil.getheadPortrait(mActivity, listener);
		// 申请认证
		apply_for_approve_btn = (Button) findViewById(R.id.apply_for_approve_btn);
		apply_for_approve_btn.setOnClickListener(listener);
		// 从手机上传
		upload_tv1 = (TextView) findViewById(R.id.upload_tv1);
		upload_tv2 = (TextView) findViewById(R.id.upload_tv2);
		upload_tv3 = (TextView) findViewById(R.id.upload_tv3);
		upload_tv1.setOnClickListener(listener);
		upload_tv2.setOnClickListener(listener);
		upload_tv3.setOnClickListener(listener);
		// 上传图片后的展示区
		auth_imageview1 = (ImageView) findViewById(R.id.auth_imageview1);
		auth_imageview2 = (ImageView) findViewById(R.id.auth_imageview2);
		auth_imageview3 = (ImageView) findViewById(R.id.auth_imageview3);
	}

	private void initTopbar() {
		View view = findViewById(R.id.topbar);
		mTopBarManager = new TopBarManager(view, this);
		mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
		mTopBarManager.setRightImgVisibile(View.INVISIBLE);// 隐藏
		mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				dd_c_name1 = "";
				dd_c_name2 = "";
				dd_c_name3 = "";
			}
		});
		mTopBarManager.setChannelText("企业信息认证");
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// 申请认证
			case R.id.apply_for_approve_btn:
				// Any slot left empty shows the reminder dialog instead of posting.
				if (file_map.size() < 3) {
					showDialog();
				} else {
					apply_submit();
				}
				break;
			// 从手机上传
			// 第一个
			case R.id.upload_tv1:
				selectDialog.show();
				// Remembers which slot the next image belongs to. saveFile reads it after the
				// picker returns, so it must be set before a source is chosen.
				uploadCode = 100;
				WindowManager windowManager = getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				// The width is changed after show() so the chooser spans the full display width.
				WindowManager.LayoutParams lp = selectDialog.getWindow().getAttributes();
				// 设置宽度
				lp.width = display.getWidth(); 
				selectDialog.getWindow().setAttributes(lp);
				break;
			// 第二个
			case R.id.upload_tv2:
				selectDialog.show();
				uploadCode = 200;
				WindowManager windowManager1 = getWindowManager();
				Display display1 = windowManager1.getDefaultDisplay();
				WindowManager.LayoutParams lp1 = selectDialog.getWindow()
						.getAttributes();
				lp1.width = display1.getWidth(); 
				selectDialog.getWindow().setAttributes(lp1);
				break;
			// 第三个
			case R.id.upload_tv3:
				selectDialog.show();
				uploadCode = 300;
				WindowManager windowManager2 = getWindowManager();
				Display display2 = windowManager2.getDefaultDisplay();
				WindowManager.LayoutParams lp2 = selectDialog.getWindow()
						.getAttributes();
				lp2.width = display2.getWidth();
				selectDialog.getWindow().setAttributes(lp2);
				break;
				
			// Despite its id, this button opens the system gallery picker with request code 8.
			case R.id.camera_btn:
				Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
				pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				mActivity.startActivityForResult(pickIntent, 8);// 进入系统图库
				selectDialog.dismiss();
				break;
			case R.id.photo_btn:
				// A random name is used for each capture, so earlier shots in the folder are not
				// overwritten.
				img_name = UUID.randomUUID() + ".png";
				// 跳转相机，照片保存到指定路径
				Intent captureIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes its full image to this path. Request code 7 later reads it
				// back from here, which is why it is kept in a field and saved across recreation.
				photopath = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/"
						+ getString(R.string.PROJECT_NAME)
						+ "/image/"
						+ img_name;
				captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photopath)));
				mActivity.startActivityForResult(captureIntent, 7);
				selectDialog.dismiss();
				break;
			case R.id.cancel_btn:
				selectDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Set only when the camera is launched. It is read on the request-code-7 result and saved in
	 * onSaveInstanceState.
	 */
	private String photopath;

	private void showDialog() {

		final Dialog dialog = new Dialog(mActivity, R.style.myYYDialogTheme);
		View layout = getLayoutInflater().inflate(
				R.layout.aaigo_activity_com_dialog_onekey, null);
		TextView msg = (TextView) layout.findViewById(R.id.tv_content_msg);
		msg.setText("请填全必填项再提交");
		// 确认
		final TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.show();

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 8 is the gallery pick. A null Intent is treated as cancellation even before resultCode
		// is checked.
		if (requestCode == 8) {
			if (data == null) {
				Toast.makeText(mActivity, "取消上传", Toast.LENGTH_LONG).show();
			} else if (resultCode == RESULT_OK) {
				// The saved copy goes to external storage, so the image is not even decoded unless
				// that storage is mounted.
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {// SD判定
					Toast.makeText(mActivity, "SD卡不能用", Toast.LENGTH_LONG).show();
					return;
				}
				try {
					saveFile(getBitmapFromUri(data.getData()));

				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(mActivity, "照片获取失败，请重新选择",
						Toast.LENGTH_LONG).show();
			}
		} else if (requestCode == 7) {
			if (resultCode == RESULT_OK) {
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {// SD判定
					Toast.makeText(mActivity, "SD卡不能用", Toast.LENGTH_LONG).show();
					return;
				}
				try {
					saveFile(getBitmapFromUri(Uri.fromFile(new File(
							photopath))));// 写字节存卡
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(mActivity, "照片获取失败，请重新选择",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private Bitmap getBitmapFromUri(Uri uri) {
		try {

			// Any failure while loading or scaling is caught below and returned as null. saveFile
			// reports a null as a failed pick.
			Bitmap bitm = MediaStore.Images.Media.getBitmap(mActivity
					.getContentResolver(), uri);
			// Dividing by 0.5 doubles the size, so an 800 by 600 image becomes 1600 by 1200.
			if (bitm.getWidth() < 1000) {
				bitm = ImageTools.zoomBitmap(bitm, bitm.getWidth() / 0.5,
						bitm.getHeight() / 0.5);
				return bitm;
			}
			// Strict bounds mean a width of exactly 1000 skips both branches and is quartered. A
			// 1500-wide image is halved to 750.
			if ((1000 < bitm.getWidth()) && (bitm.getWidth() < 2000)) {
				bitm = ImageTools.zoomBitmap(bitm, bitm.getWidth() / 2,
						bitm.getHeight() / 2);
				return bitm;
			}
			// 其他对此比例缩放
			bitm = ImageTools.zoomBitmap(bitm, bitm.getWidth() / 4,
					bitm.getHeight() / 4);
			return bitm;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 0 until a slot link is tapped. Values 100, 200 and 300 select slots 1 to 3 in saveFile.
	 */
	private int uploadCode = 0;

	public void saveFile(Bitmap bm) throws IOException {
		if (bm == null) {// 图片读取失败
			Toast.makeText(mActivity, "照片获取失败，请重新选择",
					Toast.LENGTH_LONG).show();
			return;
		}
		// The same PROJECT_NAME/image folder the camera writes to. Each slot has a fixed file
		// name, so a new pick for a slot overwrites its earlier file.
		String outPat = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ getString(R.string.PROJECT_NAME)
				+ "/image/";// 文件路径
		if (uploadCode == 100) {
			myfile = new File(outPat + "c_abc.png");
			file_map.put("0", myfile);
		}
		if (uploadCode == 200) {
			myfile = new File(outPat + "c_def.png");
			file_map.put("1", myfile);
		}
		if (uploadCode == 300) {
			myfile = new File(outPat + "c_ghi.png");
			file_map.put("2", myfile);
		}

		// Failure to create the file is ignored here. The stream opened next then fails and prints
		// its exception instead.
		if (!myfile.exists()) { // 创建
			try {
				myfile.createNewFile();
			} catch (IOException e) {
			}
		}
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(myfile));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
		try {
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 展示图片
		if (uploadCode == 100) {
			auth_imageview1.setImageBitmap(bm);
		}
		if (uploadCode == 200) {
			auth_imageview2.setImageBitmap(bm);
		}
		if (uploadCode == 300) {
			auth_imageview3.setImageBitmap(bm);
		}
	}


	/**
	 * Sends every field gathered in onCreate together with the three File objects from file_map.
	 * The NetTask calls the service, and the UiTask receives its string result or error.
	 */
	private void apply_submit() {

		final Map<String, Object> postValue = new HashMap<String, Object>();
		postValue.put("session_id", UserInfoContext.getSession_ID(mActivity));
		postValue.put("partner_type", partner_type);
		postValue.put("partner_name", partner_name);
		postValue.put("mobile", mobile);
		postValue.put("email", email);
		postValue.put("weixin", weixin);
		postValue.put("qq", qq);
		postValue.put("province", province);
		postValue.put("city", city);
		postValue.put("address", address);
		postValue.put("trade", trade);
		postValue.put("accountName", accountName);
		postValue.put("bankProvince", bankProvince);
		postValue.put("bankCity", bankCity);
		postValue.put("bankName", bankName);
		postValue.put("branchName", branchName);
		postValue.put("cardNo", cardNo);
		postValue.put("partner_file_1", file_map.get("0"));
		postValue.put("partner_file_2", file_map.get("1"));
		postValue.put("partner_file_3", file_map.get("2"));
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				return AigoAllicanceAllService.getInstance().new_partner_apply_submit(postValue);
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception error) {
				try {
					// Only a JSON reply whose code is "ok" opens PersonDdTipsActivity and closes
					// this screen. Any other reply, an empty result or a parse exception leaves
					// the user here with no message.
					if (!CkxTrans.isNull(result)) {
						Map mapJson = CkxTrans.getMap(result);				
						if ("ok".equals(mapJson.get("code").toString())) {
							Intent intent = new Intent(mActivity,
									PersonDdTipsActivity.class);
							startActivity(intent);
							finish();
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}, true);

	}

	

}
