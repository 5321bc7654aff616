/*
 * Lets the user pick a city and then one of its areas, and hands the pair back to the caller as
 * the "result" extra with RESULT_OK. Cities under one fixed parent code are read from the local
 * greenDAO tables into the left list. Choosing a city rebuilds the right list from the county rows
 * whose father is that city's cityID, with a whole-city entry first. One CityAreaModel takes the
 * city on each left click and the area on the right click, which also finishes the activity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SelectAreaAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.CityAreaModel;
import com.lanvitor.yiqingbao.activity.eqbui.model.County;
import com.lanvitor.yiqingbao.activity.eqbui.model.CountyDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.areasDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.citys;
import com.lanvitor.yiqingbao.activity.eqbui.model.citysDao;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAreaActivity extends AppCompatActivity {
    private RequestQueue requestQueue;
    /**
     * Rows for the left list, one map per city with keys id, city, cityID and father; map i backs
     * list position i.
     */
    private List<Map<String, String>> leftData = new ArrayList<>();
    /**
     * Rows for the right list; position 0 is always the whole-city entry, so county j of the query
     * sits at position j+1.
     */
    private List<Map<String, String>> rightData = new ArrayList<>();
    private ListView leftList, rightList;
    private SelectAreaAdapter leftAdapter, rightAdapter;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private citysDao cityDao;
    private areasDao areaDao;
    private CountyDao countyDao;
    /**
     * One result object for the whole visit: its city fields are overwritten on every left click,
     * and its area fields are set once, on the right click that returns it.
     */
    private CityAreaModel cityAreaModel;
    private List<Login> loginList = new ArrayList<>();
    private String session;
    private String province;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_area);
        // Must run before initView, which queries through cityDao and countyDao assigned there.
        initParams();
        initView();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void initParams() {
        requestQueue = NoHttp.newRequestQueue(5);
        daoSession = GreenDaoManager.getInstance().getSession();
        cityDao = daoSession.getCitysDao();
        areaDao = daoSession.getAreasDao();
        countyDao = daoSession.getCountyDao();
        loginDao = daoSession.getLoginDao();
        // Reads every stored login row; only the first supplies session and province, and with no
        // rows both stay null.
        loginList = loginDao.queryBuilder().list();
        if (loginList.size() > 0) {
            session = loginList.get(0).getmSession();
            province = loginList.get(0).getRole_province();
        }
    }

    private void initView() {
        cityAreaModel = new CityAreaModel();
        // Fills leftData before the get(0) reads below, which expect the query to return at least
        // one city.
        initListData();
        leftList = (ListView) findViewById(R.id.lv_city_name);
        // Looked up before initRightAdapter(0) because that method sets an adapter on rightList.
        rightList = (ListView) findViewById(R.id.lv_area_name);
        leftAdapter = new SelectAreaAdapter(this, leftData, 0);
        leftList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Highlights the first city and preloads it into the model, so a right click with no left
        // click returns the first city.
        leftAdapter.setSelectItem(0);
        cityAreaModel.setCityName(leftData.get(0).get("city"));
        cityAreaModel.setCityId(leftData.get(0).get("cityID"));
        leftList.setAdapter(leftAdapter);
        initRightAdapter(0);
        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int i, long l) {
                // Rebuilding the right list replaces its adapter, which also clears any earlier
                // area highlight.
                initRightAdapter(i);
                leftAdapter.setSelectItem(i);
                leftAdapter.notifyDataSetChanged();
                cityAreaModel.setCityName(leftData.get(i).get("city"));
                cityAreaModel.setCityId(leftData.get(i).get("cityID"));
            }
        });
        rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                rightAdapter.setSelectItem(i);
                rightAdapter.notifyDataSetChanged();
                // Picking position 0 stores the whole-city label with an empty areaId.
                cityAreaModel.setAreaName(rightData.get(i).get("area"));
                cityAreaModel.setAreaId(rightData.get(i).get("areaID"));
                // The launching intent is reused as the result, so its existing extras travel back
                // alongside the "result" model.
                Intent intentResult = getIntent();
                intentResult.putExtra("result", cityAreaModel);
                setResult(RESULT_OK, intentResult);
                finish();
            }
        });
    }

    /**
     * 初始化左侧城市列表
     */
    private void initListData() {
        leftData.clear();
        // Only cities whose father equals this fixed code are listed, in the order the query
        // returns them.
        List<citys> cityList = cityDao.queryBuilder().where(citysDao.Properties.Father.eq("410000")).list();
        for (int i = 0; i < cityList.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("id", cityList.get(i).getId());
            map.put("city", cityList.get(i).getCity());
            map.put("cityID", cityList.get(i).getCityID());
            map.put("father", cityList.get(i).getFather());
            leftData.add(map);
        }
    }

    /**
     * Rebuilds the right list for left position indx: for indx 2, the trimmed cityID of
     * leftData[2] selects the counties whose father matches it.
     */
    private void initRightAdapter(int indx) {
        rightData.clear();
        List<County> areaList = countyDao.queryBuilder().where(CountyDao.Properties.Father.eq(leftData.get(indx).get("cityID").toString().trim())).list();
        Map<String, String> myMap = new HashMap<>();
        myMap.put("id", "");
        myMap.put("area", "全市");
        myMap.put("areaID", "");
        myMap.put("father", "");
        rightData.add(myMap);
        for (int i = 0; i < areaList.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("id", areaList.get(i).getId());
            map.put("area", areaList.get(i).getCountyName());
            map.put("areaID", areaList.get(i).getCountyId());
            map.put("father", areaList.get(i).getFather());
            rightData.add(map);
        }
        // A new adapter is built on each rebuild rather than refreshing the old one, so no earlier
        // selection carries over.
        rightAdapter = new SelectAreaAdapter(SelectAreaActivity.this, rightData, 1);
        rightList.setAdapter(rightAdapter);
        rightAdapter.notifyDataSetChanged();
    }
}
