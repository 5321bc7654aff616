/*
 * Shows a pageable list of case-detail records fetched from a remote service, filtered by a
 * licence number typed into the search box or returned from a search screen. onCreate reads the
 * stored session, wires the search box and the list, and starts the first refresh. Each refresh or
 * load-more callback updates the shared page counter and calls selectdoubtexpressTask. That method
 * sends a signed request and appends the parsed rows to customersList, the same list instance the
 * adapter displays. Tapping a row returns its fields to the caller with result code 234; the back
 * and home paths return code 10.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.hzw.srecyclerview.SRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.CaseReasonAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows live in customersList, while page, licenceNum and session are shared between the UI
 * listeners and the response callback.
 */
public class CaseReason1Activity extends AppCompatActivity {


    // 用来维持成员列表的Adapter
    private com.lanvitor.yiqingbao.activity.eqbui.adapters.CaseReasonAdapter custormAdapter;
    // 请求列表的页码，解析有关
    private int page = 1;
    //许可证号
    private String licenceNum = "";
    // 成员列表，解析有关
    private List<HashMap<String, String>> customersList = new ArrayList<HashMap<String, String>>();
    /**
     * Replaced in onCreate by the DAO query; only the first row's session is used.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    // 加载框
    private HkDialogLoading dialogLoading;
    //  下拉刷新控件
    private SRecyclerView recyclerView;
    private View emptyView;
    private RequestQueue requestQueue;

    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Stays empty when no Login row is stored, and is then sent as an empty session value.
     */
    private String session = "";
    private EditText et_search;
    private ImageView iv_search;
    private ImageView iv_shanchu;
    private Voice voice;


