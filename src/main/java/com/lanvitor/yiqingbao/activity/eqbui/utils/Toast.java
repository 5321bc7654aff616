/*
 * Shows a short platform toast whose text is a string resource id.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.content.Context;

/**
 * 短提示，文字取自字符串资源
 */
public class Toast {

    public static void show(Context context, int resId) {
        android.widget.Toast.makeText(context, resId, android.widget.Toast.LENGTH_SHORT).show();
    }
}
