/*
 * Shows a paged list of bonus records in personal or supplier mode, together with totals and two
 * QR images; the "mode" intent extra picks the mode. onCreate binds views, reads the mode, sets up
 * the header, date range and adapter, then loads page 1. Date edits and the refresh and load-more
 * callbacks all end in requestData. requestData signs the query, calls the personal or supplier
 * service, and passes the reply to handleResponse or onRequestError. These calls share the page
 * counter and the isLoaded flag, and both are rolled back when a load fails or comes back empty.
 */
package com.dalrerio.app.user.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.adapter.XAdapter;
import com.dalrerio.app.user.adapter.base.ViewHolder;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.BonusInfoBean;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.CharFormatUtils;
import com.dalrerio.app.user.utils.CheckToken;
import com.dalrerio.app.user.utils.CustEditTextDatepicker;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.Loader_Refrash;
import com.dalrerio.app.user.utils.PreloadHelper;
import com.dalrerio.app.user.utils.QR_Dialogitem;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MerchantBonusActivity extends BaseActivity implements PreloadHelper.ISmartPreload {
    MerchantBonusActivity thisActivity;
    XAdapter<BonusInfoBean.ResultBean.ListBean> adapter;
    @BindView(R.id.child_title)
    CustomTopView topView;
    @BindView(R.id.pullToListView)
    ListView pullToRefreshListView;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.img_my_code)
    ImageView img_my_code;
    @BindView(R.id.img_app_download)
    ImageView img_app_download;
    @BindView(R.id.tv_my_code)
    TextView tv_my_code;
    @BindView(R.id.tv_user_num)
    TextView tv_user_num;
    @BindView(R.id.tv_bonus_num)
    TextView tv_bonus_num;
    @BindView(R.id.tv_into_bonus_num)
    TextView tv_into_bonus_num;

    /**
     * Sent as the timegap parameter in the form start&end; it stays empty until either date field
     * changes.
     */
    String timeGap = "";
    String qrCode = "";//我的二维码
    /**
     * Relative path of the download QR image. Like qrCode, it is appended to the server host
     * before loading, and a null or empty value disables its click.
     */
    String qrCodeLoad = "";
    /**
     * True only when the mode extra equals "personal". It decides which service call and which id
     * parameter requestData uses.
     */
    boolean isPersonal = true;
    @BindView(R.id.tv_end_time)
    CustEditTextDatepicker tv_end_time;
    @BindView(R.id.tv_start_time)
    CustEditTextDatepicker tv_start_time;
    /**
     * Holds the supplier id, or the stored user id in personal mode. It is sent as suppliers_id or
     * user_id to match the mode.
     */
    String userId = "";
    /**
     * dataList is what the adapter shows. pendingList receives one response's rows and is handed
     * to Loader_Refrash together with dataList.
     */
    ArrayList<BonusInfoBean.ResultBean.ListBean> dataList = new ArrayList<>();
    ArrayList<BonusInfoBean.ResultBean.ListBean> pendingList = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_bonus);
        thisActivity = this;
        ButterKnife.bind(this);
        String mode = getIntent().getStringExtra("mode");
        // A missing extra, or any value other than "personal", selects supplier mode.
        isPersonal = mode != null && mode.equals("personal");
        initViews();
        initAdapter();
        // Initial load. refreshData ignores its map argument, so null is accepted.
        refreshData(null);
    }

    private void initViews() {
        setTitle("分红记录");
        setTopBackGround(R.color.colorBlue);
        tv_end_time.setFocusable(false);
        tv_start_time.setFocusable(false);
        // The default range runs from the first day of the current month to today, both formatted
        // by CharFormatUtils.
        tv_start_time.setText(CharFormatUtils.getFirstDateOfTomonth());
        tv_end_time.setText(CharFormatUtils.time_to_Date(System.currentTimeMillis() + ""));
        // The watchers are added after the default dates are set, so those setText calls trigger
        // no reload; only later edits do.
        tv_start_time.addTextChangedListener(new DateRangeWatcher());
        tv_end_time.addTextChangedListener(new DateRangeWatcher());
        userId = infoUtil.getUserInfo(thisActivity, infoUtil.UserKey.SUPPLIER_ID);
        if (isPersonal) {
            // In personal mode the supplier id read above is replaced by the user id stored under
            // welcomeGuide.
            userId = SPUtils_Guide.getKey(thisActivity, "welcomeGuide", "user_id");
        }
        tv_my_code.setText("我的推荐码(" + userId + ")");
    }

    class DateRangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Rebuilt from both fields on any change, so start A and end B give "A&B", and the
            // list restarts at page 1.
            timeGap = tv_start_time.getText().toString() + "&" + tv_end_time.getText().toString();
            refreshData(null);
        }
    }

    /**
     * Styles the custom top bar with the given title; its left button closes the activity.
     */
    protected void setTitle(String content) {
        topView.setLeftContent("", R.mipmap.a_u_1, null);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setTitleContent(content, getResources().getColor(R.color.colorWhite), null, null);
        topView.setRightContent(null, null, null);
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the query for the current page and date range, and RequestParamUtil signs the map
     * before it is sent. The request runs on an IO thread, and both callbacks run on the main
     * thread.
     */
    private void requestData() {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("timegap", timeGap);
        map.put("app_token", SPUtils_Guide.getKey(thisActivity, "welcomeGuide", "token"));
        if (isPersonal) {
            map.put("user_id", userId);
            ServiceBuilder.getBonusServices().getUserBonus(RequestParamUtil.buildParamsHasSign(map)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ObserverHandleError() {
                @Override
                public void onNext(String str) {
                    handleResponse(str);
                }

                @Override
                public void onError(Throwable e) {
                    onRequestError();
                }
            });
        } else {
            map.put("suppliers_id", userId);
            ServiceBuilder.getBonusServices().getSupplierBonus(RequestParamUtil.buildParamsHasSign(map)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ObserverHandleError() {
                @Override
                public void onNext(String str) {
                    handleResponse(str);
                }

                @Override
                public void onError(Throwable e) {
                    onRequestError();
                }
            });
        }
    }

    /**
     * Undoes the increment from loadMoreData, so a failed load of page 3 leaves page at 2, while
     * page 1 stays 1. Both refresh animations are then ended as failed.
     */
    private void onRequestError() {
        if (page > 1) page--;
        isLoaded = true;
        refresh_layout.finishRefresh(false);
        refresh_layout.finishLoadMore(false);
    }

    private void handleResponse(String str) {
        // ResponseBean sorts the reply into ok, token problem, or neither; only an ok reply
        // updates the screen.
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(this, str);
        if (responseBean.isResponseOk()) {
            BonusInfoBean bean = JSonHelper.buildGson().fromJson(str, BonusInfoBean.class);
            // Cleared before it is filled, so on an ok reply it holds only this page's rows.
            pendingList.clear();
            tv_user_num.setText(bean.getResult().getRec_num());
            tv_into_bonus_num.setText(bean.getResult().getInto_total());
            tv_bonus_num.setText(bean.getResult().getTotal());
            qrCode = bean.getResult().getQrcode();
            // An image is requested only when a non-empty path came back; the path is appended to
            // a fixed host.
            if (qrCode != null && !qrCode.equals("")) Glide.with(this).load("http://www.bonus-shop.example/" + qrCode).into(img_my_code);
            qrCodeLoad = bean.getResult().getQrcode_load();
            if (qrCodeLoad != null && !qrCodeLoad.equals("")) ImageLoader.getInstance().displayImage("http://www.bonus-shop.example/" + qrCodeLoad, img_app_download);
            pendingList.addAll(bean.getResult().getList());
            // Loader_Refrash receives the page number, this page's rows and the shown list, and
            // then the adapter redraws.
            new Loader_Refrash<>(page, pendingList, dataList, refresh_layout, thisActivity).getGood_list();
            adapter.notifyDataSetChanged();
        } else if (responseBean.isTokenProblem()) {
            CheckToken.getInstance().CheckToken(thisActivity);
            return;
        }
        // If a later page brings nothing, page moves back, so the next load-more asks for the same
        // page again.
        if (pendingList.size() == 0 && page > 1) page--;
        isLoaded = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initAdapter() {
        // Hands the refresh layout and list to PreloadHelper, with this activity as the
        // ISmartPreload whose refreshData, loadMoreData and getDataSize are implemented below.
        PreloadHelper.bindPreloader(this, refresh_layout, pullToRefreshListView, null);
        // XAdapter is used raw, so setValues receives Object and casts each item to ListBean
        // before bindItem fills the row.
        adapter = new XAdapter(dataList, thisActivity, R.layout.merchant_bonus_list_item) {
            @Override
            public void setValues(ViewHolder holder, Object item, int position) {
                bindItem(holder, (BonusInfoBean.ResultBean.ListBean) item, position);
            }

            public void bindItem(ViewHolder holder, BonusInfoBean.ResultBean.ListBean bean, int position) {
                super.setValues(holder, bean, position);
                holder.setText(R.id.tv_id, bean.getId());
                // Status 0 shows one label, and every other value shows the other.
                holder.setText(R.id.tv_status, bean.getStatus() == 0 ? "未到账" : "已到账");
                holder.setText(R.id.tv_time, CharFormatUtils.time_to_DateTime_system(bean.getCreate_time()));
                // The amount is turned into text by string concatenation.
                holder.setText(R.id.tv_grant_money, bean.getAmount()+"");
            }
        };
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    public void refreshData(Map<String, String> map) {
        // Refresh and date changes always restart from page 1.
        page = 1;
        requestData();
    }

    @Override
    public void loadMoreData() {
        // Advances page before the request; onRequestError, or an empty page in handleResponse,
        // moves it back.
        page++;
        isLoaded = false;
        requestData();
    }

    @Override
    public int getDataSize() {
        // Counts all shown rows, not only the latest page.
        return dataList.size();
    }

    @OnClick(R.id.img_app_download)
    void onDownloadClick() {
        // No dialog opens until a download QR path has arrived.
        if (qrCodeLoad == null || qrCodeLoad.equals("")) return;
        QR_Dialogitem dialogitem = new QR_Dialogitem(thisActivity);
        dialogitem.setImageUrl("http://www.bonus-shop.example/" + qrCodeLoad);
        dialogitem.show();
    }
    @OnClick(R.id.img_my_code)
    void onMyCodeClick() {
        // No dialog opens until a personal QR path has arrived.
        if(qrCode == null || qrCode.equals("")) return;
        QR_Dialogitem dialogitem = new QR_Dialogitem(thisActivity);
        dialogitem.setImageUrl("http://www.bonus-shop.example/" + qrCode);
        dialogitem.show();
    }
}
