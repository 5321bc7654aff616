/*
 * Shows a screen that only inflates the activity_xianchang layout, with no other setup or behavior
 * in its own code.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanvitor.yiqingbao.activity.R;

public class XianchangActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xianchang);
    }
}
