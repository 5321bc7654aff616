/*
 * A horizontal scroller that copies its scroll position to one other view set through
 * setScrollView, so a header and a body scroll together.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 表头与表体联动的横向滚动视图：滚动时带动 setScrollView 给定的另一个
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
    private View mView;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(View view) {
        mView = view;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The position check stops two linked views from calling scrollTo on each other without
        // end; the vertical offset t is passed on as well.
        if (mView != null && mView.getScrollX() != l) {
            mView.scrollTo(l, t);
        }
    }
}
