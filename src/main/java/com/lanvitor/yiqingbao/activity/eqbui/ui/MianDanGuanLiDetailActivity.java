/*
 * Shows a detail screen with two lists: a fixed three-row table built from parallel string arrays,
 * and a two-column grid of four images whose URLs are built from AppConfig.BASE_URL. onCreate
 * reads the "rawResult" intent extra, then calls initData before the SheetAdapter is created so
 * the adapter receives a filled list. It then wires the table's click listener and the image grid.
 * No network or database work happens here; all table content comes from the arrays in this class.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dou361.dialogui.DialogUIUtils;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.DividerDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.NormalRecyclerViewAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SheetAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;

import java.util.ArrayList;
import java.util.List;

public class MianDanGuanLiDetailActivity extends AppCompatActivity {

    private RecyclerView rv_sheet;   //第一个卡片的
    private List<entity> list;
    private SheetAdapter sheetAdapter;

    private List<String> listUrl = new ArrayList<>();
    /**
     * These four arrays are parallel: index i of each supplies one column of row i. They must keep
     * the same length, because initData loops over shixian's length and indexes the other three
     * with the same i.
     */
    private String[] shixian = {"1", "2", "3"};
    private String[] baoguo = {"帝豪", "红塔山", "中华"};
    private String[] chahuo = {"10", "8", "8"};
    private String[] shean = {"200", "99", "99"};

    private String imageUrl[] = {
            AppConfig.BASE_URL + "eqb/20170824113537n0yds.jpg",
            AppConfig.BASE_URL + "eqb/20170824113537v1j16.jpg",
            AppConfig.BASE_URL + "eqb/201709141516344q1j0.jpg",
            AppConfig.BASE_URL + "eqb/201709141516597tk8w.jpg"
    };
    private String rawResult="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miandanguanli_detail);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        rawResult = getIntent().getStringExtra("rawResult");

        // initData must run before the adapter is built below; until then list is null and
        // SheetAdapter would receive nothing to show.
        initData();

        rv_sheet = (RecyclerView) findViewById(R.id.line_recycler);
        rv_sheet.setNestedScrollingEnabled(false);
        rv_sheet.setLayoutManager(new LinearLayoutManager(this));
        rv_sheet.addItemDecoration(new DividerDecoration(this, 1));
        sheetAdapter = new SheetAdapter(list);
        rv_sheet.setAdapter(sheetAdapter);

        sheetAdapter.setOnRecyclerViewItemListener(new SheetAdapter.OnRecyclerViewItemListener() {
            // 点击事件
            @Override
            public void onItemClickListener(View view, int position) {
                // The clicked position indexes shixian directly, which lines up with the rows
                // because list was built in the same order; tapping the second row (position 1)
                // shows the toast text ending in "2".
                DialogUIUtils.showToast("点击事件-----" +shixian[position]);
            }
        });

        //图片
        for(int i = 0;i < imageUrl.length; i++){
            listUrl.add(imageUrl[i]);
        }
        RecyclerView rv_sheet1 = (RecyclerView) findViewById(R.id.line_recycler1);
        rv_sheet1.addItemDecoration(new MarginDecoration(this));
        // A grid with two columns places the four image URLs in two rows of two, each cell spaced
        // by MarginDecoration.
        rv_sheet1.setLayoutManager(new GridLayoutManager(this,2));
        rv_sheet1.setAdapter(new NormalRecyclerViewAdapter(this,listUrl));

    }

    private void initData() {
        list = new ArrayList<>();
        for (int i = 0; i <shixian.length ; i++) {
            // Row 0 becomes entity("1", baoguo[0], "10", "200"), row 2 becomes entity("3",
            // baoguo[2], "8", "99").
            list.add(new entity(shixian[i], baoguo[i], chahuo[i],shean[i]));
        }
    }
}
