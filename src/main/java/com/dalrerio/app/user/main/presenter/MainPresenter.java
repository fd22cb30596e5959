/*
 * Handles MainActivity-level work: assigning a customer-service contact, getting the device
 * location, reading the cart count and fetching chat account data. Requests go through a
 * LocationPresenter constructed with this object as its LocationView. Handlers parse the raw JSON
 * and call the activity, except for the cart count, which is posted on the default EventBus as an
 * IntValue. After a successful assignment, initCustomerService checks the saved service token and,
 * if it is empty, toasts, closes the service dialog and goes back to tab 0.
 */
package com.dalrerio.app.user.main.presenter;

import android.content.Context;
import android.location.Location;

import com.dalrerio.app.user.base.RequestCallback;
import com.dalrerio.app.user.base.ToastPresenter;
import com.dalrerio.app.user.beans.AssginCustomerBean;
import com.dalrerio.app.user.beans.M_CartListBean;
import com.dalrerio.app.user.main.MainActivity;
import com.dalrerio.app.user.main.MyApplication;
import com.dalrerio.app.user.main.ValueHolders.IntValue;
import com.dalrerio.app.user.main.model.LocationPresenter;
import com.dalrerio.app.user.main.view.LocationView;
import com.dalrerio.app.user.main.beans.JChatBean;
import com.dalrerio.app.user.utils.CheckToken;
import com.dalrerio.app.user.utils.JSonHelper;
import com.dalrerio.app.user.utils.SPUtils_Guide;
import com.dalrerio.app.user.utils.ToastUtils;
import com.dalrerio.app.user.utils.infoUtil;
import com.dalrerio.app.user.utils.network.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

public class MainPresenter extends ToastPresenter implements LocationView {
    private LocationPresenter mainRequest;
    private MainActivity activity;
    /**
     * Taken once from activity.getContext() at construction. Location and service-token lookups
     * use it, while getContext() returns the activity itself.
     */
    private Context context;
    /**
     * Written only by initCustomerService, which resets it to 0 before selecting that tab.
     */
    private int selectedTab = 0; // 当前选中的tab

    public MainPresenter(MainActivity activity) {
        this.activity = activity;
        mainRequest = new LocationPresenter(this);
        context = activity.getContext();
    }

    /**
     * Request parameters and the JSON envelope checks use this activity, not the context field.
     */
    @Override
    public Context getContext() {
        return activity;
    }

    public void loadAssignCustomer() {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", SPUtils_Guide.getKey(getContext(), "welcomeGuide", "user_id"));
        map.put("app_token", SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token"));

        // The user_id and app_token map is signed before it is handed to mainRequest.
        mainRequest.loadAreas(RequestParamUtil.buildParamsHasSign(map));
    }

    // 处理加载管家的返回数据
    public void handleAssignCustomerResponse(String string) {
        // A failed assignment only shows a toast, and initCustomerService is not reached.
        JSonHelper.ResponseBean jsonResponse = new JSonHelper.ResponseBean(getContext(), string);
        if (jsonResponse.isResponseOk()) {
            AssginCustomerBean bean = JSonHelper.buildGson().fromJson(string, AssginCustomerBean.class);
            activity.onAssignCustomer(bean);
            // 初始化成功后 初始化管家聊天界面
            initCustomerService();
        } else
            ToastUtils.showShort(activity.getContext(), "管家启动失败！");
    }

    public void loadLocation() {
        // Failures are ignored, so saveLocation is only called with a location that was delivered.
        mainRequest.requestLocation(context, new RequestCallback<Location>() {
            @Override
            public void onSuccess(Location data) {
                activity.saveLocation(data);
            }

            @Override
            public void onFailure(String msg) {
                // 无需处理错误
            }
        });
    }

    public void handleCartResponse(String string) {
        JSonHelper.ResponseBean jsonResponse = new JSonHelper.ResponseBean(getContext(), string);
        if (jsonResponse.isResponseOk()) {
            M_CartListBean bean = JSonHelper.buildGson().fromJson(string, M_CartListBean.class);
            // A successful response without a result posts no count; one with a result must carry
            // result.total.
            if (bean.getResult() != null) {
                // For example, a total num of 3 posts IntValue(3) on the default EventBus. The
                // activity is not called, so anything showing the count has to subscribe to
                // IntValue.
                int count = bean.getResult().getTotal().getNum();// 购物车数量
                // postEvent
                org.greenrobot.eventbus.EventBus.getDefault().post(new IntValue(count));
            }
        }
    }

    // 加载JChat
    public void loadJChat(int type) {
        Map<String, String> map = new HashMap<>();
        map.put("app_token", SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token"));
        map.put("type", "" + type); //极光消息类型：0登录消息 1 服务消息
        // type goes both into the signed map and as a separate argument, and handleJChatResponse
        // takes the same type to choose its branch.
        mainRequest.loadStoresByIndex(RequestParamUtil.buildParamsHasSign(map), type);
    }

    public void handleJChatResponse(String string, int type) {
        JSonHelper.ResponseBean jsonResponse = new JSonHelper.ResponseBean(getContext(), string);
        if (jsonResponse.isResponseOk()) {
            JChatBean bean = JSonHelper.buildGson().fromJson(string, JChatBean.class);
            // Any type other than 0 opens the service chat; type 1 and type 2 both reach
            // openServiceChat.
            if (type == 0) {
                activity.loginJMessage(bean);// 登录极光即时通讯
            } else {
                activity.openServiceChat(bean);// 开启客服会话
            }
        } else if (jsonResponse.isTokenProblem()) {
            // Only a token problem gets handling here; any other failed response is ignored
            // without a message.
            CheckToken.getInstance().CheckToken(activity);
        }
    }


    // --------------------------------------------------------客户服务---------------------------------------------------------------------------//
    //初始化客户服务
    private void initCustomerService() {
        // The result of getInstance() is not kept, and getUserInfo is then called on the class
        // itself.
        infoUtil.getInstance();
        String rongToken = infoUtil.getUserInfo(context, infoUtil.UserKey.RONG_TOKEN); // 融云的token
        // 服务管家启动失败
        if (rongToken.equals("")) {
            ToastUtils.showShort(context, "管家启动失败！");
            activity.dismissServiceDialog();
            selectedTab = 0;
            activity.selectTab(selectedTab);
        }
        checkPackageName(rongToken);
    }


    //检查包名
    private void checkPackageName(String rongToken) {
        String packageName = context.getApplicationInfo().packageName;
        String currentProcName = MyApplication.getProcessName(context.getApplicationContext());
        if (packageName.equals(currentProcName)) {}
    }


    public void loadCart() {
        Map<String, String> map = new HashMap<>();
        map.put("app_token", SPUtils_Guide.getKey(getContext(), "welcomeGuide", "token"));
        // Only app_token is sent, and it is signed.
        mainRequest.loadNearbyStores(RequestParamUtil.buildParamsHasSign(map));
    }
}
