/*
 * Search-box voice input that hands the view straight to Voice._openVoice, which writes the
 * recognised text into it.
 */
package com.lanvitor.yiqingbao.activity.eqbui.scan;

import android.content.Context;
import android.widget.TextView;

/**
 * 搜索框的语音输入
 */
public class Voice3 extends Voice {

    public Voice3(Context context) {
        super(context);
    }

    public void _openVoice(TextView textView, int type) {
        _openVoice(textView);
    }
}
