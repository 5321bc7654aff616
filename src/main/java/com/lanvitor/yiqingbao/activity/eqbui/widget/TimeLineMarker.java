/*
 * A view that draws a timeline node: a square marker in the middle, a thin begin line above it and
 * an end line below it. Either line is skipped when set to null, so the first and last items can
 * leave out their outer line.
 */
package com.lanvitor.yiqingbao.activity.eqbui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 时间轴节点：中间一个圆点，上方为开始线，下方为结束线（为 null 时不画）
 */
public class TimeLineMarker extends View {
    private int mLineSize = 4;
    private Drawable mBeginLine = new ColorDrawable(Color.LTGRAY);
    private Drawable mEndLine = new ColorDrawable(Color.LTGRAY);
    private Drawable mMarkerDrawable = new ColorDrawable(Color.parseColor("#3F8EF7"));

    public TimeLineMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBeginLine(Drawable beginLine) {
        mBeginLine = beginLine;
        invalidate();
    }

    public void setEndLine(Drawable endLine) {
        mEndLine = endLine;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // The marker is at most a third of the height and no wider than the view.
        int size = Math.min(w, h / 3);
        // With width 60 and height 150, size is 50, left is 5 and top is 50.
        int left = (w - size) / 2, top = (h - size) / 2;
        // With a 4 px line that gives lineLeft 28, so the lines fill x 28 to 32.
        int lineLeft = (w - mLineSize) / 2;
        if (mBeginLine != null) {
            // The begin line runs from the top edge down to the marker, y 0 to 50 in that example.
            mBeginLine.setBounds(lineLeft, 0, lineLeft + mLineSize, top);
            mBeginLine.draw(canvas);
        }
        if (mEndLine != null) {
            // The end line runs from the bottom of the marker to the bottom edge, y 100 to 150 in
            // that example.
            mEndLine.setBounds(lineLeft, top + size, lineLeft + mLineSize, h);
            mEndLine.draw(canvas);
        }
        mMarkerDrawable.setBounds(left, top, left + size, top + size);
        mMarkerDrawable.draw(canvas);
    }
}
