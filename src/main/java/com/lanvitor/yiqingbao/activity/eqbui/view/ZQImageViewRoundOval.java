/*
 * An ImageView that clips its drawing to a circle, or to a rounded rectangle when the type is
 * TYPE_ROUND. The clip is rebuilt on each draw from the current size, type and radius.
 */
package com.lanvitor.yiqingbao.activity.eqbui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角（type 1）或圆形（type 0）图片
 */
public class ZQImageViewRoundOval extends ImageView {
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;
    private final Path clip = new Path();
    /**
     * Any value other than TYPE_ROUND draws as a circle.
     */
    private int mType = TYPE_CIRCLE;
    private int mRoundRadius = 10;

    public ZQImageViewRoundOval(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        mType = type;
        invalidate();
    }

    public void setRoundRadius(int roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        if (mType == TYPE_ROUND) {
            clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRoundRadius, mRoundRadius, Path.Direction.CW);
        } else {
            // The circle fits the shorter side; a 200 by 100 view gets radius 50 centred at
            // (100,50).
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        }
        // Clipping before super.onDraw limits the image to the shape.
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
