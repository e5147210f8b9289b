/*
 * Fills a grid with category product cells showing a name, an image, a price and, only when it is
 * positive, a second amount from "shop_out_ret" followed by 元. Both amounts are parsed from their
 * map text, passed through CkxTrans.dtostr and split at the decimal point. The price's integer
 * part is drawn large, and the fraction of either amount is drawn small. The screen width is
 * measured once in the constructor, and each bind sizes the icon container to a half-width square.
 * Images load through an ImageLoaderManager owned by the adapter, and this adapter offers no click
 * listener.
 */
package com.valnofen.alliance.pagehome.adapter;

import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.imageloder.ImageLoaderManager;
import com.valnofen.alliance.util.CkxTrans;
import com.integrity.shop.R;

import java.util.List;
import java.util.Map;

public class FinalHP_cat_Adapter extends BaseAdapter {
    private Context context ;
	private LayoutInflater minflater ;
	ImageLoaderManager manager ;
	private List<Map> mlist ;
	private int normalItemWith;
	
	public FinalHP_cat_Adapter(Context context, List<Map> mlist) {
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
			convertView = minflater.inflate(R.layout.aaigo_activity_homepage_final_cat_item, null);
			myView.goodsIcon = (ImageView) convertView.findViewById(R.id.recom_item_icon);
			myView.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
			myView.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
			myView.tv_shop_out_ret = (TextView) convertView.findViewById(R.id.tv_shop_out_ret);
			myView.recom_item_info_layout = (LinearLayout)convertView.findViewById(R.id.recom_item_info_layout);
			myView.linear_shop_out_ret = (LinearLayout)convertView.findViewById(R.id.linear_shop_out_ret);
			myView.icon_layout = (RelativeLayout)convertView.findViewById(R.id.icon_layout);
			convertView.setTag(myView);
		}else {
			myView = (ViewHolder) convertView.getTag();
		}
		
		Map map = mlist.get(position);
		myView.goodsName.setText(""+map.get("goods_name"));
		String price = ""+map.get("price");
		String shop_out_ret = ""+map.get("shop_out_ret");
		// Zero is the fallback for both amounts, so an unparsable price is shown as zero and an
		// unparsable shop_out_ret hides its row.
		double d_price = 0;
		double d_shop_out_ret = 0;
		// Each value is parsed on its own; one that is not a number (a missing shop_out_ret is the
		// text "null") becomes 0 and leaves the other as it is.
		try {
			d_price = Double.valueOf(price);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			d_price = 0;
		}
		try {
			d_shop_out_ret = Double.valueOf(shop_out_ret);
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
			d_shop_out_ret = 0;
		}
		
		String ok_d_price = CkxTrans.dtostr(d_price);
		// Indexing [1] relies on dtostr returning text with a decimal point. Example: if dtostr
		// gives "8.90", 8 is wrapped in big and 90 in small.
		String[]split_ok_d_price = ok_d_price.split("\\.");
		myView.goods_price.setText(Html.fromHtml("<small>￥</small><big>"+ split_ok_d_price[0]+"</big>.<small>"+split_ok_d_price[1]+"</small>"));
		String ok_d_shop_out_ret = CkxTrans.dtostr(d_shop_out_ret);
		String[] split_ok_d_shop_out_ret = ok_d_shop_out_ret.split("\\.");
		// Only a strictly positive amount shows the row; zero, negative or unparsable values hide
		// it. Setting visibility in both branches keeps a recycled cell from carrying an earlier
		// state.
		if (d_shop_out_ret > 0) {
			myView.linear_shop_out_ret.setVisibility(View.VISIBLE);
			myView.tv_shop_out_ret.setText(Html.fromHtml("<font>"+split_ok_d_shop_out_ret[0]+".<small>"+split_ok_d_shop_out_ret[1]+"</small>元</font>"));
		}else {
			myView.linear_shop_out_ret.setVisibility(View.GONE);
		}
		// Example: on a 1080-pixel-wide screen the icon container becomes 540 by 540.
		ViewGroup.LayoutParams para = myView.icon_layout .getLayoutParams() ;
		para.height = normalItemWith/2;
		para.width = normalItemWith/2;
		myView.icon_layout .setLayoutParams(para);
		String imageUrl = ""+map.get("img");
		// When CkxTrans.isNull accepts the URL text, the default drawable is set directly instead
		// of starting a load.
		if (!CkxTrans.isNull(imageUrl)) {
			manager.setViewImage(myView.goodsIcon, imageUrl, R.drawable.img_default);
		}else {
			myView.goodsIcon.setImageResource(R.drawable.img_default);
		}
		return convertView;
	}
	
	public class ViewHolder {
		private ImageView goodsIcon;
		private TextView goodsName;
		private TextView goods_price;
		LinearLayout recom_item_info_layout;
		public TextView tv_shop_out_ret;
		public LinearLayout linear_shop_out_ret;
		public RelativeLayout icon_layout;
	}
}
