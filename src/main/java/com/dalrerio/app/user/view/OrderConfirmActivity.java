/*
 * Runs the order confirmation screen for the goods marked selected in the list passed by Intent.
 * The user picks a delivery address, a coupon and a delivery time, then submits through
 * OrderConfirmPresenter. onCreate reads prices and goods from the Intent and then loads coupons
 * and addresses. Choosing an address geocodes it and tests the point against PolygonUtils, which
 * turns the pay button on or off. Delivery-time state is kept in fields: setTimeRange and
 * setCurrentTime fill them, and updateTimeDisplay, onEventSelectTimeQuantum and onClickPay read
 * them. Until setCurrentTime supplies a nonzero hour, every time-dependent branch is skipped.
 */
package com.dalrerio.app.user.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrerio.app.user.JMessage.utils.ToastUtil;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.adapter.OrderConfirmItemAdapter;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.AddressBean;
import com.dalrerio.app.user.beans.M_CartListBean;
import com.dalrerio.app.user.beans.OrderCouponBean;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.dialog.CommonDialog;
import com.dalrerio.app.user.dialog.CustomAlertDialog;
import com.dalrerio.app.user.dialog.SelectAddressDialog;
import com.dalrerio.app.user.main.ValueHolders;
import com.dalrerio.app.user.presenter.OrderConfirmPresenter;
import com.dalrerio.app.user.utils.CallBackFuncWithParam;
import com.dalrerio.app.user.utils.CallBackFunction;
import com.dalrerio.app.user.utils.CharFormatUtils;
import com.dalrerio.app.user.utils.GlobalDataHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.map.MapDialog;
import com.dalrerio.app.user.utils.map.MapsUtils;
import com.dalrerio.app.user.utils.map.PolygonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for both the address dialog and the coupon dialog, so each selection comes
 * back through onAddressSelected or onSelected.
 */
