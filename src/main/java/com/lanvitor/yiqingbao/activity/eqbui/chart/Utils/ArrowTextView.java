/*
 * Paints a filled speech-bubble shape behind the TextView's text: a rounded rectangle across the
 * full width, with a triangle pointing down from the middle of its bottom edge. Radius, arrow size
 * and colour come from the ArrowTextView styled attributes or the setters, and onDraw replaces
 * zero values with defaults before drawing the shape and then the text.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

public class ArrowTextView extends TextView {
    private float radius;
    private float arrowWidth;
    private float arrowHeight;
    private int color;
    public ArrowTextView(Context context, AttributeSet attrs){
        super(context,attrs);
        ini(context,attrs);
    }

    private void ini(Context context, AttributeSet attrs) {
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.ArrowTextView);
        // indexes into R.styleable.ArrowTextView
        radius=typedArray.getDimension(4,0);
        arrowWidth=typedArray.getDimension(1,0);
        arrowHeight=typedArray.getDimension(0,0);
        color=typedArray.getColor(2,0xffff0000);
    }

    public ArrowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ini(context,attrs);
    }

    public ArrowTextView(Context context) {
        // This constructor skips ini, so all four fields start at 0 and onDraw's defaults apply,
        // including the red fill.
        super(context);
    }

    /**
     * Each setter calls invalidate so the next onDraw uses the new value.
     */
    public void setArrowWidth(float arrowWidth) {
        this.arrowWidth = arrowWidth;
        invalidate();
    }
    public void setArrowHeight(float arrowHeight) {
        this.arrowHeight = arrowHeight;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setBgColor(int color) {
        this.color = color;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        RectF rectF;
        Paint paint=new Paint();
        // A colour of 0, fully transparent, cannot be chosen; it is drawn as opaque red instead.
        paint.setColor(color==0?0xffff0000:color);
        paint.setAntiAlias(true);

        if(radius==0){
            // With COMPLEX_UNIT_PX, applyDimension returns the number unchanged, so the defaults
            // are 5, 20 and 15 pixels; they are stored in the fields, so later draws reuse them.
            radius= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,5, getResources().getDisplayMetrics());
        }
        if(arrowWidth==0){
            arrowWidth= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,20, getResources().getDisplayMetrics());
        }
        if(arrowHeight==0){
            arrowHeight= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,15, getResources().getDisplayMetrics());
        }

        int x = getWidth();
        // The rectangle gets the view height less the arrow: a height of 100 with arrowHeight 15
        // gives s = 85.
        Float s=getHeight()-arrowHeight;
        rectF=new RectF(0,0,getWidth(),s);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);

        // x / 2 is integer division; a width of 200 with arrowWidth 20 puts the base from 90 to
        // 110 at y 84 and the tip at (100, 100), the view's bottom edge.
        float v1 = x / 2 - arrowWidth/2;
        float v2 = x / 2 + arrowWidth/2;
        // arrow base overlaps the rounded rectangle by one pixel
        float v3 = s - 1;
        float v4 = s + arrowHeight;
        path.moveTo(x / 2, v4);
        path.lineTo(v1, v3);
        path.lineTo(v2, v3);
        path.lineTo(x / 2, v4);
        path.close();

        canvas.drawPath(path, paint);

        // Calling super last paints the text over the bubble.
        super.onDraw(canvas);
    }



}
