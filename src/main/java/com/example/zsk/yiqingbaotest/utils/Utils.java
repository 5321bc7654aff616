/*
 * Adds name to the inherited eqbui utilities.
 */
package com.example.zsk.yiqingbaotest.utils;

/**
 * The app's utilities (device id, version, SHA-1), under this package's name.
 */
public class Utils extends com.lanvitor.yiqingbao.activity.eqbui.utils.Utils {

    /**
     * A null, "null" or empty value shows as 无, as the screens' own name() helpers do.
     */
    public static String name(String s) {
        // Only exact matches count: a blank string such as " " is returned as it is.
        if (s == null || "null".equals(s) || "".equals(s)) {
            return "无";
        }
        return s;
    }
}
