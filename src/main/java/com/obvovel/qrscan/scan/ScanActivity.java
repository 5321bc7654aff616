/*
 * Shows the scanned code passed in the "result" extra and opens either the cigarette list or the
 * code query screen, handing the same code on.
 */
package com.obvovel.qrscan.scan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.obvovel.querycode.CodeQueryActivity;
import com.obvovel.querysmoke.SmokeListActivity;

/**
 * 扫码结果：显示扫到的码，可按卷烟条码或32位码查询。
 */
public class ScanActivity extends AppCompatActivity implements View.OnClickListener {
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        // Null when the extra is missing, and then forwarded as null.
        result = getIntent().getStringExtra("result");
        ((TextView) findViewById(R.id.tv_result)).setText(result);
        findViewById(R.id.btn_smoke).setOnClickListener(this);
        findViewById(R.id.btn_code).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than btn_smoke opens CodeQueryActivity; only the two buttons have this
        // listener.
        Intent intent = new Intent(this, v.getId() == R.id.btn_smoke ? SmokeListActivity.class : CodeQueryActivity.class);
        intent.putExtra("result", result);
        startActivity(intent);
    }
}
