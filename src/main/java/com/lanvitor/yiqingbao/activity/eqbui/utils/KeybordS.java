/*
 * Hides the soft keyboard for the window that holds the given EditText, using the system
 * InputMethodManager with no hide flags.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class KeybordS {

    public static void closeKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
