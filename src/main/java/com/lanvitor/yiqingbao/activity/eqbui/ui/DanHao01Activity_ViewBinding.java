/*
 * Binds four views of DanHao01Activity's layout into its fields and clears them again on unbind.
 * The one-argument constructor searches the window's decor view, and the two-argument one searches
 * any given root.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class DanHao01Activity_ViewBinding implements Unbinder {
    private DanHao01Activity target;

    @UiThread
    public DanHao01Activity_ViewBinding(DanHao01Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DanHao01Activity_ViewBinding(DanHao01Activity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given type, so the
        // layout must contain all four ids.
        target.textInputLayoutShijian = Utils.findRequiredViewAsType(source, R.id.text_input_layout_shijian, "field 'textInputLayoutShijian'", TextView.class);
        target.textInputLayoutGongsi = Utils.findRequiredViewAsType(source, R.id.text_input_layout_gongsi, "field 'textInputLayoutGongsi'", TextView.class);
        target.textInputLayoutDanhao = Utils.findRequiredViewAsType(source, R.id.text_input_layout_danhao, "field 'textInputLayoutDanhao'", TextView.class);
        target.layoutMarketFeedback = Utils.findRequiredViewAsType(source, R.id.layout_market_feedback, "field 'layoutMarketFeedback'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DanHao01Activity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to the bound views.
        target.textInputLayoutShijian = null;
        target.textInputLayoutGongsi = null;
        target.textInputLayoutDanhao = null;
        target.layoutMarketFeedback = null;
    }
}
