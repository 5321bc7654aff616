/*
 * Adds nothing to LinearLayoutManager: the context-only constructor gives its default vertical,
 * top-to-bottom layout.
 */
package com.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌在另一列表中的列表用的布局管理器（调用方覆盖 canScrollVertically）
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}
