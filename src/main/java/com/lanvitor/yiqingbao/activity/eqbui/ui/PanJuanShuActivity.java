/*
 * Lists court judgment documents that a signed search endpoint returns page by page, filtered by
 * free text and by a city or area picked from a two-level region popup. onCreate reads the stored
 * login to get the session and province, sends one request that builds the region menu into
 * mainList and mChildrenListLists, and starts the first refresh of the list. Every list load goes
 * through selectdoubtexpressTask, which reads the fields page, msgInfo, source_city and
 * source_area, so callers set those first and then call it or trigger a refresh. A second popup
 * offers a single-choice grid of the last ten years. Tapping a row opens PanJueShuDetailActivity
 * with that document's fields.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahPanJueShuAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class PanJuanShuActivity extends AppCompatActivity {
    private ImageView iv_fanhui;
    private ImageView iv_search;
    private ImageView iv_shanchu;
    private SRecyclerView recyclerView;
    private View emptyView;
    private SercahPanJueShuAdapter sheetAdapter;
    private ImageView img_route;
    private TextView tv_route;
    private LinearLayout layout_route;

    private RequestQueue requestQueue;
    private Voice voice;
    private EditText et_search;
    /**
     * Rows of the result list, one string map per document; a response for page 1 replaces the
     * rows and a response for a later page appends to them.
     */
    private List<HashMap<String, String>> list;
    /**
     * Search text sent as the "search" parameter; it is set from the text box on Enter or from the
     * returned rawResult in onActivityResult.
     */
    private String msgInfo = "";
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Page number sent with each list request, starting at 1. It is reset to 1 for a new search
     * and stepped back after a failed load-more, so the same page is requested again.
     */
    private int page = 1;
    /**
     * Rows per page. It is sent as "num" and also used to work out the page count shown on screen.
     */
    private int loadCount = 15;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Session token sent with both requests; it stays empty when no login row is stored.
     */
    private String session = "";
    private TextView textView_page;
    private TextView textView_num;
    private TextView textView_sousuo;
    private TextView textView_flag;


    //弹窗

    private PopupWindow popLeft, popRight;
    private View layoutLeft, layoutRight;
    private LinearLayout layout_pop_close;
    private LinearLayout layout_right_close;
    //弹窗左侧分类菜单
    private ListView mainlist = null;
    private ListView morelist = null;
    private ClassifyMainAdapter mainAdapter = null;
    private ClassifyMoreAdapter moreAdapter = null;
    /**
     * Left column of the region popup. Entry i here pairs with group i in mChildrenListLists, so
     * the two lists must be filled together and in the same order.
     */
    private List<Map<String, Object>> mainList = new ArrayList<>();
    /**
     * Entry last tapped in the right column of the region popup.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();
    /**
     * Right-column groups of the region popup. Each group starts with the entry that stands for
     * its whole city, or for the province in group 0.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();
    private RecyclerView recyclerView1;
    private zhipai1Adapter adapter;
    /**
     * Rows of the year grid in the right popup; "flag" is "1" on the one selected entry and "0" on
     * all the others.
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();
    private String[] year = {"2010", "2011", "2012", "2013", "2014", "2015", "2016", "2017", "2018"};
    private LinearLayout layout_diqu;
    private TextView tv_diqu;
    private ImageView img_diqu;
    private String area = "";
    /**
     * diquflag and diquflag1 hold "true" while the region or year popup is closed and "false"
     * while it is open. They are only logged; the toggles check isShowing instead.
     */
    private String diquflag = "true";
    private String diquflag1 = "true";
    private String source_city = "";//城市
    private String source_area = "";//地区
    /**
     * Province of the first stored login, sent when loading the region menu.
     */
    private String province = "";
    private String shuzi = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_panjueshu2);
        getSupportActionBar().hide();
        Intent intent = getIntent();
        // Initial region filter passed in by the caller. It is overwritten once the user picks an
        // entry from the region popup.
        source_city = intent.getStringExtra("city");
        source_area = intent.getStringExtra("city2");
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layout_route = (LinearLayout) findViewById(R.id.layout_route);
        tv_route = (TextView) findViewById(R.id.tv_route);
        img_route = (ImageView) findViewById(R.id.img_route);


        // Toggles the year popup. A tap while it is showing closes it and restores the arrow icon;
        // otherwise it opens just under this row. The region popup is dismissed first so that only
        // one popup is visible.
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("diquflag1", diquflag1);
                if (popLeft != null) {
                    popLeft.dismiss();
                }
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // Below Android N the popup drops under the anchor. From N on it is placed by
                    // screen coordinates, at the left edge and just under the anchor's bottom: the
                    // anchor's top y plus its height.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        // popRight is created by the popRight() call further down in onCreate,
                        // before any click can reach this handler.
                        popRight.showAsDropDown(v);
                    } else {
                        int[] a = new int[2];
                        v.getLocationOnScreen(a);
                        int x = a[0];
                        int y = a[1];
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });
        popRight();


        layout_diqu = (LinearLayout) findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) findViewById(R.id.img_diqu);

        // Toggles the region popup. It only opens once KuaiDi02Task has filled mChildrenListLists,
        // so a tap before the region menu arrives only closes the year popup.
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popRight != null) {
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag);
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                } else if (!mChildrenListLists.isEmpty()) {
                    // popLeft(v) inflates a new popup each time, so the selection inside it starts
                    // again at the first group.
                    popLeft(v);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }
            }
        });

        textView_page = (TextView) findViewById(R.id.textView_page);
        textView_sousuo = (TextView) findViewById(R.id.textView_sousuo);


        // session and province must be read before KuaiDi02Task and before the first refresh,
        // because both requests send them.
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        shuzi = intent.getStringExtra("shuzi").toString().trim();
        textView_num = (TextView) findViewById(R.id.textView_num);
        textView_flag = (TextView) findViewById(R.id.textView_flag);
        // Only the first stored login row is used. With no rows, session and province keep their
        // empty initial values.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        // Runs once per activity creation. Its success handler appends to mainList and
        // mChildrenListLists, which gates the region popup.
        KuaiDi02Task();

        voice = new Voice(PanJuanShuActivity.this);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        // The voice button hands et_search to Voice; this handler starts no search by itself.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voice._openVoice(et_search);

            }
        });

        et_search = (EditText) findViewById(R.id.et_search);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);

        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        // Clearing the text does not reload the list. msgInfo keeps the old query until Enter is
        // pressed again.
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
            }
        });
        // On an Enter key-down, the keyboard is hidden and a new search starts from page 1 with
        // the trimmed text. The event is still returned as not consumed.
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(PanJuanShuActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    page = 1;
                    msgInfo = et_search.getText().toString().trim();
                    sheetAdapter.setMsgInfo(msgInfo);
                    // startRefresh leads into the refresh() callback below, which resets page to 1
                    // and calls selectdoubtexpressTask.
                    recyclerView.startRefresh(true);
                }
                return false;
            }
        });
        list = new ArrayList<>();
        recyclerView = (SRecyclerView) findViewById(R.id.srv_test);
        emptyView = findViewById(R.id.emptyView);
        // Pull-down and load-more both delay the request by 100 ms through a Handler. Refresh
        // restarts at page 1; loading asks for the next page.
        recyclerView.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                // 下拉刷新回调
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        page = 1;
                        selectdoubtexpressTask();
                    }
                }, 100);
            }

            @Override
            public void loading() {
                // 加载更多回调
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // page is increased before the request; onFailed steps it back so that a
                        // failed load-more does not skip a page.
                        page++;
                        selectdoubtexpressTask();
                    }
                }, 100);
            }
        });

        recyclerView.setEmptyView(emptyView);
        recyclerView.setDivider(Color.parseColor("#EEF1F3"), 25, 0, 0);
        sheetAdapter = new SercahPanJueShuAdapter(list, msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        // Starts the first load through the refresh callback, after the session has been read
        // above.
        recyclerView.startRefresh(true);

        // The click position is one past the index in list, so position 1 opens list.get(0). Every
        // key read here is filled by selectdoubtexpressTask, with "无" in place of any optional key
        // the server left out.
        sheetAdapter.setOnRecyclerViewItemListener(new SercahPanJueShuAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(PanJuanShuActivity.this, PanJueShuDetailActivity.class);
                intent.putExtra("court", list.get(position - 1).get("court").toString().trim());
                intent.putExtra("title", list.get(position - 1).get("title").toString().trim());
                intent.putExtra("subtitle", list.get(position - 1).get("subtitle").toString().trim());
                intent.putExtra("content", list.get(position - 1).get("content").toString().trim());
                intent.putExtra("presiding_judge", list.get(position - 1).get("presiding_judge").toString().trim());
                intent.putExtra("agent_adjudication", list.get(position - 1).get("agent_adjudication").toString().trim());
                intent.putExtra("people_juror", list.get(position - 1).get("people_juror").toString().trim());
                intent.putExtra("judge_date", list.get(position - 1).get("judge_date").toString().trim());
                intent.putExtra("secretary", list.get(position - 1).get("secretary").toString().trim());
                startActivity(intent);
            }  //此处定义Item的点击事件
        });


    }

    /*******************************************************************************************************
     * 查询到裁判文书的列表
     ********************************************************************************************************/
    private void selectdoubtexpressTask() {
        // Loads one page of documents that match msgInfo, source_city and source_area, and merges
        // it into list. The timestamp is in whole seconds and is sent both as check_app_time and
        // inside the checksum.
        final String timestamp = "" + System.currentTimeMillis() / 1000;
        Map<String, String> params = new HashMap<>();

        params.put("search", msgInfo);
        params.put("type", "8");
        params.put("page", page + "");
        params.put("source_city", source_city + "");
        params.put("source_area", source_area + "");
        params.put("num", loadCount + "");
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        // All query parameters travel as one JSON string in app_data. The checksum is computed
        // over this exact string, so it must not change after this point.
        final String app_data = ConvertJson.simpleMapToJsonStr(params);
        AppConfig.getInstance();
        String url = AppConfig.getSerachUrl() + "list_datas";
        MLog.i("1111", url + "--" + app_data.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", timestamp);
        AppConfig.getInstance();
        // checksum = SHA-1 of (app secret + MD5 of app_data + timestamp), which the server can
        // recompute from the same three values.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // The SSL socket factory is replaced only when SSLContextUtil returns a context; otherwise
        // the request keeps its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // Both requests in this class use what = 0, so their responses are told apart only by
        // their separate listener objects.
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
                    String code = jsonObject.get("code").toString();
                    String info = jsonObject.get("message").toString();
                    // Only "200" counts as success. Any other code shows the server message;
                    // "K500" also ends load-more, and "306" clears the stored login.
                    if ("200".equals(code)) {
                        // A first page replaces the old rows, and later pages are appended after
                        // them.
                        if (page == 1) {
                            list.clear();
                        }

                        // data holds the "datas" array for this page and "num", the total count
                        // across all pages.
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray datas = data.getJSONArray("datas");
                        String num = data.get("num").toString();
                        // The label shows source_area, which is empty when a whole city or the
                        // province was chosen.
                        textView_sousuo.setText("搜索到" + source_area);

                        if (datas.length() > 0) {
                            textView_num.setText(num);
                            // Ceiling division for the page count. With num = 31 and 15 rows per
                            // page: (31 + 14) / 15 = 3 pages; with num = 30: 44 / 15 = 2. A
                            // non-numeric num throws and ends in the JSON error toast.
                            int yeshu = (Integer.parseInt(num) + loadCount - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + yeshu + "页");
                            textView_flag.setText("条判决书信息");
                        } else {
                            // A response with no rows shows a total of 0 and page 0/0.
                            textView_num.setText("0");
                            textView_page.setText("第0/0页");

                        }
                        // id, court, title, content, judge_date and secretary are read without a
                        // has() check, so a row lacking one throws and lands in the catch below.
                        // province, city, area, subtitle, presiding_judge, agent_adjudication and
                        // people_juror fall back to "无".
                        for (int i = 0; i < datas.length(); i++) {
                            JSONObject object = datas.getJSONObject(i);
                            HashMap<String, String> hashMap = new HashMap<>();

                            hashMap.put("id", object.get("id").toString().trim());
                            if (object.has("province")) {
                                hashMap.put("province", object.get("province").toString().trim());
                            } else {
                                hashMap.put("province", "无");
                            }

                            if (object.has("city")) {
                                hashMap.put("city", object.get("city").toString().trim());
                            } else {
                                hashMap.put("city", "无");
                            }

                            if (object.has("area")) {
                                hashMap.put("area", object.get("area").toString().trim());
                            } else {
                                hashMap.put("area", "无");
                            }

                            hashMap.put("court", object.get("court").toString().trim());
                            hashMap.put("title", object.get("title").toString().trim());

                            if (object.has("subtitle")) {
                                hashMap.put("subtitle", object.get("subtitle").toString().trim());
                            } else {
                                hashMap.put("subtitle", "无");
                            }

                            hashMap.put("content", object.get("content").toString().trim());

                            if (object.has("presiding_judge")) {
                                hashMap.put("presiding_judge", object.get("presiding_judge").toString().trim());
                            } else {
                                hashMap.put("presiding_judge", "无");
                            }

                            if (object.has("agent_adjudication")) {
                                hashMap.put("agent_adjudication", object.get("agent_adjudication").toString().trim());

                            } else {
                                hashMap.put("agent_adjudication", "无");
                            }

                            if (object.has("people_juror")) {
                                hashMap.put("people_juror", object.get("people_juror").toString().trim());
                            } else {
                                hashMap.put("people_juror", "无");
                            }

                            hashMap.put("judge_date", object.get("judge_date").toString().trim());
                            hashMap.put("secretary", object.get("secretary").toString().trim());
                            list.add(hashMap);
                        }

                        sheetAdapter.notifyDataSetChanged();
                        // An empty page stops further load-more. A non-empty page only ends the
                        // spinner, so the next load-more asks the server again and stops when a
                        // page comes back empty.
                        if (datas.length() <= 0) {
                            recyclerView.loadNoMoreData();//没有更多数据
                        } else {
                            recyclerView.refreshComplete();//正常刷新完成状态
                        }
                    } else {
                        Util.showToast(PanJuanShuActivity.this, info);
                        // K500 stops load-more and redraws the list with whatever rows it already
                        // holds.
                        if ("K500".equals(code)) {
                            recyclerView.loadNoMoreData();//没有更多数据
                            sheetAdapter.notifyDataSetChanged();
                        }
                        if ("306".equals(code)) {
                            // Code 306 deletes every stored login, opens LoginActivity and closes
                            // this screen.
                            loginDao.deleteAll();
                            //删除本地保存的登录信息
                            Intent intent = new Intent(PanJuanShuActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure, including a missing required key, ends in this single
                    // toast.
                    e.printStackTrace();
                    Toast.makeText(PanJuanShuActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The spinner is ended before the error is reported, so the list responds to
                // gestures again.
                recyclerView.refreshComplete();
                Exception exception = response.getException();
                // Undoes the page++ from loading(), so the next load-more asks for the same page.
                // A failure on page 1 leaves it at 1.
                if (page > 1) {
                    page--;
                }
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }


    /*********************************************异常处理**************************************************************/
    public void exceptionMsg(Exception exception, String type) {
        // Matches the NoHttp error types in a fixed order and shows a toast for each. The type
        // argument is only written to the log in the final fallback branch.
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(PanJuanShuActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(PanJuanShuActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(PanJuanShuActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(PanJuanShuActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(PanJuanShuActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            // This is the java.net ProtocolException, tested after the NoHttp types.
            Toast.makeText(PanJuanShuActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + type);
            Toast.makeText(PanJuanShuActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 通过 onActivityResult()的 resultCode值判断：
     * intent.getStringExtra("rawResult");
     *
     * @param requestCode get it when you want to onActivityResult ();
     * @param resultCode  to make sure OK id return from next Activity;
     * @param intent      to get what you want ;
     **/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled result reads nothing from intent.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Request code 107 carries the new search text in "rawResult" plus a "flag" extra. The
        // list reloads at once only when flag is "0"; otherwise the text waits for the next
        // refresh or load-more.
        if (requestCode == 107) {
            MLog.i("rawResult", intent.getStringExtra("rawResult").toString().trim());
            page = 1;
            msgInfo = intent.getStringExtra("rawResult").toString().trim();
            sheetAdapter.setMsgInfo(msgInfo);
            if ("0".equals(intent.getStringExtra("flag").toString().trim())) {
                recyclerView.startRefresh(true);
            }
        }
        // super receives every result that is not cancelled, including request codes other than
        // 107.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /*******************************************************************************************************
     * 获取地区菜单信息
     ********************************************************************************************************/
    private void KuaiDi02Task() {
        // Fetches the province's cities and their comma-separated entries from
        // search-search_area_company and builds the region popup's two parallel lists. It runs
        // once from onCreate, and the lists are only ever appended to.
        final String timestamp = "" + System.currentTimeMillis() / 1000;
        Map<String, String> params = new HashMap<>();
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        params.put("province", province);
        String app_data = ConvertJson.simpleMapToJsonStr(params);
        AppConfig.getInstance();
        // Uses AppConfig.getUrl, while selectdoubtexpressTask uses AppConfig.getSerachUrl.
        Request<String> request = NoHttp.createStringRequest(AppConfig.getUrl() + "search-search_area_company", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", timestamp);
        AppConfig.getInstance();
        // Signed the same way as the document list: SHA-1 of the app secret, the MD5 of app_data
        // and the timestamp in seconds.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp));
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
                    String code = jsonObject.get("code").toString();
                    String info = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray data = jsonObject.getJSONArray("data");

                        // Group 0 is added before the cities. Its left entry is "全省", and its
                        // right column holds only "河南省" flagged "sheng", which initView turns into
                        // clearing both region filters.
                        HashMap<String, Object> mapArea = new HashMap<>();
                        mapArea.put("img", R.drawable.u288);
                        mapArea.put("txt", "全省");
                        mapArea.put("cityID", "");
                        mapArea.put("id", "");
                        mainList.add(mapArea);

                        List<Map<String, Object>> listArea = new ArrayList<>();
                        HashMap<String, Object> mapx4 = new HashMap<>();
                        mapx4.put("areaID", "");
                        mapx4.put("area", "河南省");
                        mapx4.put("id", "-1");
                        mapx4.put("flag", "sheng");
                        listArea.add(mapx4);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(listArea);

                        // For city i, the left entry and the right group are added in the same
                        // pass, which keeps index i aligned in mainList and mChildrenListLists.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject1 = data.getJSONObject(i);
                            HashMap<String, Object> mapx1 = new HashMap<>();
                            mapx1.put("img", R.drawable.u288);
                            mapx1.put("txt", jsonObject1.get("city").toString().trim());
                            mapx1.put("cityID", i + "");
                            mapx1.put("id", i + "");
                            mainList.add(mapx1);

                            List<Map<String, Object>> listx1 = new ArrayList<>();
                            // The first entry of each group is the city itself, flagged "shi".
                            // initView reads this entry as the city name when that left entry is
                            // chosen.
                            HashMap<String, Object> mapx2 = new HashMap<>();
                            mapx2.put("areaID", "");
                            mapx2.put("area", jsonObject1.get("city").toString().trim());
                            mapx2.put("id", i + "");
                            mapx2.put("flag", "shi");
                            listx1.add(mapx2);

                            String company = jsonObject1.get("company").toString().trim();
                            // company is split on commas. City "A" with company "x,y" gives the
                            // group [A (shi), x (xian), y (xian)]; an empty company string still
                            // yields one empty entry after the city entry.
                            String[] jsonObject2 = company.split(",");
                            MLog.i("parentKey", "showText :" + jsonObject2.toString().trim());
                            for (int j = 0; j < jsonObject2.length; j++) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("areaID", "" + j);
                                map.put("area", jsonObject2[j]);
                                map.put("id", j + "");
                                map.put("flag", "xian");
                                listx1.add(map);
                            }
                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(listx1);
                        }

                    } else {
                        // The server message is shown with "2" appended. Code 306 clears the login
                        // just as the list request does.
                        Util.showToast(MainApplication.getInstance(), info + "2");
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            //删除本地保存的登录信息
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Failure only reports the error. The lists stay empty, so the region row will not
                // open its popup.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /* 初始化地区弹窗中的两级列表 */
    private void initView(View v) {
        // Binds the two list views of a newly inflated region popup to mainList and to the groups
        // in mChildrenListLists. The first left entry starts out highlighted.
        mainlist = (ListView) v.findViewById(R.id.classify_mainlist);
        morelist = (ListView) v.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(PanJuanShuActivity.this, mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a left entry shows its group on the right and sets source_city to that
                // group's first entry: the city name, or "河南省" for group 0. No request is sent
                // until a right-column entry is picked.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mChildrenListLists.get(position).toString());
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();

            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        //下级地区的点击事件
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing an entry sets source_area and reloads page 1 by calling
                // selectdoubtexpressTask directly, without the refresh spinner.
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());

                source_area = mParentLists.get("area").toString();

                // Picking the city entry itself keeps only the city filter. For example, city "A"
                // and area "A" become city "A" and area "".
                if (source_city.equals(source_area)) {
                    source_area = "";
                }

                // Picking "河南省" clears both filters, so the request covers the whole province.
                // This also holds when the popup was opened and group 0 used without touching the
                // left column, when source_city still held an older value.
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }

                popLeft.dismiss();
                page = 1;
                selectdoubtexpressTask();

            }
        });
    }

    /**
     * Each group switch builds a new adapter rather than changing the data of the old one.
     * morelist's click handler reads moreAdapter, so moreAdapter must be set before any
     * right-column click.
     */
    private void initAdapter(List<Map<String, Object>> list) {
        moreAdapter = new ClassifyMoreAdapter(PanJuanShuActivity.this, list);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }
    /* 弹窗内容 */

    private void popLeft(View view) {
        // The layout is inflated anew on every open, which also rebuilds both list adapters and
        // replaces the popLeft instance.
        layoutLeft = getLayoutInflater().inflate(R.layout.pop_diqulist,
                null);
        //区域
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        // The popup opens on the first group. The region row opens it only once KuaiDi02Task has
        // loaded the region menu, so mChildrenListLists has a first group.
        initAdapter(mChildrenListLists.get(0));
        //区域

        popLeft = new PopupWindow(layoutLeft,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        popLeft.setAnimationStyle(R.style.popup_window_anim);
        // A half-transparent black background dims the screen behind the full-size popup.
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Placed the same way as the year popup: dropped under the anchor below Android N, and at
        // the anchor's bottom edge by screen coordinates from N on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(view);
        } else {
            int[] a = new int[2];
            view.getLocationOnScreen(a);
            int x = a[0];
            int y = a[1];
            popLeft.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());
        }

        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        // The close area, like an outside touch, dismisses the popup and restores the arrow icon
        // and diquflag, so the icon matches the popup state.
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });


        // Touches outside the popup dismiss it and are consumed; all other touches go on to the
        // popup's content.
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                    return true;
                }
                return false;
            }
        });
    }

    private void popRight() {
        // Builds the year popup once, from onCreate. Its content and listeners persist across
        // opens, so the chosen year stays highlighted.
        layoutRight = getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);

        Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);

        // The search button only closes the popup and restores the arrow; the chosen year stays
        // marked in productList.
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });

        //recycleview 方式
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);

        // Four-column vertical grid of year entries.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(
                4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(staggeredGridLayoutManager);
        RecycleItemClickListener onItemclickListener =
                new RecycleItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Single choice: every entry is reset to "0" before the tapped one is set
                        // to "1", then the grid is redrawn.
                        for (int i = 0; i < productList.size(); i++) {
                            productList.get(i).put("flag", "0");
                        }
                        productList.get(position).put("flag", "1");
                        adapter.notifyDataSetChanged();
                    }
                };
        // Ten entries counting down from the current year. If DateUtils.getYear() returns Y, the
        // grid shows Y, Y-1, …, Y-9, all unselected at first.
        int year1 = DateUtils.getYear();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("type", "1");
            map1.put("flag", "0");
            map1.put("diming", "" + (year1 - i));
            productList.add(map1);
        }
        //设置适配器
        adapter = new zhipai1Adapter(this, productList, onItemclickListener);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        // Focus and nested scrolling are switched off for the grid inside the popup.
        recyclerView1.setNestedScrollingEnabled(false);

        recyclerView1.addItemDecoration(new MarginDecoration(this));

        popRight = new PopupWindow(layoutRight,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";

            }
        });

        // An outside touch closes the year popup the same way as the close area does, and is
        // consumed.
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                    return true;
                }
                return false;
            }
        });

    }

}
