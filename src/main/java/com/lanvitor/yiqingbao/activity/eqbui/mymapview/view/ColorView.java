/*
 * Draws a legend of MycolorArea rows from top to bottom, each a filled square in the row's colour
 * with its text beside it in dark grey; setList replaces the list and redraws.
 */
package com.lanvitor.yiqingbao.activity.eqbui.mymapview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanvitor.yiqingbao.activity.eqbui.mymapview.bean.MycolorArea;

import java.util.ArrayList;
import java.util.List;

/**
 * The map legend: one colour square and its range per row.
 */
public class ColorView extends View {
    private List<MycolorArea> list = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 multiplied by the screen density, and row height and square size are both derived
        // from this text size.
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setList(List<MycolorArea> list) {
        this.list = list;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: at density 2 the text is 24 px, so rows are 36 px apart and squares 28.8 px
        // wide. Each label starts 36 px from the left with its baseline 24 px below the row top.
        float row = paint.getTextSize() * 1.5f;
        for (int i = 0; i < list.size(); i++) {
            paint.setColor(list.get(i).getColor());
            canvas.drawRect(0, i * row, row * 0.8f, i * row + row * 0.8f, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(list.get(i).getText(), row, i * row + paint.getTextSize(), paint);
        }
    }
}
