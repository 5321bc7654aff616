/*
 * Gives the AddRecordActivity form two labels; each label is also its value's result key.
 */
package com.example.zsk.yiqingbaotest.UI.activity;

/**
 * 添加其他联系方式
 */
public class AddotherContactType extends AddRecordActivity {

    @Override
    String[] labels() {
        return new String[]{"联系方式类型", "号码"};
    }
}
