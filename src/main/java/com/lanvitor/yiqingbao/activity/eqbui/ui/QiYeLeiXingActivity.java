/*
 * Lets the user pick an enterprise type from a fixed list of ten labels shown in a non-scrolling
 * RecyclerView. Each pick is saved at once to the "eqb" preferences as the label under
 * "qiyeleixing" and its matching code under "qiyeleixing1". The next button returns the label,
 * plus any typed extra text, as the "back" result extra.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.zsk.myapplication.adapter.HandleConditionAdapter;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class QiYeLeiXingActivity extends AppCompatActivity {

    private HandleConditionAdapter adapterNo;
    private RecyclerView recyclerView;
    private List<String> list = new ArrayList<>();
    /**
     * bian1 and bian are parallel arrays: the code at index i belongs to the label at index i, so
     * both must keep the same length and order.
     */
    private String[] bian1 = {"1403", "1407", "1409", "1401", "1402", "1404", "1406", "1405", "1408", "0"};
    private String[] bian = {"个体", "有限责任公司", "股份有限公司", "国有", "集体", "合伙", "个体独资", "股份制（合作）", "外商投资", "其他"};
    private Button bt_next;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private EditText text_yuanyin;
    private String remark = "";
    private String remark1 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_layout2);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.rv_condition_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                // Scrolling is disabled so the whole list is laid out inside the page.
                return false;  //禁止竖直方向滚动
            }
        });
        adapterNo = new HandleConditionAdapter(list, "");
        // Row 0 stays highlighted when the saved label matches none of the ten labels; remark1
        // then stays empty.
        adapterNo.setClickPosition(0);
        for (int i = 0; i < bian.length; i++) {
            list.add(bian[i]);
            // A saved label that matches entry i highlights row i and restores that row's code,
            // e.g. a saved "合伙" gives position 5 and code "1406".
            if (sharedPreferences.getString("qiyeleixing", "").equals(bian[i])) {
                adapterNo.setClickPosition(i);
                remark1 = bian1[i];
            }
        }
        remark = sharedPreferences.getString("qiyeleixing", "");
        // Writes the saved label back unchanged, together with the code derived from it, so both
        // keys agree before any click.
        editor.putString("qiyeleixing", remark);
        editor.putString("qiyeleixing1", remark1);
        editor.commit();
        text_yuanyin = (EditText) findViewById(R.id.text_yuanyin);
        text_yuanyin.setVisibility(View.GONE);
        recyclerView.setAdapter(adapterNo);
        adapterNo.setOnCLickListener(new HandleConditionAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                adapterNo.setIsUpdate(false);
                // The selection and its code are saved on every click, not only when the next
                // button is pressed.
                adapterNo.setClickPosition(position);
                adapterNo.notifyDataSetChanged();
                remark = list.get(position).toString().trim();
                remark1 = bian1[position];
                editor.putString("qiyeleixing", remark);
                editor.putString("qiyeleixing1", remark1);
                editor.commit();

                if ("其他".equals(remark)) {
                    // The extra-text field is shown only after picking the "其他" row. Nothing here
                    // hides it again if another row is chosen later.
                    text_yuanyin.setVisibility(View.VISIBLE);
                }
                MLog.i("remark", list.get(position));
            }
        });
        bt_next = (Button) findViewById(R.id.bt_next);

        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.i("remark", remark);
                Intent intent = new Intent();

                // Non-empty extra text is appended after a hyphen, e.g. "其他" with "abc" returns
                // "其他-abc"; otherwise only the label is returned.
                if (!"".equals(text_yuanyin.getText().toString().trim())) {
                    intent.putExtra("back", remark + "-" + text_yuanyin.getText().toString().trim());
                } else {
                    intent.putExtra("back", remark);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
