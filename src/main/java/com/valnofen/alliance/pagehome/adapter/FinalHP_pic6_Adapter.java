/*
 * Fills a grid with ad images, each taken from the "ad_img" value of a map in the constructor's
 * list and loaded through an ImageLoaderManager the adapter creates. Cells are recycled through a
 * tagged ViewHolder. A tap on a cell's container reports its position to the listener when one was
 * set before binding.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.integrity.shop.R;

import java.util.List;
import java.util.Map;

public class FinalHP_pic6_Adapter extends BaseAdapter {
    private Context context ;
	private LayoutInflater flater ;
	/**
	 * Kept by reference; getCount and getView read it live.
	 */
	private List<Map> list ;
	private ImageLoaderManager manager ;
	private ItemOnClickChinaListener mListener ;
	public FinalHP_pic6_Adapter(Context mcontext, List<Map> mlist) {
		context = mcontext ;
		flater = LayoutInflater.from(context);
		this.list = mlist;
		manager = new ImageLoaderManager(context);
	}
	
	@Override
	public int getCount() {
		return list.size();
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
		ViewHolder holder = null ;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_homepage_final_pic6_gv_item, null);
			holder.goods_china_icon = (ImageView) convertView.findViewById(R.id.goods_china_icon);
			holder.china_layout = (LinearLayout) convertView.findViewById(R.id.china_layout);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map map = list.get(position);
		String ad_img = ""+map.get("ad_img");
		// A missing "ad_img" arrives as the text "null" and is still handed to the loader; only an
		// empty value sets the small default drawable directly.
		if(!"".equals(ad_img)){
			manager.setViewImage(holder.goods_china_icon, ad_img, R.drawable.img_small_default);
		}else {
			holder.goods_china_icon.setImageResource(R.drawable.img_small_default);
		}
		
		if (mListener != null) {
			// The listener is replaced on every bind so a recycled cell reports the position it
			// currently shows.
			holder.china_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.ItemOnClick(position);
				}
			});
		}
		return convertView;
	}
	public void setItemOnclick(ItemOnClickChinaListener itemListener) {
		this.mListener = itemListener ;
	}
	public interface ItemOnClickChinaListener{
		public void ItemOnClick(int position);
	}
	public class ViewHolder {
		 ImageView goods_china_icon;
		 LinearLayout china_layout ;
	}
}
