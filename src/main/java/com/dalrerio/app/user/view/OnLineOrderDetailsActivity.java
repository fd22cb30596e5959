/*
 * Shows one online order and lets the user act on it. onCreate reads the order_id extra, builds an
 * OrderDetailsPresenter, hands it the shared goodsList and asks it for data, while the public
 * setGoodsAdapter and bindOrder fill the list and the text views. bindOrder also stores the order
 * status and the pay fields that the two bottom buttons read later. Until it runs, orderStatus is
 * "" and a tap on either button does nothing. onClick branches on that status to open the payment
 * popup, confirm a cancellation or a receipt through a dialog, or open the share panel.
 */
package com.dalrerio.app.user.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.adapter.XAdapter;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.OrderListDetailsBean;
import com.dalrerio.app.user.beans.OrderListDetailsBean.ResultBean.GoodsListBean;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.custom.MyListView;
import com.dalrerio.app.user.dialog.CustomAlertDialog;
import com.dalrerio.app.user.presenter.OrderDetailsPresenter;
import com.dalrerio.app.user.utils.CharFormatUtils;
import com.dalrerio.app.user.utils.CheckWXIsUsed;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;

import java.util.ArrayList;

public class OnLineOrderDetailsActivity extends BaseActivity {
    @BindView(R.id.top_title)
    CustomTopView top_title;
    @BindView(R.id.list_goods)
    MyListView listView;
    /**
     * Null until setGoodsAdapter runs; bindOrder calls notifyDataSetChanged on it, so
     * setGoodsAdapter must come before bindOrder.
     */
    XAdapter<GoodsListBean> goodsAdapter;
    /**
     * The same list is handed to the presenter in loadGoods and filled by bindOrder with addAll,
     * which appends, so a second bindOrder call would list each item twice.
     */
    ArrayList<GoodsListBean> goodsList = new ArrayList<>();

    /**
     * Points to this activity from onCreate on; the anonymous listeners in showPayOptions use it
     * as their Activity and context.
     */
    OnLineOrderDetailsActivity self;

    @BindView(R.id.tv_order_code)
    TextView tv_order_code;
    @BindView(R.id.tv_order_status)
    TextView tv_order_status;
    @BindView(R.id.tv_order_create_time)
    TextView tv_order_create_time;
    @BindView(R.id.tv_receiver_name)
    TextView tv_receiver_name;
    @BindView(R.id.tv_receiver_phone)
    TextView tv_receiver_phone;
    @BindView(R.id.tv_receiver_address)
    TextView tv_receiver_address;
    @BindView(R.id.tv_order_total_price)
    TextView tv_order_total_price;
    @BindView(R.id.tv_order_discounts_price)
    TextView tv_order_discounts_price;
    @BindView(R.id.tv_order_send_price)
    TextView tv_order_send_price;
    @BindView(R.id.tv_order_sum_price)
    TextView tv_order_sum_price;
    @BindView(R.id.tv_order_pay_price)
    TextView tv_order_pay_price;
    @BindView(R.id.tv_order_actual_price)
    TextView tv_order_actual_price;
    @BindView(R.id.tv_receiver_remark)
    TextView tv_receiver_remark;
    @BindView(R.id.tv_cancel_order)
    TextView tv_cancel_order;
    @BindView(R.id.tv_got_to_pay)
    TextView tv_got_to_pay;

