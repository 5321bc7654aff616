/*
 * Shows a grid of areas fetched from the server so the signed-in user can pick one and assign a
 * task to it. onCreate reads the first stored Login record for the session token, role and a
 * parent area chosen by role. It reads the task id and number from the launching Intent, builds a
 * four-column grid and requests the area list. Tapping a cell marks it selected and stores its
 * areaID in task_area, and the button sends that value through distributeTask. Both requests sign
 * their JSON payload the same way and share the loading dialog, the error toasts and the 306
 * logout path.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipaiAdapter;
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

public class ZhiNengTuiDanPaiActivity extends  AppCompatActivity {
    /**
     * Created in onCreate and cancelled and stopped in onDestroy; both requests are queued with
     * what 0.
     */
    private RequestQueue requestQueue;
    private RecyclerView recyclerView;
    private zhipaiAdapter adapter;
    private HkDialogLoading dialogLoading;
    /**
     * Backing rows for the adapter, which receives this same list object, so changing a map and
     * calling notifyDataSetChanged updates the grid. Each map holds type, flag, diming, areaID,
     * father and id, and flag "1" marks the selected row.
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();

    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Local login records; only the element at index 0 is ever read.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * These stay empty when no login record is stored, and the requests then send empty session
     * and fatherid values.
     */
    private String session = "";
    private String role = "";
    private String role_area = "";
    private String id = "";
    private String number = "";
    /**
     * Empty until the user taps a cell; distributeTask sends whatever value it holds at that
     * moment, empty or not.
     */
    private String task_area = "";
    private String task_city = "";
    private String task_squadron = "";
    private String task_person = "";
    private TextView tv_number;
    private Button button_xiayibu;


    /**
     * The order matters: the DAO must be read before role_area is set, and role_area must be set
     * before selectaddressTask, which sends it as fatherid, so the fetch is the last step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhinengtuidanpai);
        requestQueue = NoHttp.newRequestQueue();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        dialogLoading = new HkDialogLoading(ZhiNengTuiDanPaiActivity.this);

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        tv_number = (TextView)findViewById(R.id.tv_number);
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            // Role "3" uses role_city, roles "4" and "5" use role_area, and any other value,
            // including an empty role, falls back to role_city. For example, a stored role of "4"
            // makes fatherid the stored role_area.
            if("3".equals(role)){
                role_area = zm_userList.get(0).getRole_city();
            }else if("4".equals(role)){
                role_area = zm_userList.get(0).getRole_area();
            }else if("5".equals(role)){
                role_area = zm_userList.get(0).getRole_area();
            }else{
                role_area = zm_userList.get(0).getRole_city();
            }

        }
        Intent intent = getIntent();
        // Requires the launching Intent to carry both "id" and "number" string extras; a missing
        // extra yields null, and the toString call then throws a NullPointerException.
        id= intent.getStringExtra("id").toString().trim();
        number= intent.getStringExtra("number").toString().trim();
        tv_number.setText(number);
        recyclerView =(RecyclerView) this.findViewById(R.id.recycler_view);
        //四列布局
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // Keeps a single selection: every row is reset to "0" before the tapped one is set to "1".
        // For example, tapping position 2 while position 0 was selected leaves only index 2
        // flagged and task_area holding its areaID.
        RecycleItemClickListener mListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                task_area = productList.get(position).get("areaID");
                adapter.notifyDataSetChanged();

            }
        };
        adapter = new zhipaiAdapter(this, productList,mListener);
        //设置适配器
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new MarginDecoration(this));
        button_xiayibu =(Button)findViewById(R.id.button_xiayibu);
        button_xiayibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                distributeTask();
            }
        });

        selectaddressTask();

    }
    /**
     * Builds a signed GET to select_address and fills productList from the reply; the listener
     * runs when the queue delivers the response.
     */
    private void selectaddressTask(){
        // Unix time in whole seconds. The same string goes into both check_app_time and the
        // checksum, so the two must come from this single value.
        final String checkAppTime = "" + (System.currentTimeMillis() / 1000);
        Map<String, String> appMap = new HashMap<String, String>();
        appMap.put("type", "3");
        appMap.put("fatherid", role_area);
        appMap.put("imei",Utils.getDeviceId(ZhiNengTuiDanPaiActivity.this));
        appMap.put("version",Utils.getVersionNo(ZhiNengTuiDanPaiActivity.this));
        appMap.put("session",session);
        // The map is serialised once here; the same string is sent as app_data and hashed for the
        // checksum, so changing appMap after this line would make the two disagree.
        final String appData = ConvertJson.simpleMapToJsonStr(appMap);
        String url = AppConfig.getInstance().getMarketUrl() + "select_address";
        MLog.i("1111",appData.toString());
        Request<String> registerRequest = NoHttp.createStringRequest(url,
                RequestMethod.GET);
        registerRequest.add("app_data", appData.toString());
        registerRequest.add("check_app_time", checkAppTime);
        // The checksum is the SHA-1 of the app secret, then the MD5 of appData, then the
        // timestamp, concatenated in that order.
        registerRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + checkAppTime));
        registerRequest.add("AppKey", AppConfig.getInstance().AppKey);
        // A custom socket factory is set only when the helper returns a context; otherwise the
        // request keeps the library default.
        SSLContext sslcontext = SSLContextUtil.getSSLContext();
        if (sslcontext != null) {
            registerRequest.setSSLSocketFactory(sslcontext.getSocketFactory());
        }
        OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The same dialog instance is shared with distributeTask.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject msgInfoJson = new JSONObject(response.get().toString());
                    MLog.i("photoFile", msgInfoJson.toString());

                    // JSONObject.get throws if "code" or "message" is absent, and the catch below
                    // handles it.
                    String status = msgInfoJson.get("code").toString();
                    String message = msgInfoJson.get("message").toString();//获取提示信息

                    // Rows are appended without clearing the list first; only onCreate calls this
                    // method, so the list is filled once per screen instance.
                    if ("200".equals(status)) {
                        JSONArray messageArray1 = msgInfoJson.getJSONArray("data");
                        for (int i = 0; i < messageArray1.length(); i++) {
                            JSONObject object = (JSONObject) messageArray1.get(i);
                            HashMap<String, String> productMap = new HashMap<String, String>();
                            MLog.i("imgUrl", "----" + (what % 2 + ""));
                            // Every row starts unselected; the server's "area" field is stored
                            // under the key diming.
                            productMap.put("type", "0");
                            productMap.put("flag", "0");
                            productMap.put("diming", object.get("area").toString());
                            productMap.put("areaID", object.get("areaID").toString());
                            productMap.put("father", object.get("father").toString());
                            productMap.put("id", object.get("id").toString());
                            productList.add(productMap);
                        }
                        adapter.notifyDataSetChanged();
                        Util.showToast(ZhiNengTuiDanPaiActivity.this, message);
                    }else{
                        Util.showToast(ZhiNengTuiDanPaiActivity.this, message);
                        // Code 306 deletes all stored logins and returns to the login screen, so
                        // the next launch starts with no session.
                        if("306".equals(status)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(ZhiNengTuiDanPaiActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Reached on both the 200 and non-200 paths, so the dialog closes whenever the
                    // body parses.
                    dialogLoading.cancel();

                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(ZhiNengTuiDanPaiActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // exceptionMsg picks the user-facing toast from the exception type before the
                // dialog is closed.
                Exception exception = response.getException();
                exceptionMsg(exception,"updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity","UserInfoTask-onFailed-"+exception.toString());

            }

            @Override
            public void onFinish(int what) {

            }

        };
        requestQueue.add(0, registerRequest, onResponseListener);
    }
    /**
     * Sends the role, task id, chosen task_area and the squadron and person fields to
     * distribute_task, signed the same way as selectaddressTask. The button calls it without first
     * checking that a cell was chosen.
     */
    private void distributeTask(){
        final String checkAppTime = "" + (System.currentTimeMillis() / 1000);
        Map<String, String> appMap = new HashMap<String, String>();
        appMap.put("role", role);
        appMap.put("id", id);
        appMap.put("task_squadron",task_squadron);
        appMap.put("task_person", task_person);
        appMap.put("task_area", task_area);
        appMap.put("imei",Utils.getDeviceId(ZhiNengTuiDanPaiActivity.this));
        appMap.put("version",Utils.getVersionNo(ZhiNengTuiDanPaiActivity.this));
        appMap.put("session",session);
        final String appData = ConvertJson.simpleMapToJsonStr(appMap);
        String url = AppConfig.getInstance().getMarketUrl() + "distribute_task";
        MLog.i("1111",appData.toString());
        Request<String> registerRequest = NoHttp.createStringRequest(url,
                RequestMethod.GET);
        registerRequest.add("app_data", appData.toString());
        registerRequest.add("check_app_time", checkAppTime);
        registerRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + checkAppTime));
        registerRequest.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslcontext = SSLContextUtil.getSSLContext();
        if (sslcontext != null) {
            registerRequest.setSSLSocketFactory(sslcontext.getSocketFactory());
        }
        OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject msgInfoJson = new JSONObject(response.get().toString());
                    MLog.i("photoFile", msgInfoJson.toString());

                    String status = msgInfoJson.get("code").toString();
                    String message = msgInfoJson.get("message").toString();//获取提示信息
                    // On success, three shared AppConfig flags are set to "true" before the screen
                    // closes.
                    if("200".equals(status)){
                        AppConfig.getInstance().persionFlag="true";
                        AppConfig.getInstance().persionFlag1="true";
                        AppConfig.getInstance().persionFlag2="true";

                        Util.showToast(ZhiNengTuiDanPaiActivity.this, message);
                        finish();
                    }else{
                        Util.showToast(ZhiNengTuiDanPaiActivity.this, message);
                        // Same logout handling as the area fetch: stored logins are wiped and the
                        // login screen opens.
                        if("306".equals(status)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(ZhiNengTuiDanPaiActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                    dialogLoading.cancel();

                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(ZhiNengTuiDanPaiActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // The label "updateTask" is written to the log only when the exception matches
                // none of the known types.
                exceptionMsg(exception,"updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity","UserInfoTask-onFailed-"+exception.toString());

            }

            @Override
            public void onFinish(int what) {

            }

        };
        requestQueue.add(0, registerRequest, onResponseListener);
    }

    /**
     * Tests the types in order, and the first match picks the toast. ProtocolException gets a
     * hard-coded message, and any other type is logged with the caller's label and shown as a
     * generic error.
     */
    public void exceptionMsg(Exception exception ,String string){
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server,Toast.LENGTH_SHORT).show();
        } else if(exception instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if( exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        }else if(exception instanceof ProtocolException){
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        }else {
            MLog.i("LoginActivity","UserInfoTask--"+exception.toString()+"---"+string);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The home arrow enabled in onCreate finishes this screen; other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
