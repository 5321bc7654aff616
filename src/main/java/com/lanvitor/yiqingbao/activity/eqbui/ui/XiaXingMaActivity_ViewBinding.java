/*
 * Binds five views of XiaXingMaActivity's layout to its fields by id and releases them in unbind.
 * Each lookup is required and type-checked, so a missing view or a view of the wrong class fails
 * at once and the error names the field. Passing only the activity binds from its window's decor
 * view.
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

public class XiaXingMaActivity_ViewBinding implements Unbinder {
    private XiaXingMaActivity target;

    @UiThread
    public XiaXingMaActivity_ViewBinding(XiaXingMaActivity target) {
        // Binding from the decor view requires setContentView to have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaXingMaActivity_ViewBinding(XiaXingMaActivity target, View source) {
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
        XiaXingMaActivity target = this.target;
        // Guards against a double unbind; target is nulled before the fields are cleared, so a
        // repeat call always lands here.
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
