/*
 * Reuses the keyword search screen with action region_list and its own title, both set before
 * super.onCreate reads them.
 */
package com.obvovel.queryregion;

import android.os.Bundle;

import com.obvovel.querycode.CodeQueryActivity;

/**
 * 来源查询：按关键字查询卷烟的来源地。
 */
public class RegionListActivity extends CodeQueryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        action = "region_list";
        title = "来源查询";
        super.onCreate(savedInstanceState);
    }
}
