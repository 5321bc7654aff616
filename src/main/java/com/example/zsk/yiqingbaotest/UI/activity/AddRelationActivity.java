/*
 * Gives the AddRecordActivity form four labels; each label is also its value's result key.
 */
package com.example.zsk.yiqingbaotest.UI.activity;

/**
 * 添加关系人
 */
public class AddRelationActivity extends AddRecordActivity {

    @Override
    String[] labels() {
        return new String[]{"姓名", "手机", "关系", "地址"};
    }
}
