/*
 * Shows the user's points and one ListView that switches between a points shop and the exchange
 * records, each with paging. mode picks which list, adapter and presenter request is active.
 * refreshData, loadMoreData and getDataSize answer PreloadHelper for the active mode.
 * onShopItemsLoaded and onRecordsLoaded add a page to the list its adapter was built on and step
 * page back when a page comes back empty. Tapping a shop row's button asks for confirmation of the
 * cost, then asks the presenter to exchange that item.
 */
package com.dalrerio.app.user.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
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
import com.dalrerio.app.user.beans.ExchangeRecordBean;
import com.dalrerio.app.user.beans.IntegralCenterBean;
import com.dalrerio.app.user.beans.IntegralExchangeListBean;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.dialog.CustomAlertDialog;
import com.dalrerio.app.user.presenter.IntegralExchangePresenter;
import com.dalrerio.app.user.utils.PreloadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyIntegralActivity extends BaseActivity implements PreloadHelper.ISmartPreload{

    @BindView(R.id.top_title)
    CustomTopView top_title;
    //剩余积分
    @BindView(R.id.tv_integral_left)
    TextView tv_integral_left;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lv_items)
    ListView lv_items;

    MyIntegralActivity activity;
    IntegralExchangePresenter presenter;

    /**
     * These are filled by showIntegral and sent as extras to the details screen; they stay 0 until
     * the points reply arrives.
     */
    float integralSum;//总积分
    float usedIntegral;//已经兑换的积分
    float leftIntegral;//剩余积分

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_center);
        setTopBackGround(R.color.colorBlue);
        // Views must be bound before initTopBar and the adapters use them. The adapters must exist
        // before onClickIntegralShop puts the shop adapter on the list and loads page 1.
        ButterKnife.bind(this);
        activity = this;
        presenter = new IntegralExchangePresenter(activity);
        initTopBar();
        initShopAdapter();
        initRecordAdapter();
        //绑定刷新
        PreloadHelper.bindPreloader(activity, refreshLayout, lv_items,null);
        onClickIntegralShop();
        presenter.requestIntegralCenter();

    }

    //商品适配器
    private XAdapter<IntegralExchangeListBean.ResultBean> shopAdapter ;
    private XAdapter<ExchangeRecordBean.ResultBean> recordAdapter;

    //绑定商品适配器
    private void initShopAdapter() {
        shopAdapter = new XAdapter<IntegralExchangeListBean.ResultBean>(shopItems,activity,R.layout.list_integral_item) {
            @Override
            public void setValues(ViewHolder holder, IntegralExchangeListBean.ResultBean o, int position) {
                bindShopItem(holder,(IntegralExchangeListBean.ResultBean)o,position);
            }

            public void bindShopItem(ViewHolder holder, IntegralExchangeListBean.ResultBean bean, int position) {
                super.setValues(holder, bean, position);
                holder.setText(R.id.tv_shop_name,bean.getGoods());
                holder.setText(R.id.tv_good_left,bean.getGoods_surplus());
                holder.setText(R.id.tv_integral,bean.getIntegral_value());
                holder.setText(R.id.tv_good_limit,bean.getGoods_sum());
                // An empty image name falls back to a local placeholder; otherwise the name is
                // appended to the shop's image host.
                if(bean.getGoods_image().equals("")){
                    ((ImageView) holder.getView(R.id.img_shop)).setImageResource(R.mipmap.d_u_16);
                }else{
                    holder.setImg(R.id.img_shop, "http://www.shop.example/"+bean.getGoods_image());
                }
                holder.getView(R.id.tv_delete_collect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
                        // The message and the exchange both read the row at this position from the
                        // adapter's list, so the id sent matches the tapped row.
                        builder.setMessage("兑换该商品需要" + list.get(position).getIntegral_value() + "积分");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //请求兑换商品
                                presenter.exchangeGoods(list.get(position).getGoods_id());
                                notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                });
            }

        };
    }


    private void initTopBar() {
        setTopView(top_title,"积分中心");
        //明细
        top_title.setRightContent("明细", null, null);
        top_title.setOnRightButton(new CustomTopView.OnRightButton() {
            @Override
            public void onRightBtnClick(View v) {
                Intent intent = new Intent(activity, IntegralDetailsActivity.class);
                intent.putExtra("used_integral",usedIntegral);
                intent.putExtra("all_integral",integralSum);
                intent.putExtra("left_integral",leftIntegral);
                startActivity(intent);
            }
        });
    }


    //积分商城按钮点击
    @OnClick(R.id.ll_integral_record)
    void onClickIntegralShop(){
        // Mode 0 is the shop. The adapter is set before the refresh so the new page lands in the
        // list now shown.
        mode = 0;
        lv_items.setAdapter(shopAdapter);
        refreshData(null);
    }
    //兑换记录点击
    @OnClick(R.id.ll_exchange_record)
    void onClickExchangeRecord(View view){
        mode = 1;
        lv_items.setAdapter(recordAdapter);
        refreshData(null);
    }
    /**
     * 0 means the shop list and 1 the exchange records; refreshData, loadMoreData and getDataSize
     * all branch on it.
     */
    int mode = 0;
    ////////////积分商城//////////////////////
    private List<IntegralExchangeListBean.ResultBean> shopItems = new ArrayList<>();
    /**
     * Both modes share this page number, and refreshData resets it to 1 on each switch or pull.
     */
    int page = 1;
    @Override
    public void refreshData(Map<String, String> v) {
        // Only the active list is cleared; the other keeps its rows until its own mode is
        // refreshed.
        page = 1;
        if(mode == 0){
            shopItems.clear();
            presenter.requestExchangeList(page);
        } else {
            recordItems.clear();
            presenter.requestRecords(page);
        }
    }

    @Override
    public void loadMoreData() {
        // The page is increased before the reply, and an empty reply steps it back. Example: if
        // page 3 comes back empty, page returns to 2, so the next load asks for 3 again.
        page++;
        isLoaded = false;
        if(mode == 0){
            presenter.requestExchangeList(page);
        } else {
            presenter.requestRecords(page);
        }
    }

    @Override
    public int getDataSize() {
        return mode == 0 ? shopItems.size() : recordItems.size();
    }

    ////////////////////兑换记录/////////////////////////////////////
    private ArrayList<ExchangeRecordBean.ResultBean> recordItems = new ArrayList<>();
    public void initRecordAdapter() {
        recordAdapter = new XAdapter<ExchangeRecordBean.ResultBean>(recordItems,activity,R.layout.fragment_exchange_record_item) {
            @Override
            public void setValues(ViewHolder holder, ExchangeRecordBean.ResultBean o, int position) {
                bindRecordItem(holder,(ExchangeRecordBean.ResultBean)o,position);
            }

            public void bindRecordItem(ViewHolder holder, ExchangeRecordBean.ResultBean bean, int position) {
                super.setValues(holder, bean, position);
                holder.setText(R.id.tv_date,bean.getGoods());
                holder.setText(R.id.tv_num,"x"+bean.getNumber());
                holder.setText(R.id.tv_integral,bean.getIntegral_value());
                // Status "2" shows as shipped, and any other value as not shipped.
                holder.setText(R.id.tv_status,bean.getStatus().equals("2")?"已发货":"未发货");
            }
        };
    }


    //绑定兑换记录
    public void onRecordsLoaded(ExchangeRecordBean bean) {
        isLoaded = true;
        if(bean.getResult().size() == 0){
            page--;
        }
        recordItems.addAll(bean.getResult());
        recordAdapter.notifyDataSetChanged();
        // finishLoadMore is called whether or not the page had rows, so the load-more footer stops
        // in both cases.
        refreshLayout.finishLoadMore();
    }

    //绑定商品
    public void onShopItemsLoaded(IntegralExchangeListBean bean) {
        isLoaded = true;
        if(bean.getResult().size() == 0){
            page--;
        }
        shopItems.addAll(bean.getResult());
        shopAdapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore();
    }
    //显示积分
    public void showIntegral(IntegralCenterBean bean) {
        integralSum = Float.valueOf(bean.getResult().getIntegral_sum()).floatValue();
        usedIntegral = Float.valueOf(bean.getResult().getUsed_integral()).floatValue();
        // Example: a total of 500 and 120.5 used leave 379.5, which is shown as "379.50".
        leftIntegral = integralSum-usedIntegral;
        tv_integral_left.setText(String.format("%.02f",leftIntegral));
    }
}
