/*
 * Feeds a ListView of popup tip rows from a caller-supplied list of maps. Each row shows its map's
 * "txt" value as text and loads its "img" value through the ImageLoaderManager handed in by the
 * caller. Rows are recycled through a tagged ViewHolder. When a listener has been set, tapping a
 * row's container reports that row's position through delOnClick.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.integrity.shop.R;

import java.util.ArrayList;
import java.util.Map;

public class AigoPopAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater flater ;
	/**
	 * Held by reference, not copied, so the caller's later changes show up only after the adapter
	 * is told its data changed.
	 */
	ArrayList<Map<String, Object>> publiczoneItem;
	ImageLoaderManager manager ;
	ItemElementListener mListener;
	
    public AigoPopAdapter(Context mcontext, ArrayList<Map<String, Object>> publiczoneItem, ImageLoaderManager manager) {
		context = mcontext ;
		flater = LayoutInflater.from(context);
		this.publiczoneItem = publiczoneItem;
		this.manager = manager;
	}
	
	@Override
	public int getCount() {
		return publiczoneItem.size();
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.aaigo_activity_pop_tips_item, null);

			holder.baidumap_list_search_tv = (LinearLayout) convertView.findViewById(R.id.baidumap_list_search_tv);
			holder.baidumap_list = (TextView) convertView.findViewById(R.id.baidumap_list);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		} else {
			// A recycled row keeps its views and tag; everything below rewrites their contents for
			// the new position.
			holder = (ViewHolder) convertView.getTag();
		}

		Map map = publiczoneItem.get(position);
		holder.baidumap_list.setText("" + map.get("txt"));
		manager.setViewImage(holder.imageView1, "" + map.get("img"), R.drawable.img_small_default);
		
        if(mListener != null){
        	// A new click listener is set on each bind so a recycled row reports its current
        	// position, not the one it was first built for.
        	holder.baidumap_list_search_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.delOnClick(position);
				}
			});
        	
        }
		return convertView;
	}

	private class ViewHolder {
		LinearLayout baidumap_list_search_tv;
		TextView baidumap_list;
		ImageView imageView1;
	}

   public void setListener(ItemElementListener listener){
	   this.mListener = listener;
   }
	public interface ItemElementListener{
		void delOnClick(int position);
	}
}
