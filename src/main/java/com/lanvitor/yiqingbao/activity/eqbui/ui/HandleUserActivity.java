/*
 * Lets the user pick at most two handling users from a list fetched from the server, and returns
 * the pick to the calling screen with result code 456. onCreate reads the session from the first
 * stored Login row and binds the adapter to the shared list. It then calls selecthandleuserTask,
 * whose signed GET response fills that list and pre-checks entries saved earlier under "alluser".
 * Item clicks toggle checks under the two-item cap. The Next button saves the checked entries as
 * comma-joined "name:number" pairs and returns them. Back and home return "1", and onDestroy
 * cancels the request queue.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.BgMultipleChoiceAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.Person;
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
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择服务人
 */
public class HandleUserActivity extends AppCompatActivity {

    /**
     * Created in onCreate, used for the single lookup request, and cancelled and stopped in
     * onDestroy.
     */
    private RequestQueue requestQueue;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private HkDialogLoading dialogLoading;
    /**
     * Count of checked items in list, recomputed before and after each item click.
     */
    private int shulaing = 0;
    /**
     * Login rows read from the local database; only the first row supplies session and role
     * values.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Defaults stay in place when the Login table is empty, so the request is then sent with an
     * empty session.
     */
    private String session = "";
    private String role = "2";
    private String role_area = "";
    private String role_city = "";
    private String role_province = "";
    private BgMultipleChoiceAdapter adapter;
    private Button btn;
    /**
     * Backs the adapter; filled by the server response and read by both the item-click and
     * Next-button handlers.
     */
    private List<Person> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fu_xuan_cb);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Holds the "alluser" string written by the Next button, which the next lookup uses to
        // restore checked items.
        sharedPreferences = getSharedPreferences("kanyandan", Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        //初始化数据
        getIntent();
        dialogLoading = new HkDialogLoading(this);
        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();

        // Only the first row is read, so with several stored logins the others are ignored.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            role_province = zm_userList.get(0).getRole_province();
        }
        //初始化UI
        recyclerView = (RecyclerView) findViewById(R.id.zhtd_recycler);
        recyclerView = (RecyclerView) findViewById(R.id.zhtd_recycler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The last layout manager set is the one in effect, so items appear in a two-column
        // vertical staggered grid.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter wraps the same list instance that the response handler appends to, so
        // notifyDataSetChanged is enough to show new items.
        adapter = new BgMultipleChoiceAdapter(list);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BgMultipleChoiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int mposition) {
                //获取每一个RecyclerView的item控件
                RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(view);

                //通过ViewHolder获取控件
                CheckBox cb_doc = ((BgMultipleChoiceAdapter.MyHolder) childViewHolder).cb_doc;

                // Counts checked items before the toggle to decide whether a new check is allowed.
                shulaing = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked()) {
                        shulaing++;
                    }
                }

                // With two or more already checked, a click may only uncheck. With one or none it
                // toggles freely. So clicks never raise the count above two.
                if (shulaing > 1) {  //最多只能选两项，此时只允许取消选择
                    MLog.i("person.isChecked()", "------1--");

                    Person person = list.get(mposition);
                    // The warning appears only when exactly two are checked and the tapped item is
                    // one of the unchecked ones.
                    if (shulaing == 2) {

                        if (!person.isChecked()) {
                            Toast.makeText(HandleUserActivity.this, "最多选俩项", Toast.LENGTH_SHORT).show();
                        }

                    }


                    // Under the cap, only an already checked item changes, and it becomes
                    // unchecked. An unchecked item is left as it is.
                    if (person.isChecked()) {
                        boolean ischeck = !(person.isChecked());
                        person.setChecked(ischeck);
                        cb_doc.setChecked(person.isChecked());
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    MLog.i("person.isChecked()", "------2--");
                    Person person = list.get(mposition);
                    boolean ischeck = !(person.isChecked());
                    person.setChecked(ischeck);
                    cb_doc.setChecked(person.isChecked());
                    adapter.notifyDataSetChanged();

                }
                // Recount after the toggle so shulaing matches the list until the next click.
                shulaing = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked()) {
                        shulaing++;
                    }
                }
            }
        });
        // Called after the adapter is attached, so the response's notifyDataSetChanged updates the
        // visible grid.
        selecthandleuserTask();

        btn = (Button) findViewById(R.id.btn_next);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each checked item adds "name:number," with a trailing comma. For example, two
                // picks give "A:1,B:2,", which is cut to "A:1,B:2" before saving and returning.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < list.size(); i++) {
                    Person person = list.get(i);
                    if (person.isChecked()) {
                        sb.append(person.getName() + ":" + person.getAge() + ",");
                    }
                }
                // With nothing checked, an empty string is saved, which clears the earlier
                // selection.
                editor.putString("alluser", sb.length() > 0 ? sb.toString().substring(0, sb.length() - 1) : "");
                editor.commit();



                Intent intent = new Intent();
                if (sb.length() >0){
                    intent.putExtra("custName", sb.toString().substring(0, sb.length() - 1));
                }else {
                    // Nothing selected sends "1", the same value back and home send.
                    intent.putExtra("custName", "1");//没有选择  选择默认值
                }

                // All three exits (Next, back, home) finish with result code 456 and a "custName"
                // extra.
                setResult(456, intent);
                finish();
                Toast.makeText(HandleUserActivity.this, sb.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }




    /**
     * 查询服务 服务对象
     */
    private void selecthandleuserTask() {

        // Unix time in seconds. The same string is sent as check_app_time and mixed into the
        // checksum, so both must use this one value.
        String check_app_time = System.currentTimeMillis() / 1000L + "";
        Map<String, String> paramsMap = new HashMap<>();
        //基础common数据
        paramsMap.put("imei", Utils.getDeviceId(HandleUserActivity.this));
        paramsMap.put("version", Utils.getVersionNo(HandleUserActivity.this));
        paramsMap.put("session", session);

        // The common fields are serialized to one JSON string. That exact string is sent as
        // app_data and also hashed for the checksum.
        String dataKey = ConvertJson.simpleMapToJsonStr(paramsMap);

        AppConfig.getInstance();
        String url = AppConfig.getSceneUrl() + "select_handle_user";

        MLog.i("1111", dataKey.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", dataKey.toString());
        request.add("check_app_time", check_app_time);
        AppConfig.getInstance();
        // The checksum is SHA-1 of app secret + MD5(app_data) + check_app_time. Any change to
        // app_data after this line would make it mismatch.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(dataKey.toString()) + check_app_time));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);


        SSLContext sslContext = SSLContextUtil.getSSLContext();

        // The custom socket factory is applied only when SSLContextUtil returns a context.
        // Otherwise the request keeps the library's default.
        if(sslContext != null) {
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            request.setSSLSocketFactory(sslSocketFactory);
        }

        // Request id 0. onStart shows the loading dialog, and the success and failure paths each
        // cancel it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                try {
                    MLog.i("photoFile", response.get().toString() .toString());


                    JSONObject xunzheng = new JSONObject(response.get().toString());
                    MLog.i("photoFile", xunzheng.toString());

                    // "code" is compared as a string, so 200 sent as either a number or text
                    // matches.
                    String mess = xunzheng.get("code").toString();
                    if ("200".equals(mess)) {


                        JSONArray jsonArray = xunzheng.getJSONArray("data");


                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            Person person = new Person();
                            // handle_user is stored as the name and handle_number as the age, both
                            // trimmed. Id and tel are left blank.
                            person.setName(object.get("handle_user").toString().trim());
                            person.setAge(object.get("handle_number").toString().trim());
                            person.setId("");
                            person.setTel("");

                            // The saved selection is split on commas and each part compared with
                            // the same "name:number" form the Next button writes. This is how
                            // earlier picks come back checked when the screen reopens.
                            String[] split = sharedPreferences.getString("alluser", "").split(",");
                            person.setChecked(false);
                            for (int j = 0; j < split.length; j++) {
                                if (split[j].equals(object.get("handle_user").toString().trim() + ":" + object.get("handle_number").toString().trim())) {//姓名+：+编号
                                    person.setChecked(true);
                                }
                            }
                            // Items are appended, not replacing earlier ones, so each call adds to
                            // whatever list already holds.
                            list.add(person);


                        }
                        // A single refresh after the loop redraws all appended items.
                        adapter.notifyDataSetChanged();

                    } else {
                        // Any non-200 code shows the server's "remark" text.
                        Util.showToast(HandleUserActivity.this, xunzheng.get("remark").toString());
                        // Code "306" deletes every stored Login row and opens LoginActivity, then
                        // closes this screen.
                        if ("306".equals(mess)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(HandleUserActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }


                    // Reached after both the 200 and non-200 branches, so the dialog closes
                    // however the code is handled.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    // A missing key or malformed body lands here, and the raw response text is
                    // shown in a long toast.
                    Toast.makeText(HandleUserActivity.this, "JSON解析错误"+ response.get().toString() .toString(), Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // The "updateTask" label appears only in the log of exceptionMsg's fallback
                // branch.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }
    /**
     * Maps a request exception to a toast by checking types in order, so the first matching type
     * decides the message. Unmatched types are logged with the where label and get the generic
     * error.
     */
    public void exceptionMsg(Exception exception, String where) {
        if (exception instanceof NetworkError) {//网络错误
            Toast.makeText(HandleUserActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {//请求超时
            Toast.makeText(HandleUserActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {//找不到服务器
            Toast.makeText(HandleUserActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {//URL是错的
            Toast.makeText(HandleUserActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {//没有缓存
            Toast.makeText(HandleUserActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(HandleUserActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + where);
            Toast.makeText(HandleUserActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        // Back sends the same "1" no-selection result as the toolbar home button, so the caller
        // always receives a result.
        Intent intent = new Intent();
        intent.putExtra("custName", "1");
        setResult(456, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives here and exits exactly as the back button
            // does.
            case android.R.id.home:
                Intent intent = new Intent();
                intent.putExtra("custName", "1");
                setResult(456, intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled and the queue stopped when the activity is destroyed.
        requestQueue.cancelAll();
        requestQueue.stop();
    }
}
