/*
 * Shows a housekeeping category screen: a four-tile grid of fixed titles and icons, three
 * advertising carousels, and a list of domestic services fetched for the service id from the
 * launching intent and the user's stored city. onCreate reads that id first and reorders the
 * titles before the grid adapter is built. It then fires the three ad requests and the service
 * request. The services arrive asynchronously, so tile taps are ignored until they do. A tap then
 * opens MyWebViewActivity on a page built from the service at the tapped position.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.AdBean;
import com.dalrerio.app.user.beans.ServiceBean;
import com.dalrerio.app.user.constants.DataLists;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.custom.MyGridView;
import com.dalrerio.app.user.utils.CharFormatUtils;
import com.dalrerio.app.user.utils.GlobalDataHelper;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.imagecycleview.MImageCycleView;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;
import com.dalrerio.app.user.webView.MyWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own grid click listener, so tile taps arrive in onItemClick.
 */
public class HomeMakingItemActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds this for use as the Context inside the ad loaders and the anonymous carousel
     * listeners.
     */
    HomeMakingItemActivity activity;
    private CustomTopView topView;
    private MyGridView gridView;
    private ScrollView scrollView;
    private RelativeLayout topLayout;
    private HomeGridAdapter adapter;
    private MImageCycleView firstAdView, secondAdView, thirdAdView;
    /**
     * Filled only by handleServicesResponse and indexed directly by the tapped grid position in
     * onItemClick.
     */
    private ArrayList<ServiceBean.ResultBean> services = new ArrayList<>();
    /**
     * Set from the "_id" intent extra in initViews and sent as sid with every request; it is null
     * when the extra is absent.
     */
    private String serviceId;

    /**
     * Image lists for each carousel, filled by GlobalDataHelper.getADToFillView together with the
     * matching record list below.
     */
    private ArrayList<String> firstAdImages = new ArrayList<>();
    private ArrayList<String> secondAdImages = new ArrayList<>();
    private ArrayList<String> thirdAdImages = new ArrayList<>();

    /**
     * Ad records read back by position in the carousel click listeners to find each ad's link and
     * code.
     */
    private ArrayList<AdBean.ResultBean> firstAds = new ArrayList<>();
    private ArrayList<AdBean.ResultBean> secondAds = new ArrayList<>();
    private ArrayList<AdBean.ResultBean> thirdAds = new ArrayList<>();
    ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    Runnable task;
    Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_send);

        activity = this;
        // initViews must run first: it sets serviceId, which all four load methods put in their
        // requests, and it finds the views they fill.
        initViews();
        initTopView();

        // Titles are reordered before initGridView so the adapter is created over the final order.
        reorderTitles();
        initGridView();
        loadFirstAds();
        loadSecondAds();
        loadThirdAds();
        loadDomesticServices();
    }

    /**
     * Passed to the grid adapter with titles: four icons, one per title after reordering.
     */
    private int[] iconResIds = {R.mipmap.nanny_service, R.mipmap.equipment_repaire, R.mipmap.fitment_service, R.mipmap.moving_service};
    /**
     * Initialised at construction, before onCreate, so reorderTitles can rewrite this list in
     * place.
     */
    private List<String> titles = DataLists.getHousekeepingTypes();


    /**
     * subscribeOn(io) runs the call off the main thread and observeOn(mainThread) delivers onNext
     * there, so handleServicesResponse can change activity state directly. Only onNext is
     * overridden; errors fall to ObserverHandleError's own handling.
     */
    private void loadDomesticServices() {
        Map<String, String> map = new HashMap<>();
        String city = infoUtil.getUserInfo(this, infoUtil.UserKey.LOCATION_CITY);
        map.put("sid", serviceId);
        map.put("city", city);

        // Only the result of RequestParamUtil.buildParamsHasSign is sent, not the raw map.
        Map<String, String> params = RequestParamUtil.buildParamsHasSign(map);
        ServiceBuilder.getDomesticServices()
                .getServiceList(params)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        handleServicesResponse(s);
                    }
                });
    }

    private void handleServicesResponse(String s) {

        // JSON is parsed only when JSonHelper.ResponseBean reports the response OK. A non-OK
        // response leaves services empty, so tile taps keep returning early.
        JSonHelper.ResponseBean responseBean = new JSonHelper.ResponseBean(this, s);
        if (responseBean.isResponseOk()) {
            Gson gson = JSonHelper.buildGson();
            ServiceBean bean = gson.fromJson(s, ServiceBean.class);
            // Results are appended to services.
            services.addAll(bean.getResult());
        }

    }

    /**
     * The three ad loaders differ only in pid and in which record list, image list and carousel
     * they pass. Each also sends sid, city and an empty cid, and passes null as the last argument.
     */
    private void loadFirstAds() {

        Map<String, String> params = new HashMap<String, String>();
        String city = infoUtil.getUserInfo(activity, infoUtil.UserKey.LOCATION_CITY);
        params.put("pid", "31");
        params.put("city", city);
        params.put("sid", serviceId);
        params.put("cid", "");

        GlobalDataHelper.getADToFillView(activity, params, firstAds, firstAdImages, firstAdView, null);
    }

    private void loadSecondAds() {
        Map<String, String> params = new HashMap<String, String>();
        String city = infoUtil.getUserInfo(activity, infoUtil.UserKey.LOCATION_CITY);
        params.put("pid", "32");
        params.put("sid", serviceId);
        params.put("city", city);
        params.put("cid", "");

        GlobalDataHelper.getADToFillView(activity, params, secondAds, secondAdImages, secondAdView, null);
    }

    private void loadThirdAds() {
        Map<String, String> params = new HashMap<String, String>();
        String city = infoUtil.getUserInfo(activity, infoUtil.UserKey.LOCATION_CITY);
        params.put("pid", "33");
        params.put("sid", serviceId);
        params.put("city", city);
        params.put("cid", "");

        GlobalDataHelper.getADToFillView(activity, params, thirdAds, thirdAdImages, thirdAdView, null);

    }

    /**
     * On a tap, opens MyWebViewActivity with the ad's own link when CharFormatUtils.ifHaveLink
     * accepts it. Otherwise it uses a picture page URL that carries the ad's code. position
     * indexes firstAds.
     */
    private MImageCycleView.ImageCycleViewListener firstAdListener = new MImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
            Bundle bundle = new Bundle();
            String adLink = firstAds.get(position).getAd_link();
            if (CharFormatUtils.ifHaveLink(adLink)) {
                bundle.putString("url", adLink);
            } else
                bundle.putString("url", "https://www.homeservice.example/index.php/Appview1/Picture/picLink?psrc=" + firstAds.get(position).getAd_code());
            Intent intent = new Intent(HomeMakingItemActivity.this, MyWebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        // Glide.with(activity) ties each image load to this activity's lifecycle.
        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            com.bumptech.glide.Glide.with(activity).load(imageURL).into(imageView);
        }
    };

    /**
     * Same behaviour as firstAdListener, but it reads secondAds.
     */
    private MImageCycleView.ImageCycleViewListener secondAdListener = new MImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
            Bundle bundle = new Bundle();//参数是我们想要传递的数据
            String adLink = secondAds.get(position).getAd_link();
            if (CharFormatUtils.ifHaveLink(adLink))
                bundle.putString("url", adLink);
            else
                bundle.putString("url", "https://www.homeservice.example/index.php/Appview1/Picture/picLink?psrc=" + secondAds.get(position).getAd_code());

            Intent intent = new Intent(HomeMakingItemActivity.this, MyWebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            com.bumptech.glide.Glide.with(activity).load(imageURL).into(imageView);
        }
    };

    /**
     * Same behaviour as firstAdListener, but it reads thirdAds.
     */
    private MImageCycleView.ImageCycleViewListener thirdAdListener = new MImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
            Bundle bundle = new Bundle();
            String adLink = thirdAds.get(position).getAd_link();
            if (CharFormatUtils.ifHaveLink(adLink))
                bundle.putString("url", adLink);
            else
                bundle.putString("url", "https://www.homeservice.example/index.php/Appview1/Picture/picLink?psrc=" + thirdAds.get(position).getAd_code());

            Intent intent = new Intent(HomeMakingItemActivity.this, MyWebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            com.bumptech.glide.Glide.with(activity).load(imageURL).into(imageView);
        }
    };

    private void initViews() {
        serviceId = getIntent().getStringExtra("_id");
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        gridView = (MyGridView) findViewById(R.id.home_gridView);
        firstAdView = (MImageCycleView) findViewById(R.id.ad_view);
        // Starts the page at the top, and rl_top_view is hidden below.
        scrollView.scrollTo(0, 0);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top_view);
        secondAdView = (MImageCycleView) findViewById(R.id.ad_view2);
        thirdAdView = (MImageCycleView) findViewById(R.id.ad_view3);
        topLayout.setVisibility(View.GONE);

    }

    private void initTopView() {
        setTopBackGround(R.color.colorBlue);
        topView = (CustomTopView) findViewById(R.id.child_title);
        topView.setBackgroundColor(this.getResources().getColor(R.color.colorBlue));
        topView.setLeftContent(null, R.mipmap.a_u_1, null);
        topView.setTitleContent("保姆月嫂", getResources().getColor(R.color.colorWhite), null, null);
        // The back button runs OpenRight() and then finishes this activity.
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View v) {
                OpenRight();
                finish();

            }
        });
    }

    /**
     * The first call creates the adapter over titles and iconResIds and registers the click
     * listener; later calls only refresh the existing adapter. Tiles show at once, before any
     * response arrives.
     */
    private void initGridView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new HomeGridAdapter(this, titles);
            adapter.setImageResIds(iconResIds);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
            adapter.notifyDataSetChanged();
        }
    }

    // Puts the titles into the fixed display order
    private void reorderTitles() {
        // Only the first four entries of titles are compared, because j stops at MssortIds.length.
        // Exactly four are copied back, so each fixed name must appear among them or datas.get
        // throws IndexOutOfBoundsException. Example: [月嫂, 保洁员, 保姆, 钟点工] gives datas [保姆, 钟点工, 保洁员,
        // 月嫂]. Any entries beyond the fourth are lost at clear().
        String[] MssortIds = {"保姆", "钟点工", "保洁员", "月嫂"};
        List<String> datas = new ArrayList<>();
        for (int i = 0; i < MssortIds.length; i++) {
            for (int j = 0; j < MssortIds.length; j++) {
                if (titles.get(j).equals(MssortIds[i]))
                    datas.add(titles.get(j));
            }
        }
        titles.clear();
        for (int i = 0; i < MssortIds.length; i++) {
            titles.add(datas.get(i));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns until services has loaded. After that, a position at or beyond services.size()
        // would throw.
        if (services.size() == 0) return;
        String domesticId = services.get(position).getId();
        String name = services.get(position).getName();
        Log.d("okc", "------name" + name);
        Bundle bundle = new Bundle();
        // The id and name are concatenated unencoded into the page path.
        bundle.putString("url", "https://www.homeservice.example/index.php/Appview1/House/nanny/sid/" + domesticId + "/name/" + name);
        Intent intent = new Intent(HomeMakingItemActivity.this, MyWebViewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

    }

}
