/*
 * attachToActivity and then bind register on the window's view tree; after each layout pass,
 * onGlobalLayout scrolls the bound layout just enough to keep lastView plus the offset above the
 * visible frame's bottom, and back to 0 once the frame reaches the screen bottom. offset is read
 * at every layout, so it may be set before or after bind.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 编辑框帮助类：软键盘弹出时把布局上移，使绑定的最后一个控件（如按钮）留在键盘上方。
 */
public class InputManagerHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View decorView;
    private ViewGroup layout;
    private View lastView;
    private int offset;

    private InputManagerHelper(Activity activity) {
        decorView = activity.getWindow().getDecorView();
    }

    public static InputManagerHelper attachToActivity(Activity activity) {
        return new InputManagerHelper(activity);
    }

    public InputManagerHelper bind(ViewGroup layout, View lastView) {
        this.layout = layout;
        this.lastView = lastView;
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return this;
    }

    public InputManagerHelper offset(int offsetDp) {
        offset = (int) (offsetDp * decorView.getResources().getDisplayMetrics().density);
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        lastView.getLocationOnScreen(location);
        int lastBottom = location[1] + lastView.getHeight() + layout.getScrollY();
        // lastBottom adds the current scroll back to get the unscrolled bottom: bottom 1500,
        // offset 30 and visible bottom 1200 give 330.
        int scroll = Math.max(0, lastBottom + offset - visible.bottom);
        if (visible.bottom >= decorView.getRootView().getHeight()) {
            scroll = 0;
        }
        if (layout.getScrollY() != scroll) {
            layout.scrollTo(0, scroll);
        }
    }
}
