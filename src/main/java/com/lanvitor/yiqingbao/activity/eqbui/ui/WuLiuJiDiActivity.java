/*
 * Builds a menu grid for the logistics screen and sends each tile tap to another activity.
 * onCreate reads the role of the first stored Login row through the GreenDao session. It uses that
 * role to choose how many tile maps to build, then hands the list to MyGrid02Adapter. Each map
 * holds an "id" string, a label, a "shuzi" value of "0" and a drawable. onItemClick looks up the
 * tapped map by grid position and opens the activity bound to its id, so the list order must match
 * the on-screen order.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyGrid02Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.chart.other.ChartActivity;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WuLiuJiDiActivity  extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Backing list for the grid adapter, filled once in onCreate; onItemClick indexes it by the
     * tapped position, so its order is the on-screen order.
     */
    private List<HashMap<String, Object>> neiRongDate2 = new ArrayList<HashMap<String, Object>>();
    /**
     * Map of the most recently tapped tile; it is assigned and read only inside onItemClick.
     */
    private HashMap<String, Object> clientInfoItemMap2;
    private MyGrid02Adapter myGrid01Adapter;

    private MyGridView view2;
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Role string of the first stored Login row; it stays empty when no row exists, which falls
     * into the ten-tile branch below.
     */
    private String role = "";
    /**
     * Number of tiles to build; onCreate always replaces the starting value before the loop uses
     * it.
     */
    private int qubuan = 7;
    private TextView tv_name;
    private List<Login> zm_userList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sui_shou_cai);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText("物流寄递");
        view2 = (MyGridView) findViewById(R.id.gridview02);
        view2.setOnItemClickListener(this);
        // The Login table read through this shared session is the only source of the role that
        // decides the tile count.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Loads every Login row, but only the first is consulted, so whichever row comes first
        // decides the role.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            role = zm_userList.get(0).getRole();
        }
        // Roles "4" and "5" get eight tiles, which drops the last two built below (ids "9" and
        // "10"); any other role, including the empty default, gets all ten. Example: role "5"
        // gives qubuan 8, so the loop stops after i = 7, the tile with id "11".
        if ("4".equals(role) || "5".equals(role)){
            qubuan=8;
        }else {
            qubuan=10;
        }
        // The loop index is the tile position, but the stored ids are not i + 1: positions 3 to 7
        // carry ids 5, 6, 7, 8 and 11, and positions 8 and 9 carry ids 9 and 10. onItemClick
        // dispatches on the id, not the position.
        for (int i = 0; i < qubuan; i++) {

            // Every tile map gets the same four keys, and "shuzi" is "0" for all of them; qubuan
            // never exceeds 10, so each index has a matching branch.
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            if (i == 0) {
                hashMap.put("id", "1");
                hashMap.put("name", "任务分配");
                hashMap.put("shuzi", 0+"");
                hashMap.put("img", R.drawable.ou);

            }
            if (1==i){
                hashMap.put("id", "2");
                hashMap.put("name", "任务领取");
                hashMap.put("shuzi", 0+"");
                hashMap.put("img", R.drawable.lingqurenwu1);
            }
            if (2==i) {
                hashMap.put("id", "3");
                hashMap.put("name", "任务反馈");
                hashMap.put("shuzi", 0+"");
                hashMap.put("img", R.drawable.jieguofankui1);
            }
            if (3==i) {
                hashMap.put("id", "5");
                hashMap.put("name", "数据分析");
                hashMap.put("shuzi", 0+"");
                hashMap.put("img", R.drawable.ox);
            }
            if (4==i) {
                hashMap.put("id", "6");
                hashMap.put("name", "数据查询");
                hashMap.put("shuzi", 0+"");
                hashMap.put("img", R.drawable.ic_data_search);
            }
            if (5==i) {
                hashMap.put("id", "7");
                hashMap.put("name", "智能提醒");
                hashMap.put("shuzi", 0+"");
                hashMap.put("img", R.drawable.ic_zhinengtixing__);
            }
            if (6==i) {
                hashMap.put("id", "8");
                hashMap.put("name", "今日统计");
                hashMap.put("shuzi", 0+"");
                hashMap.put("img", R.drawable.q5);
            }
            if (7==i) {
                hashMap.put("id", "11");
                hashMap.put("name", "分享单号");
                hashMap.put("shuzi", 0+"");
                hashMap.put("img", R.drawable.sr);
            }
            if (8==i) {
                hashMap.put("id", "9");
                hashMap.put("name", "省信息市场");
                hashMap.put("shuzi", 0+"");
                hashMap.put("img", R.drawable.nv);
            }
            if (9==i) {
                hashMap.put("id", "10");
                hashMap.put("name", "市信息市场");
                hashMap.put("shuzi", 0+"");
                hashMap.put("img", R.drawable.l0);
            }
            // Each pass adds exactly one map, so the list size equals qubuan.
            neiRongDate2.add(hashMap);
        }
        MLog.i("neiRongDate2", neiRongDate2.toString());
        // The adapter gets the same list instance that onItemClick reads, which keeps displayed
        // positions and lookup indexes aligned.
        myGrid01Adapter = new MyGrid02Adapter(WuLiuJiDiActivity.this, neiRongDate2);
        view2.setAdapter(myGrid01Adapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches on the view id, so only taps from gridview02 are handled; other AdapterViews
        // fall through with no action.
        switch (parent.getId()) {
            case R.id.gridview02:
                // position is the index into neiRongDate2, which the adapter shows in list order.
                clientInfoItemMap2 = neiRongDate2.get(position);
                // The id is compared after toString and trim, so it has to be stored as the bare
                // digit string. Ids "1" and "2" open the parcel query screen with the same extras:
                // all three counters "0" and flag "0".
                if ("1".equals(( clientInfoItemMap2.get("id").toString().trim()))) {
                    Intent intent = new Intent(WuLiuJiDiActivity.this, TheParcelQueryActivity.class);
                    intent.putExtra("weifenpei", "0");
                    intent.putExtra("daiwancheng", "0");
                    intent.putExtra("yiwancheng", "0");
                    intent.putExtra("flag", "0");
                    startActivity(intent);

                }
                if ("2".equals(( clientInfoItemMap2.get("id").toString().trim()))) {
                    Intent intent = new Intent(WuLiuJiDiActivity.this, TheParcelQueryActivity.class);
                    intent.putExtra("weifenpei", "0");
                    intent.putExtra("daiwancheng", "0");
                    intent.putExtra("yiwancheng", "0");
                    intent.putExtra("flag", "0");
                    startActivity(intent);
                }
                // Same target and counters as ids "1" and "2", but flag is "1".
                if ("3".equals(( clientInfoItemMap2.get("id").toString().trim()))) {
                    Intent intent = new Intent(WuLiuJiDiActivity.this, TheParcelQueryActivity.class);
                    intent.putExtra("weifenpei", "0");
                    intent.putExtra("daiwancheng", "0");
                    intent.putExtra("yiwancheng", "0");
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                }
                if ("4".equals(( clientInfoItemMap2.get("id").toString().trim()))) {
                    Intent intent = new Intent(WuLiuJiDiActivity.this, ZuoRiChenJIuActivity.class);
                    startActivity(intent);
                }

                // These checks are separate ifs, not else-ifs, but every built tile has a distinct
                // id, so at most one activity starts per tap.
                if ("6".equals(( clientInfoItemMap2.get("id").toString().trim()))) {
                    Intent intent = new Intent(WuLiuJiDiActivity.this, TheParcelStatisticsActivity.class);
                    startActivity(intent);

                }
                if ("7".equals(( clientInfoItemMap2.get("id").toString().trim()))) {
                    Intent intent = new Intent(WuLiuJiDiActivity.this, ZhiNengTiXingActivity.class);
                    startActivity(intent);
                }

                if ("5".equals(( clientInfoItemMap2.get("id").toString().trim()))) {

                    Intent intent = new Intent(WuLiuJiDiActivity.this, ChartActivity.class);
                    startActivity(intent);
                }
                if ("9".equals(( clientInfoItemMap2.get("id").toString().trim()))) {
                    Intent intent = new Intent(WuLiuJiDiActivity.this, NewMsgActivity.class);
                    startActivity(intent);
                }
                if ("8".equals(( clientInfoItemMap2.get("id").toString().trim()))) {
                    Intent intent = new Intent(WuLiuJiDiActivity.this, TodayStatistics_new_Activity.class);
                    startActivity(intent);
                }
                if ("10".equals(( clientInfoItemMap2.get("id").toString().trim()))) {
                    Intent intent = new Intent(WuLiuJiDiActivity.this, NewMsgXianActivity.class);
                    startActivity(intent);
                }
                if ("11".equals(( clientInfoItemMap2.get("id").toString().trim()))) {
                    Intent intent = new Intent(WuLiuJiDiActivity.this, FenXiangDanHaoActivity.class);
                    startActivity(intent);
                }
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow, enabled in onCreate, closes this screen; other items get the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
