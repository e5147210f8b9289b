/*
 * Shows an order confirmation screen with the goods being bought, their combined money and points
 * total, and a delivery address, then passes the order on to MyOrderSureActivity. The "type" extra
 * picks the source of the goods. With 0, the cart is fetched from the server and filtered down to
 * the ids in "goods_ids". With any other value, one item is built from the intent extras. Totals
 * build up in the totalPrice and totalPoint fields, while the address list and the selected index
 * live in data_list and mposition. Tapping the address row opens CollectAddressActivity, and a
 * returned index reloads the address list. Commit requires a non-empty address list.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.BaseActivity;
import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.home.adapter.MyorderGoodsAdapter;
import com.valnofen.alliance.home.entity.ListMapEntity;
import com.valnofen.alliance.home.entity.OrderInfoEntity;
import com.valnofen.alliance.person.views.address.CollectAddressActivity;
import com.valnofen.alliance.service.AigoAllicanceAllService;
import com.valnofen.alliance.topbar.TopBarManager;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.MyMap;
import com.valnofen.alliance.util.UserInfoContext;
import com.integrity.shop.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click listener for the commit button and the address row, so onClick
 * dispatches on the view id.
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener, Serializable {

    private Activity mActivity;
    private TopBarManager mTopBarManager;
    private NoScrollListView order_list;
    private MyorderGoodsAdapter goodsListAdapter;
    private OrderInfoEntity orderinfo;
    /**
     * Used only in the single-item flow: it holds one map built from intent extras, and that map's
     * goods_id is reused on commit.
     */
    private ArrayList<Map> goodslist;
    /**
     * Holds the sum of price × quantity over every shown item; it starts at 0 and is only ever
     * added to, so it assumes one loading pass per screen.
     */
    private double totalPrice = 0;
    private TextView userName;
    private TextView userPhone;
    private TextView addrssCon;
    private TextView orderCMoney;
    private EditText orderRemark;
    private TextView orderRemarkSum;
    private TextView commitOrderTv;
    private RelativeLayout addressInfo;
    private String goodsImg;
    private String goodsName;
    private String goodsPrice;
    private String goodsNum;
    private ImageView userIcon;
    private ImageView phoneIcon;
    private String consignee;
    private String tel;
    private String province;
    private String city;
    private String district;
    private String address;
    private String postscript;
    private ListMapEntity listMap;
    /**
     * Holds the comma-separated goods ids from the intent in the cart flow; they filter the cart
     * response and are forwarded unchanged on commit.
     */
    private String goods_ids;
    /**
     * Collects the cart items that survive the id filter; items are appended and never cleared, so
     * repeated loads would duplicate rows and totals.
     */
    private List<Map> mlist = new ArrayList<Map>();
    /**
     * Holds the address list from the last applied address response; it stays null until one
     * arrives, which is why commit checks it.
     */
    private List<Map> data_list;
    /**
     * Indexes into data_list for the address shown and submitted; it starts at 0 and is updated
     * only when an address response is applied.
     */
    private int mposition = 0;
    /**
     * Holds the sum of points × quantity, built up alongside totalPrice and read together with it
     * to choose the display format.
     */
    private double totalPoint = 0;

    //区分来源：0是购物车跳转，其他是从Intent传入的单个商品
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_order);
        mActivity = this;
        // Falls back to 0 when the extra is missing, so a plain intent takes the cart path.
        type = getIntent().getIntExtra("type", 0);
        initUI();
        initTopBar();
        if (type == 0) {
            goods_ids = getIntent().getStringExtra("goods_ids");
            new_cart_list_by_dealer();
        } else {
            String img = getIntent().getStringExtra("img");
            String goods_name = getIntent().getStringExtra("goods_name");
            String goods_price = getIntent().getStringExtra("goods_price");
            String exchange_integral = getIntent().getStringExtra("exchange_integral");
            String goods_number = getIntent().getStringExtra("goods_number");
            String goods_attr = getIntent().getStringExtra("goods_attr");
            String goods_id = getIntent().getStringExtra("goods_id");
            // Wraps the extras into a one-row list so the same adapter that renders cart items can
            // show the single item.
            goodslist = new ArrayList<Map>();
            Map mMap = new HashMap();
            mMap.put("img", img);
            mMap.put("goods_name", goods_name);
            mMap.put("goods_price", goods_price);
            mMap.put("exchange_integral", exchange_integral);
            mMap.put("goods_number", goods_number);
            mMap.put("goods_attr", goods_attr);
            mMap.put("goods_id", goods_id);
            goodslist.add(mMap);
            goodsListAdapter = new MyorderGoodsAdapter(mActivity, goodslist);
            order_list.setAdapter(goodsListAdapter);
            try {// 总价等于单价乘以件数
                // For example, price "12.5", quantity "2" and exchange_integral "0" give
                // totalPrice 25 and totalPoint 0, which selects the money-only format below.
                totalPrice += Double.valueOf(goods_price) * Double.valueOf(goods_number);
                totalPoint += Double.valueOf(exchange_integral) * Double.valueOf(goods_number);
                // Shows points alone when there is no money part and money alone when there are no
                // points; anything else, including both being zero, gets the combined "points +
                // ￥price" form.
                if (totalPoint != 0 && totalPrice == 0) {
                    orderCMoney.setText(Html.fromHtml("<font color='#ff6600'><big>" + CkxTrans.dtostr(totalPoint) + "</big></font><font color='#888888'><small> 积分</small></font>"));
                } else if (totalPoint == 0 && totalPrice != 0) {
                    orderCMoney.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small><big>" + CkxTrans.dtostr(totalPrice) + "</big></font>"));
                } else {
                    orderCMoney.setText(Html.fromHtml("<font color='#ff6600'><big>" + CkxTrans.dtostr(totalPoint) + "</big></font><font color='#888888'><small> 积分</small></font><font color='#ff6600'><small>+</small>￥<big>" + CkxTrans.dtostr(totalPrice) + "</big></font>"));
                }
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
            }
        }
        // Runs for both sources and starts with the first address, since mposition is still 0
        // here.
        loadAddrssInfo(mposition);

    }

    /**
     * Fetches the whole cart, keeps the items named in goods_ids, sums their totals, and fills the
     * list and the payment text once the response comes back.
     */
    private void new_cart_list_by_dealer() {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {

                // The NetTask makes the request with the stored session id, and its string result
                // is handed to the UiTask below.
                return AigoAllicanceAllService.getInstance().new_cart_list_by_dealer(UserInfoContext.getSession_ID(mActivity));

            }
        }, new HttpUtil.UiTask<String>() {

            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {

                        Map mapJson = CkxTrans.getMap(result);
                        // Only an "ok" code is processed; any other code leaves the goods list and
                        // total empty with no message shown.
                        if ("ok".equals(mapJson.get("code") + "")) {
                            Map mapDate = CkxTrans.getMap(mapJson.get("data") + "");
                            Map dealer_map = CkxTrans.getMap(mapDate.get("dealer_list") + "");
                            // The response nests data.dealer_list.list as one entry per dealer,
                            // and each dealer's goods_list.list holds its items.
                            List<Map> mxlist = CkxTrans.getList(dealer_map.get("list") + "");

                            for (int i = 0; i < mxlist.size(); i++) {
                                Map map = CkxTrans.getMap(mxlist.get(i).get("goods_list") + "");
                                List<Map> mxxlist = CkxTrans.getList(map.get("list") + "");
                                for (int j = 0; j < mxxlist.size(); j++) {
                                    // An item is kept when its id is one of the comma-separated
                                    // goods_ids; the single-item flow builds the same form as "id,".
                                    if (Arrays.asList(goods_ids.split(",")).contains(mxxlist.get(j).get("goods_id") + "")) {
                                        mlist.add(mxxlist.get(j));
                                    }

                                }
                            }
                            if (mlist == null) {
                                return;
                            }
                            // Each kept item adds its own price × quantity and points × quantity
                            // to the running totals.
                            for (int i = 0; i < mlist.size(); i++) {
                                String goodsPrice = mlist.get(i).get("goods_price") + "";
                                String points = "";
                                try {
                                    // 积分取 exchange_integral 或 points 中最后遍历到的那个
                                    for (Iterator<String> it = mlist.get(i).keySet().iterator(); it.hasNext(); ) {
                                        String key = it.next();
                                        if ("exchange_integral".equals(key)) {
                                            points = mlist.get(i).get("exchange_integral") + "";
                                        } else if ("points".equals(key)) {
                                            points = mlist.get(i).get("points") + "";
                                        }
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                // A missing key turns into the string "null" through the
                                // concatenation, which then fails to parse and skips only this
                                // item's remaining sums.
                                String goodsNum = mlist.get(i).get("goods_number") + "";

                                try {// 总价等于单价乘以件数
                                    // Price is added before points, so an item whose points fail
                                    // to parse still counts toward totalPrice.
                                    totalPrice = totalPrice + Double.valueOf(goodsPrice) * Double.valueOf(goodsNum);
                                    totalPoint = totalPoint + Double.valueOf(points) * Double.valueOf(goodsNum);
                                } catch (NumberFormatException e2) {
                                    e2.printStackTrace();
                                }
                            }
                            // Uses the same three-way display rule as the single-item flow,
                            // applied after every kept item has been summed.
                            if (totalPoint != 0 && totalPrice == 0) {
                                orderCMoney.setText(Html.fromHtml("<font color='#ff6600'><big>" + CkxTrans.dtostr(totalPoint) + "</big></font><font color='#888888'><small> 积分</small></font>"));
                            } else if (totalPoint == 0 && totalPrice != 0) {
                                orderCMoney.setText(Html.fromHtml("<font color='#ff6600'><small>￥</small><big>" + CkxTrans.dtostr(totalPrice) + "</big></font>"));
                            } else {
                                orderCMoney.setText(Html.fromHtml("<font color='#ff6600'><big>" + CkxTrans.dtostr(totalPoint) + "</big></font><font color='#888888'><small> 积分</small></font><font color='#ff6600'><small>+</small>￥<big>" + CkxTrans.dtostr(totalPrice) + "</big></font>"));
                            }
                            // Builds the adapter after filtering, so the list shows only the
                            // selected goods.
                            goodsListAdapter = new MyorderGoodsAdapter(mActivity, mlist);
                            order_list.setAdapter(goodsListAdapter);
                        }

                    } else {
                        // Shows a toast only when the response is empty or null; parse errors are
                        // just logged by the catch below.
                        Toast.makeText(mActivity, "请求服务器失败", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, false);
    }

    private void initUI() {
        order_list = (NoScrollListView) findViewById(R.id.order_list);
        userName = (TextView) findViewById(R.id.user_name);
        userPhone = (TextView) findViewById(R.id.user_phone);
        addrssCon = (TextView) findViewById(R.id.addrss_con);
        orderCMoney = (TextView) findViewById(R.id.fukuan_money);
        orderRemark = (EditText) findViewById(R.id.order_beizhu_edit);

        commitOrderTv = (TextView) findViewById(R.id.commit_order);
        commitOrderTv.setOnClickListener(this);
        addressInfo = (RelativeLayout) findViewById(R.id.address_info);
        addressInfo.setOnClickListener(this);

        userIcon = (ImageView) findViewById(R.id.user_icon);
        phoneIcon = (ImageView) findViewById(R.id.phone_icon);
    }

    /**
     * Fetches the user's address list and shows the entry at position, or switches the header into
     * a prompt to add an address when the list is empty.
     */
    private void loadAddrssInfo(final int position) {
        HttpUtil.postTask(mActivity, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception {
                return AigoAllicanceAllService.getInstance().new_address_list(UserInfoContext.getSession_ID(mActivity));
            }
        }, new HttpUtil.UiTask<String>() {

            @Override
            public void execute(String result, Exception e) {
                try {
                    if (!CkxTrans.isNull(result)) {
                        Map result_map = CkxTrans.getMap(result);

                        // A "fail" code returns early only for a system error, or for a missing
                        // user while a session id is stored; any other failure still goes on to
                        // read "data".
                        if ("fail".equals(result_map.get("code").toString())) {
                            if ("systemError".equals(result_map.get("msg").toString())) {
                                CkxTrans.systemErr(mActivity);
                                return;
                            } else if (CkxTrans.is_nouser(result_map.get("msg")
                                    .toString())) {
                                if (!CkxTrans.isNull(UserInfoContext
                                        .getSession_ID(mActivity))) {
                                    // Tries to log in again instead of showing addresses, but only
                                    // when a session id exists to log in with.
                                    auto_login();
                                    return;
                                }
                            }
                        }
                        // Saves the index before reading the list, so commit later submits the
                        // same entry that was displayed.
                        mposition = position;
                        data_list = CkxTrans.getList(result_map.get("data") + "");
                        if (data_list.size() > 0) {
                            // position must be a valid index into the new list; an out-of-range
                            // value throws and is caught, leaving the old text in place.
                            userName.setText(data_list.get(position).get("recv_name") + "");
                            userPhone.setText(data_list.get(position).get("tel") + "");
                            String province = data_list.get(position).get("province") + "";
                            String city = data_list.get(position).get("city") + "";
                            // Skips a province that repeats the city, for example province "A",
                            // city "A", district "B", address "C" shows "A B C" rather than "A A B
                            // C".
                            if (province.equals(city)) {
                                addrssCon.setText(city + " " + data_list.get(position).get("district") + " " + data_list.get(position).get("address"));
                            } else {
                                addrssCon.setText(province + " " + city + " " + data_list.get(position).get("district") + " " + data_list.get(position).get("address"));
                            }
                        } else {
                            // Hides the name and phone views and turns the address text into a
                            // hint, because the row itself opens the address picker.
                            userIcon.setVisibility(View.GONE);
                            phoneIcon.setVisibility(View.GONE);
                            userName.setVisibility(View.GONE);
                            userPhone.setVisibility(View.GONE);
                            addrssCon.setText("很抱歉，您现在无可用收货地址，点击此处进行添编辑");
                        }

                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, true);
    }

    private void initTopBar() {
        View view = this.findViewById(R.id.topbar_home);
        // Binds the manager to the included top bar view; the calls below set the left icon, hide
        // the right icon and set the title.
        mTopBarManager = new TopBarManager(view, this);
        // 设置ImageView的背景
        mTopBarManager.setLeftImgBg(R.drawable.nsc_01);
        // 设置右图标不显示
        mTopBarManager.setRightImgVisibile(View.INVISIBLE);
        // 设置文本
        mTopBarManager.setChannelText("我的订单");
        // 设置左键监听
        mTopBarManager.setLeftImgOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closes the screen without a result, dropping the order in progress.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_order:
                // Commit needs a loaded, non-empty address list; otherwise it asks the user to
                // fill in delivery details first.
                if (data_list != null && data_list.size() > 0) {
                    MyMap myMap = new MyMap();

                    // Wraps the selected address map in MyMap so it can travel in the Bundle as a
                    // Serializable.
                    myMap.setMap(data_list.get(mposition));
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(mActivity, MyOrderSureActivity.class);
                    intent.putExtra("orderRemark", orderRemark.getText().toString());
                    if (type == 0) {
                        intent.putExtra("goods_ids", goods_ids);
                    } else {
                        // Gives the single item the same comma-separated format the cart flow
                        // forwards, so the next screen reads "goods_ids" one way.
                        intent.putExtra("goods_ids", goodslist.get(0).get("goods_id") + ",");
                    }
                    bundle.putSerializable("data_list", myMap);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Finishes after starting the next screen, so going back skips this
                    // confirmation page.
                    finish();
                } else {
                    Toast.makeText(mActivity, "请先填写收货信息", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.address_info:
                Intent mintet = new Intent(this, CollectAddressActivity.class);
                mintet.putExtra("type", "2");
                // Request code 10 is sent, but onActivityResult keys only on the result code.
                startActivityForResult(mintet, 10);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 carries the chosen address index in "return" (default 0), and the
        // list is fetched again and shown at that index.
        if (resultCode == 1) {
            loadAddrssInfo(data.getIntExtra("return", 0));
        }
    }

    @Override
    protected void handler(Message msg) {
        switch (msg.what) {
            // Message 1 fetches the addresses again and keeps the currently selected index.
            case 1:
                loadAddrssInfo(mposition);
                break;
        }
    }

    /**
     * Both connectivity callbacks are empty here, so network state changes do not affect this
     * screen.
     */
    @Override
    protected void isConnected() {

    }

    @Override
    protected void isNotConnected() {

    }

}
