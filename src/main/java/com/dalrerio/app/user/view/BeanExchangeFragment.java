/*
 * Lists exchangeable coupons in a RecyclerView, with CouponExchangePresenter doing the loading and
 * exchange work. onCreateView binds the views, creates the presenter with this fragment, gives
 * that presenter to the adapter, and then asks it to load coupons. refreshAdapter and
 * showExchangeResult are public, so code holding this fragment, such as the presenter it was
 * given, can push list changes and exchange results back.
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
import com.dalrerio.app.user.adapter.RecommendCouponItemAdapter;
import com.dalrerio.app.user.presenter.CouponExchangePresenter;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.ToastUtils;

public class BeanExchangeFragment extends Fragment {

    @BindView(R.id.rv_recommend)
    RecyclerView rv_recommend;

    CouponExchangePresenter presenter;
    RecommendCouponItemAdapter adapter;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bean_exchange, null);
        unbinder = ButterKnife.bind(this, v);
        presenter = new CouponExchangePresenter(this);
        adapter = new RecommendCouponItemAdapter(getActivity(), presenter);
        rv_recommend.setAdapter(adapter);
        rv_recommend.setLayoutManager(new LinearLayoutManager(getContext()));
        // Loading starts after the adapter is set on the list, so any refresh that results has an
        // adapter to notify.
        presenter.loadCoupons();

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void showExchangeResult(JSonHelper.ResponseBean response) {
        // Only a successful exchange produces a toast; a failed response gets no message from this
        // method.
        if (response.isResponseOk()) {
            ToastUtils.show(getContext(), "领取成功，可在个人中心查看", 2000);
        }
    }
}
