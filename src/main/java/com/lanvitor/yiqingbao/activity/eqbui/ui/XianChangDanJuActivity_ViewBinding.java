/*
 * Binds XianChangDanJuActivity's btnFab view and routes its clicks to editViewsClicked. The click
 * listener filters rapid repeat clicks. unbind clears the field, removes the listener and drops
 * the stored view; it may run only once.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class XianChangDanJuActivity_ViewBinding implements Unbinder {
    private XianChangDanJuActivity target;

    /**
     * Kept so that unbind can detach the click listener, even though the activity's own field is
     * nulled.
     */
    private View btnFabView;

    @UiThread
    public XianChangDanJuActivity_ViewBinding(XianChangDanJuActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XianChangDanJuActivity_ViewBinding(final XianChangDanJuActivity target, View source) {
        this.target = target;

        View view;
        // The view is looked up as required and then cast to RelativeLayout; the message names
        // both the field and the method, so a failure points to either binding.
        target.btnFab = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_fab, "field 'btnFab' and method 'editViewsClicked'"), R.id.btn_fab, "field 'btnFab'", RelativeLayout.class);
        btnFabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.editViewsClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        XianChangDanJuActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btnFab = null;

        // Removing the listener stops later clicks from calling into the released activity.
        btnFabView.setOnClickListener(null);
        btnFabView = null;
    }
}
