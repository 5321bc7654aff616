/*
 * Shows a paged list of vehicle records fetched from a signed search service, with a keyword
 * filter and a region filter. onCreate reads the starting city and area from the Intent and takes
 * session, role and province from the first stored Login row. It then calls KuaiDi02Task, which
 * fills the two-level region menu data, and starts the first list refresh. The SRecyclerView
 * refresh and load callbacks drive selectdoubtexpressTask through the shared fields page, msgInfo,
 * source_city and source_area, and each success appends to list. The region popup (popLeft)
 * rewrites source_city and source_area and reloads page 1, while the year popup (popRight) only
 * tracks which year chip is marked.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahCarAdapter;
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
 * State shared between the request callbacks, the two popups and the list adapter lives in the
 * fields below, so changing a filter means changing a field and then reloading page 1.
 */
@SuppressLint("ValidFragment")
public class CarActivity extends AppCompatActivity {

    private EditText et_search;

    private ImageView iv_fanhui, iv_search, iv_shanchu;
    private View emptyView;
    /**
     * Keyword sent as the "search" parameter; replaced by the trimmed EditText text on Enter, or
     * by the "rawResult" extra of a request-102 result.
     */
    private String msgInfo = "";
    /**
     * Rows shown by sheetAdapter, each keyed by detailsid, case_id, carNum and the other fields
     * the item click forwards; a successful page-1 response clears it, and later pages append.
     */
    private List<HashMap<String, String>> list;
    private SercahCarAdapter sheetAdapter;
    /**
     * One-based page number: refresh sets it to 1, loading increments it before the request, and a
     * failed load on a page above 1 steps it back.
     */
    private int page = 1;
    private SRecyclerView recyclerView;
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private TextView textView_num, textView_page, textView_flag;
    private RequestQueue requestQueue;
    private Voice voice;
    private TextView textView_sousuo;
    private LinearLayout layout_route, layout_diqu;
    private TextView tv_route, tv_diqu;
    private ImageView img_route, img_diqu;
    private RecyclerView recyclerView1;
    private zhipai1Adapter adapter;

    /**
     * popRight is built once in onCreate; popLeft is null until the region bar is first opened and
     * is then rebuilt on every opening.
     */
    private PopupWindow popLeft, popRight;
    private LinearLayout layout_pop_close, layout_right_close;

    /**
     * These three hold the first stored Login's values; with no stored login they stay empty and
     * requests go out with an empty session and province.
     */
    private String session = "";
    private String province = "";
    private String role = "";

    private List<Login> zm_userList = new ArrayList<>();
    private LoginDao loginDao;
    /**
     * Page size sent as "num" and used as the divisor when the page count is worked out from the
     * total.
     */
    private int loadCount = 10;

    private ListView mainlist, morelist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;

    /**
     * Left-column entries of the region popup; index i here matches index i of mChildrenListLists,
     * and index 0 is the whole-province entry.
     */
    private List<Map<String, Object>> mainList = new ArrayList<>();
    private HashMap<String, Object> mParentLists = new HashMap<String, Object>();
    /**
     * For each left-column entry, the right-column rows: the first row is the entry itself (flag
     * "sheng" or "shi"), and any following rows are "xian" entries.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();
    /**
     * Year chips for popRight; after a tap exactly one map has flag "1".
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();
    private String[] year = {"2010", "2011", "2012", "2013", "2014", "2015", "2016", "2017", "2018"};
    private View layoutLeft, layoutRight;
    private String area = "";

    /**
     * Text flags recording whether each popup was last closed ("true") or opened ("false"); they
     * are only written and logged.
     */
    private String diquflag = "true";
    private String diquflag1 = "true";

