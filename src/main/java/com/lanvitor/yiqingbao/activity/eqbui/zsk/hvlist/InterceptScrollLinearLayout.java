/*
 * A LinearLayout that takes every touch event for itself, so none of its child views ever receive
 * touches.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk.hvlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptScrollLinearLayout extends LinearLayout {

    public InterceptScrollLinearLayout(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
    }

    public InterceptScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptScrollLinearLayout(Context context) {
        super(context);
    }

    /**
     * Returning true even for the first down event sends each gesture to this layout's own
     * onTouchEvent instead of to any child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;// 拦截touch 所有事件
    }

}
