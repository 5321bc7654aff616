/*
 * Small helpers: the app's version name, the device's Android ID, and hex digests of UTF-8 text
 * built by the shared hex method.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Utils {

    /** The app's version name, as the server's upgrade check compares it. */
    public static String getVersionNo(Context context) {
        try {
            // Any failure, such as a missing package entry, gives "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's id, sent as "imei". */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android ID is turned into "".
        return id == null ? "" : id;
    }

    /** The SHA-1 digest of the UTF-8 text, as 40 lower-case hex digits. */
    public static String getSha1(String text) {
        return hex("SHA-1", text);
    }

    /**
     * Called for both SHA-1 here and MD5 in MD5Util.
     */
    static String hex(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                // The mask stops negative bytes from printing with sign extension, and %02x pads,
                // so byte -1 gives "ff" and byte 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // An unknown algorithm name surfaces as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
