/*
 * Shows the list of cigarette codes the server returns for one record. onCreate reads the stored
 * login session and binds an empty list to the adapter. It then sends one signed GET request with
 * the intent's id and customerid. On a "200" reply the list is refilled and the adapter notified;
 * any other code shows the server's message, and a network failure shows a fixed error. The
 * request queue is created in onCreate, and its pending requests are cancelled and the queue
 * stopped in onDestroy.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.WuZhengXxmAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuZhengXxm;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 无证户下架记录的卷烟喷码: the cigarette codes recorded with one take-off-shelf record (id) of an
 * unlicensed seller (customerid).
 */
public class WuZhengXxmActivity extends AppCompatActivity {
    private RequestQueue requestQueue;
    /**
     * The adapter is given this list, so the response handler refills it with clear/addAll and
     * then notifies the adapter rather than assigning a new list.
     */
    private List<WuZhengXxm> list = new ArrayList<>();
    private WuZhengXxmAdapter adapter;
    /**
     * Stays "" when no login row is stored, and is then sent as an empty session.
     */
    private String session = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuzheng_xxm);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("卷烟喷码");
        requestQueue = NoHttp.newRequestQueue();
        // Only the first stored login row is used. With no rows the session keeps its empty value.
        List<Login> zm_userList = GreenDaoManager.getInstance().getSession().getLoginDao().queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_xxm);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WuZhengXxmAdapter(R.layout.item_wuzheng_xxm, list);
        recyclerView.setAdapter(adapter);
        // Both values come from the launching intent; a missing extra arrives here as null.
        xxmTask(getIntent().getStringExtra("id"), getIntent().getStringExtra("customerid"));
    }

    private void xxmTask(String id, String customerid) {
        // Unix time in whole seconds as text, e.g. 12345678 ms gives "12345". The same string is
        // sent as check_app_time and mixed into the checksum, so both must use this one value.
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("customerid", customerid);
        params.put("imei", Utils.getDeviceId(this));
        params.put("version", Utils.getVersionNo(this));
        params.put("session", session);
        // This exact string is both sent as app_data and hashed into the checksum. Any change to
        // it after this point would make the two disagree.
        String app_data = ConvertJson.simpleMapToJsonStr(params);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "unlicensed-get_shelves_code", RequestMethod.GET);
        request.add("app_data", app_data);
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", time);
        // The checksum is SHA-1 over appSecret + MD5(app_data) + time, concatenated in that order.
        // Changing any part or the order changes the result.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data) + time));
        // Only one request goes through this queue, so the what value 0 is never checked in the
        // callbacks.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.get());
                    // The code is compared as text, so a numeric 200 and a string "200" both
                    // match. A missing "code" key throws and ends in the catch below.
                    if ("200".equals(json.get("code").toString())) {
                        // Gson maps the "data" array onto WuZhengXxm objects, which then replace
                        // the list contents.
                        List<WuZhengXxm> codes = new Gson().fromJson(json.getJSONArray("data").toString(), new TypeToken<List<WuZhengXxm>>() {
                        }.getType());
                        list.clear();
                        list.addAll(codes);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(WuZhengXxmActivity.this, json.get("message").toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any failure here lands in this catch and shows one generic parse error: a
                    // body that is not JSON, a missing "data" or "message", or a Gson mapping
                    // error.
                    Toast.makeText(WuZhengXxmActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.makeText(WuZhengXxmActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled first, then the queue's workers are stopped, so no
        // callback reaches the destroyed activity.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
