/*
 * Activity that adds no behavior; its single override hands onCreateView straight to the base
 * activity.
 */
package com.dalrerio.app.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalrerio.app.user.base.BaseActivity;

public class MyAccountActivity extends BaseActivity{

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

}
