/*
 * Gives the AddRecordActivity form two labels; each label is also its value's result key.
 */
package com.example.zsk.yiqingbaotest.UI.activity;

/**
 * 添加违法记录
 */
public class AddTransgressActivity extends AddRecordActivity {

    @Override
    String[] labels() {
        return new String[]{"时间", "内容"};
    }
}
