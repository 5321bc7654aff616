/* Stand-in for MPAndroidChart (not served): only the members the app calls. */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private float lineWidth = 1f, circleRadius = 4f;
    private int circleColor, fillColor;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    /**
     * Stores it raw; MPAndroidChart clamps to 0–10 and converts dp to pixels.
     */
    public void setLineWidth(float width) { lineWidth = width; }
    public float getLineWidth() { return lineWidth; }
    public void setCircleColor(int color) { circleColor = color; }
    public int getCircleColor() { return circleColor; }
    public void setCircleRadius(float radius) { circleRadius = radius; }
    public float getCircleRadius() { return circleRadius; }
    public void setFillColor(int color) { fillColor = color; }
}
