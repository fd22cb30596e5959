/*
 * Base for the app's screens. Between onCreate and onDestroy it listens for connectivity
 * broadcasts and forwards each change to onCheckNetWorkStatusChange. checkNetWork lets any caller
 * query connectivity, and for a BaseActivity it also triggers onCheckNetWorkStatus. onDestroy
 * removes the receiver and any EventBus registration a subclass made. The other helpers style the
 * status bar and title bar, show toasts, read the stored login flag, check whether an image load
 * may still use a context, and play the slide transitions. page and isLoaded are paging state that
 * subclasses manage themselves.
 */
package com.dalrerio.app.user.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.main.MyApplication;
import com.dalrerio.app.user.utils.SPUtils_Guide;

/**
 * 所有界面的基类：标题栏、状态栏颜色、网络检测、登录状态、切换动画
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and null until then, which is why showToast has a fallback.
     */
    protected Context mContext;
    /**
     * 分页加载的当前页，从1开始
     */
    public int page = 1;
    /**
     * 当前没有正在进行的加载时为true
     */
    public boolean isLoaded = true;
    /**
     * 退出整个应用时使用
     */
    public MyApplication.EntityManager exitActivity;

    /**
     * Created and registered in onCreate, then unregistered and nulled in onDestroy so it is
     * released only once.
     */
    private BroadcastReceiver netWorkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // 监听网络变化，变化时回调onCheckNetWorkStatusChange
        netWorkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onCheckNetWorkStatusChange(isConnected(context));
            }
        };
        // This connectivity broadcast is sticky, so registering can deliver the current state at
        // once, and onCheckNetWorkStatusChange may fire right at startup.
        registerReceiver(netWorkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // Unregistering the same receiver twice throws IllegalArgumentException; the null check
        // and the reset to null keep a second pass from doing that.
        if (netWorkReceiver != null) {
            unregisterReceiver(netWorkReceiver);
            netWorkReceiver = null;
        }
        // 子类在onCreate里注册EventBus，这里统一注销，关掉的界面不再收事件
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // 子类按id处理自己的点击
    }

    /**
     * 检测网络是否可用；context是BaseActivity时回调它的onCheckNetWorkStatus
     */
    public static boolean checkNetWork(Context context) {
        // With an application context the status is returned but no callback fires, because only a
        // BaseActivity has onCheckNetWorkStatus.
        boolean connected = isConnected(context);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).onCheckNetWorkStatus(connected);
        }
        return connected;
    }

    /**
     * Returns false for a null context, a missing ConnectivityManager or no active network, and
     * true only when the active network reports connected.
     */
    private static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        // Looking the service up through the application context ties the manager to the
        // application rather than to the calling activity.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * checkNetWork的结果
     */
    protected void onCheckNetWorkStatus(boolean hasNetWork) {
    }

    /**
     * 网络状态改变
     */
    protected void onCheckNetWorkStatusChange(boolean isConnected) {
    }

    /**
     * 是否已登录：登录时写入、退出登录和登录失效时清除的welcomeGuide "isLogin"
     */
    public boolean isLogined() {
        return SPUtils_Guide.getBoolean(this, "welcomeGuide", "isLogin");
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * 界面销毁后不能再用Glide加载
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        // Contexts that are not activities, such as the application context, skip both checks and
        // count as valid.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            // isDestroyed exists only from API 17, so on older devices only isFinishing is
            // checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 设置状态栏颜色，colorId为颜色资源id
     */
    public void setTopBackGround(int colorId) {
        // setStatusBarColor exists only from API 21; on older devices this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(colorId));
        }
    }

    /**
     * 用颜色Drawable设置状态栏颜色
     */
    public void setTopBackGround2(Drawable drawable) {
        // Only a ColorDrawable holds a single color; any other drawable, or null, is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable instanceof ColorDrawable) {
            Window window = getWindow();
            window.setStatusBarColor(((ColorDrawable) drawable).getColor());
        }
    }

    /**
     * 通用标题栏：蓝底、白色标题、左边返回
     */
    public void setTopView(CustomTopView topView, String title) {
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        // The left slot gets only the icon resource; the text and the last argument are null.
        topView.setLeftContent(null, R.mipmap.a_u_1, null);
        topView.setTitleContent(title, getResources().getColor(R.color.colorWhite), null, null);
        topView.setOnLeftButton(new CustomTopView.OnLeftButton() {
            @Override
            public void onLeftBtnClick(View v) {
                // overridePendingTransition must come directly after finish to affect this exit,
                // so OpenRight follows it right away.
                finish();
                OpenRight();
            }
        });
    }

    /**
     * 记录当前界面的标题，用于未处理的点击
     */
    public void showTitle() {
        Log.d(getClass().getSimpleName(), "title: " + getTitle());
    }

    public void showToast(String msg) {
        // Falls back to this when called before onCreate has set mContext.
        Toast.makeText(mContext != null ? mContext : this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 打开新界面：从右边进入
     */
    public void OpenLeft() {
        // Takes effect only when called right after startActivity or finish, so call order in
        // subclasses matters.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * 返回：从左边进入
     */
    public void OpenRight() {
        // Same rule as OpenLeft: call it right after finish or startActivity.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
