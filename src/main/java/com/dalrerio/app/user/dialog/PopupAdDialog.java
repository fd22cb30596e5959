/*
 * Shows a popup advertisement in a dialog fragment. It inflates dialog_popup_ad, binds its views
 * with ButterKnife, requests ads through GlobalDataHelper into adList, adImages and the image
 * cycle view, and wraps the layout in an AlertDialog with a transparent window background. Tapping
 * the close button or touching outside the dialog dismisses it.
 */
package com.dalrerio.app.user.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.beans.AdBean;
import com.dalrerio.app.user.utils.GlobalDataHelper;
import com.dalrerio.app.user.utils.imagecycleview.MImageCycleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：弹出式广告
 */

public class PopupAdDialog extends DialogFragment {

    Unbinder unbinder;

    @BindView(R.id.ad_view)
    MImageCycleView ad_view;
    @BindView(R.id.ll_pop_layout)
    LinearLayout ll_pop_layout;

    List<AdBean.ResultBean> adList = new ArrayList<>();
    ArrayList<String> adImages = new ArrayList<>();
    /**
     * Holds this fragment once onCreateDialog has run; show() uses it.
     */
    PopupAdDialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View layout_dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_popup_ad, null);
        unbinder = ButterKnife.bind(this, layout_dialog);
        dialog = this;

        // Runs after binding, so ad_view is already set when it is passed on.
        loadAds();

        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setView(layout_dialog)
                .create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and the close listener; a second unbind throws.
        unbinder.unbind();
    }

    @OnClick(R.id.iv_close)
    void onClickClose(View view) {
        this.dismiss();
    }

    /**
     * Passes these fixed parameters, both lists, ad_view and a null final argument to
     * GlobalDataHelper.getADToHomeWindow.
     */
    private void loadAds() {

        Map<String, String> params = new HashMap<>();
        params.put("pid", "1");//1 悬浮的广告
        params.put("sid", "");//所属门店
        params.put("cid", "");//所属城市
        params.put("city", "");//area,city,province
        params.put("target", "1");//0 代表广告无 URL;1 代表 URL 为应用链接 2 代表 URL 为外链接


        GlobalDataHelper.getADToHomeWindow(getActivity(), params, adList, adImages, ad_view, null);
    }

    /**
     * Relies on onCreateDialog having set ll_pop_layout and dialog. It shows this fragment through
     * the activity's fragment manager with an empty tag.
     */
    public void show() {
        ll_pop_layout.setVisibility(View.VISIBLE);
        dialog.show(getActivity().getFragmentManager(), "");
    }
}
