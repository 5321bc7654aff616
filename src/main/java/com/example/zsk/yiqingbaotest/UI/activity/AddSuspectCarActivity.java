package com.example.zsk.yiqingbaotest.UI.activity;

/**
 * 添加涉案车辆：车辆信息的各页
 */
public class AddSuspectCarActivity extends CarMessageActivity {
}
