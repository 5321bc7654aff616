/* Stand-in for MPAndroidChart (not served): only the members the app calls. */
package com.github.mikephil.charting.components;

/** Legend settings, held; the stand-in's charts draw the legend as one row of colour squares. */
public class Legend extends ComponentBase {
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    LegendForm form = LegendForm.SQUARE;
    boolean drawInside, wordWrapEnabled;
    float xEntrySpace = 6f, yEntrySpace, yOffset, formSize = 8f;

    public void setVerticalAlignment(LegendVerticalAlignment a) { verticalAlignment = a; }
    public LegendVerticalAlignment getVerticalAlignment() { return verticalAlignment; }
    public void setHorizontalAlignment(LegendHorizontalAlignment a) { horizontalAlignment = a; }
    public void setOrientation(LegendOrientation o) { orientation = o; }
    public void setForm(LegendForm form) { this.form = form; }
    public void setDrawInside(boolean drawInside) { this.drawInside = drawInside; }
    public void setWordWrapEnabled(boolean enabled) { wordWrapEnabled = enabled; }
    public void setXEntrySpace(float space) { xEntrySpace = space; }
    public void setYEntrySpace(float space) { yEntrySpace = space; }
    /**
     * Stores the offset as given, while the library converts it from dp to pixels; the default
     * here is 0, against the library's 3 dp for a legend.
     */
    public void setYOffset(float offset) { yOffset = offset; }
    public void setFormSize(float size) { formSize = size; }
    public float getFormSize() { return formSize; }
    public float getXEntrySpace() { return xEntrySpace; }
}
