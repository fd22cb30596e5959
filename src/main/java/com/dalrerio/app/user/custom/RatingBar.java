/*
 * Builds a row of five star ImageViews in code and keeps the chosen rating in star. A click on the
 * star at index i sets the rating to i + 1 and relights the whole row, and getStar reads the value
 * back.
 */
package com.dalrerio.app.user.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 五星评分条：点击第 n 颗星即评 n 星，getStar 取当前星数（未评为 0）
 */
public class RatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private float star = 0;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 4 dp of side padding converted to pixels, e.g. 8 px at density 2.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Copied into a final local so each listener keeps its own value, 1 to 5.
            final int value = i + 1;
            ImageView starView = new ImageView(context);
            starView.setPadding(padding, 0, padding, 0);
            starView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(value);
                }
            });
            addView(starView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Starts with every star off, before any click.
        setStar(0);
    }

    public float getStar() {
        return star;
    }

    /**
     * Private, so the rating changes only through a click or the constructor. A star of 0 leaves
     * every child off; 3 lights indices 0 to 2.
     */
    private void setStar(float star) {
        this.star = star;
        // Stars up to the rating are lit, the rest stay off.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < star
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }
}
