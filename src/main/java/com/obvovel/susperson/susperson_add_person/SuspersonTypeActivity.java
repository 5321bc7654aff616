/*
 * Lists the suspect categories from a string array and returns the tapped one to the caller. Each
 * entry's id is its array index as a string, which the caller gets back under idKey together with
 * the name under "type". An incoming "typeIndex" extra marks the current choice.
 */
package com.obvovel.susperson.susperson_add_person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvitor.yiqingbao.activity.R;
import com.obvovel.suscar.adapter.SuspiciousCarTypeAdapter;
import com.util.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择可疑人员类别：传入的 "typeIndex" 标为已选，选中后返回 "typeIndex" 和 "type"。
 */
public class SuspersonTypeActivity extends BaseActivity {
    /**
     * Both fields are protected and read in initView, so a subclass can supply another array or
     * another result key.
     */
    protected int types = R.array.susperson_types;
    protected String idKey = "typeIndex";
    private List<Map<String, String>> list = new ArrayList<>();

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_type_select;
    }

    @Override
    protected void initView() {
        toolBarName = "选择类别";
        toolBarLeftState = "V";
        String[] names = getResources().getStringArray(types);
        // Ids are built from the loop index, so they follow the order of the array resource.
        for (int i = 0; i < names.length; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("id", i + "");
            map.put("name", names[i]);
            list.add(map);
        }
        SuspiciousCarTypeAdapter adapter = new SuspiciousCarTypeAdapter(R.layout.item_type_select, list);
        String selected = getIntent().getStringExtra("typeIndex");
        // A missing extra becomes the empty string, which equals none of the numeric ids.
        adapter.setClickPosition(selected == null ? "" : selected);
        RecyclerView rvType = (RecyclerView) findViewById(R.id.rv_type);
        rvType.setLayoutManager(new LinearLayoutManager(this));
        rvType.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // For example, tapping the third entry returns id "2" with that entry's name.
                intent.putExtra(idKey, list.get(position).get("id"));
                intent.putExtra("type", list.get(position).get("name"));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }
}
