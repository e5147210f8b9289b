package com.valnofen.alliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.integrity.shop.R;
import com.valnofen.alliance.pagehome.views.FinalHomePageActivity;
import com.valnofen.alliance.person.views.gch.cxd.IntegrityHomeActivity;
import com.valnofen.alliance.util.UserInfoContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts on the home tab, and the home page's integrity entry switches the host to tab 1. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ShopTestSupport {
	@Test
	public void startsOnHomeAndIntegrityEntrySwitchesToTab1() {
		assertTrue(app instanceof AigoApplication);
		UserInfoContext.setUserInfoForm(app, "aigo_id", "10001");
		MainActivity main = startMain();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof FinalHomePageActivity);
		assertTrue(main.findViewById(R.id.tab_0).isSelected());

		tab(main, 0).findViewById(R.id.ll_integrity_home).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof IntegrityHomeActivity);
		assertTrue(main.findViewById(R.id.tab_1).isSelected());
		assertEquals(main, tab(main, 1).getParent());
	}
}
