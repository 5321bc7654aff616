/*
 * An EditText that shows a clear button at its right edge while it holds text, and empties itself
 * when that spot is tapped. It watches its own text, so every change, including the clearing,
 * updates the button.
 */
package com.lanvitor.yiqingbao.activity.eqbui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带清除按钮的输入框：有内容时右侧显示清除按钮，点按清空内容。
 */
public class EditTextWithClearButton extends AppCompatEditText implements TextWatcher {
    private final Drawable clearDrawable;

    public EditTextWithClearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables uses the drawable's bounds as they are, so they must be set before
        // it is shown.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(this);
        // Matches the button to any text set from the layout.
        showClear();
    }

    private void showClear() {
        Drawable[] d = getCompoundDrawables();
        // Slot 2 is the right drawable; the other three are kept as they are.
        setCompoundDrawables(d[0], d[1], length() > 0 ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap counts on release inside the button's strip; with width 600, right padding 20
        // and a 48-wide drawable, x must be at least 532.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // This fires afterTextChanged, which removes the button.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        showClear();
    }
}
