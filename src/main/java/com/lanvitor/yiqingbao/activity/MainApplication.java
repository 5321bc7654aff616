/*
 * Keeps the running Application and one lazily built NoHttp request queue in static fields, for
 * code that has no context of its own.
 */
package com.lanvitor.yiqingbao.activity;

import android.app.Application;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/** The application: the context for static helpers and the request queue that screens share. */
public class MainApplication extends Application {

    private static MainApplication instance;
    private static RequestQueue mRequestQueue;

    /** Receives push messages; the main screen sets it. */
    public static MsgDisplayListener msgDisplayListener;
    /** Image attached to shares; none is set, so shares go without one. */
    public static String ImagePath;

    public interface MsgDisplayListener {
        void handle(String msg);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance stays null until this runs, so getInstance can't be used before the Application
        // is created.
        instance = this;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls still create only one queue, which all later
     * calls share.
     */
    public static synchronized RequestQueue getmRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = NoHttp.newRequestQueue();
        }
        return mRequestQueue;
    }
}
