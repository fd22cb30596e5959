/*
 * Shows the user's server-side shopping cart in a pull-to-refresh list and keeps row selection,
 * quantities and deletions in step with the server. loadCartList fetches the cart, and
 * handleCartResponse refills cartList, the list the adapter also displays. Each adapter refresh
 * runs dataObserver, which recomputes the selected total, the choose-all box and the settle
 * button. Every checkbox, quantity or delete action sends a signed request, and its response
 * reloads the whole cart through refreshCart. onAttach must set mainActivity before
 * onActivityCreated wires the adapter, and the bound views exist only between onCreateView and
 * onDestroyView.
 */
package com.dalrerio.app.user.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.adapter.CartAdapter;
import com.dalrerio.app.user.base.BaseFragment;
import com.dalrerio.app.user.beans.M_CartListBean;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.dialog.CustomAlertDialog;
import com.dalrerio.app.user.main.beans.CartItem;
import com.dalrerio.app.user.utils.CustomDialog;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;
import com.dalrerio.app.user.view.GoodsDetailActivity;
import com.dalrerio.app.user.view.NoNetWorkActivity;
import com.dalrerio.app.user.view.OrderConfirmActivity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：购物车
 */

public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Adapter built over cartList itself, so clearing or filling cartList changes what it shows.
     * This fragment is registered as its checkbox and +/- click listener.
     */
    CartAdapter adapter;

    /**
     * Host activity, used as the Context for requests, dialogs and intents. The cast in onAttach
     * requires the host to be a MainActivity.
     */
    MainActivity mainActivity;
    List<CartItem> cartItems;
    /**
     * Only set when the host's class name matches, and only called after a successful delete.
     */
    CartChangeListener cartChangeListener;
    int page2 = 1;
    String cartIds;
    private Unbinder unbinder;
    private CustomTopView topView;
    private CustomDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) getActivity();
        if (mainActivity.getClass().toString().contains("com.dalrerio.app.user.main.MainActivity")) {
            cartChangeListener = mainActivity;
        }
    }

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.lv_service_id)
    ListView listView;

    @BindView(R.id.rl_no_order_layout)
    RelativeLayout rl_no_order_layout;

    @BindView(R.id.tv_content)
    TextView tv_content;

    @BindView(R.id.cart_total_text)
    TextView txtTotal;

    @BindView(R.id.btnSettle)
    TextView btnSettle;

    @BindView(R.id.chooseAll)
    CheckBox chooseAll;

    List<M_CartListBean.ResultBean.CartListBean> cartList = new ArrayList<>();
    /**
     * Sum of price times quantity over selected rows, rewritten by dataObserver on every adapter
     * refresh and read by onClickSettle.
     */
    float totalPrice = 0f;
    /**
     * Local default of 10 until a cart response supplies min_send. Settling is allowed only when
     * totalPrice is at least this value.
     */
    float minSendPrice = 10f;
    /**
     * Freight, order amount and goods price as text from the last cart response, set to "0.00"
     * when the response has no result and passed on to order confirmation.
     */
    String freight = "";
    String orderAmount = "";
    String goodsPrice = "";

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the cart each time the fragment is shown again, in addition to the reload in
        // onResume.
        if (!hidden) {
            loadCartList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_my_shop_cart, null);
        // Fills the @BindView fields through ShoppingCartFragment_ViewBinding. unbinder is kept so
        // onDestroyView can null them again.
        unbinder = ButterKnife.bind(this, view);
        tv_content.setText("暂无商品");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTopView();

        cartItems = new ArrayList<>();
        // The fragment handles both the choose-all box and every row checkbox in onCheckedChanged,
        // told apart by view id.
        chooseAll.setOnCheckedChangeListener(this);
        adapter = new CartAdapter(mainActivity, cartList);
        adapter.setItemCheckedListener(this);
        adapter.setOnCountChangedListener(this);
        // The observer is registered before the first notifyDataSetChanged below, so totals and
        // the settle button are drawn even for the initial empty list.
        adapter.registerDataSetObserver(dataObserver);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshCart(null);
            }
        });
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Item i indexes cartList directly, which matches the list rows because the
                // adapter was built over the same list.
                if (MainActivity.checkNetWork(getContext())) {
                    Intent intent = new Intent(mainActivity, GoodsDetailActivity.class);
                    intent.putExtra("is_activity", cartList.get(i).getGoods_id());
                    intent.putExtra("goods_id", cartList.get(i).getGoods_id());
                    mainActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(mainActivity, NoNetWorkActivity.class);
                    intent.putExtra("title", "网络异常");
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Joins the ids of all rows whose selected flag is "1" with commas, for example ids 5 and 9
     * give "5,9". With no selection it shows a toast and sends nothing.
     */
    public void deleteSelectedGoods() {
        cartIds = "";
        int selectedCont = 0;
        for (int i = 0; i < cartList.size(); i++) {
            if (cartList.get(i).getSelected().equals("1")) {
                if (selectedCont == 0) {
                    cartIds = cartList.get(i).getId();
                } else {
                    cartIds = cartIds + "," + cartList.get(i).getId();
                }
                selectedCont++;
            }
        }
        // With exactly one match the string has no comma, so the split gives back the same single
        // id.
        if (selectedCont == 1) {
            cartIds = cartIds.split(",")[0];
        } else if (selectedCont == 0) {
            ToastUtils.show(mainActivity, "请选择删除商品", 0);
            return;
        }
        deleteCartItems(cartIds);
    }

    /**
     * The title bar belongs to the host activity, not to this fragment's layout, so it is looked
     * up through mainActivity.
     */
    private void initTopView() {
        topView = (CustomTopView) mainActivity.findViewById(R.id.child_title);
        topView.setRightContent("", null, null);
        updateTitle();
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View view) {
                openRight();
            }
        });

    }

    public void updateTitle() {
        // Shows the row count of cartList, so it has to be called again after each reload.
        topView.setTitleContent("我的购物车(" + cartList.size() + ")", getResources().getColor(R.color.colorWhite), null, null);
    }


    /**
     * Also fires when dataObserver calls chooseAll.setChecked and the state changes, not only on
     * user taps.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.chooseAll) {
            //是按了  全选按钮

            if (chooseAll.isChecked()) {
                for (M_CartListBean.ResultBean.CartListBean cartItem : cartList) {
                    cartItem.setSelected("1");
                }
                String cartGoodsIds = "";
                for (int i = 0; i < cartList.size(); i++) {
                    if (i == 0) {
                        cartGoodsIds = cartList.get(i).getId();
                    } else {
                        cartGoodsIds = cartGoodsIds + "," + cartList.get(i).getId();
                    }
                }
                if (!cartGoodsIds.equals("")) {
                    updateSelected(cartGoodsIds, 1);
                }

                // The trailing notifyDataSetChanged runs dataObserver, which overwrites this text
                // with the amount still missing when the total is below minSendPrice.
                btnSettle.setText("结算(" + cartList.size() + ")");
            } else {
                // The isAllSelected guard means only a real user uncheck of a fully selected cart
                // clears everything. When dataObserver unchecks the box because some rows are
                // unselected, nothing happens here.
                if (isAllSelected(cartList)) {
                    for (M_CartListBean.ResultBean.CartListBean cartItem : cartList) {
                        cartItem.setSelected("0");
                    }
                    String cartGoodsIds = "";
                    for (int i = 0; i < cartList.size(); i++) {
                        if (i == 0) {
                            cartGoodsIds = cartList.get(i).getId();
                        } else {
                            cartGoodsIds = cartGoodsIds + "," + cartList.get(i).getId();
                        }
                    }
                    if (!cartGoodsIds.equals("")) {
                        updateSelected(cartGoodsIds, 0);
                    }
                    btnSettle.setText("结算(0)");
                    adapter.switchEditMode();
                }

            }

        } else {
            // Row checkboxes carry their list position as an Integer tag. Views without one are
            // ignored, but the adapter is still refreshed below.
            Object tag = buttonView.getTag();
            if (tag != null && tag instanceof Integer) {
                int position = (int) tag;
                M_CartListBean.ResultBean.CartListBean selectItem = cartList.get(position);
                if (isChecked) {
                    selectItem.setSelected("1");
                    updateSelected(cartList.get(position).getId(), 1);
                } else {
                    selectItem.setSelected("0");
                    updateSelected(cartList.get(position).getId(), 0);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Object tag = v.getTag();
        if (tag != null && tag instanceof Integer) {
            int position = (int) tag;
            M_CartListBean.ResultBean.CartListBean goodsItem = cartList.get(position);
            // Integer.valueOf throws NumberFormatException if goods_num is not a whole number.
            int goods_num = Integer.valueOf(goodsItem.getGoods_num());
            switch (id) {
                case R.id.ivReduce:
                    updateGoodsNum(position, goods_num - 1, goodsItem);
                    break;
                case R.id.ivAdd:
                    updateGoodsNum(position, goods_num + 1, goodsItem);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated so the adapter no longer calls into
        // this fragment's views.
        adapter.unregisterDataSetObserver(dataObserver);
        super.onDestroy();
    }

    /**
     * Recomputes the footer from the selected rows. For example, selected rows at "3.5" x2 and "1"
     * x1 give totalPrice 8.0.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            totalPrice = 0f;
            int selectedCount = 0;
            for (M_CartListBean.ResultBean.CartListBean cartItem : cartList) {
                if (cartItem.getSelected().equals("1")) {
                    int num = Integer.valueOf(cartItem.getGoods_num());
                    // A row with a null price still counts as selected but adds nothing to the
                    // total.
                    if (cartItem.getGoods_price() != null) {
                        float price = Float.valueOf(cartItem.getGoods_price());
                        totalPrice += price * num;
                    }
                    selectedCount++;
                }
            }

            // An empty cart gives 0 == 0 and so checks the box. onCheckedChanged then loops over
            // nothing and sends no request.
            if (selectedCount == cartList.size()) {
                chooseAll.setChecked(true);
            } else {
                chooseAll.setChecked(false);
            }

            // Below the minimum the button shows the shortfall and turns gray, for example min 10
            // and total 7.5 show "还差 2.50 起送". onClickSettle enforces the same limit.
            if (selectedCount == 0 || totalPrice < minSendPrice) {
                btnSettle.setText(String.format("还差 %.02f 起送", minSendPrice - totalPrice));
                btnSettle.setBackgroundColor(getResources().getColor(R.color.color_gray));
            } else {
                btnSettle.setText("结算(" + selectedCount + ")");
                btnSettle.setBackgroundColor(getResources().getColor(R.color.colorBlue));
            }

            // The pattern keeps exactly two decimals, so 8 is shown as "8.00".
            DecimalFormat df = new DecimalFormat("######0.00");
            txtTotal.setText("合计：￥" + df.format(totalPrice));
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    public interface CartChangeListener {
        void onCartChanged(String is);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Requests the cart with the stored app token and an empty "selected" filter. The response is
     * handled on the main thread.
     */
    private void loadCartList() {

        Map<String, String> params = new HashMap<>();
        params.put("app_token", SPUtils_Guide.getKey(mainActivity, "welcomeGuide", "token"));
        params.put("selected", "");
        ServiceBuilder.getMainServices().cartList(RequestParamUtil.buildParamsHasSign(params))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String result) {
                        // refreshLayout becomes null once unbind has run in onDestroyView, so a
                        // response that arrives after the view is gone is dropped.
                        if (refreshLayout == null) {
                            return;
                        }
                        handleCartResponse(result);
                    }
                });
    }

    private void handleCartResponse(String result) {

        // The list is cleared before the response is checked, so a failed response leaves the cart
        // empty on screen.
        cartList.clear();
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(mainActivity, result);
        if (response.isResponseOk()) {

            M_CartListBean bean = JSonHelper.buildGson().fromJson(result, M_CartListBean.class);
            M_CartListBean.ResultBean resultBean = bean.getResult();
            if (resultBean != null) {
                cartList.addAll(resultBean.getCartList());
                freight = resultBean.getTotal().getFreight();
                orderAmount = resultBean.getTotal().getOrder_amount() + "";
                goodsPrice = resultBean.getTotal().getGoods_price() + "";
                // notifyDataSetChanged below runs dataObserver synchronously, which replaces this
                // value with the total of the selected rows.
                totalPrice = Float.valueOf(goodsPrice);
                minSendPrice = (float) bean.getResult().getMin_send();
            } else {
                freight = "0.00";
                orderAmount = "0.00";
                goodsPrice = "0.00";
            }

            // An empty cart shows the placeholder layout and hides the list, and a non-empty cart
            // does the opposite.
            if (cartList.size() == 0) {
                rl_no_order_layout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.INVISIBLE);
            } else {
                rl_no_order_layout.setVisibility(View.INVISIBLE);
                refreshLayout.setVisibility(View.VISIBLE);
            }

            adapter.notifyDataSetChanged();
            updateTitle();

            // Broadcasts the server's item count through EventBus after the list has been rebuilt.
            if (resultBean != null) {
                int num = resultBean.getTotal().getNum();
                org.greenrobot.eventbus.EventBus.getDefault().post(new ValueHolders.IntValue(num));
            }
            // Ends the pull-to-refresh animation, marked successful or failed according to the
            // response.
            refreshLayout.finishRefresh(true);
        } else {
            refreshLayout.finishRefresh(false);
        }
    }

    /**
     * cartId may hold one id or several joined by commas, as built by deleteSelectedGoods. On
     * success the cart is reloaded from the server.
     */
    private void deleteCartItems(String cartId) {
        progressDialog = new CustomDialog(mainActivity, "正在刪除....");
        progressDialog.setCancelable(true);
        progressDialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("cart_id", cartId);
        params.put("app_token", SPUtils_Guide.getKey(mainActivity, "welcomeGuide", "token"));
        ServiceBuilder.getMarketServices().delCart(RequestParamUtil.buildParamsHasSign(params))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String result) {
                        // The progress dialog is closed before the result is checked, so it closes
                        // on both success and error responses.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(mainActivity, result);
                        if (response.isResponseOk()) {
                            cartList.remove(cartId);
                            loadCartList();
                            // Uses the same class-name test as onAttach, so it only runs when
                            // cartChangeListener was assigned.
                            if (mainActivity.getClass().toString().contains("com.dalrerio.app.user.main.MainActivity")) {
                                cartChangeListener.onCartChanged("ok");
                            }

                        } else {
                            ToastUtils.show(mainActivity, response.getMsg(), 2000);
                        }
                    }
                });
    }


    @OnClick(R.id.tv_to_main)
    void onClickToMain(View view) {
        mainActivity.selectTab(0);
    }


    /**
     * Sends the new quantity for the row at position. The local count is changed only after the
     * server accepts it, and only when the new quantity is not negative.
     */
    private void updateGoodsNum(final int position, final int number, final M_CartListBean.ResultBean.CartListBean goodsItem) {
        Map<String, String> params = new HashMap<>();
        params.put("app_token", SPUtils_Guide.getKey(mainActivity, "welcomeGuide", "token"));
        params.put("cart_id", cartList.get(position).getId());
        params.put("number", number + "");

        ServiceBuilder.getMarketServices().editGoodsNum(RequestParamUtil.buildParamsHasSign(params))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String result) {
                        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(mainActivity, result);
                        if (response.isResponseOk()) {
                            if (number >= 0) {
                                goodsItem.setGoods_num(number + "");
                                adapter.notifyDataSetChanged();
                                // Reloads the whole cart so totals and selection come from the
                                // server rather than from the local edit.
                                refreshCart(null);
                            }
                        } else {
                            ToastUtils.show(mainActivity, response.getMsg(), 2000);
                        }
                        // Runs on both success and error, so row views return to the stored
                        // quantity after a rejected change.
                        adapter.notifyDataSetChanged();
                    }

                });
    }


    /**
     * cartGoodsId may hold several ids joined by commas. selected is 1 or 0. Any response, even an
     * error, triggers a full reload.
     */
    private void updateSelected(String cartGoodsId, int selected) {
        Map<String, String> params = new HashMap<>();
        params.put("app_token", SPUtils_Guide.getKey(mainActivity, "welcomeGuide", "token"));
        params.put("cart_id", cartGoodsId);
        params.put("selected", selected + "");

        ServiceBuilder.getMarketServices().selectGoods(RequestParamUtil.buildParamsHasSign(params))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String result) {
                        adapter.notifyDataSetChanged();
                        refreshCart(null);
                    }

                });
    }

    //判断全部选中
    private static boolean isAllSelected(List<M_CartListBean.ResultBean.CartListBean> cartItems) {
        // Returns at the first row not marked "1". An empty list yields true.
        boolean isAllSelected = true;
        for (int i = 0; i < cartItems.size(); i++) {
            boolean isSelected = cartItems.get(i).getSelected().equals("1") ? true : false;
            if (!isSelected) {
                return isAllSelected = false;
            }
        }
        return isAllSelected = true;
    }

    /**
     * params is ignored, and each call resets page2 to 1 before reloading.
     */
    public void refreshCart(Map<String, String> params) {
        page2 = 1;
        Log.e("page", "----page_loadeer");
        loadCartList();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCart(null);
    }


    @OnClick(R.id.btnSettle)
    void onClickSettle(View view) {
        // Written as not-less-than so equality with minSendPrice is allowed, for example total 10
        // with minimum 10 proceeds. All of cartList is passed, whether selected or not.
        if (!(totalPrice < minSendPrice)) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(mainActivity, OrderConfirmActivity.class);
            intent.putExtra("fromCart", true);
            intent.putExtra("goods_list", (Serializable) cartList);
            intent.putExtra("order_price", "" + orderAmount);
            // Formatted to two decimals from the locally computed selected total, while
            // order_price and send_price come from the server text.
            intent.putExtra("good_price", String.format("%.02f", totalPrice));
            intent.putExtra("send_price", "" + freight);
            intent.putExtra("is_activity", "0");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Asks for confirmation first. Only the positive button goes on to deleteSelectedGoods, which
     * may still just show a toast when nothing is selected.
     */
    @OnClick(R.id.tv_delet_select)
    void onClickDel(View view) {//点删除提示框
        // 创建删除确认对话框
        CustomAlertDialog.Builder isExit = new CustomAlertDialog.Builder(mainActivity);
        // 设置对话框消息
        isExit.setMessage("您是否确定要删除！！！");
        // 设置对话框标题
        isExit.setTitle("提示");
        // 添加选择按钮并注册监听
        isExit.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //点确定删除
                deleteSelectedGoods();
            }
        });
        isExit.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // 显示对话框
        isExit.create().show();
    }
}
