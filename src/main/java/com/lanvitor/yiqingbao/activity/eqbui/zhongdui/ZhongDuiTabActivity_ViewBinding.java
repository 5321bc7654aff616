/*
 * Butter Knife binding for ZhongDuiTabActivity: it finds the tab strip and the pager by id,
 * failing if either is missing or has the wrong type. unbind clears both fields and throws if
 * called twice.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zhongdui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.tabstrip.PagerSlidingTabStrip;
import com.lanvitor.yiqingbao.activity.R;

public class ZhongDuiTabActivity_ViewBinding implements Unbinder {
    private ZhongDuiTabActivity target;

    @UiThread
    public ZhongDuiTabActivity_ViewBinding(ZhongDuiTabActivity target) {
        // The one-argument form searches from the window's decor view, so the views are found
        // anywhere in the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ZhongDuiTabActivity_ViewBinding(ZhongDuiTabActivity target, View source) {
        this.target = target;

        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZhongDuiTabActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabs = null;
        target.vp = null;
    }
}
