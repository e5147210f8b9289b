/*
 * Fills a list with product rows showing a name, a formatted price and a Volley NetworkImageView
 * image. The price text from "shows" is parsed to a number, passed through CkxTrans.dtostr and
 * split at the decimal point so the part after it is drawn smaller. Any failure along that path
 * falls back to the raw text. Row clicks reach the listener as positions, and setData swaps the
 * backing list and redraws.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.util.BitmapCache;
import com.valnofen.alliance.util.CkxTrans;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.integrity.shop.R;

import java.util.List;
import java.util.Map;

/**
 * List adapter that loads images with Volley's NetworkImageView. All instances share one
 * request queue and cache.
 */
public class FinalHPZTAdapter_LV extends BaseAdapter {
    private Context context ;
	private LayoutInflater minflater ;
	/**
	 * Static, so the first constructor creates it with that call's context, and every later
	 * instance reuses it whatever context it is given.
	 */
	private static ImageLoader mImageLoader ;
	private ItemOnClickAigoRecomListener mlistener ;
	private List<Map> mlist ;
	public FinalHPZTAdapter_LV(Context context, List<Map> mlist) {
		this.context = context ;
		this.mlist = mlist ;
		minflater = LayoutInflater.from(context);
		if (mImageLoader == null) {
			RequestQueue mQueue = Volley.newRequestQueue(context);
			mImageLoader = new ImageLoader(mQueue, new BitmapCache());
		}
	}
	
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder myView ;
		if(convertView == null){
			myView = new ViewHolder();
			convertView = minflater.inflate(R.layout.aaigo_activity_homepage_final_zt_lv_item, null);
			myView.goodsIcon = (NetworkImageView) convertView.findViewById(R.id.recom_item_icon);
			myView.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
			myView.goodsPointNum = (TextView) convertView.findViewById(R.id.goods_point_num);
			myView.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
			myView.recom_item_info_layout = (RelativeLayout)convertView.findViewById(R.id.recom_item_info_layout);
			myView.icon_layout = (RelativeLayout)convertView.findViewById(R.id.icon_layout);
			convertView.setTag(myView);
		}else {
			myView = (ViewHolder) convertView.getTag();
		}
		Map map = mlist.get(position);
		myView.goodsName.setText(""+map.get("goods_name"));
		myView.goodsPointNum.setVisibility(View.GONE);
		String show = ""+map.get("shows");

		// Drop the leading currency sign and render the price with a smaller fractional part
		try {
			// An empty string throws here. A missing value (the text "null") becomes "ull" and
			// fails to parse. Both cases land in the catch and show the raw text.
			String new_show = show.substring(1,show.length());
			double d_new_show = Double.valueOf(new_show);
			String ok_d_price = CkxTrans.dtostr(d_new_show);
			// Indexing [1] below needs dtostr's output to contain a dot; without one the index
			// throws and the catch shows the raw text. Example: if dtostr gives "12.50", 12 is
			// drawn at normal size and 50 small.
			String[] split_ok_d_price = ok_d_price.split("\\.");
			myView.goods_price.setText(Html.fromHtml("<small>￥</small><font>"+split_ok_d_price[0]+".<small>"+split_ok_d_price[1]+"</small></font>"));
		}catch (Exception e){
			e.printStackTrace();
			myView.goods_price.setText(show);
		}

		String imageUrl = ""+mlist.get(position).get("img");
		// Placeholders are set before the URL so the row shows the default image while loading and
		// if the load fails.
		myView.goodsIcon.setDefaultImageResId(R.drawable.img_default);
		myView.goodsIcon.setErrorImageResId(R.drawable.img_default);
		myView.goodsIcon.setImageUrl(imageUrl, mImageLoader);
		if (mlistener != null) {
			myView.recom_item_info_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mlistener.ItemOnClick(position);
				}
			});
		}
		return convertView;
	}
	public void setItemOnclick(ItemOnClickAigoRecomListener itemListener) {
		this.mlistener = itemListener ;
	}
	public interface ItemOnClickAigoRecomListener{
		public void ItemOnClick(int position);
	}
	
	public class ViewHolder {
		private NetworkImageView goodsIcon;
		private TextView goodsName;
		private TextView goodsPointNum;
		private TextView goods_price;
		RelativeLayout recom_item_info_layout;
		public RelativeLayout icon_layout;
	}
	
	/**
	 * Replaces the reference rather than copying it, then asks the list view to redraw with the
	 * new items.
	 */
	public void setData(List<Map> datas){
		this.mlist = datas ;
		notifyDataSetChanged();
	}
}
