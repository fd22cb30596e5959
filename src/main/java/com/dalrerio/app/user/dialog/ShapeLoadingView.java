/*
 * Draws one filled shape that covers the view's bounds, chosen by the shape field. Each
 * changeShape() steps to the next shape in a fixed cycle and asks for a redraw, so calling it
 * repeatedly makes the figure alternate. Each shape has its own fixed colour, set on the shared
 * paint just before drawing.
 */
package com.dalrerio.app.user.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载动画里跳动的图形：三角形、圆形、正方形轮流出现，每种一个颜色
 */
public class ShapeLoadingView extends View {

    /**
     * The order of the constants differs from the cycle in changeShape; the code picks shapes by
     * switch, never by ordinal.
     */
    public enum Shape {
        SHAPE_TRIANGLE, SHAPE_RECT, SHAPE_CIRCLE
    }

    private static final int COLOR_TRIANGLE = Color.rgb(0xE8, 0x56, 0x4F);
    private static final int COLOR_RECT = Color.rgb(0x3F, 0x8E, 0xF0);
    private static final int COLOR_CIRCLE = Color.rgb(0x4C, 0xAF, 0x50);

    /**
     * Starts as the triangle, so the first changeShape gives the circle.
     */
    private Shape shape = Shape.SHAPE_TRIANGLE;
    /**
     * One anti-aliased paint is reused, and its colour is set for each shape on every draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ShapeLoadingView(Context context) {
        super(context);
    }

    public ShapeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Shape getShape() {
        return shape;
    }

    /**
     * 三角形 → 圆形 → 正方形 → 三角形
     */
    public void changeShape() {
        switch (shape) {
            case SHAPE_TRIANGLE:
                shape = Shape.SHAPE_CIRCLE;
                break;
            case SHAPE_CIRCLE:
                shape = Shape.SHAPE_RECT;
                break;
            case SHAPE_RECT:
                shape = Shape.SHAPE_TRIANGLE;
                break;
        }
        // Schedules onDraw, so the new shape shows on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        switch (shape) {
            case SHAPE_TRIANGLE:
                paint.setColor(COLOR_TRIANGLE);
                path.reset();
                // Apex at top centre, base along the bottom edge: in a 40 x 30 view the points are
                // (20,0), (40,30) and (0,30).
                path.moveTo(w / 2, 0);
                path.lineTo(w, h);
                path.lineTo(0, h);
                path.close();
                canvas.drawPath(path, paint);
                break;
            case SHAPE_RECT:
                paint.setColor(COLOR_RECT);
                // Fills the whole view, so it is square only when the view is.
                canvas.drawRect(0, 0, w, h, paint);
                break;
            case SHAPE_CIRCLE:
                paint.setColor(COLOR_CIRCLE);
                // The radius comes from the shorter side, so the circle stays inside the view: 40
                // x 30 gives radius 15 centred at (20,15).
                canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2, paint);
                break;
        }
    }
}
