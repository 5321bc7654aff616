/*
 * Makes a short Snackbar whose background colour is picked by a type number, and returns it
 * unshown.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * 短 Snackbar，type 决定背景色：1 信息，2 确认，3 警告
 */
public class SnackbarUtil {
    private static final int[] COLORS = {0xff2196f3, 0xff4caf50, 0xffff9800};

    public static Snackbar ShortSnackbar(View view, String message, int type) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        // Type 2 picks COLORS[1]; any value outside 1 to 3, such as 0, falls back to dark grey.
        snackbar.getView().setBackgroundColor(type >= 1 && type <= 3 ? COLORS[type - 1] : Color.DKGRAY);
        // The caller must call show().
        return snackbar;
    }
}
