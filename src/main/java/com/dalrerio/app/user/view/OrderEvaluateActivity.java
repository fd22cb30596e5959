/*
 * Shows an order-rating screen with four star bars and a comment box, and submits them through the
 * presenter when the title bar's right button is tapped. onCreate sets the layout, binds the
 * views, reads the order id from the intent and then sets up the title bar. The submit handler
 * reads each bar's current star value at tap time, turns it into a whole-number string, and sends
 * it with the stored token and order id as one map of strings.
 */
package com.dalrerio.app.user.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.custom.RatingBar;
import com.dalrerio.app.user.presenter.OrderEvaluatePresenter;
import com.dalrerio.app.user.utils.SPUtils_Guide;

import java.util.HashMap;
import java.util.Map;

public class OrderEvaluateActivity extends BaseActivity {


    OrderEvaluateActivity activity;

    OrderEvaluatePresenter presenter;

    @BindView(R.id.top_title)
    CustomTopView top_title;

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


    /**
     * Starts out empty and is overwritten in onCreate by the "order_id" extra, which is null if
     * the intent does not carry it.
     */
    String orderId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_evaluate);
        activity=OrderEvaluateActivity.this;
        // Binding must come after setContentView, because the bound fields are looked up in the
        // content view that call installs.
        ButterKnife.bind(activity);
        orderId=getIntent().getStringExtra("order_id");
        initTopTitle();
    }

    private void initTopTitle(){
        setTopBackGround(R.color.colorBlue);
        top_title.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        top_title.setLeftContent(null,R.mipmap.a_u_1,null);
        // The right button is labelled "提交" (submit), and the title text is "评价" (evaluate).
        top_title.setRightContent("提交",null,null);
        top_title.setTitleContent("评价",getResources().getColor(R.color.colorWhite),null,null);

        top_title.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View view) {
                // OpenRight is called before finish, so whatever it does takes place while the
                // activity is still running.
                OpenRight();
                activity.finish();
            }
        });

        top_title.setOnRightButton(new CustomTopView.OnRightButton() {
            @Override
            public void onRightBtnClick(View view) {
                Map<String,String> params=new HashMap<>();
                // The token is read from the helper's "welcomeGuide" store under the key "token",
                // the same lookup the map screen uses for its requests.
                params.put("app_token",SPUtils_Guide.getKey(activity,"welcomeGuide","token"));
                params.put("order_id",orderId);
                params.put("order_rank",formatRating(rb_rank.getStar()));
                params.put("order_goods_rank",formatRating(rb_goods.getStar()));
                params.put("order_deliver_rank",formatRating(rb_deliver.getStar()));
                params.put("order_service_rank",formatRating(rb_service.getStar()));
                params.put("order_content",et_content.getText().toString().trim());
                presenter.sendEvaluate(params);
            }

            // Converts a star value to a string by truncating toward zero, so 3.5 becomes "3" and
            // 4.9 becomes "4". Any value below 1 becomes "0", and that is sent as an empty string,
            // so an unrated bar sends "" rather than "0".
            private String formatRating(float star){
                String rtn=String.format("%d",(int)star);
                if(rtn.equals("0")){
                    return "";
                }else {
                    return rtn;
                }

            }

        });



    }


}
