/*
 * Draws dividers in a RecyclerView using the current theme's listDivider drawable. getItemOffsets
 * reserves space to the right of and below each item. onDraw then paints a vertical line in the
 * right gap and a horizontal line under each visible child, using the same drawable.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration{
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable mDivider; //分割线的Drawable

    public DividerItemDecoration(Context context){
        // Reads the attribute from the context's theme and recycles the TypedArray right after,
        // since it is not used again.
        final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        mDivider = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    /**
     * 绘制分割线的方法
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawDivider(c,parent);
    }

    private void drawDivider(Canvas c,RecyclerView parent){
        // Each vertical line spans the parent's padded height, not just the child's own height.
        int top=parent.getPaddingTop();  //上边距
        int bottom=parent.getHeight()-parent.getPaddingBottom(); //下边距

        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

          //画竖直分割线
            int left = child.getRight() + layoutParams.rightMargin;
            // A child whose right edge is 300, with right margin 0 and a 2-pixel drawable, gets a
            // line from x 300 to 302.
            int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left,top,right,bottom);
            mDivider.draw(c);

           //画横向分割线
            final int left2 = child.getLeft()+child.getPaddingLeft();
            final int right2 = child.getRight()-child.getPaddingRight();

            // With a bottom edge of 500, margin 0 and a drawable 2 pixels high, the line covers y
            // 500 to 502. The top adds the bottom margin but the bottom does not.
            final int top2 = child.getBottom() + layoutParams.bottomMargin;
            final int bootom2 = child.getBottom() + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left2, top2, right2, bootom2);
            mDivider.draw(c);

        }
    }
    /**
     * 偏移量设置的方法，指定item的间距
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Both the right and the bottom offsets use the drawable's intrinsic height, so a
        // 2-pixel-high divider reserves 2 pixels on each side.
        outRect.set(0, 0, mDivider.getIntrinsicHeight(), mDivider.getIntrinsicHeight());
    }
}
