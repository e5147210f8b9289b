/*
 * Runs each of five tab screens as a local activity and shows the chosen tab's window in
 * main_container. Both onClick, which reads the index from the clicked view's tag, and direct
 * turnTargetView calls mark the bottom bar first and then swap the content. The shared popup is
 * dismissed on every switch.
 */
package com.valnofen.alliance;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.valnofen.alliance.pagehome.views.FinalHomePageActivity;
import com.valnofen.alliance.person.views.PersonActivity;
import com.valnofen.alliance.person.views.cxh.CXHGoodsListActivity;
import com.valnofen.alliance.person.views.gch.cxd.CXDOpenShopActivity;
import com.valnofen.alliance.person.views.gch.cxd.IntegrityHomeActivity;
import com.valnofen.alliance.topbar.BottomBarManager;
import com.valnofen.alliance.util.UserInfoContext;
import com.integrity.shop.R;

/**
 * Launcher host: a bottom bar of five tabs whose activities run inside this ActivityGroup, so
 * getParent() in a tab is this MainActivity.
 */
public class MainActivity extends ActivityGroup implements View.OnClickListener {
	/** The personal page's menu popup, shared so that any screen can dismiss it. */
	public static PopupWindow sp_popupwindow;
	public BottomBarManager mBottomBarManager;
	/**
	 * The array index is the tab number used by the tags, selectMenu and turnTargetView; a number
	 * outside 0 to 4 throws.
	 */
	private static final Class<?>[] TABS = { FinalHomePageActivity.class, IntegrityHomeActivity.class,
			PersonActivity.class, CXDOpenShopActivity.class, CXHGoodsListActivity.class };
	private FrameLayout mainContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mainContainer = (FrameLayout) findViewById(R.id.main_container);
		mBottomBarManager = new BottomBarManager(findViewById(R.id.bottom_bar), this);
		UserInfoContext.setUserInfoForm(this, "refresh_my", true);
		// The bar highlight and the content both start on tab 0. This comes after mainContainer is
		// set, which turnTargetView needs.
		mBottomBarManager.selectMenu(0);
		turnTargetView(0);
	}

	/** Tab clicks: the tab's index is its tag. */
	@Override
	public void onClick(View v) {
		int n = (Integer) v.getTag();
		mBottomBarManager.selectMenu(n);
		turnTargetView(n);
	}

	/** Shows tab n's activity as the only content of main_container. */
	public void turnTargetView(int n) {
		if (sp_popupwindow != null && sp_popupwindow.isShowing()) {
			sp_popupwindow.dismiss();
		}
		Intent intent = new Intent(this, TABS[n]);
		// Keyed by "tab" + n, so each tab keeps one id in the local activity manager.
		View decor = getLocalActivityManager().startActivity("tab" + n, intent).getDecorView();
		// The container is emptied so only the chosen tab shows. The decor is then detached from
		// any other parent, since addView throws for a view that already has one.
		mainContainer.removeAllViews();
		if (decor.getParent() != null) {
			((ViewGroup) decor.getParent()).removeView(decor);
		}
		mainContainer.addView(decor, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Gives focus to the new tab's content so its views get key events.
		decor.requestFocus();
	}
}
