/*
 * A LinearLayout that wraps a single EditText and tells a listener when the text reaches exactly
 * seven characters or becomes empty. The EditText is exposed through getEditText, and each text
 * change is checked in afterTextChanged.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 车牌号输入框：输满 7 位时回调 inputComplete，清空时回调 invalidContent
 */
public class VerifyCodeView extends LinearLayout {
    /**
     * The callback length only; input is not limited to it.
     */
    private static final int LENGTH = 7;
    private final EditText editText;
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, edits are ignored.
                if (inputCompleteListener == null) {
                    return;
                }
                // Only these two lengths call back: lengths 1 to 6 and anything above 7 call
                // neither, and seven is reported again each time the text comes back to it.
                if (s.length() == LENGTH) {
                    inputCompleteListener.inputComplete();
                } else if (s.length() == 0) {
                    inputCompleteListener.invalidContent();
                }
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * May be set after typing has begun; earlier edits are not reported again.
     */
    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }
}
