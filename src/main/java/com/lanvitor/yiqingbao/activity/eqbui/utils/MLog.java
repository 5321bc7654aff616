/*
 * Sends info-level lines to the Android log, either under a given tag or under the fixed tag,
 * turning any message into text with String.valueOf.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.util.Log;

import com.lanvitor.yiqingbao.activity.MainApplication;

/** The app's log. */
public class MLog {

    private static final String TAG = "yiqingbao";

    /**
     * A null msg is logged as the text "null".
     */
    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /** Logs an empty line. */
    public static void i() {
        Log.i(TAG, "");
    }

    /**
     * Logs a string resource looked up through the application instance.
     */
    public static void i(int resId) {
        Log.i(TAG, MainApplication.getInstance().getString(resId));
    }
}
