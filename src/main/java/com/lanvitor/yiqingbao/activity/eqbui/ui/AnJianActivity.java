/*
 * Shows a paged, searchable list of case records fetched from a server, with a region filter popup
 * and a year picker popup above it. On creation it reads the session and province from the first
 * stored login row, requests the region and unit lists, and starts the first list refresh. The
 * list request sends the current search text, page, page size and city/area filter, and its
 * records are appended to the list the adapter displays, with page 1 replacing it. Search text
 * comes from the Enter key or a result delivered to onActivityResult, while region choices set
 * source_city and source_area and reload page 1. Both requests are signed with a seconds timestamp
 * and a checksum, and a 306 reply clears the stored login and opens the login screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.hzw.srecyclerview.SRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMainAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMoreAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahAnJianAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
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

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity for the case list screen; the filter and paging state lives in its fields and is read
 * by selectdoubtexpressTask each time it builds a request.
 */
@SuppressLint("ValidFragment")
public class AnJianActivity extends AppCompatActivity {

    /**
     * Loading dialog shown when a list request starts and cancelled when it succeeds, fails or
     * hits a parse error; the region request does not use it.
     */
    private HkDialogLoading dialogLoading;

    private ImageView iv_fanhui;
    private RequestQueue requestQueue;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Current search text, sent as the search parameter and also passed to the adapter through
     * setMsgInfo; empty until the user submits text.
     */
    private String msgInfo = "";
    /**
     * 1-based page number of the next list request: refresh resets it to 1, load-more increments
     * it, and a failed request steps it back.
     */
    private int page = 1;
    /**
     * Session token and province from the first stored login row; both stay empty if the login
     * table is empty, and they are copied into request parameters.
     */
    private String session = "";
    private String province = "";
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * Page size sent as num and used to compute the page count; with 15, a total of 31 records
     * gives 3 pages.
     */
    private int loadCount = 15;
    private SRecyclerView recyclerView;
    private View emptyView;
    // 适配器
    private SercahAnJianAdapter sheetAdapter;
    // 数据源
    private List<HashMap<String, String>> list;

    private TextView textView_num, textView_page;
    private TextView textView_flag;
    private TextView textView_sousuo;

    //选择地区
    private PopupWindow popLeft;
    private View layoutLeft;
    private LinearLayout layout_route, layout_diqu;
    private TextView tv_route, tv_diqu;
    private ListView mainlist;
    private ImageView img_diqu, img_route;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private ListView morelist;
    /**
     * Last item picked in the right-hand region list, read for its area text.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();
    private LinearLayout layout_pop_close;
    //日期
    private RecyclerView recyclerView1;
    private zhipai1Adapter adapter;
    private PopupWindow popRight;
    private View layoutRight;
    private LinearLayout layout_right_close;
    //地区数据
    private List<Map<String,Object>> mainList=new ArrayList<>();//菜单
    /**
     * Parallel to mainList: left item i owns child list i here, so both must be appended together
     * and in the same order.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();//地区
    //日期
    private List<HashMap<String, String>> productList=new ArrayList<>();
    private String[] year = {"2010","2011","2012","2013","2014","2015","2016","2017","2018"};

    private String area = "";
    /**
     * Set to false while the region popup is shown and back to true when it closes; diquflag1 does
     * the same for the year popup, and both are logged on each tap.
     */
    private String diquflag="true";
    private String diquflag1="true";

    /**
     * City and area filters sent with each list request; they start from the intent extras city
     * and city2 and are changed by the region popup, where an empty value widens the search.
     */
    private String source_city="";
    private String source_area="";
    private String shuzi="";


