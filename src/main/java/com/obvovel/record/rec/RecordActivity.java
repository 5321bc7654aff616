/*
 * Lists records by running CodeQueryActivity with the "record_list" action and its own title, and
 * opens RecordDetailsActivity in "edit" state for a tapped row.
 */
package com.obvovel.record.rec;

import android.content.Intent;
import android.os.Bundle;

import com.obvovel.querycode.CodeQueryActivity;
import com.obvovel.record.recodetail.RecordDetailsActivity;

import org.json.JSONObject;

/**
 * 勘验笔录：按关键字列出勘验笔录，点开查看、修改详情。
 */
public class RecordActivity extends CodeQueryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so both are in place when the parent's onCreate runs.
        action = "record_list";
        title = "勘验笔录";
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRowClick(JSONObject row) {
        Intent intent = new Intent(this, RecordDetailsActivity.class);
        // Opens the details by "id", while the add and import screens open them by "impId".
        intent.putExtra("id", row.optString("id"));
        intent.putExtra("state", "edit");
        startActivity(intent);
    }
}