    /**
     * The session is read before startRefresh at the end of this method, so the first request
     * already carries it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);


        // 上一页按钮的先关事件
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        dialogLoading = new HkDialogLoading(this);
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored Login rows, session keeps its empty default.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }

        recyclerView = (SRecyclerView) findViewById(R.id.srv_test);
        emptyView = findViewById(R.id.emptyView);
        voice = new com.lanvitor.yiqingbao.activity.eqbui.scan.Voice(this);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // et_search is only assigned further down, but clicks can only arrive after
                // onCreate returns, so the field is set by then.
                voice._openVoice(et_search);
            }
        });

        et_search = (EditText) findViewById(R.id.et_search);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
            }
        });

        // 按回车键时按搜索框内容重新查询
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN makes one Enter press trigger one search, not one for
                // the down event and one for the up event. Returning false leaves the key event to
                // its default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    //搜索功能
                    page = 1;
                    // Blank input gives an empty licence, which is the same filter as the initial
                    // load.
                    licenceNum = et_search.getText().toString().trim();
                    // This relies on the list's refresh callback to clear customersList and
                    // request page 1 with the new licenceNum.
                    recyclerView.startRefresh(true);
                }
                return false;
            }
        });

        //添加下拉刷新的监听
        recyclerView.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                // The 100 ms delay runs the reload on this thread's looper, after the refresh
                // callback has returned.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Responses append rows, so the list has to be cleared here or a refresh
                        // would show the old rows followed by the new ones.
                        customersList.clear();
                        page = 1;
                        selectdoubtexpressTask();
                    }
                }, 100);

            }

            @Override
            public void loading() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request is built, because selectdoubtexpressTask
                        // reads the field when it builds the request; after the first page, one
                        // load-more sends page "2".
                        page++;
                        selectdoubtexpressTask();
                    }
                }, 100);
            }
        });

        //添加监听事件
        recyclerView.setItemClickListener(new SRecyclerView.ItemClickListener() {
            @Override
            public void click(View view, int position) {
                Intent data = new Intent();
                // position indexes customersList directly, and every key read here is always
                // filled by the parse loop. custName and case_reason both carry the case_reason
                // value. id, code, case_id and the URL fields are not passed back.
                data.putExtra("custName", customersList.get(position).get("case_reason").toString().trim());
                data.putExtra("case_reason", customersList.get(position).get("case_reason").toString().trim());
                data.putExtra("crade", customersList.get(position).get("crade").toString().trim());
                data.putExtra("seized_date", customersList.get(position).get("seized_date").toString().trim());
                data.putExtra("seized_place", customersList.get(position).get("seized_place").toString().trim());
                data.putExtra("party", customersList.get(position).get("party").toString().trim());
                data.putExtra("customer", customersList.get(position).get("customer").toString().trim());
                data.putExtra("license", customersList.get(position).get("license").toString().trim());
                data.putExtra("phone", customersList.get(position).get("phone").toString().trim());
                data.putExtra("register_number", customersList.get(position).get("register_number").toString().trim());
                //设置返回数据
                CaseReason1Activity.this.setResult(234, data);
                //关闭Activity
                CaseReason1Activity.this.finish();
            }
        });

        recyclerView.setEmptyView(emptyView);
        //设置分割线
        recyclerView.setDivider(Color.LTGRAY, 3, 30, 0);
        // The adapter gets this exact list object, so in-place add and clear followed by
        // notifyDataSetChanged is what keeps the display current.
        custormAdapter = new CaseReasonAdapter(this, customersList, -1);
        recyclerView.setAdapter(custormAdapter);
        // The first load runs with an empty licenceNum and page 1.
        recyclerView.startRefresh(true);

    }

    // 按许可证号查询案件详情列表
    private void selectdoubtexpressTask() {

        // The timestamp is in whole seconds, so 1234567890 ms becomes "1234567".
        String timestampStr = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<>();
        map.put("license", licenceNum);//许可证号
        map.put("page", page + "");//页码
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));//唯一标识
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));//版本号
        map.put("session", session);//唯一标识
        // The page, licence, device id, version and session fields are serialised into a single
        // JSON string, which is both sent and signed.
        String app_data = ConvertJson.simpleMapToJsonStr(map);

        String url = AppConfig.getInstance().getSceneUrl() + "select_zm_case_details_license";
        MLog.i("1111", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", timestampStr);
        // The checksum is SHA-1 over app secret + MD5(app_data) + timestampStr. It covers the same
        // app_data text and timestamp added above, so changing either after this line would leave
        // a checksum that no longer matches them.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestampStr));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // The custom SSL socket factory is set only when the util returns a context; otherwise the
        // request keeps its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());

                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    // A missing code or message throws here and lands in the catch below.
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // Only "200" counts as success; any other code takes the message branch.
                    if ("200".equals(code)) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // JSONObject.get throws on any missing key. The catch below then shows the
                        // parse-error toast; rows already added for this response stay in
                        // customersList and are shown.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject2 = data.getJSONObject(i);
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("id", jsonObject2.get("id").toString().trim());
                            hashMap.put("seized_date", jsonObject2.get("seized_date").toString().trim());

                            hashMap.put("seized_place", jsonObject2.get("seized_place").toString().trim());
                            hashMap.put("case_reason", jsonObject2.get("case_reason").toString().trim());
                            hashMap.put("party", jsonObject2.get("party").toString().trim());
                            hashMap.put("customer", jsonObject2.get("customer").toString().trim());
                            hashMap.put("license", jsonObject2.get("license").toString().trim());
                            hashMap.put("code", jsonObject2.get("code").toString().trim());
                            hashMap.put("phone", jsonObject2.get("phone").toString().trim());
                            hashMap.put("register_number", jsonObject2.get("register_number").toString().trim());
                            hashMap.put("case_id", jsonObject2.get("case_id").toString().trim());
                            hashMap.put("url_head", jsonObject2.get("url_head").toString().trim());
                            hashMap.put("pic_url", jsonObject2.get("pic_url").toString().trim());
                            hashMap.put("pdf_url", jsonObject2.get("pdf_url").toString().trim());


                            // Each row must carry a content array; an absent one throws into the
                            // catch.
                            JSONArray data2 = jsonObject2.getJSONArray("content");

                            String content = "";
                            for (int j = 0; j <data2.length() ; j++) {
                                JSONObject jsonObject3 = data2.getJSONObject(j);
                                // Builds a summary string: entries {crade:"A",number:"3"} and
                                // {crade:"B",number:"1"} give "A3条,B1条,", keeping the trailing
                                // comma. An empty array gives "".
                                content =content+   jsonObject3.get("crade").toString().trim()+jsonObject3.get("number").toString().trim()+"条,";

                            }
                            hashMap.put("crade", content);
                            customersList.add(hashMap);
                        }
                        MLog.i("photoFile", customersList.toString());

                        custormAdapter.notifyDataSetChanged();
                        // An empty data array ends paging through loadNoMoreData, even on a
                        // refresh; any rows at all just complete the refresh or load.
                        if (data.length() <= 0) {
                            recyclerView.loadNoMoreData();
                        } else {
                            recyclerView.refreshComplete();
                        }
                    } else {
                        // Any non-200 code shows the server's message text.
                        Util.showToast(CaseReason1Activity.this, message);
                        if ("K500".equals(code)) {
                        }
                        custormAdapter.notifyDataSetChanged();
                        recyclerView.refreshComplete();

                        // For code 306, deleting every stored Login row leaves no session for the
                        // next screen. The user is sent to LoginActivity and this screen closes.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(CaseReason1Activity.this, LoginActivity.class);
                            startActivity(intent);
                            CaseReason1Activity.this.finish();
                        }

                    }
                    // The dialog is also cancelled in onFinish, so every path closes it.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    // Any parse failure resets the loading state and shows a generic JSON error
                    // toast.
                    e.printStackTrace();
                    dialogLoading.cancel();
                    custormAdapter.notifyDataSetChanged();
                    recyclerView.refreshComplete();
                    Toast.makeText(CaseReason1Activity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The request's exception is mapped to a user-facing toast by exceptionMsg, with
                // "updateTask" passed only as a log tag.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                recyclerView.refreshComplete();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                // onFinish runs after either onSucceed or onFailed, so the dialog closes
                // regardless of outcome.
                dialogLoading.cancel();
            }


        });


    }


    /**
     * Returns "" for null or the literal text "null"; any other value comes back unchanged.
     */
    private String name(String str) {
        if (str == null || "null".equals(str) || "null" == str || "" == str) {
            str = "";
        }
        return str;
    }

