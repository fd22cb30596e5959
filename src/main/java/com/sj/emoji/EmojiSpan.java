/*
 * Draws an emoji drawable inline in text: getSize reports its width and reshapes the line's font
 * metrics to its height, and draw paints it vertically centred between the line's top and bottom.
 */
package com.sj.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class EmojiSpan extends ImageSpan{

    public EmojiSpan(Drawable d) {
        super(d);
    }

    public EmojiSpan(Context context, int resourceId){
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            // line metrics around the drawable's middle, shifted by a quarter of the font height
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // For a 40px-high drawable and 32px font height, top is 12 and bottom 28, so ascent
            // -28 and descent 12 give the line exactly 40px.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // Bounds set as 0,0,w,h make right the advance width.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // centre the drawable vertically within the line
        int offY = top + (bottom - top - drawable.getBounds().bottom) / 2;
        // save and restore undo the translate so later spans draw at their own offsets.
        canvas.save();
        canvas.translate(x, offY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
