/* Stand-in for MPAndroidChart (not served): only the members the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() { return mData; }
    /**
     * The value is only stored: the drawing always pads the x range by half a bar width.
     */
    public void setFitBars(boolean enabled) { fitBars = enabled; }

    @Override
    protected BarData barData() { return mData; }

    @Override
    protected LineData lineData() { return null; }
}
