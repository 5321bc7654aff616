/*
 * Formats chart axis values with digit grouping and one decimal. Values of 1000 or more are
 * divided by 1000 and get a k suffix: 1500 shows as "1.5k", 999 as "999.0".
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.other;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class MyAxisValueFormatter implements IAxisValueFormatter {

    private DecimalFormat mFormat;

    public MyAxisValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // "value" represents the position of the label on the axis (x or y)
        String tempStr="";
        // At 1234567 the result is "1,234.6k"; negative values never take the k form, however
        // large.
        if (value>=1000){
            tempStr =mFormat.format(value/1000)+"k";
        }else{
            tempStr =mFormat.format(value);
        }
        return tempStr;
    }
}
