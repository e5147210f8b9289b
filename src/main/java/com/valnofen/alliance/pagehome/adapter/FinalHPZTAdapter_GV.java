/*
 * Fills a grid with product cells that show a name, a price text and a rounded image loaded
 * through an ImageLoaderManager the adapter creates for itself. The screen width is measured once
 * in the constructor, and every bind sizes the icon's container to a square half that wide. A
 * click on a cell's info area is passed to the listener as the cell's position, but only when the
 * listener was set before the cell was bound.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.rounded.RoundedImageView;
import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.integrity.shop.R;

import java.util.List;
import java.util.Map;

public class FinalHPZTAdapter_GV extends BaseAdapter {
    private Context context ;
	private LayoutInflater minflater ;
	ImageLoaderManager manager ;
	private ItemOnClickAigoRecomgvListener mlistener ;
	private List<Map> mlist ;
	/**
	 * Screen width in pixels, taken once at construction.
	 */
	private int normalItemWith;
	public FinalHPZTAdapter_GV(Context context, List<Map> mlist) {
		this.context = context ;
		this.mlist = mlist ;
		minflater = LayoutInflater.from(context);
		manager = new ImageLoaderManager(context);
		WindowManager wManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wManager.getDefaultDisplay().getMetrics(outMetrics);
		normalItemWith = outMetrics.widthPixels;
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
		if (convertView == null) {
			myView = new ViewHolder();
			convertView = minflater.inflate(R.layout.aaigo_activity_homepage_final_zt_gv_item, null);
			myView.goodsIcon = (RoundedImageView) convertView.findViewById(R.id.recom_item_icon);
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
		myView.goods_price.setText(""+mlist.get(position).get("shows"));
		String imageUrl = ""+map.get("img");
		// The container, not the image, is resized: on a 720-pixel-wide screen each cell's icon
		// area is 360 by 360.
		ViewGroup.LayoutParams para = myView.icon_layout .getLayoutParams() ;
		para.height = normalItemWith/2;
		para.width = normalItemWith/2;
		myView.icon_layout .setLayoutParams(para);
		// Because of the string concatenation, a missing "img" becomes the text "null" and is
		// passed to the loader. The default drawable is set directly only when the stored value's
		// text is empty.
		if(!"".equals(imageUrl)){
			manager.setViewImage(myView.goodsIcon, imageUrl, R.drawable.img_default);
		}else {
			myView.goodsIcon.setImageResource(R.drawable.img_default);
		}
		if (mlistener != null) {
			// Rebinding sets a fresh listener so a recycled cell reports the position it now
			// shows.
			myView.recom_item_info_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mlistener.ItemOnClick(position);
				}
			});
		}
		return convertView;
	}
	public void setItemOnclick(ItemOnClickAigoRecomgvListener itemListener) {
		this.mlistener = itemListener ;
	}
	public interface ItemOnClickAigoRecomgvListener{
		public void ItemOnClick(int position);
	}
	public class ViewHolder {
		private RoundedImageView goodsIcon;
		private TextView goodsName;
		private TextView goodsPointNum;
		private TextView goods_price;
		RelativeLayout recom_item_info_layout;
		public RelativeLayout icon_layout;
	}
}
