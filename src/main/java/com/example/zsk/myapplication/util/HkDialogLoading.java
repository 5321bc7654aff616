package com.example.zsk.myapplication.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中的提示框
 */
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
