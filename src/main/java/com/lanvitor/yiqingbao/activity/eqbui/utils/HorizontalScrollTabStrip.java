/*
 * A plain HorizontalScrollView with only the attribute-set constructor, so it is created from
 * layout XML.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动的标签栏
 */
public class HorizontalScrollTabStrip extends HorizontalScrollView {

    public HorizontalScrollTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
