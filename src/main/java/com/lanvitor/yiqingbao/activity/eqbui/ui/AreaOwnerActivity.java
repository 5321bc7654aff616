/*
 * Lets the user pick one of three fixed options and records the pick under "chagndiquanshu" in the
 * "eqb" preferences. A pick then opens EffectiveDateActivity with request code 1, passing along
 * this screen's "flag" extra. When that screen returns RESULT_OK, this one also finishes with
 * RESULT_OK and its own launch intent, so the result passes up the chain. The next button returns
 * RESULT_OK directly. The home arrow just finishes with no result set.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.example.zsk.myapplication.adapter.HandleConditionAdapter;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;

import java.util.ArrayList;
import java.util.List;

public class AreaOwnerActivity extends AppCompatActivity {
    private Button bt_next;
    private RecyclerView recyclerView;
    private HandleConditionAdapter adapterNo;
    private List<String> list = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String[] bian = new String[]{"自有", "租赁", "无偿使用"};
    private String remark = "";
    /**
     * Equals the request code used when starting EffectiveDateActivity, which is how
     * handleResultMethod recognises that reply.
     */
    public final int SELECT_AREA_OWNER = 1;
    public final int SELECT_EFFECT_DATE = 2;
    private String flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_owner);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The caller must supply a "flag" string extra; it is kept only to forward to the next
        // screen.
        flag = getIntent().getStringExtra("flag").toString().trim();
        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // initView must run first so recyclerView exists and list is fresh, and initData must
        // build adapterNo before initListener attaches to it.
        initView();
        initData();
        initListener();
    }


    private void initListener() {
        adapterNo.setOnCLickListener(new HandleConditionAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                // Moves the highlight to the tapped row before leaving, so the choice shows if the
                // user comes back.
                adapterNo.setIsUpdate(false);
                adapterNo.setClickPosition(position);
                adapterNo.notifyDataSetChanged();

                remark = list.get(position).toString().trim();
                editor.putString("chagndiquanshu", remark);
                // commit writes synchronously, so the value is saved before the next screen
                // starts.
                editor.commit();
                Intent intent1 = new Intent(AreaOwnerActivity.this, EffectiveDateActivity.class);
                intent1.putExtra("flag", flag);
                startActivityForResult(intent1, 1);
            }
        });

        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    //数据回传
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are acted on; a cancelled or other result leaves this screen open
        // for another pick.
        switch (resultCode) {
            case RESULT_OK:
                handleResultMethod(requestCode, data);
                break;
            case RESULT_CANCELED:
                break;
            default:
                break;
        }
    }

    private void handleResultMethod(int requestCode, Intent data) {
        switch (requestCode) {
            case SELECT_AREA_OWNER:
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            default:
                break;
        }
    }

    private void initData() {
        // The stored choice, empty on first use, is handed to the adapter along with the options.
        String l_value = sharedPreferences.getString("chagndiquanshu", "");

        for (int i = 0; i < bian.length; i++) {
            list.add(bian[i]);
        }
        adapterNo = new HandleConditionAdapter(list, l_value);
        recyclerView.setAdapter(adapterNo);
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_condition_recycler);
        bt_next = (Button) findViewById(R.id.bt_next);
        //添加布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置itemdecoration
        recyclerView.addItemDecoration(new MyDecoration(this, 1, Color.parseColor("#eeeeee"), 1));
        list = new ArrayList<>();
        recyclerView.setLayoutManager(manager);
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
