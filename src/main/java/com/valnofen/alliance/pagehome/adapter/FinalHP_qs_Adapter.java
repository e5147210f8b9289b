/*
 * Reuses the parent adapter unchanged, adding only its own listener type.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Brand grid of the home page: the same ad image rows as FinalHP_pic6_Adapter.
 */
public class FinalHP_qs_Adapter extends FinalHP_pic6_Adapter {

	public FinalHP_qs_Adapter(Context context, List<Map> list) {
		super(context, list);
	}

	/**
	 * Takes only the Qs listener, which extends the parent's listener, and hands it to the parent.
	 */
	public void setItemOnclick(ItemOnClickQsListener itemListener) {
		super.setItemOnclick(itemListener);
	}

	public interface ItemOnClickQsListener extends FinalHP_pic6_Adapter.ItemOnClickChinaListener {
	}
}
