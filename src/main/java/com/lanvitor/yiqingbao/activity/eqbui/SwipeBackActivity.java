/*
 * Base activity that finishes on a fast rightward swipe, checking every touch event before the
 * view tree sees it. Subclasses override onClick.
 */
package com.lanvitor.yiqingbao.activity.eqbui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右滑返回：从左向右快速横滑时关闭当前页面。点击由子类的 onClick 处理
 */
public class SwipeBackActivity extends AppCompatActivity implements View.OnClickListener {
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Needs more than 200 px rightward and less than 100 px vertical drift: a fling
                // from x 50 to x 300 with 40 px down finishes the activity, and a leftward fling
                // never does. e1 can be null.
                if (e1 != null && e2.getX() - e1.getX() > 200 && Math.abs(e2.getY() - e1.getY()) < 100) {
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the detector reports an event as handled, such as a qualifying fling, the views
        // never receive it.
        return gestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
    }
}
