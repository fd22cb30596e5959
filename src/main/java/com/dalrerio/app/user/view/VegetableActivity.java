/*
 * Shows a product category screen: a grid of sub-categories and up to three ad carousels, all
 * keyed by the "sid" string passed in the launching intent. onCreate reads the extras, sets the
 * title bar and calls refreshContent. When the network is up, refreshContent calls loadAllData;
 * otherwise it shows a no-network panel whose reload text retries. loadAllData requests the
 * category list on an IO thread and handles the reply on the main thread in handleServiceResponse,
 * which builds the grid adapter. It also starts three ad requests through GlobalDataHelper, one
 * per carousel. A grid tap opens MarketItemActivity for the tapped category.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.AdBean;
import com.dalrerio.app.user.beans.ServiceBean;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.custom.MyGridView;
import com.dalrerio.app.user.dialog.WarningDialog2;
import com.dalrerio.app.user.main.SearchActivity;
import com.dalrerio.app.user.utils.GlobalDataHelper;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.imagecycleview.MImageCycleView;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VegetableActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    
    @BindView(R.id.no_net_work_layout)
    RelativeLayout no_net_work_layout;
    @BindView(R.id.ll_load_data)
    LinearLayout ll_load_data;

    /**
     * Holds this activity so anonymous listeners and helper calls can pass it as the context.
     */
    VegetableActivity activity;
    @BindView(R.id.home_gridView)
    MyGridView gridView;
    @BindView(R.id.ad_view)
    MImageCycleView pager;
    @BindView(R.id.ad_view2)
    MImageCycleView pager2;
    @BindView(R.id.ad_view3)
    MImageCycleView pager3;
    @BindView(R.id.rl_top_view)
    RelativeLayout rl_top_view;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_reload_layout)
    TextView tv_reload_layout;

    private HomeGridAdapter adapter;

    /**
     * Filled by handleServiceResponse together with gridTitles and gridImageUrls; onItemClick
     * indexes this list by grid position, so it must hold the categories the adapter shows.
     */
    private ArrayList<ServiceBean.ResultBean> services = new ArrayList<>();
    private List<String> gridTitles = new ArrayList<>();
    private ArrayList<String> gridImageUrls = new ArrayList<>();
    /**
     * Each ad list and its title list are handed to GlobalDataHelper along with one carousel: top
     * with pager, middle with pager2, bottom with pager3.
     */
    private ArrayList<AdBean.ResultBean> topAds = new ArrayList<>();
    private ArrayList<AdBean.ResultBean> middleAds = new ArrayList<>();
    private ArrayList<AdBean.ResultBean> bottomAds = new ArrayList<>();
    private ArrayList<String> topAdTitles = new ArrayList<>();
    private ArrayList<String> middleAdTitles = new ArrayList<>();
    private ArrayList<String> bottomAdTitles = new ArrayList<>();

    String tempTextA = "";
    String tempTextB = "";

    @BindView(R.id.top_title)
    CustomTopView top_title;

    /**
     * getStringExtra returns null when the extra is absent, so this empty default is replaced by
     * null in that case, and null is what gets sent in requests.
     */
    private String sid = "";
    String title = "";
    /**
     * Set equal to sid in onCreate; it drives the hidden-section check in initViews and is sent as
     * the "_sid" extra.
     */
    String catalogSid = "";

    ArrayList<ImageView> imageViews = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_life_send);

        ButterKnife.bind(this);

        activity = this;

        sid = getIntent().getStringExtra("sid");
        title = getIntent().getStringExtra("title");
        // Copied only after sid is read, so both fields hold the same intent value.
        catalogSid = sid;
        
        setTopBackGround(R.color.colorBlue);
        setTopView(top_title,title);

        // Must run after ButterKnife.bind, because refreshContent touches the bound layouts
        // directly.
        refreshContent();
    }

    /**
     * Switches between the content layout and the no-network layout. The reload listener calls
     * back into this method, so each tap re-checks the network until loading can start.
     */
    private void  refreshContent(){
        if(checkNetWork(this)){
            no_net_work_layout.setVisibility(View.GONE);
            ll_load_data.setVisibility(View.VISIBLE);

            loadAllData();
        }else{
            no_net_work_layout.setVisibility(View.VISIBLE);
            ll_load_data.setVisibility(View.GONE);

            tv_reload_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    refreshContent();
                }
            });
        }
    }
    /**
     * Re-checks the network before loading. loadMarketServices only starts an async request, so
     * refreshAdapter runs before that reply arrives. On the first load the adapter is still null
     * and refreshAdapter does nothing.
     */
    private void loadAllData() {

        if(checkNetWork(VegetableActivity.this)) {
            initViews();
            loadMarketServices();
            refreshAdapter();
            loadTopAds();
            loadMiddleAds();
            loadBottomAds();
        }
    }

    private void initViews() {
        rl_top_view = (RelativeLayout) findViewById(R.id.rl_top_view);
        pager = (MImageCycleView) findViewById(R.id.ad_view);
        pager2 = (MImageCycleView) findViewById(R.id.ad_view2);
        pager3 = (MImageCycleView) findViewById(R.id.ad_view3);
        // For these two catalog sid values, the divider lines, the top view and the second and
        // third carousels are hidden. The middle and bottom ad requests in loadAllData are still
        // sent.
        if("240".equals(this.catalogSid) || "309".equals(this.catalogSid)){
            findViewById(R.id.view_line_1).setVisibility(View.GONE);
            findViewById(R.id.view_line_2).setVisibility(View.GONE);
            rl_top_view.setVisibility(View.GONE);
            pager2.setVisibility(View.GONE);
            pager3.setVisibility(View.GONE);
        }
        gridView.setOnItemClickListener(activity);
        // Resets the scroll position to the top each time the views are set up.
        scrollView.scrollTo(0,0);
    }

    @OnClick(R.id.rd_search)
    void onClickSearch(View v){
        startActivity(new Intent(activity, SearchActivity.class));
    }

    private void refreshAdapter() {
        // Skips the notify while no adapter exists; the adapter is only created once the category
        // reply has been handled.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
       
    }


    /**
     * Runs on the main thread (see observeOn in loadMarketServices). JSonHelper.ResponseBean
     * decides whether the reply succeeded. On success the same JSON is parsed again as
     * ServiceBean, and its results are appended to services. A new adapter is then built over the
     * titles and full image URLs. On failure, the server message is shown in a WarningDialog2.
     */
    private void handleServiceResponse(String jsonStr) {

        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(activity, jsonStr);

        if (response.isResponseOk()) {
            ServiceBean myService = JSonHelper.buildGson().fromJson(jsonStr, ServiceBean.class);
            services.addAll(myService.getResult());

            // Walks the whole services list and builds each image URL by prefixing a fixed base
            // address to the category's image path.
            for (int i = 0; i < services.size(); i++) {
                gridImageUrls.add("http://www.shop.example/" + services.get(i).getImage());
                gridTitles.add(services.get(i).getName());
            }

            adapter = new HomeGridAdapter(activity, gridTitles);
            adapter.setImageUrls(gridImageUrls);
            gridView.setAdapter(adapter);

            adapter.notifyDataSetChanged();
        } else {
            WarningDialog2 d = new WarningDialog2(activity, response.getMsg());
            d.show();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Taps that arrive before any category has loaded show a toast, so services.get(position)
        // is never called on an empty list.
        if(services.size() == 0){
            ToastUtils.show(this,"网络加载缓慢，稍后再重试！",Toast.LENGTH_SHORT);
        }else {

            // The extras carry the tapped category's name and id, the fixed values "2" for level
            // and "34" for pid, an empty url, and the same sid value under both "sid" and "_sid".
            Intent intent = new Intent(VegetableActivity.this, MarketItemActivity.class);
            intent.putExtra("level", "2");
            intent.putExtra("title", services.get(position).getName());
            intent.putExtra("sid", sid);
            intent.putExtra("cat_id", services.get(position).getId());
            intent.putExtra("_sid", catalogSid);
            intent.putExtra("pid", "34");
            intent.putExtra("url", "");

            startActivity(intent);
        }
    }

    private void loadMarketServices() {

        Map<String, String> map1 = new HashMap<>();
        map1.put("sid", sid);

        // The request runs on the IO scheduler and onNext is delivered on the main thread, so
        // handleServiceResponse can touch the grid directly. Only onNext is overridden here; the
        // other callbacks come from ObserverHandleError.
        ServiceBuilder.getMarketServices()
                .getGoodsCategoryList(RequestParamUtil.buildParamsNoSign(map1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {

                               @Override
                               public void onNext(String jsonStr) {
                                   handleServiceResponse(jsonStr);
                               }
                           }
                );
    }

    /**
     * The three ad loaders differ only in the "pid" value and in which list, title list and
     * carousel they fill. The city is read from stored user info on each call and sent with the
     * sid.
     */
    private void loadTopAds() {

        Map<String, String> map1 = new HashMap<>();
        String cityName = infoUtil.getUserInfo(activity, infoUtil.UserKey.LOCATION_CITY);

        map1.put("pid", "3");
        map1.put("sid",sid);
        map1.put("city", cityName);
        

        GlobalDataHelper.getADToFillView(activity,
                map1, topAds, topAdTitles, pager, null);

    }

    /**
     * Same request as loadTopAds with pid "4", filling middleAds and pager2.
     */
    private void loadMiddleAds() {

        Map<String, String> map1 = new HashMap<>();
        String cityName = infoUtil.getUserInfo(activity, infoUtil.UserKey.LOCATION_CITY);

        map1.put("pid", "4");
        map1.put("sid",sid);
        map1.put("city", cityName);
        

        GlobalDataHelper.getADToFillView(activity,
                map1, middleAds, middleAdTitles, pager2, null);

    }

    /**
     * Same request as loadTopAds with pid "5", filling bottomAds and pager3.
     */
    private void loadBottomAds() {

        Map<String, String> map1 = new HashMap<>();
        String cityName = infoUtil.getUserInfo(activity, infoUtil.UserKey.LOCATION_CITY);

        map1.put("pid", "5");
        map1.put("sid",sid);
        map1.put("city", cityName);
        

        GlobalDataHelper.getADToFillView(activity,
                map1, bottomAds, bottomAdTitles, pager3, null);

    }


}
