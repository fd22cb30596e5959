/*
 * Shows a service home screen made of a grid of service entries, three ad carousels, and a service
 * list from the domestic service API; a tapped entry opens a web page. onCreate binds the views,
 * reads the "sid" extra and sets the title, then loadPageOrShowError either shows a no-network
 * panel with a retry button or calls loadAllIfOnline. That method hides the search bar, orders and
 * shows the local grid names and icons, and starts the three ad loads and the service list
 * request. When the service list arrives, parseServices swaps in a grid adapter built from the
 * server names and images. onItemClick maps each grid position to the serviceList entry at the
 * same index to build the page path.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.AdBean;
import com.dalrerio.app.user.beans.ServiceBean;
import com.dalrerio.app.user.constants.DataLists;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.custom.MyGridView;
import com.dalrerio.app.user.utils.GlobalDataHelper;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.imagecycleview.MImageCycleView;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;
import com.dalrerio.app.user.webView.MyWebViewActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeMakingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    HomeMakingActivity activity;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.home_gridView)
    MyGridView gridView;
    @BindView(R.id.ad_view)
    MImageCycleView ad_view;
    @BindView(R.id.ad_view2)
    MImageCycleView ad_view2;
    @BindView(R.id.ad_view3)
    MImageCycleView ad_view3;

    /**
     * Filled only by parseServices and read by onItemClick at the tapped grid position; while it
     * is empty, taps do nothing.
     */
    private ArrayList<ServiceBean.ResultBean> serviceList = new ArrayList<>();
    private List<String> serviceNames = new ArrayList<>();
    private ArrayList<String> serviceImageUrls = new ArrayList<>();
    private String serviceSid = "3";

    /**
     * One URL list and one ad list per carousel, each pair passed with its view to
     * GlobalDataHelper.getADToFillView.
     */
    private ArrayList<String> adImageUrls1 = new ArrayList<>();
    private ArrayList<String> adImageUrls2 = new ArrayList<>();
    private ArrayList<String> adImageUrls3 = new ArrayList<>();
    private ArrayList<AdBean.ResultBean> adList1 = new ArrayList<>();
    private ArrayList<AdBean.ResultBean> adList2 = new ArrayList<>();
    private ArrayList<AdBean.ResultBean> adList3 = new ArrayList<>();

    @BindView(R.id.rl_top_view)
    RelativeLayout rd_search;
    @BindView(R.id.top_title)
    CustomTopView top_title;
    @BindView(R.id.ll_load_data)
    LinearLayout ll_load_data;
    @BindView(R.id.no_net_work_layout)
    RelativeLayout no_net_work_layout;
    @BindView(R.id.tv_reload_layout)
    TextView tv_reload_layout;

    /**
     * First built by setupGrid from the local names and icons; parseServices replaces it with an
     * adapter over the server names.
     */
    private HomeGridAdapter serviceAdapter;

    Handler handler = new Handler();

    /**
     * Read from the "sid" intent extra in readSid; the requests below pass "3" as sid instead.
     */
    String sid = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_send);
        ButterKnife.bind(this);
        activity = this;

        readSid();
        setTopView(top_title, "家政服务");
        loadPageOrShowError();
    }

    /**
     * The retry listener calls this method again, so each tap rechecks the network and either
     * loads the page or keeps the error panel.
     */
    private void loadPageOrShowError() {
        if (checkNetWork(this)) {
            no_net_work_layout.setVisibility(View.GONE);
            ll_load_data.setVisibility(View.VISIBLE);
            loadAllIfOnline();
        } else {
            no_net_work_layout.setVisibility(View.VISIBLE);
            ll_load_data.setVisibility(View.GONE);
            tv_reload_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPageOrShowError();
                }
            });
        }
    }

    private void loadAllIfOnline() {
        if (checkNetWork(this)) {
            hideSearch();
            // The names are reordered before setupGrid so the adapter is built over the sorted
            // list that matches gridIcons.
            reorderGridNames();
            setupGrid();
            loadTopAds();
            loadMiddleAds();
            loadBottomAds();
            loadServices();
        }
    }

    private void readSid() {
        Intent intent = getIntent();
        sid = intent.getStringExtra("sid");
    }

    /**
     * Sends sid "3" and the stored location city as signed parameters.
     */
    private void loadServices() {
        Map<String, String> params = new HashMap<>();
        String s = "3";
        params.put("sid", s);
        String city = infoUtil.getUserInfo(activity, infoUtil.UserKey.LOCATION_CITY);
        params.put("city",  city);
        ServiceBuilder.getDomesticServices().getServiceList(RequestParamUtil.buildParamsHasSign(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String t) {
                        parseServices(t);
                    }
                });
    }

    /**
     * The names and image URLs are built at the same indexes as serviceList, so grid position k,
     * image k and serviceList entry k refer to one service. Each image URL is the service's image
     * path with a fixed host prefix.
     */
    private void parseServices(String data) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(this, data);
        if (response.isResponseOk()) {
            ServiceBean bean = JSonHelper.buildGson().fromJson(data, ServiceBean.class);
            serviceList.addAll(bean.getResult());
            for (int i = 0; i < serviceList.size(); i++) {
                serviceImageUrls.add("http://www.shop.example/" + serviceList.get(i).getImage());
                serviceNames.add(serviceList.get(i).getName());
            }
            // The new adapter replaces the local one on the grid; the item click listener set in
            // setupGrid stays attached to gridView.
            serviceAdapter = new HomeGridAdapter(activity, serviceNames);
            serviceAdapter.setImageUrls(serviceImageUrls);

            gridView.setAdapter(serviceAdapter);
            serviceAdapter.notifyDataSetChanged();

        }
    }

    /**
     * The three carousels share sid "3" and the city and differ only in pid: "3" here, "4" and "5"
     * below.
     */
    private void loadTopAds() {
        Map<String, String> params = new HashMap<>();
        String s = "3";
        String city = infoUtil.getUserInfo(activity,  infoUtil.UserKey.LOCATION_CITY);
        params.put("pid", s);
        params.put("sid", s);
        params.put("city", city);
        GlobalDataHelper.getADToFillView(activity, params, adList1, adImageUrls1, ad_view, null);
    }

    private void loadMiddleAds() {
        Map<String, String> params = new HashMap<>();
        String s = "3";
        String city = infoUtil.getUserInfo(activity,  infoUtil.UserKey.LOCATION_CITY);
        params.put("pid", "4");
        params.put("sid", s);
        params.put("city", city);
        GlobalDataHelper.getADToFillView(activity, params, adList2, adImageUrls2, ad_view2, null);
    }

    private void loadBottomAds() {
        Map<String, String> params = new HashMap<>();
        String s = "3";
        String city = infoUtil.getUserInfo(activity,  infoUtil.UserKey.LOCATION_CITY);
        params.put("pid", "5");
        params.put("sid", s);
        params.put("city", city);
        GlobalDataHelper.getADToFillView(activity, params, adList3, adImageUrls3, ad_view3, null);
    }

    private void hideSearch() {
        rd_search.setVisibility(View.GONE);
        scrollView.scrollTo(0, 0);
    }

    /**
     * The icons are listed in the same order as the fixed names in reorderGridNames, so after
     * reordering, icon k belongs to name k.
     */
    private int[] gridIcons = {
            R.mipmap.nanny_service,
            R.mipmap.equipment_repaire,
            R.mipmap.fitment_service,
            R.mipmap.moving_service,
            R.mipmap.clearing_service,
            R.mipmap.clear_pipe_service,
            R.mipmap.unlocking_service,
            R.mipmap.more_service,
    };

    private List<String> gridNames = DataLists.getHomeServices();

    /**
     * Only the first call builds the adapter and sets the click listener; later calls just refresh
     * it.
     */
    private void setupGrid() {
        if (serviceAdapter != null) {
            serviceAdapter.notifyDataSetChanged();
        } else {
            serviceAdapter = new HomeGridAdapter(this, gridNames);
            serviceAdapter.setImageResIds(gridIcons);

            gridView.setAdapter(serviceAdapter);
            gridView.setOnItemClickListener(this);
            serviceAdapter.notifyDataSetChanged();
        }

    }

    // sorts the grid names into the fixed display order below
    private void reorderGridNames() {
        String[] names = { "保姆月嫂", "家电维修", "装修服务", "搬运服务", "保洁服务", "管道疏通", "开锁换锁", "更多" };
        // For each of the eight fixed names in order, the first eight entries of gridNames are
        // scanned and matches are copied, so a list starting [B, A] with fixed order A, B comes
        // out [A, B]. gridNames must have at least eight entries, and every fixed name must occur
        // among them, or tmp ends up shorter than eight and tmp.get throws
        // IndexOutOfBoundsException.
        List<String> tmp = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                String n = names[i];
                if (gridNames.get(j).equals(n)) {
                    tmp.add(gridNames.get(j));
                }
            }
        }
        gridNames.clear();
        for (int i = 0; i < 8; i++) {
            gridNames.add(tmp.get(i));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // Positions 0 and 3 open a category page with the service id, name and a fixed parent id
        // of "31". Position 1 opens a repair page and also stores the id under WEB_TO_APP_ID,
        // position 2 opens a move page, and any other position opens a clean page with id and
        // name. Every branch stores the built path under SERVICE_ORDER_URL before starting
        // MyWebViewActivity with the url and title.
        switch (position) {
            case 0:
            case 3:
                Bundle bundle = new Bundle();
                if (serviceList.size() != 0) {
                    String id1 = serviceList.get(position).getId();
                    String name = serviceList.get(position).getName();
                    String parId = "31";
                    String path = "https://www.shop.example/index.php/Appview1/House/category/sid/" + id1 + "/name/" + name + "/pid/" + parId;
                    infoUtil.getInstance().setUserInfo(activity, infoUtil.UserKey.SERVICE_ORDER_URL, path);
                    bundle.putString("url", path);
                    intent = new Intent(HomeMakingActivity.this, MyWebViewActivity.class);
                    intent.putExtras(bundle);
                    intent.putExtra("title", serviceList.get(position).getName());
                    startActivity(intent);
                }
                break;
            case 1:
                Bundle bundle1 = new Bundle();
                if (serviceList.size() != 0) {
                    String id2 = serviceList.get(position).getId();
                    infoUtil.getInstance().setUserInfo(activity, infoUtil.UserKey.WEB_TO_APP_ID, id2);
                    String path = "https://www.shop.example/index.php/Appview1/House/repair/sid/" + id2;
                    infoUtil.getInstance().setUserInfo(activity, infoUtil.UserKey.SERVICE_ORDER_URL, path);
                    bundle1.putString("url", path);
                    intent = new Intent(HomeMakingActivity.this, MyWebViewActivity.class);
                    intent.putExtras(bundle1);
                    intent.putExtra("title", serviceList.get(position).getName());
                    startActivity(intent);
                }
                break;
            case 2:
                Bundle bundle2 = new Bundle();
                if (serviceList.size() != 0) {
                    String s = serviceList.get(position).getId();
                    String path = "https://www.shop.example/index.php/Appview1/House/move/sid/" + s;
                    infoUtil.getInstance().setUserInfo(activity, infoUtil.UserKey.SERVICE_ORDER_URL, path);
                    bundle2.putString("url", path);
                    intent = new Intent(HomeMakingActivity.this, MyWebViewActivity.class);
                    intent.putExtras(bundle2);
                    intent.putExtra("title", serviceList.get(position).getName());
                    startActivity(intent);
                }
                break;
            default:
                Bundle bundle3 = new Bundle();
                if (serviceList.size() != 0) {
                    String s = serviceList.get(position).getId();
                    String name = serviceList.get(position).getName();
                    String path = "https://www.shop.example/index.php/Appview1/House/clean/sid/" + s + "/name/" + name;
                    infoUtil.getInstance().setUserInfo(activity, infoUtil.UserKey.SERVICE_ORDER_URL, path);
                    bundle3.putString("url", path);
                    intent = new Intent(HomeMakingActivity.this, MyWebViewActivity.class);
                    intent.putExtras(bundle3);
                    intent.putExtra("title", serviceList.get(position).getName());
                    startActivity(intent);
                }
                break;
        }
    }
}
