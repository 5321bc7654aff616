/*
 * Lists relation contacts as two-line rows: name and relation on the first line, number and
 * address on the second, each pair joined by two spaces.
 */
package com.example.zsk.yiqingbaotest.UI.adapter;

import android.content.Context;

import com.example.zsk.yiqingbaotest.UI.moudle.SuspectInfo;

import java.util.List;

/**
 * 嫌疑人关系人列表：姓名、关系，手机与地址
 */
public class AddRelationAdapter extends TextRowAdapter<SuspectInfo> {

    public AddRelationAdapter(Context context, List<SuspectInfo> list) {
        super(context, list);
    }

    @Override
    String title(SuspectInfo item) {
        // String concatenation prints a null field as the word null.
        return item.getSuspectName() + "  " + item.getSuspectRelation();
    }

    @Override
    String detail(SuspectInfo item) {
        return item.getSuspectNumber() + "  " + item.getSuspectAddress();
    }
}