    //语音
    private ImageView iv_search,iv_shanchu;
    private EditText et_search;
    private Voice voice ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_panjueshu2);

        getSupportActionBar().hide();

        dialogLoading = new HkDialogLoading(AnJianActivity.this);

        // Filter values passed by the launching screen; getStringExtra returns null for a missing
        // key.
        Intent  intent=getIntent();
        source_city=intent.getStringExtra("city");
        source_area=intent.getStringExtra("city2");
        shuzi=intent.getStringExtra("shuzi");

        //返回
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnJianActivity.this.finish();
                    }
                }
        );

        //日期
        layout_route=(LinearLayout) findViewById(R.id.layout_route);
        tv_route=(TextView) findViewById(R.id.tv_route);
        img_route=(ImageView) findViewById(R.id.img_route);
        // Toggles the year popup: the region popup is closed first so only one is open, then the
        // year popup is hidden if showing or shown otherwise, with the arrow icon and diquflag1
        // updated to match.
        layout_route.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MLog.i("diquflag1",diquflag1.toString());
                        if (popLeft!=null){
                            popLeft.dismiss();
                        }

                        if (popRight != null && popRight.isShowing()){
                            popRight.dismiss();
                            img_route.setImageResource(R.drawable.pa);
                            diquflag1="true";
                        }else {
                            // Below API 24 the popup drops under the tapped view; from API 24 it
                            // is placed with its top at the view's bottom edge in screen
                            // coordinates, so a view at y=300 with height 50 puts the popup at
                            // y=350.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                popRight.showAsDropDown(v);
                            } else {
                                int[] location = new int[2];
                                v.getLocationOnScreen(location);
                                int x = location[0];
                                int y = location[1];
                                popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());

                            }
                            img_route.setImageResource(R.drawable.p7);
                            diquflag1="false";
                        }
                    }
                }
        );
        // Builds the year popup here, so popRight is non-null by the time the listener above can
        // run.
        popRight();
        //地区
        layout_diqu=(LinearLayout) findViewById(R.id.layout_diqu);
        tv_diqu=(TextView) findViewById(R.id.tv_diqu);
        img_diqu=(ImageView) findViewById(R.id.img_diqu);
        // Toggles the region popup the same way; it only opens once mChildrenListLists has been
        // filled by a successful region request, so taps before that do nothing.
        layout_diqu.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popRight!=null){
                            popRight.dismiss();
                        }
                        MLog.i("diquflag",diquflag.toString());
                        if (popLeft!=null && popLeft.isShowing()){
                            popLeft.dismiss();
                            img_diqu.setImageResource(R.drawable.pa);
                            diquflag="true";
                        }else if (!mChildrenListLists.isEmpty()) {
                            // popLeft inflates a fresh layout on each opening, so the left
                            // selection returns to the first item.
                            popLeft(v);
                            img_diqu.setImageResource(R.drawable.p7);
                            diquflag="false";
                        }
                    }
                }
        );

        textView_page = (TextView) findViewById(R.id.textView_page);
        // Shared queue from the application; both requests in this screen are added to it.
        requestQueue = MainApplication.getmRequestQueue();
        //查询用户表
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();

        // Only the first login row is used; session and province must be read here, before
        // KuaiDi02Task and the first list refresh, because both requests copy them into their
        // parameters.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }

        textView_num = (TextView) findViewById(R.id.textView_num);
        textView_flag = (TextView) findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) findViewById(R.id.textView_sousuo);

        // Requests the region and unit lists asynchronously; the region popup stays closed until
        // this succeeds.
        KuaiDi02Task();

        //语音输入
        voice = new Voice(this);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        voice._openVoice(et_search);
                    }
                }
        );

        et_search = (EditText) findViewById(R.id.et_search);
        //清空搜索内容
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_search.setText("");
                        iv_shanchu.setVisibility(View.GONE);
                    }
                }
        );
        et_search.setOnKeyListener(
                new View.OnKeyListener() {//输入完后按键盘上的回车键
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only the ACTION_DOWN of Enter is handled, so one key press runs one
                        // search even though an up event follows.
                        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                            // A new search starts from page 1 so the reply replaces the list
                            // instead of appending to it.
                            page = 1;
                            msgInfo = et_search.getText().toString().trim();
                            sheetAdapter.setMsgInfo(msgInfo);

                            recyclerView.startRefresh(true);
                        }
                        // Returning false leaves the key event unconsumed, so the field's own key
                        // handling still runs.
                        return false;
                    }
                }
        );

        list = new ArrayList<>();
        recyclerView = (SRecyclerView) findViewById(R.id.srv_test);

        emptyView = findViewById(R.id.emptyView);
        // Pull-to-refresh reloads from page 1 and load-more asks for the next page; both run the
        // request after a 100 ms delay on a Handler bound to the current thread.
        recyclerView.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
                        // page is incremented before the request, so the request asks for the
                        // following page.
                        page++;
                        selectdoubtexpressTask();
                    }
                }, 100);
            }
        });

        //为RecyclerView设置空界面
        recyclerView.setEmptyView(emptyView);
        recyclerView.setDivider(Color.parseColor("#EEF1F3"), 25, 0, 0);

        // The adapter shares the list instance and starts with the current search text.
        sheetAdapter = new SercahAnJianAdapter(list,msgInfo);
        recyclerView.setAdapter(sheetAdapter);

        // Starts the first load once the adapter is attached.
        recyclerView.startRefresh(true);


        //点击事件
        sheetAdapter.setOnRecyclerViewItemListener(new SercahAnJianAdapter.OnRecyclerViewItemListener(){
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent1 = new Intent(AnJianActivity.this,AnJianDetailActivity.class);
                // Positions reported by the adapter listener are one higher than the index into
                // list, so position-1 maps back; the record's id is passed to the detail screen.
                intent1.putExtra("id", list.get(position-1).get("id").toString().trim());
                startActivity(intent1);
            }
        });

    }




    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Requests one page of case records and merges it into list. Parameters are packed as a JSON
     * string in app_data, signed with check_app_time and checksum, and sent as a GET with the app
     * key. On code 200, page 1 clears the list first, each record's fields are normalized through
     * name(), the counters and page label are updated, and the list view is told whether more data
     * may follow. On other codes, K500 ends loading, 306 signs the user out, and the rest just
     * stop the refresh indicator.
     */
    private void selectdoubtexpressTask() {
        String app_data = "";
        String check_app_time = System.currentTimeMillis() / 1000 + "";//十位时间戳（秒）
        String checksum = "";

        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("search", msgInfo);
        params.put("page", "" + page);
        // Concatenating with an empty string means a null filter is sent as the text null.
        params.put("source_city",  ""+source_city);
        params.put("source_area",  ""+source_area);
        params.put("num", "" + loadCount);
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        app_data = ConvertJson.simpleMapToJsonStr(params);

        String url = "";
        AppConfig.getInstance();
        url = AppConfig.getSerachUrl() + "list_datas";
        MLog.i("1111", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time);


        AppConfig.getInstance();
        // The checksum combines the app secret, a digest of the exact app_data string and the same
        // check_app_time added above, so app_data must not change after this point.
        checksum = Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time);
        request.add("checksum", checksum);

        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);

        // A custom SSL context is applied only when the helper returns one; otherwise the library
        // default is kept.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // The callbacks below drive the loading dialog and the list view's refresh state; the
        // queue entry uses what value 0.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int what, Response<String> response) {

                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject obj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", obj.toString());
                    String code = obj.get("code").toString();
                    String message = obj.get("message").toString();
                    if ("200".equals(code)) {
                        //获取列表数据
                        if (page == 1) {
                            //page=1 刷新之间清除数据
                            list.clear();

                        }
                        // The data object holds the records under datas and the total match count
                        // under num.
                        JSONObject data = obj.getJSONObject("data");
                        JSONArray infoList = data.getJSONArray("datas");
                        String num=data.get("num").toString();
                        textView_sousuo.setText("搜索到"+source_city+source_area);

                        // With records present the label shows page/pageCount, where pageCount is
                        // total divided by loadCount rounded up: 31 gives (31 + 14) / 15 = 3, 30
                        // gives 44 / 15 = 2. A non-numeric num throws and ends in the catch block.
                        if (infoList.length()>0){
                            textView_num.setText(num);
                            int total=Integer.parseInt(num);
                            int pageCount;
                            pageCount=(total + loadCount - 1)/loadCount;
                            textView_page.setText("第"+page+"/"+pageCount+"页");
                            textView_flag.setText("条案件信息");
                        }else {
                            textView_num.setText("0");
                            textView_page.setText("第0/0页");
                        }

                        for (int i = 0; i < infoList.length(); i++) {
                            JSONObject psonObject = infoList.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();

                            // id is stored as received because the detail screen needs it; every
                            // other field goes through name() so missing values display a
                            // placeholder.
                            map.put("id", psonObject.get("id").toString().trim());
                            map.put("case_name", name(psonObject.get("case_name").toString().trim()));
                            map.put("happen_time", name(psonObject.get("happen_time").toString().trim()));
                            map.put("case_time", name(psonObject.get("case_time").toString().trim()));
                            map.put("end_time", name(psonObject.get("end_time").toString().trim()));
                            map.put("case_address", name(psonObject.get("case_address").toString().trim()));
                            map.put("case_reason", name(psonObject.get("case_reason").toString().trim()));
                            map.put("case_info", name(psonObject.get("case_info").toString().trim()));
                            map.put("deal_user", name(psonObject.get("deal_user").toString().trim()));
                            map.put("deal_unit", name(psonObject.get("deal_unit").toString().trim()));
                            map.put("deal_depart", name(psonObject.get("deal_depart").toString().trim()));
                            map.put("case_money", name(psonObject.get("case_money").toString().trim()));
                            map.put("data_type", name(psonObject.get("data_type").toString().trim()));
                            map.put("source_province", name(psonObject.get("source_province").toString().trim()));
                            map.put("source_city", name(psonObject.get("source_city").toString().trim()));
                            map.put("source_area", name(psonObject.get("source_area").toString().trim()));
                            map.put("source_type", name(psonObject.get("source_type").toString().trim()));
                            map.put("cast_type", name(psonObject.get("cast_type").toString().trim()));
                            map.put("addtime", name(psonObject.get("addtime").toString().trim()));


                            list.add(map);
                        }

                        sheetAdapter.notifyDataSetChanged();
                        //判断数据有没有加载完
                        if (infoList.length() <= 0) {
                            // An empty page marks the end of the data; any non-empty page only
                            // finishes the current refresh or load, even if it holds fewer than
                            // loadCount records.
                            recyclerView.loadNoMoreData();
                        } else {
                            recyclerView.refreshComplete();
                        }
                    } else {
                        Util.showToast(AnJianActivity.this, message);
                        // K500 redraws the list and marks no more data instead of finishing the
                        // refresh; every other non-200 code finishes it.
                        if (!"K500".equals(code)) {
                            recyclerView.refreshComplete();
                        }
                        if ("K500".equals(code)) {
                            sheetAdapter.notifyDataSetChanged();
                            recyclerView.loadNoMoreData();

                        }
                        // 306 deletes all stored login rows, opens the login screen and closes
                        // this one.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(AnJianActivity.this,LoginActivity.class);
                            startActivity(intent);
                            AnJianActivity.this.finish();
                        }
                    }
                    // The dialog is cancelled at the end of the try block, and in the catch block
                    // when parsing fails midway.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    recyclerView.refreshComplete();
                    // Any exception while parsing, such as a missing key or a non-numeric num,
                    // lands here and stops the refresh indicator.
                    Toast.makeText(AnJianActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();

                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();// 拿到错误
                // Undoes the increment made by load-more so a retry asks for the same page: a
                // failed request for page 3 leaves page at 2 and the next load asks for 3 again.
                // Page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                recyclerView.refreshComplete();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }
            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Returns the placeholder 无 when the value is null or the text null, which is what toString
     * gives for a JSON null in org.json; other values pass through unchanged.
     */
    private String name(String value){
        String result="";
        if (value==null ||"null".equals(value) || "null" == value || "" == value){
            result="无";
        }else {
            result=value;
        }
        return result;
    }


    /**
     * 错误提示
     *
     * @param e
     */
    public void exceptionMsg(Exception e, String taskName) {
        // Checks run in order and the first matching type picks the toast; taskName only appears
        // in the log for the fallback case.
        if (e instanceof NetworkError) {//网络不好
            Toast.makeText(AnJianActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {//请求超时
            Toast.makeText(AnJianActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {//找不到服务器
            Toast.makeText(AnJianActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {//URL是错的
            Toast.makeText(AnJianActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            //这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(AnJianActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(AnJianActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + taskName);
            Toast.makeText(AnJianActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        //处理扫描结果（在界面上显示）
        if (resultCode == RESULT_CANCELED) {
            //点击返回键
            return;
        }
        // Request code 101 carries a string in rawResult that becomes the new search text; the
        // list refreshes at once only when the flag extra is 0, otherwise the text waits for the
        // next refresh or load.
        if (requestCode == 101) {
            MLog.i("rawResult", data.getStringExtra("rawResult").toString().trim());
            page = 1;
            msgInfo = data.getStringExtra("rawResult").toString().trim();
            sheetAdapter.setMsgInfo(msgInfo);
            if ("0".equals(data.getStringExtra("flag").toString().trim())) {
                recyclerView.startRefresh(true);
            }

        }
        // Reached for every result except a cancelled one, which returns before this call.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 加载地区及单位列表
     */
    private void KuaiDi02Task() {
        // Builds the same signed request shape as the list request, with the stored province
        // instead of search filters, and fills the region menus from the reply.
        String app_data = "";
        String check_app_time = System.currentTimeMillis() / 1000 + "";//十位时间戳（秒）
        String checksum = "";
        Map<String, String> params = new HashMap<>();
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        params.put("province", province);
        app_data = ConvertJson.simpleMapToJsonStr(params);
        String url = "";
        AppConfig.getInstance();
        // This endpoint uses AppConfig.getUrl, while the list request uses getSerachUrl.
        url = AppConfig.getUrl() + "search-search_area_company";

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);

        request.add("check_app_time", check_app_time);
        AppConfig.getInstance();
        checksum = Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time);
        request.add("checksum", checksum);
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
                    JSONObject obj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", obj.toString());
                    String code = obj.get("code").toString();
                    String message = obj.get("message").toString();
                    if ("200".equals(code)) {
                        // The reply's data is an array of cities, each with a city name and a
                        // comma-separated company string.
                        JSONArray data = obj.getJSONArray("data");

                        // Index 0 of both menus is a province-wide entry: the left item has an
                        // empty id, and its only child is the province row flagged sheng with id
                        // -1. Rows are appended without clearing, so the menus rely on this
                        // request running once, as onCreate does.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("img", R.drawable.u288);
                        map.put("txt", "全省");
                        map.put("cityID", "");
                        map.put("id", "");
                        mainList.add(map);

                        List<Map<String, Object>> currentList = new ArrayList<>();//儿子布局（列表）
                        HashMap<String, Object> map2 = new HashMap<>();

                        map2.put("areaID", "");
                        map2.put("area", "河南省");
                        map2.put("id", "-1");
                        map2.put("flag", "sheng");
                        currentList.add(map2);

                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(currentList);

                        // Each city i adds left item i+1 and child list i+1, whose first row is
                        // the city itself flagged shi, followed by one row per company flagged
                        // xian; a company string a,b gives the rows city, a, b.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject psonObject = data.getJSONObject(i);

                            HashMap<String, Object> map3 = new HashMap<>();
                            map3.put("img", R.drawable.u288);
                            map3.put("txt", psonObject.get("city").toString().trim());
                            map3.put("cityID", ""+i);
                            map3.put("id", ""+i);
                            mainList.add(map3);

                            List<Map<String, Object>> currentList1 = new ArrayList<>();//儿子布局（列表）
                            HashMap<String, Object> map4 = new HashMap<>();

                            map4.put("areaID", "");
                            map4.put("area", ""+psonObject.get("city").toString().trim());
                            map4.put("id", ""+i);
                            map4.put("flag", "shi");
                            currentList1.add(map4);

                            // An empty company string still yields one element from split, so that
                            // city gets one empty company row.
                            String [] company=(psonObject.get("company").toString().trim()).split(",");
                            MLog.i("parentKey", "showText :" + company.toString().trim());

                            for (int j = 0; j < company.length; j++) {
                                HashMap<String, Object> map5 = new HashMap<>();

                                map5.put("areaID", ""+j);
                                map5.put("area", company[j]);
                                map5.put("id", ""+j);
                                map5.put("flag", "xian");
                                currentList1.add(map5);
                            }

                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(currentList1);
                            MLog.i("parentKey", "showText :" + mainList.toString());

                        }



                    } else {
                        // Errors here are shown with the application context, and 306 signs the
                        // user out the same way as the list request.
                        Util.showToast(MainApplication.getInstance(), message+"2");
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(),LoginActivity.class);
                            startActivity(intent);
                            AnJianActivity.this.finish();

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();

                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();// 拿到错误
                // No loading dialog or page state is involved here, so a failure only shows the
                // toast and logs.
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }
            @Override
            public void onFinish(int what) {
            }
        });
    }


    /**
     * Wires the two lists in the region popup: tapping a left item shows its child list on the
     * right and sets source_city from that list's first row; tapping a right item sets
     * source_area, closes the popup and reloads page 1.
     */
    private void initView(View view) {
        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);

        //获取主页列表（左侧列表）,参数是总共的数据源
        mainAdapter = new ClassifyMainAdapter(this, mainList);
        mainAdapter.setSelectItem(0);//默认选第一个item
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes mChildrenListLists directly, relying on it staying parallel to
                // mainList.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();

                MLog.i("mainlist",mChildrenListLists.get(position).toString());

                // The first row of a child list is the city itself, or the province row for index
                // 0, so source_city becomes the city name or the province name.
                source_city= mChildrenListLists.get(position).get(0).get("area").toString().trim();



            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);//单选模式
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter .setSelectItem(position);
                moreAdapter.notifyDataSetChanged();




                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist",mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());


              // Picking the city's own row clears source_area so the search covers the whole city;
              // picking the province row, or having chosen the province on the left, clears both.
              // If no left item was tapped since opening, source_city keeps its earlier value.
              source_area=mParentLists.get("area").toString();

              if (source_city.equals(source_area)){
                  source_area="";
              }

              if (source_city.equals("河南省")||source_area.equals("河南省")){
                  source_city="";
                  source_area="";
              }

              popLeft.dismiss();
                page = 1;

                // Calls the request directly rather than through the refresh control; page 1 still
                // makes the reply replace the list.
                selectdoubtexpressTask();


            }
        });
    }
    /**
     * Replaces the right-hand adapter with a new one over the given child list each time a left
     * item is chosen or the popup opens.
     */
    private void initAdapter(List<Map<String, Object>> childList) {
        //获取公共列表（右侧）
        moreAdapter = new ClassifyMoreAdapter(this, childList);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }
    /**
     * Inflates and shows a new region popup on each call, starting with the province list on the
     * right; index 0 of mChildrenListLists is read, so the caller must ensure it is not empty.
     */
    private void popLeft(View v) {
        layoutLeft = getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);

        mainAdapter.notifyDataSetChanged();
        initAdapter(mChildrenListLists.get(0));
        // Full-screen popup with a semi-transparent dark backdrop, built anew each time.
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // Placed the same way as the year popup: under the tapped view, using screen coordinates
        // from API 24.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(v);
        } else {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());

        }

        layout_pop_close=(LinearLayout)layoutLeft.findViewById(R.id.layout_left_close);
        // Both the close area and an outside touch restore the arrow icon and diquflag, keeping
        // them in step with the popup state.
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag="true";
            }
        });



