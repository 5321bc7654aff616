/*
 * Exposes the eqbui signature view under this package; only the context-and-attributes constructor
 * used for XML inflation is forwarded.
 */
package com.example.zsk.myapplication.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 手写签名板（即 eqbui.view.SignView）
 */
public class SignView extends com.lanvitor.yiqingbao.activity.eqbui.view.SignView {

	public SignView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
