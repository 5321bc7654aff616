/*
 * Lists records fetched page by page from a signed search endpoint into a pull-to-refresh list,
 * filtered by typed or voice text and by a city and area picked from a two-level popup. onCreate
 * takes the city and area from the Intent and the session and province from the first stored Login
 * row. It then calls KuaiDi02Task to fill the picker data and starts a refresh. Each refresh or
 * load-more runs selectdoubtexpressTask, which reads page, msgInfo, source_city and source_area
 * when it is sent, so each change to them must come before the request it should affect. On
 * success a page-1 reply replaces the rows and any later page appends to them.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahXuKeZhengAdapter;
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

@SuppressLint("ValidFragment")
public class XuKeZhengActivity extends AppCompatActivity {


    /**
     * The pull-to-refresh list; its refresh() and loading() callbacks are the usual entry points
     * to selectdoubtexpressTask.
     */
    private SRecyclerView recyclerView;


    /**
     * Built over list with the current msgInfo, and given the new text again through setMsgInfo on
     * every new search.
     */
    private SercahXuKeZhengAdapter sheetAdapter;


    /**
     * Registered with recyclerView as its empty view.
     */
    private View emptyView;

    /**
     * Rows shared by the adapter and the item click handler. Only a successful reply for page 1
     * clears it; later pages append to it.
     */
    private List<HashMap<String, String>> list;

    /**
     * Opened by iv_search so that it fills et_search.
     */
    private Voice voice;
    private EditText et_search;
    private TextView textView_sousuo;
    private ImageView iv_shanchu;
    private ImageView iv_search;

    /**
     * Source of session and province. All its rows are deleted when a server reply carries code
     * 306.
     */
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();


    //    搜索内容
    private String msgInfo = "";
    /**
     * Set to a fixed label once a page with rows arrives.
     */
    private TextView textView_flag;

    /**
     * One-based page number. It is reset to 1 before each fresh search, raised for load-more, and
     * lowered again when a load-more request fails.
     */
    private int page = 1;

    /**
     * Both stay empty strings when no Login row is stored. session goes into every request, and
     * province goes only into the picker request.
     */
    private String session = "";
    private String province = "";


    /**
     * Shows the current page over the computed page total.
     */
    private TextView textView_page;

    /**
     * Shows the total row count the server reports.
     */
    private TextView textView_num;

    /**
     * App-wide queue taken from MainApplication; both requests here use what = 0.
     */
    private RequestQueue requestQueue;
    /**
     * Shown when a list request starts and cancelled on success, on parse error and on failure.
     */
    private HkDialogLoading dialogLoading;

    /**
     * Null until the first tap on layout_diqu; popLeft(view) replaces it with a new window on
     * every open.
     */
    private PopupWindow popLeft;

    /**
     * Built once by popRight() during onCreate and reused for every later open.
     */
    private PopupWindow popRight;

    /**
     * Parent rows of the area picker. Index 0 is the province-wide entry and each city follows it.
     * Index i lines up with mChildrenListLists index i.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
    /**
     * Holds the child row most recently tapped in the right-hand picker list.
     */
    private HashMap<String, Object> mParentLists = new HashMap<String, Object>();
    /**
     * For each parent in mainList, its child rows. The first child of every group repeats the
     * group's own area name.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;

    private View layoutLeft;
    private View layoutRight;

    private ListView mainlist;
    private ListView morelist;

    private LinearLayout layout_pop_close;
    private LinearLayout layout_right_close;
    private LinearLayout layout_route;

    private LinearLayout layout_diqu;


    private TextView tv_route;

    private TextView tv_diqu;

    private ImageView img_diqu;
    private ImageView img_route;
    //    标识
    private String diquflag = "true";
    /**
     * Holds "false" while popRight is open and "true" after each close. It is a string, not a
     * boolean, and the code here only logs it.
     */
    private String diquflag1 = "true";


    /**
     * Four-column year grid inside popRight.
     */
    private RecyclerView recyclerView1;
    private zhipai1Adapter adapter;
    /**
     * Ten year rows. The "flag" value is "1" on the single selected row and "0" on all others.
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();
    private ImageView iv_fanhui;

    private DaoSession daoSession;

    /**
     * Page size. It is sent as num and used as the divisor for the page total.
     */
    private int loadCount = 15;

    /**
     * City filter sent with every list request. It starts from the "city" extra and is cleared to
     * an empty string when the province entry is picked.
     */
    private String source_city = "";

    /**
     * Area filter. It starts from the "city2" extra and is cleared when the chosen child is the
     * city itself or the province.
     */
    private String source_area = "";

    private String shuzi = "";

    /**
     * The order of setup here matters. The Login query fills session and province before
     * KuaiDi02Task and the first refresh read them. sheetAdapter is attached before startRefresh,
     * and popRight() builds popRight before any tap on layout_route can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_panjueshu2);
        getSupportActionBar().hide();    //隐藏标题栏


        dialogLoading = new HkDialogLoading(this);


        Intent intent = getIntent();

        // These extras set the filter in advance, so the very first page is already limited to
        // that city and area.
        source_city = intent.getStringExtra("city");
        source_area = intent.getStringExtra("city2");
        shuzi = intent.getStringExtra("shuzi");


        iv_fanhui = findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //    弹出年份选择
        layout_route = findViewById(R.id.layout_route);
        tv_route = findViewById(R.id.tv_route);
        img_route = findViewById(R.id.img_route);
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MLog.i("diquflag1", diquflag1);
                // Opening one dropdown first closes the other, so at most one of the two popups is
                // visible at a time.
                if (popLeft != null) {
                    popLeft.dismiss();
                }

                // The tap toggles the popup. If it is showing, the tap closes it and resets the
                // arrow icon; otherwise it shows the popup below the bar and sets the open icon.
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();

                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";

                } else {

                    // Below API 24 the popup is anchored with showAsDropDown. From API 24 on, it
                    // is placed at x 0 and at the anchor's screen top plus its height, so an
                    // anchor at y 300 with height 120 puts the popup at y 420.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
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
        // Runs once, after the listener that needs popRight is registered; that listener can only
        // fire after onCreate returns.
        popRight();


        //    弹出省市区
        layout_diqu = findViewById(R.id.layout_diqu);
        tv_diqu = findViewById(R.id.tv_diqu);
        img_diqu = findViewById(R.id.img_diqu);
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

                } else {

                    // Inflates a fresh layout and a fresh PopupWindow on each open.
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


        loginDao = daoSession.getLoginDao();

        // Only the first stored row is used. With no rows, session and province keep their empty
        // defaults.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {

            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();

        }


        textView_flag = findViewById(R.id.textView_flag);
        textView_sousuo = findViewById(R.id.textView_sousuo);


        voice = new Voice(this);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Voice input writes its result into et_search.
                voice._openVoice(et_search);

            }
        });
        et_search = (EditText) findViewById(R.id.et_search);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing the text does not start a new search; msgInfo keeps its old value until
                // Enter is pressed.
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                // Enter on key-down starts a new search. It hides the keyboard, resets page to 1,
                // stores the trimmed text in msgInfo and the adapter, and starts the list's
                // refresh, which calls refresh() below. Returning false lets the EditText still
                // handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);


                    page = 1;
                    msgInfo = et_search.getText().toString().trim();
                    sheetAdapter.setMsgInfo(msgInfo);
                    recyclerView.startRefresh(true);

                }
                return false;
            }
        });


        list = new ArrayList<HashMap<String, String>>();
        recyclerView = (SRecyclerView) findViewById(R.id.srv_test);
        emptyView = findViewById(R.id.emptyView);
        recyclerView.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                // The request is posted 100 ms later on a Handler made on the main thread. page is
                // set inside the Runnable, so a refresh resets it to 1 only at send time.
                new Handler()
                        .postDelayed(new Runnable() {
                            public void run() {
                                page = 1;
                                selectdoubtexpressTask();
                            }
                        }, 100);

            }

            @Override
            public void loading() {


                new Handler()
                        .postDelayed(new Runnable() {
                            public void run() {
                                // page is incremented before the request.
                                page++;
                                selectdoubtexpressTask();

                            }
                        }, 100);

            }

        });
        // Registered before the first refresh so the list has its empty view from the start.
        recyclerView.setEmptyView(emptyView);


        // Runs once per onCreate. Its reply appends to mainList and mChildrenListLists and never
        // clears them first.
        KuaiDi02Task();

        // Separator colour with a height of 25 and no side insets.
        recyclerView.setDivider(Color.parseColor("#EEF1F3"), 25f, 0f, 0f);


        sheetAdapter = new SercahXuKeZhengAdapter(list, msgInfo, this);
        recyclerView.setAdapter(sheetAdapter);


        // Triggers refresh() above, which loads page 1 with the filters taken from the Intent.
        recyclerView.startRefresh(true);


        sheetAdapter.setOnRecyclerViewItemListener(new SercahXuKeZhengAdapter.OnRecyclerViewItemListener() {

            @Override
            public void onItemClickListener(View view, int position) {


                // The click position is shifted down by one before indexing list, so position 1
                // reads list.get(0). Each value was already trimmed, and name() has already
                // replaced blank values with a placeholder.
                Intent intent = new Intent(XuKeZhengActivity.this, XuKeZhengDetail01Activity.class);


                intent.putExtra("license", list.get(position - 1).get("license").toString().trim());
                intent.putExtra("id", list.get(position - 1).get("id").toString().trim());
                intent.putExtra("img_base64", list.get(position - 1).get("img_base64").toString().trim());
                intent.putExtra("name", list.get(position - 1).get("name").toString().trim());
                intent.putExtra("card_type", list.get(position - 1).get("card_type").toString().trim());
                intent.putExtra("card_address", list.get(position - 1).get("card_address").toString().trim());
                intent.putExtra("card_number", list.get(position - 1).get("card_number").toString().trim());
                intent.putExtra("contact_name", list.get(position - 1).get("contact_name").toString().trim());
                intent.putExtra("contact_tel", list.get(position - 1).get("contact_tel").toString().trim());
                intent.putExtra("contact_address", list.get(position - 1).get("contact_address").toString().trim());
                intent.putExtra("special_class", list.get(position - 1).get("special_class").toString().trim());


                startActivity(intent);


            }
        });


    }


    /**
     * Builds the query map from the current fields and turns it into JSON. It signs that JSON,
     * queues a GET to the search URL plus "list_datas", and then replaces or appends rows
     * depending on page.
     */
    private void selectdoubtexpressTask() {
        //获取时间戳
        String current = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> map = new HashMap<>();


        // Starts as an empty string, so the first load carries no search text.
        map.put("search", this.msgInfo);
        map.put("type", "1");


        map.put("page", this.page + "");
        map.put("source_city", this.source_city + "");

        map.put("source_area", this.source_area + "");


        // With loadCount at 15, each request asks for 15 rows.
        map.put("num", this.loadCount + "");
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        //map转化为json格式字符串
        String app_data = ConvertJson.simpleMapToJsonStr(map);


        String url = AppConfig.getInstance().getSerachUrl() + "list_datas";
        MLog.i("1111", url + "--" + app_data.toString());

        Request<String> listRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        listRequest.add("app_data", app_data.toString());
        listRequest.add("check_app_time", current);
        // checksum is the SHA-1 of the app secret, then the MD5 of app_data, then current, joined
        // in that order. The same current string goes out as check_app_time.
        listRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + current));
        listRequest.add("AppKey", AppConfig.getInstance().AppKey);
        // A custom SSL socket factory is set only when SSLContextUtil returns a context; otherwise
        // NoHttp's default is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            listRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        requestQueue.add(0, listRequest, new OnResponseListener<String>() {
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
                    // A reply without "code" or "message" throws a JSONException and falls into
                    // the catch below.
                    String code = obj.get("code").toString();
                    String msg = obj.get("message").toString();

                    if ("200".equals(code)) {
                        // Only a successful page-1 reply clears the old rows. A failed or non-200
                        // reply leaves them on screen.
                        if (page == 1) {
                            list.clear();
                        }

                        JSONObject jsonObjectstate = obj.getJSONObject("data");

                        JSONArray array = jsonObjectstate.getJSONArray("datas");

                        // num is the server's total row count, not the size of this page.
                        String num = jsonObjectstate.get("num").toString();

                        // Joins the city and area directly, so an empty part simply disappears
                        // from the label.
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (array.length() > 0) {

                            textView_num.setText(num);

                            // Ceiling division. With num 31 and loadCount 15, (31 + 14) / 15 = 3
                            // pages. A non-numeric num makes parseInt throw into the catch.
                            int pages = (Integer.parseInt(num) + loadCount - 1) / loadCount;

                            textView_page.setText("第" + page + "/" + pages + "页");


                            textView_flag.setText("条零售许可证信息");
                        } else {
                            // An empty datas array on any page sets the count to 0 and the page
                            // label to 0/0.
                            textView_num.setText("0");

                            textView_page.setText("第0/0页");
                        }

                        // Fields shown to the user go through name(), so null, "null" or blank
                        // values become a placeholder. license, id, img_base64 and the location
                        // fields are stored as received. A missing key throws into the catch and
                        // stops the loop partway.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject subObj = array.getJSONObject(i);


                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("license", subObj.get("license").toString().trim());

                            map.put("name", name(subObj.get("name").toString().trim()));
                            map.put("card_address", name(subObj.get("card_address").toString().trim()));

                            map.put("img_base64", subObj.get("img_base64").toString().trim());
                            map.put("id", subObj.get("id").toString().trim());

                            map.put("contact_name", name(subObj.get("contact_name").toString().trim()));
                            map.put("contact_tel", name(subObj.get("contact_tel").toString().trim()));
                            map.put("contact_address", name(subObj.get("contact_address").toString().trim()));
                            map.put("card_number", name(subObj.get("card_number").toString().trim()));
                            map.put("special_class", name(subObj.get("special_class").toString().trim()));
                            map.put("card_type", name(subObj.get("card_type").toString().trim()));

                            map.put("customer", subObj.get("customer").toString().trim());
                            map.put("manager", subObj.get("manager").toString().trim());
                            map.put("address", subObj.get("address").toString().trim());
                            map.put("area", subObj.get("area").toString().trim());
                            map.put("source_city", subObj.get("source_city").toString().trim());
                            map.put("source_area", subObj.get("source_area").toString().trim());

                            list.add(map);

                        }

                        sheetAdapter.notifyDataSetChanged();


                        // An empty page tells the list there is no more data to load. Otherwise
                        // refreshComplete ends the refresh or load-more indicator.
                        if (array.length() <= 0) {
                            recyclerView.loadNoMoreData();
                        } else {
                            recyclerView.refreshComplete();
                        }


                    } else {
                        // Any non-200 code shows the server message. K500 also stops further
                        // loading, and 306 wipes the stored Login rows, opens LoginActivity and
                        // finishes this screen.
                        Util.showToast(XuKeZhengActivity.this, msg);

                        if ("K500".equals(code)) {
                            recyclerView.loadNoMoreData();
                            sheetAdapter.notifyDataSetChanged();
                        }


                        if ("306".equals(code)) {
                            //清空登录表
                            loginDao.deleteAll();
                            Intent intent = new Intent(XuKeZhengActivity.this, LoginActivity.class);

                            startActivity(intent);
                            finish();
                        }


                    }
                    // Reached on both the 200 and the non-200 paths; the catch cancels the dialog
                    // as well.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();

                    dialogLoading.cancel();
                    Toast.makeText(XuKeZhengActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                    // Ends the indicator so the list can be pulled again after a bad reply.
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Undoes a load-more step. If page 3 fails, page goes back to 2 and the next
                // loading() asks for 3 again. Page 1 is never lowered.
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
     * Returns the placeholder for null, for the text "null" (what toString gives for
     * JSONObject.NULL) and for an empty string. Any other value is returned unchanged.
     */
    private String name(String name) {

        if (name == null || "null".equals(name) || "null" == name || "".equals(name)) {
            return "无";
        }
        return name;
    }

    /**
     * 根据不同的异常给用户不同的提示。
     *
     * @param exception
     */
    public void exceptionMsg(Exception exception, String updateTask) {
        // The first matching type picks the toast, in the order listed. Only the final fallback
        // logs the exception, together with the updateTask tag.
        if (exception instanceof NetworkError) {
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + updateTask);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Cancelled results are ignored. For request code 100, the "rawResult" text becomes the new
     * search and page goes back to 1, but a refresh starts only when "flag" is "0". Otherwise
     * msgInfo changes without a reload until the next refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (resultCode == RESULT_CANCELED) {
            return;
        }


        if (requestCode == 100) {

            // Reads "rawResult" and "flag" with toString(), so both extras must be present in the
            // result Intent.
            MLog.i("rawResult", intent.getStringExtra("rawResult").toString().trim());


            page = 1;
            msgInfo = intent.getStringExtra("rawResult").toString().trim();
            sheetAdapter.setMsgInfo(msgInfo);
            String flag = intent.getStringExtra("flag").toString().trim();
            if ("0".equals(flag)) {
                recyclerView.startRefresh(true);
            }


        }


        super.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * Loads the cities of province from the base URL plus "search-search_area_company" and signs
     * the request the same way as the list request. It fills the two picker structures. No loading
     * dialog is shown.
     */
    private void KuaiDi02Task() {

        //获取时间戳
        String current = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> map = new HashMap<>();

        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);

        map.put("province", province);
        //map转化为json格式字符串
        String app_data = ConvertJson.simpleMapToJsonStr(map);


        Request<String> listRequest = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "search-search_area_company", RequestMethod.GET);
        listRequest.add("app_data", app_data.toString());
        listRequest.add("AppKey", AppConfig.getInstance().AppKey);

        listRequest.add("check_app_time", current);
        listRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + current));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            listRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        requestQueue.add(0, listRequest, new OnResponseListener<String>() {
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
                    String msg = obj.get("message").toString();

                    if ("200".equals(code)) {

                        // Here "data" is read as an array directly, while the list reply nests its
                        // rows under data.datas.
                        JSONArray array = obj.getJSONArray("data");

                        //添加全省
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("img", R.drawable.u288);
                        map.put("txt", "全省");
                        map.put("cityID", "");
                        map.put("id", "");
                        mainList.add(map);
                        List<Map<String, Object>> mChildrenList = new ArrayList<Map<String, Object>>();


                        HashMap<String, Object> mapChild2 = new HashMap<String, Object>();
                        mapChild2.put("areaID", "");
                        mapChild2.put("area", "河南省");
                        mapChild2.put("id", "-1");
                        mapChild2.put("flag", "sheng");
                        mChildrenList.add(mapChild2);

                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());


                        mChildrenListLists.add(mChildrenList);


                        // City i becomes parent index i + 1, with cityID and id set to i. Its
                        // children are the city itself (flag "shi") followed by each
                        // comma-separated entry of "company" (flag "xian", areaID f). For example,
                        // "A,B" gives [city, A, B], and an empty string gives one empty entry.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject subObj = array.getJSONObject(i);


                            HashMap<String, Object> map1 = new HashMap<String, Object>();
                            map1.put("img", R.drawable.u288);
                            map1.put("txt", subObj.get("city").toString().trim());
                            map1.put("cityID", "" + i);
                            map1.put("id", "" + i);
                            mainList.add(map1);
                            List<Map<String, Object>> mChildrenList1 = new ArrayList<Map<String, Object>>();


                            mapChild2 = new HashMap<String, Object>();
                            mapChild2.put("areaID", "");
                            mapChild2.put("area", "" + subObj.get("city").toString().trim());
                            mapChild2.put("id", "" + i);
                            mapChild2.put("flag", "shi");
                            mChildrenList1.add(mapChild2);


                            String company = subObj.get("company").toString().trim();


                            String[] flagList = company.split(",");
                            MLog.i("parentKey", "showText :" + flagList.toString().trim());
                            for (int f = 0; f < flagList.length; f++) {

                                mapChild2 = new HashMap<String, Object>();
                                mapChild2.put("areaID", f + "");
                                mapChild2.put("area", flagList[f]);
                                mapChild2.put("id", f + "");
                                mapChild2.put("flag", "xian");

                                mChildrenList1.add(mapChild2);

                            }

                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());


                            mChildrenListLists.add(mChildrenList1);

                        }


                    } else {

                        // Uses the application context for the toast, so the message does not
                        // depend on this activity's window.
                        Util.showToast(MainApplication.getInstance(), msg + "2");

                        if ("306".equals(code)) {
                            //清空登录表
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
                // A failure only shows a toast. The picker lists stay empty, so opening popLeft
                // shows no parents and no children.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");

                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());

            }

            @Override
            public void onFinish(int what) {
            }
        });


    }


    /**
     * Binds both picker lists inside the newly inflated popup layout. The parent highlight is
     * reset to index 0 every time the popup opens.
     */
    private void initView(View view) {
        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(this, mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);

        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Tapping a parent swaps in its child list and sets source_city to that group's
                // first child area, which is the city name or, for group 0, the province name. It
                // does not send a request.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());


                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // Tapping a child commits the choice. It shows the name in tv_diqu, sets
                // source_area, normalises both filters, closes the popup and requests page 1.
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());


                tv_diqu.setText(mParentLists.get("area").toString());

                source_area = mParentLists.get("area").toString();
                // Choosing the city's own entry means the whole city, so city X with child X
                // leaves source_city X and source_area empty.
                if (source_city.equals(source_area)) {
                    source_area = "";
                }

                // The province entry clears both filters. Without a parent tap first, source_city
                // keeps whatever value it held before.
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";

                }

                popLeft.dismiss();
                page = 1;

                // Called directly rather than through startRefresh. Because page is 1, a
                // successful reply still replaces the rows.
                selectdoubtexpressTask();


            }
        });
    }

    /**
     * Creates a new adapter for each group, so the child selection starts over whenever the parent
     * changes.
     */
    private void initAdapter(List<Map<String, Object>> list) {
        moreAdapter = new ClassifyMoreAdapter(this, list);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates a new layout and PopupWindow on every open, replacing the instance held in popLeft,
     * and shows it using the same placement rule as the year popup.
     */
    private void popLeft(View view) {


        layoutLeft = getLayoutInflater().inflate(R.layout.pop_diqulist, null);

        initView(layoutLeft);

        mainAdapter.notifyDataSetChanged();

        // mChildrenListLists is non-empty only after the area request has succeeded; until then
        // the right list stays empty. Each open shows group 0's children to match the highlight
        // set in initView.
        if (!mChildrenListLists.isEmpty()) {
            // Fills the right-hand list with the first group so it matches the parent highlight
            // that initView set.
            initAdapter(mChildrenListLists.get(0));
        }


        // Fills the screen over a semi-transparent black backdrop. The backdrop drawable is also
        // what lets touches outside the content reach the interceptor below.
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(view);
        } else {
            int[] a = new int[2];
            view.getLocationOnScreen(a);
            int x = a[0];
            int y = a[1];
            popLeft.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());
        }


        // The close area resets the icon and flag, so the next tap on layout_diqu shows the
        // correct open state.
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popLeft.dismiss();

                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";

            }
        });

        // Every dismiss path here resets img_diqu and diquflag; the layout_diqu handler itself
        // relies on isShowing.
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //这里如果返回true的话，touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {//如果触摸位置在窗口外面则销毁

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
     * Builds the year popup once: the current year and the nine before it, in four staggered
     * columns, with single selection held in productList.
     */
    private void popRight() {

        layoutRight = getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);


        // This button closes the popup and resets the icon and flag; it sends no request.
        Button button_serch = layoutRight.findViewById(R.id.button_serch);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popRight.dismiss();

                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        recyclerView1 = layoutRight.findViewById(R.id.recycler_view);

        int orientation = StaggeredGridLayoutManager.VERTICAL;
        int spanCount = 4;
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount,
                orientation);
        recyclerView1.setLayoutManager(layoutManager);
        RecycleItemClickListener recycleItemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                // Single selection: every flag is set to "0" and then the tapped row is set to
                // "1". Tapping position 2 marks only the year two below the current one.
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }

                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
            }

        };

        // If getYear returns Y, the rows are Y, Y - 1, and so on down to Y - 9. This runs once per
        // popRight() call, so each call appends ten more rows.
        int currentYears = DateUtils.getYear();
        for (int i = 0; i < 10; i++) {

            HashMap<String, String> map = new HashMap<>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", (currentYears - i) + "");

            productList.add(map);
        }


        adapter = new zhipai1Adapter(this, productList, recycleItemClickListener);
        recyclerView1.setAdapter(adapter);

        // The grid sits inside the popup and does not take focus or pass nested scrolling to a
        // parent.
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(this));


        // Same full-screen size, animation, backdrop and input mode as the area popup.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);

        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";


            }
        });

        // Outside touches close the year popup and reset img_route and diquflag1, keeping the icon
        // in step with the popup state that layout_route checks.
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //这里如果返回true的话，touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {//如果触摸位置在窗口外面则销毁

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