    /**
     * Region filter sent with every list request, started from the "city" and "city2" Intent
     * extras and later rewritten by the region popup.
     */
    private String source_city = "";
    private String source_area = "";
    private String shuzi = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_panjueshu2);
        // The layout brings its own title bar with a back arrow, so the support action bar is
        // hidden.
        getSupportActionBar().hide();

        dialogLoading = new HkDialogLoading(this);
        Intent intent_kk = getIntent();
        source_city = intent_kk.getStringExtra("city");
        source_area = intent_kk.getStringExtra("city2");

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
        // Route bar toggles the year popup, and it first dismisses the region popup so the two are
        // never shown together.
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.i("diquflag1",diquflag1);
                if (popLeft != null) {
                    popLeft.dismiss();
                }
                // If the year popup is showing, the tap closes it and resets the arrow icon;
                // otherwise it opens and the arrow switches to its open image.
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // Below API 24 the popup drops down from the bar; from API 24 on it is placed
                    // at x 0 and y equal to the bar's screen top plus its height, so a bar at y
                    // 200 with height 48 puts the popup top at 248.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(view);
                    } else {
                        int[] location = new int[2];// 1、得到对应位置，然后显示
                        view.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        popRight.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });
        // Built here, before any tap can reach the route listener, because its open branch calls
        // popRight without a null check.
        popRight();

        layout_diqu = (LinearLayout) findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) findViewById(R.id.img_diqu);
        // Region bar toggles the region popup after closing the year popup; it only opens once
        // mChildrenListLists has data, that is after KuaiDi02Task succeeded, so earlier taps do
        // nothing more.
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popRight != null) {
                    popRight.dismiss();
                }
                MLog.i("diquflag",diquflag);
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                } else if (!mChildrenListLists.isEmpty()) {
                    popLeft(view);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }
            }
        });

        textView_page = (TextView) findViewById(R.id.textView_page);

        // Requests go through the application-wide queue; the DAO session provides the stored
        // login.
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        textView_num = (TextView) findViewById(R.id.textView_num);
        textView_flag = (TextView) findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) findViewById(R.id.textView_sousuo);

        voice = new Voice(this);

        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voice._openVoice(et_search);
            }
        });
        et_search = (EditText) findViewById(R.id.et_search);

        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);

        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        // Clears the keyword text and hides the clear icon; msgInfo keeps its old value until the
        // next Enter.
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
            }
        });

        // On Enter key down the keyboard is hidden, page reset to 1 and the trimmed text stored in
        // msgInfo, then startRefresh runs the refresh callback to load page 1; returning false
        // lets the EditText still handle the key.
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(CarActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    page = 1;
                    msgInfo = et_search.getText().toString().trim();
                    recyclerView.startRefresh(true);
                }
                return false;
            }
        });


        // Only the first Login row is read; if the table is empty the session fields keep their
        // empty defaults.
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getRole_province();
        }
        // Called after session and province are set, because the request reads both of them.
        KuaiDi02Task();


        // list must exist before the adapter below is built around it, since the adapter and this
        // activity share the same list object.
        list = new ArrayList<>();
        recyclerView = (SRecyclerView) findViewById(R.id.srv_test);
        emptyView = findViewById(R.id.emptyView);

        // Picasso requests with the tag "Profile ListView" are paused while the list settles from
        // a fling and resumed when it is idle or being dragged.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Picasso picasso = Picasso.with(CarActivity.this);
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    MLog.i("Profile", "1111111111111111");
                    picasso.resumeTag("Profile ListView");
                } else {
                    MLog.i("Profile", "22222222222222222");
                    picasso.pauseTag("Profile ListView");
                }

            }
        });

        // Both callbacks wait 100 ms on a main-thread Handler before requesting; refresh starts
        // over at page 1 and loading asks for the next page.
        recyclerView.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        selectdoubtexpressTask();
                    }
                }, 100l);
            }

            @Override
            public void loading() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        selectdoubtexpressTask();
                    }
                }, 100l);
            }
        });
        recyclerView.setEmptyView(emptyView);
        // Rows are separated by a light grey divider; the empty view shows when the adapter has no
        // rows.
        recyclerView.setDivider(Color.parseColor("#EEF1F3"), 25, 0, 0);
        // The adapter receives msgInfo once, here, while it is still the empty string.
        sheetAdapter = new SercahCarAdapter(msgInfo, this, list);
        recyclerView.setAdapter(sheetAdapter);
        // Triggers the refresh callback, which makes the first page request.
        recyclerView.startRefresh(true);
        // The click position runs one ahead of the list index, so position 1 opens list.get(0);
        // all eleven fields of that row go to CarDetailActivity as extras.
        sheetAdapter.setOnRecyclerViewItemListener(new SercahCarAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(CarActivity.this, CarDetailActivity.class);
                intent.putExtra("detailsid", list.get(position - 1).get("detailsid").toString().trim());
                intent.putExtra("case_id", list.get(position - 1).get("case_id").toString().trim());
                intent.putExtra("carNum", list.get(position - 1).get("carNum").toString().trim());
                intent.putExtra("carStyleStr", list.get(position - 1).get("carStyleStr").toString().trim());
                intent.putExtra("dicCarTypeStr", list.get(position - 1).get("dicCarTypeStr").toString().trim());
                intent.putExtra("lstModiTime", list.get(position - 1).get("lstModiTime").toString().trim());
                intent.putExtra("source_province", list.get(position - 1).get("source_province").toString().trim());
                intent.putExtra("source_city", list.get(position - 1).get("source_city").toString().trim());
                intent.putExtra("source_area", list.get(position - 1).get("source_area").toString().trim());
                intent.putExtra("data_type", list.get(position - 1).get("data_type").toString().trim());
                intent.putExtra("source_type", list.get(position - 1).get("source_type").toString().trim());


                startActivity(intent);
            }
        });
    }

    /**
     * Turns a missing value into "": null, the text "null" (what a JSON null prints as) and ""
     * give "", any other text is returned unchanged.
     */
    private String name(String list) {
        if (list == null || list.equals("null") || list == "null" || list == "") {
            return "";
        }
        return list;
    }

    /**
     * Builds the list request: the parameters become a JSON string app_data, and the checksum is
     * SHA-1 of app secret + MD5(app_data) + timestamp, where the timestamp is whole seconds, e.g.
     * 12345678 ms gives "12345".
     */
    private void selectdoubtexpressTask() {
        long time = System.currentTimeMillis();
        String timestamp = time / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("search", msgInfo);
        params.put("type", 7 + "");
        params.put("page", page + "");
        params.put("source_city", source_city + "");
        params.put("source_area", source_area + "");
        params.put("num", loadCount + "");
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        // The checksum below is computed over this exact string, so app_data and the signed text
        // must stay identical.
        String app_data = ConvertJson.simpleMapToJsonStr(params);
        String hashedUrl = AppConfig.getInstance().getSerachUrl() + "list_datas";
        MLog.i("1111", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(hashedUrl, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", timestamp);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // When SSLContextUtil provides a context its socket factory is used; otherwise the request
        // keeps the library's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opens when the request starts and is cancelled in both result
                // callbacks.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());

                    String code = jsonObject.get("code").toString();
                    String msg = jsonObject.get("message").toString();
                    if ("200".equals(code)) {//成功
                        // Only a page-1 success clears the rows, so a refresh replaces the list
                        // and a load appends to it.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray dataarray = data.getJSONArray("datas");
                        // "num" is the total match count across all pages, not the size of this
                        // page.
                        String num = data.get("num").toString();
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (dataarray.length() > 0) {
                            textView_num.setText(num);
                            // Ceiling division gives the page count: 23 records with 10 per page
                            // give (23 + 9) / 10 = 3 pages, and 20 records give 29 / 10 = 2.
                            int countpage = (Integer.parseInt(num) + loadCount - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + countpage + "页");
                            textView_flag.setText("条车辆信息");
                        } else {
                            textView_num.setText("0");
                            textView_page.setText("第0/0页");
                        }
                        // Every item needs all eleven keys; a missing key throws and ends in the
                        // catch below, leaving any rows already added in this loop in the list.
                        for (int j = 0; j < dataarray.length(); j++) {
                            JSONObject json = dataarray.getJSONObject(j);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("detailsid", json.get("id").toString().trim());
                            map.put("case_id", json.get("case_id").toString().trim());
                            map.put("carNum", json.get("carNum").toString().trim());
                            // Only the two style fields go through name(), so a JSON null there is
                            // stored as "".
                            map.put("carStyleStr", name(json.get("carStyleStr").toString().trim()));
                            map.put("dicCarTypeStr", name(json.get("dicCarTypeStr").toString().trim()));
                            map.put("lstModiTime", json.get("lstModiTime").toString().trim());
                            map.put("source_province", json.get("source_province").toString().trim());
                            map.put("source_city", json.get("source_city").toString().trim());
                            map.put("source_area", json.get("source_area").toString().trim());
                            map.put("data_type", json.get("data_type").toString().trim());
                            map.put("source_type", json.get("source_type").toString().trim());


                            list.add(map);

                        }
                        MLog.i("ceshi", "car");
                        sheetAdapter.notifyDataSetChanged();
                        // An empty page tells the recycler there is no more data; otherwise the
                        // refresh or load indicator is closed.
                        if (dataarray.length() <= 0) {
                            recyclerView.loadNoMoreData();
                        } else {
                            recyclerView.refreshComplete();
                        }
                    } else {
                        // Any non-200 code shows the server message; "K500" additionally stops
                        // further loading, and "306" deletes every stored login and moves to
                        // LoginActivity, finishing this screen.
                        Util.showToast(CarActivity.this, msg);
                        if ("K500".equals(code)) {
                            sheetAdapter.notifyDataSetChanged();
                            recyclerView.loadNoMoreData();
                        }
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(CarActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }

                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CarActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Rolling the page back means the next load asks for the same page again; a failed
                // page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                // The error toast is picked from the exception type before the dialog and the
                // refresh indicator are reset.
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
     * Shows a toast chosen by the first matching exception type; anything unmatched is also logged
     * together with the given tag before the generic toast.
     */
    public void exceptionMsg(Exception exception, String url) {
        // 这里只拿异常信息，当然可以根据what和异常类型细化不同的规则。
        if (exception instanceof NetworkError) {
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();//请检查网络
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();//请求超时
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();//找不到服务器
        } else if (exception instanceof URLError) {
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();//URL不合法
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();//没有缓存
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();//系统不支持的请求方法
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + url);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();//未知错误
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns early, which keeps the code below from reading data, which may
        // be absent then.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Result 102 carries the text in "rawResult"; it always becomes the keyword and resets the
        // page, but a refresh starts only when "flag" is "0", otherwise the text waits for the
        // next load.
        if (requestCode == 102) {
            MLog.i("rawResult", data.getStringExtra("rawResult").toString().trim());
            page = 1;
            msgInfo = data.getStringExtra("rawResult").toString().trim();
            if ("0".equals(data.getStringExtra("flag").toString().trim())) {
                recyclerView.startRefresh(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the province's cities and their comma-separated "company" values, signed like the
     * list request but sent to getUrl() instead of getSerachUrl(), and turns them into the
     * two-level region menu.
     */
    private void KuaiDi02Task() {
        long time = System.currentTimeMillis();
        String timestamp = time / 1000 + "";
        Map<String, String> params = new HashMap<String, String>();
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        params.put("province", province);
        String app_data = ConvertJson.simpleMapToJsonStr(params);
        String hashedUrl = AppConfig.getInstance().getUrl() + "search-search_area_company";
        final Request<String> request = NoHttp.createStringRequest(hashedUrl, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", timestamp);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int i) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String msg = jsonObject.get("message").toString();
                    if ("200".equals(code)) {//成功
                        JSONArray json = jsonObject.getJSONArray("data");
                        // Entry 0 is the whole-province item; its right column holds a single
                        // "sheng" row named "河南省" with id "-1", which the region handler treats as
                        // clearing the filter.
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("img", R.drawable.u288);
                        map.put("txt", "全省");
                        map.put("cityID", "");
                        map.put("id", "");
                        mainList.add(map);
                        List<Map<String, Object>> childrenList_shengs = new ArrayList<>();//省
                        HashMap<String, Object> maps = new HashMap<String, Object>();
                        maps.put("areaID", "");
                        maps.put("area", "河南省");
                        maps.put("id", "-1");
                        maps.put("flag", "sheng");
                        childrenList_shengs.add(maps);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(childrenList_shengs);//省的城市区县列表
                        // Each city i adds a left item with cityID and id i, and a right column
                        // starting with the city itself (flag "shi") followed by one "xian" row
                        // per comma-separated company value; "A,B" gives the rows [city, A, B].
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject devices_json = json.getJSONObject(i);
                            HashMap<String, Object> map_shis = new HashMap<String, Object>();
                            map_shis.put("img", R.drawable.u288);
                            map_shis.put("txt", devices_json.get("city").toString().trim());
                            map_shis.put("cityID", i + "");
                            map_shis.put("id", i + "");
                            mainList.add(map_shis);//市
                            List<Map<String, Object>> childrenList_shis = new ArrayList<>();//市
                            HashMap<String, Object> maps_shis = new HashMap<String, Object>();
                            maps_shis.put("areaID", "");
                            maps_shis.put("area", devices_json.get("city").toString().trim());
                            maps_shis.put("id", i + "");
                            maps_shis.put("flag", "shi");
                            childrenList_shis.add(maps_shis);
                            String xianji = devices_json.get("company").toString().trim();
                            // An empty company string still splits into one empty value, so such a
                            // city gets one blank "xian" row.
                            String[] counties = xianji.split(",");
                            MLog.i("parentKey", "showText :" + counties.toString().trim());
                            for (int k = 0; k < counties.length; k++) {
                                HashMap<String, Object> maps_xians = new HashMap<String, Object>();
                                maps_xians.put("areaID", k + "");
                                maps_xians.put("area", counties[k]);
                                maps_xians.put("id", k + "");
                                maps_xians.put("flag", "xian");
                                childrenList_shis.add(maps_xians);
                            }
                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            // Rows are only appended, never cleared; the single call from onCreate
                            // builds the menu once.
                            mChildrenListLists.add(childrenList_shis);//市的城市区县列表
                            MLog.i("parentKey", "showText :" + mainList.toString());
                        }
                    } else {
                        // Failure toasts here append "2" to the server message; code "306" clears
                        // logins and returns to LoginActivity, as in the list request.
                        Util.showToast(MainApplication.getInstance(), msg + "2");//失败信息提示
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
            public void onFailed(int i, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int i) {

            }
        });
    }

    /**
     * Wires the two ListViews inside a freshly inflated region popup to the shared menu lists; the
     * left column picks the city, the right column picks a row and starts the search.
     */
    private void initView(View view) {
        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(this, mainList);
        mainAdapter.setSelectItem(0);//默认选择第一个
        mainlist.setAdapter(mainAdapter);
        //设置二级菜单监听
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a left item swaps the right column to that item's rows and stores the
                // header row's name as source_city, "河南省" for index 0.
                initAdapter(mChildrenListLists.get(position));//初始化二级菜单初始数据
                mainAdapter.setSelectItem( position );
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist",mChildrenListLists.get(position).toString());
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();//选中的城市
            }
        });
        mainlist.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        //设置三级菜单监听
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                // Picking the header row gives a city-only filter: city "X" with row "X" leaves
                // source_city "X" and source_area "", while county row "Y" gives "X" and "Y".
                if(source_city.equals(source_area)){
                    source_area = "";
                }
                // Any "河南省" choice empties both fields, so the request runs with no region filter.
                if(source_city.equals("河南省") || source_area.equals("河南省")){
                    source_city = "";
                    source_area = "";
                }

                // This path loads page 1 directly, without startRefresh, after closing the popup.
                popLeft.dismiss();
                page = 1;
                selectdoubtexpressTask();
            }
        });
    }

    /**
     * A new adapter is built on every call, so the right column's selection is reset each time.
     */
    private void initAdapter(List<Map<String, Object>> childrenListList) {
        moreAdapter = new ClassifyMoreAdapter(this, childrenListList);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Each opening re-inflates the layout and rebuilds both adapters, so the left column starts on
     * item 0 and the right column shows index 0's rows.
     */
    private void popLeft(View view) {
        layoutLeft = getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);//初始化菜单及其监听
        mainAdapter.notifyDataSetChanged();
        initAdapter(mChildrenListLists.get(0));
        // Full-screen popup over a semi-transparent black background; placement follows the same
        // API 24 split as the year popup.
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
        popLeft.setBackgroundDrawable(dw);
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(view);
        } else {
            int[] location = new int[2];// 1、得到对应位置，然后显示
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popLeft.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());
        }

        // The close area dismisses the popup and restores the closed arrow image and flag.
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });

        // A touch outside the popup window closes it like the close area and consumes the event.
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
     * Builds the year popup once: a four-column grid of ten year chips counting down from
     * DateUtils.getYear(), so year Y gives Y, Y-1, down to Y-9.
     */
    private void popRight() {
        layoutRight = getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
        // The search button only closes the popup and restores the closed arrow image and flag.
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // A tap clears every chip's flag and then marks the tapped one, so exactly one chip shows
        // as selected.
        RecycleItemClickListener itemListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };
        int myear = DateUtils.getYear();
        for (int j = 0; j < 10; j++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", (myear-j) + "");
            productList.add(map);
        }
        adapter = new zhipai1Adapter(this, productList, itemListener);
        recyclerView1.setAdapter(adapter);
        // The grid neither takes focus nor nested-scrolls, so touch scrolling stays within the
        // popup's own layout.
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(this));
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
        popRight.setBackgroundDrawable(dw);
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
        // Touches outside the popup window close it and reset the route arrow, consuming the
        // event.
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