    /**
     * Checks the exception types in order and toasts for the first match. The tag is only logged
     * in the final fallback, which also covers a null exception.
     */
    public void exceptionMsg(Exception e, String tag) {
        if (e instanceof NetworkError) {// 网络 不好
            Toast.makeText(CaseReason1Activity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {// 请求超时
            Toast.makeText(CaseReason1Activity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(CaseReason1Activity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {// URL是错的
            Toast.makeText(CaseReason1Activity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时候出现，缓存不存在会返回这个异常
            Toast.makeText(CaseReason1Activity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(CaseReason1Activity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + tag);

            Toast.makeText(CaseReason1Activity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    //获取json数据
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        // Reads the named asset line by line and joins the lines with no separators. If opening or
        // reading fails, the text read so far is returned, which may be "".
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();

    }

    /**
     * @param toast 传入toast对象
     * @param time  计时时间，单位毫秒值
     */
    public void showMyToast(final Toast toast, final int time) {
        // The first timer shows the toast at 0 ms and then every 1000 ms. The second, one-shot
        // timer cancels the toast and the repeating timer after time ms. With time 3500 the toast
        // is shown at 0, 1000, 2000 and 3000 ms and then cancelled at 3500.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 1000);//设置0毫秒延时启动，每隔1秒执行一次run方法
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();//取消执行任务
            }
        }, time);//time毫秒后执行此任务
    }

    // 这个是回调方法 ，获得从 搜索 页面 传递过来的 信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results return before data is touched, so a null data from a cancelled screen
        // is never read.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // 108 is the request code used when the search screen is opened from the menu.
        if (requestCode == 108) {
            MLog.i("rawResult", data.getStringExtra("rawResult").toString().trim());
            page = 1;
            licenceNum = data.getStringExtra("rawResult").toString().trim();

            // Only flag "0" reloads at once. Other flags just store the new licence and page 1 for
            // the next refresh.
            if ("0".equals(data.getStringExtra("flag").toString().trim())) {
                recyclerView.startRefresh(true);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back returns code 10 with custName "1" rather than the default cancelled result.
        Intent data = new Intent();
        data.putExtra("custName", "1");
        setResult(10, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow mirrors onBackPressed, returning code 10 and consuming the event.
        if (android.R.id.home == item.getItemId()) {

            Intent data = new Intent();
            data.putExtra("custName", "1");
            setResult(10, data);
            this.finish();
            return true;
        }
        // Opens the search screen for a result under request code 108, handled in
        // onActivityResult; this branch still falls through to the super call.
        if (R.id.menu_info_details == item.getItemId()) {
            Intent data = new Intent(this, CustomerSerachActivity.class);
            data.putExtra("flag", "CustomerActivity");
            startActivityForResult(data, 108);
        }
        return super.onOptionsItemSelected(item);
    }


}
