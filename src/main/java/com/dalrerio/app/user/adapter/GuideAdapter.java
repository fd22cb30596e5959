/*
 * Serves the given ImageViews as ViewPager pages. Each page's key object is its own view, which is
 * added to the container when the page is made and removed when it is destroyed.
 */
package com.dalrerio.app.user.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 引导页适配器：每页一张引导图
 */
public class GuideAdapter extends PagerAdapter {

    private Context context;
    private List<ImageView> guideViews;

    public GuideAdapter(Context context, List<ImageView> guideViews) {
        this.context = context;
        this.guideViews = guideViews;
    }

    @Override
    public int getCount() {
        // A null list means no pages.
        return guideViews == null ? 0 : guideViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the same view, because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = guideViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(guideViews.get(position));
    }
}
