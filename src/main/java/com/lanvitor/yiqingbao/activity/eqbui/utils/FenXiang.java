/*
 * Only stores the Context it is given; it does nothing else.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.content.Context;

/**
 * 分享（弹窗里创建，持有界面的 Context）
 */
public class FenXiang {
    private Context context;

    public FenXiang(Context context) {
        this.context = context;
    }
}
