/*
 * A view that draws green corner brackets at its four corners, as a frame over a photo.
 */
package com.lanvitor.yiqingbao.activity.eqbui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 人脸比对时盖在照片上的取景框（四角）
 */
public class cameraWindows extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public cameraWindows(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each bracket leg is a sixth of the shorter side; a 300 by 600 view gets 50 px legs.
        float w = getWidth(), h = getHeight(), l = Math.min(w, h) / 6;
        // Each corner is two lines from the corner point, one along the top or bottom edge and one
        // along the side.
        canvas.drawLine(0, 0, l, 0, paint);
        canvas.drawLine(0, 0, 0, l, paint);
        canvas.drawLine(w, 0, w - l, 0, paint);
        canvas.drawLine(w, 0, w, l, paint);
        canvas.drawLine(0, h, l, h, paint);
        canvas.drawLine(0, h, 0, h - l, paint);
        canvas.drawLine(w, h, w - l, h, paint);
        canvas.drawLine(w, h, w, h - l, paint);
    }
}
