/*
 * A WebView that only displays content. onTouchEvent returns false for every event, so it consumes
 * no touch and the gesture goes to its parent, for example an outer scroll.
 */
package com.dalrerio.app.user.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 只用于显示内容的WebView：不处理触摸和点击，触摸交给外层(如外层的滚动)
 */
public class NonClickableWebview extends WebView {

    public NonClickableWebview(Context context) {
        super(context);
    }

    public NonClickableWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonClickableWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Refusing ACTION_DOWN means the rest of the gesture is not delivered here.
        return false;
    }
}
