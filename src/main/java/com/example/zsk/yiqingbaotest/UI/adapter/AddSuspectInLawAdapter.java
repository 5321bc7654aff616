/*
 * Lists case suspects as two-line rows: name and sex on the first line, ID card number and police
 * address on the second, joined by two spaces.
 */
package com.example.zsk.yiqingbaotest.UI.adapter;

import android.content.Context;

import com.example.zsk.yiqingbaotest.UI.moudle.SuspectInfoInLaw;

import java.util.List;

/**
 * 案件嫌疑人列表：姓名、性别，身份证号与派出所
 */
public class AddSuspectInLawAdapter extends TextRowAdapter<SuspectInfoInLaw> {

    public AddSuspectInLawAdapter(Context context, List<SuspectInfoInLaw> list) {
        super(context, list);
    }

    @Override
    String title(SuspectInfoInLaw item) {
        // String concatenation prints a null field as the word null.
        return item.getSuspectName() + "  " + item.getSuspectSex();
    }

    @Override
    String detail(SuspectInfoInLaw item) {
        return item.getSuspectIDcard() + "  " + item.getPoliceAddress();
    }
}
