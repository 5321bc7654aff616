// Stand-in for LazyViewPager (com.github.lianghanzhen), which no registry serves: a plain ViewPager.
package com.github.lianghanzhen;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The original creates a page once this fraction of it is in view; here pages are made as ViewPager makes them. */
    public void setInitLazyItemOffset(float offset) {
    }
}
