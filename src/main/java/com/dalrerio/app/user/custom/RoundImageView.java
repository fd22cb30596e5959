/*
 * Clips the drawn image to the view's full bounds with rounded corners of a fixed 6 dp radius,
 * converted to pixels on each draw.
 */
package com.dalrerio.app.user.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：四个角按固定半径裁成圆角
 */
public class RoundImageView extends ImageView {

    /**
     * Corner radius in dp.
     */
    private static final float CORNER_DP = 6;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Multiplying by density keeps the corners the same physical size on every screen, e.g. 6
        // dp is 18 px at density 3.
        float radius = CORNER_DP * getResources().getDisplayMetrics().density;
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        // The path and the bounds are fields reused on each draw; reset drops the previous frame's
        // rectangle, which matters after a resize.
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The save/restore pair keeps the clip to this view's own drawing only.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
