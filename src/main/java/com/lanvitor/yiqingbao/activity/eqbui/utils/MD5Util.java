/*
 * Gives the MD5 hex digest of a string by passing the algorithm name to Utils.hex.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

public class MD5Util {

    /** The MD5 digest of the UTF-8 text, as 32 lower-case hex digits. */
    public static String toMD5(String text) {
        return Utils.hex("MD5", text);
    }
}
