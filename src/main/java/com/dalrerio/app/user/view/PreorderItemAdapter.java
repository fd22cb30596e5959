/*
 * Lists the user's service preorders in a ListView, one row per ReOrderBean.ResultBean, and sends
 * row actions back to the shared PreorderPresenter. The adapter takes its list from the presenter
 * once, at construction. getView fills a recycled ViewHolder for each row, and the row's state
 * code decides which of the cancel button, fee block and pay button are shown. Click listeners
 * carry the order id captured at bind time; the pay listener also carries the order number and the
 * summed fee. A row click opens a detail web page, cancel asks for confirmation before calling the
 * presenter, and pay opens a popup of payment ways.
 */
package com.dalrerio.app.user.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.ReOrderBean;
import com.dalrerio.app.user.dialog.CustomAlertDialog;
import com.dalrerio.app.user.presenter.PreorderPresenter;
import com.dalrerio.app.user.utils.CheckWXIsUsed;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.URLEncoderURI;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.webView.MyWebViewActivity;

import java.util.List;

public class PreorderItemAdapter extends BaseAdapter {
    /**
     * Activity used to inflate rows, load images, build dialogs and start the detail activity.
     */
    private Activity context;
    /**
     * List reference taken from the presenter in the constructor. getCount and getView read it
     * directly, so its size at each call decides the row count.
     */
    private List<ReOrderBean.ResultBean> orders;
    /**
     * Receives the cancel and cash-confirm actions fired from row listeners.
     */
    private PreorderPresenter orderManager;

    public PreorderItemAdapter(Activity context, PreorderPresenter orderManager) {
        this.context = context;
        this.orderManager = orderManager;
        orders = orderManager.getOrders();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so an id follows the position rather than a
        // particular order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag. Only a new row is inflated and
        // bound, so each row view does its view lookups once.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.persion_re_order_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ReOrderBean.ResultBean bean = orders.get(position);
        // tv_service_name shows the order number, while tv_service_type shows the service name.
        holder.tv_service_name.setText(bean.getOrder_sn());
        // The status must be non-null, because statusText and the checks below both call equals on
        // it.
        holder.tv_status.setText(statusText(bean.getYuyue_status()));
        // The bean's image value is a path appended to a fixed site prefix before Glide loads it
        // into the row.
        Glide.with(context).load("http://www.service-shop.example/" + bean.getImage()).into(holder.img_service);
        holder.tv_service_type.setText(bean.getService_name());
        holder.tv_address.setText(bean.getAddress());
        holder.tv_user.setText("服务对象: " + bean.getUsername() + "  " + bean.getPhone());
        holder.tv_servicer.setText("服务员: " + bean.getService_user() + "  " + bean.getService_phone());
        // Each toggled view is first reset to its default: buttons and fee block hidden, servicer
        // block shown. Without this, a recycled row could still show the buttons or fees of the
        // order it displayed before.
        holder.btn_cancel.setVisibility(View.GONE);
        holder.btn_pay.setVisibility(View.GONE);
        holder.ll_money.setVisibility(View.GONE);
        holder.rl_servicer.setVisibility(View.VISIBLE);
        String status = bean.getYuyue_status();
        // State "0" hides the servicer block and offers cancellation only.
        if (status.equals("0")) {  //待接单
            holder.rl_servicer.setVisibility(View.GONE);
            holder.btn_cancel.setVisibility(View.VISIBLE);
            holder.btn_cancel.setOnClickListener(new CancelOrderClickListener(bean.getId()));
        } else if (status.equals("3") || status.equals("5")) {  //已结算和待结算
            holder.ll_money.setVisibility(View.VISIBLE);
            holder.tv_service.setText("服务费: " + bean.getPrice());
            holder.tv_fit.setText("配件费: " + bean.getParts());
            String sum = sumPrices(bean.getPrice(), bean.getParts());
            // When either fee fails to parse, sum is null and the total label shows the prefix
            // with no number.
            holder.tv_sum.setText("总费用: " + (sum != null ? sum : ""));
            if (status.equals("5") && sum != null) {
                holder.btn_pay.setVisibility(View.VISIBLE);
                holder.btn_pay.setOnClickListener(new PaymentClickListener(bean.getId(), bean.getOrder_sn()
                        , sum));
            }
        }
        // The whole row opens the detail page in every state. Each bind installs a new listener,
        // so a recycled row follows its current order.
        holder.re_order_item.setOnClickListener(new OrderDetailClickListener(bean.getId()));
        return convertView;
    }


    /**
     * Adds two price strings and formats to two decimals, e.g. "120" and "35.5" give "155.50". Any
     * null, empty or non-numeric input is caught and yields null. String.format uses the default
     * locale, so the separator may be a comma.
     */
    private String sumPrices(String a, String b) {
        String sum = null;
        try {
            Float fa = Float.valueOf(a);
            Float fb = Float.valueOf(b);
            sum = String.format("%.2f", fa + fb);
        } catch (Exception e) {
        }
        return sum;
    }

    /**
     * Maps state codes "0" to "5" to their labels; for example, "0" gives the awaiting-acceptance
     * label. Any other code gives an empty label.
     */
    private String statusText(String status) {
        return status.equals("0") ? "待接单" : status.equals("1") ? "已接单"
                : status.equals("2") ? "上门中" : status.equals("3") ? "已结算"
                : status.equals("4") ? "已取消" : status.equals("5") ? "待结算" : "";
    }

