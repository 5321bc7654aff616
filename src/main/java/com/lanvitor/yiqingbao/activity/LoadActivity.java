/*
 * Forwards straight to LoginActivity.
 */
package com.lanvitor.yiqingbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 启动页：打开登录页。会话失效（code 306）时各页面也回到这里重新登录。
 */
public class LoadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing takes this screen off the back stack, so pressing back on login doesn't return
        // here.
        finish();
    }
}
