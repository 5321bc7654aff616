/*
 * Extends Xxm2AddActivity with two extra code fields. setContentView swaps in a layout that has
 * them, and onCreate prefills them from extras. judeSpace copies their trimmed text into upward
 * and down before the parent's check runs.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.lanvitor.yiqingbao.activity.R;

/**
 * 添加或修改一条32位喷码，同 Xxm2AddActivity，另外提交上联码（upward）和下联码（down）
 */
public class XxmAddActivity extends Xxm2AddActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An extra that is absent leaves its field as the layout defines it.
        if (getIntent().getStringExtra("upward") != null) ((EditText) findViewById(R.id.et_upward)).setText(getIntent().getStringExtra("upward"));
        if (getIntent().getStringExtra("down") != null) ((EditText) findViewById(R.id.et_down)).setText(getIntent().getStringExtra("down"));
    }

    /** The form of Xxm2AddActivity with the two code fields. */
    @Override
    public void setContentView(int layoutResID) {
        // Ignores the id the parent passes, so the parent's view lookups must find their ids in
        // this layout.
        super.setContentView(R.layout.activity_xxmdetail);
    }

    @Override
    public boolean judeSpace() {
        // Must run before super.judeSpace so the parent checks current values.
        upward = ((EditText) findViewById(R.id.et_upward)).getText().toString().trim();
        down = ((EditText) findViewById(R.id.et_down)).getText().toString().trim();
        return super.judeSpace();
    }
}
