/*
 * Binds the views of a PersonalBonusActivity layout into the activity's fields and wires three
 * click handlers, then undoes all of it in unbind. The constructor looks up each view by id under
 * source and casts it to the field's type. For the three clickable views it keeps its own
 * reference so unbind can later detach their listeners. target holds the activity until unbind
 * clears it, so a second unbind throws.
 */
package com.dalrerio.app.user.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.CustEditTextDatepicker;

public class PersonalBonusActivity_ViewBinding<T extends PersonalBonusActivity>
        implements Unbinder {

    /**
     * Activity whose fields are filled; it is null once unbind has run, which is how a repeated
     * unbind is detected.
     */
    protected T target;
    /**
     * Views that get click listeners, kept so unbind can remove the listeners after the activity's
     * fields are nulled.
     */
    private View myCodeView;
    private View downloadView;
    private View recommendUsersView;

    @UiThread
    public PersonalBonusActivity_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent from source, and the AsType form also
        // throws if the view is not of the given class; the quoted string only names the field in
        // that error message.
        target.topView = Utils.findRequiredViewAsType(source, R.id.child_title, "field 'topView'", CustomTopView.class);
        // goods_list is declared as a ListView, so the view with id recyclerView in this layout
        // must be a ListView for the cast to pass.
        target.goods_list = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'goods_list'", ListView.class);
        target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refresh_layout'", SmartRefreshLayout.class);
        // Looked up once as a plain View so the same reference serves both the field cast and the
        // click listener; the cast on the next line checks the ImageView type separately.
        view = Utils.findRequiredView(source, R.id.img_my_code, "field 'img_my_code' and method 'onMyCodeClick'");
        target.img_my_code = Utils.castView(view, R.id.img_my_code, "field 'img_my_code'", ImageView.class);
        myCodeView = view;
        // The listener captures the constructor's target parameter, so it holds the activity until
        // unbind removes it from the view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyCodeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_app_download, "field 'img_app_download' and method 'onDownloadClick'");
        target.img_app_download = Utils.castView(view, R.id.img_app_download, "field 'img_app_download'", ImageView.class);
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDownloadClick();
            }
        });
        target.tv_my_code = Utils.findRequiredViewAsType(source, R.id.tv_my_code, "field 'tv_my_code'", TextView.class);
        target.tv_user_num = Utils.findRequiredViewAsType(source, R.id.tv_user_num, "field 'tv_user_num'", TextView.class);
        target.tv_into_sum = Utils.findRequiredViewAsType(source, R.id.tv_into_sum, "field 'tv_into_sum'", TextView.class);
        target.tv_app_download = Utils.findRequiredViewAsType(source, R.id.tv_app_download, "field 'tv_app_download'", TextView.class);
        target.tv_bonus_num = Utils.findRequiredViewAsType(source, R.id.tv_bonus_num, "field 'tv_bonus_num'", TextView.class);
        target.tv_into_bonus_num = Utils.findRequiredViewAsType(source, R.id.tv_into_bonus_num, "field 'tv_into_bonus_num'", TextView.class);
        target.tv_bonus_num_ = Utils.findRequiredViewAsType(source, R.id.tv_bonus_num_, "field 'tv_bonus_num_'", TextView.class);
        // The date fields use CustEditTextDatepicker, so the views at these ids must be of that
        // class.
        target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", CustEditTextDatepicker.class);
        target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", CustEditTextDatepicker.class);
        target.ll_share_code = Utils.findRequiredViewAsType(source, R.id.ll_share_code, "field 'll_share_code'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_recommend_users, "field 'll_recommend_users' and method 'toRecommendUsers'");
        target.ll_recommend_users = Utils.castView(view, R.id.ll_recommend_users, "field 'll_recommend_users'", LinearLayout.class);
        recommendUsersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toRecommendUsers();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalBonusActivity target = this.target;
        // Reading target first and checking for null makes a second unbind fail fast instead of
        // nulling fields of a cleared binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topView = null;
        target.goods_list = null;
        target.refresh_layout = null;
        target.img_my_code = null;
        target.img_app_download = null;
        target.tv_my_code = null;
        target.tv_user_num = null;
        target.tv_into_sum = null;
        target.tv_app_download = null;
        target.tv_bonus_num = null;
        target.tv_into_bonus_num = null;
        target.tv_bonus_num_ = null;
        target.tv_end_time = null;
        target.tv_start_time = null;
        target.ll_share_code = null;
        target.ll_recommend_users = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // capture the activity.
        myCodeView.setOnClickListener(null);
        myCodeView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        recommendUsersView.setOnClickListener(null);
        recommendUsersView = null;

        this.target = null;
    }
}
