/*
 * Inflates the layout and wraps it in a focusable PopupWindow. The constructor then calls
 * initView, initEvent and initWindow in that order.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 通用弹出窗：子类在 initView 里取 getContentView() 的控件并设置事件
 */
public abstract class CommonPopupWindow {
    protected Context context;
    protected View contentView;
    protected PopupWindow mInstance;

    public CommonPopupWindow(Context c, int layoutRes, int w, int h) {
        context = c;
        contentView = LayoutInflater.from(c).inflate(layoutRes, null, false);
        // The last argument makes the window focusable, so it takes key events such as Back.
        mInstance = new PopupWindow(contentView, w, h, true);
        // Runs inside the constructor, before any subclass fields are initialised.
        initView();
        initEvent();
        initWindow();
    }

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return mInstance;
    }

    protected abstract void initView();

    protected void initEvent() {
    }

    protected void initWindow() {
        // A transparent background is set so that touches outside the window, enabled next, can
        // dismiss it.
        mInstance.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mInstance.setOutsideTouchable(true);
        mInstance.setTouchable(true);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mInstance.showAtLocation(parent, gravity, x, y);
    }

    public void disMiss() {
        mInstance.dismiss();
    }

    /**
     * 弹出位置
     */
    public static class LayoutGravity {
        private int layoutGravity;

        public LayoutGravity(int gravity) {
            layoutGravity = gravity;
        }
    }
}
