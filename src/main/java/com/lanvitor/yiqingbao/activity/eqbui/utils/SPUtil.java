/*
 * Reads and writes string values in the private "user" shared preferences file.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed user's values kept between starts. */
public class SPUtil {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply stores the change in memory at once and writes it to disk in the background.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getSession(Context context) {
        // Gives "" when no session has been saved.
        return preferences(context).getString("session", "");
    }

    public static String getUserName(Context context) {
        // Gives "" when no user name has been saved.
        return preferences(context).getString("userName", "");
    }
}
