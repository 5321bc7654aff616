/*
 * Static helpers for showing a short toast and for testing that text is a positive number.
 */
package com.lanvitor.yiqingbao.activity.eqbui;

import android.content.Context;
import android.widget.Toast;

public class Util {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** True for text that parses as a float greater than 0; anything unparseable is false. */
    public static boolean isPositiveNumber(String text) {
        try {
            // For example, "0.5" gives true, while "0" and "-2" give false.
            return Float.parseFloat(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
