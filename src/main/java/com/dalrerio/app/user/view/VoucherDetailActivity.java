/*
 * Lists voucher records and lets the user filter them by type, by income or expense, and by date
 * range. Each filter change rebuilds the request parameters in requestVouchers and hands them to
 * VoucherDetailPresenter. The presenter also supplies the list that the item adapter shows.
 * PreloadHelper ties the refresh layout and list to the presenter. The presenter reports
 * completion through onLoadFinished, which refreshes the list and ends the load-more state.
 */
package com.dalrerio.app.user.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.presenter.VoucherDetailPresenter;
import com.dalrerio.app.user.utils.CustEditTextDatepicker;
import com.dalrerio.app.user.utils.PreloadHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 代金券明细界面
 */

public class VoucherDetailActivity extends BaseActivity {

    VoucherDetailActivity activity;

    @BindView(R.id.top_title)
    CustomTopView top_title;

    @BindView(R.id.ll_inout)
    LinearLayout ll_inout;
    @BindView(R.id.ll_type_range)
    LinearLayout ll_type_range;
    @BindView(R.id.ll_date_range)
    LinearLayout ll_date_range;

    @BindView(R.id.tv_start_time)
    CustEditTextDatepicker tv_start_time;
    @BindView(R.id.tv_end_time)
    CustEditTextDatepicker tv_end_time;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.plv_items)
    ListView plv_items;

    /**
     * Mirror the text of the two date pickers; refreshed by the text watcher before each
     * date-driven request.
     */
    String startTime;
    String endTime;

    /**
     * Current filter tags, sent as "type" and "status". A click whose tag equals the stored value
     * is ignored, so starting at "6" and "3" makes the matching filter views no-ops until another
     * is chosen.
     */
    String selectedType = "6";
    String selectedInout = "3";
    /**
     * The currently highlighted filter views. unhighlightView dereferences them on the next filter
     * click, so onCreate must set them before any click.
     */
    TextView selectedWinView = null;
    TextView selectedInoutView = null;

    /**
     * The adapter is built over the list returned by the presenter's getVouchers, and
     * onLoadFinished only notifies the adapter, so the displayed rows follow that list.
     */
    VoucherDetailPresenter voucherLoader;
    com.dalrerio.app.user.view.VoucherDetailItemAdapter itemAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_detail);

        activity = this;
        ButterKnife.bind(activity);

        setTopBackGround(R.color.colorBlue);
        initTopBar();

        voucherLoader = new VoucherDetailPresenter(activity);
        itemAdapter = new com.dalrerio.app.user.view.VoucherDetailItemAdapter(
                activity,
                voucherLoader.getVouchers()
        );
        plv_items.setAdapter(itemAdapter);


        selectedWinView = (TextView) ButterKnife.findById(activity, R.id.tv_win6);
        selectedInoutView = (TextView) ButterKnife.findById(activity, R.id.tv_inout);

        // Read before the watchers are attached, so the initial text triggers no request; the
        // explicit requestVouchers call at the end of onCreate does the first load.
        startTime = tv_start_time.getText().toString();
        endTime = tv_end_time.getText().toString();

        TextWatcher timeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Both fields are re-read whichever one changed, and every edit sends a fresh request
            // with the current type and status filters.
            @Override
            public void afterTextChanged(Editable s) {
                startTime = tv_start_time.getText().toString();
                endTime = tv_end_time.getText().toString();

                requestVouchers();
            }
        };

        tv_start_time.addTextChangedListener(timeWatcher);
        tv_end_time.addTextChangedListener(timeWatcher);

        PreloadHelper.bindPreloader(voucherLoader, refresh_layout, plv_items, null);
        requestVouchers();
    }

    private void initTopBar() {

        top_title.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        // The later setRightContent call replaces this text with an empty string, and the right
        // button's listener does nothing.
        top_title.setRightContent("提交", null, null);
        top_title.setLeftContent(null, R.mipmap.a_u_1, null);
        top_title.setRightContent("", null, null);
        top_title.setTitleContent("代金券明细", getResources().getColor(R.color.colorWhite), null, null);

        top_title.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View view) {
                // OpenLeft runs before finish.
                OpenLeft();
                VoucherDetailActivity.this.finish();
            }
        });

        top_title.setOnRightButton(new CustomTopView.OnRightButton() {
            @Override
            public void onRightBtnClick(View view) {

            }
        });
    }

    //选择日期
    @OnClick(R.id.tv_time_range)
    void onClickSelectDate() {
        ll_inout.setVisibility(View.GONE);
        ll_type_range.setVisibility(View.GONE);
        ll_date_range.setVisibility(View.VISIBLE);
    }

    //选择类型
    @OnClick(R.id.tv_winrange)
    void onClickSelectType() {
        ll_inout.setVisibility(View.GONE);
        ll_type_range.setVisibility(View.VISIBLE);
        ll_date_range.setVisibility(View.GONE);
    }

    //选择收入支出
    @OnClick(R.id.tv_all)
    void onClickSelectInout() {
        ll_inout.setVisibility(View.VISIBLE);
        ll_type_range.setVisibility(View.GONE);
        ll_date_range.setVisibility(View.GONE);
    }

    @OnClick({R.id.tv_win6, R.id.tv_win5, R.id.tv_win4,
            R.id.tv_win3, R.id.tv_win2, R.id.tv_win0})
    void onClickWin(TextView v) {

        // Each type view must carry a tag, since toString is called on it; the tag's string
        // becomes the "type" parameter. The old view is unhighlighted before selectedWinView moves
        // to the tapped one.
        String tag = v.getTag().toString();

        if (!tag.equals(selectedType)) {
            unhighlightView(selectedWinView);
            highlightView(v);
            selectedWinView = v;

            selectedType = tag;
            requestVouchers();
        }
    }

    @OnClick({R.id.tv_inout1, R.id.tv_inout2, R.id.tv_inout3})
    void onClickInout(TextView v) {

        // Same flow as onClickWin for the income/expense views, storing the tag as the "status"
        // parameter.
        String tag = v.getTag().toString();

        if (!tag.equals(selectedInout)) {
            unhighlightView(selectedInoutView);
            highlightView(v);
            selectedInoutView = v;

            selectedInout = tag;
            requestVouchers();
        }
    }


    /**
     * highlightView and unhighlightView swap background and text color between the selected and
     * unselected styles; the filter handlers always call them as a pair.
     */
    private void highlightView(TextView v) {
        v.setBackgroundResource(R.drawable.bg_win_selected);
        v.setTextColor(getResources().getColor(R.color.colorWhite));
    }

    private void unhighlightView(TextView v) {
        v.setBackgroundResource(R.drawable.bg_win_unselected);
        v.setTextColor(getResources().getColor(R.color.colorBlue));
    }

    /**
     * User id and token are read from the "welcomeGuide" preferences on every request, and the
     * timestamp is the current time in milliseconds. LinkedHashMap keeps the keys in insertion
     * order. Page is sent as text.
     */
    private void requestVouchers() {

        String user_id = SPUtils_Guide.getKey(activity, "welcomeGuide", "user_id");
        String app_token = SPUtils_Guide.getKey(activity, "welcomeGuide", "token");

        Map<String, String> params = new LinkedHashMap<>();
        String timestamp = System.currentTimeMillis() + "";

        params.put("user_id", user_id);
        params.put("app_token", app_token);
        params.put("time", timestamp + "");

        params.put("type", selectedType);
        params.put("status", selectedInout);
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        params.put("page", page + "");

        // The last index is reset to -1 before the new parameters are passed, so a filter change
        // does not continue from the previous result position.
        voucherLoader.setLastIndex(-1);
        voucherLoader.updateParams(params);
    }

    /**
     * 更新代金券列表，并结束刷新或加载状态
     * @param preloadType 预加载类型
     */
    public void onLoadFinished(int preloadType){
        itemAdapter.notifyDataSetChanged();

        switch (preloadType) {
            case 0:
                refresh_layout.finishLoadMoreWithNoMoreData();
                break;
            case 1:
                refresh_layout.finishLoadMore(true);
                break;
        }
    }
}
