/* Stand-in for MPAndroidChart (not served): only the members the app calls. */
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

/** Bars and lines in one chart. */
public class CombinedData {
    private BarData barData;
    private LineData lineData;

    public void setData(BarData data) { barData = data; }
    public void setData(LineData data) { lineData = data; }
    public BarData getBarData() { return barData; }
    public LineData getLineData() { return lineData; }

    public void setValueTypeface(Typeface typeface) {
        if (barData != null) barData.setValueTypeface(typeface);
        if (lineData != null) lineData.setValueTypeface(typeface);
    }
}
