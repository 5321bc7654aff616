/*
 * Connects SmokeListActivity to its layout: it fills the bound view fields and attaches click
 * listeners to the back, clear and scan controls, and each listener forwards to the activity's
 * onClick. The three clicked views are kept here so unbind can remove their listeners after
 * nulling the fields. The scan control has no field on the activity and is held only through
 * scanView.
 */
package com.obvovel.querysmoke;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SmokeListActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; it becomes null after unbind, and a second unbind checks for that.
     */
    private SmokeListActivity target;

    private View fanhuiView;
    private View shanchuView;
    private View scanView;

    @UiThread
    public SmokeListActivity_ViewBinding(SmokeListActivity target) {
        // Searches the whole window, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SmokeListActivity_ViewBinding(final SmokeListActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field when the id is missing or the
        // view is of another type.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.textView_num = Utils.findRequiredViewAsType(source, R.id.textView_num, "field 'textView_num'", TextView.class);
        target.textView_flag = Utils.findRequiredViewAsType(source, R.id.textView_flag, "field 'textView_flag'", TextView.class);
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
        View view;
        // Each clickable view is found once as a plain View and kept for unbind, then cast for its
        // field; the description names both the field and the method for error messages.
        view = Utils.findRequiredView(source, R.id.iv_fanhui, "field 'iv_fanhui' and method 'onClick'");
        target.iv_fanhui = Utils.castView(view, R.id.iv_fanhui, "field 'iv_fanhui'", ImageView.class);
        fanhuiView = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // pending, so a quick double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.textView_page = Utils.findRequiredViewAsType(source, R.id.textView_page, "field 'textView_page'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_shanchu, "field 'iv_shanchu' and method 'onClick'");
        target.iv_shanchu = Utils.castView(view, R.id.iv_shanchu, "field 'iv_shanchu'", ImageView.class);
        shanchuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // img_scan is looked up only for its click, so the error text names just the method.
        view = Utils.findRequiredView(source, R.id.img_scan, "method 'onClick'");
        scanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SmokeListActivity target = this.target;
        // Clearing target first makes a repeated unbind throw instead of acting on a released
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.textView_num = null;
        target.textView_flag = null;
        target.rv_list = null;
        target.iv_fanhui = null;
        target.et_search = null;
        target.textView_page = null;
        target.iv_shanchu = null;

        // The listeners are removed through the held references, because the activity's fields
        // have just been nulled and scanView never had a field.
        fanhuiView.setOnClickListener(null);
        fanhuiView = null;
        shanchuView.setOnClickListener(null);
        shanchuView = null;
        scanView.setOnClickListener(null);
        scanView = null;
    }
}
