/*
 * Lets the user pick a squadron from a list fetched from the server, saves that choice and returns
 * it to the calling screen. onCreate reads the session and the area, city and province ids from
 * the first stored Login row, sets up a four-column grid and starts selectaddressTask at once.
 * That call sends a signed request through a NoHttp queue and turns each entry of the reply's data
 * array into a string map added to productList, a list the adapter shares. Tapping an item marks
 * it as the only selected one, writes its region names, region ids, squadron and brigade to the
 * "wuzheng" preferences, and finishes with RESULT_OK and squadron and brigade extras.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.WuZhengZhongDuiAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class WuZhengZhongDuiActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private Button button_xiayibu;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    /**
     * The same list object is handed to the adapter, so changes made here show up after
     * notifyDataSetChanged. Each map holds string values: flag "1" marks the selected entry,
     * diming holds the squadron and areaID holds the brigade.
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();
    private WuZhengZhongDuiAdapter adapter;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * These stay empty strings unless a Login row exists, and they are sent in the request as they
     * are.
     */
    private String session = "";
    private String role = "";
    private String role_area = "";
    private String role_city = "";
    private String role_province = "";
    private String flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuzhengzhongdui);
        requestQueue = NoHttp.newRequestQueue();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored Login row is read. With no rows, all five fields stay empty and
        // the request goes out with empty ids and session.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            role_province = zm_userList.get(0).getRole_province();
        }

        // Kept across launches: the stored squadron preselects a matching item when the list
        // loads, and each tap overwrites the saved values.
        sharedPreferences = getSharedPreferences("wuzheng",
                Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        getIntent();

        recyclerView = findViewById(R.id.recycler_view);
        // Four columns that scroll vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        RecycleItemClickListener onClickListener = new RecycleItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Every flag is cleared first so that exactly one item stays marked; tapping
                // position 2 of five items leaves the flags 0,0,1,0,0.
                for(int i = 0;i < productList.size();i++){
                    productList.get(i).put("flag","0");
                }
                productList.get(position).put("flag","1");
                adapter.notifyDataSetChanged();
                // Display names go under the sender_*_name keys and region ids under the sender_*
                // keys. The brigade saved below is the areaID value, which name() has already
                // turned blank if the server sent null.
                editor.putString("sender_province_name",""+ productList.get(position).get("province").toString().trim()); // 用putString的方法保存数据
                editor.putString("sender_city_name", ""+ productList.get(position).get("city").toString().trim()); // 用putString的方法保存数据
                editor.putString("sender_area_name", ""+ productList.get(position).get("area").toString().trim()); // 用putString的方法保存数据
                editor.putString("sender_province",""+ productList.get(position).get("role_province").toString().trim()); // 用putString的方法保存数据
                editor.putString("sender_city", ""+ productList.get(position).get("role_city").toString().trim()); // 用putString的方法保存数据
                editor.putString("sender_area", ""+ productList.get(position).get("role_area").toString().trim()); // 用putString的方法保存数据
                editor.putString("squadron", productList.get(position).get("diming").toString().trim()); // 用putString的方法保存数据
                editor.putString("brigade", productList.get(position).get("areaID").toString().trim()); // 用putString的方法保存数据
                // commit writes at once, so the values are stored before finish runs.
                editor.commit();	//提交修改

                Intent intent = new Intent();
                intent.putExtra("squadron", productList.get(position).get("diming").toString().trim());
                intent.putExtra("brigade", productList.get(position).get("areaID").toString().trim());
                // The caller gets the same squadron and brigade that were just saved.
                setResult(RESULT_OK, intent);
                finish();
            }
        };

        adapter = new WuZhengZhongDuiAdapter(this, productList, onClickListener, role);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new MarginDecoration(this));

        button_xiayibu = (Button) findViewById(R.id.button_xiayibu);
        button_xiayibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Loading starts on creation; the grid stays empty until the response arrives.
        selectaddressTask();
    }

    /**
     * Requests the squadrons for the user's area, city and province and adds the reply's entries
     * to productList without clearing it first.
     */
    private void selectaddressTask() {
        // Unix time in whole seconds; 12345678 ms gives "12345". The same string is sent as
        // check_app_time and used in the checksum.
        String check_app_time = ((System.currentTimeMillis()) / 1000) + "";
        String sign;
        Map<String, String> params = new HashMap<String, String>(); // 定义请求参数
        params.put("areaid", role_area); //县级id
        params.put("cityid", role_city);
        params.put("provinceid", role_province);
        params.put("imei", Utils.getDeviceId(this));
        params.put("version", Utils.getVersionNo(this));
        params.put("session", session);

        // All parameters travel as a single JSON string in the app_data field.
        String app_data = ConvertJson.simpleMapToJsonStr(params);	// 转换成json数据
        String uri = AppConfig.getInstance().Url + "unlicensed-get_squadron";
        MLog.i("1111",app_data.toString());
        Request<String> request = NoHttp.createStringRequest(uri, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time);
        // The checksum is Utils.getSha1 over the app secret, then MD5Util.toMD5 of app_data, then
        // the timestamp, joined in that order. The app_data and check_app_time values sent must
        // therefore match the hashed ones exactly.
        sign = Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(
                app_data.toString()) +
                check_app_time);
        request.add("checksum", sign);
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise the
        // request keeps the default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // The request id is 0. onStart shows the loading dialog, and both onSucceed and onFailed
        // cancel it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile",response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile",jsonObject.toString());
                    // code and message are required. If either is missing, get throws and the
                    // catch block shows the JSON error toast.
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    String code1 = "200";
                    // Only "200" fills the list. Any other code just shows the server message, and
                    // "306" also logs the user out.
                    if (code1.equals(code)) {
                        JSONArray mJsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject mJsonObject = (JSONObject) mJsonArray.get(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("type", "0");
                            map.put("flag", "0");
                            // Preselects the entry whose squadron matches the one saved by an
                            // earlier tap.
                            if(sharedPreferences.getString("squadron","").equals(mJsonObject.get("squadron").toString())){
                                map.put("flag","1");
                            }
                            map.put("role_province", mJsonObject.get("role_province").toString());
                            map.put("role_city", mJsonObject.get("role_city").toString());
                            map.put("role_area", mJsonObject.get("role_area").toString());
                            map.put("province", mJsonObject.get("province").toString());
                            map.put("city", mJsonObject.get("city").toString());
                            map.put("area", mJsonObject.get("area").toString());
                            map.put("diming", mJsonObject.get("squadron").toString());
                            // name() turns a null or literal "null" brigade into an empty string.
                            map.put("areaID", name(mJsonObject.get("brigade").toString()));
                            map.put("father", mJsonObject.get("area").toString());
                            map.put("id", "");
                            productList.add(map);
                        }

                        adapter.notifyDataSetChanged();
                        Util.showToast(WuZhengZhongDuiActivity.this, message);
                    } else {
                        Util.showToast(WuZhengZhongDuiActivity.this, message);
                        String s = code;
                        String code2 = "306";
                        if (code2.equals(s)) {
                            // 会话失效：清除登录信息并返回登录页
                            loginDao.deleteAll();
                            Intent intent = new Intent(WuZhengZhongDuiActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Reached after both the success branch and the error-code branch; parse
                    // failures cancel the dialog in the catch block instead.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(WuZhengZhongDuiActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // The "updateTask" tag only appears in the log line for unrecognised exception
                // types.
                exceptionMsg(exception , "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-"+ exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    //处理网络异常
    public void exceptionMsg(Exception exception,String flag){
        // The checks run in order and the first matching type picks the toast. Any other type is
        // logged together with flag and shown as a generic error.
        if(exception instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if(exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if(exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if(exception instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if(exception instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if(exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--"+exception.toString()+"---"+flag);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Normalises server text: null and the literal "null" become "", and anything else is returned
     * as it is, so "null" gives "" and "B12" stays "B12".
     */
    private String name(String string){
        String name = "";
        if(string == null || "null".equals(string) || "null" == string|| "" == string){
            name = "";
        }else{
            name = string;
        }
        return name;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow closes the screen without calling setResult, so the caller
            // gets no squadron extras.
            case android.R.id.home://返回
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled first so that no callback runs against this destroyed
        // activity; then the queue is stopped.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }

}
