/*
 * An ImageView that draws an upload overlay: a translucent dark band over the part not yet done,
 * and the percentage as text in the centre.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 上传进度遮罩：未完成部分盖半透明灰色，中间显示百分比
 */
public class ProcessImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public ProcessImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * postInvalidate queues a redraw, so progress can also be set from a background thread.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#70000000"));
        // The band runs from progress percent of the height down to the bottom; with height 200
        // and progress 40 it covers y 80 to 200.
        canvas.drawRect(0, getHeight() * progress / 100f, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(30);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text baseline, not its middle, sits on the vertical centre.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f, paint);
    }
}
