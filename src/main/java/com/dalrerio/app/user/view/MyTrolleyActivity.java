/*
 * Hosts the shopping cart fragment inside a screen with a blue top bar. On first creation it adds
 * a new fragment to frame_layout. After recreation it takes the fragment the fragment manager
 * restored, so the cart is never added twice.
 */
package com.dalrerio.app.user.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.dalrerio.app.user.R;
import com.dalrerio.app.user.base.BaseActivity;
import com.dalrerio.app.user.custom.CustomTopView;
import com.dalrerio.app.user.main.ShoppingCartFragment;

public class MyTrolleyActivity extends BaseActivity {

    private ShoppingCartFragment shoppingCartFragment;

    private CustomTopView topView;


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart_fragment);

        setupTopView();

        // A non-null saved state means the fragment manager has already put the fragment back into
        // frame_layout, so the field is only looked up again.
        if (savedInstanceState == null) {
            shoppingCartFragment = new ShoppingCartFragment();
            FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
            ft.add(R.id.frame_layout,shoppingCartFragment);
            ft.commit();
        } else {
            shoppingCartFragment = (ShoppingCartFragment) getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        }

    }

    private void setupTopView() {
        // The base activity's top background and the top view's own background both use colorBlue.
        setTopBackGround(R.color.colorBlue);
        topView = (CustomTopView) findViewById(R.id.child_title_shop_cart);
        topView.setRightContent("", null, null);
        topView.setBackgroundColor(getResources().getColor(R.color.colorBlue));
    }


}
