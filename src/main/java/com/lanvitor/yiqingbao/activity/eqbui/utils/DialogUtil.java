/*
 * Shows alert dialogs with fixed "确定" and "取消" labels, and checks whether a network is connected.
 * Each call builds and shows a new dialog at once, so the Context must be able to show windows,
 * such as a running Activity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DialogUtil {

    /** Asks a question: the first listener answers yes, the second no. */
    public static void promptDialog(Context context, String title, String message,
                                    DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确定", yes).setNegativeButton("取消", no).show();
    }

    /** As promptDialog, but it can't be dismissed except by its buttons (a forced update). */
    public static void promptDialog1(Context context, String title, String message,
                                     DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        // setCancelable(false) blocks the back key and outside touches, so only a button closes
        // it; each button still dismisses after its listener runs.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("确定", yes).setNegativeButton("取消", no).show();
    }

    /** Shows a message with one button that closes it. */
    public static void promptDialog(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
    }

    public static void prompt(Context context, String message) {
        promptDialog(context, message);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No default network gives null, which counts as unavailable; so does one still
        // connecting.
        return info != null && info.isConnected();
    }
}
