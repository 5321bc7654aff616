// Stand-in for Tencent MTA statistics (com.tencent.stat), an analytics service that can't be had here:
// nothing is recorded.
package com.tencent.stat;

import android.content.Context;

/**
 * Empty calls; the real service reports these page events.
 */
public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void trackBeginPage(Context context, String page) {
    }

    public static void trackEndPage(Context context, String page) {
    }
}
