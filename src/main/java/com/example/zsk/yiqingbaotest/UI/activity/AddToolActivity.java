/*
 * Gives the AddRecordActivity form four labels; each label is also its value's result key.
 */
package com.example.zsk.yiqingbaotest.UI.activity;

/**
 * 添加交通工具
 */
public class AddToolActivity extends AddRecordActivity {

    @Override
    String[] labels() {
        return new String[]{"车牌号", "类型", "车型", "颜色"};
    }
}
