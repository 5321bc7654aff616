/*
 * Binds ten views of DanHao02Activity's layout into its fields and routes clicks on two of them to
 * the activity's addSpecialPageClicked and editViewsClicked methods. The constructor looks up
 * every view and fails if one is missing or of the wrong type. unbind reverses this by clearing
 * the fields and detaching both click listeners, and it may run only once.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class DanHao02Activity_ViewBinding implements Unbinder {
    private DanHao02Activity target;

    /**
     * Kept so unbind can still reach these views and remove their click listeners after the
     * target's fields are cleared.
     */
    private View ivWuliudanhaoView;
    private View btnFabView;

    @UiThread
    public DanHao02Activity_ViewBinding(DanHao02Activity target) {
        // Without an explicit root, views are searched under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DanHao02Activity_ViewBinding(final DanHao02Activity target, View source) {
        this.target = target;

        target.textInputLayoutShijian = Utils.findRequiredViewAsType(source, R.id.text_input_layout_shijian, "field 'textInputLayoutShijian'", TextView.class);
        target.textInputLayoutGongsi = Utils.findRequiredViewAsType(source, R.id.text_input_layout_gongsi, "field 'textInputLayoutGongsi'", TextView.class);
        target.textInputLayoutDanhao = Utils.findRequiredViewAsType(source, R.id.text_input_layout_danhao, "field 'textInputLayoutDanhao'", TextView.class);
        target.textChahuodidian = Utils.findRequiredViewAsType(source, R.id.text_chahuodidian, "field 'textChahuodidian'", EditText.class);
        target.textBaoguoneirong = Utils.findRequiredViewAsType(source, R.id.text_baoguoneirong, "field 'textBaoguoneirong'", EditText.class);
        target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout, "field 'textInputLayout'", LinearLayout.class);
        target.buttonTijiao = Utils.findRequiredViewAsType(source, R.id.button_tijiao, "field 'buttonTijiao'", Button.class);
        target.layoutMarketFeedback = Utils.findRequiredViewAsType(source, R.id.layout_market_feedback, "field 'layoutMarketFeedback'", LinearLayout.class);
        View view;
        // findRequiredView returns a plain View, so the same object can be cast into the field and
        // also given a listener. The description names the field and method for the error raised
        // when the id is missing.
        view = Utils.findRequiredView(source, R.id.iv_wuliudanhao, "field 'ivWuliudanhao' and method 'addSpecialPageClicked'");
        target.ivWuliudanhao = Utils.castView(view, R.id.iv_wuliudanhao, "field 'ivWuliudanhao'", ImageView.class);
        ivWuliudanhaoView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread runs the
        // re-enable it posts, so a quick double tap calls addSpecialPageClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.addSpecialPageClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_fab, "field 'btnFab' and method 'editViewsClicked'");
        target.btnFab = Utils.castView(view, R.id.btn_fab, "field 'btnFab'", Button.class);
        btnFabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.editViewsClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DanHao02Activity target = this.target;
        // Guards against a second unbind, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textInputLayoutShijian = null;
        target.textInputLayoutGongsi = null;
        target.textInputLayoutDanhao = null;
        target.textChahuodidian = null;
        target.textBaoguoneirong = null;
        target.textInputLayout = null;
        target.buttonTijiao = null;
        target.layoutMarketFeedback = null;
        target.ivWuliudanhao = null;
        target.btnFab = null;

        // Both listeners capture target, so they are detached here so that the views no longer
        // keep the activity reachable.
        ivWuliudanhaoView.setOnClickListener(null);
        ivWuliudanhaoView = null;
        btnFabView.setOnClickListener(null);
        btnFabView = null;
    }
}
