/*
 * A TextView that always reports itself as focused and only passes focus gains to the base class,
 * so focus-dependent behaviour such as a marquee keeps running while other views hold focus.
 */
package com.dalrerio.app.user.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

//重写文本选中状态的TextView
//marquee属性的TextView
public class ScrollingTextView extends TextView {

    public ScrollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollingTextView(Context context) {
        super(context);
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        // Window focus losses are dropped, so the base class only ever sees the window gain focus.
        if (focused)
            super.onWindowFocusChanged(focused);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // View focus losses are likewise swallowed, so the base class is never told this view lost
        // focus.
        if (focused)
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * Answering true unconditionally makes the base TextView behave as if focused, whatever the
     * real focus is.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
