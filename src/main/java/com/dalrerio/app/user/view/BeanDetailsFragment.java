/*
 * Shows the user's bean records in a vertical RecyclerView list. onCreateView binds the views with
 * ButterKnife and calls setupView, which attaches an adapter over beanList and then calls
 * loadBeans. loadBeans requests the records on an IO thread and passes the response string to
 * parseBeanResponse on the main thread. The adapter holds the same list instance that the parser
 * refills, so new results show up by clearing and refilling beanList and then notifying the
 * adapter.
 */
package com.dalrerio.app.user.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.adapter.BeanDetailsAdapter;
import com.dalrerio.app.user.beans.BeanDetailsBean;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BeanDetailsFragment extends Fragment {

    static final String TAG = "BeanDetailsFragment";

    @BindView(R.id.rv_recommend)
    RecyclerView rv_recommend;

    /**
     * Shared with the adapter by reference, so it must be changed in place and never reassigned,
     * or the adapter would keep showing the old list.
     */
    private ArrayList<BeanDetailsBean.ResultBean> beanList = new ArrayList<>();

    Unbinder unbinder;
    BeanDetailsFragment fragment;
    BeanDetailsAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bean_details, null);
        unbinder = ButterKnife.bind(this, v);
        fragment = this;

        setupView();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings, which sets rv_recommend to null; unbinder is only set
        // in onCreateView, so this relies on a view having been created.
        unbinder.unbind();
    }

    public void loadBeans() {
        Map<String, String> paramMap = new HashMap<>();
        // The token is read from the "welcomeGuide" preferences, and the service receives only the
        // signed map built from these parameters.
        paramMap.put("app_token", SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token"));
        ServiceBuilder.getMyItemServices().getUserBeanFlow(RequestParamUtil.buildParamsHasSign(paramMap))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ObserverHandleError() {
            @Override
            public void onNext(String body) {
                parseBeanResponse(body);
            }
        });
    }

    private void parseBeanResponse(String string) {
        JSonHelper.ResponseBean response = new JSonHelper.ResponseBean(getContext(), string);
        // A failed response empties the list instead of keeping stale rows, and both branches end
        // with the adapter notification, so the view always matches beanList.
        if (response.isResponseOk()) {
            BeanDetailsBean bean = JSonHelper.buildGson().fromJson(string, BeanDetailsBean.class);

            beanList.clear();
            beanList.addAll(bean.getResult());

        } else {
            beanList.clear();
        }
        adapter.notifyDataSetChanged();
    }

    private void setupView() {
        adapter = new BeanDetailsAdapter(getContext(), beanList);
        rv_recommend.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_recommend.setAdapter(adapter);
        // Loading starts only after the adapter is created, because parseBeanResponse calls
        // adapter.notifyDataSetChanged and would otherwise have no adapter to notify.
        loadBeans();
    }
}
