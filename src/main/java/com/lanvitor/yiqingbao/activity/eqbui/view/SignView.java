/*
 * A signature pad: finger strokes are drawn into an off-screen white bitmap, the stroke in
 * progress is drawn over it, and the bitmap is handed out as the signature. A stroke is built in
 * path during touch events and drawn into the bitmap when the finger lifts.
 */
package com.lanvitor.yiqingbao.activity.eqbui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写签名板：手指轨迹画在缓存位图上，getCachebBitmap 取签名
 */
public class SignView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private float lastX, lastY;

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(6);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects zero sizes, hence the minimum of 1; a size change makes a
        // new blank bitmap, so earlier strokes are lost.
        cacheBitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
        cacheCanvas.drawColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cacheBitmap != null) {
            // Committed strokes first, then the stroke still being drawn on top.
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // The previous point is the control point and the midpoint is the end, which
                // smooths the line; last (10,10) and now (20,30) make a curve ending at (15,20).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                if (cacheCanvas != null) {
                    // Commits the finished stroke to the bitmap before the path is reset.
                    cacheCanvas.drawPath(path, paint);
                }
                path.reset();
                break;
        }
        // Saved after the switch, so the next move curves from this point.
        lastX = x;
        lastY = y;
        invalidate();
        // Returning true keeps the move and up events coming after the down event.
        return true;
    }

    public Bitmap getCachebBitmap() {
        // Gives the live bitmap, so later strokes or clear() change what the caller holds.
        return cacheBitmap;
    }

    public void clear() {
        if (cacheCanvas != null) {
            cacheCanvas.drawColor(Color.WHITE);
        }
        path.reset();
        invalidate();
    }
}
