/*
 * Connects UploadAssistDocActivity's grid and next button to its fields, routes clicks on the
 * button to onViewClicked, and undoes this on unbind. The one-argument constructor searches the
 * window's decor view; lookups throw if a view is missing or has the wrong type.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class UploadAssistDocActivity_ViewBinding implements Unbinder {
    private UploadAssistDocActivity target;

    /**
     * Keeps the button so unbind can remove its click listener.
     */
    private View view2131296475;

    @UiThread
    public UploadAssistDocActivity_ViewBinding(UploadAssistDocActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadAssistDocActivity_ViewBinding(final UploadAssistDocActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
        target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
        view2131296475 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so one tap does not run
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();

            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UploadAssistDocActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.btNext = null;

        view2131296475.setOnClickListener(null);
        view2131296475 = null;
    }
}
