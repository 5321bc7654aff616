// Stand-in for Baidu's map SDK map (com.baidu.mapapi), a map renderer that can't be had here: it keeps the
// centre, zoom and location mark, shows them as text on its MapView and reports each status change.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapStatus status;
    private MyLocationData locationData;
    private boolean myLocationEnabled;
    private OnMapStatusChangeListener listener;

    BaiduMap(MapView view) {
        this.view = view;
        BDLocation setting = new BDLocation(); // the map opens on the position of the settings
        status = new MapStatus(new LatLng(setting.getLatitude(), setting.getLongitude()), 12);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        show();
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        show();
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /**
     * Jumps at once, like setMapStatus, whereas Baidu's map animates the move.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    private void apply(MapStatusUpdate update) {
        final MapStatus old = status;
        status = new MapStatus(update.target != null ? update.target : old.target, update.zoom != null ? update.zoom : old.zoom);
        show();
        final MapStatus now = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onMapStatusChangeStart(old);
                    listener.onMapStatusChange(now);
                    listener.onMapStatusChangeFinish(now);
                }
            }
        });
    }

    private void show() {
        String text = "地图中心 " + status.target.latitude + ", " + status.target.longitude + "  缩放 " + status.zoom;
        if (myLocationEnabled && locationData != null) {
            text += "\n我的位置 " + locationData.latitude + ", " + locationData.longitude;
        }
        view.showStatus(text);
    }
}
