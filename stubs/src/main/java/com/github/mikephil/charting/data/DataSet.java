/* Stand-in for MPAndroidChart (not served): only the members the app calls. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of entries with their colours and value-text settings. */
public abstract class DataSet<T extends Entry> {
    protected List<T> values;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private int valueTextColor = Color.DKGRAY;
    private float valueTextSize = 10f;
    private boolean drawValues = true;
    private IValueFormatter valueFormatter;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> values, String label) {
        this.values = values == null ? new ArrayList<T>() : values;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    /**
     * Nothing is recomputed and null is accepted, while MPAndroidChart's DataSet recalculates its
     * minimum and maximum here.
     */
    public void setValues(List<T> values) { this.values = values; }
    public List<T> getValues() { return values; }
    public int getEntryCount() { return values.size(); }
    public T getEntryForIndex(int index) { return values.get(index); }
    public String getLabel() { return label; }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(int... colors) {
        this.colors.clear();
        for (int c : colors) this.colors.add(c);
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    public int getColor(int index) { return colors.get(index % colors.size()); }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public int getValueTextColor() { return valueTextColor; }
    public void setValueTextSize(float size) { valueTextSize = size; }
    public float getValueTextSize() { return valueTextSize; }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public boolean isDrawValuesEnabled() { return drawValues; }
    /**
     * A null formatter is stored here, which brings back the default value text, while
     * MPAndroidChart ignores null.
     */
    public void setValueFormatter(IValueFormatter f) { valueFormatter = f; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }
    public YAxis.AxisDependency getAxisDependency() { return axisDependency; }

    /** The text shown for an entry's value. */
    public String formatValue(float value, Entry e, int dataSetIndex) {
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value, e, dataSetIndex, null);
        return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
    }
}
