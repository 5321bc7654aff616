/*
 * Connects the activity's annotated fields to views found under a root view, and sends clicks from
 * the pad, clear, commit and skip views to onClickListener. unbind reverses this by nulling the
 * fields and detaching the listeners.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.zsk.myapplication.view.SignView;
import com.lanvitor.yiqingbao.activity.R;

public class WriteTaskWuLiuActivity_ViewBinding implements Unbinder {
    private WriteTaskWuLiuActivity target;

    /**
     * These keep the four clickable views so unbind can remove their listeners after the
     * activity's fields are nulled.
     */
    private View view2131298188;
    private View view2131298915;
    private View view2131298921;
    private View view2131299235;

    @UiThread
    public WriteTaskWuLiuActivity_ViewBinding(WriteTaskWuLiuActivity target) {
        // With no root view given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WriteTaskWuLiuActivity_ViewBinding(final WriteTaskWuLiuActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.signView, "field 'signView' and method 'onClickListener'");
        target.signView = Utils.castView(view, R.id.signView, "field 'signView'", SignView.class);
        view2131298188 = view;
        // DebouncingOnClickListener drops repeat clicks that arrive almost at once, so one tap
        // cannot run commit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onClickListener'");
        target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
        view2131298915 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClickListener'");
        target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
        view2131298921 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_skip, "field 'skipTv' and method 'onClickListener'");
        target.skipTv = Utils.castView(view, R.id.tv_skip, "field 'skipTv'", TextView.class);
        view2131299235 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickListener(v);
            }
        });
        // These two views have no click handler, so they are only looked up and cast, with no
        // saved reference.
        target.viewTv = Utils.findRequiredViewAsType(source, R.id.tv_view, "field 'viewTv'", TextView.class);
        target.writeTV = Utils.findRequiredViewAsType(source, R.id.tv_handle_write, "field 'writeTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WriteTaskWuLiuActivity target = this.target;
        // A second unbind call throws, because target was already cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.signView = null;
        target.tvClear = null;
        target.tvCommit = null;
        target.skipTv = null;
        target.viewTv = null;
        target.writeTV = null;

        // Clearing the listeners stops the views from holding the activity through the anonymous
        // click handlers.
        view2131298188.setOnClickListener(null);
        view2131298188 = null;
        view2131298915.setOnClickListener(null);
        view2131298915 = null;
        view2131298921.setOnClickListener(null);
        view2131298921 = null;
        view2131299235.setOnClickListener(null);
        view2131299235 = null;
    }
}
