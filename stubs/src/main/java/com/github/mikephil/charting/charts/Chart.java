/* Stand-in for MPAndroidChart (not served): only the members the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.highlight.Highlight;

/** A view that holds its data and draws it plainly; without data it shows the no-data text. */
public abstract class Chart<T> extends View {
    protected T mData;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data available.";
    private IMarker marker;
    private Highlight[] highlighted;
    private boolean highlightPerTap = true;
    protected float offsetLeft, offsetTop, offsetRight, offsetBottom;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(10f * density);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() { return mData; }

    public void clear() {
        mData = null;
        highlighted = null;
        invalidate();
    }

    public void notifyDataSetChanged() { invalidate(); }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public void setNoDataText(String text) { noDataText = text; }
    /**
     * This stub never draws the marker, while MPAndroidChart draws it over highlighted values.
     */
    public void setMarker(IMarker marker) { this.marker = marker; }
    public IMarker getMarker() { return marker; }
    public void highlightValues(Highlight[] highs) { highlighted = highs; invalidate(); }
    public Highlight[] getHighlighted() { return highlighted; }
    /**
     * No code in this stub reads the flag, while in MPAndroidChart it decides whether a tap
     * highlights a value.
     */
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left * density;
        offsetTop = top * density;
        offsetRight = right * density;
        offsetBottom = bottom * density;
    }

    /** Draws at once: the stand-in does not animate. */
    public void animateY(int durationMillis) { invalidate(); }

    /**
     * The easing is ignored too, while MPAndroidChart animates the y values with it.
     */
    public void animateY(int durationMillis, Easing.EasingOption option) { invalidate(); }

    protected abstract boolean hasValues();

    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || !hasValues()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        drawData(canvas);
        if (description.isEnabled() && !description.getText().isEmpty()) {
            paint.setColor(description.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - 4 * density, getHeight() - 4 * density, paint);
        }
    }
}
