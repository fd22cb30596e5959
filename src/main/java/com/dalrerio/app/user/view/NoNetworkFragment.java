/*
 * Shows the no-network panel. After inflating its layout, it finds the panel and the reload text
 * through the host activity, makes the panel visible and hides the reload text.
 */
package com.dalrerio.app.user.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseFragment;
import com.dalrerio.app.user.utils.LogUtils;

public class NoNetworkFragment extends BaseFragment {
    private RelativeLayout noNetLayout;
    private TextView reloadText;

    private String tag = "NoNetworkFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_network, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtils.d(tag + "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Looked up through the activity, so these ids must exist in the host's view hierarchy by
        // onActivityCreated.
        noNetLayout = (RelativeLayout) getActivity().findViewById(R.id.no_net_work_layout);
        noNetLayout.setVisibility(View.VISIBLE);
        reloadText = (TextView) getActivity().findViewById(R.id.tv_reload_layout);
        // The reload text is hidden, so its click listener cannot be reached while it stays gone.
        reloadText.setVisibility(View.GONE);
        reloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
