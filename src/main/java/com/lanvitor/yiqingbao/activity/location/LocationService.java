/*
 * Wraps one location client built on the application context and passes each received fix to a
 * list of listeners. Screens register listeners, call start and stop, and may replace the option,
 * which stops the client first. The default option is built once and cached, so getOption and
 * getDefaultLocationClientOption always return the same object.
 */
package com.lanvitor.yiqingbao.activity.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

/**
 * One location client for a screen: the screens register their listener in onStart and
 * unregister it in onStop; each fix goes to the listeners registered at that time.
 */
public class LocationService {
    private final LocationClient client;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;

    public LocationService(Context context) {
        // Passing the application context means the client is never given the calling screen's own
        // context.
        client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A copy is iterated, so a listener that unregisters itself while handling a fix
                // does not disturb the loop.
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public boolean registerListener(BDLocationListener listener) {
        // Null is refused; a listener registered twice is added twice and gets each fix twice.
        return listener != null && listeners.add(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        // The client is stopped before the new option is applied and is not restarted here, so the
        // caller must call start again.
        client.stop();
        client.setLocOption(option);
        return true;
    }

    /** Street address wanted, high accuracy, one fix per start. */
    public LocationClientOption getDefaultLocationClientOption() {
        if (option == null) {
            option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            option.setScanSpan(0);
            option.setIsNeedAddress(true);
            option.setIsNeedLocationDescribe(true);
            option.setOpenGps(true);
        }
        return option;
    }

    public LocationClientOption getOption() {
        return getDefaultLocationClientOption();
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
