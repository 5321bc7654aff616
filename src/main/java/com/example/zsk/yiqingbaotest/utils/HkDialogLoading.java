/*
 * Exposes the myapplication loading dialog under this package; only the context-only constructor
 * is forwarded.
 */
package com.example.zsk.yiqingbaotest.utils;

import android.content.Context;

/**
 * The loading dialog, under this package's name.
 */
public class HkDialogLoading extends com.example.zsk.myapplication.util.HkDialogLoading {

    public HkDialogLoading(Context context) {
        super(context);
    }
}
