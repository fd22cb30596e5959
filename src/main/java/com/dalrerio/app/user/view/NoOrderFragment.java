/*
 * Fragment shown when there are no orders: it inflates the empty-order layout, sets its message,
 * and opens MainActivity when the to-main view is tapped. The click is wired by a ButterKnife
 * binding made in onCreateView and released in onDestroyView, so onCreateView must have run before
 * the view is destroyed.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseFragment;
import com.dalrerio.app.user.main.MainActivity;
import com.dalrerio.app.user.utils.LogUtils;

public class NoOrderFragment extends BaseFragment {
    private Unbinder unbinder;
    private String logTag = "NoOrderFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout params of the XML root are not resolved against the
        // container.
        View no_order_layout = inflater.inflate(R.layout.no_order_layout,null);
        unbinder = ButterKnife.bind(this, no_order_layout);
        TextView tv_content = (TextView) no_order_layout.findViewById(R.id.tv_content);
        // The message is set in code, replacing any text the layout gives this view.
        tv_content.setText("你的订单空空如也");
        return no_order_layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtils.d(logTag + "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the click listener; a second unbind throws because the binding's target
        // is already null.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_to_main)
    void onClickToMain(View view){
        // Starts MainActivity without finishing the host activity, unlike the order list's own
        // to-main handler.
        getActivity().startActivity( new Intent(getActivity(), MainActivity.class));
    }
}
