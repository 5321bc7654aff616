/*
 * Extends henan with tap reporting. On finger-up, the touch point is converted from view to map
 * coordinates using the scale and bounds computed by the last onDraw, and each province whose
 * Region contains it is reported by name. The provinces share MyMap's list, so after
 * ColorChangeHelp changes their colours only a redraw is needed.
 */
package com.lanvitor.yiqingbao.activity.eqbui.mymapview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanvitor.yiqingbao.activity.eqbui.mymapview.bean.MyMap;

/**
 * The province map: draws each province in its colour and reports the province that is tapped.
 */
public class MyMapView extends henan {
    private onProvinceClickLisener listener;
    private float maxScale = 3f, minScale = 1f;

    public interface onProvinceClickLisener {
        void onChose(String name);
    }

    public MyMapView(Context context) {
        super(context);
    }

    public MyMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMap(MyMap map) {
        setCities(map.getProvinces());
    }

    public void setOnChoseProvince(onProvinceClickLisener listener) {
        this.listener = listener;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    /** Redraws the provinces after their colours changed. */
    public void chingeMapColors() {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            // Reverses onDraw's scale-then-translate: with scale 0.5 and bounds.left 100, a tap at
            // x 200 maps to 200 / 0.5 + 100 = 500.
            int x = (int) (event.getX() / scale + bounds.left);
            int y = (int) (event.getY() / scale + bounds.top);
            // Every containing province is reported, so overlapping regions produce several calls
            // for one tap.
            for (City city : cities) {
                if (city.isTouch(x, y)) {
                    listener.onChose(city.getName());
                }
            }
        }
        // Returning true for every event keeps the gesture coming to this view, which is how
        // ACTION_UP reaches it.
        return true;
    }
}
