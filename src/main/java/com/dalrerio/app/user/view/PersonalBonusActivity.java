/*
 * Shows the promotion screen ("我的推广"): referral counts, reward totals and a paged list of rewarded
 * orders, for either the current user or their supplier. The "mode" extra picks both where the id
 * is read from and the request key that carries it. onCreate starts three independent requests:
 * invite info for shareUrl, page 1 of the bonus list, and the recommendation message used by the
 * download dialog. Changing either date field reloads the list from page 1, and PreloadHelper
 * drives the ISmartPreload methods for paging. handleBonusResponse updates the header, the
 * distributor styling and, through Loader_Refrash, the dataList shown by the adapter. List rows
 * are colored from isDistributor, so their color depends on the latest header response.
 */
package com.dalrerio.app.user.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.adapter.XAdapter;
import com.dalrerio.app.user.adapter.base.ViewHolder;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.BonusPersionBean;
import com.dalrerio.app.user.beans.InviteInfoBean;
import com.dalrerio.app.user.beans.RecommendMsgBean;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.dialog.CustomAlertDialog;
import com.dalrerio.app.user.dialog.BeanRuleDialog;
import com.dalrerio.app.user.utils.CallBackFunction;
import com.dalrerio.app.user.utils.CharFormatUtils;
import com.dalrerio.app.user.utils.CheckToken;
import com.dalrerio.app.user.utils.CustEditTextDatepicker;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.Loader_Refrash;
import com.dalrerio.app.user.utils.PreloadHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.ShareUtil;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonalBonusActivity extends BaseActivity implements PreloadHelper.ISmartPreload
{
    PersonalBonusActivity activity;
    @BindView(R.id.child_title)
    CustomTopView topView;

    @BindView(R.id.refresh_view)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.img_app_download)
    ImageView img_app_download;

    @BindView(R.id.tv_app_download)
    TextView tv_app_download;
    @BindView(R.id.tv_my_code)
    TextView tv_my_code;
    @BindView(R.id.tv_user_num)
    TextView tv_user_num;
    @BindView(R.id.tv_into_bonus_num)
    TextView tv_into_bonus_num;
    @BindView(R.id.tv_bonus_num)
    TextView tv_bonus_num;
    @BindView(R.id.tv_end_time)
    CustEditTextDatepicker tv_end_time;
    @BindView(R.id.tv_start_time)
    CustEditTextDatepicker tv_start_time;
    @BindView(R.id.tv_into_sum)
    TextView tv_into_sum;
    @BindView(R.id.recyclerView)
    ListView goods_list;
    @BindView(R.id.tv_bonus_num_)
    TextView tv_bonus_num_;
    @BindView(R.id.ll_recommend_users)
    LinearLayout ll_recommend_users;
    @BindView(R.id.img_my_code)
    ImageView img_my_code;
    @BindView(R.id.ll_share_code)
    LinearLayout ll_share_code;

    /**
     * Holds "start&end" built from the two date fields; it stays empty until a field changes, so
     * the first request sends an empty timegap.
     */
    String timeRange = "";
    String keyword = "";
    String sortOrder = "";
    /**
     * Decides both where userOrSupplierId is read from and whether it is sent as user_id or as
     * suppliers_id.
     */
    boolean isPersonal = true;
    /**
     * The server's is_distribut value as text; it is null until the first successful list
     * response, and bindItem uses red only when it is exactly "0".
     */
    String isDistributor = null;
    XAdapter<BonusPersionBean.ResultBean.ListBean> adapter;
    /**
     * dataList is what the adapter displays, while resultList holds a single response page and is
     * cleared before each parse.
     */
    ArrayList<BonusPersionBean.ResultBean.ListBean> dataList = new ArrayList<BonusPersionBean.ResultBean.ListBean>();
    ArrayList<BonusPersionBean.ResultBean.ListBean> resultList = new ArrayList<>();
    String userOrSupplierId = "";
    String goodsId = "";
    /**
     * Stays null until invite info arrives, so sharing before then passes a null url.
     */
    String shareUrl = null;
    private String shareMessage = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus);
        activity = this;
        ButterKnife.bind(this);
        String mode = getIntent().getStringExtra("mode");
        // Only the exact value "personal" selects personal mode; a missing or different mode
        // selects supplier mode.
        isPersonal = (mode != null && mode.equals("personal"));
        // The three requests run concurrently, so their responses can arrive in any order.
        // initFilters must come before refreshData, since the request reads userOrSupplierId.
        // initAdapter must also come first, since the response handler notifies the adapter.
        requestShareInfo();
        initFilters();
        initAdapter();
        refreshData(null);
        requestRecommendMessage();
    }

    /**
     * 初始化标题栏与搜索时间范围
     */
    private void initFilters()
    {
        initTopView("我的推广");
        setTopBackGround(R.color.colorBlue);
        //将时间输入框设置为不可获取焦点
        tv_end_time.setFocusable(false);
        tv_start_time.setFocusable(false);
        // The dates are filled in before the watchers are attached, so setting them here does not
        // trigger a reload; onCreate loads the first page explicitly instead.
        tv_start_time.setText(CharFormatUtils.getFirstDateOfTomonth());
        tv_end_time.setText(CharFormatUtils.time_to_Date(System.currentTimeMillis() + ""));
        tv_start_time.addTextChangedListener(new TimeRangeWatcher());
        tv_end_time.addTextChangedListener(new TimeRangeWatcher());
        // Keeps timeRange empty for the first load, even though the fields already show a range
        // running from the first of this month to today.
        timeRange = "";
        if (isPersonal)
        {
            // Personal mode reads user_id from the "welcomeGuide" preferences, and supplier mode
            // reads the SUPPLIER_ID user info.
            userOrSupplierId = SPUtils_Guide.getKey(activity, "welcomeGuide", "user_id");
        }
        else
        {
            userOrSupplierId = infoUtil.getUserInfo(activity, infoUtil.UserKey.SUPPLIER_ID);
        }
    }

    protected void initTopView(String type)
    {
        topView.setLeftContent("", R.mipmap.a_u_1, null);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        topView.setTitleContent(type, getResources().getColor(R.color.colorWhite), null, null);
        topView.setRightContent(null, null, null);
        topView.setOnLeftButton(new CustomTopView.OnLeftButton()
        {
            @Override
            public void onLeftBtnClick(View v)
            {
                finish();
            }
        });
    }

    class TimeRangeWatcher implements TextWatcher
    {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // A change to either field rebuilds the range from both fields as start text, "&", end
            // text, then reloads from page 1.
            timeRange = tv_start_time.getText().toString() + "&" + tv_end_time.getText().toString();
            refreshData(null);
        }
    }

    private void requestBonusList()
    {
        Map<String, String> map = new HashMap<String, String>();
        if (isPersonal)
        {
            map.put("user_id", userOrSupplierId);
        }
        else
        {
            map.put("suppliers_id", userOrSupplierId);
        }
        // page is an inherited field, set by refreshData or loadMoreData just before this call.
        map.put("page", page + "");
        map.put("timegap", timeRange);
        // The token comes from the same "welcomeGuide" preferences, and the whole map is signed by
        // buildParamsHasSign.
        map.put("app_token", SPUtils_Guide.getKey(activity, "welcomeGuide", "token"));
        // The request runs on the io scheduler and its results arrive on the main thread, so the
        // handlers can update views directly.
        ServiceBuilder.getBonusServices().getBonusList(RequestParamUtil.buildParamsHasSign(map))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError()
                {
                    @Override
                    public void onNext(String value)
                    {
                        handleBonusResponse(value);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // A failed request ends the pending load-more as unsuccessful.
                        refresh_layout.finishLoadMore(false);
                    }
                });
    }

    private void handleBonusResponse(String value)
    {
        Gson gs;
        // ResponseBean checks the response status first, and the body is parsed into
        // BonusPersionBean only when that check passes.
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(this, value);
        if (bean.isResponseOk())
        {
            gs = JSonHelper.buildGson();
            BonusPersionBean goodsBean = gs.fromJson(value, BonusPersionBean.class);
            // resultList is cleared before the status check, so a failed page leaves it empty,
            // which the rollback below depends on.
            resultList.clear();
            if (goodsBean.getStatus() == 1)
            {
                tv_user_num.setText(goodsBean.getResult().getRec_num() + "");
                tv_into_bonus_num.setText(goodsBean.getResult().getInto_total() + "");
                tv_bonus_num.setText(goodsBean.getResult().getTotal() + "");//总金额
                goodsId = goodsBean.getResult().getGoods_id() + "";
                isDistributor = goodsBean.getResult().getIs_distribut() + "";
                // "1" selects the green promoter styling; any other value selects the red "not a
                // promoter" styling and hides the total.
                if (isDistributor.equals("1"))
                {
                    img_app_download.setImageResource(R.mipmap.recommender);
                    tv_app_download.setText("推广员");
                    tv_app_download.setTextColor(getResources().getColor(R.color.green));//设置显示颜色
                    tv_into_sum.setTextColor(getResources().getColor(R.color.green));
                    tv_into_bonus_num.setTextColor(getResources().getColor(R.color.green));
                    tv_bonus_num.setVisibility(View.VISIBLE);
                    tv_bonus_num_.setTextColor(getResources().getColor(R.color.green));
                    tv_bonus_num_.setText("奖励金额");
                }
                else
                {
                    img_app_download.setImageResource(R.mipmap.unrecommender);
                    tv_app_download.setText("您还不是推广员");
                    tv_bonus_num_.setText("您还不是推广员");
                    tv_bonus_num_.setTextColor(getResources().getColor(R.color.red));
                    tv_app_download.setTextColor(getResources().getColor(R.color.red));
                    tv_into_sum.setTextColor(getResources().getColor(R.color.red));
                    tv_into_bonus_num.setTextColor(getResources().getColor(R.color.red));
                    tv_bonus_num.setVisibility(View.GONE);
                }
                resultList.addAll(goodsBean.getResult().getList());
                // Passes the current page, this page's items, the displayed list, the refresh
                // layout and this activity to Loader_Refrash, whose getGood_list updates dataList;
                // the adapter is notified afterwards.
                Loader_Refrash<BonusPersionBean.ResultBean.ListBean> loder = new Loader_Refrash<>(page, resultList, dataList, refresh_layout, activity);
                loder.getGood_list();
                adapter.notifyDataSetChanged();
            }
            else if (bean.isTokenProblem())
            {
                // A token problem is handed to CheckToken, and the list is left unchanged.
                CheckToken.getInstance().CheckToken(activity);
            }
            else
            {
                // An empty page after paging moves page back, so the next load-more asks for the
                // same page again; for example, an empty page 3 sets page to 2, and the next
                // load-more requests page 3 again.
                if (resultList.size() == 0 && page > 1)
                {
                    page--;
                }
                PersonalBonusActivity.this.isLoaded = true;

            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result, with its codes, to ShareUtil.register.
        ShareUtil.register(this, requestCode, resultCode, data);
    }

    private void initAdapter()
    {
        // Registers this activity, which implements PreloadHelper.ISmartPreload, with the refresh
        // layout and the list; refreshData, loadMoreData and getDataSize below are that
        // interface's methods.
        PreloadHelper.bindPreloader(this, refresh_layout, goods_list, null);
        // The raw XAdapter hands each item to setValues, which casts it to ListBean and passes it
        // on to bindItem.
        adapter = new XAdapter(dataList, activity, R.layout.personal_bonus_list_item)
        {
            @Override
            public void setValues(ViewHolder holder, Object data, int position)
            {
                bindItem(holder, (BonusPersionBean.ResultBean.ListBean) data, position);
            }

            public void bindItem(ViewHolder holder, BonusPersionBean.ResultBean.ListBean t, int position)
            {
                super.setValues(holder, t, position);
                //手机号码
                holder.setText(R.id.tv_consumer, t.getMobile());
                //奖励金额
                if (isDistributor != null && isDistributor.equals("0"))
                {
                    holder.setTextAndColor(R.id.tv_grant_money, t.getAmount() + "", getResources().getColor(R.color.red));
                }
                else
                {
                    holder.setTextAndColor(R.id.tv_grant_money, t.getAmount() + "", getResources().getColor(R.color.green));
                }

                //是否发放
                holder.setText(R.id.tv_status, t.getStatus());
                //创建时间
                String time = t.getCreate_time();
                // create_time is converted for display with time_to_DateTime_system.
                holder.setText(R.id.tv_time, CharFormatUtils.time_to_DateTime_system(time));
                //订单金额
                holder.setText(R.id.tv_id, t.getOrder_amount() + "");
            }
        };
        goods_list.setAdapter(adapter);
    }

    @Override
    public void refreshData(Map<String, String> map)
    {
        // The map argument is ignored; every refresh restarts at page 1.
        page = 1;
        requestBonusList();
    }

    @Override
    public void loadMoreData()
    {
        // Advances the page and clears isLoaded before requesting; handleBonusResponse moves page
        // back if the new page comes back empty.
        page++;
        isLoaded = false;
        requestBonusList();
    }

    @Override
    public int getDataSize()
    {
        // Reports the size of the whole displayed list, not of the last page.
        return dataList.size();
    }

    @OnClick(R.id.tv_my_code)
    void toRecommendUsers()
    {
        /*** 跳转到我的推荐用户
         */
        startActivity(new Intent(PersonalBonusActivity.this, MyRecommendActivity.class));
    }

    @OnClick(R.id.tv_app_download)
    void onDownloadClick()
    {
        // Relies on BeanRuleDialog.show having set its static updateTextView and popupWindow fields.
        // shareMessage is "" until handleRecommendMessage stores a message.
        BeanRuleDialog.show(this, shareMessage, false, 6);
        BeanRuleDialog.updateTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                BeanRuleDialog.popupWindow.dismiss();
            }
        });
    }

    @OnClick(R.id.tv_user_num)
    void onMyCodeClick()
    {
        // Shares a fixed title and text with shareUrl and a fixed logo image; the completion
        // callback does nothing.
        ShareUtil.share(this, "生鲜、蔬菜、水果、日用百货，下单即送，足不出户配送到家！", "线下体验店地址：示例区示例路8号！", shareUrl, "https://www.shop.example//Application/Appview1/Common/images/logo_app.png", new CallBackFunction()
        {
            @Override
            public void todo()
            {
            }
        });
    }

    /**
     * Appends "！！！" to the message, and both buttons only dismiss the dialog.
     */
    public void showNoticeDialog(String str)
    {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mContext);
        builder.setMessage(str + "！！！");
        builder.setTitle("提 示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /*****************
     * 获取邀请url
     ****************/
    private void requestShareInfo()
    {
        Map<String, String> map = new HashMap<String, String>();
        // Only the token is sent, and handleShareInfo processes the reply.
        map.put("app_token", SPUtils_Guide.getKey(this, "welcomeGuide", "token"));//传递token值
        ServiceBuilder.getBonusServices()
                .getInviteInfo(RequestParamUtil.buildParamsHasSign(map))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError()
                {
                    @Override
                    public void onNext(String value)
                    {
                        handleShareInfo(value);
                    }
                });
    }

    private void handleShareInfo(String value)
    {
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(this, value);
        if (bean.isResponseOk())
        {
            InviteInfoBean infoBean = JSonHelper.buildGson().fromJson(value, InviteInfoBean.class);
            // shareUrl is set only on an OK response; otherwise it keeps its previous value, which
            // starts as null.
            shareUrl = infoBean.getResult().getShare_url();
        }
    }

    public void requestRecommendMessage()
    {
        Map<String, String> map = new HashMap<String, String>();
        // The fixed type "7" is the only parameter, and no token is sent.
        map.put("type", "7");
        ServiceBuilder.getBonusServices().getRecommendMessage(RequestParamUtil.buildParamsHasSign(map))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError()
                {
                    @Override
                    public void onNext(String value)
                    {
                        handleRecommendMessage(value);
                    }
                });
    }

    private void handleRecommendMessage(String value)
    {
        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(this, value);
        if (bean.isResponseOk())
        {
            RecommendMsgBean recommendMsgBean = JSonHelper.buildGson().fromJson(value, RecommendMsgBean.class);
            // A null result stores an empty message rather than null, so the download dialog
            // always receives a string.
            if (recommendMsgBean.getResult() == null)
            {
                shareMessage = "";
            }
            else
            {
                shareMessage = recommendMsgBean.getResult().getMessage();
            }
        }
    }
}
