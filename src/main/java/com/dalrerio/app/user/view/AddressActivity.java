/*
 * Lists the signed-in user's saved addresses and lets them add or delete entries. onCreate checks
 * connectivity: when online it binds the shared addressList to an AddressAdapter, and when offline
 * it shows a reload view instead. loadAddressList fills addressList from the server through
 * GlobalDataHelper. Its callback makes the first address the default when none is marked, then
 * dismisses any open dialog and refreshes the adapter. Deleting an address and setting a default
 * both post signed requests on an io thread, handle the reply on the main thread, and end by
 * reloading the list, as do onResume and a returning add form.
 */
package com.dalrerio.app.user.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.beans.AddressBean;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.CallBackFunction;
import com.dalrerio.app.user.utils.CheckToken;
import com.dalrerio.app.user.utils.CustomDialog;
import com.dalrerio.app.user.utils.GlobalDataHelper;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.network.ObserverHandleError;
import com.dalrerio.app.user.utils.network.RequestParamUtil;
import com.dalrerio.app.user.utils.network.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressActivity extends BaseActivity {

    private RelativeLayout noNetLayout;
    private LinearLayout addressLayout;
    private TextView reloadText;

    /**
     * Sent as the "type" parameter by setDefaultAddress; with its initial value it goes out as
     * "-1".
     */
    int requestType = -1;
    private CustomTopView topView;
    private ListView listView;
    private CustomDialog dialog;
    private AddressAdapter adapter;
    /**
     * The same instance is handed to the adapter and to GlobalDataHelper.getAddressFromServer, and
     * the callback reads it afterwards, so reassigning this field would leave them pointing at
     * different lists.
     */
    private List<AddressBean.ResultBean> addressList = new ArrayList<AddressBean.ResultBean>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局内容
        setContentView(R.layout.activity_address);
        setTopBackGround(R.color.colorBlue);
        initTopBar();
        noNetLayout = (RelativeLayout) findViewById(R.id.no_net_work_layout);
        addressLayout = (LinearLayout) findViewById(R.id.ll_add_address);
        reloadText = (TextView) findViewById(R.id.tv_reload_layout);
        // 检查网络状态
        refreshNetworkState();
    }

    /**
     * When online, hide the no-network view and build the list. When offline, show that view and
     * arm the reload text, which repeats this check and then requests the list again; the list
     * itself is only built on a later pass that finds the network.
     */
    private void refreshNetworkState() {
        // 判断网络
        if (checkNetWork(AddressActivity.this)) {
            // 如果联网，则隐藏 没有网络状态 布局
            noNetLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            // 初始化内容
            initContentIfOnline();
        } else {
            noNetLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);

            // 刷新
            reloadText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshNetworkState();
                    loadAddressList();
                }
            });

        }
    }

    /**
     * Checks the network a second time, so initListView runs only while online; until then adapter
     * stays null, which the callbacks below guard against.
     */
    private void initContentIfOnline() {
        if (checkNetWork(AddressActivity.this)) {
            initListView();
        }
    }

    // 获取地址列表
    public void loadAddressList() {

        GlobalDataHelper.getAddressFromServer(this, addressList, new CallBackFunction() {
            @Override
            public void todo() {
                /**设置默认地址*/
                for (int i = 0; i < addressList.size(); i++) {
                    // The scan stops at the first entry whose is_default is "1". If it reaches the
                    // last entry without finding one, the first address is made default. Example:
                    // flags "0","0","0" call setDefaultAddress with the id at index 0 when i is 2;
                    // flags "0","1","0" break at i = 1; an empty list skips the loop entirely.
                    if (!addressList.get(i).getIs_default().equals("1")) {
                        if (i == addressList.size() - 1 && !addressList.get(i).getIs_default().equals("1")) {
                            setDefaultAddress(addressList.get(0).getAddress_id());
                        }
                    } else {
                        break;
                    }
                }

                // The dialog is the one created by deleteAddress, and adapter is null while
                // offline, hence both checks.
                if (dialog != null)
                    dialog.dismiss();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * position indexes addressList as it stood when delete was tapped. On success the item is
     * removed locally for immediate feedback, then the list is fetched again from the server. A
     * token problem is passed to CheckToken, and an error only closes the dialog.
     */
    public void deleteAddress(String address_id, final int position) {
        dialog = new CustomDialog(AddressActivity.this, "正在设置，请稍后...");
        dialog.setCancelable(true);
        dialog.show();

        Map<String, String> mapParam = new HashMap<String, String>();
        // uid and token come from the "welcomeGuide" preferences, and buildParamsHasSign signs the
        // whole map before it is sent.
        mapParam.put("uid", SPUtils_Guide.getKey(AddressActivity.this, "welcomeGuide", "user_id"));
        mapParam.put("app_token", SPUtils_Guide.getKey(AddressActivity.this, "welcomeGuide", "token"));
        mapParam.put("address_id", address_id);

        // The request runs on an io thread and the reply arrives on the main thread, so onNext can
        // touch views and the adapter directly.
        ServiceBuilder.getUserInfoServices().deleteAddress(RequestParamUtil.buildParamsHasSign(mapParam))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        if (dialog != null)
                            dialog.dismiss();
                        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(AddressActivity.this, s);

                        if (bean.isResponseOk()) {
                            ToastUtils.show(AddressActivity.this, "删除成功", 3000);
                            addressList.remove(addressList.get(position));
                            adapter.notifyDataSetChanged();
                            loadAddressList();
                        } else if (bean.isTokenProblem()) {
                            CheckToken.getInstance().CheckToken(AddressActivity.this);
                        } else {
                            ToastUtils.show(AddressActivity.this, "删除失败", 3000);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                });
    }

    private void initListView() {
        // 取得listView对象
        listView = (ListView) findViewById(R.id.ptrlistview_address);
        // Binds the shared addressList, so later changes to it appear after notifyDataSetChanged;
        // the add-address row gets this activity as its click listener, which onClick handles.
        adapter = new AddressAdapter(addressList, this, R.layout.list_address_reset_item);

        listView.setAdapter(adapter);
        addressLayout.setOnClickListener(this);
    }

    /**
     * Called from the loadAddressList callback with the first address's id. A successful reply
     * reloads the list; if the reloaded list then has a default, the callback makes no further
     * call. Only onNext is overridden here, so errors go to ObserverHandleError.
     */
    public void setDefaultAddress(String address_id) {
        ToastUtils.show(AddressActivity.this, "设置默认地址...", 3000);
        Map<String, String> mapParam = new HashMap<String, String>();
        mapParam.put("uid", SPUtils_Guide.getKey(AddressActivity.this, "welcomeGuide", "user_id"));
        mapParam.put("app_token", SPUtils_Guide.getKey(AddressActivity.this, "welcomeGuide", "token"));
        mapParam.put("address_id", address_id);
        mapParam.put("type", requestType + "");

        ServiceBuilder.getUserInfoServices().editOneAddress(RequestParamUtil.buildParamsHasSign(mapParam))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ObserverHandleError() {
                    @Override
                    public void onNext(String s) {
                        JSonHelper.ResponseBean bean = new JSonHelper.ResponseBean(AddressActivity.this, s);
                        if (bean.isResponseOk()) {
                            loadAddressList();
                            ToastUtils.show(AddressActivity.this, "设置成功", 3000);
                        } else if (bean.isTokenProblem()) {
                            CheckToken.getInstance().CheckToken(AddressActivity.this);
                        } else {
                            ToastUtils.show(AddressActivity.this, "设置失败！！！", 3000);
                        }
                    }
                });
    }

    private void initTopBar() {
        topView = (CustomTopView) findViewById(R.id.top_title);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        //设置左按钮,文字,右按钮
        topView.setLeftContent(null, R.mipmap.a_u_1, null);
        topView.setTitleContent(getString(R.string.address), getResources().getColor(R.color.colorWhite), null, null);
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View leftButton) {
                OpenLeft();
                AddressActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_address:
                Intent in = new Intent(this, NewAddTheAddress.class);
                in.putExtra("from", "app");
                in.putExtra("opra", "add");
                // Opens the add form with "from" = "app" and "opra" = "add" under request code
                // 200; onActivityResult reloads when it comes back with result 201.
                startActivityForResult(in, 200);
                OpenLeft();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 returning 201, or request 202 returning 203, triggers a reload; any other
        // result is ignored here.
        if (requestCode == 200 && resultCode == 201) {
            loadAddressList();
        }
        if (requestCode == 202){
            if (resultCode == 203)
                loadAddressList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list is fetched
        // even when no other screen returned a result.
        loadAddressList();
    }

}
