/*
 * Fragment base that holds a paging counter and plays the same slide transitions as BaseActivity
 * on the host activity.
 */
package com.dalrerio.app.user.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.dalrerio.app.user.R;

/**
 * Fragment基类：分页页码和界面切换动画
 */
public class BaseFragment extends Fragment {
    /**
     * 分页加载的当前页，从1开始
     */
    public int page = 1;

    /**
     * 打开新界面：从右边进入
     */
    public void openLeft() {
        Activity activity = getActivity();
        // getActivity is null when the fragment is not attached; the transition is then skipped.
        if (activity != null) {
            activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    /**
     * 返回：从左边进入
     */
    public void openRight() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }
}
