/*
 * Turns an axis value into a label by casting it to an index in the given string list, so 2.7
 * shows the third string.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.other;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class StringAxisValueFormatter implements IAxisValueFormatter {

    private List<String> mStrs;
    public StringAxisValueFormatter(List<String> strs) {
        mStrs = strs;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // A value below 0, or at or past the list size, throws IndexOutOfBoundsException.
        return mStrs.get((int) value);
    }
}
