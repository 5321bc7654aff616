/*
 * Shows a paged, searchable list of vehicle pass records fetched from the list_datas endpoint,
 * with a region popup that narrows the list by city and area and a second popup holding a grid of
 * recent years. onCreate reads the stored login, requests the region tree once through
 * KuaiDi02Task, and starts the list's refresh. The refresh and load-more callbacks set page and
 * then call selectdoubtexpressTask, which fills the shared list that SercahTongXingAdapter draws.
 * The fields page, msgInfo, source_city and source_area are shared state: the search box, a
 * returned activity result and the region popup each change them before a reload, and each request
 * reads them when it is built. A failed or rejected load steps page back, so the next load-more
 * asks for the same page again.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahTongXingAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.squareup.picasso.Picasso;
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
 * Shows the paged list of passing-vehicle records from list_datas. A region popup filters the list
 * by source_city and source_area, and a year popup holds a grid of years. The search text and the
 * region can arrive as intent extras.
 */
@SuppressLint("ValidFragment")
public class TongXingActivity extends AppCompatActivity {

    private LinearLayout layout_pop_close, layout_right_close;
    private LinearLayout layout_route, layout_diqu;
    private TextView tv_diqu, tv_route, textView_sousuo, textView_flag;

    private ListView mainlist;
    private ListView morelist;

    private View layoutLeft;
    private View layoutRight;
    /**
     * Search text sent as "search" in every list request. It starts from the "msgInfo" extra and
     * is replaced by the search box on Enter or by a returned rawResult.
     */
    private String msgInfo = "";
    private TextView textView_page, textView_num;
    private EditText et_search;
    private ImageView iv_search, iv_fanhui, iv_shanchu;
    /**
     * One-based page number sent with each list request. Refresh sets it to 1 and load-more raises
     * it before requesting; failures lower it again but never below 1.
     */
    private int page = 1;
    private RecyclerView recyclerView1;
    private SRecyclerView recyclerView;
    private PopupWindow popRight;
    /**
     * session, province and role are copied from the first stored Login row in onCreate and stay
     * "" when no row is stored.
     */
    private String session = "";
    private String province = "";
    private String role = "";
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Page size: it is sent as "num" and is also the divisor when the page count is computed from
     * the server total.
     */
    private int loadCount = 10;
    private Voice voice;
    private DaoSession daoSession;
    private zhipai1Adapter adapter;
    private List<HashMap<String, String>> list;
    private SercahTongXingAdapter sheetAdapter;

    private PopupWindow popLeft;
    private View emptyView;
    /**
     * Left column of the region popup. Index i here pairs with mChildrenListLists.get(i), and
     * KuaiDi02Task fills both lists together so the indexes stay aligned.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
    /**
     * Holds the right-column entry the user last tapped in the region popup.
     */
    private HashMap<String, Object> mParentLists = new HashMap<String, Object>();
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();
    /**
     * Entries of the year grid. At most one entry has flag "1", which marks the selected year; all
     * others have "0".
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private ImageView img_diqu, img_route;
    private String year[] = {"2010", "2011", "2012", "2013", "2014", "2015", "2016", "2017", "2018"};
    private String area = "";
    /**
     * Both hold "true" while their popup is closed and "false" while it is open (diquflag for the
     * region popup, diquflag1 for the year popup). Here they are only set and logged.
     */
    private String diquflag = "true";
    private String diquflag1 = "true";
    /**
     * Region filter sent with each list request. An empty string means no filter at that level.
     */
    private String source_city="",source_area="",shuzi="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_panjueshu2);
        getSupportActionBar().hide();
        dialogLoading = new HkDialogLoading(this);
        Intent intent = getIntent();
        // getStringExtra returns null for any extra the caller did not put, so these fields can
        // start as null rather than "".
        source_city = intent.getStringExtra("city");
        source_area = intent.getStringExtra("city2");
        shuzi = intent.getStringExtra("shuzi");
        msgInfo=intent.getStringExtra("msgInfo");

