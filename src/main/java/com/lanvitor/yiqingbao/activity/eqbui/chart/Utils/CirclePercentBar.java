/*
 * Draws a grey full-circle track and a coloured arc over it that grows clockwise from the top in
 * proportion to percent, with the value written at the centre. setPercentData animates percent
 * from its current value to the target over one second, redrawing on every frame. onDraw sizes
 * everything from the view's smaller side.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.Utils;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills up to a percentage, with the percentage written in its middle.
 */
public class CirclePercentBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Read on a 0 to 100 scale. The arc is capped at 100, but the text shows the raw value.
     */
    private float percent;

    public CirclePercentBar(Context context) {
        this(context, null);
    }

    public CirclePercentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the ring from its current value to the given percentage. */
    public void setPercentData(float data, TimeInterpolator interpolator) {
        // Starting from the current percent means a second call continues from where the ring
        // stands rather than jumping back to zero.
        ValueAnimator animator = ValueAnimator.ofFloat(percent, data);
        animator.setDuration(1000);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 200 by 300 view, the stroke is 20 and the radius 80. The stroke's outer edge then
        // sits 90 from the centre, inside the half width of 100.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.rgb(230, 230, 230));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(56, 178, 121));
        // A start angle of -90 puts the start of the arc at the top, and percent 25 sweeps 90
        // degrees.
        canvas.drawArc(oval, -90, 360 * Math.min(percent, 100f) / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r / 2f);
        paint.setColor(Color.DKGRAY);
        // Text size and baseline offset scale with r, so the label stays centred as the view
        // resizes. A value of 12.34 shows as "12.3%".
        canvas.drawText(String.format("%.1f%%", percent), getWidth() / 2f, getHeight() / 2f + r / 6f, paint);
    }
}
