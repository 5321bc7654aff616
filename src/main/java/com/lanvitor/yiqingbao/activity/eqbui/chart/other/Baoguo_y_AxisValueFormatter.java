/*
 * Formats MPAndroidChart axis labels: values whose integer part is zero show blank, values from
 * 1000 up are divided by 1000 and suffixed "k", and others print with one decimal and digit
 * grouping.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.other;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class Baoguo_y_AxisValueFormatter implements IAxisValueFormatter {

    private DecimalFormat mFormat;

    public Baoguo_y_AxisValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        // "value" represents the position of the label on the axis (x or y)
        if ((int)value == 0){

            return "";
        }else if (value >= 1000) {
            // For example, 2500 gives "2.5k", while 999.96 falls to the next branch and rounds to
            // "1,000.0".
            return mFormat.format(value / 1000) + "k";
        } else{
            return mFormat.format(value);
        }
    }
}
