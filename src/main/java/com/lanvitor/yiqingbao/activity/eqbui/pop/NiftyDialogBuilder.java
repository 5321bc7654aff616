/*
 * Dialog whose layout is built in code as a vertical column of a title, a message and a row of two
 * equal-width buttons. Each with... and set... method changes one part and returns the dialog, so
 * calls can be chained. show() opens the dialog and then plays the chosen Effectstype on the whole
 * column.
 */
package com.lanvitor.yiqingbao.activity.eqbui.pop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带图标、标题、内容和两个按钮的对话框，显示时播放 Effectstype 动画
 */
public class NiftyDialogBuilder extends Dialog {
    private final LinearLayout mLinearLayoutView;
    private final TextView mTitle;
    private final TextView mMessage;
    private final Button mButton1;
    private final Button mButton2;
    private Effectstype type;
    /**
     * -1 means no duration was set, and show() then uses 700 ms; 0 counts as set and is used as
     * given.
     */
    private int mDuration = -1;

    public NiftyDialogBuilder(Context context) {
        super(context);
        mLinearLayoutView = new LinearLayout(context);
        mLinearLayoutView.setOrientation(LinearLayout.VERTICAL);
        // Padding values are raw pixels, not density-scaled.
        mLinearLayoutView.setPadding(32, 32, 32, 32);
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mMessage = new TextView(context);
        mMessage.setPadding(0, 24, 0, 24);
        LinearLayout buttons = new LinearLayout(context);
        mButton1 = new Button(context);
        mButton2 = new Button(context);
        // Width 0 with weight 1 on both buttons splits the row evenly; when one button stays GONE
        // it is skipped and the other takes the full width.
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(mButton1, weight);
        buttons.addView(mButton2, weight);
        // Buttons stay hidden until a text is given through withButton1Text or withButton2Text.
        mButton1.setVisibility(View.GONE);
        mButton2.setVisibility(View.GONE);
        mLinearLayoutView.addView(mTitle);
        mLinearLayoutView.addView(mMessage);
        mLinearLayoutView.addView(buttons);
        setContentView(mLinearLayoutView);
    }

    public static NiftyDialogBuilder getInstance(Context context) {
        // Returns a new dialog on every call, not a shared one.
        return new NiftyDialogBuilder(context);
    }

    public NiftyDialogBuilder withTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    public NiftyDialogBuilder withMessage(CharSequence msg) {
        mMessage.setText(msg);
        return this;
    }

    public NiftyDialogBuilder withIcon(Drawable drawable) {
        // The icon sits to the left of the title text at its own intrinsic size.
        mTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public NiftyDialogBuilder withDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public NiftyDialogBuilder withEffect(Effectstype type) {
        this.type = type;
        return this;
    }

    public NiftyDialogBuilder withButton1Text(CharSequence text) {
        mButton1.setVisibility(View.VISIBLE);
        mButton1.setText(text);
        return this;
    }

    public NiftyDialogBuilder withButton2Text(CharSequence text) {
        mButton2.setVisibility(View.VISIBLE);
        mButton2.setText(text);
        return this;
    }

    public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
        mButton1.setOnClickListener(click);
        return this;
    }

    public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
        mButton2.setOnClickListener(click);
        return this;
    }

    @Override
    public void show() {
        // The dialog is shown first so the column is attached when the animation starts; without
        // an effect it simply appears.
        super.show();
        if (type != null) {
            type.start(mLinearLayoutView, mDuration < 0 ? 700 : mDuration);
        }
    }
}
