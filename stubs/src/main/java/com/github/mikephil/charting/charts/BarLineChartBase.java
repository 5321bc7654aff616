/* Stand-in for MPAndroidChart (not served): only the members the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/** Charts with an x axis and y axes: bars and lines drawn over the axes' ranges. */
public abstract class BarLineChartBase<T> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    /**
     * The bar shadow, value-above-bar, pinch zoom, scaling and grid background settings are only
     * stored; the drawing below never reads them, unlike MPAndroidChart.
     */
    protected boolean drawBarShadow, drawValueAboveBar = true, pinchZoom, scaleEnabled = true, drawGridBackground;
    private final RectF content = new RectF();
    private float x0, x1, y0, y1;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }
    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    protected abstract BarData barData();

    protected abstract LineData lineData();

    /** Bars run left to right (true) or bottom up. */
    protected boolean horizontal() { return false; }

    @Override
    protected boolean hasValues() {
        return (barData() != null && barData().getEntryCount() > 0) || (lineData() != null && lineData().getEntryCount() > 0);
    }

    @Override
    protected void drawData(Canvas canvas) {
        BarData bars = barData();
        LineData lines = lineData();
        float half = bars != null ? bars.getBarWidth() / 2f : 0.5f;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = 0f, yMax = 0f;
        for (ChartData<?> d : new ChartData<?>[]{bars, lines}) {
            if (d == null || d.getEntryCount() == 0) continue;
            xMin = Math.min(xMin, d.getXMin());
            xMax = Math.max(xMax, d.getXMax());
            yMin = Math.min(yMin, d.getYMin());
            yMax = Math.max(yMax, d.getYMax());
        }
        float[] xr = xAxis.range(xMin - half, xMax + half), yr = axisLeft.range(yMin, yMax * 1.1f);
        x0 = xr[0];
        x1 = xr[1] > xr[0] ? xr[1] : xr[0] + 1f;
        y0 = yr[0];
        y1 = yr[1] > yr[0] ? yr[1] : yr[0] + 1f;
        float pad = 6 * density, text = paint.getTextSize();
        content.set(offsetLeft + pad + (horizontal() ? 4 * text : 3 * text), offsetTop + pad + text,
                getWidth() - offsetRight - pad, getHeight() - offsetBottom - pad - 1.5f * text);
        // Only the x axis and the left axis are drawn; the right axis never is, while
        // MPAndroidChart draws it when enabled, as it is by default.
        drawAxes(canvas);
        if (bars != null) drawBars(canvas, bars);
        if (lines != null) drawLines(canvas, lines);
    }

    private float px(float x, float y) {
        return horizontal() ? content.left + (y - y0) / (y1 - y0) * content.width() : content.left + (x - x0) / (x1 - x0) * content.width();
    }

    private float py(float x, float y) {
        return content.bottom - (horizontal() ? (x - x0) / (x1 - x0) : (y - y0) / (y1 - y0)) * content.height();
    }

    private void drawAxes(Canvas canvas) {
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        if (xAxis.isDrawAxisLineEnabled()) {
            if (horizontal()) canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
            else canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        paint.setColor(xAxis.getTextColor());
        paint.setTextAlign(horizontal() ? Paint.Align.RIGHT : Paint.Align.CENTER);
        float step = 1f;
        while ((x1 - x0) / step > 25) step *= 2;
        for (float x = (float) Math.ceil(x0); xAxis.isDrawLabelsEnabled() && x <= x1; x += step) {
            String label = xAxis.getFormattedLabel(x);
            if (horizontal()) canvas.drawText(label, content.left - 2 * density, py(x, 0) + paint.getTextSize() / 3, paint);
            else canvas.drawText(label, px(x, 0), content.bottom + paint.getTextSize() * 1.2f, paint);
        }
        if (!axisLeft.isEnabled() || !axisLeft.isDrawLabelsEnabled()) return;
        paint.setColor(axisLeft.getTextColor());
        paint.setTextAlign(horizontal() ? Paint.Align.CENTER : Paint.Align.RIGHT);
        // There are always five y labels at quarters of the range and no grid lines, while
        // MPAndroidChart picks the label count and draws grid lines by default.
        for (int i = 0; i <= 4; i++) {
            float y = y0 + (y1 - y0) * i / 4f;
            String label = axisLeft.getFormattedLabel(Math.round(y * 10) / 10f);
            if (horizontal()) canvas.drawText(label, px(0, y), content.top - 2 * density, paint);
            else canvas.drawText(label, content.left - 2 * density, py(0, y), paint);
        }
    }

    private void drawBars(Canvas canvas, BarData data) {
        float half = data.getBarWidth() / 2f;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            BarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] parts = e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
                float base = 0f;
                for (int k = 0; k < parts.length; k++) {
                    paint.setColor(set.getColor(parts.length > 1 ? k : i));
                    float a = px(e.getX() - half, base), b = px(e.getX() + half, base + parts[k]);
                    float c = py(e.getX() - half, base), d = py(e.getX() + half, base + parts[k]);
                    canvas.drawRect(Math.min(a, b), Math.min(c, d), Math.max(a, b), Math.max(c, d), paint);
                    base += parts[k];
                }
                if (set.isDrawValuesEnabled()) drawValue(canvas, set.formatValue(e.getY(), e, s), set.getValueTextColor(), e.getX(), e.getY());
            }
        }
    }

    private void drawLines(Canvas canvas, LineData data) {
        paint.setStyle(Paint.Style.STROKE);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) path.moveTo(px(e.getX(), e.getY()), py(e.getX(), e.getY()));
                else path.lineTo(px(e.getX(), e.getY()), py(e.getX(), e.getY()));
            }
            paint.setColor(set.getColor(0));
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px(e.getX(), e.getY()), py(e.getX(), e.getY()), set.getCircleRadius() * density / 2f, paint);
                if (set.isDrawValuesEnabled()) drawValue(canvas, set.formatValue(e.getY(), e, s), set.getValueTextColor(), e.getX(), e.getY());
            }
        }
    }

    private void drawValue(Canvas canvas, String text, int color, float x, float y) {
        paint.setColor(color);
        paint.setTextAlign(horizontal() ? Paint.Align.LEFT : Paint.Align.CENTER);
        if (horizontal()) canvas.drawText(text, px(x, y) + 2 * density, py(x, y) + paint.getTextSize() / 3, paint);
        else canvas.drawText(text, px(x, y), py(x, y) - 2 * density, paint);
    }
}
