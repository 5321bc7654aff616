/*
 * Formats the two intent extras into the xiajia_done string resource and closes itself when the
 * button is tapped.
 */
package com.obvovel.xiajia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

/**
 * 下架完成：无证户（"customer_id"）的下架记录（"shelves_id"）已保存。
 */
public class XiaJiaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiajia);
        ((TextView) findViewById(R.id.tv_result)).setText(getString(R.string.xiajia_done,
                getIntent().getStringExtra("customer_id"), getIntent().getStringExtra("shelves_id")));
        // No result is set before finish, so this screen only closes itself.
        findViewById(R.id.bt_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
