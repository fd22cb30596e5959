/*
 * Shows a paged list of records from getBonusList, each with a mobile, an amount, a status, a time
 * and an order amount, plus direct and indirect user counts. The two tabs set type to "1" or "0",
 * and the two date pickers rebuild timeGap as "start&end"; either change reloads from page 1.
 * requestData sends the user id, page, type, timeGap and token as a signed request. handleResponse
 * fills the counts and passes the received page, with pageNo, to Loader_Refrash together with
 * dataList, which backs the adapter. Paging runs through the ISmartPreload methods bound in
 * initAdapter, and pageNo is stepped back after a failed load so the next load-more asks for the
 * same page again.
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
import com.dalrerio.app.user.adapter.XAdapter;
import com.dalrerio.app.user.adapter.base.ViewHolder;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.BonusPersionBean;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.CharFormatUtils;
import com.dalrerio.app.user.utils.CheckToken;
import com.dalrerio.app.user.utils.CustEditTextDatepicker;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.Loader_Refrash;
import com.dalrerio.app.user.utils.PreloadHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyRecommendActivity extends BaseActivity implements PreloadHelper.ISmartPreload{

    @BindView(R.id.child_title)
    CustomTopView topView;
    @BindView(R.id.pullToListView)
    ListView pullToRefreshListView;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.tv_user_num)
    TextView tv_user_num;
    @BindView(R.id.tv_indirect_user_num)
    TextView tv_indirect_user_num;
    @BindView(R.id.tv_start_time)
    CustEditTextDatepicker tv_start_time;
    @BindView(R.id.tv_end_time)
    CustEditTextDatepicker tv_end_time;
    XAdapter<BonusPersionBean.ResultBean.ListBean> adapter;
    @BindView(R.id.tv_recommend_direct)
    LinearLayout tv_recommend_direct;
    @BindView(R.id.tv_recommend_indirect)
    LinearLayout tv_recommend_indirect;

    /**
     * Built as "start&end" from the two date fields and sent as the timegap parameter.
     */
    String timeGap = "";

    MyRecommendActivity self;
    String userId = "";
    /**
     * Null until the first successful response. bindItem shows amounts in red only when this is
     * "0", and in green otherwise, including before that first response.
     */
    String isDistribut = null;
    /**
     * "1" is set by loadDirect and "0" by loadIndirect, and the value is sent as the type
     * parameter.
     */
    String type = "1";
    /**
     * dataList backs the adapter and getDataSize. loadedList holds only the list from the latest
     * response, before Loader_Refrash gets it.
     */
    ArrayList<BonusPersionBean.ResultBean.ListBean> dataList = new ArrayList<>();
    protected boolean loadFailed = false;
    ArrayList<BonusPersionBean.ResultBean.ListBean> loadedList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_users);
        self = this;
        ButterKnife.bind(this);
        userId = SPUtils_Guide.getKey(self, "welcomeGuide", "user_id");
        initViews();
        initAdapter();
        // Runs after initViews, which sets timeGap, and after initAdapter, which creates the
        // adapter that handleResponse notifies.
        refreshData(null);

    }

    /**
     * Switching tabs resets to page 1 and fetches again; the date range stays as it is.
     */
    @OnClick(R.id.tv_recommend_indirect)
    void loadIndirect() {
        tv_recommend_direct.setBackgroundColor(getResources().getColor(R.color.colorLightGrey));
        tv_recommend_indirect.setBackgroundColor(getResources().getColor(R.color.colorLightWhite));
        pageNo = 1;
        type = "0";
        refreshData(null);
    }

    @OnClick(R.id.tv_recommend_direct)
    void loadDirect() {
        tv_recommend_direct.setBackgroundColor(getResources().getColor(R.color.colorLightWhite));
        tv_recommend_indirect.setBackgroundColor(getResources().getColor(R.color.colorgrey));
        type = "1";
        pageNo = 1;
        refreshData(null);
    }

    private void initViews(){
        initTopView("推荐用户详情");
        setTopBackGround(R.color.colorBlue);
        tv_end_time.setFocusable(false);
        tv_start_time.setFocusable(false);
        // The default range runs from the first day of the current month to today.
        tv_start_time.setText(CharFormatUtils.getFirstDateOfTomonth());
        tv_end_time.setText(CharFormatUtils.time_to_Date(System.currentTimeMillis() + ""));
        // The watchers are attached only after the initial dates are set, so filling those dates
        // does not start a request. For that reason timeGap is built once by hand below.
        tv_start_time.addTextChangedListener(new DateRangeWatcher());
        tv_end_time.addTextChangedListener(new DateRangeWatcher());
        timeGap=tv_start_time.getText().toString()+"&"+tv_end_time.getText().toString();
    }

    protected void initTopView(String title) {
        topView.setLeftContent(null, R.mipmap.a_u_1, null);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setTitleContent(title, getResources().getColor(R.color.colorWhite), null, null);
        topView.setRightContent(null, null, null);
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View view) {
                finish();
            }
        });
    }

    protected int pageNo = 1;

    @Override
    public void refreshData(Map<String, String> childArgs) {
        // childArgs is ignored, and a refresh always restarts at page 1 with the current type and
        // timeGap.
        pageNo = 1;
        requestData();
    }

    @Override
    public void loadMoreData() {
        // The page number moves forward before the request and is stepped back if the request
        // fails.
        pageNo++;
        loadFailed = false;
        requestData();
    }

    @Override
    public int getDataSize() {
        return dataList.size();
    }

    private void requestData(){
        Map paramMap = new HashMap();
        paramMap.put("user_id", userId);
        paramMap.put("page", pageNo + "");
        paramMap.put("type",""+type);
        paramMap.put("timegap", timeGap);
        String token = SPUtils_Guide.getKey(self, "welcomeGuide", "token");
        paramMap.put("app_token", token);
        ServiceBuilder.getBonusServices().getBonusList(RequestParamUtil.buildParamsHasSign(paramMap))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String value) {
                        handleResponse(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error ends the load-more indicator as failed and steps the
                        // page back. For example, a failed request for page 3 leaves pageNo at 2,
                        // so the next load-more asks for page 3 again.
                        refresh_layout.finishLoadMore(false);
                        if (pageNo > 1) {
                            pageNo--;
                        }
                    }
                });
    }

    private void handleResponse(String value){
        JSonHelper.ResponseBean response=new JSonHelper.ResponseBean(this, value);
        if (response.isResponseOk()) {
            BonusPersionBean persionBean = JSonHelper.buildGson().fromJson(value, BonusPersionBean.class);
            loadedList.clear();
            // Two checks apply: the response envelope must be OK, and the parsed status must equal
            // 1, before any list data is used.
            if (persionBean.getStatus() == 1) {
                isDistribut = persionBean.getResult().getIs_distribut() + "";
                // A null or empty count shows as "0".
                if(persionBean.getResult().getOne_num()!=null && !persionBean.getResult().getOne_num().equals("")) {
                    tv_user_num.setText(persionBean.getResult().getOne_num());
                }else {
                    tv_user_num.setText("0");
                }
                if(persionBean.getResult().getTwo_num()!=null && !persionBean.getResult().getTwo_num().equals("")) {
                    tv_indirect_user_num.setText(persionBean.getResult().getTwo_num());
                }else {
                    tv_indirect_user_num.setText("0");
                }
                loadedList.addAll(persionBean.getResult().getList());
                // Loader_Refrash receives the page number, the new page and dataList. The adapter
                // is notified afterwards, so the list redraws from dataList.
                new Loader_Refrash<BonusPersionBean.ResultBean.ListBean>(pageNo, loadedList, dataList, refresh_layout, self).getGood_list();
                adapter.notifyDataSetChanged();
            } else {
                // A token problem is handed to CheckToken, and pageNo is left unchanged in that
                // case.
                if (response.isTokenProblem()) {
                    CheckToken.getInstance().CheckToken(self);
                } else {
                    // For other failures the page is stepped back only when nothing arrived past
                    // page 1. For example, an empty failed page 2 returns pageNo to 1.
                    if (loadedList.size() == 0 && pageNo > 1) {
                        pageNo--;
                    }
                    loadFailed = true;
                }
            }
        } else {
            // A rejected envelope ends whichever indicator pageNo implies, marked as failed:
            // load-more when past page 1, otherwise refresh.
            finishLoading();
        }

    }

    private void finishLoading() {
        if (pageNo > 1) {
            refresh_layout.finishLoadMore(false);
        } else {
            refresh_layout.finishRefresh(false);
        }
    }

    private void initAdapter() {
        PreloadHelper.bindPreloader(this, refresh_layout, pullToRefreshListView, null);
        // setValues receives an untyped item, casts it to ListBean and forwards it to bindItem
        // with the same position.
        adapter = new XAdapter(dataList, self, R.layout.personal_bonus_list_item) {
            @Override
            public void setValues(ViewHolder helper, Object firstBean, final int position) {
                bindItem(helper, (BonusPersionBean.ResultBean.ListBean) firstBean, position);
            }

            public void bindItem(ViewHolder helper, BonusPersionBean.ResultBean.ListBean bean, final int position) {
                // The base setValues runs first, and then the row fields are set.
                super.setValues(helper, bean, position);
                helper.setText(R.id.tv_consumer, bean.getMobile());
                if (isDistribut != null && isDistribut.equals("0")) {
                    helper.setTextAndColor(R.id.tv_grant_money, "" + bean.getAmount(), getResources().getColor(R.color.red));
                } else {
                    helper.setTextAndColor(R.id.tv_grant_money, "" + bean.getAmount(), getResources().getColor(R.color.green));
                }
                helper.setText(R.id.tv_status, bean.getStatus());
                helper.setText(R.id.tv_time, CharFormatUtils.time_to_DateTime_system(bean.getCreate_time()));
                helper.setText(R.id.tv_id, bean.getOrder_amount()+"");
            }
        };
        pullToRefreshListView.setAdapter(adapter);
    }

    /**
     * Only afterTextChanged acts. Each edit of either date rebuilds timeGap from both fields and
     * fetches page 1 again with the current tab's type.
     */
    class DateRangeWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            timeGap=tv_start_time.getText().toString()+"&"+tv_end_time.getText().toString();
            refreshData(null);
        }
    }

}
