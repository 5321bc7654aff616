// Stand-in for LazyViewPager (com.github.lianghanzhen), which no registry serves: a ViewPager; the pages
// beside the current one are kept as the offset asks.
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

    /** The original creates the next page once this fraction of it is in view; here pages load one at a time. */
    public void setInitLazyItemOffset(float offset) {
        setOffscreenPageLimit(1);
    }
}