    /**
     * Holds one row's views. The constructor fills the annotated fields through ButterKnife.bind,
     * and getView stores one holder in each row view's tag.
     */
    static class ViewHolder {
        @BindView(R.id.img_service)
        ImageView img_service;
        @BindView(R.id.tv_service_name)
        TextView tv_service_name;
        @BindView(R.id.tv_status)
        TextView tv_status;
        @BindView(R.id.tv_service_type)
        TextView tv_service_type;
        @BindView(R.id.tv_address)
        TextView tv_address;
        @BindView(R.id.tv_user)
        TextView tv_user;
        @BindView(R.id.tv_servicer)
        TextView tv_servicer;
        @BindView(R.id.tv_service)
        TextView tv_service;
        @BindView(R.id.tv_fit)
        TextView tv_fit;
        @BindView(R.id.tv_sum)
        TextView tv_sum;
        @BindView(R.id.btn_cancel)
        Button btn_cancel;
        @BindView(R.id.btn_pay)
        Button btn_pay;
        @BindView(R.id.re_order_item)
        LinearLayout re_order_item;
        @BindView(R.id.ll_money)
        LinearLayout ll_money;
        @BindView(R.id.rl_servicer)
        RelativeLayout rl_servicer;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 查看预约订单详情
     */
    class OrderDetailClickListener implements View.OnClickListener {

        /**
         * Order id captured when the row was bound.
         */
        String orderId;

        public OrderDetailClickListener(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // The order id is URL-encoded and appended as the last path segment of the detail page
            // address. That address is passed to the web view activity under the "url" key.
            bundle.putString("url", "https://www.service-shop.example/index.php/Appview1/Order/screenDetail/order_id/" + URLEncoderURI.encodeUrl(orderId));
            Intent intent = new Intent(context, MyWebViewActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 取消预约订单
     */
    class CancelOrderClickListener implements View.OnClickListener {

        String orderId;

        public CancelOrderClickListener(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public void onClick(View v) {
            // Cancellation happens only after the user confirms; the negative button just closes
            // the dialog.
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
            builder.setMessage("您是否要取消订单！！！");
            builder.setTitle("提示");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The presenter carries out the cancel. This listener does not change the
                    // adapter's list or notify it.
                    orderManager.cancelOrder(orderId);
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
        }
    }

    /**
     * 结算预约订单
     */
    class PaymentClickListener implements View.OnClickListener {

        /**
         * Values captured at bind time. amount is the two-decimal total from sumPrices, and
         * orderSn is the order number handed to each payment path.
         */
        String orderId;
        String orderSn;
        String amount;

        public PaymentClickListener(String orderId, String orderSn, String amount) {
            this.orderId = orderId;
            this.orderSn = orderSn;
            this.amount = amount;
        }

        @Override
        public void onClick(View v) {

            // Shows the shared static payment-way popup, then attaches listeners to its static
            // buttons. setOnClickListener replaces any earlier listener, so each pay click rewires
            // the buttons for this order.
            PayWayPopup.show(context);
            // The first popup button is shown and relabelled as cash payment.
            PayWayPopup.btnPayReciveGood.setVisibility(View.VISIBLE);
            PayWayPopup.btnPayReciveGood.setText("现金支付");
            PayWayPopup.btnPayReciveGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCashConfirm(orderId);
                }
            });

            PayWayPopup.btnTakeZfb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets the amount, the order number, the order title string twice
                    // and "1". The payment popup closes right after.
                    new OrderShareDialog(context, amount, orderSn,
                            context.getResources().getString(R.string.order_title), context.getResources()
                            .getString(R.string.order_title), "1", null);
                    PayWayPopup.popupWindow.dismiss();
                }
            });
            PayWayPopup.btnPickWx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The WeChat path runs only when the client is installed. Otherwise a toast
                    // asks the user to install it, and the popup stays open.
                    if (CheckWXIsUsed.isWeixinAvilible(context)) {
                        // A flag is saved in user info before the WeChat pay launcher is created
                        // with the amount, order number and order title.
                        infoUtil.getInstance().setUserInfo(context, infoUtil.UserKey.WX_PAY_SUBSCRIBE, "subscribe");
                        new WeChatPayLauncher(context, amount, orderSn,
                                context.getResources()
                                        .getString(R.string.order_title), context.getResources()
                                .getString(R.string.order_title), "1", null, null, null, null, null, null);
                        PayWayPopup.popupWindow.dismiss();
                    } else {
                        ToastUtils.show(context, "您还没有安装微信，请先安装微信客户端", 2000);
                    }

                }
            });
            PayWayPopup.btnPersional.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Wallet payment: the dialog is shown first and then filled in. The "" prefix
                    // turns a null mobile number into the text "null".
                    String account = infoUtil.getUserInfo(context, infoUtil.UserKey.USER_MOBILE);
                    WalletPayDialog.show(context);
                    WalletPayDialog.orderAccountView.setText("" + account);
                    WalletPayDialog.orderMoneyView.setText(amount);

                    // Confirming opens the pay-password popup with 5, "1", the amount and the
                    // order number, then closes the wallet dialog.
                    WalletPayDialog.commitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new PayPasswordPopup(context, 5, "1", amount, orderSn);
                            WalletPayDialog.popupWindow.dismiss();
                        }
                    });
                    // The payment-way popup closes as soon as the wallet dialog is open.
                    PayWayPopup.popupWindow.dismiss();
                }
            });
            PayWayPopup.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayWayPopup.popupWindow.dismiss();
                }
            });
        }

        /**
         * Asks the user to confirm a cash payment, which the message says the servicer collects on
         * site once the service is done.
         */
        private void showCashConfirm(final String orderId) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
            builder.setMessage("现金支付 将由服务员现场代收，请确认服务已完成。");
            builder.setTitle("提示");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // On confirm, the presenter's deleteOrder gets the order id, then both the
                    // confirm dialog and the payment popup close.
                    orderManager.deleteOrder(orderId);
                    dialog.dismiss();
                    PayWayPopup.popupWindow.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }
}
