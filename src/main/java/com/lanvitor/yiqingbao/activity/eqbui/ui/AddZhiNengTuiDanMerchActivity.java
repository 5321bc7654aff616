/*
 * Lists the cigarette entries stored in the local OrderMerch table and sends them to the server as
 * one signed request. The list is rebuilt from the table on every resume, so entries added on the
 * picking screen show up when the user comes back. Session, role and record id come from the first
 * rows of the Login and MsgShiChangCanShu tables, read once in onCreate. If those tables are
 * empty, the values stay empty strings and are sent that way.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShu;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerch;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerchDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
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
 * Cigarettes of a waybill record: the OrderMerch rows, added through MerchMsgActivity, sent to
 * result_update as update_type "4". With flag "update" it returns to the waybill details.
 */
public class AddZhiNengTuiDanMerchActivity extends AppCompatActivity implements View.OnClickListener {
    private List<HashMap<String, String>> merchList = new ArrayList<>();
    private SimpleAdapter contentAdapter;
    private OrderMerchDao orderMerchDao;
    private LoginDao loginDao;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    /**
     * status holds the "flag" extra and is null when the extra is absent. The "update".equals
     * check later tolerates that null.
     */
    private String status = "", id = "", role = "", session = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_zhinengtuidan_merch);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        status = getIntent().getStringExtra("flag");
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        DaoSession daoSession = GreenDaoManager.getInstance().getSession();
        orderMerchDao = daoSession.getOrderMerchDao();
        loginDao = daoSession.getLoginDao();
        // Only the first Login row is used; with no row, session and role stay empty.
        List<Login> zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
        }
        List<MsgShiChangCanShu> rows = daoSession.getMsgShiChangCanShuDao().queryBuilder().list();
        if (rows.size() > 0) {
            id = rows.get(0).getDoubt_id();
        }
        // Only these four keys are shown in list cells. The other keys in each row are not
        // displayed but are still serialized and sent.
        contentAdapter = new SimpleAdapter(this, merchList, R.layout.f_merch_list,
                new String[]{"cig_name", "typeName", "amount", "number"},
                new int[]{R.id.tv_merch, R.id.textview_type, R.id.tv_price, R.id.textview_number});
        ((ListView) findViewById(R.id.listView_merchdetail)).setAdapter(contentAdapter);
        findViewById(R.id.btn_merch).setOnClickListener(this);
        findViewById(R.id.button_tijiao).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MerchMsgActivity writes the chosen cigarettes into the OrderMerch table.
        merchList.clear();
        for (OrderMerch merch : orderMerchDao.queryBuilder().list()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("bar", merch.getBar());
            map.put("type", merch.getType());
            // Type codes "1", "2" and "3" get display labels. Any other code, null included, gets
            // an empty label.
            map.put("typeName", "1".equals(merch.getType()) ? "真烟" : "2".equals(merch.getType()) ? "假烟"
                    : "3".equals(merch.getType()) ? "走私烟" : "");
            map.put("cigarette_id", merch.getCig_id());
            map.put("cig_name", merch.getCig_name());
            map.put("number", merch.getNumber());
            map.put("amount", merch.getAmount());
            merchList.add(map);
        }
        contentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Any click other than the add button counts as submit. With an empty list, submit only
        // shows a toast and sends nothing.
        if (v.getId() == R.id.btn_merch) {
            startActivity(new Intent(this, MerchMsgActivity.class));
        } else if (merchList.size() > 0) {
            updateTask();
        } else {
            Toast.makeText(this, "请添加卷烟", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateTask() {
        // Whole seconds since the epoch, as a string. The same value goes out as check_app_time
        // and is also mixed into the checksum.
        String milli = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<>();
        map.put("doubt_id", id);
        map.put("role", role);
        map.put("update_type", "4");
        // Every key of every row is serialized, the display label included. All backslashes are
        // then stripped from the JSON before it goes into app_data.
        map.put("smokesdetails", ConvertJson.list2json(merchList).replaceAll("\\\\", ""));
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getMarketUrl() + "result_update", RequestMethod.GET);
        request.add("app_data", app_data);
        request.add("check_app_time", milli);
        // The checksum is SHA-1 over appSecret, then the MD5 of the exact app_data string, then
        // the same seconds value. For seconds T it hashes secret + md5(app_data) + T, so app_data
        // must be sent exactly as hashed.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data) + milli));
        request.add("AppKey", AppConfig.AppKey);
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                dialogLoading.cancel();
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // The server message is shown for every parsed reply, whatever the code.
                    String code = jsonObject.get("code").toString();
                    Util.showToast(AddZhiNengTuiDanMerchActivity.this, jsonObject.get("message").toString());
                    if ("200".equals(code)) {
                        // Only a caller that passed flag "update" gets RESULT_OK; for others the
                        // screen just closes.
                        if ("update".equals(status)) {
                            setResult(RESULT_OK, getIntent());
                        }
                        finish();
                    } else if ("306".equals(code)) {
                        loginDao.deleteAll();
                        startActivity(new Intent(AddZhiNengTuiDanMerchActivity.this, LoginActivity.class));
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(AddZhiNengTuiDanMerchActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                dialogLoading.cancel();
                Toast.makeText(AddZhiNengTuiDanMerchActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling before stopping keeps queued responses from reaching the finished activity.
        requestQueue.cancelAll();
        requestQueue.stop();
    }
}
