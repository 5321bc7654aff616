/*
 * Builds a menu screen of three icon grids and, when an icon is tapped, opens another screen or
 * shows a notice. onCreate reads the first stored Login row through the GreenDAO session to get a
 * role. It then fills three lists of maps (id, name, shuzi, img) and gives each list its own
 * MyGrid02Adapter. onItemClick picks the list from the tapped grid's view id, reads the entry at
 * the tapped position and chooses the target from that entry's "id" string, not from the position.
 * The stored role sets how many entries the second grid gets; one click branch reads the role from
 * AppConfig instead.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyGrid02Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.chart.other.ChartActivity;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MyGridView;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.ContinueDetailActivity;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is itself the item-click listener for all three grids, so one onItemClick handles
 * every tap and tells the grids apart by parent.getId().
 */
public class QuanBuActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private MyGridView view1, view2, view3;
    /**
     * Each list holds one map per grid cell in display order, so a list index equals the position
     * AdapterView reports; this is what lets onItemClick look the entry up with get(position).
     */
    private List<HashMap<String, Object>> neiRongDate1 = new ArrayList<>();
    private List<HashMap<String, Object>> neiRongDate2 = new ArrayList<>();
    private List<HashMap<String, Object>> neiRongDate3 = new ArrayList<>();
    /**
     * Number of entries built for the second grid. onCreate always sets it to 7 or 9 before its
     * loop runs, so the loop never sees the initial value.
     */
    private int qubuan=7;
    private MyGrid02Adapter myGrid01Adapter;
    private MyGrid02Adapter myGrid02Adapter;
    private MyGrid02Adapter myGrid03Adapter;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Role of the first stored login. It stays empty when the Login table has no rows, and an
     * empty role falls into the nine-entry case below.
     */
    private  String role="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quanbu);
        // The theme must supply an action bar, since the result is used without a check. The up
        // arrow enabled below reaches onOptionsItemSelected as android.R.id.home.
        ActionBar actionBar = getSupportActionBar();
        // 显示自定义视图
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Loads every Login row, but only the first row's role is used, so with several rows the
        // query's order decides the role.
        zm_userList = loginDao.queryBuilder().list();
        // Guards the empty table; without this check get(0) would throw.
        if (zm_userList.size() > 0) {
          role=  zm_userList.get(0).getRole();
        }

        view1 = findViewById(R.id.gridview01);
        view1.setOnItemClickListener(this);
        // Builds eight cells, positions 0 to 7, whose ids match their positions. Each pass creates
        // a fresh map, and exactly one of the if blocks fills it.
        for (int i = 0; i < 8; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            if (i == 0) {
                map.put("id", "0");
                map.put("name", "可疑单号");
                map.put("shuzi", "0");
                map.put("img", R.drawable.keyiku);
            }
            if (1 == i) {
                map.put("id", "1");
                map.put("name", "可疑包裹");
                map.put("shuzi", "0");
                map.put("img", R.drawable.keyibaoguo);
            }
            if (2 == i) {
                map.put("id", "2");
                map.put("name", "可疑人员");
                map.put("shuzi", "0");
                map.put("img", R.drawable.keyirenyuan);
            }
            if (3 == i) {
                map.put("id", "3");
                map.put("name", "可疑车辆");
                map.put("shuzi", "0");
                map.put("img", R.drawable.keyicar);
            }
            if (4 == i) {
                map.put("id", "4");
                map.put("name", "案件信息");
                map.put("shuzi", "0");
                map.put("img", R.drawable.nv);
            }
            if (5 == i) {
                map.put("id", "5");
                map.put("name", "先行登记");
                map.put("shuzi", "0");
                map.put("img", R.drawable.t1);
            }
            if (6 == i) {
                map.put("id", "6");
                map.put("name", "勘验笔录");
                map.put("shuzi", "0");
                map.put("img", R.drawable.qb);
            }
            if (7 == i) {
                map.put("id", "7");
                map.put("name", "可疑人员");
                map.put("shuzi", "0");
                map.put("img", R.drawable.n4);
            }
            if (8 == i) {
                map.put("id", "8");
                map.put("name", "证件延续");
                map.put("shuzi", "0");
                map.put("img", R.drawable.n4);
            }
            neiRongDate1.add(map);
        }
        myGrid01Adapter = new MyGrid02Adapter(this, neiRongDate1);
        view1.setAdapter(myGrid01Adapter);
        view2 = findViewById(R.id.gridview02);
        view2.setOnItemClickListener(this);
        // Roles "4" and "5" get the first seven entries; any other role, including the empty one,
        // gets nine. For example, role "3" gives qubuan 9, so positions 7 and 8 add ids "9" and
        // "10" (the provincial and city information-market entries). Roles "4" and "5" never see
        // those two cells.
        if("4".equals(role)|| "5".equals(role)){
            qubuan=7;
        }else{
            qubuan=9;
        }
        for (int i = 0; i < qubuan; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Ids here are not positional: position 0 carries id "1", position 1 carries id "3"
            // and position 6 carries id "11". A click therefore resolves its target from the id
            // string, not from the index.
            if (i == 0) {
                map.put("id", "1");
                map.put("name", "任务分配");
                map.put("shuzi", "0");
                map.put("img", R.drawable.ou);
            }

            if (1 == i) {
                map.put("id", "3");
                map.put("name", "任务反馈");
                map.put("shuzi", "0");
                map.put("img", R.drawable.jieguofankui1);
            }
            if (2 == i) {
                map.put("id", "5");
                map.put("name", "数据分析");
                map.put("shuzi", "0");
                map.put("img", R.drawable.ox);

            }
            if (3 == i) {
                map.put("id", "6");
                map.put("name", "数据查询");
                map.put("shuzi", "0");
                map.put("img", R.drawable.ic_data_search);
            }
            if (4 == i) {
                map.put("id", "7");
                map.put("name", "智能提醒");
                map.put("shuzi", "0");
                map.put("img", R.drawable.ic_zhinengtixing__);
            }
            if (5 == i) {
                map.put("id", "8");
                map.put("name", "今日统计");
                map.put("shuzi", "0");
                map.put("img", R.drawable.q5);
            }
            if (6 == i) {
                map.put("id", "11");
                map.put("name", "分享单号");
                map.put("shuzi", "0");
                map.put("img", R.drawable.sr);
            }
            if (7 == i) {
                map.put("id", "9");
                map.put("name", "省信息市场");
                map.put("shuzi", "0");
                map.put("img", R.drawable.nv);
            }
            if (8 == i) {
                map.put("id", "10");
                map.put("name", "市信息市场");
                map.put("shuzi", "0");
                map.put("img", R.drawable.l0);
            }
            // An entry is appended on every pass, so the list length equals qubuan, either 7 or 9.
            neiRongDate2.add(map);
        }
        myGrid02Adapter = new MyGrid02Adapter(this, neiRongDate2);
        view2.setAdapter(myGrid02Adapter);

        view3 = findViewById(R.id.gridview03);
        view3.setOnItemClickListener(this);

        // The third grid always has four cells, with ids "0" to "3" at the same positions.
        for (int i = 0; i < 4; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();

            if (i == 0) {
                map.put("id", "0");
                map.put("name", "人脸对比");
                map.put("shuzi", "0");
                map.put("img", R.drawable.ic_face__);
            }

            if (1 == i) {
                map.put("id", "1");
                map.put("name", "深度搜索");
                map.put("shuzi", "0");
                map.put("img", R.drawable.ic_shendusousuo__);
            }
            if (2 == i) {
                map.put("id", "2");
                map.put("name", "数据统计");
                map.put("shuzi", "0");
                map.put("img", R.drawable.ic_data_account__);
            }
            if (3 == i) {
                map.put("id", "3");
                map.put("name", "我的数据");
                map.put("shuzi", "0");
                map.put("img", R.drawable.ic_my_data);
            }

            neiRongDate3.add(map);
        }
        myGrid03Adapter = new MyGrid02Adapter(this, neiRongDate3);
        view3.setAdapter(myGrid03Adapter);

    }

    /**
     * Hold the most recently tapped entry of each grid; they are written and read only inside
     * onItemClick.
     */
    private HashMap<String,Object> clientInfoItemMap1;
    private HashMap<String,Object> clientInfoItemMap2;
    private HashMap<String,Object> clientInfoItemMap3;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent id selects which list to index, since a position alone is ambiguous across
        // the three grids.
        switch (parent.getId()) {
            case R.id.gridview01:
                clientInfoItemMap1 = neiRongDate1.get(position);
                // The id checks are separate ifs rather than else-if, but each entry has a single
                // id, so at most one branch runs per tap. toString() cannot meet a null here,
                // because every map built in onCreate has an "id" key.
                if ("0".equals(clientInfoItemMap1.get("id").toString().trim())) {
                    startActivity(new Intent(this, AddKeYiDanHaoActivity.class));
                }
                if ("1".equals(clientInfoItemMap1.get("id").toString().trim())) {
                    // Passes rawResult to the opened screen as an empty string.
                    Intent intent = new Intent(this, AddMDGLActivity.class);
                    String rawResult="";
                    intent.putExtra("rawResult",rawResult);
                    startActivity(intent);
                }
                // Ids "2", "3" and "4" only show a not-yet-open toast through the application
                // context and start no activity.
                if ("2".equals(clientInfoItemMap1.get("id").toString().trim())) {
                    Util.showToast(MainApplication.getInstance(), "  暂不开放 ");
                }
                if ("3".equals(clientInfoItemMap1.get("id").toString().trim())) {
                    Util.showToast(MainApplication.getInstance(), "  暂不开放 ");
                }
                if ("4".equals(clientInfoItemMap1.get("id").toString().trim())) {
                    Util.showToast(MainApplication.getInstance(), "  暂不开放 ");
                } if ("5".equals(clientInfoItemMap1.get("id").toString().trim())) {
                    startActivity(new Intent(this, XianChangDanJuActivity.class));
                }
                if ("6".equals(clientInfoItemMap1.get("id").toString().trim())) {
                    startActivity(new Intent(this, KanYanDanActivity.class));
                }
                if ("7".equals(clientInfoItemMap1.get("id").toString().trim())) {
                    startActivity(new Intent(this, AddKeYiRenYuanActivity.class));
                }
                if ("8".equals(clientInfoItemMap1.get("id").toString().trim())) {
                    startActivity(new Intent(this, ContinueDetailActivity.class));
                }
                break;
            case R.id.gridview02:
                // For example, a tap on position 1 returns the map with id "3", which reaches the
                // branch below that passes flag "1".
                clientInfoItemMap2 = neiRongDate2.get(position);
                if ("0".equals(clientInfoItemMap2.get("id").toString().trim())) {
                    // This branch reads the role from AppConfig, not from the role field loaded
                    // from the database in onCreate; the two are independent sources in this
                    // class.
                    if ("3".equals(AppConfig.getInstance().role) ) {
                        Intent intent = new Intent(this, XinXiShiChangActivity.class);
                        intent.putExtra("role",AppConfig.getInstance().role);
                        startActivity(intent);
                    }else if("4".equals(AppConfig.getInstance().role) ){
                        Intent intent = new Intent(this, XinXiShiChangXianActivity.class);
                        intent.putExtra("role",AppConfig.getInstance().role);
                        startActivity(intent);
                    }else if("5".equals(AppConfig.getInstance().role) ){
                        // Role "5" opens the parcel query screen with all three counters set to
                        // "0" and flag "ren", instead of an information-market screen.
                        Intent intent = new Intent(this, TheParcelQueryActivity.class);
                        intent.putExtra("weifenpei", "0");
                        intent.putExtra("daiwancheng","0");
                        intent.putExtra("yiwancheng","0");
                        intent.putExtra("flag","ren");
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(this, XinXiShiChangActivity.class);
                        intent.putExtra("role",AppConfig.getInstance().role);
                        startActivity(intent);
                    }
                }
                // The task-assignment entry (id "1") opens the parcel query screen with zeroed
                // counters and flag "0". The task-feedback entry (id "3") opens the same screen
                // with flag "1".
                if ("1".equals(clientInfoItemMap2.get("id").toString().trim())) {
                    Intent intent = new Intent(this, TheParcelQueryActivity.class);
                    intent.putExtra("weifenpei", "0");
                    intent.putExtra("daiwancheng","0");
                    intent.putExtra("yiwancheng","0");
                    intent.putExtra("flag","0");
                    startActivity(intent);
                }
                if ("2".equals(clientInfoItemMap2.get("id").toString().trim())) {
                    Intent intent = new Intent(this, TheParcelQueryActivity.class);
                    intent.putExtra("weifenpei", "0");
                    intent.putExtra("daiwancheng","0");
                    intent.putExtra("yiwancheng","0");
                    intent.putExtra("flag","0");
                    startActivity(intent);
                }
                if ("3".equals(clientInfoItemMap2.get("id").toString().trim())) {
                    Intent intent = new Intent(this, TheParcelQueryActivity.class);
                    intent.putExtra("weifenpei", "0");
                    intent.putExtra("daiwancheng","0");
                    intent.putExtra("yiwancheng","0");
                    intent.putExtra("flag","1");
                    startActivity(intent);
                }
                if ("4".equals(clientInfoItemMap2.get("id").toString().trim())) {
                    startActivity(new Intent(this, ZuoRiChenJIuActivity.class));
                }
                // Branch order does not matter, because the ids are distinct and compared exactly.
                // Id "5" (data analysis) still opens the chart screen even though its check comes
                // after those for "6" and "7".
                if ("6".equals(clientInfoItemMap2.get("id").toString().trim())) {
                    startActivity(new Intent(this, TheParcelStatisticsActivity.class));
                }
                if ("7".equals(clientInfoItemMap2.get("id").toString().trim())) {
                    startActivity(new Intent(this, ZhiNengTiXingActivity.class));
                }
                if ("5".equals(clientInfoItemMap2.get("id").toString().trim())) {
                    startActivity(new Intent(this, ChartActivity.class));
                }
                if ("9".equals(clientInfoItemMap2.get("id").toString().trim())) {
                    startActivity(new Intent(this, NewMsgActivity.class));
                }
                if ("8".equals(clientInfoItemMap2.get("id").toString().trim())) {
                    startActivity(new Intent(this, TodayStatistics_new_Activity.class));
                }
                if ("10".equals(clientInfoItemMap2.get("id").toString().trim())) {
                    startActivity(new Intent(this, NewMsgXianActivity.class));
                }
                // Id "11" sits at position 6, inside the first seven entries, so the share-number
                // screen is reachable for every role.
                if ("11".equals(clientInfoItemMap2.get("id").toString().trim())) {
                    startActivity(new Intent(this, FenXiangDanHaoActivity.class));
                }
                break;
            case R.id.gridview03:

                // Positions and ids coincide in this grid, so a tap on position 2, for example,
                // opens the data statistics screen.
                clientInfoItemMap3 = neiRongDate3.get(position);

                if ("0".equals(clientInfoItemMap3.get("id").toString().trim())) {
                    startActivity(new Intent(this, FaceImageActivity.class));
                }
                if ("1".equals(clientInfoItemMap3.get("id").toString().trim())) {
                    // The search screen receives flag as an empty string.
                    Intent intent = new Intent(this, SerachKuaiDiActivity.class);
                    intent.putExtra("flag","");
                    startActivity(intent);
                }
                if ("2".equals(clientInfoItemMap3.get("id").toString().trim())) {
                    startActivity(new Intent(this, ShuJuGuanLiActivity.class));
                }
                if ("3".equals(clientInfoItemMap3.get("id").toString().trim())) {
                    startActivity(new Intent(this, ShuJuGuanLi1Activity.class));
                }
                "4".equals(clientInfoItemMap3.get("id").toString().trim());
                break;
        }

    }

    //点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow enabled in onCreate. Finishing returns to the previous
        // screen in the back stack and consumes the event by returning true. Any other item goes
        // to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both listeners have empty bodies, so a dialog button given either one performs no action of
     * its own.
     */
    DialogInterface.OnClickListener DetermineListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };
    DialogInterface.OnClickListener throwListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };


}
