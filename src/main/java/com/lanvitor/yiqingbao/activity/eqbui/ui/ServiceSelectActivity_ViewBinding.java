/*
 * Connects the annotated view fields of ServiceSelectActivity to views in its layout and later
 * releases them. The constructors look up each view by id, and unbind sets those fields back to
 * null; unbind may run only once per binding.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class ServiceSelectActivity_ViewBinding implements Unbinder {
    private ServiceSelectActivity target;

    @UiThread
    public ServiceSelectActivity_ViewBinding(ServiceSelectActivity target) {
        // With no explicit root, views are searched from the window's decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ServiceSelectActivity_ViewBinding(ServiceSelectActivity target, View source) {
        this.target = target;

        // Each lookup is required: if an id is missing or its view has another class,
        // findRequiredViewAsType throws, naming the quoted field.
        target.cbSign = Utils.findRequiredViewAsType(source, R.id.cb_sign, "field 'cbSign'", CheckBox.class);
        target.llSign = Utils.findRequiredViewAsType(source, R.id.ll_sign, "field 'llSign'", LinearLayout.class);
        target.cbDoc = Utils.findRequiredViewAsType(source, R.id.cb_doc, "field 'cbDoc'", CheckBox.class);
        target.llDoc = Utils.findRequiredViewAsType(source, R.id.ll_doc, "field 'llDoc'", LinearLayout.class);
        target.cbCheck = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cbCheck'", CheckBox.class);
        target.llCheck = Utils.findRequiredViewAsType(source, R.id.ll_check, "field 'llCheck'", LinearLayout.class);
        target.layoutCheck = Utils.findRequiredViewAsType(source, R.id.layout_check, "field 'layoutCheck'", LinearLayout.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiceSelectActivity target = this.target;
        // Clearing target before the fields makes a second unbind throw rather than run again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbSign = null;
        target.llSign = null;
        target.cbDoc = null;
        target.llDoc = null;
        target.cbCheck = null;
        target.llCheck = null;
        target.layoutCheck = null;
        target.btnNext = null;
    }
}
