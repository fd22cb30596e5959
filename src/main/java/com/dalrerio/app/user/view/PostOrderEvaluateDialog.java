/*
 * Dialog for rating an order: four star bars and a text box are shown in an AlertDialog. The OK
 * button gathers their values, with the order id and stored token, into a parameter map passed to
 * the presenter's sendEvaluate. Callers must set the presenter with setSubmitListener before OK is
 * pressed, since onClickOk reads its context and calls it directly; setOrderId is optional, and
 * the id stays empty without it.
 */
package com.dalrerio.app.user.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.RatingBar;
import com.dalrerio.app.user.presenter.OrderEvaluatePresenter;
import com.dalrerio.app.user.utils.SPUtils_Guide;

import java.util.HashMap;
import java.util.Map;

public class PostOrderEvaluateDialog extends DialogFragment {

    private Unbinder unbinder;

    @BindView(R.id.rb_rank)
    RatingBar rb_rank;

    @BindView(R.id.rb_goods)
    RatingBar rb_goods;

    @BindView(R.id.rb_deliver)
    RatingBar rb_deliver;

    @BindView(R.id.rb_service)
    RatingBar rb_service;

    @BindView(R.id.et_content)
    EditText et_content;

    OrderEvaluatePresenter submitListener;

    String orderId="";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_evaluate,null);
        // Views are bound to the inflated layout here, so the unbinder created now is the one
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this,view);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        Dialog dialog = builder.setView(view).create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setSubmitListener(OrderEvaluatePresenter listener){
        submitListener = listener;
    }

    public void setOrderId(String id){
        orderId = id;
    }

    /**
     * Truncates the star count to a whole number and maps zero to an empty string, e.g. 3.7 gives
     * "3" and 0.4 gives "".
     */
    private String formatRank(float rank){
        String v = String.format("%d",(int)rank);
        if( v.equals("0"))
            v = "";
        return v;
    }

    @OnClick(R.id.btn_OK)
    void onClickOk(){

        Map<String,String> params = new HashMap<>();
        params.put("app_token", SPUtils_Guide.getKey(submitListener.getContext(),"welcomeGuide","token"));
        params.put("order_id", orderId);
        params.put("order_rank",formatRank(rb_rank.getStar() ));
        params.put("order_goods_rank",formatRank(rb_goods.getStar()));
        params.put("order_deliver_rank",formatRank(rb_deliver.getStar()));
        params.put("order_service_rank",formatRank(rb_service.getStar()));
        params.put("order_content",et_content.getText().toString().trim());

        submitListener.sendEvaluate(params);
        // The dialog closes as soon as sendEvaluate returns.
        dismiss();
    }

    @OnClick(R.id.btn_cancel)
    void onClickCancel(){
        dismiss();
    }
}
