/*
 * Keyword search screen: it puts the keyword and device fields into a signed envelope, sends a GET
 * through NoHttp to the scene endpoint named by action, and lists each returned row as text.
 * Subclasses change action and title before calling super.onCreate, and may override onRowClick,
 * which does nothing here. rows and texts are filled in step, so one list position indexes both;
 * the request queue belongs to this screen and is stopped in onDestroy.
 */
package com.obvovel.querycode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 32位码查询：按输入（或扫描）的码查询，结果逐条列出。来源查询、勘验笔录列表同样按关键字查询，只换接口。
 */
public class CodeQueryActivity extends AppCompatActivity {
    /**
     * Subclasses assign this and title before super.onCreate; action is read on every query, title
     * once in onCreate.
     */
    protected String action = "code_query";
    protected String title = "32位码查询";
    /**
     * Parallel to texts: rows at index i is the object shown as the text at index i.
     */
    protected List<JSONObject> rows = new ArrayList<>();
    private List<String> texts = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText et_search;
    private TextView tv_empty;
    /**
     * One queue per activity, cancelled and stopped in onDestroy.
     */
    private RequestQueue requestQueue = NoHttp.newRequestQueue();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_query);
        setTitle(title);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        ListView lv_list = (ListView) findViewById(R.id.lv_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes rows directly because the adapter shows texts, which is
                // filled in the same order.
                onRowClick(rows.get(position));
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query();
            }
        });
        // A scanned code passed in "result" fills the box so the first query searches for it;
        // without one, the first query sends an empty keyword.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("result"))) {
            et_search.setText(getIntent().getStringExtra("result"));
        }
        query();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled and the queue's threads stopped when the screen is
        // destroyed.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /**
     * Hook for subclasses; the base screen ignores row taps.
     */
    protected void onRowClick(JSONObject row) {
    }

    private void query() {
        // The session comes from the first stored Login; it is empty when none is stored.
        List<Login> users = GreenDaoManager.getInstance().getSession().getLoginDao().queryBuilder().list();
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<>();
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", users.size() > 0 ? users.get(0).getmSession() : "");
        map.put("keywords", et_search.getText().toString().trim());
        String appData = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getSceneUrl() + action, RequestMethod.GET);
        request.add("app_data", appData);
        request.add("check_app_time", time);
        // Same signing as Api: the checksum covers the exact app_data string and time that are
        // sent.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appData) + time));
        request.add("AppKey", AppConfig.AppKey);
        // Every query uses what 0 and each reply replaces the whole list, so the list shows
        // whichever reply is handled last.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.get());
                    // On a non-200 code the message is shown and the previous rows stay on screen.
                    if (!"200".equals(object.optString("code"))) {
                        Toast.makeText(CodeQueryActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    rows.clear();
                    texts.clear();
                    // A missing data array throws, and the catch reports it as a parse error.
                    JSONArray data = object.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject row = data.getJSONObject(i);
                        StringBuilder text = new StringBuilder();
                        // Each row becomes one line per field in the order keys() yields them,
                        // skipping id; for id 1, name "A", area "B" in that order, the text is
                        // "A", a newline, then "B".
                        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            if (!"id".equals(key)) {
                                text.append(text.length() > 0 ? "\n" : "").append(row.optString(key));
                            }
                        }
                        rows.add(row);
                        texts.add(text.toString());
                    }
                    adapter.notifyDataSetChanged();
                    // The empty view appears only after a successful reply with no rows.
                    tv_empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    Toast.makeText(CodeQueryActivity.this, "JSON解析错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.makeText(CodeQueryActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }
}
