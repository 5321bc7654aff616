/*
 * Shows a paged list of administrative penalty case records from a search service, with a region
 * filter in a left popup and a year filter in a right popup. onCreateView reads the session and
 * province from the first stored Login row and starts the area request (KuaiDi02Task), which fills
 * the region lists. It then builds the list header and the year popup, and calls refresh, which
 * leads through onRefresh to selectdoubtexpressTask1. That request sends the current filters
 * (msgInfo, source_city, source_area, year, page) as signed app_data and appends the parsed rows
 * to list, the same instance the adapter draws from. Both requests go through the host
 * AnJianTabActivity's requestQueue, so the host must be that activity; a code of 306 from either
 * request deletes the stored logins and opens the login screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahAnJianAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.YearAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.AnJianDetailTabActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.AnJianTabActivity;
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
 * Laziable lets LazyFragmentPagerAdapter create this page lazily; LoadingListener makes
 * XRecyclerView call onRefresh on pull-down and onLoadMore at the end of the list.
 */
@SuppressLint("ValidFragment")
public class AnJian01Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {

    /**
     * Root view inflated in onCreateView; the list header is a separate view added to
     * recyclerView.
     */
    private View v;
    private XRecyclerView recyclerView;
    private View layoutLeft, layoutRight;
    private ListView mainlist;
    private ListView morelist;
    private PopupWindow popLeft;
    private PopupWindow popRight;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private RecyclerView recyclerView1;
    private YearAdapter adapter;
    private LinearLayout layout_right_close,
            layout_pop_close, layout_route, layout_diqu, layout_sousuo, layout_none;
    private ImageView iv_fanhui, img_route, img_diqu;
    private TextView tv_route, tv_diqu, textView_sousuo, textView_num, textView_page, textView_flag;
    /**
     * Search text sent as the "search" field and also handed to SercahAnJianAdapter; onAnJianMsg
     * replaces it.
     */
    private String msgInfo = "";
    /**
     * Rows shown by sheetAdapter, which holds this same instance, so it is cleared and appended in
     * place and never reassigned after onCreateView.
     */
    private List<HashMap<String, String>> list;
    /**
     * 1-based page number: set to 1 on refresh and on a region pick, raised by load more, and
     * lowered again when a request fails.
     */
    private int page = 1;
    private AnJianTabActivity anJianTabActivity;
    /**
     * Stays empty when no Login row is stored; otherwise taken from the first row.
     */
    private String session = "";
    private String province = "";

    //全局变量
    private DaoSession daoSession;
    private LoginDao loginDao;

    private HkDialogLoading dialogLoading;
    /**
     * Rows read from LoginDao in onCreateView; only the first one is used.
     */
    private List<Login> zm_userList = new ArrayList<Login>();

    //左侧下拉列表
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
    /**
     * Item last picked in the right column; its "area" becomes tv_diqu's text and source_area.
     */
    private HashMap<String, Object> mParentLists = new HashMap<String, Object>();
    /**
     * One child list per mainList entry. The first child is the entry itself (flag "sheng" or
     * "shi"), followed by the county names (flag "xian").
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();
    //右侧下拉列表
    private List<HashMap<String, String>> productList = new ArrayList<>();

    /**
     * Holds "false" while the region popup is open and "true" after it closes; diquflag1 does the
     * same for the year popup.
     */
    private String diquflag = "true";
    private String diquflag1 = "true";
    private SercahAnJianAdapter sheetAdapter;

    /**
     * Page size, sent as "num" and used to work out the page count.
     */
    private int loadCount = 15;  //每页条数
    private LinearLayoutManager mLayoutManager;
    /**
     * Region filters sent with every list request; empty strings mean no city or area was chosen.
     */
    private String source_city = "";
    private String source_area = "";
    private String shuzi = "";

    /**
     * The system recreates fragments through this public no-arg constructor, so the factory must
     * also put its values in the arguments Bundle.
     */
    public AnJian01Fragment() {
    }

    /**
     * Arguments are stored in fields and in a Bundle. A fragment recreated by the system through
     * the empty constructor reads the used ones back in onCreate.
     */
    public static AnJian01Fragment getInstance(String source_city, String source_area, String shuzi, String msgInfo) {

        AnJian01Fragment anJian01Fragment = new AnJian01Fragment();
        anJian01Fragment.source_city = source_city;
        anJian01Fragment.source_area = source_area;
        anJian01Fragment.shuzi = shuzi;
        anJian01Fragment.msgInfo = msgInfo;
        Bundle args = new Bundle();
        args.putString("source_city", source_city);
        args.putString("source_area", source_area);
        args.putString("msgInfo", msgInfo);
        anJian01Fragment.setArguments(args);
        return anJian01Fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values from the Bundle overwrite the fields set by getInstance, so a recreated fragment
        // ends up with the same filters.
        if (getArguments() != null) {
            source_city = getArguments().getString("source_city");
            source_area = getArguments().getString("source_area");
            msgInfo = getArguments().getString("msgInfo");
        }

    }

