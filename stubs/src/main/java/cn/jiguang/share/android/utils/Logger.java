// Stand-in for JShare's logger (cn.jiguang.share), a sharing service that can't be had here.
package cn.jiguang.share.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
