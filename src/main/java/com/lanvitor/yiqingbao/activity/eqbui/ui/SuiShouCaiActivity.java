/*
 * Builds an eight-entry menu grid, each entry a map with "id", "name", "shuzi" and "img" keys, and
 * hands the list to MyGrid02Adapter for display. The activity is its own item-click listener: a
 * tap looks up the map at the tapped position and compares its "id" string against fixed values to
 * start another screen or show a short toast. The list is filled once in onCreate and never
 * changed afterwards, so grid positions and ids stay aligned.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.example.zsk.yiqingbaotest.UI.activity.CarMessageActivity;
import com.example.zsk.yiqingbaotest.UI.activity.LawCaseMessageActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyGrid02Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MyGridView;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.ContinueDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//随手采
public class SuiShouCaiActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Backing list shared with the adapter; index i holds the entry whose id is the string form of
     * i.
     */
    private List<HashMap<String, Object>> neiRongDate2 = new ArrayList<HashMap<String, Object>>();
    private MyGrid02Adapter myGrid01Adapter;
    private MyGridView view2;
    /**
     * Holds the most recently tapped entry and is only read inside onItemClick.
     */
    private HashMap<String, Object> clientInfoItemMap2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sui_shou_cai);

        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        view2 = findViewById(R.id.gridview02);
        // Registered before the adapter is set, but clicks can only arrive once the adapter has
        // filled the grid.
        view2.setOnItemClickListener(this);
        // Exactly eight maps are made, for i from 0 to 7; each if-block fills the map whose id
        // string equals i, and every entry starts with "shuzi" set to "0".
        for (int i = 0; i < 8; i++) {
            HashMap<String, Object> itemMap2 = new HashMap<String, Object>();
            if (i == 0) {
                itemMap2.put("id", "0");
                itemMap2.put("name", "可疑单号");
                itemMap2.put("shuzi", "0");
                itemMap2.put("img", R.drawable.keyiku);
            }
            if (1 == i) {
                itemMap2.put("id", "1");
                itemMap2.put("name", "可疑包裹");
                itemMap2.put("shuzi", "0");
                itemMap2.put("img", R.drawable.keyibaoguo);
            }
            if (2 == i) {
                itemMap2.put("id", "2");
                itemMap2.put("name", "可疑人员");
                itemMap2.put("shuzi", "0");
                itemMap2.put("img", R.drawable.keyirenyuan);
            }
            if (3 == i) {
                itemMap2.put("id", "3");
                itemMap2.put("name", "可疑车辆");
                itemMap2.put("shuzi", "0");
                itemMap2.put("img", R.drawable.keyicar);
            }
            if (4 == i) {
                itemMap2.put("id", "4");
                itemMap2.put("name", "案件信息");
                itemMap2.put("shuzi", "0");
                itemMap2.put("img", R.drawable.nv);
            }
            if (5 == i) {
                itemMap2.put("id", "5");
                itemMap2.put("name", "先行登记");
                itemMap2.put("shuzi", "0");
                itemMap2.put("img", R.drawable.t1);
            }

            if (6 == i) {
                itemMap2.put("id", "6");
                itemMap2.put("name", "勘验笔录");
                itemMap2.put("shuzi", "0");
                itemMap2.put("img", R.drawable.qb);
            }
            if (7 == i) {
                itemMap2.put("id", "7");
                itemMap2.put("name", "可疑人员");
                itemMap2.put("shuzi", "0");
                itemMap2.put("img", R.drawable.n4);
            }
            if (8 == i) {
                itemMap2.put("id", "8");
                itemMap2.put("name", "证件延续");
                itemMap2.put("shuzi", "0");
                itemMap2.put("img", R.drawable.n4);
            }
            neiRongDate2.add(itemMap2);
        }
        // Logs the whole list once it is built.
        MLog.i("neiRongDate2", neiRongDate2.toString());

        // The adapter receives this same list object, so the position passed to onItemClick
        // indexes it directly.
        myGrid01Adapter = new MyGrid02Adapter(this, neiRongDate2);
        view2.setAdapter(myGrid01Adapter);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Ignores clicks from any other AdapterView; this listener is only registered on
        // gridview02.
        if (adapterView.getId() == R.id.gridview02) {
            // For example, tapping the sixth cell gives i = 5, the map with id "5", which opens
            // XianChangDanJuActivity.
            this.clientInfoItemMap2 = this.neiRongDate2.get(i);
            // The id is stored as a String, so toString().trim() yields it unchanged and equals
            // compares strings; the checks are separate ifs, but ids are distinct, so at most one
            // block runs per tap.
            if ("0".equals(clientInfoItemMap2.get("id").toString().trim())) {
                Intent intent = new Intent(this, AddKeYiDanHaoActivity.class);
                startActivity(intent);
            }

            if ("1".equals(clientInfoItemMap2.get("id").toString().trim())) {
                Intent intent = new Intent(this, AddMDGLActivity.class);
                // AddMDGLActivity is started with an empty "rawResult" extra rather than none.
                intent.putExtra("rawResult", "");
                startActivity(intent);
            }

            if ("2".equals(clientInfoItemMap2.get("id").toString().trim())) {
                // Id "2" only shows a toast and starts no screen.
                Toast.makeText(this, " 暂不开放 ", Toast.LENGTH_SHORT).show();
            }
            if ("3".equals(clientInfoItemMap2.get("id").toString().trim())) {
                Toast.makeText(this, " 暂不开放 ", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, CarMessageActivity.class);
                startActivity(intent);
            }
            if ("4".equals(clientInfoItemMap2.get("id").toString().trim())) {
                Toast.makeText(this, " 暂不开放 ", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, LawCaseMessageActivity.class);
                startActivity(intent);
            }

            if ("5".equals(clientInfoItemMap2.get("id").toString().trim())) {
                Intent intent = new Intent(this, XianChangDanJuActivity.class);
                startActivity(intent);
            }
             if ("6".equals(clientInfoItemMap2.get("id").toString().trim())) {
                Intent intent = new Intent(this, KanYanDanActivity.class);
                startActivity(intent);
            }

            if ("7".equals(clientInfoItemMap2.get("id").toString().trim())) {
                Toast.makeText(this, " 暂不开放 ", Toast.LENGTH_SHORT).show();

            }
            //证件延续
            if ("8".equals(clientInfoItemMap2.get("id").toString().trim())) {
                Intent intent = new Intent(this,ContinueDetailActivity.class);
                startActivity(intent);

            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow closes this screen.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
