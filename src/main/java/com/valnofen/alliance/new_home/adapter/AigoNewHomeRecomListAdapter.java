/*
 * Binds product maps into RecyclerView rows, each showing a name, a price text and a network
 * image. The static TopicActivity.show_type flag picks the layout: grid items when true, list
 * items otherwise. In grid mode onBind also resizes the icon to a square half the screen width.
 * Images go through one Volley ImageLoader per adapter, built lazily in onCreate over a
 * byte-bounded LRU BitmapCache. So onCreate must run before any onBind that loads images, and
 * RecyclerView's create-then-bind order provides that.
 */
package com.valnofen.alliance.new_home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.alliance.home.views.TopicActivity;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.integrity.shop.R;

import java.util.Map;

public class AigoNewHomeRecomListAdapter extends BaseRecyclerAdapter<Map> {
    private ImageLoader mImageLoader;
    /**
     * Screen width in pixels, refreshed on every onCreate and read by onBind to size grid icons.
     */
    private int normalItemWith;
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = null;
        // The flag is read here to pick the layout and again in onBind for sizing, so both calls
        // agree on the mode only while the flag stays unchanged.
        if(TopicActivity.show_type){
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_home_recom_list_gv_item, parent, false);
        }else {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_home_recom_list_item, parent, false);
        }
        // The first onCreate builds the queue and cache; later holders share that loader.
        if (mImageLoader == null) {
            RequestQueue mQueue = Volley.newRequestQueue(parent.getContext());
            mImageLoader = new ImageLoader(mQueue, new BitmapCache());
        }
        WindowManager wManager = (WindowManager)parent.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(outMetrics);
        // Example: on a 1080-pixel-wide display this stores 1080, and grid icons become 540 by
        // 540.
        normalItemWith = outMetrics.widthPixels;
        return new MyHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, Map data) {
        // Only MyHolder rows are filled; any other holder type is left as it is.
        if(viewHolder instanceof MyHolder){
            ((MyHolder) viewHolder).goodsName.setText(""+data.get("goods_name"));
            ((MyHolder) viewHolder).goodsPointNum.setVisibility(View.GONE);
            ((MyHolder) viewHolder).goods_price.setText(""+data.get("shows"));
            if(TopicActivity.show_type){
                // The cast requires the grid item's icon to have a RelativeLayout as its direct
                // parent.
                RelativeLayout.LayoutParams para =(RelativeLayout.LayoutParams) ((MyHolder) viewHolder).goodsIcon.getLayoutParams() ;
                para.height = normalItemWith/2;
                para.width = normalItemWith/2;
                ((MyHolder) viewHolder).goodsIcon.setLayoutParams(para);
            }
            // Concatenating with an empty string turns a missing "img" entry into the text "null"
            // rather than a null reference. The default and error drawables are set before the URL
            // so that both a pending load and a failed load show the placeholder.
            String imageUrl = ""+data.get("img");
            ((MyHolder) viewHolder).goodsIcon.setDefaultImageResId(R.drawable.img_default);
            ((MyHolder) viewHolder).goodsIcon.setErrorImageResId(R.drawable.img_default);
            ((MyHolder) viewHolder).goodsIcon.setImageUrl(imageUrl, mImageLoader);
        }
    }

    /**
     * Volley's ImageLoader looks up decoded bitmaps here by cache key before requesting them and
     * stores them after decoding, so repeated rows skip the network.
     */
    public class BitmapCache implements ImageLoader.ImageCache {

        private LruCache<String, Bitmap> mCache;

        public BitmapCache() {
            // The limit is in bytes, matching sizeOf: 10 x 1024 x 1024 = 10,485,760. That fits
            // about ten 500 by 500 ARGB_8888 bitmaps (2,000 row bytes x 500 rows = 1,000,000 each)
            // before the least recently used one is evicted.
            int maxSize = 10 * 1024 * 1024;
            mCache = new LruCache<String, Bitmap>(maxSize) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getRowBytes() * value.getHeight();
                }

            };
        }

        @Override
        public Bitmap getBitmap(String url) {
            return mCache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            mCache.put(url, bitmap);
        }

    }
    class MyHolder extends Holder {
        private NetworkImageView goodsIcon;
        private TextView goodsName;
        private TextView goodsPointNum;
        private TextView goods_price;
        private RelativeLayout recom_item_info_layout;
        public MyHolder(View itemView) {
            super(itemView);
            goodsIcon = (NetworkImageView) itemView.findViewById(R.id.recom_item_icon);
            goodsName = (TextView) itemView.findViewById(R.id.goods_name);
            // Always hidden in onBind; the visible price text goes into goods_price.
            goodsPointNum = (TextView) itemView.findViewById(R.id.goods_point_num);
            goods_price = (TextView) itemView.findViewById(R.id.goods_price);
            recom_item_info_layout = (RelativeLayout)itemView.findViewById(R.id.recom_item_info_layout);
        }
    }
}
