/*
 * Binds each map of the order goods list to a recycled row, caching the row's views in a
 * ViewHolder tag. The price text depends on two numbers parsed from the map, the money price and
 * the points value. A row shows points only, money only or both.
 */
package com.valnofen.alliance.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.integrity.shop.R;

import java.util.List;
import java.util.Map;

/**
 * Goods rows of the order confirmation screen: image, name, attributes, price (money and/or
 * points) and quantity.
 */
public class MyorderGoodsAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<Map> list;
	private final ImageLoaderManager manager;

	public MyorderGoodsAdapter(Activity activity, List<Map> list) {
		this.inflater = LayoutInflater.from(activity);
		this.list = list;
		this.manager = new ImageLoaderManager(activity);
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflated rows keep their ViewHolder as tag, so recycled rows skip the findViewById
		// calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_home_order_goods_item, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.order_goods_img);
			holder.name = (TextView) convertView.findViewById(R.id.order_goods_name);
			holder.attr = (TextView) convertView.findViewById(R.id.order_goods_attr);
			holder.price = (TextView) convertView.findViewById(R.id.order_goods_price);
			holder.num = (TextView) convertView.findViewById(R.id.order_goods_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		// The "" + turns a missing key into the text "null", which is then passed as the image
		// URL.
		manager.setViewImage(holder.img, "" + map.get("img"), R.drawable.img_small_default);
		holder.name.setText("" + map.get("goods_name"));
		String attr = "" + map.get("goods_attr");
		holder.attr.setText(CkxTrans.isNull(attr) ? "" : attr);
		// 积分取 exchange_integral，没有时取 points
		Object pointsValue = map.get("exchange_integral") != null ? map.get("exchange_integral") : map.get("points");
		double price = toDouble("" + map.get("goods_price"));
		double points = toDouble("" + pointsValue);
		if (points != 0 && price == 0) {
			holder.price.setText(CkxTrans.dtostr(points) + " 积分");
		} else if (points == 0 && price != 0) {
			holder.price.setText("￥" + CkxTrans.dtostr(price));
		} else {
			holder.price.setText(CkxTrans.dtostr(points) + " 积分+￥" + CkxTrans.dtostr(price));
		}
		// goods_number is shown as given, prefixed with x.
		holder.num.setText("x" + map.get("goods_number"));
		return convertView;
	}

	private static double toDouble(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static class ViewHolder {
		ImageView img;
		TextView name, attr, price, num;
	}
}
