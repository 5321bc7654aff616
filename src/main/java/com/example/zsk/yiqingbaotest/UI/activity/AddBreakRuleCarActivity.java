/*
 * Gives the AddRecordActivity form five labels; each label is also the result key for its value.
 */
package com.example.zsk.yiqingbaotest.UI.activity;

/**
 * 添加违章记录
 */
public class AddBreakRuleCarActivity extends AddRecordActivity {

    @Override
    String[] labels() {
        return new String[]{"当事人", "违章内容", "处理人", "时间", "手机号"};
    }
}