public class OrderConfirmActivity extends BaseActivity implements SelectAddressDialog.OnAddressSelectedListener,
        SelectCouponDialog.CouponSelectListener {

    @BindView(R.id.top_title)
    CustomTopView top_title;

    @BindView(R.id.rv_goods_list)
    RecyclerView rv_goods_list;
    OrderConfirmItemAdapter goodsAdapter;

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_address)
    TextView tv_user_address;

    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_order_price)
    TextView tv_order_price;
    @BindView(R.id.tv_send_price)
    TextView tv_send_price;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;

    @BindView(R.id.et_user_remark)
    EditText et_user_remark;

    @BindView(R.id.tv_final_pay)
    TextView tv_final_pay;

    @BindView(R.id.tv_time_quantum)
    TextView tv_time_quantum;

    @BindView(R.id.tv_time_select)
    TextView tv_time_select;

    @BindView(R.id.tv_pay)
    TextView tv_pay;
    /**
     * Gates onClickPay; it changes only through setPayEnabled, which also recolours the pay
     * button.
     */
    boolean payEnabled = true;
    /**
     * Coordinates of the last successfully geocoded address; showOutOfAreaDialog forwards them to
     * MarketAreaActivity.
     */
    double lat = 0.0, lon = 0.0;
    /**
     * Current time as given to setCurrentTime; an hour of 0 is treated as "not known yet" by
     * updateTimeDisplay and onClickPay.
     */
    int current_time_hour = 0,  current_time_min=0;
    SelectAddressDialog addressDialog = new SelectAddressDialog();
    SelectCouponDialog couponDialog = new SelectCouponDialog();

    /**
     * addressId stays empty until onAddressSelected runs, and it is sent unchanged with both order
     * submissions.
     */
    String addressId = "", address = "";
    /**
     * couponId stays "0" until onSelected sets it. isActivity "1" forces the delivery-area check
     * even for users flagged as special.
     */
    String couponId = "0", isActivity = "0";
    /**
     * Prices are kept as strings and parsed when used. mSelectedStartTime is the first delivery
     * window, rebuilt by setTimeRange.
     */
    String orderPrice = "0.00", sendPrice = "0.00", goodPrice= "0.00", mSelectedStartTime="08:00~08:30";

    /**
     * Holds either the send-now label or the text of a chosen slot; it is passed as the delivery
     * time on submit.
     */
    String sendTime = "立即送出";//选择送达时间

    /**
     * Integer hour and minute of the delivery window, split out of startTime/endTime by
     * setTimeRange. The default end of 18 matches the default endTime "18:00".
     */
    int end_time=18, end_time_min=0,start_time_min=0,start_time=0;

    float balance = 0f;
    OrderConfirmPresenter orderManager;
    static String TAG = "OrderConfirmActivity";

    /**
     * Window bounds as "HH:MM" strings; onClickTimeQuantum hands them to the slot dialog.
     */
    String startTime="07:30", endTime="18:00";
    boolean is_next_day = false;
    /**
     * True while send-now is the chosen mode. sendInstance uses it to decide between opening the
     * slot dialog and resetting to send-now.
     */
    boolean is_today_time_select = true;

    OrderConfirmActivity activity;
    ArrayList<M_CartListBean.ResultBean.CartListBean> selectedGoods = new ArrayList<>();
    List<OrderCouponBean.ResultBean> coupons = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
        activity = this;

        setTopView(top_title, "确认订单页");
        setTopBackGround(R.color.colorBlue);
        orderManager = new OrderConfirmPresenter(this);

        // Each price extra replaces its default only when it is present and non-empty, so a
        // missing extra leaves "0.00" or "0".
        if (getIntent().getStringExtra("order_price") != null &&
                !getIntent().getStringExtra("order_price").equals("")) {
            orderPrice = getIntent().getStringExtra("order_price");
        }

        if (getIntent().getStringExtra("is_activity") != null &&
                !getIntent().getStringExtra("is_activity").equals("")) {
            isActivity = getIntent().getStringExtra("is_activity");
        }

        if (getIntent().getStringExtra("send_price") != null &&
                !getIntent().getStringExtra("send_price").equals("")) {
            sendPrice = getIntent().getStringExtra("send_price");
        }

        if (getIntent().getStringExtra("good_price") != null &&
                !getIntent().getStringExtra("good_price").equals("")) {
            goodPrice = getIntent().getStringExtra("good_price");
        }

        // Only entries whose getSelected() is "1" are kept; the adapter, loadCoupons and the
        // direct-order path all work on this filtered list.
        ArrayList<M_CartListBean.ResultBean.CartListBean> cartList = (ArrayList<M_CartListBean.ResultBean.CartListBean>) getIntent()
                .getSerializableExtra("goods_list");
        for (M_CartListBean.ResultBean.CartListBean bean : cartList)
            if (bean.getSelected().equals("1"))
                selectedGoods.add(bean); // 选中的商品


        // goodPrice is parsed as a float, so a value like "12.5" is shown as "12.50 元".
        tv_order_price.setText(String.format("%.2f 元", Float.valueOf(goodPrice)));
        tv_send_price.setText(sendPrice);
        rv_goods_list.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new OrderConfirmItemAdapter(this, selectedGoods);
        rv_goods_list.setAdapter(goodsAdapter);

        // Must run after selectedGoods is filled, because the coupon query is built from those
        // goods' ids.
        loadCoupons(); // 选中的商品从后台拉取到的优惠券

        // 获取地址 从服务器获取地址列表
        loadAddress();
    }

    private void loadAddress() {
        List<AddressBean.ResultBean> addressList = new ArrayList<>();
        GlobalDataHelper.getAddressFromServer(activity, addressList, new CallBackFunction() {
            @Override
            public void todo() {


                if (addressList.size() == 1) {
                    activity.onAddressSelected(addressList.get(0));
                } else {

                    onClickAddress(); // 弹出地址选择框
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if still registered, so a second unregister cannot happen here.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 is forwarded to the address dialog so it can react to the result of the
        // address-management screen.
        if (requestCode == 200) { // 地址管理跳转
            addressDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.tv_pay)
    void onClickPay(View v) {
        // Taps do nothing while the address is outside the delivery area or could not be geocoded.
        if (payEnabled) {
            // Send-now submits at once. Any other choice needs a known current time, otherwise the
            // tap does nothing.
            if (sendTime.equals("立即送出")){
                submitOrder();
            }else if (current_time_hour != 0 && !endTime.equals("")) {
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mContext);
                // With a whole-hour end such as 18:00, the confirm dialog appears from 17:31 on
                // (hour ≥ 17 and minute > 30), or whenever either label already says tomorrow
                // (明天).
                if(end_time_min==0){
                    if ((current_time_hour>=Integer.valueOf(end_time-1)&&current_time_min>30) || tv_time_quantum.getText().toString().contains("明天") ||
                            tv_time_select.getText().toString().contains("明天")) {
                        // The time-select label wins over the quantum label, and the first window
                        // is the fallback. sendTime is changed before the dialog shows, so Cancel
                        // keeps the new value.
                        if (tv_time_select.getText().toString().contains("明天")) {
                            builder.setMessage("您的订单将在：" + tv_time_select.getText().toString() + "送达！！！");
                            sendTime=tv_time_select.getText().toString();
                        } else if (tv_time_quantum.getText().toString().contains("明天")) {
                            builder.setMessage("您的订单将在：" + tv_time_quantum.getText().toString() + "送达！！！");
                            sendTime=tv_time_quantum.getText().toString();
                        } else {
                            builder.setMessage("您的订单将在：" + mSelectedStartTime + "送达！！！");
                            sendTime=mSelectedStartTime;
                        }
                        builder.setTitle("温馨提示");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitOrder();
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });

                        builder.create().show();
                    } else if(current_time_hour < Integer.valueOf(start_time)){
                        sendTime=mSelectedStartTime;
                        // 当前时间早于开始时间
                        builder.setMessage("您的订单将在：" + mSelectedStartTime + "送达！！！");
                        builder.setTitle("温馨提示");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitOrder();
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });

                        builder.create().show();
                    }else {
                        // Inside the window, the order is submitted with the slot already held in
                        // sendTime and no confirmation.
                        submitOrder();
                    }
                }else{
                    // With a non-whole end such as 18:30, the test is hour ≥ 18 and minute > 0, so
                    // 18:10 already shows the dialog.
                    if ((current_time_hour>=Integer.valueOf(end_time)&&current_time_min>0) || tv_time_quantum.getText().toString().contains("明天") ||
                            tv_time_select.getText().toString().contains("明天")) {
                        if (tv_time_select.getText().toString().contains("明天")) {
                            builder.setMessage("您的订单将在：" + tv_time_select.getText().toString() + "送达！！！");
                            sendTime=tv_time_select.getText().toString();
                        } else if (tv_time_quantum.getText().toString().contains("明天")) {
                            sendTime=tv_time_quantum.getText().toString();
                            builder.setMessage("您的订单将在：" + tv_time_quantum.getText().toString() + "送达！！！");
                        } else {
                            sendTime=mSelectedStartTime;
                            builder.setMessage("您的订单将在：" + mSelectedStartTime + "送达！！！");
                        }
                        builder.setTitle("温馨提示");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitOrder();
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });

                        builder.create().show();
                    } else if(current_time_hour < Integer.valueOf(start_time)){ // 当前时间早于开始时间
                        builder.setMessage("您的订单将在：" + mSelectedStartTime + "送达！！！");
                        sendTime=mSelectedStartTime;
                        builder.setTitle("温馨提示");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitOrder();
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });

                        builder.create().show();
                    }else {
                        submitOrder();
                    }
                }

            }
        }
    }

    private void submitOrder() {
        // A missing "fromCart" extra counts as true, so only an explicit false takes the
        // single-item path.
        if (getIntent().getBooleanExtra("fromCart", true)) {
            // The cart path submits nothing here. Cart orders are sent by checkUnpaidOrder,
            // through submitCartOrder, when the result it receives is empty or "0".
            orderManager.requestAddressList();
        } else {
            if (selectedGoods.size() == 0) {
                Log.e(TAG, "no goods data");
            } else {
                // The direct path sends only the first selected good, with its goods id, spec key
                // and quantity.
                orderManager.submitGoodsOrder(selectedGoods.get(0).getGoods_id(),
                        selectedGoods.get(0).getSpec_key(), selectedGoods.get(0).getGoods_num(), addressId, couponId,sendTime,et_user_remark.getText().toString());
            }
        }
    }

    @OnClick(R.id.tv_coupon)
    void onClickCoupon() {
        // The coupon dialog opens only when the server returned at least one coupon. The listener
        // is reset on every open, and coupons is an ArrayList, so the Serializable cast holds.
        if (coupons.size() != 0) {
            Bundle coups = new Bundle();
            coups.putSerializable("coupons", (Serializable) coupons);
            couponDialog.setArguments(coups);
            couponDialog.setListener(this);
            couponDialog.show(getFragmentManager(), "");
        }
    }

    @OnClick(R.id.layout_user)
    void onClickAddress() {
        addressDialog.setListener(this);
        addressDialog.show(getFragmentManager(), "");
    }

    @OnClick(R.id.tv_time_quantum_title)
    void sendInstance() {
        // Acts as a toggle. In send-now mode it opens the slot dialog; after a slot was chosen it
        // restores the send-now labels and sendTime.
        if (is_today_time_select){
            onClickTimeQuantum();
        } else {
            is_today_time_select = true;
            tv_time_quantum.setText("立即送出");
            tv_time_select.setText("选择时间");
            sendTime="立即送出";
        }
    }

    @OnClick(R.id.tv_time_quantum)
    void onClickTimeQuantum() {
        SelectTimeQuantumDialog dialog = new SelectTimeQuantumDialog();
        Bundle args = new Bundle();
        args.putString("s_time", startTime);
        args.putString("e_time", endTime);

        // Times are compared as fractional hours. At 17:20 with end 18:00, 18 − 17.33 = 0.67 < 1,
        // so "is_next_day" becomes "yes"; at 16:50, 1.17 is not below 1, so it stays empty.
        float cur = (current_time_hour+current_time_min/60.0f);
        float end = (end_time+end_time_min/60.0f);
        float result = end-cur;
        if(result<1){
            args.putString("is_next_day", "yes");
        }else{
            args.putString("is_next_day", "");
        }

        dialog.setArguments(args);
        dialog.show(getFragmentManager(), "");

    }



    @Override
    public void onAddressSelected(AddressBean.ResultBean bean) {
        Log.d(TAG, "get event of address");
        // The shown address is the base address plus detail with no separator, and that same text
        // is what gets geocoded.
        addressId = bean.getAddress_id();
        tv_user_name.setText(String.format("姓名: %s  电话: %s",
                bean.getConsignee(), bean.getMobile()));
        tv_user_address.setText(bean.getAddress() + bean.getAddress_detail());
        checkDeliveryArea(tv_user_address.getText().toString());
    }


    private void checkDeliveryArea(String address) {

        // A stored is_special of "1" skips geocoding and enables pay, unless the order is an
        // activity order (isActivity "1").
        String is_special = SPUtils_Guide.getKey(this, "welcomeGuide", "is_special");
        if (is_special != null && is_special.equals("1") && !isActivity.equals("1")) {
            setPayEnabled(true);
            return;
        }
        MapsUtils helper = new MapsUtils(activity);
        helper.getLatLng(address, new CallBackFuncWithParam() {
            @Override
            public void todo(Map<String, String> param) {
                // 返回状态判断根据正常返回和异常返回不同处理
                if (param.get("status").equals("-1")) {
                    // A geocoding status of "-1" blocks payment until another address succeeds.
                    ToastUtil.shortToast(activity, "地址识别失败！请检查网络状态！");
                    setPayEnabled(false);
                }
                else {
                    lat = Double.valueOf(param.get("lat"));
                    lon = Double.valueOf(param.get("lon"));
                    // Pay is enabled only when the geocoded point lies inside the PolygonUtils
                    // area; otherwise the user is offered the area screen.
                    if (!PolygonUtils.IsInside(new PolygonUtils.PointLatLng(lat, lon))) {
                        setPayEnabled(false);
                        showOutOfAreaDialog(address); // 再次选择
                    } else {
                        setPayEnabled(true);
                    }
                }
            }
        });
    }

    private void setPayEnabled(boolean enabled) {
        payEnabled = enabled;
        // The button stays clickable either way; only the colour and the payEnabled flag show the
        // state.
        tv_pay.setBackgroundColor(getResources().getColor(enabled ?
                R.color.colorBlue : R.color.gray));
    }

    private void showOutOfAreaDialog(String s) {
        MapDialog dialog = new MapDialog(this, R.style.dialog,
                "您所选的地址不在派送范围内,请重新选择地址！", new CommonDialog.OnDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Confirm only closes the dialog and payment stays disabled. The other button
                // opens MarketAreaActivity with the coordinates that failed the check.
                if (confirm) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    Intent intent = new Intent(OrderConfirmActivity.this, MarketAreaActivity.class);
                    intent.putExtra("address", address);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lon", lon);
                    startActivity(intent);
                }
            }
        });
        dialog.setTitle("提示").show();

    }

    @Override
    public void onSelected(String id, String price) {
        Log.d(TAG, "onSelectCoupon " + id);
        couponId = id;
        tv_coupon.setText(String.format("-¥ %s", price));
        // Total = order price − coupon value; for an order of 30.00 and a coupon of "5", 25.00 is
        // shown. The balance is not part of this sum.
        float couponPrice = Float.valueOf(price);
        float orderPrice = getOrderPrice();
        float totalPrice = Float.valueOf("" + (orderPrice - Float.valueOf(couponPrice))); // price为折扣值
        showTotalPrice(Float.valueOf(totalPrice)); // 合计 = 订单价格(orderPrice) - 折扣
    }


    /**
     * Delivered on the main thread because it writes to views. updateTimeDisplay runs first, so
     * labels for the before-open and after-close cases are set before the cases below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelectTimeQuantum(ValueHolders.NameHolder holder) {
        Log.d(TAG, "get event of time quantum");
        tv_time_select.setVisibility(View.VISIBLE);
        updateTimeDisplay(holder.getName());

        // A named slot with the hour in [start, end − 1), e.g. 9 to 16 for an 8:00–18:00 window,
        // switches to slot mode and offers send-now as the alternative.
        if(holder.getName()!=null && !is_next_day && current_time_hour >= Integer.valueOf(start_time) && current_time_hour < end_time-1){
            is_today_time_select=false;
            tv_time_quantum.setText(holder.getName());
            sendTime=holder.getName();
            tv_time_select.setText("立即送出");
        }else if(holder.getName()==null && !is_next_day && current_time_hour == end_time-1
                && end_time_min==0 && current_time_hour >= Integer.valueOf(start_time)){
            is_today_time_select=true;
            sendTime="立即送出";
            tv_time_quantum.setText("立即送出");
            tv_time_select.setText("其他时间");
        }else if(holder.getName()==null && !is_next_day && current_time_hour == end_time
                && end_time_min!=0 && current_time_min< end_time_min && current_time_hour >= Integer.valueOf(start_time)){
            is_today_time_select=true;
            sendTime="立即送出";
            tv_time_quantum.setText("立即送出");
            tv_time_select.setText("其他时间");

        }else if(!is_next_day &&((current_time_hour == end_time-1 && end_time_min!=0 && current_time_min> end_time_min)||(current_time_hour == end_time &&
                end_time_min!=0 && current_time_min< end_time_min))){
            Log.e("dbg--dbg---000888","---current_time=="+current_time_hour+"----");
            if(holder.getName()==null){
                is_today_time_select=true;
                sendTime="立即送出";
                tv_time_quantum.setText("立即送出");
                tv_time_select.setText("其他时间");
            }else{
                is_today_time_select=false;
                sendTime=holder.getName();
                tv_time_quantum.setText(holder.getName());
                tv_time_select.setText("立即送出");
            }
        } else if(!is_next_day && current_time_hour == end_time-1 && end_time_min==0 && current_time_min> end_time_min){
            if(holder.getName()==null){
                is_today_time_select=true;
                sendTime="立即送出";
                tv_time_quantum.setText("立即送出");
                tv_time_select.setText("其他时间");
            }else{
                is_today_time_select=false;
                sendTime=holder.getName();
                tv_time_quantum.setText(holder.getName());
                tv_time_select.setText("立即送出");
            }
        }else{
            // Any case not matched above leaves the labels and sendTime untouched and only logs
            // the time fields.
            Log.e("dbg--dbg---000888","---current_time=="+current_time_hour+
                    "----is_next_day=="+is_next_day+"----end_time==="+end_time+"---end_time_min==="+end_time_min+"-----end_current_min==="+current_time_min);
        }


    }

    public void showBalance(String res) {
        Log.d(TAG, "onGetBalance " + res);
        // res must be numeric, or Float.valueOf throws. The total shown next is the bare order
        // price, without coupon or balance.
        balance = Float.valueOf(res);
        tv_balance.setText(res + "元");
        float orderPrice = getOrderPrice();
        showTotalPrice(Float.valueOf(orderPrice));
        // A balance above 0.01 means a shortfall from the previous order; the dialog tells the
        // user it is added to this payment.
        if (balance > 0.01) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.mipmap.app_logo);
            builder.setTitle("提示");
            builder.setMessage(String.format("上次订单还有 %s元的差额需要在本次支付", res));
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    public void checkUnpaidOrder(String res) {
        // An empty or "0" result means no pending order needs settling, so the cart order is
        // submitted with the current address, coupon, time and remark.
        if (res.equals("") || res.equals("0")) {
            orderManager.submitCartOrder(addressId, couponId, sendTime,et_user_remark.getText().toString());
            return;
        }
        // Otherwise the user is only told to pay or cancel the pending order first; OK does
        // nothing beyond closing.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.mipmap.logo);
        builder.setTitle("提示");
        builder.setMessage("存在需要补差价的待支付订单，需要先完成 支付 或 取消。");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.show();
    }

    private void loadCoupons() {
        String goodsIds = "";
        // Builds a comma-ended id list, e.g. "12,15," for two goods, and queries it together with
        // the order price.
        for (M_CartListBean.ResultBean.CartListBean bean : selectedGoods) {
            goodsIds += bean.getId() + ",";
        }

        GlobalDataHelper.getCouponFromServer(this, orderPrice+"", goodsIds, coupons,
                new CallBackFunction() {
                    @Override
                    public void todo() {
                        // Only coupons whose is_use is "1" are counted as usable; the rest still
                        // stay in coupons and appear in the dialog.
                        int count = 0;
                        for (OrderCouponBean.ResultBean bean : coupons) {
                            if (bean.getIs_use().equals("1"))
                                count++;
                        }
                        if (count == 0) {
                            tv_coupon.setTextColor(getResources().getColor(R.color.gray));
                            tv_coupon.setText("暂无可用");
                        } else {
                            tv_coupon.setTextColor(getResources().getColor(R.color.red));
                            tv_coupon.setText(String.format("%d张可用", count));
                        }
                    }
                });
    }


    public void setTimeRange(String startTime, String endTime) {

        // Pads a one-digit hour, so "7:30" becomes "07:30" and the windows built below keep the
        // HH:MM form.
        if(startTime.length()<5 ){
            this.startTime = "0"+startTime;
        }else{
            this.startTime = startTime;
        }

        if(endTime.length()<5 ){
            this.endTime = "0"+endTime;
        }else{
            this.endTime = endTime;
        }
        if (this.startTime != null && this.endTime != null) {

            start_time = Integer.valueOf(this.startTime.split(":")[0]);
            start_time_min = Integer.valueOf(this.startTime.split(":")[1]);
            // Builds the first half-hour window. "08:00" gives "08:00~08:30"; any nonzero minute
            // ends on the next full hour, so "07:30" gives "07:30~08:00".
            if(start_time_min==0) {
                int tempStartMinute=start_time_min + 30;
                mSelectedStartTime = String.format("%s~%02d:%02d", this.startTime, start_time,tempStartMinute);
            } else {
                int tempStartHour=start_time + 1;
                mSelectedStartTime=String.format("%s~%02d:00", this.startTime,tempStartHour);
            }

            end_time = Integer.valueOf(this.endTime.split(":")[0]);
            end_time_min = Integer.valueOf(this.endTime.split(":")[1]);

        }

        // Refreshes labels right away, because the current time may already be known.
        updateTimeDisplay(mSelectedStartTime);
    }

    public void closeActivity() {
        this.finish();
    }

    private void showTotalPrice(float totalPrice) {
        // For "合计: ¥25.00", index 0–3 ("合计:") is black, index 4 onward (¥ and amount) is red, and
        // the ¥ alone is drawn at 60% size.
        String display = String.format("合计: ¥%.2f", totalPrice);
        SpannableString spannableString = new SpannableString(display);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.black)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.red)), 4, display.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.6f), 4, 5,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_final_pay.setText(spannableString);
    }

    public float getOrderPrice() {
        // Parses the Intent-supplied order price on each call, so coupon and balance views always
        // start from the same base.
        return Float.valueOf(orderPrice);
    }

    //设置当前时间
    public void setCurrentTime(String timeSelected) {

        // The input is converted to "H:MM" before splitting, e.g. hour 17 and minute 20.
        // updateTimeDisplay(null) then applies the default labels.
        String splited[] = CharFormatUtils.translate_to_time_hour_min(timeSelected).split(":");
        current_time_hour = Integer.valueOf(splited[0]);
        current_time_min = Integer.valueOf(splited[1]);
        updateTimeDisplay(null);
    }

    private void updateTimeDisplay(String text){
        // Does nothing until the current time is known, so setTimeRange arriving first leaves the
        // labels alone.
        if (current_time_hour == 0 || endTime.equals(""))
            return;

        // With a whole-hour end of 18:00, any hour from 18 on counts as after closing: the label
        // gets the 明天 prefix (added once only), sendTime copies it, and the slot row is hidden.
        if(end_time_min==0){
            if(current_time_hour > Integer.valueOf(end_time-1)){
                if(text!=null && !text.equals("") ){
                    if(text.contains("明天"))
                        tv_time_select.setText("" + text);
                    else
                        tv_time_select.setText("明天" + text);
                }else{
                    tv_time_select.setText("明天" + mSelectedStartTime);
                }

                sendTime=tv_time_select.getText().toString();
                tv_time_quantum.setVisibility(View.GONE);
            }else if(current_time_hour < Integer.valueOf(start_time)){
                if(text!=null && !text.equals("") ){
                    tv_time_select.setText("" + text);
                }else{
                    tv_time_select.setText("今天" + mSelectedStartTime);
                }
                sendTime=tv_time_select.getText().toString();
                tv_time_quantum.setVisibility(View.GONE);
            }else{
                tv_time_quantum.setVisibility(View.VISIBLE);
            }
        }else{
            // With end 18:30, 18:31 or later (or hour 19+) counts as after closing, while
            // 18:00–18:29 keeps the slot row visible.
            if (current_time_hour > Integer.valueOf(end_time) || (current_time_hour == Integer.valueOf(end_time) && current_time_min > end_time_min)) {
                //超过结束时间，显示明天和默认时间区间
                if(text!=null && !text.equals("") ){
                    if(text.contains("明天"))
                        tv_time_select.setText("" + text);
                    else
                        tv_time_select.setText("明天" + text);
                }else{
                    tv_time_select.setText("明天" + mSelectedStartTime);
                }

                sendTime=tv_time_select.getText().toString();
                tv_time_quantum.setVisibility(View.GONE);
            }else if(current_time_hour == Integer.valueOf(end_time) && current_time_min < end_time_min){
                tv_time_quantum.setVisibility(View.VISIBLE);
            } else if(current_time_hour < Integer.valueOf(start_time)){
                if(text!=null && !text.equals("") ){
                    tv_time_select.setText("" + text);
                }else{
                    tv_time_select.setText("今天" + mSelectedStartTime);
                }
                sendTime=tv_time_select.getText().toString();
                tv_time_quantum.setVisibility(View.GONE);
            }else{
                tv_time_quantum.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first after onCreate, so coupons, cart
        // data and time ranges are requested again.
        orderManager.requestCoupons();
        orderManager.requestCartList();
        orderManager.requestTimeQuantum();

    }


}
