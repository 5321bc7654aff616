// Stand-in for Baidu's map SDK (com.baidu.mapapi), a map renderer and cloud service that can't be had here:
// nothing to initialise.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
