/*
 * Gives the current display width in pixels from the resources' display metrics.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        // The width follows the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
