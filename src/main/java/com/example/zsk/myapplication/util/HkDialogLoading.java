/*
 * Exposes the eqbui loading dialog under this package, forwarding both constructors, context only
 * and context with message, unchanged.
 */
package com.example.zsk.myapplication.util;

import android.content.Context;

/**
 * 加载中的提示框（即 eqbui.utils.HkDialogLoading）
 */
public class HkDialogLoading extends com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading {

	public HkDialogLoading(Context context) {
		super(context);
	}

	public HkDialogLoading(Context context, String message) {
		super(context, message);
	}
}
