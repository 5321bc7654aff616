/*
 * Fills XiaXingMa2Activity's view fields from its layout and clears them again. The one-argument
 * constructor uses the window's decor view as the root. The two-argument constructor looks up five
 * views by id, each required and checked for type, so a missing or mismatched view fails with the
 * field name in its message. unbind nulls the target and every bound field.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.R;

public class XiaXingMa2Activity_ViewBinding implements Unbinder {
    private XiaXingMa2Activity target;

    @UiThread
    public XiaXingMa2Activity_ViewBinding(XiaXingMa2Activity target) {
        // The content view must already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaXingMa2Activity_ViewBinding(XiaXingMa2Activity target, View source) {
        this.target = target;

        target.xxmRecy = Utils.findRequiredViewAsType(source, R.id.xxm_recy, "field 'xxmRecy'", XRecyclerView.class);
        target.xxmZbtj = Utils.findRequiredViewAsType(source, R.id.xxm_zbtj, "field 'xxmZbtj'", TextView.class);
        target.xxmNext = Utils.findRequiredViewAsType(source, R.id.xxm_next, "field 'xxmNext'", TextView.class);
        target.tvFragmentText = Utils.findRequiredViewAsType(source, R.id.tv_fragment_text, "field 'tvFragmentText'", ImageView.class);
        target.layoutNone = Utils.findRequiredViewAsType(source, R.id.layout_none, "field 'layoutNone'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XiaXingMa2Activity target = this.target;
        // A second unbind throws, because the first one has already nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.xxmRecy = null;
        target.xxmZbtj = null;
        target.xxmNext = null;
        target.tvFragmentText = null;
        target.layoutNone = null;
    }
}
