/*
 * Connects SmokeDetailsActivity's view fields to the views in its layout and disconnects them
 * again. The one-argument constructor searches the window's decor view; the two-argument one
 * searches any root it is given, looking up each id and casting the view to the field's type.
 * unbind clears the target reference first and then nulls every field, so a second call fails
 * rather than silently doing nothing.
 */
package com.obvovel.querysmoke;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class SmokeDetailsActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; it becomes null after unbind, and that null is what
     * marks the binding as cleared.
     */
    private SmokeDetailsActivity target;

    @UiThread
    public SmokeDetailsActivity_ViewBinding(SmokeDetailsActivity target) {
        // Uses the whole window as the search root, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SmokeDetailsActivity_ViewBinding(SmokeDetailsActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException when the id is missing from source or the view
        // is not of the requested class; the description string names the field in that message.
        target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
        target.text_bar = Utils.findRequiredViewAsType(source, R.id.text_bar, "field 'text_bar'", TextView.class);
        target.text_boxcode = Utils.findRequiredViewAsType(source, R.id.text_boxcode, "field 'text_boxcode'", TextView.class);
        target.text_facturer = Utils.findRequiredViewAsType(source, R.id.text_facturer, "field 'text_facturer'", TextView.class);
        target.text_color = Utils.findRequiredViewAsType(source, R.id.text_color, "field 'text_color'", TextView.class);
        target.text_producttpe = Utils.findRequiredViewAsType(source, R.id.text_producttpe, "field 'text_producttpe'", TextView.class);
        target.text_mode = Utils.findRequiredViewAsType(source, R.id.text_mode, "field 'text_mode'", TextView.class);
        target.text_category = Utils.findRequiredViewAsType(source, R.id.text_category, "field 'text_category'", TextView.class);
        target.text_retail = Utils.findRequiredViewAsType(source, R.id.text_retail, "field 'text_retail'", TextView.class);
        target.text_wholesale = Utils.findRequiredViewAsType(source, R.id.text_wholesale, "field 'text_wholesale'", TextView.class);
        target.text_smokeCode = Utils.findRequiredViewAsType(source, R.id.text_smokeCode, "field 'text_smokeCode'", TextView.class);
        target.text_chanqu = Utils.findRequiredViewAsType(source, R.id.text_chanqu, "field 'text_chanqu'", TextView.class);
        target.text_chang = Utils.findRequiredViewAsType(source, R.id.text_chang, "field 'text_chang'", TextView.class);
        target.text_chandi = Utils.findRequiredViewAsType(source, R.id.text_chandi, "field 'text_chandi'", TextView.class);
        target.text_chanchang = Utils.findRequiredViewAsType(source, R.id.text_chanchang, "field 'text_chanchang'", TextView.class);
        target.text_unit = Utils.findRequiredViewAsType(source, R.id.text_unit, "field 'text_unit'", TextView.class);
        // The loading container must be bound before initView runs, because initView wraps it in a
        // Gloading holder.
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmokeDetailsActivity target = this.target;
        // Clearing target before touching any fields makes a repeated unbind throw instead of
        // acting again on a released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.text_name = null;
        target.text_bar = null;
        target.text_boxcode = null;
        target.text_facturer = null;
        target.text_color = null;
        target.text_producttpe = null;
        target.text_mode = null;
        target.text_category = null;
        target.text_retail = null;
        target.text_wholesale = null;
        target.text_smokeCode = null;
        target.text_chanqu = null;
        target.text_chang = null;
        target.text_chandi = null;
        target.text_chanchang = null;
        target.text_unit = null;
        target.loading = null;
    }
}