    /**
     * Overwritten in onCreate by the order_id extra; it is the key for the cancel and receipt
     * requests and the last segment of the share link.
     */
    String orderId = "";
    OrderDetailsPresenter orderRequest;
    /**
     * Starts empty, so every equals check in onClick and updateStatusView fails until bindOrder
     * assigns the order's status.
     */
    String orderStatus = "";  // 0已取消,1待支付,2待发货,3已发货,4已完成,5退款处理中,6退款成功,7已取消

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_order_details);
        // Binding must precede initTopBar, because the @BindView fields are null until this call.
        ButterKnife.bind(this);
        self = this;
        initTopBar();
        // getStringExtra returns null when the intent has no order_id extra, and that null then
        // replaces the "" default.
        orderId = getIntent().getStringExtra("order_id");
        orderRequest = new OrderDetailsPresenter(this);
        // Runs while orderStatus is still "", since only bindOrder sets it.
        loadGoods();

        orderRequest.requestAfterSale(orderId);
    }

    private void loadGoods() {
        this.orderRequest.loadGoodsList(this, orderStatus, this.goodsList);
    }

    /**
     * Paints the status area and top bar blue, puts the back icon on the left and a white title
     * reading "Order details"; the back button calls OpenRight and then closes the screen.
     */
    private void initTopBar() {
        setTopBackGround(R.color.colorBlue);
        top_title.setBackgroundColor(this.getResources().getColor(R.color.colorBlue));
        top_title.setLeftContent(null, R.mipmap.a_u_1, null);
        top_title.setTitleContent("订单详情", this.getResources().getColor(R.color.colorWhite), null, null);
        top_title.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View view) {
                OpenRight();
                finish();
            }
        });
    }

    /**
     * Both bottom buttons reach this method through the generated binding. The pay button acts
     * only for status "1"; its branches for "2" to "4" are empty. The other button cancels in "1"
     * and "2", confirms receipt in "3" and shares in "4", which matches the labels set by
     * updateStatusView.
     */
    @Override
    @OnClick({R.id.tv_got_to_pay, R.id.tv_cancel_order})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_got_to_pay:
                if (this.orderStatus.equals("1")) {
                    // Uses the pay name, order number and total that bindOrder last stored.
                    showPayOptions(payName, orderSn, totalAmount);  //代付款 --- 去付款
                } else if (this.orderStatus.equals("2")) {    //代发货

                } else if (this.orderStatus.equals("3")) {    //已发货

                } else if (this.orderStatus.equals("4")) {    //已完成

                }
                break;
            case R.id.tv_cancel_order:
                // Asks before cancelling. The positive button sends requestComment with orderId
                // and then closes the dialog; the negative one only closes it.
                if (this.orderStatus.equals("1") || this.orderStatus.equals("2")) {
                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mContext);
                    builder.setMessage("您是否要取消订单！！！");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            orderRequest.requestComment(orderId);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                } else if (this.orderStatus.equals("3")) {    //已发货
                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mContext);
                    builder.setMessage("您是否已收到包裹！！！");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            orderRequest.requestReceipt(orderId);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                } else if (this.orderStatus.equals("4")) {    //已完成
                    // In status "4" this button is labelled "share" by updateStatusView, so it
                    // opens the share panel.
                    shareOrder(view);
                }
                break;

        }
    }

    /**
     * Closes the screen after an order action, with a toast chosen by orderStatus. "0" and "2" show
     * the cancelled message and "1" shows none. Any other value, "" included, shows the received
     * message.
     */
    public void exitWithStatusToast() {
        if (this.orderStatus.equals("0") || this.orderStatus.equals("2")) {  //已取消
            ToastUtils.show(this.mContext, "订单已取消", 3000);
        } else if (this.orderStatus.equals("1")) {  //待支付

        } else {    //已完成
            ToastUtils.show(this.mContext, "已确认收货", 3000);
        }
        // finish runs in every branch, including "1", which shows no toast.
        finish();
    }


    /**
     * Copied from the order by bindOrder and passed to showPayOptions; all three stay "" until
     * then.
     */
    String payName = "";
    String orderSn = "";
    String totalAmount = "";

    public void initViews() {

    }

    public void showToast2(String msg) {
        ToastUtils.show(this.mContext, msg, 2000);
    }

    public void initData() {

    }


    /**
     * Keeps the adapter for bindOrder's refresh and attaches it to the list view, so it has to run
     * before bindOrder.
     */
    public void setGoodsAdapter(XAdapter<GoodsListBean> adapter) {
        this.goodsAdapter = adapter;
        listView.setAdapter(adapter);
    }

    /**
     * Appends the goods and refreshes the list, then copies the order's fields into the views. The
     * address is the region text joined directly to the street text with no separator, so "Region
     * A" and "Road 1" show as "Region ARoad 1". The pay and actual price views both show
     * order_amount, and the sum view shows total_amount.
     */
    public void bindOrder(OrderListDetailsBean bean) {
        this.goodsList.addAll(bean.getResult().getGoods_list());
        this.goodsAdapter.notifyDataSetChanged();
        tv_order_code.setText(bean.getResult().getOrder().getOrder_sn());
        // Stored before updateStatusView, which reads this field rather than taking a parameter.
        orderStatus = bean.getResult().getOrder().getOrder_status();
        updateStatusView();
        // add_time is shown after conversion by CharFormatUtils.translate_to_seconds.
        tv_order_create_time.setText(CharFormatUtils.translate_to_seconds(bean.getResult().getOrder().getAdd_time()));
        tv_receiver_name.setText(bean.getResult().getOrder().getConsignee());
        tv_receiver_phone.setText(bean.getResult().getOrder().getMobile());
        tv_receiver_address.setText(bean.getResult().getOrder().getRegion_address() + bean.getResult().getOrder().getAddress());
        tv_order_total_price.setText(bean.getResult().getOrder().getGoods_price());
        tv_order_discounts_price.setText(bean.getResult().getOrder().getCoupon_price());
        tv_order_send_price.setText(bean.getResult().getOrder().getShipping_price());
        tv_order_sum_price.setText(bean.getResult().getOrder().getTotal_amount());
        tv_order_pay_price.setText(bean.getResult().getOrder().getOrder_amount());
        tv_order_actual_price.setText(bean.getResult().getOrder().getOrder_amount());

        // Saved for onClick, which passes them to showPayOptions when the pay button is tapped in
        // status "1".
        payName = bean.getResult().getOrder().getPay_name();
        totalAmount = bean.getResult().getOrder().getTotal_amount();
        orderSn = bean.getResult().getOrder().getOrder_sn();
    }

    /**
     * Maps the status code to the status label and the button texts. Codes outside "1" to "7",
     * such as "0" or "", leave every view unchanged. Buttons are only ever switched to VISIBLE
     * here, so for "4" to "7" their visibility stays whatever it already was.
     */
    private void updateStatusView() {
        if (this.orderStatus.equals("1")) {//待付款
            tv_order_status.setText("待支付");
            tv_cancel_order.setVisibility(View.VISIBLE);
            tv_got_to_pay.setVisibility(View.VISIBLE);
            // The pay button is made visible only for "1", the one status for which onClick acts
            // on it.
            tv_got_to_pay.setText("去支付");
            tv_cancel_order.setText("取消订单");
        } else if (this.orderStatus.equals("2")) {//待发货
            tv_order_status.setText("待发货");
            tv_cancel_order.setVisibility(View.VISIBLE);
            tv_cancel_order.setText("取消订单");
        } else if (this.orderStatus.equals("3")) {//已发货
            tv_order_status.setText("派送中");
            tv_cancel_order.setVisibility(View.VISIBLE);
            tv_cancel_order.setText("确认收货");
        } else if (this.orderStatus.equals("4")) {
            tv_order_status.setText("已完成");
            tv_cancel_order.setText("去分享");
        } else if (this.orderStatus.equals("5")) {
            tv_order_status.setText("退款处理中");
        } else if (this.orderStatus.equals("6")) {
            tv_order_status.setText("退款成功");
        } else if (this.orderStatus.equals("7")) {
            tv_order_status.setText("已取消");
        }
    }

    /**
     * PayWayPopup.show must run first, because the buttons are then reached through PayWayPopup's
     * static fields. Every call replaces each button's listener, so only the latest order's values
     * apply. A payName of "1" shows the pay-on-delivery button; any other value hides it.
     */
    public void showPayOptions(final String payName, final String orderSn, final String totalAmount) {
        PayWayPopup.show(self);
        if (payName.equals("1")) {
            //货到付款
            PayWayPopup.btnPayReciveGood.setVisibility(View.VISIBLE);
        } else {
            PayWayPopup.btnPayReciveGood.setVisibility(View.GONE);
        }

        //货到付款
        PayWayPopup.btnPayReciveGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pay-on-delivery choice sends requestOrderDetail with the order number and
                // closes the popup.
                orderRequest.requestOrderDetail(orderSn);
                PayWayPopup.popupWindow.dismiss();
            }
        });

        //支付宝支付
        PayWayPopup.btnTakeZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The btnTakeZfb button creates an OrderShareDialog with the total, the order
                // number, the order_title string twice and type "1", then closes the popup.
                new OrderShareDialog(self, totalAmount, orderSn, self.getResources().getString(R.string.order_title), self.getResources().getString(R.string.order_title), "1", null);
                PayWayPopup.popupWindow.dismiss();
            }
        });
        //微信
        PayWayPopup.btnPickWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the WeChat client is missing, only a toast is shown and the popup stays
                // open.
                boolean isinstall = CheckWXIsUsed.isWeixinAvilible(self);
                if (isinstall) {
                    // Saves orderSn under ONLINE_ORDER_SN before WeChatPayLauncher is created.
                    infoUtil.getInstance().setUserInfo(self, infoUtil.UserKey.ONLINE_ORDER_SN, orderSn);
                    new WeChatPayLauncher(self, totalAmount, orderSn, self.getResources().getString(R.string.order_title), self.getResources().getString(R.string.order_title), "1", null, null, null, null, null, null);
                    PayWayPopup.popupWindow.dismiss();
                } else {
                    Toast.makeText(self, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //个人钱包支付
        PayWayPopup.btnPersional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wallet choice shows WalletPayDialog with the stored mobile and the total;
                // the "" + concatenation prints a null mobile as the text "null".
                String userMobile = infoUtil.getUserInfo(self, infoUtil.UserKey.USER_MOBILE);
                WalletPayDialog.show(self);
                WalletPayDialog.orderAccountView.setText("" + userMobile);
                WalletPayDialog.orderMoneyView.setText(totalAmount);
                WalletPayDialog.commitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming in the wallet dialog opens PayPasswordPopup for this amount
                        // and order, then closes the wallet dialog.
                        new PayPasswordPopup(self, 0, "1", totalAmount, orderSn);
                        WalletPayDialog.popupWindow.dismiss();
                    }
                });
                // The payment popup closes as soon as the wallet dialog is shown, without waiting
                // for the password step.
                PayWayPopup.popupWindow.dismiss();
            }
        });

        //取消按钮
        PayWayPopup.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayWayPopup.popupWindow.dismiss();
            }
        });
    }


    /**
     * Builds a web share card whose link ends with orderId, with a fixed title, the logo as
     * thumbnail and a fixed description. It opens the share panel limited to four targets, and
     * results go to shareListener.
     */
    public void shareOrder(View v) {
        //打开分享面板
        String url = "https://www.shop.example/index.php/Appview1/Picture/share_order/order_sn/" + orderId;
        UMWeb web = new UMWeb(url);
        web.setTitle("生鲜、蔬菜、水果、日用百货，下单即送，足不出户配送到家！");//标题
        web.setThumb(new UMImage(mContext, R.mipmap.logo));  //缩略图
        web.setDescription("线下体验店地址：示例区示例路1号楼！");//描述

        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .withMedia(web)
                .setCallback(shareListener)
                .open();
    }

    /**
     * Logs the start of a share, toasts on success and on cancel, and on failure picks a toast
     * from the error message and the platform.
     */
    UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d("分享", "--platform --start --" + platform);
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("分享", "platform ---success---" + platform);
            Toast.makeText(OnLineOrderDetailsActivity.this, "分享成功啦！！！", Toast.LENGTH_SHORT).show();

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // String.valueOf turns a null message into "null", so contains cannot throw. A message
            // saying the app is not installed gets a toast naming the matching client, found by
            // comparing the platform's enum name. Every other error is only logged.
            if (t != null) {
                if (String.valueOf(t.getMessage()).contains("没有安装应用") && (platform.toString().equals("WEIXIN") || platform.toString().equals("WEIXIN_CIRCLE"))) {
                    Toast.makeText(OnLineOrderDetailsActivity.this, "您还没有安装微信，请先安装微信客户端!", Toast.LENGTH_SHORT).show();
                } else if (String.valueOf(t.getMessage()).contains("没有安装应用") && platform.toString().equals("QQ")) {
                    Toast.makeText(OnLineOrderDetailsActivity.this, "您还没有安装QQ，请先安装QQ!", Toast.LENGTH_SHORT).show();

                } else if (String.valueOf(t.getMessage()).contains("没有安装应用") && platform.toString().equals("QZONE")) {
                    Toast.makeText(OnLineOrderDetailsActivity.this, "您还没有安装QQ空间，请先安装QQ空间!", Toast.LENGTH_SHORT).show();

                }
                Log.d("分享", "throw:" + t.getMessage());
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(OnLineOrderDetailsActivity.this, "分享取消！", Toast.LENGTH_SHORT).show();

        }
    };
}