        iv_fanhui = findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        layout_route = findViewById(R.id.layout_route);
        tv_route = findViewById(R.id.tv_route);
        img_route = findViewById(R.id.img_route);
        // Toggles the year popup. The region popup is dismissed first, so at most one popup shows
        // at a time, and the arrow icon and diquflag1 track the new state.
        layout_route.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("diquflag1", diquflag1 + "");
                if (popLeft != null) {
                    popLeft.dismiss();
                }
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // Below API 24 the popup drops down from the anchor. From API 24 on it is
                    // placed at an absolute position: x 0 and y equal to the anchor's screen top
                    // plus its height. For example, an anchor at y 300 with height 120 puts the
                    // popup top at 420, flush under the anchor.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(v);
                    } else {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        // 设置popWindow的显示位置
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });

        // Builds the year popup now, before the route button can be tapped, because the show
        // branch of the listener above calls popRight without a null check.
        popRight();

        layout_diqu = findViewById(R.id.layout_diqu);
        tv_diqu = findViewById(R.id.tv_diqu);
        img_diqu = findViewById(R.id.img_diqu);
        layout_diqu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popRight != null) {
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag + "");
                // Opens the region popup only when mChildrenListLists has entries. Taps made
                // before KuaiDi02Task has succeeded therefore do nothing.
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                } else if (!mChildrenListLists.isEmpty()) {
                    // popLeft inflates and shows a new popup on every open, so the left-column
                    // selection starts at 0 each time.
                    popLeft(v);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }
            }
        });


        textView_page = findViewById(R.id.textView_page);
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        textView_num = findViewById(R.id.textView_num);
        textView_flag = findViewById(R.id.textView_flag);
        textView_sousuo = findViewById(R.id.textView_sousuo);

        voice = new Voice(this);
        iv_search = findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voice input writes into et_search. The list reloads only when Enter is pressed
                // afterwards.
                voice._openVoice(et_search);
            }
        });
        //搜索框
        et_search = findViewById(R.id.et_search);
        iv_shanchu = findViewById(R.id.iv_shanchu);
        iv_shanchu = findViewById(R.id.iv_shanchu);
        iv_shanchu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box leaves msgInfo at its old value, so the current filter stays
                // until the next Enter.
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 如果是回车键去掉键盘
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The check on ACTION_DOWN makes one Enter press reload once instead of twice
                    // (down and up). Returning false lets the EditText still handle the key
                    // itself.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    page = 1;
                    msgInfo = et_search.getText().toString().trim();
                    // Starts the view's refresh. The refresh() callback registered below is what
                    // requests page 1 with the new msgInfo.
                    recyclerView.startRefresh(true);
                }
                return false;
            }
        });


        // Reads the session before KuaiDi02Task and the first list refresh, because both requests
        // put session into app_data. With no stored row they send "".
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getRole_province();

        }
        // Fetches the region tree once per activity. Its results are appended to mainList and
        // mChildrenListLists, which the region popup reads.
        KuaiDi02Task();

        list = new ArrayList<HashMap<String, String>>();
        recyclerView = findViewById(R.id.srv_test);
        emptyView = findViewById(R.id.emptyView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loads tagged "Profile ListView" are paused during a fling and resumed when
                // scrolling is idle or finger-driven. Only requests carrying that exact tag are
                // affected.
                Picasso picasso = Picasso.with(TongXingActivity.this);
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        || newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    MLog.i("Profile", "1111111111111111");
                    picasso.resumeTag("Profile ListView");
                } else {
                    MLog.i("Profile", "22222222222222222");
                    picasso.pauseTag("Profile ListView");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                // Both callbacks post their work 100 ms later on the main thread. page is changed
                // inside the Runnable, immediately before the request reads it.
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
                        // Raises page before requesting. onFailed and the non-200 branch lower it
                        // again, so a failed load-more can be retried on the same page.
                        page++;
                        selectdoubtexpressTask();
                    }
                }, 100);

            }
        });
        recyclerView.setEmptyView(emptyView);
        recyclerView.setDivider(Color.parseColor("#EEF1F3"), 0, 0, 0);
        sheetAdapter = new SercahTongXingAdapter(this, list);
        recyclerView.setAdapter(sheetAdapter);
        // The initial load goes only through this refresh. There is no direct call to
        // selectdoubtexpressTask in onCreate.
        recyclerView.startRefresh(true);
        sheetAdapter.setOnRecyclerViewItemListener(new SercahTongXingAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(TongXingActivity.this, CarNumberListDetailActivity.class);
                // The listener's position is one greater than the index of the record in list, so
                // position 1 opens list.get(0). Every extra is copied from that record's map as
                // built in selectdoubtexpressTask.
                intent.putExtra("detailsid", list.get(position - 1).get("detailsid").toString().trim());
                intent.putExtra("imageUrl", list.get(position - 1).get("imagePath").toString().trim());
                intent.putExtra("plateNo", list.get(position - 1).get("plateNo").toString().trim());
                intent.putExtra("crossingName", list.get(position - 1).get("crossingName").toString().trim());
                intent.putExtra("laneName", list.get(position - 1).get("laneName").toString().trim());
                intent.putExtra("directionName", list.get(position - 1).get("directionName").toString().trim());
                intent.putExtra("plateTypeName", list.get(position - 1).get("plateTypeName").toString().trim());
                intent.putExtra("spassTime", list.get(position - 1).get("spassTime").toString().trim());
                intent.putExtra("vehicleSpeed", list.get(position - 1).get("vehicleSpeed").toString().trim());
                intent.putExtra("vehicleLen", list.get(position - 1).get("vehicleLen").toString().trim());
                intent.putExtra("plateColorName", list.get(position - 1).get("plateColorName").toString().trim());
                intent.putExtra("vehicleColorName", list.get(position - 1).get("vehicleColorName").toString().trim());
                intent.putExtra("vehicleTypeName", list.get(position - 1).get("vehicleTypeName").toString().trim());
                intent.putExtra("vehicleLogoName", list.get(position - 1).get("vehicleLogoName").toString().trim());
                intent.putExtra("vehicleSubLogoName", list.get(position - 1).get("vehicleSubLogoName").toString().trim());
                intent.putExtra("vehicleModelName", list.get(position - 1).get("vehicleModelName").toString().trim());
                startActivity(intent);

            }
        });

    }

    //卡点同行列表
    private void selectdoubtexpressTask() {
        // Builds a list request from msgInfo, page, source_city, source_area and loadCount, then
        // sends it through the shared queue. The response replaces or extends list depending on
        // page. The timestamp is in whole seconds and goes both into check_app_time and into the
        // checksum.
        String timestamp1 = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("search", msgInfo);
        map1.put("type", "3");
        map1.put("page", page + "");
        map1.put("source_city", ""+source_city);
        map1.put("source_area", ""+source_area);
        map1.put("num", loadCount + "");
        map1.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map1.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map1.put("session", session);
        // Every request parameter travels inside one JSON string under app_data, and the checksum
        // below is computed from that same string.
        String json1 = ConvertJson.simpleMapToJsonStr(map1);
        AppConfig.getInstance();
        String url = AppConfig.getSerachUrl0() + "list_datas";
        MLog.i("1111", json1.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", json1.toString());
        request.add("check_app_time", timestamp1);
        AppConfig.getInstance();
        // checksum is SHA-1 of the app secret, then the MD5 of app_data, then the timestamp,
        // joined in that order. A change to app_data or check_app_time after this line would make
        // it disagree with them.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(json1.toString()) + timestamp1));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // The custom SSL socket factory is set only when SSLContextUtil returns a context.
        // Otherwise the request keeps the library default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opens when the request starts and is cancelled in onSucceed,
                // onFailed and onFinish, so it closes whatever the outcome.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                JSONArray objArray = null;
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObj.toString());
                    String code = jsonObj.get("code").toString();
                    String msg = jsonObj.get("message").toString();
                    if ("200".equals(code)) {
                        // Only page 1 clears the list, so a refresh replaces the records while
                        // load-more appends to them.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject jsonObj1 = jsonObj.getJSONObject("data");
                        objArray = jsonObj1.getJSONArray("datas");
                        // The total is the server's num for the search sent, which drives the
                        // page count below.
                        String count = jsonObj1.get("num").toString();
                        // Labels the result with the current region filter. An empty source_city
                        // and source_area leave only the prefix text.
                        textView_sousuo.setText( "搜索到" + source_city + source_area);
                        if (objArray.length() > 0) {
                            textView_num.setText(count);
                            // The page count is the total divided by page size, rounded up. With
                            // count 23 and loadCount 10 it is (23 + 9) / 10 = 3, so the label
                            // reads page x of 3.
                            int ppp = ((Integer.parseInt(count)) + loadCount - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + ppp + "页");
                            textView_flag.setText("条通行信息");
                        } else {
                            // An empty page shows 0 and 0/0 even when page is above 1, which
                            // overwrites the totals shown for earlier pages.
                            textView_num.setText("0");
                            textView_page.setText("第0/0页");
                        }
                        for (int i = 0; i < objArray.length(); i++) {
                            JSONObject json = objArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("detailsid", json.get("id").toString().trim());
                            map.put("plateImagePath", json.get("plateImagePath").toString().trim());
                            map.put("imagePath", json.get("imagePath").toString().trim());
                            map.put("plateNo", json.get("plateNo").toString().trim());
                            map.put("crossingName", json.get("crossingName").toString().trim());
                            map.put("directionName", json.get("directionName").toString().trim());
                            map.put("plateTypeName", json.get("plateTypeName").toString().trim());
                            map.put("vehicleSpeed", json.get("vehicleSpeed").toString().trim());
                            map.put("spassTime", json.get("spassTime").toString().trim());
                            map.put("laneName", json.get("laneName").toString().trim());
                            // vehicleSpeed is put a second time with the same value, which does
                            // not change the map.
                            map.put("vehicleSpeed", json.get("vehicleSpeed").toString().trim());
                            map.put("vehicleLen", json.get("vehicleLen").toString().trim());
                            map.put("plateColorName", json.get("plateColorName").toString().trim());
                            map.put("vehicleColorName", json.get("vehicleColorName").toString().trim());
                            map.put("vehicleTypeName", json.get("vehicleTypeName").toString().trim());
                            map.put("vehicleLogoName", json.get("vehicleLogoName").toString().trim());
                            map.put("vehicleSubLogoName", json.get("vehicleSubLogoName").toString().trim());
                            map.put("vehicleModelName", json.get("vehicleModelName").toString().trim());
                            map.put("source_province", json.get("source_province").toString().trim());
                            map.put("source_city", json.get("source_city").toString().trim());
                            map.put("source_area", json.get("source_area").toString().trim());
                            // The summary keeps the first 16 characters of spassTime. A shorter
                            // value throws here; the catch below then shows the parse toast, and
                            // maps already added for this page stay in list while
                            // notifyDataSetChanged is skipped.
                            map.put("contact", "车辆" + json.get("plateNo").toString().trim() + "于" + json.get("spassTime").toString().trim().substring(0, 16) + "分在"
                                    + json.get("crossingName").toString().trim() + json.get("directionName").toString().trim() + "行驶");
                            list.add(map);
                        }
                        MLog.i("ceshi", "car");
                        sheetAdapter.notifyDataSetChanged();
                        // An empty page tells the view there is no more data. Any non-empty page
                        // just ends the refresh or load, even when it holds fewer than loadCount
                        // records.
                        if (objArray.length() <= 0) {
                            recyclerView.loadNoMoreData();
                        } else {
                            recyclerView.refreshComplete();
                        }
                    } else {
                        Util.showToast(TongXingActivity.this, msg);
                        // Codes other than K500 and 306 step page back and end the refresh. K500
                        // keeps page as it is and marks the list as having no more data.
                        if (!"K500".equals(code) && !"306".equals(code)) {
                            if (page > 1) {
                                page--;
                            }
                            recyclerView.refreshComplete();
                        }
                        if ("K500".equals(code)) {
                            sheetAdapter.notifyDataSetChanged();
                            recyclerView.loadNoMoreData();
                        }
                        if ("306".equals(code)) {
                            // Code 306 deletes every stored Login row, opens LoginActivity and
                            // closes this screen. The next start therefore finds no session.
                            loginDao.deleteAll();
                            Intent intent = new Intent(TongXingActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // Any parse error lands here, including a missing key or a non-numeric num.
                    // The toast is shown and the refresh is not marked complete on this path.
                    e.printStackTrace();
                    Toast.makeText(TongXingActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A network failure restores the previous page number so a later load-more retries
                // it. The error is then turned into a toast by exceptionMsg.
                Exception exception = response.getException();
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
                dialogLoading.cancel();
            }
        });
    }

    /**
     * Picks a toast by the type of the failure, checking the NoHttp error classes first and
     * ProtocolException after them. btn appears only in the log line written for unmatched types.
     */
    public void exceptionMsg(Exception error, String btn) {
        if (error instanceof NetworkError) {
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (error instanceof TimeoutError) {
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (error instanceof UnKnownHostError) {
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (error instanceof URLError) {
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (error instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (error instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + error.toString() + "---" + btn);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A cancelled result leaves the search
        // unchanged. For request 102, rawResult becomes the search text and page is reset. The
        // list reloads only when flag is "0".
        if (resultCode == RESULT_CANCELED) {
            return;
        } else if (requestCode == 102) {
            MLog.i("rawResult", result.getStringExtra("rawResult").toString().trim());
            page = 1;
            msgInfo = result.getStringExtra("rawResult").toString().trim();
            if ("0".equals(result.getStringExtra("flag").toString().trim())) {
                recyclerView.startRefresh(true);
            }
        }
        // The RESULT_CANCELED branch returns before this line, so super runs only for results that
        // were not cancelled.
        super.onActivityResult(requestCode, resultCode, result);
    }

    /**
     * Fetches the region tree for the stored province and appends it to mainList and
     * mChildrenListLists. It runs once from onCreate, and nothing clears these lists first.
     */
    private void KuaiDi02Task() {
        String timestamp1 = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map1 = new HashMap<String, String>();
        map1.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map1.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map1.put("session", session);
        map1.put("province", province);
        String json1 = ConvertJson.simpleMapToJsonStr(map1);
        AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(AppConfig.getUrl() + "search-search_area_company", RequestMethod.GET);
        request.add("app_data", json1.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", timestamp1);
        AppConfig.getInstance();
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(json1.toString()) + timestamp1));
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
                    JSONArray objArray = null;
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObj.toString());
                    String code = jsonObj.get("code").toString();
                    String msg = jsonObj.get("message").toString();
                    if ("200".equals(code)) {
                        // Each data element needs a city string and a company string of
                        // comma-separated names. For example, [{city "A", company "x,y"}] yields
                        // mainList ["全省", "A"] and children [[河南省], [A, x, y]].
                        objArray = jsonObj.getJSONArray("data");
                        Map<String, Object> map = new HashMap<String, Object>();
                        // Index 0 is always the whole-province entry, and its only child is the
                        // province itself with flag "sheng". initView clears the filter when that
                        // child is picked.
                        map.put("img", R.drawable.u288);
                        map.put("txt", "全省");
                        map.put("cityID", "");
                        map.put("id", "");
                        mainList.add(map);
                        List<Map<String, Object>> mainList0 = new ArrayList<Map<String, Object>>();
                        Map<String, Object> map0 = new HashMap<String, Object>();
                        map0.put("areaID", "");
                        map0.put("area", "河南省");
                        map0.put("id", "-1");
                        map0.put("flag", "sheng");
                        mainList0.add(map0);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(mainList0);
                        for (int i = 0; i < objArray.length(); i++) {
                            JSONObject json = objArray.getJSONObject(i);
                            Map<String, Object> map1 = new HashMap<String, Object>();
                            map1.put("img", R.drawable.u288);
                            map1.put("txt", json.get("city").toString().trim());
                            // City i of the response sits at mainList index i + 1, because the
                            // whole-province entry takes index 0.
                            map1.put("cityID", "" + i);
                            map1.put("id", "" + i);
                            mainList.add(map1);
                            List<Map<String, Object>> mainList1 = new ArrayList<Map<String, Object>>();
                            Map<String, Object> map11 = new HashMap<String, Object>();
                            map11.put("areaID", "");
                            // Each city's child list starts with the city itself (flag "shi").
                            // Picking that entry filters by city only, since initView clears
                            // source_area when it equals source_city.
                            map11.put("area", "" + json.get("city").toString().trim());
                            map11.put("id", "" + i);
                            map11.put("flag", "shi");
                            mainList1.add(map11);
                            // A company string with no comma gives one child. An empty string
                            // gives a single child whose name is "".
                            String[] str = json.get("company").toString().trim().split(",");
                            MLog.i("parentKey", "showText :" + str.toString().trim());
                            for (int j = 0; j < str.length; j++) {
                                Map<String, Object> map2 = new HashMap<String, Object>();
                                map2.put("areaID", "" + j);
                                map2.put("area", str[j]);
                                map2.put("id", "" + j);
                                map2.put("flag", "xian");
                                mainList1.add(map2);
                            }
                            mChildrenListLists.add(mainList1);
                        }
                    } else {
                        // Non-200 replies are shown with "2" appended. Code 306 clears the stored
                        // login here as well and returns to LoginActivity.
                        Util.showToast(MainApplication.getInstance(), msg + "2");
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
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
                Exception exception = response.getException();
                // A failed region request leaves both region lists empty, so the region button
                // stays inert for the life of this activity.
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    // 实例化左侧布局
    private void initView(View layoutLeft) {
        // Wires the two columns of the region popup. The left column picks a city and shows its
        // children; the right column picks the final filter and reloads the list.
        mainlist = (ListView) layoutLeft.findViewById(R.id.classify_mainlist);
        morelist = (ListView) layoutLeft.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(this, mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes both mainList and mChildrenListLists, which relies on
                // KuaiDi02Task having added to them in the same order.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", "" + mChildrenListLists.get(position));
                // source_city becomes the first child's name: the city itself, or the province
                // name for the whole-province row.
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // The adapter item is cast to HashMap. This works because KuaiDi02Task builds
                // every child entry as a HashMap.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", "" + mParentLists.get("area").toString());
                tv_diqu.setText("" + mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                // Three outcomes: picking the city's own entry filters by city alone; picking the
                // province entry clears both filters; any other entry filters by city and area.
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }
                popLeft.dismiss();
                // Reloads page 1 directly instead of through startRefresh, so the view's refresh
                // callback is not involved in this path.
                page = 1;
                selectdoubtexpressTask();
            }
        });
    }

    // 实例化右侧布局
    private void initAdapter(List<Map<String, Object>> list) {
        // A new adapter is created for each selection, so the right-column highlight resets
        // whenever the city changes.
        moreAdapter = new ClassifyMoreAdapter(this, list);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }


    private void popLeft(View v) {
        // Builds a new popup on every open. The left column starts at entry 0 and the right column
        // at the province list, matching that selection.
        layoutLeft = getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        initAdapter(mChildrenListLists.get(0));
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(v);
        } else {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // 设置popWindow的显示位置
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
        }
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });
        // A touch outside the popup dismisses it and resets the arrow and diquflag, the same as
        // the close area does. Returning true consumes that touch.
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

    /**
     * Builds the year popup once from onCreate. Its grid of four columns holds the last ten years,
     * and its search button and close area only dismiss the popup.
     */
    private void popRight() {
        layoutRight = getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
        button_serch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(manager);
        RecycleItemClickListener itemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: every entry is reset to "0" before the tapped one is set to
                // "1", and the grid is then redrawn.
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };
        // If DateUtils.getYear() returns Y, the grid holds Y, Y-1, down to Y-9, newest first.
        int yy = DateUtils.getYear();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("type", "1");
            hashMap.put("flag", "0");
            hashMap.put("diming", (yy - i) + "");
            productList.add(hashMap);
        }
        adapter = new zhipai1Adapter(this, productList, itemClickListener);

        recyclerView1.setAdapter(adapter);
        //默认使focusable为true，而调用另一个则可设置。
        recyclerView1.setFocusable(false);
        //用于禁用内容嵌套滚动的开/关，保证滚动的流畅
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(this));
        // The popup fills the screen over a half-transparent black background and, unlike the
        // region popup, is reused on every open.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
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
