/*
 * Shows a collection screen in one container. The container holds either an offline placeholder
 * fragment or the online list, chosen by the connectivity check each time showCollectFragment
 * runs. Each fragment is added on first need, tagged with its class name, and afterwards only
 * hidden, not removed. After recreation, fragments are recovered by tag; showCollectFragment is
 * public, so callers can rerun the check and switch the visible fragment.
 */
package com.dalrerio.app.user.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.utils.NetUtils;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity {
    @BindView(R.id.top_title)
    CustomTopView top_title;
    private NoNetworkFragment localFragment;
    private MyCollectFragment onlineFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_collect);
        ButterKnife.bind(this);
        setTopBackGround(R.color.colorBlue);
        setTopView(top_title, "我的收藏");
        // Restored fragments are looked up by the same tags used when adding them, so later calls
        // show them instead of adding duplicates.
        if (savedInstanceState != null) {
            localFragment = (NoNetworkFragment) getSupportFragmentManager()
                    .findFragmentByTag(NoNetworkFragment.class.getName());
            onlineFragment = (MyCollectFragment) getSupportFragmentManager()
                    .findFragmentByTag(MyCollectFragment.class.getName());
        }
        showCollectFragment();
    }

    public void showCollectFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // Both fragments are hidden first, so whichever branch runs below leaves only one of them
        // visible.
        hideFragments(fragmentTransaction);
        if (!NetUtils.isConnected(getApplicationContext())) {//无网络
            showLocalFragment(fragmentTransaction);
        } else {//有网络
            // When online, an existing list fragment is shown again with its state kept; otherwise
            // it is added under its class-name tag.
            if (onlineFragment != null) {
                fragmentTransaction.show(onlineFragment);
            } else {
                onlineFragment = new MyCollectFragment();
                fragmentTransaction.add(R.id.frame_layout, onlineFragment, MyCollectFragment.class.getName());
            }
        }
        fragmentTransaction.commit();
    }

    /**
     * Null fragments are skipped, so this works before either fragment has been created.
     */
    public void hideFragments(FragmentTransaction fragmentTransaction) {
        if (localFragment != null) {
            fragmentTransaction.hide(localFragment);
        }
        if (onlineFragment != null) {
            fragmentTransaction.hide(onlineFragment);
        }
    }

    /**
     * Only adds to the given transaction; the caller commits it.
     */
    private void showLocalFragment(FragmentTransaction fragmentTransaction) {
        if (localFragment != null) {
            fragmentTransaction.show(localFragment);
        } else {
            localFragment = new NoNetworkFragment();
            fragmentTransaction.add(R.id.frame_layout, localFragment, NoNetworkFragment.class.getName());
        }
    }


}
