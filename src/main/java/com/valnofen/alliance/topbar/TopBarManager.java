/*
 * Wraps the three views of the shared top bar so screens can set the icons, the title and the
 * click handlers without looking up view ids themselves. The views are found once in the
 * constructor. Every later call is a direct setter on one of them, so the topbar view passed in
 * must contain all three ids.
 */
package com.valnofen.alliance.topbar;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.integrity.shop.R;

/**
 * Drives the shared top bar layout (topbar): left image, centre title and right image.
 */
public class TopBarManager {
	private final ImageView leftImg;
	private final ImageView rightImg;
	private final TextView title;

	public TopBarManager(View topbar, Activity activity) {
		leftImg = (ImageView) topbar.findViewById(R.id.topbar_left_img);
		rightImg = (ImageView) topbar.findViewById(R.id.topbar_right_img);
		title = (TextView) topbar.findViewById(R.id.topbar_title);
	}

	/** 设置左边图片 */
	public void setLeftImgBg(int res) {
		leftImg.setImageResource(res);
	}

	/** 设置右边图片 */
	public void setRightImgBg(int res) {
		rightImg.setImageResource(res);
	}

	/**
	 * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
	 */
	public void setRightImgVisibile(int visibility) {
		rightImg.setVisibility(visibility);
	}

	/** 设置标题 */
	public void setChannelText(String text) {
		title.setText(text);
	}

	/**
	 * The image views receive click listeners only through these setters. Until then, tapping them
	 * does nothing here.
	 */
	public void setLeftImgOnClickListener(OnClickListener listener) {
		leftImg.setOnClickListener(listener);
	}

	public void setRightImgOnClickListener(OnClickListener listener) {
		rightImg.setOnClickListener(listener);
	}
}
