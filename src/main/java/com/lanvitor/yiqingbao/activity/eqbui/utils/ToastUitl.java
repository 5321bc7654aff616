/*
 * Shows a short toast with the given text, using the application instance as its context.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.MainApplication;

public class ToastUitl {

    public static void showShort(String msg) {
        Toast.makeText(MainApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
