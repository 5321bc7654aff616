/*
 * Shows a paged, searchable list of case records fetched from the server by licence number, and
 * returns the fields of the tapped record to the caller. onCreate wires the views, reads the
 * session from the first stored Login row and starts a refresh. The list's refresh and load
 * callbacks reset or advance page and call selectdoubtexpressTask, which appends parsed rows to
 * customersList, the same list the adapter displays. Search text from Enter or from the search
 * screen under request 108 sets licenceNum before a refresh. A tapped row is returned with result
 * code 234; back or home returns result 10.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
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

public class CaseReasonActivity extends AppCompatActivity{
    private ImageView iv_fanhui;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    /**
     * One-based page number sent to the server; refresh sets it back to 1 and load-more increments
     * it before each request.
     */
    private int page =1;
    /**
     * Licence filter sent as "license"; it stays empty until the user searches, so the first load
     * is sent with an empty filter.
     */
    private String licenceNum = "";
    private ImageView iv_search;
    private EditText et_search;
    private ImageView iv_shanchu;
    private Voice voice;
    private DaoSession daoSession = null;
    private LoginDao loginDao;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Shared with the adapter, which reads this same list, so rows are appended in place and
     * notifyDataSetChanged is enough to redraw; only the refresh path clears it.
     */
    private List<HashMap<String, String>> customersList = new ArrayList<>();
    private CaseReasonAdapter custormAdapter;
    /**
     * Sent with every request as "session"; it stays empty when no Login row is stored.
     */
    private String session = "";
    private SRecyclerView recyclerView;
    private View emptyView;
    private List<Login> zm_userList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer1);


        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);

        }
        supportActionBar.hide();
        iv_fanhui = (ImageView)findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });

        dialogLoading = new HkDialogLoading(this);

        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored Login row supplies the session; any further rows are ignored.
        zm_userList = loginDao.queryBuilder().list();
        if( zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        recyclerView = (SRecyclerView) findViewById(R.id.srv_test);
        emptyView=  findViewById(R.id.emptyView);
        voice = new Voice(this);
        iv_search =  (ImageView)findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voice._openVoice(et_search);
            }
        });
        // et_search is assigned after the search-icon listener is built, which is fine because
        // that listener reads the field only when clicked.
        et_search  = (EditText)findViewById(R.id.et_search);
        iv_shanchu = (ImageView)findViewById(R.id.iv_shanchu);
        iv_shanchu = (ImageView)findViewById(R.id.iv_shanchu);
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {//输入完后按回车键进行搜索
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key listener fires for both press and release of Enter, so checking
                // ACTION_DOWN runs one search per key press; returning false lets the EditText
                // still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    page = 1;
                    licenceNum = et_search.getText().toString().trim();
                    // startRefresh leads to the refresh callback below, which clears the list and
                    // requests page 1 with the new licenceNum.
                    recyclerView.startRefresh(true);
                }
                return false;
            }
        });

        recyclerView.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                // The list is cleared before fetching so page 1 replaces earlier results instead
                // of being appended to them; the request runs 100 ms later on a Handler bound to
                // the main thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        customersList.clear();
                        page = 1;
                        selectdoubtexpressTask();
                    }
                }, 100);

            }

            @Override
            public void loading() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incremented before the request, so after page 1 the next load asks for
                        // page 2 and its rows are appended after the existing ones.
                        page++;
                        selectdoubtexpressTask();
                    }
                }, 100);

            }
        });

        recyclerView.setItemClickListener(new SRecyclerView.ItemClickListener() {
            @Override
            public void click(View view, int position) {
                Intent data = new Intent();
                // position indexes customersList directly; both custName and case_reason carry the
                // case_reason value, and the caller receives these extras under result code 234.
                data.putExtra("custName",customersList.get(position).get("case_reason").toString().trim());
                data.putExtra("case_reason",customersList.get(position).get("case_reason").toString().trim());
                data.putExtra("crade",customersList.get(position).get("crade").toString().trim());
                data.putExtra("seized_date",customersList.get(position).get("seized_date").toString().trim());
                data.putExtra("seized_place",customersList.get(position).get("seized_place").toString().trim());
                data.putExtra("party",customersList.get(position).get("party").toString().trim());
                data.putExtra("customer",customersList.get(position).get("customer").toString().trim());
                data.putExtra("license",customersList.get(position).get("license").toString().trim());
                data.putExtra("phone",customersList.get(position).get("phone").toString().trim());
                data.putExtra("register_number",customersList.get(position).get("register_number").toString().trim());
                data.putExtra("handle",customersList.get(position).get("handle").toString().trim());
                setResult(234, data);
                finish();
            }
        });

        recyclerView.setEmptyView(emptyView);
        custormAdapter = new CaseReasonAdapter(CaseReasonActivity.this,customersList, -1);
        recyclerView.setAdapter(custormAdapter);
        recyclerView.startRefresh(true);

    }




    /**
     * 按许可证号查询案件详情
     */
    private void selectdoubtexpressTask() {
        // Unix time in seconds as a string, sent as check_app_time and folded into the checksum.
        String timestamp  = System.currentTimeMillis() / 1000+"";
        Map<String, String> map = new HashMap<>();
        map.put("license", licenceNum);
        map.put("page", page + "");
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        // The JSON built here is the exact string sent as app_data, and the checksum below hashes
        // that same string, so any change to the map must happen before this line.
        String json = ConvertJson.simpleMapToJsonStr(map);
        String url =  AppConfig.getInstance().getSceneUrl()+ "select_zm_case_details_license";
        MLog.i("1111", json.toString());

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", json.toString());
        request.add("check_app_time",timestamp);
        // SHA-1 over the app secret, then the MD5 of the app_data JSON, then the timestamp,
        // concatenated in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()+ MD5Util.toMD5(json.toString())+timestamp));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise the
        // request keeps NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext!=null){
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // what is 0 for this request; all results come back through the listener below.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject result = new JSONObject(response.get().toString());
                    MLog.i("photoFile", result.toString());
                    String code = result.get("code").toString();
                    String message = result.get("message").toString();
                    // The server's code is compared as a string, so 200 arriving as a JSON number
                    // still matches after toString.
                    if (("200").equals(code)) {
                        JSONArray dataaArry = result.getJSONArray("data");
                        for (int i = 0; i < dataaArry.length(); i++) {
                            JSONObject dataaObject = dataaArry.getJSONObject(i);
                            HashMap<String,String> temps = new HashMap<>();
                            // Each key is read with get, which throws if the key is absent; the
                            // catch below then handles the page, but rows already added earlier in
                            // the loop stay in customersList.
                            temps.put("id", dataaObject.get("id").toString().trim());
                            temps.put("seized_date", dataaObject.get("seized_date").toString().trim());
                            temps.put("seized_place", dataaObject.get("seized_place").toString().trim());
                            temps.put("case_reason", dataaObject.get("case_reason").toString().trim());
                            temps.put("party", dataaObject.get("party").toString().trim());
                            temps.put("license", dataaObject.get("license").toString().trim());
                            temps.put("code", dataaObject.get("code").toString().trim());
                            temps.put("phone", dataaObject.get("phone").toString().trim());
                            temps.put("register_number", dataaObject.get("register_number").toString().trim());
                            temps.put("case_id", dataaObject.get("case_id").toString().trim());
                            temps.put("customer", dataaObject.get("customer").toString().trim());
                            temps.put("url_head", dataaObject.get("url_head").toString().trim());
                            temps.put("pic_url", dataaObject.get("pic_url").toString().trim());
                            temps.put("pdf_url", dataaObject.get("pdf_url").toString().trim());

                            JSONArray caseArry = dataaObject.getJSONArray("content");
                            String crade = "";
                            // Builds a summary such as content
                            // [{crade:"A",number:"3"},{crade:"B",number:"1"}] giving "A3条,B1条,",
                            // keeping the trailing comma.
                            for (int j = 0; j < caseArry.length(); j++) {
                                JSONObject caseObject = caseArry.getJSONObject(j);
                                crade += caseObject.get("crade").toString().trim()+ caseObject.get("number").toString().trim()+"条,";
                            }
                            temps.put("crade",crade);
                            //处理措施
                            JSONArray handleArry = dataaObject.getJSONArray("handle");
                            StringBuffer handleBuff = new StringBuffer();
                            for (int j = 0; j < handleArry.length(); j++) {
                                JSONObject handleObject = handleArry.getJSONObject(j);
                                // For handle [{handle_user:"x",handle_number:"2"}] this yields
                                // "x:2,"; the trim at 281 removes only whitespace, not the
                                // trailing comma.
                                handleBuff.append(handleObject.get("handle_user").toString().trim()+":"+ (handleObject.get("handle_number").toString().trim()+","));
                            }
                            temps.put("handle",handleBuff.toString().trim());

                            customersList.add(temps);
                        }
                        MLog.i("photoFile", customersList.toString());
                        custormAdapter.notifyDataSetChanged();
                        // A page with rows ends the refresh; an empty page tells the list there is
                        // no more data, which also happens when page 1 is empty.
                        if(dataaArry.length() > 0){
                            recyclerView.refreshComplete();
                        }else{
                            recyclerView.loadNoMoreData();
                        }

                    } else {
                        // Any code other than 200 shows the server's message and redraws the list
                        // with whatever it already holds.
                        Util.showToast(CaseReasonActivity.this, message);// String对象message包含服务器返回的错误信息，用户可根据错误信息进行相应的处理

                        if(("K500").equals(code)){
                        }
                        custormAdapter.notifyDataSetChanged();
                        recyclerView.refreshComplete();

                        // Code 306 deletes every stored Login row, so the next start has no
                        // session, then opens LoginActivity and closes this screen.
                        if (("306").equals(code)){//重新登陆
                            loginDao.deleteAll();
                            Intent  intent=new Intent(CaseReasonActivity.this,LoginActivity.class);
                            startActivity(intent);
                            CaseReasonActivity.this.finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    custormAdapter.notifyDataSetChanged();
                    recyclerView.refreshComplete();
                    Toast.makeText(CaseReasonActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network failures are reported through exceptionMsg with "updateTask" as the log
                // tag text.
                Exception exception = response.getException();
                exceptionMsg(exception,"updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    /**
     * Returns an empty string for null or the literal text "null"; any other value is returned
     * unchanged.
     */
    private String name(String val){
        if(val == null || ("null").equals(val) || "null" == val || "" == val){
            return "";
        }
        return val;
    }

    /**
     * Checks exception types in order and shows the toast for the first match; only the unmatched
     * case logs, and info appears only in that log line.
     */
    public void exceptionMsg(Exception exception ,String  info){
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        }else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--"+exception.toString()+"---"+info);
            Toast.makeText(this, R.string.error_unknow  , Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 读取assets文件中的json文件为string（默认UTF-8）
     *
     * @param fileName 文件名
     * @return string
     */
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        // Lines are appended without separators, so line breaks in the file are dropped; on any
        // error the text read so far, possibly empty, is returned.
        try {
            AssetManager assetManager = context.getAssets();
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
     * toast显示持续时间
     * @param toast 需要显示的toast
     * @param time 需要显示的时间  毫秒值
     *
     */
    public void showMyToast(final Toast toast, final int time) {
        // The first timer shows the toast at once and again every 1000 ms; the second fires once
        // after time ms, cancelling the toast and the first timer, so time 3500 shows it at 0,
        // 1000, 2000 and 3000 ms and hides it at 3500.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 1000);
        Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, time);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns early, which also skips the super call.
        if (resultCode == RESULT_CANCELED){
            return;
        }
        // 108 is the request code used when opening CustomerSerachActivity from the menu below.
        switch (requestCode) {
            case 108:
                MLog.i("rawResult",data.getStringExtra("rawResult").toString().trim());
                // The scanned or typed value replaces the licence filter and the page resets, but
                // a refresh starts only when flag is "0"; otherwise the new filter waits for the
                // next refresh.
                page = 1;
                licenceNum = data.getStringExtra("rawResult").toString().trim();
                if(("0").equals(data.getStringExtra("flag").toString().trim())) {
                    recyclerView.startRefresh(true);
                }

                break;
            default:
                break;
        }
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        // Back returns result code 10 with custName "1", which a caller can tell apart from a real
        // selection returned under 234.
        Intent data = new Intent();
        data.putExtra("custName","1");
        setResult(10, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button returns the same result as back, code 10 with custName "1".
            case android.R.id.home: {
                Intent data = new Intent();
                data.putExtra("custName","1");
                setResult(10, data);
                finish();
                return true;
            }
            case R.id.menu_info_details:
                // Opens the search screen for a result; its answer arrives in onActivityResult
                // under 108, and break falls through to the superclass call.
                Intent screenActivity = new Intent(CaseReasonActivity.this, CustomerSerachActivity.class);
                screenActivity.putExtra("flag","CustomerActivity");
                startActivityForResult(screenActivity,108);
                break;
        }


        return super.onOptionsItemSelected(item);
    }




}