//点击弹窗外部时关闭弹窗，恢复标签状态
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_OUTSIDE with true stops the event after dismissal; other events
                // return false and reach the popup's views.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag="true";
                    return true;
                }
                return false;
            }
        });
    }
    //日期
    private void popRight( ) {
        // Builds the year popup once: a four-column grid of year items with single selection, a
        // close area and outside-touch dismissal; the search button closes the popup and resets
        // the icon.
        layoutRight = getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);

        Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);

                diquflag1="true";
            }
        });




        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));

        RecycleItemClickListener itemListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

                // Selection is exclusive: every flag is reset to 0 before the tapped item is set
                // to 1, then the grid is redrawn; a toast shows the tapped position.
                Toast.makeText(AnJianActivity.this, "" + postion, Toast.LENGTH_SHORT).show();

                for (int i=0;i<productList.size();i++){
                    productList.get(i).put("flag","0");
                }

                productList.get(postion).put("flag","1");

                //更新UI
                adapter.notifyDataSetChanged();
            }
        };


        // productList is filled only here, and popRight runs once from onCreate, so each year
        // appears once.
        for (int i = 0; i < year.length; i++) {
            HashMap<String, String> map = new HashMap<>();

                map.put("type", "1");
                map.put("flag", "0");
                map.put("diming", year[i]);
            productList.add(map);
        }



        adapter = new zhipai1Adapter(this, productList,itemListener);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(this));

        // The popup is created once and reused on every opening, unlike the region popup, which is
        // rebuilt each time.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_close=(LinearLayout)layoutRight.findViewById(R.id.layout_right_close);
        // Closing by the close area or an outside touch resets the arrow icon and diquflag1, as
        // the route tap does.
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1="true";
            }
        });



//点击弹窗外部时关闭弹窗，恢复标签状态
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1="true";
                    return true;
                }
                return false;
            }
        });
    }




}
