/*
 * Shows image URLs as ViewPager pages with a row of dots laid over the bottom edge.
 * setImageResourcesEx copies the URLs into imageUrls, rebuilds one dot per image and sets a fresh
 * adapter, and the adapter and timer task both read that list. A main-thread Handler reposts
 * cycleTask every CYCLE_DELAY while two or more images exist, and window attach and detach start
 * and stop it. Page changes from swipes or the timer recolour the dots.
 */
package com.dalrerio.app.user.utils.imagecycleview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播图：图片自动翻页并循环，下方圆点标出当前页，点击图片回调 onImageClick。
 * The listener loads each image (displayImage), so the view itself knows no image library.
 */
public class MImageCycleView extends FrameLayout {

    /**
     * 自动翻页间隔
     */
    private static final long CYCLE_DELAY = 3000;

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Holds the shown URLs; the adapter, the dots and cycleTask all index into it, so it changes
     * only in setImageResourcesEx.
     */
    private final List<String> imageUrls = new ArrayList<String>();
    private ImageCycleViewListener listener;
    /**
     * Bound to the main looper, so cycleTask may touch the ViewPager.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            // Wraps past the end: with three images, page 2 goes to (2 + 1) % 3 = 0. It is only
            // posted by startCycle when at least two images exist, so the modulo never divides by
            // zero.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageUrls.size(), true);
            // Reposts itself, so paging continues until removeCallbacks cancels it.
            handler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public MImageCycleView(Context context) {
        this(context, null);
    }

    public MImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The dot row sits over the pager, centred at its bottom, because a FrameLayout stacks its
        // children.
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(indicatorLayout, indicatorParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * 设置图片与监听。The list is kept; setImageResourcesEx then shows what it holds.
     */
    public void initImageResources(ArrayList<String> imageUrlList, ImageCycleViewListener imageCycleViewListener) {
        this.listener = imageCycleViewListener;
        setImageResourcesEx(imageUrlList);
    }

    /**
     * 刷新图片：重建页面和圆点，从第一张开始轮播
     */
    public void setImageResourcesEx(ArrayList<String> imageUrlList) {
        // Copied rather than kept, so later changes to the caller's list do not reach the pager.
        imageUrls.clear();
        imageUrls.addAll(imageUrlList);

        // Dots are rebuilt to match the new count; their colour is set in updateIndicator.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicatorLayout.addView(dot, params);
        }
        // A single image needs no dots.
        indicatorLayout.setVisibility(imageUrls.size() > 1 ? View.VISIBLE : View.GONE);

        // A fresh adapter makes the pager reload every page from the new list.
        viewPager.setAdapter(new CyclePagerAdapter());
        // The first page gets no onPageSelected call when the adapter is set, so its dot is lit
        // here.
        updateIndicator(0);
        startCycle();
    }

    /**
     * Only two or more images turn pages; the last one wraps round to the first.
     */
    private void startCycle() {
        // Removing first keeps repeated calls, from attach or a refresh, from stacking several
        // timers.
        handler.removeCallbacks(cycleTask);
        if (imageUrls.size() > 1) {
            handler.postDelayed(cycleTask, CYCLE_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nothing keeps posting for a view that is gone.
        handler.removeCallbacks(cycleTask);
        super.onDetachedFromWindow();
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white and the others are white with alpha 0x88.
            dot.setColor(i == selected ? Color.WHITE : 0x88FFFFFF);
            indicatorLayout.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private int dp(float value) {
        // Converts dp to pixels, rounded to nearest: at density 2.75, dp(3) is 8.25 + 0.5 = 8.75,
        // cut to 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class CyclePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The listener is read at click time, so one set later still gets clicks; position is
            // this page's index.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position, v);
                    }
                }
            });
            container.addView(imageView);
            if (listener != null) {
                // Without a listener the page stays blank, since loading is left entirely to
                // displayImage.
                listener.displayImage(imageUrls.get(position), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 轮播图监听
     */
    public interface ImageCycleViewListener {
        /**
         * 加载图片
         */
        void displayImage(String imageURL, ImageView imageView);

        /**
         * 点击第 position 张图片
         */
        void onImageClick(int position, View imageView);
    }
}
