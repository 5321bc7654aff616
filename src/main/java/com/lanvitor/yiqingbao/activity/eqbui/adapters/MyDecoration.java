/*
 * Draws divider lines between RecyclerView items for vertical or horizontal linear lists.
 * getItemOffsets reserves a strip of mSize pixels after each item, below it or to its right.
 * onDraw paints a filled rectangle of the chosen color into that strip for each child on screen.
 * The size is given in dp and converted to pixels once, in the constructor.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class MyDecoration extends RecyclerView.ItemDecoration {
    private int mOrientation = LinearLayoutManager.VERTICAL;//列表方向
    private Paint mPaint;//paint画笔
    private int mSize;//分割线大小

    //方向，划线颜色，分割线大小
    public MyDecoration(Context context, int orientation, int color, int size){
        mOrientation = orientation;
        mSize = size;
        // Any orientation other than the two LinearLayoutManager constants is rejected before the
        // paint is made.
        if(orientation != LinearLayoutManager.VERTICAL &&orientation
                != LinearLayoutManager.HORIZONTAL ){
            throw new IllegalArgumentException("LinearLayoutManager error");
        }

        // Converts dp to pixels; for example, size 1 on a screen with density 2.0 gives 2 px. The
        // int cast truncates fractions.
        mSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size,
                context.getResources().getDisplayMetrics() );

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if(mOrientation == LinearLayoutManager.VERTICAL){
            drawVertical(c, parent);
        }else{
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent){
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() -parent.getPaddingRight();
        // Subtracting one skips the last visible child, so no line is drawn under it; with 5
        // children, lines go under children 0 to 3.
        final int childCount = parent.getChildCount() -1;
        for(int i=0 ;i< childCount; i++){
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)child.getLayoutParams();
            // The line starts just past the child's bottom margin and is mSize tall, filling the
            // gap that getItemOffsets reserved.
            final int top = child.getBottom() + lp.bottomMargin;
            final int bottom = top +mSize;
            canvas.drawRect(left,top,right,bottom,mPaint);
        }
    }


    private void drawHorizontal(Canvas canvas, RecyclerView parent){
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() -parent.getPaddingBottom();
        // Unlike the vertical case, every child, the last one included, gets a line on its right.
        final int childCount = parent.getChildCount();
        for(int i=0 ; i<childCount ; i++){
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams lp =(RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() +lp.rightMargin;
            final int right = left + mSize;
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(mOrientation == LinearLayoutManager.VERTICAL){
            outRect.set(0, 0, 0, mSize);
        }else{
            outRect.set(0, 0, mSize, 0);
        }
    }
}
