/*
 * Builds the photo-source picker dialog used wherever a screen lets the user choose an image.
 */
package com.valnofen.alliance.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;

import com.integrity.shop.R;

import java.io.File;

/** Dialogs shared by several screens. */
public class DialogUtil {

	/**
	 * Bottom dialog to pick a picture: camera_btn (gallery), photo_btn (camera), cancel_btn, all
	 * reporting to listener. Also creates external storage/PROJECT_NAME/image/, where the callers
	 * save pictures and camera shots.
	 */
	public static Dialog getheadPortrait(Activity activity, View.OnClickListener listener) {
		// The result of mkdirs is ignored, so a folder that already exists or cannot be created
		// does not stop the dialog.
		new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.PROJECT_NAME) + "/image").mkdirs();
		Dialog dialog = new Dialog(activity, R.style.myYYDialogTheme);
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_photo_select, null);
		view.findViewById(R.id.camera_btn).setOnClickListener(listener);
		view.findViewById(R.id.photo_btn).setOnClickListener(listener);
		view.findViewById(R.id.cancel_btn).setOnClickListener(listener);
		// All three buttons share the one listener. The caller tells them apart by view id and
		// must call show and dismiss itself.
		dialog.setContentView(view);
		// Places the dialog window at the bottom of the screen.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		return dialog;
	}
}
