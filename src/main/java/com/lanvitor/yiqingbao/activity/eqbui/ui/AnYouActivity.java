/*
 * Lets the user pick a case reason from a list fetched from the server, then hands that choice
 * back to the calling screen or carries it forward into the signing screen. On create, the first
 * locally stored login row supplies the session and region values, and a signed GET request fills
 * productList. A tap on a row returns it at once with result code 2. The bottom button instead
 * saves the selection and the region into the "xianxingdengji" preferences, then either returns
 * RESULT_OK or opens QianMingActivity, depending on the "flag" extra. A server code of "306"
 * clears the stored logins and sends the user back to LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dou361.dialogui.DialogUIUtils;
import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai2Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DowloadUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.util.SpaceItemDecoration;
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

import java.io.File;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each server call here builds its signed request the same way, and every response listener shows
 * dialogLoading in onStart and cancels it on each exit path.
 */
public class AnYouActivity extends AppCompatActivity implements View.OnClickListener {

    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    private LoginDao loginDao;
    private RecyclerView recyclerView;
    private List<Login> zm_userList = new ArrayList<>();
    private DaoSession daoSession;
    private zhipai2Adapter adapter;
    /**
     * Rows shown by the adapter, one map per case reason with the keys type, flag, diming, areaID,
     * father and id; "flag" is "1" for the selected row and "0" for every other row.
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();
    /**
     * Both values are fixed here; code is sent in the add_zm_case request, and both are passed on
     * as the "koudanhao" and "bianma" extras.
     */
    private String code = "160109001", bianma = "470";
    private String session;
    private List<HashMap<String, String>> handleList = new ArrayList<>();
    private List<HashMap<String, String>> MerchList = new ArrayList<>();
    private List<HashMap<String, String>> MerchList2 = new ArrayList<>();
    /**
     * Nothing in this class assigns handle, so the "handle" extra sent on a 200 result carries
     * this initial empty string.
     */
    private String handle = "";
    private String case_reason = "";
    /**
     * Read from the "flag" extra in onCreate; the value "xianxingdengji" makes the button return
     * to the caller instead of opening QianMingActivity.
     */
    private String flag;
    private String name = "";
    /**
     * A non-empty "all" extra adds "all":"1" to the case reason query.
     */
    private String all = "";
    private String provinceid, cityid, areaid;
    private String province, city, area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anyou);
        EventBus.getDefault().register(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(AnYouActivity.this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // The first stored login row is taken as the current user.
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session and every region field stay null, and those nulls go into
        // the request maps and preferences unchanged.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            provinceid = zm_userList.get(0).getRole_province();
            cityid = zm_userList.get(0).getRole_city();
            areaid = zm_userList.get(0).getRole_area();
            province = zm_userList.get(0).getProvince();
            city = zm_userList.get(0).getCity();
            area = zm_userList.get(0).getCounty();
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("all"))) {
            all = getIntent().getStringExtra("all");
        }

        // The same preference file receives the selected reason and region in onClick, and it
        // supplies the earlier reason used to preselect a row when the list loads.
        sharedPreferences = getSharedPreferences("xianxingdengji", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        MLog.i("信息", "--json--" + ConvertJson.list2json(MerchList));//打印json
        MLog.i("信息", "--json--" + ConvertJson.list2json(MerchList2));//打印json
        // The list request starts before the adapter exists; its success handler appends to
        // productList and notifies the adapter, which is created further down in this method.
        selectzmcasereasonTask();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
            name = getIntent().getStringExtra("name");
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        SpaceItemDecoration decoration = new SpaceItemDecoration(3);
        recyclerView.addItemDecoration(decoration);
        // The adapter holds the same productList instance, so rows appended by the response
        // handler appear after notifyDataSetChanged without the list being passed again.
        adapter = new zhipai2Adapter(R.layout.paidan_item2, productList);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.button_EditActivity_Pdf).setOnClickListener(this);
        adapter.getOnclick(name);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection is enforced by clearing "flag" on every row and then setting it
                // only on the tapped row. For example, tapping position 2 of 5 rows leaves only
                // row 2 with "1".
                AnYouActivity.this.adapter.getOnclick(productList.get(position).get("diming"));
                for (int t = 0; t < productList.size(); t++) {
                    productList.get(t).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                // The tapped reason goes to the caller as the "ay" and "ayid" extras with result
                // code 2, and the activity finishes without passing through the button path.
                case_reason = productList.get(position).get("diming").toString().trim();
                Intent intent = new Intent();
                intent.putExtra("ay", productList.get(position).get("diming"));
                intent.putExtra("ayid", productList.get(position).get("id"));
                setResult(2, intent);
                AnYouActivity.this.adapter.notifyDataSetChanged();
                finish();
            }
        });

        actionBar.setTitle("选择案由");
        // The "flag" extra is read with toString and trim and no null check, so callers are
        // expected to supply it.
        flag = getIntent().getStringExtra("flag").toString().trim();
        MLog.i("信息", "--json--" + handle);//打印json
        daoSession = GreenDaoManager.getInstance().getSession();
    }


    //接受广播
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryActivity(EventModel eventModel) {
        if (eventModel.getType() != 0)
            finish();
    }

    /**
     * Only the bottom button is handled. It saves the current selection and region, then routes
     * according to flag.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_EditActivity_Pdf:
                // The values are committed before the empty check, so an empty case_reason is
                // still written, replacing any earlier value in the file. commit writes
                // synchronously, so the stored values are in place before QianMingActivity starts.
                editor.putString("seized_date", DateUtils.dayTime());
                editor.putString("case_reason", case_reason);
                editor.putString("source_provinceid", provinceid);
                editor.putString("source_cityid", cityid);
                editor.putString("source_areaid", areaid);
                editor.putString("source_province", province);
                editor.putString("source_city", city);
                editor.putString("source_area", area);
                editor.commit();
                // case_reason is non-empty only after a row tap or after the loaded list matched
                // the stored reason.
                if (!"".equals(case_reason)) {
                    if ("xianxingdengji".equals(flag)) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Intent mainIntent = new Intent(AnYouActivity.this, QianMingActivity.class);
                        // The register number comes from the "license" entry in the same
                        // preference file, or "" if that entry is missing.
                        mainIntent.putExtra("register_number", sharedPreferences.getString("license", ""));
                        mainIntent.putExtra("flag", "");
                        startActivity(mainIntent);
                    }
                } else {
                    Toast.makeText(MainApplication.getInstance(), "请选择案由", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Sends the chosen reason, the fixed code and the user's region to "add_zm_case", then opens
     * QianMingActivity with the register number returned by the server.
     */
    private void zdUserlistTask() {
        // check_app_time is the current time in whole seconds, as a decimal string. The same
        // string goes into the checksum.
        String checkAppTime = System.currentTimeMillis() / 1000 + "";
        final Map<String, String> data = new HashMap<>();
        data.put("seized_date", DateUtils.dayTime());
        data.put("case_reason", case_reason);
        data.put("code", code);
        data.put("source_provinceid", provinceid);
        data.put("source_cityid", cityid);
        data.put("source_areaid", areaid);
        data.put("source_province", province);
        data.put("source_city", city);
        data.put("source_area", area);
        data.put("imei", Utils.getDeviceId(this));//imei码
        data.put("version", Utils.getVersionNo(this));//版本号
        data.put("session", session);//会话id

        // The server receives the map as a single JSON string in the app_data parameter. The
        // checksum is computed over that exact string, so changing the map changes the checksum.
        final String app_data = ConvertJson.simpleMapToJsonStr(data);
        AppConfig.getInstance();
        String url = AppConfig.getSceneUrl() + "add_zm_case";
        MLog.i("1111", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", checkAppTime);
        AppConfig.getInstance();
        // checksum = SHA-1 of (app secret + MD5 of app_data + check_app_time), which binds the
        // payload and the timestamp to the secret.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret()
                + MD5Util.toMD5(app_data.toString()) + checkAppTime));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        //https
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // When SSLContextUtil gives no context, the request keeps NoHttp's default socket factory.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // what 表示请求码
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("photoFile", object.toString());
                    String resultCode = object.get("code").toString();
                    // Codes 200 and 201 both open the signing screen with the returned
                    // register_number; only the 200 path adds the "handle" extra.
                    if ("200".equals(resultCode)) {
                        Intent mainIntent = new Intent(AnYouActivity.this, QianMingActivity.class);//调用qianmingActivity，启动签名activity
                        mainIntent.putExtra("caseAnYou", case_reason);
                        mainIntent.putExtra("handle", handle);
                        mainIntent.putExtra("koudanhao", code + "");
                        mainIntent.putExtra("register_number", object.get("register_number").toString().trim());
                        mainIntent.putExtra("bianma", bianma + "");
                        mainIntent.putExtra("flag", "");
                        startActivity(mainIntent);
                    } else if ("201".equals(resultCode)) {
                        Intent mainIntent = new Intent(AnYouActivity.this, QianMingActivity.class);
                        mainIntent.putExtra("caseAnYou", case_reason);
                        mainIntent.putExtra("koudanhao", code + "");
                        mainIntent.putExtra("register_number", object.get("register_number").toString().trim());
                        mainIntent.putExtra("bianma", bianma + "");
                        mainIntent.putExtra("flag", "");
                        startActivity(mainIntent);
                    } else {
                        // Any other code shows the server's "remark" text. Code "306" also deletes
                        // every stored login and returns to the login screen.
                        Util.showToast(AnYouActivity.this, object.get("remark").toString());
                        if ("306".equals(resultCode)) {
                            loginDao.deleteAll();
                            Intent mainIntent = new Intent(AnYouActivity.this, LoginActivity.class);
                            startActivity(mainIntent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(AnYouActivity.this, "JSON解析错误" + response.get().toString(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network-level failures are turned into a user-facing toast by exceptionMsg,
                // keyed on the exception type.
                Exception exception = response.getException();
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
     * Loads the case reason list from "select_zm_case_reason" and appends one row per returned
     * entry to productList. It uses the same signed GET format as zdUserlistTask.
     */
    private void selectzmcasereasonTask() {
        String checkAppTime = System.currentTimeMillis() / 1000 + "";
        final Map<String, String> data = new HashMap<>();
        if (!TextUtils.isEmpty(all)) {
            data.put("all", "1");
        }
        // The query always sends type "1" and an empty id; "all" is included only when the
        // activity got the "all" extra.
        data.put("type", "1");
        data.put("id", "");
        data.put("imei", Utils.getDeviceId(this));//imei码
        data.put("version", Utils.getVersionNo(this));//版本号
        data.put("session", session);//会话id

        final String app_data = ConvertJson.simpleMapToJsonStr(data);
        AppConfig.getInstance();
        String url = AppConfig.getSceneUrl() + "select_zm_case_reason";
        MLog.i("1111", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", checkAppTime);
        AppConfig.getInstance();
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret()
                + MD5Util.toMD5(app_data.toString()) + checkAppTime));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        //https
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // what 表示请求码
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("photoFile", object.toString());
                    String resultCode = object.get("code").toString();
                    if ("200".equals(resultCode)) {
                        // Every element of "data" needs a "case_reason" and an "id"; a missing key
                        // throws and is caught below, and rows added before the failure stay in
                        // the list.
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int t = 0; t < jsonArray.length(); t++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(t);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "0");
                            map.put("flag", "0");
                            map.put("diming", jsonObject.get("case_reason").toString().trim());
                            // areaID and father are both set to the element's index, e.g. the
                            // third element gets "2" for both.
                            map.put("areaID", t + "");
                            map.put("father", t + "");
                            map.put("id", jsonObject.get("id").toString().trim());
                            // Rows whose reason equals the stored "case_reason" preference are
                            // pre-flagged and restore case_reason. For example, a stored "A" and
                            // data [B, A] flags the second row, so the button works without a
                            // fresh tap.
                            if (jsonObject.get("case_reason").toString().trim().equals(sharedPreferences.getString("case_reason", ""))) {
                                case_reason = sharedPreferences.getString("case_reason", "");
                                map.put("flag", "1");
                            }
                            productList.add(map);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Non-200 codes show "remark"; "306" clears the stored logins and restarts
                        // at the login screen, the same way as in zdUserlistTask.
                        Util.showToast(AnYouActivity.this, object.get("remark").toString());
                        if ("306".equals(resultCode)) {
                            loginDao.deleteAll();
                            Intent mainIntent = new Intent(AnYouActivity.this, LoginActivity.class);
                            startActivity(mainIntent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(AnYouActivity.this, "JSON解析错误" + response.get().toString(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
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
     * 异常处理提示
     *
     * @param e
     */
    public void exceptionMsg(Exception e, String tag) {
        if (e instanceof NetworkError) {
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + tag);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true when the package manager knows the package; null or an empty name returns false
     * without a lookup.
     */
    public boolean checkBrowser(String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
            // data. Any exception, including name-not-found, yields false.
            getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 下载安装包并安装
     *
     * @param filePath
     */
    private void downLoadApk(final String filePath) {
        final ProgressDialog pd;    //进度条对话框
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = DowloadUtil.getFileFromServer(filePath,
                            new File(AppConfig.getInstance().APP_PATH_ROOT), "NanyangSM.apk", pd);
                    pd.dismiss(); //结束掉进度条对话框
                    installApk(file);
                } catch (Exception e) {
                    // On any download or install error, the dialog is dismissed and a what=1
                    // message is posted so the failure toast is shown through mHandler rather than
                    // from the worker thread.
                    pd.dismiss();
                    MLog.i("dayin", e.toString());
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Created during construction of the activity, so it is bound to the main looper; it only
     * reacts to what == 1.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Toast.makeText(AnYouActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Starts the system package installer for file. From Android N on, a content Uri is required
     * instead of a file Uri.
     */
    public void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The FileProvider authority is the app's package name plus ".provider"; the installer
            // can read the file only because of the read grant set on the intent.
            Uri uri = FileProvider.getUriForFile(this
                    , this.getApplicationContext().getPackageName() + ".provider"
                    , file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            // setFlags replaces any flags set before it, so this branch carries only
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    protected void onResume() {
        super.onResume();
        AppConfig.getInstance();
        // This screen closes each time it is resumed while AppConfig.dayin is the string "true".
        if ("true".equals(AppConfig.dayin)) {
            finish();
        }
    }

    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { // 选项点击的处理
        switch (item.getItemId()) {
            // The action bar Up arrow, enabled in onCreate, simply closes the screen without
            // setting a result.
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
        // Unregistering matches the register in onCreate. Cancelling and stopping the queue keeps
        // pending responses from reaching this activity's views after it is destroyed.
        EventBus.getDefault().unregister(this);
        requestQueue.cancelAll(); // 取消这个队列的所有请求。
        requestQueue.stop();
        finish();
    }
}
