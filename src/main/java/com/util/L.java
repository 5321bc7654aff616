/*
 * Logs at error level under one fixed tag; a null message is logged as the text null.
 */
package com.util;

import android.util.Log;

/**
 * 日志
 */
public class L {
    private static final String TAG = "yiqingbao";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
