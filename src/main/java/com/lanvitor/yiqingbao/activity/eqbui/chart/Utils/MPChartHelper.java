/*
 * Configures an MPAndroidChart BarChart in one call. It hides the description, grid background,
 * zoom and right axis, puts labels under the bars, and builds one data set in which bar i has
 * height yAxisValue.get(i). X labels are matched to bars by index through a value formatter.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a bar chart: one bar per x label, with the y values in the same order.
 */
public class MPChartHelper {

    public static void setBarChart(BarChart barChart, final List<String> xAxisValue, List<Float> yAxisValue, String title, float xAxisTextSize, int barColor) {
        barChart.getDescription().setEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setScaleEnabled(false);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        // One label per bar, together with granularity 1, keeps the axis from placing labels at
        // fractional positions between bars.
        xAxis.setLabelCount(xAxisValue.size());
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int i = (int) value;
                // Positions outside the label list get an empty label instead of an exception.
                // With labels A, B, C, the value 1.0 shows B.
                return i >= 0 && i < xAxisValue.size() ? xAxisValue.get(i) : "";
            }
        });
        // Bars start from zero even when every value is large.
        barChart.getAxisLeft().setAxisMinimum(0f);
        barChart.getAxisRight().setEnabled(false);
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < yAxisValue.size(); i++) {
            entries.add(new BarEntry(i, yAxisValue.get(i)));
        }
        BarDataSet set = new BarDataSet(entries, title);
        set.setColor(barColor);
        set.setValueTextSize(xAxisTextSize);
        BarData data = new BarData(set);
        // Bar width is measured in x units, so each bar fills 0.6 of the gap between neighbouring
        // indexes.
        data.setBarWidth(0.6f);
        barChart.setData(data);
        barChart.invalidate();
    }
}
