/*
 * Tests PersonDdCompanyApproveActivity, which fills three document slots with images, scales them,
 * saves them as files and posts the partner application. pick answers a slot's gallery request
 * with a file Uri, and png hints the size Robolectric's bitmap shadow reports for it, so the
 * screen's scaling shows in the bitmap size. The first test walks an unreadable image, an
 * incomplete submit and a full submit that the server records; the second restores the screen from
 * saved state and delivers a camera result.
 */
package com.valnofen.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.integrity.shop.R;
import com.valnofen.alliance.person.views.PersonDdCompanyApproveActivity;
import com.valnofen.alliance.person.views.PersonDdTipsActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.UserInfoContext;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Company partner approval: three picked images fill the slots; two refuse to submit, three post the application. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // MediaStore.Images.Media.getBitmap honours size hints only here
public class PartnerApproveTest extends ShopTestSupport {
	@Test
	public void picksScaleSaveAndSubmit() throws Exception {
		login("13900000002", "xyz789");
		// The screen saves images under external storage, which must report mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent in = new Intent(app, PersonDdCompanyApproveActivity.class).putExtra("partner_type", "2")
				.putExtra("partner_name", "李四商行").putExtra("cardNo", "6222");
		Activity a = Robolectric.buildActivity(PersonDdCompanyApproveActivity.class, in).setup().get();
		// A 0×0 hint makes the image unreadable, so the slot stays empty and a toast asks for
		// another pick.
		pick(a, R.id.upload_tv1, png(0, 0)); // an image that cannot be read
		assertEquals("照片获取失败，请重新选择", ShadowToast.getTextOfLatestToast());
		pick(a, R.id.upload_tv1, png(40, 30));
		pick(a, R.id.upload_tv2, png(1200, 8));
		// With only two slots filled, submit shows the required-fields dialog instead of posting.
		a.findViewById(R.id.apply_for_approve_btn).performClick();
		TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content_msg);
		assertEquals("请填全必填项再提交", msg.getText().toString());
		pick(a, R.id.upload_tv3, png(40, 30));

		// Only the width picks the factor: 1200×8 is halved even though it is 8 tall.
		assertSize(a, R.id.auth_imageview1, 80, 60); // under 1000 wide: doubled
		assertSize(a, R.id.auth_imageview2, 600, 4); // 1000..2000: halved
		// Each slot saves under its own name in the project's image folder, and all three files
		// must have content.
		File dir = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.PROJECT_NAME) + "/image");
		for (String name : new String[] { "c_abc.png", "c_def.png", "c_ghi.png" }) {
			assertTrue(name, new File(dir, name).length() > 0);
		}

		a.findViewById(R.id.apply_for_approve_btn).performClick();
		waitFor(a::isFinishing);
		assertEquals(PersonDdTipsActivity.class.getName(), nextStarted().getComponent().getClassName());
		// new_my_show returns a map whose data field is parsed again to reach the profile;
		// partner_ischeck 0 marks the application as waiting.
		Map data = CkxTrans.getMap("" + CkxTrans.getMap(AigoAllicanceAllService.getInstance()
				.new_my_show(UserInfoContext.getSession_ID(app))).get("data"));
		assertEquals("0", data.get("partner_ischeck"));
		// The server's applications map, keyed by account, holds the posted JSON; partner_file_3
		// names the third slot's saved file.
		JSONObject sent = ((Map<String, JSONObject>) ReflectionHelpers.getField(server, "applications")).get("13900000002");
		assertEquals("李四商行", sent.getString("partner_name"));
		assertEquals("6222", sent.getString("cardNo"));
		assertEquals("c_ghi.png", sent.getJSONObject("partner_file_3").getString("name"));
	}

	/** The camera's photo still fills its slot when the app's process was killed while the camera was in front. */
	@Test
	public void cameraShotAfterProcessRestart() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<PersonDdCompanyApproveActivity> before = Robolectric.buildActivity(PersonDdCompanyApproveActivity.class).setup();
		before.get().findViewById(R.id.upload_tv3).performClick();
		// where the camera button has the photo written (Robolectric has no media provider for its camera Intent)
		String shot = Environment.getExternalStorageDirectory() + "/" + app.getString(R.string.PROJECT_NAME) + "/image/shot.png";
		// photopath is the field the screen reads when the camera returns.
		ReflectionHelpers.setField(before.get(), "photopath", shot);
		// The hint makes decoding the shot yield 40×30, so doubling gives 80×60.
		ShadowBitmapFactory.provideWidthAndHeightHints(Uri.fromFile(new File(shot)), 40, 30);
		Bundle saved = new Bundle();
		// The saved bundle must carry photopath, since the new activity is created from it as
		// after a process death.
		before.pause().saveInstanceState(saved).stop();
		Activity a = Robolectric.buildActivity(PersonDdCompanyApproveActivity.class).setup(saved).get();
		// Request code 7 is the camera request, 8 being the gallery one in pick; null data matches
		// a camera that writes to a given path. The new instance has no pending request, so
		// onActivityResult is called by reflection.
		ReflectionHelpers.callInstanceMethod(a, "onActivityResult", ClassParameter.from(int.class, 7),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
		assertSize(a, R.id.auth_imageview3, 80, 60);
	}

	/** Taps the slot, then the dialog's gallery button, and answers the pick with the image. */
	private static void pick(Activity a, int slot, Uri image) {
		a.findViewById(slot).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.camera_btn).performClick();
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		// 8 is the gallery request code.
		assertEquals(8, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
	}

	/** A picked image's Uri; Robolectric's MediaStore.Images.Media.getBitmap gives it the size hinted here. */
	private static Uri png(int w, int h) {
		// The Uri encodes the size so each size gets its own hint; two calls with the same size
		// share one Uri.
		Uri uri = Uri.parse("file:///sdcard/DCIM/pick" + w + "x" + h + ".png");
		ShadowBitmapFactory.provideWidthAndHeightHints(uri, w, h);
		return uri;
	}

	private static void assertSize(Activity a, int id, int w, int h) {
		BitmapDrawable d = (BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable();
		// Comparing a "w×h" string reports both sides in one failure message.
		assertEquals(w + "x" + h, d.getBitmap().getWidth() + "x" + d.getBitmap().getHeight());
	}
}
