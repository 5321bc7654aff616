/*
 * Shows a table of parcels per city, split into waiting to be claimed and already claimed, with a
 * header holding the user's city, that city's waiting count and a clock that ticks every second.
 * The first stored GreenDao Login row supplies the session and role fields once in onCreate, and
 * both signed GET requests use them. statisticalDoubtTask fills list1, the list the adapter draws
 * from, and doubtReceiveTask claims the waiting parcels of the user's city, then moves that count
 * locally. Both requests share one NoHttp queue, the loading dialog and the same code-306 path,
 * which wipes the stored login and opens the login screen. TimeThread posts to mHandler once a
 * second until onDestroy interrupts it.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SheetmsgAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.Product;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.eqbui.pop.PopupXingUtil;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NewMsgXianActivity extends AppCompatActivity implements XRecyclerView.LoadingListener{
    private DaoSession daoSession;
    private LoginDao loginDao;
    private HkDialogLoading dialogLoading;
    /**
     * Only the first row is read, in onCreate; if the table is empty every credential field keeps
     * "" and requests still go out with empty values.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private String session="";
    private String role="";
    /**
     * Stays "" until a statistics response has an eceive_not entry whose city equals city;
     * doubtReceiveTask sends whatever it holds at tap time.
     */
    private String cityid="";
    private String role_area="";
    private String role_city="";
    private String city="";
    private String role_province="";

    private SheetmsgAdapter sheetAdapter;
    private LinearLayoutManager mLayoutManager;

    private List<Product> productList = new ArrayList<>();
    private List<Product> productList1 = new ArrayList<>();
    /**
     * The adapter holds this same list, so each clear or add here must be followed by
     * notifyDataSetChanged for the table to match.
     */
    private List<entity> list1 = new ArrayList<>();

    private TextView textView11;
    private TextView textView_time;
    private TextView textView2;
    private TextView textView_lingqu;
    private TextView textView_yilingqu;
    private RequestQueue requestQueue;
    private XRecyclerView rv_sheet;
    private TimeThread timeThread;
    // 定义一些不同意义信息的值
    private static final int msgKey1 = 1;
    /** 每秒刷新显示的当前时间 */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other what values are ignored; the pattern gives a 24-hour year-month-day
            // hour-minute-second stamp with Chinese unit characters, prefixed by three spaces.
            if (msg.what == msgKey1) {
                long sysTime = System.currentTimeMillis();
                Date date= new Date(sysTime);//获取当前时间
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
                String time = format.format(date);
                textView_time.setText("   "+ time);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_msg);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("信息市场");
        dialogLoading = new HkDialogLoading(this);
        // One queue with up to five concurrent request threads, shared by both tasks and shut down
        // in onDestroy.
        requestQueue = NoHttp.newRequestQueue(5);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();

        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            role_province = zm_userList.get(0).getRole_province();
            city = zm_userList.get(0).getCity();
        }

        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler3);

        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);

        mLayoutManager = new LinearLayoutManager(this);

        rv_sheet.addItemDecoration(new MyDecoration(NewMsgXianActivity.this, 1, Color.parseColor("#dddddd"), 1));
        rv_sheet.setLayoutManager(mLayoutManager);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The content root is passed only for layout params (attach is false); the view becomes a
        // list header below, so it scrolls with the rows.
        View view = inflater.inflate(R.layout.activity_new_msg_xian, (ViewGroup) findViewById(android.R.id.content), false);

        textView11 = (TextView) view.findViewById(R.id.textView11);
        textView2 = (TextView) view.findViewById(R.id.textView2);
        // Only the shown text drops "公司"; the city field keeps the full name because it is matched
        // exactly against server city names.
        textView2.setText(city.replace("公司",""));
        textView_time = (TextView) view.findViewById(R.id.textView_time);
        textView_yilingqu = (TextView) view.findViewById(R.id.textView_yilingqu);
        textView_lingqu = (TextView) view.findViewById(R.id.textView_lingqu);
        textView_lingqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header count is the user's city's waiting number; at "0" there is nothing to
                // claim, so the tap opens TheParcelQueryActivity with all four extras set to "0"
                // instead.
                if ("0".equals(textView_yilingqu.getText().toString().trim())){
                    Intent intent = new Intent(NewMsgXianActivity.this, TheParcelQueryActivity.class);
                    intent.putExtra("weifenpei","0");
                    intent.putExtra("daiwancheng","0");
                    intent.putExtra("yiwancheng","0");
                    intent.putExtra("flag","0");
                    NewMsgXianActivity.this.startActivity(intent);
                }else {
                    //可以确认领取
                    doubtReceiveTask(v);
                }
            }
        });

        rv_sheet.addHeaderView(view);
        rv_sheet.setLoadingListener(this);

        rv_sheet.setFocusableInTouchMode(false);
        sheetAdapter = new SheetmsgAdapter(list1);
        rv_sheet.setAdapter(sheetAdapter);

        // First load runs before the clock thread starts; the request itself is asynchronous.
        onRefresh();
        timeThread = new TimeThread();
        timeThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting ends the clock's sleep so run returns; cancelling and stopping the queue
        // keeps late callbacks from touching views of a destroyed activity.
        timeThread.interrupt();
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        // The lists are cleared and the table redrawn empty at once; statisticalDoubtTask refills
        // list1 only when its response arrives, and refreshComplete does not wait for it.
        list1.clear();
        productList.clear();
        productList1.clear();
        statisticalDoubtTask();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // There is no paging, so any pull-up just marks the list as having no more rows.
        rv_sheet.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    //待领取件量数据
    private void statisticalDoubtTask() {
        // Seconds since the epoch, sent as check_app_time and also mixed into the checksum.
        long sysTime = System.currentTimeMillis()/1000;
        final String sysTimeStr = sysTime+"";
        Map<String, String> params = new HashMap<>();
        params.put("role", role);
        params.put("role_area", role_area);
        params.put("role_city",role_city);
        params.put("role_province",role_province);
        params.put("imei", Utils.getDeviceId(NewMsgXianActivity.this));
        params.put("version", Utils.getVersionNo(NewMsgXianActivity.this));
        params.put("session", session);
        String simpleMapToJsonStr = ConvertJson.simpleMapToJsonStr(params);
        AppConfig.getInstance();
        String url = AppConfig.getMarketUrl() + "statistical_doubt";

        MLog.i("1111",simpleMapToJsonStr.toString());
        Request<String> realNameRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        realNameRequest.add("app_data",simpleMapToJsonStr.toString() );
        realNameRequest.add("check_app_time", sysTimeStr);
        AppConfig.getInstance();
        // checksum is SHA-1 of the app secret, then the MD5 of the exact app_data JSON, then the
        // timestamp string, so the same JSON string and timestamp that are sent must be used here.
        realNameRequest.add("checksum", Utils.getSha1(AppConfig.getAppSecret()+MD5Util.toMD5(simpleMapToJsonStr.toString())+sysTimeStr));
        AppConfig.getInstance();
        realNameRequest.add("AppKey", AppConfig.AppKey);
        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise
        // NoHttp's default one is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if(sslContext != null){
            realNameRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, realNameRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int i, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // The data node is parsed to see its type; an array is ignored and only an
                        // object fills the table.
                        Object nodeValue = new JSONTokener(jsonObject.getString("data")).nextValue();
                        if (nodeValue instanceof JSONArray){
                        }else if (nodeValue instanceof JSONObject){
                            JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                            // With five or fewer keys in data nothing is added, so the table stays
                            // empty after the refresh cleared it.
                            if (jsonObjectData.length()>5){
                                JSONArray jsonArray1 = jsonObjectData.getJSONArray("eceive_not");
                                JSONArray jsonArray2 = jsonObjectData.getJSONArray("eceive_yes");
                                // One row per listed city: index from 1, name, then "0" for
                                // waiting and "0" for claimed, e.g. [A, B] gives ("1",A,"0","0")
                                // and ("2",B,"0","0").
                                JSONArray jsonArray3 = jsonObjectData.getJSONArray("citys");
                                for (int j = 0; j < jsonArray3.length(); j++) {
                                    JSONObject jsonObject3 = jsonArray3.getJSONObject(j);
                                    list1.add(new entity(j+1+"",jsonObject3.get("city").toString().trim(), "0", "0"));
                                }
                                // Each eceive_not entry puts its n into the waiting column of rows
                                // with the same name; names absent from citys change no row. A
                                // non-integer n makes parseInt throw, which lands in the catch
                                // below.
                                for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i1);
                                    int numberx = Integer.parseInt(jsonObject1.get("n").toString().trim());
                                    if (city.equals(jsonObject1.get("city").toString().trim())){
                                        cityid = jsonObject1.get("cityID").toString().trim();
                                        textView_yilingqu.setText(""+jsonObject1.get("n").toString().trim());
                                    }
                                    for (int i2 = 0; i2 < list1.size(); i2++) {
                                        if (list1.get(i2).getSheetRow2().equals(jsonObject1.get("city").toString().trim())){
                                            list1.get(i2).setSheetRow3(jsonObject1.get("n").toString().trim());
                                        }
                                    }
                                }
                                // eceive_yes fills the claimed column the same way, matching on
                                // trimmed city name.
                                for (int k = 0; k < jsonArray2.length(); k++) {
                                    JSONObject jsonObject2 = jsonArray2.getJSONObject(k);
                                    for (int i3 = 0; i3 < list1.size(); i3++) {
                                        if (list1.get(i3).getSheetRow2().equals(jsonObject2.get("city").toString().trim())){
                                            list1.get(i3).setSheetRow4(jsonObject2.get("n").toString().trim());
                                        }
                                    }
                                    int numberx = Integer.parseInt(jsonObject2.get("n").toString().trim());
                                }
                                sheetAdapter.notifyDataSetChanged();
                            }
                        }
                    }else {
                        Util.showToast(NewMsgXianActivity.this, message);
                        // On 306 every stored Login row is deleted, so the next screen starts
                        // without credentials, and this activity closes.
                        if ("306".equals(code)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(NewMsgXianActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // The dialog is cancelled on both the 200 and error paths and again in the
                    // catch, so it never stays open after a response.
                    dialogLoading.cancel();
                }catch (Exception e){
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(NewMsgXianActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                //  提示错误信息
                Exception exception = response.getException();
                // Turns the NoHttp exception type into a toast; the flag only shows in the log
                // line of the fallback case.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int i) {
            }
        });
    }

    /**
     * The first matching exception type picks the toast; any other type is logged together with
     * the flag and shown as an unknown error.
     */
    public void exceptionMsg(Exception exception, String flag){
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        }else if( exception instanceof TimeoutError){// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();

        }else if( exception instanceof UnKnownHostError){// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();

        }else if( exception instanceof URLError){// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();


        }else if( exception instanceof NotFoundCacheError){// 没有缓存
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();


        }else if ( exception instanceof  ProtocolException){//系统不支持的请求方法
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();

        }else{
            MLog.i("LoginActivity", "UserInfoTask--"+ exception.toString() + "---"+ flag);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();

        }
    }

    //确认领取本市待领取件
    private void doubtReceiveTask(final View view) {
        // Signed exactly like statisticalDoubtTask, with cityid added to app_data.
        long sysTime = System.currentTimeMillis()/1000;
        final String sysTimeStr = sysTime+"";
        Map<String, String> params = new HashMap<>();
        params.put("role", role);
        params.put("role_area", role_area);
        params.put("role_city",role_city);
        params.put("role_province",role_province);
        params.put("cityid",cityid);
        params.put("imei", Utils.getDeviceId(NewMsgXianActivity.this));
        params.put("version", Utils.getVersionNo(NewMsgXianActivity.this));
        params.put("session", session);
        String simpleMapToJsonStr = ConvertJson.simpleMapToJsonStr(params);

        MLog.i("1111",simpleMapToJsonStr.toString());
        AppConfig.getInstance();
        Request<String> realNameRequest = NoHttp.createStringRequest(AppConfig.getMarketUrl()+"doubt_receive", RequestMethod.GET);
        realNameRequest.add("app_data",simpleMapToJsonStr.toString() );
        realNameRequest.add("check_app_time", sysTimeStr);
        AppConfig.getInstance();
        realNameRequest.add("checksum", Utils.getSha1(AppConfig.getAppSecret()+MD5Util.toMD5(simpleMapToJsonStr.toString())+sysTimeStr));
        AppConfig.getInstance();
        realNameRequest.add("AppKey", AppConfig.AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if(sslContext != null){
            realNameRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, realNameRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int i, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // The table is updated without a new request: in the user's city row
                        // claimed += waiting, then waiting becomes "0", e.g. waiting "5" and
                        // claimed "12" become "0" and "17".
                        for (int i1 = 0; i1 < list1.size(); i1++) {
                            if (city.equals(list1.get(i1).getSheetRow2().toString().trim())) {
                                list1.get(i1).setSheetRow4(String.valueOf(Integer.parseInt(list1.get(i1).getSheetRow4()) + Integer.parseInt(list1.get(i1).getSheetRow3())));
                                list1.get(i1).setSheetRow3("0");
                            }
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // The popup is anchored to the tapped view and shows the server's message.
                        PopupXingUtil.getInstance()._show(NewMsgXianActivity.this, view, message);
                        // Zeroing the header makes the next tap open the query screen instead of
                        // claiming again.
                        textView_yilingqu.setText("0");
                    }else {
                        Util.showToast(NewMsgXianActivity.this, message);
                        if ("306".equals(code)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(NewMsgXianActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                }catch (Exception e){
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(NewMsgXianActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                //  提示错误信息
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int i) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes this screen; other items go to the default handling.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** 设置当前系统时间的类 */
    public class TimeThread extends Thread {
        @Override
        public void run() {
            super.run();
            do {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = msgKey1;
                    mHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    // 页面销毁时结束线程
                    return;
                }
            } while (true);
        }
    }
}
