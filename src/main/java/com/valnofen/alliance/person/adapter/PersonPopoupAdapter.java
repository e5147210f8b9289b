/*
 * Shows one text row per map of the list and sends row clicks to a single listener as the row's
 * position.
 */
package com.valnofen.alliance.person.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.integrity.shop.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the personal page's menu popup, each showing "area_name"; a row click reports its
 * position.
 */
public class PersonPopoupAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<Map> list;
	private ItemElement3Listener listener;

	public PersonPopoupAdapter(Activity activity, List<Map> list) {
		this.inflater = LayoutInflater.from(activity);
		this.list = list;
	}

	public void setListener(ItemElement3Listener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// The list must be non-null, since getCount reads its size directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows skip inflation but look up their text view again on each bind.
			convertView = inflater.inflate(R.layout.person_popup_item, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.pop_item_text);
		// A missing area_name shows as the text "null".
		text.setText("" + list.get(position).get("area_name"));
		// A fresh listener per bind captures this call's position, so a recycled row reports the
		// row it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks before setListener are ignored.
				if (listener != null) {
					listener.delOnClick(position);
				}
			}
		});
		return convertView;
	}

	public interface ItemElement3Listener {
		void delOnClick(int position);
	}
}
