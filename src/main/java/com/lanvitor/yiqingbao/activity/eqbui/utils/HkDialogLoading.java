/*
 * A ProgressDialog with a default "加载中..." message that outside touches don't close; the back key
 * still cancels it.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** The spinner shown while a request runs. */
public class HkDialogLoading extends ProgressDialog {

    public HkDialogLoading(Context context) {
        this(context, "加载中...");
    }

    public HkDialogLoading(Context context, String message) {
        super(context);
        setMessage(message);
        setCanceledOnTouchOutside(false);
    }
}
