/* Stand-in for MPAndroidChart (not served): only the members the app calls. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Axis settings; the charts read the range, label formatter and what to draw. */
public abstract class AxisBase extends ComponentBase {
    protected IAxisValueFormatter valueFormatter;
    protected boolean drawGridLines = true, drawAxisLine = true, drawLabels = true;
    protected boolean customMin, customMax;
    protected float axisMinimum, axisMaximum, granularity = 1f;
    protected int labelCount = 6;

    public void setValueFormatter(IAxisValueFormatter f) { valueFormatter = f; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public void setGranularity(float granularity) { this.granularity = granularity; }
    /**
     * Stored without the clamp to 2 through 25 that MPAndroidChart applies.
     */
    public void setLabelCount(int count) { labelCount = count; }
    /**
     * The force flag is dropped here, while in MPAndroidChart it makes the axis show exactly count
     * evenly spaced labels.
     */
    public void setLabelCount(int count, boolean force) { labelCount = count; }

    public void setAxisMinimum(float min) {
        customMin = true;
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMax = true;
        axisMaximum = max;
    }

    /** The axis range: the set bounds, else the data's. */
    public float[] range(float dataMin, float dataMax) {
        return new float[]{customMin ? axisMinimum : dataMin, customMax ? axisMaximum : dataMax};
    }

    public String getFormattedLabel(float value) {
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value, this);
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
