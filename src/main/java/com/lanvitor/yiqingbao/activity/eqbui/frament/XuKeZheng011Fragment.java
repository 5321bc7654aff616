/*
 * Shows a paged, pull-to-refresh list of license records from a search service, filtered by search
 * text, city and area, inside a tab host activity whose request queue it borrows. When the view is
 * built it reads the stored login's session and province, requests the city and company tree that
 * fills a two-level area picker, and triggers the first list load. Refresh resets to page 1 and
 * load-more advances the page; each sends a signed GET request whose success handler fills the
 * rows and the header counters. The area popup rewrites source_city and source_area and reloads
 * from page one, while a second popup offers a single-choice grid of the last ten years. Tapping a
 * row opens a detail activity with that record's fields, and a 306 code from either request clears
 * stored logins and returns to the login screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lianghanzhen.LazyFragmentPagerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMainAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMoreAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahXuKeZhengAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XuKeZhengTabActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XuKeZhengTabActivity_1;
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
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.ProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as a lazily created pager page and as the XRecyclerView loading listener, so pulling down
 * calls onRefresh and reaching the end calls onLoadMore.
 */
@SuppressLint("ValidFragment")
public class XuKeZheng011Fragment extends Fragment implements
        LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    private View layoutLeft;
    private PopupWindow popLeft;
    private View layoutRight;
    private PopupWindow popRight;
    private ListView mainlist;
    private ListView morelist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private TextView tv_diqu;
    /**
     * Search text sent as the "search" parameter and handed to the adapter; empty by default, set
     * by getInstance and replaced by onAnJianMsg.
     */
    private String msgInfo = "";
    /**
     * 1-based page requested next; onRefresh resets it to 1, onLoadMore increments it, and a
     * failed request past page 1 steps it back.
     */
    private int page=1;
    /**
     * Session token from the first stored Login row, sent in every request; it stays empty when no
     * login is stored.
     */
    private String session = "";
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * Left-column entries of the area picker; index p here pairs with index p in
     * mChildrenListLists, so both must be appended together.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
    /**
     * Last row picked in the right column; its "area" value becomes source_area.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();
    /**
     * Right-column lists, one per mainList entry; each starts with a row naming the province or
     * city itself, followed by that city's company rows.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();
    /**
     * Year choices for the right-hand popup; each map's "flag" is "1" for the chosen year and "0"
     * otherwise.
     */
    private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();

    /**
     * Mirror the arrow icons: "false" while the matching popup is shown, "true" after it closes;
     * in this class they are only read by log calls.
     */
    private String diquflag = "true";
    private String diquflag1 = "true";
    private XRecyclerView recyclerView;
    private RecyclerView recyclerView1;

    private LinearLayoutManager mLayoutManager;
    private XuKeZhengTabActivity xuKeZhengTabActivity;
    private XuKeZhengTabActivity xuKeZhengTabActivity1;
    private View rootView;

    /**
     * Adapter over list; its rows are the HashMaps filled in the success handler of
     * selectdoubtexpressTask1.
     */
    private SercahXuKeZhengAdapter sheetAdapter;
    private HkDialogLoading dialogLoading;
    private zhipai1Adapter adapter;

    private ImageView img_route, img_diqu;
    private TextView textView_num, textView_page, textView_sousuo,
            textView_flag;//搜索条数
    private LinearLayout layout_diqu, layout_route;
    private TextView tv_route;

    private LinearLayout layout_none, layout_right_close, layout_pop_close;

    /**
     * Page size: sent as "num" and used to turn the total record count into a page count.
     */
    private int loadCount = 15;

    private DaoSession daoSession;
    /**
     * Backing rows for sheetAdapter; cleared only when page 1 succeeds, otherwise appended to.
     */
    private List<HashMap<String, String>> list;

    /**
     * Filters sent with each list request; empty strings mean no city or area restriction, and the
     * area picker rewrites them.
     */
    private String source_city = "";
    private String source_area = "";
    private String shuzi = "";
    private String flag = "1";
    private ImageView iv_fanhui;

    /**
     * Sets the filters and search text directly on fields, not in a Bundle, so an instance the
     * system re-creates through the no-arg constructor starts with the declared empty defaults.
     */
    public static XuKeZheng011Fragment getInstance(String source_city, String source_area, String shuzi, String msgInfo) {
        XuKeZheng011Fragment sf = new XuKeZheng011Fragment();
        sf.source_city = source_city;
        sf.source_area = source_area;
        sf.shuzi = shuzi;
        sf.msgInfo = msgInfo;
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container supplies layout parameters for the root view.
        rootView = inflater.inflate(R.layout.fragment_xukezheng, null);
        // One dialog for all list requests: shown in onStart and cancelled once a response or
        // failure is handled.
        dialogLoading = new HkDialogLoading(getActivity());

        // The host must be XuKeZhengTabActivity, since its requestQueue carries both requests; any
        // other host makes this cast throw.
        xuKeZhengTabActivity = (XuKeZhengTabActivity) getActivity();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored login is used; with none, session and province stay empty and are
        // sent that way.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }

        layout_none = (LinearLayout) rootView.findViewById(R.id.layout_none);
        textView_flag = (TextView) rootView.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) rootView.findViewById(R.id.textView_sousuo);
        list = new ArrayList<HashMap<String, String>>();
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.srv_test);
        // Runs after session and province are read because it sends them; the response fills the
        // picker lists asynchronously, so they may still be empty when the area popup first opens.
        KuaiDi02Task();
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);

        mLayoutManager = new LinearLayoutManager(getActivity());
        // One-pixel divider in color #EEF1F3 between the vertical rows.
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), LinearLayoutManager.VERTICAL, Color.parseColor("#EEF1F3"), 1));

        recyclerView.setLayoutManager(mLayoutManager);

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header, (ViewGroup) rootView.findViewById(android.R.id.content), true);
        layout_route = (LinearLayout) headerView.findViewById(R.id.layout_route);
        tv_route = (TextView) headerView.findViewById(R.id.tv_route);
        img_route = (ImageView) headerView.findViewById(R.id.img_route);
        // Toggles the year popup, closing the area popup first so only one shows; popRight is
        // built further down in this method, before any click can arrive.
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
                    // Below Android 7.0 the popup drops under the anchor; from 7.0 on it is placed
                    // by screen coordinates at the anchor's bottom edge, e.g. an anchor at y=300
                    // with height 120 puts it at y=420, x=0.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(v);
                    } else {
                        int[] a = new int[2];
                        v.getLocationOnScreen(a);
                        int xoff = a[0];
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, a[1] + v.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });
        popRight();
        layout_diqu = (LinearLayout) headerView.findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) headerView.findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) headerView.findViewById(R.id.img_diqu);

        // Toggles the area popup; every opening goes through popLeft, which builds a new
        // PopupWindow and list views from the current picker data.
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
                    popLeft(v);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";

                }

            }
        });

        // These lookups on the header replace the ones made on rootView above, so the success
        // handler writes to the header's TextViews.
        textView_sousuo = (TextView) headerView.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) headerView.findViewById(R.id.textView_num);
        textView_page = (TextView) headerView.findViewById(R.id.textView_page);
        textView_flag = (TextView) headerView.findViewById(R.id.textView_flag);
        recyclerView.addHeaderView(headerView);
        // Registers this fragment so pull-down and scroll-to-end call onRefresh and onLoadMore.
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        sheetAdapter = new SercahXuKeZhengAdapter(list, msgInfo, getActivity());
        recyclerView.setAdapter(sheetAdapter);
        // Enters the refreshing state, which calls back onRefresh and so sends the first page
        // request.
        recyclerView.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new SercahXuKeZhengAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                //点击查看详情
                Intent intent = new Intent(getActivity(), XuKeZhengTabActivity_1.class);
                // Adapter positions run two rows ahead of the data, so position 2 maps to list
                // index 0; every key read here is put into each row by the success handler.
                intent.putExtra("license", list.get(position - 2).get("license").toString().trim());
                intent.putExtra("id", list.get(position - 2).get("id").toString().trim());
                intent.putExtra("img_base64", list.get(position - 2).get("img_base64").toString().trim());
                intent.putExtra("name", list.get(position - 2).get("name").toString().trim());
                intent.putExtra("card_type", list.get(position - 2).get("card_type").toString().trim());
                intent.putExtra("card_address", list.get(position - 2).get("card_address").toString().trim());
                intent.putExtra("card_number", list.get(position - 2).get("card_number").toString().trim());
                intent.putExtra("contact_name", list.get(position - 2).get("contact_name").toString().trim());
                intent.putExtra("contact_tel", list.get(position - 2).get("contact_tel").toString().trim());
                intent.putExtra("contact_address", list.get(position - 2).get("contact_address").toString().trim());
                intent.putExtra("special_class", list.get(position - 2).get("special_class").toString().trim());

                startActivity(intent);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Entry point for a new search text: stores it and triggers a refresh, which restarts from
     * page 1 with that text.
     */
    public void onAnJianMsg(String message) {
        this.msgInfo = message;
        recyclerView.refresh();
    }

    /**
     * Sends page 1 and passes the search text to the adapter; the request is asynchronous, so the
     * notify and refreshComplete here run before the response, and the rows themselves are
     * replaced in onSucceed.
     */
    @Override
    public void onRefresh() {
        page=1;
        selectdoubtexpressTask1();
        sheetAdapter.setMsgInfo(msgInfo);
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {

        // Advances the page before sending; if the request fails, onFailed steps page back so the
        // next load-more asks for the same page.
        page++;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();

    }

    /**
     * 分页查询许可证列表
     */
    private void selectdoubtexpressTask1() {
        // Unix time in seconds as text; the same value is sent and folded into the checksum.
        String check_app_time = System.currentTimeMillis() / 1000 + "";


        // Parameters serialized into the single JSON string sent as app_data; "type" and
        // "data_type" are fixed at "1".
        Map map = new HashMap<String, String>();
        map.put("search", msgInfo);
        map.put("type", "1");
        map.put("page", page + "");
        map.put("data_type", "1");
        map.put("source_city", source_city + "");
        map.put("source_area", source_area + "");
        map.put("num", loadCount + "");
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        String url = AppConfig.getInstance().getSerachUrl() + "list_datas";

        MLog.i("1111", url + "--" + app_data.toString());
        // 创建请求对象
        Request<String> request = NoHttp.createStringRequest(url,
                RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time);
        // SHA-1 over the app secret, the MD5 of app_data and the timestamp, in that order, tying
        // the checksum to the exact app_data and check_app_time added above.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // 添加到请求队列

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The TLS socket factory is set only when SSLContextUtil returns a context; otherwise the
        // request keeps its default.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory()); // 配置支持TLS。
        }
        // Queued with what=0 on the host activity's queue; all list and header updates happen in
        // these callbacks.
        xuKeZhengTabActivity.requestQueue.add(0, request,
                new OnResponseListener<String>() {

                    // Shows the loading dialog; each branch of onSucceed and onFailed cancels it.
                    @Override
                    public void onStart(int what) {
                        // 开始访问，添加进度提示
                        dialogLoading.show();

                    }


                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        try {
                            MLog.i("photoFile", response.get().toString());
                            JSONObject json = new JSONObject(response.get());
                            MLog.i("photoFile", json.toString());
                            String code = json.get("code").toString();
                            String message = json.get("message").toString();
                            // Code "200" is success and the only case that parses rows; a page-1
                            // success clears the old rows so a refresh replaces rather than
                            // appends.
                            if ("200".equals(code)) {
                                if (page == 1) {
                                    list.clear();
                                }
                                JSONObject data = json.getJSONObject("data");
                                JSONArray datas = data.getJSONArray("datas");
                                // Total matching records across all pages, as text.
                                String num = data.get("num").toString();
                                textView_sousuo.setText("搜索到" + source_city + source_area);
                                if (datas.length() > 0) {
                                    textView_num.setText(num);
                                    // Ceiling division for the page count: num=31 gives (31+14)/15
                                    // = 3 pages, num=30 gives 44/15 = 2.
                                    int pages = (Integer.parseInt(num) + loadCount - 1) / loadCount;
                                    textView_page.setText("第" + page + "/" + pages + "页");
                                } else if (page == 1) {
                                    textView_num.setText("0");
                                    textView_page.setText("第0/0页");
                                }

                                textView_flag.setText("条基础信息");

                                // An empty data array marks the end, so XRecyclerView stops
                                // calling onLoadMore until the area picker calls setNoMore(false).
                                if (datas.length() <= 0) {
                                    recyclerView.setNoMore(true);
                                    sheetAdapter.notifyDataSetChanged();
                                }
                                for (int i = 0; i < datas.length(); i++) {
                                    JSONObject obj = datas.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("license", obj.get("license").toString().trim());
                                    // name() turns null-like values into "无"; a JSON null reads
                                    // here as the text "null". A missing key makes get throw,
                                    // which jumps to the catch below and stops parsing the rest of
                                    // the page.
                                    map.put("name", name(obj.get("name").toString().trim()));
                                    map.put("card_address", name(obj.get("card_address").toString().trim()));
                                    map.put("img_base64", obj.get("img_base64").toString().trim());
                                    map.put("id", obj.get("id").toString().trim());
                                    map.put("contact_name", name(obj.get("contact_name").toString().trim()));
                                    map.put("contact_tel", name(obj.get("contact_tel").toString().trim()));
                                    map.put("contact_address", name(obj.get("contact_address").toString().trim()));
                                    map.put("card_number", name(obj.get("card_number").toString().trim()));
                                    map.put("special_class", name(obj.get("special_class").toString().trim()));
                                    map.put("card_type", name(obj.get("card_type").toString().trim()));
                                    map.put("customer", obj.get("customer").toString().trim());
                                    map.put("manager", obj.get("manager").toString().trim());
                                    map.put("address", obj.get("address").toString().trim());
                                    map.put("area", obj.get("area").toString().trim());

                                    map.put("source_city", obj.get("source_city").toString().trim());
                                    map.put("source_area", obj.get("source_area").toString().trim());

                                    map.put("mapx", obj.get("mapx").toString().trim());
                                    map.put("mapy", obj.get("mapy").toString().trim());

                                    list.add(map);

                                }
                                recyclerView.loadMoreComplete();
                                sheetAdapter.notifyDataSetChanged();

                                // The empty-state view follows the shown total: visible only when
                                // it reads "0", as set above for an empty first page.
                                if ("0".equals(textView_num.getText().toString().trim())) {
                                    layout_none.setVisibility(View.VISIBLE);
                                } else {
                                    layout_none.setVisibility(View.GONE);
                                }
                            } else {
                                // Any non-200 code shows the server message; K500 also ends
                                // paging, and 306 clears the stored logins, opens the login screen
                                // and finishes the host activity.
                                Util.showToast(
                                        MainApplication.getInstance(),
                                        message);
                                if ("K500".equals(code)) {
                                    recyclerView.setNoMore(true);
                                    sheetAdapter.notifyDataSetChanged();
                                }

                                if ("306".equals(code)) {
                                    loginDao.deleteAll();
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }

                            dialogLoading.cancel();


                        } catch (Exception e) {
                            // Covers parsing failures, including absent keys or a non-numeric num:
                            // cancels the dialog, shows a toast and ends the refresh indicator.
                            e.printStackTrace();
                            dialogLoading.cancel();
                            Toast.makeText(MainApplication.getInstance(),
                                    "JSON解析错误", Toast.LENGTH_LONG).show();
                            recyclerView.refreshComplete();
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        // 请求失败
                        Exception exception = response.getException();
                        // Undoes the increment from onLoadMore so the failed page is requested
                        // again; page 1 is never lowered. Example: page 3 fails, page becomes 2,
                        // and the next load-more asks for 3 again.
                        if (page > 1) {
                            page--;
                        }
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
     * Returns "无" for null, the text "null" or an empty string, and the input unchanged otherwise;
     * callers trim before passing.
     */
    private String name(String name) {
        if (name == null || "null".equals(name)) {
            return "无";
        }
        if ("null" == name) {
            return "无";
        }
        if ("".equals(name)) {
            return "无";
        }

        return name;

    }

    /**
     * Province from the stored login, sent as the "province" parameter of the area request.
     */
    private String province = "";

    /**
     * Maps the failure type of a NoHttp response to a short toast; the url argument appears only
     * in the log line of the fallback branch.
     */
    public void exceptionMsg(Exception exception, String url) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            // The ProtocolException tested here is the org.apache.http type imported above.
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + url);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 加载地区及单位列表
     */
    private void KuaiDi02Task() {

        // Same signing scheme as the list request: a timestamp in seconds plus SHA-1 over the
        // secret, the MD5 of app_data and that timestamp.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("province", province);
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        // Uses getUrl() with the search-search_area_company path, not the search base URL the list
        // request uses.
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "search-search_area_company",
                RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        // 添加到請求隊列

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory()); // 配置支持TLS。
        }
        // Shares request id 0 and the host queue with the list request, but shows no loading
        // dialog.
        xuKeZhengTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
            }


            @Override
            public void onSucceed(int what, Response<String> response) {
                // 成功请求
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject json = new JSONObject(response.get());
                    MLog.i("photoFile", json.toString());
                    String code = json.get("code").toString();
                    String message = json.get("message").toString();
                    // On success builds both picker structures in step; entry 0 is the
                    // whole-province choice, whose only child row is the province with flag
                    // "sheng".
                    if ("200".equals(code)) {
                        JSONArray array = json.getJSONArray("data");

                        HashMap<String, Object> mParentMap = new HashMap<>();
                        mParentMap.put("img", R.drawable.u288);
                        mParentMap.put("txt", "全省");
                        mParentMap.put("cityID", "");
                        mParentMap.put("id", "");
                        mainList.add(mParentMap);

                        List<Map<String, Object>> mashlist_1 = new ArrayList<Map<String, Object>>();
                        HashMap<String, Object> mashMap_1_1 = new HashMap<>();
                        mashMap_1_1.put("areaID", "");
                        mashMap_1_1.put("area", "河南省");
                        mashMap_1_1.put("id", "-1");
                        mashMap_1_1.put("flag", "sheng");
                        mashlist_1.add(mashMap_1_1);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(mashlist_1);

                        // Each city i adds left entry i+1 and a child list whose first row is the
                        // city (flag "shi") followed by one row per comma-separated company (flag
                        // "xian"); e.g. company "A,B" yields rows city, A, B. Both lists are only
                        // appended to here, never cleared.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);

                            HashMap<String, Object> mParentMap_1 = new HashMap<>();
                            mParentMap_1.put("img", R.drawable.u288);
                            mParentMap_1.put("txt", obj.get("city").toString().trim());
                            mParentMap_1.put("cityID", "" + i);
                            mParentMap_1.put("id", "" + i);
                            mainList.add(mParentMap_1);

                            List<Map<String, Object>> mashlist_2 = new ArrayList<Map<String, Object>>();
                            HashMap<String, Object> mashMap_2 = new HashMap<>();
                            mashMap_2.put("areaID", "");
                            mashMap_2.put("area", obj.get("city").toString().trim());
                            mashMap_2.put("id", "" + i);
                            mashMap_2.put("flag", "shi");
                            mashlist_2.add(mashMap_2);

                            String company = obj.get("company").toString().trim();
                            // An empty company string still splits into one empty element, so that
                            // city gets one blank company row.
                            String[] companys = company.split(",");
                            for (int j = 0; j < companys.length; j++) {
                                HashMap<String, Object> mashMap_3 = new HashMap<>();
                                mashMap_3.put("areaID", "" + j + "");
                                mashMap_3.put("area", companys[j]);
                                mashMap_3.put("id", j + "");
                                mashMap_3.put("flag", "xian");
                                mashlist_2.add(mashMap_3);
                            }


                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(mashlist_2);

                        }


                    } else {
                        Util.showToast(
                                MainApplication.getInstance(),
                                message + "2");
                        // 306 clears stored logins and returns to the login screen, as in the list
                        // request.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(),
                            "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

                // Only reports the failure; the picker lists stay as they were, possibly empty.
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
     * Wires the two picker columns: a left click swaps the right column to that entry's children,
     * and a right click applies the filter and reloads.
     */
    private void initView(View v) {
        mainlist = (ListView) v.findViewById(R.id.classify_mainlist);
        morelist = (ListView) v.findViewById(R.id.classify_morelist);

        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);

        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up because KuaiDi02Task appends to mainList and
                // mChildrenListLists in pairs.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                // source_city takes the first child row's area, which is the city name, or the
                // province name for entry 0.
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // getItem is cast to HashMap; the rows built in KuaiDi02Task are HashMaps.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString() + "");

                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();

                // Picking a city's own first row means the whole city, so the area filter is
                // cleared; e.g. city X then row X gives source_city X and an empty source_area.
                if (source_city.equals(source_area)) {
                    source_area = "";
                }

                // Picking the province row clears both filters, so the search covers the whole
                // province.
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }
                popLeft.dismiss();
                // A new filter restarts at page 1 and re-enables load-more, which an earlier empty
                // page may have turned off.
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();

            }
        });
    }

    /**
     * Creates a fresh adapter for the right column each time instead of updating the old one's
     * data.
     */
    private void initAdapter(List<Map<String, Object>> aList2) {
        moreAdapter = new ClassifyMoreAdapter(getActivity(), aList2);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * popwindow左边
     */
    private void popLeft(View v) {
        // Inflates and wires a new layout on every opening, so each PopupWindow reflects the
        // current picker lists.
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);

        mainAdapter.notifyDataSetChanged();
        // This opens on the province entry's children. Until KuaiDi02Task has filled
        // mChildrenListLists, the lists stay empty.
        if (!mChildrenListLists.isEmpty()) {
            initAdapter(mChildrenListLists.get(0));
        }

        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);
        // Full-screen popup over a half-transparent black backdrop.
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(v);
        } else {
            int[] a = new int[2];
            v.getLocationOnScreen(a);
            int xoff = a[0];
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, a[1] + v.getHeight());
        }

        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });

        // A touch outside the popup closes it, resets the arrow and is consumed by returning true;
        // other touches pass on.
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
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
     * popwindow  右边
     */
    private void popRight() {
        // Built once from onCreateView; the search button and the close area both just dismiss the
        // popup and reset the arrow.
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);

        Button tv01 = (Button) layoutRight.findViewById(R.id.button_serch);
        tv01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });

        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);

        // Four-column vertical grid of year cells.
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));


        RecycleItemClickListener recycleItemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int positon) {
                // Single selection: every flag goes back to "0" before the clicked one is set to
                // "1".
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(positon).put("flag", "1");
                adapter.notifyDataSetChanged();

            }
        };

        int year = DateUtils.getYear();

        // Ten entries counting back from the current year: if getYear returns Y, the cells read Y,
        // Y-1, down to Y-9, none selected.
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", (year - i) + "");
            productList.add(map);
        }

        adapter = new zhipai1Adapter(getActivity(), productList, recycleItemClickListener);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));

        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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

        // Same outside-touch handling as the area popup, resetting the route arrow instead.
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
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
