/* Stand-in for MPAndroidChart (not served): only the members the app calls. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private float sliceSpace, selectionShift = 18f;
    private float valueLinePart1OffsetPercentage = 75f, valueLinePart1Length = 0.3f, valueLinePart2Length = 0.4f;
    private int valueLineColor = Color.BLACK;
    private boolean drawIcons = true;
    private MPPointF iconsOffset = new MPPointF(0, 0);
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /**
     * Keeps the space as given; MPAndroidChart clamps it to 0–20 and converts dp to pixels.
     */
    public void setSliceSpace(float space) { sliceSpace = space; }
    public float getSliceSpace() { return sliceSpace; }
    /**
     * Also kept as given, with no dp-to-pixel conversion.
     */
    public void setSelectionShift(float shift) { selectionShift = shift; }
    public void setDrawIcons(boolean enabled) { drawIcons = enabled; }
    public void setIconsOffset(MPPointF offset) { iconsOffset = offset; }
    public void setValueLinePart1OffsetPercentage(float percent) { valueLinePart1OffsetPercentage = percent; }
    public void setValueLinePart1Length(float length) { valueLinePart1Length = length; }
    public void setValueLinePart2Length(float length) { valueLinePart2Length = length; }
    public void setValueLineColor(int color) { valueLineColor = color; }
    public void setYValuePosition(ValuePosition position) { yValuePosition = position; }
    public ValuePosition getYValuePosition() { return yValuePosition; }
}
