// Stand-in for Baidu's geocoder (com.baidu.mapapi), a cloud service that can't be had here: it knows one
// place, the position of the settings (see com.baidu.location.BDLocation); a point near it gets its
// address, any other point none (a null result), on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;

public class GeoCoder {

    private static final double NEAR = 0.001;
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        final BDLocation place = new BDLocation();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean near = place.getLocType() != BDLocation.TypeServerError
                        && Math.abs(option.location.latitude - place.getLatitude()) < NEAR
                        && Math.abs(option.location.longitude - place.getLongitude()) < NEAR;
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(near ? new ReverseGeoCodeResult(place.getAddrStr(),
                            place.getProvince(), place.getCity(), place.getDistrict()) : null);
                }
            }
        });
        return true;
    }
}
