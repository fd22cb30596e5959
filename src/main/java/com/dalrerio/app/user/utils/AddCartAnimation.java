/*
 * Flies a copy of a product image along a parabola from its place on screen to a cart view,
 * shrinking it, over a RelativeLayout. AddToCart reads all three views' window positions, adds the
 * copy to main_layout on top of the original, then derives a horizontal speed and vertical
 * acceleration so that the path ends at the cart. A ValueAnimator's evaluator turns elapsed time
 * into an offset, and the update listener applies that offset and a scale to the copy. The copy is
 * removed from main_layout when the animation ends.
 */
package com.dalrerio.app.user.utils;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 商品添加动画
 *
 */
public class AddCartAnimation {

    /**
     * offLen sets the flight time (offLen * 800 ms) and is also the time unit for the motion
     * formulas, so it must be non-zero because it divides; the views must already be laid out,
     * since their sizes and positions are read here.
     */
    public static void AddToCart(final ImageView img, View ivCart, Context context, final RelativeLayout main_layout, int offLen) {

        final ImageView goods = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (img.getWidth(), img.getHeight());
        goods.setImageDrawable(img.getDrawable());

        //main_layout的坐标
        int main_location[] = new int[2];
        main_layout.getLocationInWindow(main_location);
        //商品的整体坐标
        int[] startLoc = new int[2];
        img.getLocationInWindow(startLoc);
        //购物车的坐标
        int[] carLoc = new int[2];
        ivCart.getLocationInWindow(carLoc);
        // Moves the target point up by half the cart's height.
        carLoc[1] -= ivCart.getHeight() / 2;
        // Window coordinates become offsets inside main_layout's padded content area, so the copy
        // appears exactly over img.
        params.leftMargin = startLoc[0] - main_location[0] - main_layout.getPaddingLeft();
        params.topMargin = startLoc[1] - main_location[1] - main_layout.getPaddingTop();

        main_layout.addView(goods, params);

        final int cartY = carLoc[1] - startLoc[1];
        // Integer division happens before the float conversion. Example: offLen 2, horizontal gap
        // 400, cartY 600 gives xVelocity 200 and yAcceleration (600 + 400) / 2 / 2 * 2 = 500. Both
        // branches use the absolute speed, so that at t = offLen, y = a * offLen² / 2 - |v| *
        // offLen = cartY.
        final float xVelocity = ((carLoc[0] - startLoc[0] + ivCart.getWidth() / 2 - img.getWidth() / 2) / offLen);
        // 计算y轴加速度
        final float yAcceleration = xVelocity > 0 ? (cartY + xVelocity * offLen) / offLen / offLen * 2 : (cartY - xVelocity * offLen) / offLen / offLen * 2;

        ValueAnimator mValueAnimator = new ValueAnimator();

        mValueAnimator.setDuration(offLen * 800);
        mValueAnimator.setObjectValues(new PointF(0, 0));

        mValueAnimator.setEvaluator(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                // 按抛物线计算当前位移
                PointF point = new PointF();
                // The start and end values are ignored and t = fraction * offLen. With the numbers
                // above, fraction 0.5 gives (200, 250 - 200 = 50) and fraction 1 gives (400, 1000
                // - 400 = 600), landing on the cart. The path first dips upward, since -|v|t
                // dominates early.
                point.x = (xVelocity * fraction * offLen);
                if (xVelocity > 0) {
                    point.y = (yAcceleration * (fraction * offLen) * (fraction * offLen) / 2 - xVelocity * fraction * offLen);
                } else {
                    point.y = (yAcceleration * (fraction * offLen) * (fraction * offLen) / 2 + xVelocity * fraction * offLen);
                }
                return point;
            }
        });
        mValueAnimator.start();
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF tCartPointF = (PointF) animation.getAnimatedValue();

                goods.setTranslationX(tCartPointF.x);
                goods.setTranslationY(tCartPointF.y);

                //缩放，让图片逐渐变小
                float scale = ((float) cartY - tCartPointF.y) / (float) cartY * 3 + 1;
                // Scale runs from 1 at y = 0 to 1/4 at y = cartY, e.g. y 50 of 600 gives (550/600
                // * 3 + 1) / 4 ≈ 0.94. It exceeds 1 while the copy rises above its start.
                scale /= 4;
                goods.setScaleX(scale);
                goods.setScaleY(scale);
            }
        });
        mValueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This is the only removal of the copy, and it happens on normal completion.
                main_layout.removeView(goods);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

    }
}
