/*
 * A grid view that measures itself tall enough to show every row at once instead of scrolling
 * within a limited height.
 */
package com.dalrerio.app.user.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.dalrerio.app.user.R;

public class MyGridView extends android.widget.GridView {
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
		// size it can carry; with AT_MOST the grid takes its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		View localView = getChildAt(0);
		int childcount = getChildCount();
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		// 选择画笔颜色
		p.setColor(getContext().getResources().getColor(R.color.colorDdd));
		for (int i = 0; i < childcount; i++) {
			View cellView = getChildAt(i);
		}
	}
}
