package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.os.Bundle;

/**
 * 添加或修改一条32位喷码，同 Xxm2AddActivity，另外提交上联码（upward）和下联码（down）
 */
public class XxmAddActivity extends Xxm2AddActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("upward") != null) upward = getIntent().getStringExtra("upward");
        if (getIntent().getStringExtra("down") != null) down = getIntent().getStringExtra("down");
    }
}
