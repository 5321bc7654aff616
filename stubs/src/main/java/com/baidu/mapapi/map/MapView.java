// Stand-in for Baidu's map SDK view (com.baidu.mapapi), a map renderer that can't be had here: a plain
// panel that shows the map's centre as text, with the logo, zoom controls and scale children that
// screens hide or remove.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {

    private final TextView surface;
    private BaiduMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new TextView(context);
        surface.setGravity(Gravity.CENTER);
        surface.setBackgroundColor(Color.parseColor("#DCEDC8"));
        surface.setTextColor(Color.parseColor("#33691E"));
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Baidu's logo child is an ImageView; here it is a TextView, so an instanceof ImageView
        // check misses it.
        TextView logo = new TextView(context);
        logo.setText("地图");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        addView(new ZoomControls(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        addView(new TextView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public BaiduMap getMap() {
        if (map == null) {
            map = new BaiduMap(this);
        }
        return map;
    }

    void showStatus(String text) {
        surface.setText(text);
    }

    /**
     * Does nothing here, whereas Baidu's MapView needs these calls to manage its rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