    private String flag = "1";
    /**
     * Empty until a year cell is tapped in the right popup; sent as "year".
     */
    private String year = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so root layout params from the XML are not applied.
        v = inflater.inflate(R.layout.fragment_xukezheng, null);
        dialogLoading = new HkDialogLoading(getActivity());
        // The cast fails for any other host, and both requests need that activity's requestQueue.
        anJianTabActivity = (AnJianTabActivity) getActivity();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // The query result replaces the initial empty list; with no rows, session and province
        // stay "".
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        layout_none = v.findViewById(R.id.layout_none);
        textView_flag = v.findViewById(R.id.textView_flag);
        textView_sousuo = v.findViewById(R.id.textView_sousuo);
        list = new ArrayList<>();
        recyclerView = v.findViewById(R.id.srv_test);

        // The area request is asynchronous, so the region lists may still be empty when the header
        // is built; the region click handler only opens its popup once mChildrenListLists has
        // entries.
        KuaiDi02Task();
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Transparent divider color, so the decoration only adds spacing.
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#00000000"), 0));
        recyclerView.setLayoutManager(mLayoutManager);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header, v.findViewById(android.R.id.content), true);

        layout_route = view.findViewById(R.id.layout_route);
        // The year filter button starts hidden, so popRight can only be opened if something makes
        // it visible.
        layout_route.setVisibility(View.GONE);
        tv_route = view.findViewById(R.id.tv_route);
        img_route = view.findViewById(R.id.img_route);
        layout_sousuo = view.findViewById(R.id.layout_sousuo);
        // Toggles the year popup: closes it if open, otherwise opens it below the button and
        // switches the arrow icon.
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("diquflag1", diquflag1);
                // Closes the region popup first so the two popups never show together.
                if (popLeft != null) {
                    popLeft.dismiss();
                }
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    int[] a = new int[2];
                    v.getLocationOnScreen(a);
                    int y = a[1];
                    // Up to API 23 the popup is anchored with showAsDropDown. Later versions get
                    // an explicit height from the button's bottom to the screen bottom and are
                    // shown at that y. Example: screen height 1920 and rect.bottom 400 give a
                    // height of 1520.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        popRight.showAsDropDown(v);//弹框展示在View组件的下方
                    } else {
                        Rect rect = new Rect();
                        v.getGlobalVisibleRect(rect);
                        int h = v.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                        popRight.setHeight(h);//view到屏幕底部的高度
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });
        // Builds the year popup once, before any click can reach the handler above, which uses
        // popRight.
        popRight();
        layout_diqu = view.findViewById(R.id.layout_diqu);
        tv_diqu = view.findViewById(R.id.tv_diqu);
        img_diqu = view.findViewById(R.id.img_diqu);
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popRight != null) {
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag);
                // Mirrors the year toggle: dismisses when open. When closed, it builds a fresh
                // popup via popLeft only if the area data has arrived.
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                } else if (!mChildrenListLists.isEmpty()) {
                    popLeft(v);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }
            }
        });

        // These lookups in the header replace the ones taken from the root layout earlier, so the
        // response's setText calls update the header's views.
        textView_sousuo = view.findViewById(R.id.textView_sousuo);
        textView_num = view.findViewById(R.id.textView_num);
        textView_page = view.findViewById(R.id.textView_page);
        textView_flag = view.findViewById(R.id.textView_flag);
        // The header is an extra row before the data rows, which is why the click handler
        // subtracts from the position.
        recyclerView.addHeaderView(view);//header
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        // The adapter shares list, so later changes need only notifyDataSetChanged.
        sheetAdapter = new SercahAnJianAdapter(list, msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        // Starts the first load: XRecyclerView calls onRefresh, which resets page to 1 and sends
        // the list request.
        recyclerView.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new SercahAnJianAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(), AnJianDetailTabActivity.class);
                // Adapter positions are offset by two leading rows, so position 2 maps to list
                // index 0. The row's "id" is passed to the detail screen.
                intent.putExtra("id", list.get(position - 2).get("id").toString().trim());
                startActivity(intent);
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Entry point for the host to run a new search: it stores the text and reloads from page 1
     * through refresh.
     */
    public void onAnJianMsg(String msgInfo) {
        this.msgInfo = msgInfo;
        recyclerView.refresh();
    }

    /**
     * The request is asynchronous, so these notify/complete calls run before new data arrives;
     * onSucceed notifies again once list is filled.
     */
    @Override
    public void onRefresh() {
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * Raises page before the request; onFailed lowers it again so the same page is asked for on
     * the next attempt.
     */
    @Override
    public void onLoadMore() {
        page++;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * Sends the filtered, paged list request and merges the answer into list and the header texts.
     * app_data is the JSON of the map below, and check_app_time is the request time in seconds.
     */
    private void selectdoubtexpressTask1() {
        //Time
        long time1 = System.currentTimeMillis() / 1000;
        String time = time1 + "";

        Map<String, String> map = new HashMap<String, String>();

        // type and data_type are fixed here. year, source_city and source_area are sent as empty
        // strings when no filter is chosen.
        map.put("type", "2");
        map.put("search", msgInfo);
        map.put("page", page + "");
        map.put("data_type", 1+ "");
        map.put("year", year + "");
        map.put("source_city", source_city +  "");
        map.put("source_area", source_area+ "");
        map.put("num", loadCount + "");//分页个数
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));//Imei
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));//版本
        map.put("session", session);//session

        String appData = ConvertJson.simpleMapToJsonStr(map);

        AppConfig.getInstance();
        String appSecret = AppConfig.getSerachUrl();
        // The endpoint is getSerachUrl plus "list_datas", a different base from the area request,
        // which uses getUrl.
        appSecret += "list_datas";
        Request request = NoHttp.createStringRequest(appSecret, RequestMethod.GET);
        request.add("app_data", appData.toString());
        // 请求时间戳（秒）
        request.add("check_app_time", time);
        AppConfig.getInstance();
        // sha1(AppSecret+app_data签名+app_data时间戳)
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appData.toString()) + time));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The HTTPS socket factory is replaced only when SSLContextUtil returns a context;
        // otherwise the request keeps its default.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());// 配置HTTPS证书。
        }
        // Both requests use what = 0; the listeners never read it.
        anJianTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog is cancelled on success, on the parse-error path and in
                // onFailed.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject json = new JSONObject(response.get().toString());
                    MLog.i("photoFile", json.toString());
                    String status = json.get("code").toString();
                    String msg = json.get("message").toString();
                    // Only code "200" counts as success; any other code shows the server message.
                    if ("200".equals(status)) {
                        // Page 1 replaces the list and later pages append to it, so a refresh
                        // never mixes old and new results.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject data = json.getJSONObject("data");
                        JSONArray company = data.getJSONArray("datas");
                        String num = data.get("num").toString();
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (company.length() > 0) {
                            textView_num.setText(num);
                            // Page count is a ceiling division. Example: num 31 with loadCount 15
                            // gives (31+14)/15 = 3, shown as 第page/3页.
                            int x = Integer.parseInt(num);
                            int page1 = (x + loadCount - 1) / loadCount;

                            textView_page.setText("第" + page + "/" + page1 + "页");
                        } else {
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第" + 0 + "/" + 0 + "页");
                            }
                        }
                        textView_flag.setText("条行政处罚案件信息");
                        // Every record becomes a string map; name() turns missing values into the
                        // placeholder, while "id" is only trimmed because the detail screen needs
                        // it.
                        for (int i = 0; i < company.length(); i++) {
                            JSONObject company_data = company.getJSONObject(i);

                            HashMap<String, String> map = new HashMap<>();
                            map.put("id", company_data.get("id").toString().trim());
                            map.put("case_name", name(company_data.get("case_name").toString().trim()));
                            map.put("happen_time", name(company_data.get("happen_time").toString().trim()));
                            map.put("case_time", name(company_data.get("case_time").toString().trim()));
                            map.put("end_time", name(company_data.get("end_time").toString().trim()));
                            map.put("case_address", name(company_data.get("case_address").toString().trim()));
                            map.put("case_reason", name(company_data.get("case_reason").toString().trim()));
                            map.put("case_info", name(company_data.get("case_info").toString().trim()));
                            map.put("deal_user", name(company_data.get("deal_user").toString().trim()));
                            map.put("deal_unit", name(company_data.get("deal_unit").toString().trim()));
                            map.put("deal_depart", name(company_data.get("deal_depart").toString().trim()));
                            map.put("case_money", name(company_data.get("case_money").toString().trim()));
                            map.put("data_type", name(company_data.get("data_type").toString().trim()));
                            map.put("source_province", name(company_data.get("source_province").toString().trim()));
                            map.put("source_city", name(company_data.get("source_city").toString().trim()));
                            map.put("source_area", name(company_data.get("source_area").toString().trim()));
                            map.put("source_type", name(company_data.get("source_type").toString().trim()));
                            map.put("cast_type", name(company_data.get("cast_type").toString().trim()));
                            map.put("addtime", name(company_data.get("addtime").toString().trim()));

                            list.add(map);
                        }
                        recyclerView.loadMoreComplete();
                        // Load more stops once the loaded rows reach the server's total. Example:
                        // num 31 stops after page 3, which brings the list to 31 rows.
                        if (list.size() >= Integer.parseInt(num)) {
                            recyclerView.setNoMore(true);
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state layout depends on the header's count text, so a later
                        // empty page still shows the rows already loaded.
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(getActivity(), msg);
                        // K500 stops further load-more calls; 306 deletes every stored Login row,
                        // opens the login screen and closes the host activity.
                        if ("K500".equals(status)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        if ("306".equals(status)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Rolls back the page increment from onLoadMore. Example: a failed page 3 sets
                // page back to 2, so the next load more asks for 3 again; page 1 is never lowered.
                Exception exception = response.getException();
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
     * Returns the placeholder 无 for null, for an empty string, and for the text "null", which
     * org.json gives for a JSON null value; any other string is returned unchanged.
     */
    private String name(String s) {
        if (s == null || "null".equals(s) || "null" == s || "".equals(s)) {
            return "无";
        } else {
            return s;
        }
    }

    /**
     * 统一处理异常
     */
    public void exceptionMsg(Exception e, String TAG) {
        // Maps NoHttp's error types to fixed toast messages. TAG is used only in the log line for
        // types not matched here.
        if (e instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + TAG);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取地区及其公司列表，用于地区筛选
     */
    private void KuaiDi02Task() {
        //Time
        long time1 = System.currentTimeMillis() / 1000;
        // Seconds since the epoch, used both as check_app_time and inside the checksum.
        String time = time1 + "";

        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));//Imei
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));//版本
        map.put("session", session);//session
        map.put("province", province);//名称
        String appData = ConvertJson.simpleMapToJsonStr(map);

        AppConfig.getInstance();
        // The area endpoint only needs the session and province in app_data; no paging or filter
        // fields are sent.
        String appSecret= AppConfig.getUrl() + "search-search_area_company";
        Request request = NoHttp.createStringRequest(appSecret, RequestMethod.GET);
        request.add("app_data", appData.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // 请求时间戳（秒）
        request.add("check_app_time", time);
        AppConfig.getInstance();
        // sha1(AppSecret+app_data签名+app_data时间戳)
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appData.toString()) + time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());// 配置HTTPS证书。
        }
        anJianTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject json = new JSONObject(response.get().toString());
                    MLog.i("photoFile", json.toString());
                    String status = json.get("code").toString();
                    String msg = json.get("message").toString();
                    if ("200".equals(status)) {
                        // On success, "data" must be an array of objects, each with a "city" and a
                        // comma-separated "company" string; otherwise the catch block runs.
                        JSONArray company = json.getJSONArray("data");
                        //global_cat数据
                        HashMap<String, Object> mParent00;
                        mParent00 = new HashMap<String, Object>();
                        mParent00.put("img", R.drawable.u288);
                        mParent00.put("txt", "全省");
                        mParent00.put("cityID", "");
                        mParent00.put("id", "");
                        mainList.add(mParent00);
                        //child data
                        List<Map<String, Object>> mChildList00 = new ArrayList<Map<String, Object>>();
                        HashMap<String, Object> mChild00;
                        mChild00 = new HashMap<String, Object>();
                        mChild00.put("areaID", "");
                        mChild00.put("area", "河南省");
                        // Its single child has id "-1" and flag "sheng"; picking it clears both
                        // region filters.
                        mChild00.put("id", "-1");
                        mChild00.put("flag", "sheng");
                        mChildList00.add(mChild00);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(mChildList00);
                        for (int i = 0; i < company.length(); i++) {
                            JSONObject company_data = company.getJSONObject(i);
                            //global_cat数据
                            HashMap<String, Object> mParent01;
                            mParent01 = new HashMap<String, Object>();
                            mParent01.put("img", R.drawable.u288);
                            // Entry for array element i sits at mainList index i+1, but its cityID
                            // and id hold i as a string.
                            mParent01.put("txt", company_data.get("city").toString().trim());
                            mParent01.put("cityID", i + "");
                            mParent01.put("id", i + "");
                            mainList.add(mParent01);
                            //child data
                            List<Map<String, Object>> mChildList01 = new ArrayList<Map<String, Object>>();
                            HashMap<String, Object> mChild01;
                            mChild01 = new HashMap<String, Object>();
                            mChild01.put("areaID", "");
                            mChild01.put("area", company_data.get("city").toString().trim());
                            mChild01.put("id", i + "");
                            mChild01.put("flag", "shi");
                            mChildList01.add(mChild01);
                            // split always yields at least one element, so an empty company string
                            // still adds one child with an empty name.
                            String[] cityString = company_data.get("company").toString().trim().split(",");
                            for (int j = 0; j < cityString.length; j++) {
                                //child data
                                HashMap<String, Object> mChild001;
                                mChild001 = new HashMap<String, Object>();
                                mChild001.put("areaID", j + "");
                                mChild001.put("area", cityString[j]);
                                mChild001.put("id", j + "");
                                mChild001.put("flag", "xian");
                                mChildList01.add(mChild001);
                            }
                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(mChildList01);
                        }
                    } else {
                        // Shows the server message with "2" appended; a 306 code clears the logins
                        // and goes to login, as the list request does.
                        Util.showToast(MainApplication.getInstance(), msg+"2");
                        if ("306".equals(status)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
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
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Wires the two columns of the region popup: the left column picks a city, the right column
     * picks an area and starts a new search.
     */
    private void initView(View v) {
        mainlist = (ListView) v.findViewById(R.id.classify_mainlist);
        morelist = (ListView) v.findViewById(R.id.classify_morelist);
        //mainlist
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        mainAdapter.setSelectItem(0);//默认选中0
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击后，更新moreList对应的子项
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);//mainList回显
                mainAdapter.notifyDataSetChanged();//mainlist更新界面
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);//设置成单选模式
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);//moreList回显
                moreAdapter.notifyDataSetChanged();//morelist更新界面
                // getItem is expected to return the HashMap stored in the child list; the cast
                // fails for any other map type.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);//moreList选中项
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                // Picking the city row itself gives source_area equal to source_city, so the area
                // is cleared and only the city filters. Picking the province row clears both,
                // which searches the whole province.
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }
                popLeft.dismiss();
                // Resets paging and re-enables load more, then sends the request directly instead
                // of going through refresh.
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });
    }

    //每当mainlist切换之后，对应的morelist子项也会切换
    private void initAdapter(List<Map<String, Object>> childList) {
        moreAdapter = new ClassifyMoreAdapter(getActivity(), childList);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * A new layout and PopupWindow are built each time the region popup opens, so the left column
     * always starts at index 0 with its children showing.
     */
    private void popLeft(View v) {
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        initAdapter(mChildrenListLists.get(0));
        popLeft = new PopupWindow(layoutLeft, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);//点击外部可以关闭这个popuwindow
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Before API 24 the popup is anchored with showAsDropDown; from 24 on it is placed at the
        // button's screen y plus its height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(v);//弹框展示在View组件的下方
        } else {
            int[] a = new int[2];
            v.getLocationOnScreen(a);
            int x = a[0];
            int y = a[1];
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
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
        // A touch outside the popup closes it, restores the arrow icon and consumes the event.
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

    //右边四方格时间筛选样式
    private void popRight() {
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        //搜索
        Button button_serch = layoutRight.findViewById(R.id.button_serch);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
                // The search button closes the popup and refreshes, so the chosen year takes
                // effect from page 1.
                recyclerView.refresh();
            }
        });
        recyclerView1 = layoutRight.findViewById(R.id.recycler_view);
        // Four columns, so ten years fill three rows.
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        int startYear = DateUtils.getYear(); //获取当前年份
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("type", "1");
            map1.put("flag", "0");
            map1.put("diming", (startYear - i) + "");
            productList.add(map1);

        }
        adapter = new YearAdapter(getActivity(), productList);
        adapter.setOnRecyclerViewItemListener(new YearAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Single choice: every flag is cleared and then the tapped cell is marked. The
                // year is stored and shown, but nothing is fetched until the search button is
                // tapped.
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                MLog.i("getLayoutPosition", "" + productList.toString());
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
                year = productList.get(position).get("diming").toString().trim();
                Toast.makeText(getActivity(), year, Toast.LENGTH_SHORT).show();
                tv_route.setText(year);
            }
        });
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));


        // The popup covers the whole window with a translucent dim background; closing happens
        // through the close row, the search button or an outside touch.
        popRight = new PopupWindow(layoutRight, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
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
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same outside-touch handling as the region popup, but it resets diquflag1 and the
                // year arrow icon.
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
