/* Stand-in for MPAndroidChart (not served): only the members the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/** Slices of a circle, one per entry, with an optional hole and centre text. */
public class PieChart extends Chart<PieData> {
    private boolean usePercentValues, drawCenterText = true, drawHole = true, drawEntryLabels = true, rotationEnabled = true, slicesUnderHole;
    private CharSequence centerText = "";
    private float centerTextSize = 12f, holeRadius = 50f, transparentCircleRadius = 55f, rotationAngle = 270f, entryLabelTextSize = 13f, dragDeceleration = 0.9f;
    private int centerTextColor = Color.BLACK, holeColor = Color.WHITE, transparentCircleColor = Color.WHITE, transparentCircleAlpha = 100, entryLabelColor = Color.WHITE;
    private Typeface centerTextTypeface, entryLabelTypeface;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    public void setCenterText(CharSequence text) { centerText = text == null ? "" : text; }
    public void setCenterTextSize(float size) { centerTextSize = size; }
    public void setCenterTextColor(int color) { centerTextColor = color; }
    public void setCenterTextTypeface(Typeface t) { centerTextTypeface = t; }
    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }
    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }
    public void setHoleColor(int color) { holeColor = color; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }
    /**
     * The transparent ring is never drawn in this stub, so its colour, alpha and radius change
     * nothing, unlike MPAndroidChart, which draws it around the hole.
     */
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    /**
     * Stored only, like the drag friction below: this stub has no touch handling, while
     * MPAndroidChart turns the pie when it is dragged.
     */
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public void setDragDecelerationFrictionCoef(float coef) { dragDeceleration = coef; }
    public void setEntryLabelColor(int color) { entryLabelColor = color; }
    public void setEntryLabelTextSize(float size) { entryLabelTextSize = size; }
    /**
     * Ignored in this stub: labels are drawn with the paint's current typeface.
     */
    public void setEntryLabelTypeface(Typeface t) { entryLabelTypeface = t; }
    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; }
    public void setDrawSliceText(boolean enabled) { drawEntryLabels = enabled; }
    public void setDrawSlicesUnderHole(boolean enabled) { slicesUnderHole = enabled; }

    @Override
    protected boolean hasValues() {
        return mData.getEntryCount() > 0;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float w = getWidth() - offsetLeft - offsetRight, h = getHeight() - offsetTop - offsetBottom;
        float cx = offsetLeft + w / 2f, cy = offsetTop + h / 2f, r = Math.min(w, h) / 2f - 4 * density;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float sum = mData.getYValueSum(), angle = rotationAngle;
        PieDataSet set = mData.getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sum == 0 ? 0 : set.getEntryForIndex(i).getValue() / sum * 360f;
            paint.setColor(set.getColor(i));
            // The slice space is subtracted as degrees of sweep here, while MPAndroidChart takes
            // it in dp.
            canvas.drawArc(oval, angle, Math.max(0, sweep - set.getSliceSpace()), true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }
        float labelRadius = drawHole ? r * (1 + holeRadius / 100f) / 2f : r * 0.65f;
        angle = rotationAngle;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = sum == 0 ? 0 : e.getValue() / sum * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = cx + labelRadius * (float) Math.cos(mid), y = cy + labelRadius * (float) Math.sin(mid);
            if (set.isDrawValuesEnabled() && sweep > 0) {
                float value = usePercentValues ? e.getValue() / sum * 100f : e.getValue();
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(set.getValueTextSize() * density);
                canvas.drawText(set.formatValue(value, e, 0), x, y, paint);
            }
            if (drawEntryLabels && e.getLabel() != null && sweep > 0) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(entryLabelTextSize * density);
                canvas.drawText(e.getLabel(), x, y + paint.getTextSize(), paint);
            }
            angle += sweep;
        }
        if (drawHole && drawCenterText && centerText.length() > 0) {
            paint.setColor(centerTextColor);
            paint.setTextSize(centerTextSize * density);
            paint.setTypeface(centerTextTypeface);
            String[] lines = centerText.toString().split("\n");
            for (int i = 0; i < lines.length; i++)
                canvas.drawText(lines[i], cx, cy + (i - (lines.length - 1) / 2f) * paint.getTextSize() * 1.2f + paint.getTextSize() / 3, paint);
            paint.setTypeface(null);
        }
        paint.setTextSize(10f * density);
    }
}
