/*
 * Shows a paged list of person records fetched from the search service's "list_datas" endpoint,
 * filtered by search text, city and area, inside an XRecyclerView with a header row that holds two
 * drop-down triggers. A second request, sent once when the view is built, loads a city/company
 * tree that fills a two-level area picker; picking an entry rewrites source_city and source_area
 * and reloads from page 1. The other trigger opens a year grid built locally from the current
 * year. Both requests go through the host RenYuanTabActivity's request queue and carry the same
 * signed parameter set built from the session of the first stored Login row. The fields page,
 * list, msgInfo, source_city and source_area are shared by the refresh, load-more and picker
 * handlers, and every list reload reads them at the moment it is sent.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahXianYiRenAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.FaceImageDetailsActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.RenYuanTabActivity;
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
 * Suppresses the ValidFragment lint; instances are configured through getInstance, which writes
 * fields directly and also uses arguments.
 */
@SuppressLint("ValidFragment")
public class XianYiRen04Fragment extends android.support.v4.app.Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {

    /**
     * Layout inflated in onCreateView and returned as the fragment's view.
     */
    private View rootView;
    /**
     * Host activity cast in onCreateView; its requestQueue carries both network requests, so this
     * fragment only works inside a RenYuanTabActivity.
     */
    private RenYuanTabActivity renYuanTabActivity;
    private LinearLayoutManager mLayoutManager;
    /**
     * Shown when the list request starts and cancelled on every success, parse-error and failure
     * path of that request.
     */
    private HkDialogLoading dialogLoading;
    private SercahXianYiRenAdapter sheetAdapter;
    /**
     * Search text sent as the "search" parameter; set from arguments in onCreate and replaced by
     * onAnJianMsg.
     */
    private String msgInfo = "";
    /**
     * Rows backing sheetAdapter; the adapter holds this same list, so rows appear after
     * notifyDataSetChanged without re-binding.
     */
    private List<HashMap<String, String>> list;
    private XRecyclerView recyclerView;
    /**
     * One-based page number sent with each list request; reset to 1 by refresh and by picking an
     * area.
     */
    private int page = 1;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Session token from the first stored Login row; stays empty when no row exists and is sent
     * empty then.
     */
    private String session = "";
    /**
     * Province of the stored login, sent with the area request.
     */
    private String province = "";
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * textView_flag and textView_sousuo are first looked up in rootView and then reassigned to the
     * header's views, so the header copies are the ones updated.
     */
    private TextView textView_flag, textView_sousuo, textView_num, textView_page;
    private TextView tv_route, tv_diqu;
    private LinearLayout layout_route, layout_diqu;
    private LinearLayout layout_pop_close;
    private ImageView img_route, img_diqu;
    private ImageView iv_fanhui;
    /**
     * Empty-state view, shown when the total-count text reads "0".
     */
    private LinearLayout layout_none;

    //选择地区
    private View layoutLeft;
    private View layoutRight;
    private PopupWindow popLeft;
    private PopupWindow popRight;
    private ListView morelist;
    private ListView mainlist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    /**
     * Parent rows of the area picker; index 0 is a synthetic whole-province entry and later
     * indexes follow the server's city array.
     */
    private List<Map<String, Object>> mainList = new ArrayList<>();
    /**
     * Holds the child row last clicked in the area picker, not a parent row.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();//点击的子项数据
    /**
     * Child lists kept index-for-index with mainList; each list starts with an entry for its
     * parent itself, followed by that city's company entries.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();
    private LinearLayout layout_right_close;

    /**
     * Year entries shown in the year popup; the entry whose "flag" is "1" is the selected one.
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();
    private RecyclerView recyclerView1;
    private zhipai1Adapter adapter;

    /**
     * Text "true" while the area popup is closed and "false" while open; it is only written and
     * logged.
     */
    private String diquflag = "true";
    /**
     * Same open/closed text for the year popup.
     */
    private String diquflag1 = "true";

    /**
     * Page size, sent as "num" and used to work out the page count.
     */
    private int loadCount = 15;
    /**
     * City filter for the list request; set from arguments, from a parent click in the area
     * picker, and cleared to empty when the province entry is chosen.
     */
    private String source_city = "";
    private String source_area = "";
    /**
     * Set only directly by getInstance and not put in the arguments, so onCreate does not restore
     * it.
     */
    private String shuzi = "";
    private String flag = "1";

    /**
     * Writes the four values into fields and the first three into the arguments bundle; because
     * onCreate reads the bundle back, the bundle values are what survive recreation of the
     * fragment.
     */
    public static XianYiRen04Fragment getInstance(String source_city, String source_area, String shuzi, String msgInfo) {
        XianYiRen04Fragment sf = new XianYiRen04Fragment();
        sf.source_city = source_city;
        sf.source_area = source_area;
        sf.shuzi = shuzi;
        sf.msgInfo = msgInfo;
        Bundle args = new Bundle();
        args.putString("source_city", source_city);
        args.putString("source_area", source_area);
        args.putString("msgInfo", msgInfo);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built without getInstance; the fields then keep
        // their defaults.
        if (getArguments() != null) {
            source_city = getArguments().getString("source_city");
            source_area = getArguments().getString("source_area");
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_xukezheng, null);
        //加载条
        dialogLoading = new HkDialogLoading(getActivity());
        renYuanTabActivity = ((RenYuanTabActivity) getActivity());
        // Reads every Login row through greenDAO; only the first row's session and province are
        // used.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Without this check an empty login table would throw on get(0); the empty-string defaults
        // are kept instead.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        layout_none = (LinearLayout) rootView.findViewById(R.id.layout_none);
        textView_flag = (TextView) rootView.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) rootView.findViewById(R.id.textView_sousuo);
        list = new ArrayList<>();
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.srv_test);
        // Starts the area request early so the picker has data by the time it is tapped; until the
        // response arrives the area click handler returns without opening anything.
        KuaiDi02Task();
        //禁用嵌套滑动
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Transparent zero-size divider, so rows sit without a visible gap.
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), LinearLayoutManager.VERTICAL, Color.parseColor("#00000000"), 0));
        //配置布局管理器
        recyclerView.setLayoutManager(mLayoutManager);

        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header, (ViewGroup) rootView.findViewById(android.R.id.content), true);
        //头部
        layout_route = (LinearLayout) headView.findViewById(R.id.layout_route);
        tv_route = (TextView) headView.findViewById(R.id.tv_route);
        img_route = (ImageView) headView.findViewById(R.id.img_route);
        // Closes the area popup first so both popups are never open together, then toggles the
        // year popup and swaps the arrow icon to match.
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("diquflag1", diquflag1);
                if (popLeft != null) {
                    popLeft.dismiss();
                }
                // popRight is created by the popRight() call a few lines down, before any click
                // can run, so it exists here.
                if (popRight == null || !popRight.isShowing()) {
                    //适配安卓7.0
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
                } else {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                }
            }
        });
        popRight();
        layout_diqu = (LinearLayout) headView.findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) headView.findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) headView.findViewById(R.id.img_diqu);
        // Closes the year popup first, then toggles the area popup; the area popup is rebuilt by
        // popLeft on every open.
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popRight != null) {
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag);
                // Empty until KuaiDi02Task succeeds, and popLeft reads index 0 of this list, so
                // opening before the data arrives is refused.
                if (mChildrenListLists.isEmpty()) {
                    return;
                }
                if (popLeft == null || !popLeft.isShowing()) {
                    popLeft(v);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                } else {
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                }
            }
        });
        textView_sousuo = (TextView) headView.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) headView.findViewById(R.id.textView_num);
        textView_page = (TextView) headView.findViewById(R.id.textView_page);
        textView_flag = (TextView) headView.findViewById(R.id.textView_flag);

        // After this header is added, item positions reaching the click listener are offset by two
        // leading rows, which is why that listener subtracts 2.
        recyclerView.addHeaderView(headView);
        recyclerView.setLoadingListener(this);
        //去掉滚动到列表最下面的自动滚动
        recyclerView.setFocusableInTouchMode(false);
        sheetAdapter = new SercahXianYiRenAdapter(list, msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        // Triggers onRefresh through the loading listener, which sends the first list request.
        recyclerView.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new SercahXianYiRenAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                Intent intent = new Intent(getActivity(),
                        FaceImageDetailsActivity.class);
                // Adapter position 2 maps to list index 0; every key read here was filled in
                // onSucceed, empty values already replaced with the placeholder by name().
                intent.putExtra("id", list.get(position - 2).get("id").toString().trim());
                intent.putExtra("name", list.get(position - 2).get("name").toString().trim());
                intent.putExtra("info", list.get(position - 2).get("info").toString().trim());
                intent.putExtra("gender", list.get(position - 2).get("gender").toString().trim());
                intent.putExtra("ethnic", list.get(position - 2).get("ethnic").toString().trim());
                intent.putExtra("cardid", list.get(position - 2).get("cardid").toString().trim());
                intent.putExtra("domicile", list.get(position - 2).get("domicile").toString().trim());
                intent.putExtra("residence", list.get(position - 2).get("residence").toString().trim());
                intent.putExtra("tel", list.get(position - 2).get("tel").toString().trim());
                intent.putExtra("vehicle", list.get(position - 2).get("vehicle").toString().trim());
                intent.putExtra("business", list.get(position - 2).get("business").toString().trim());
                intent.putExtra("photo", list.get(position - 2).get("photo").toString().trim());
                intent.putExtra("url", list.get(position - 2).get("url").toString().trim());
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
     * Replaces the search text and triggers a refresh, so the new search always starts again at
     * page 1.
     */
    public void onAnJianMsg(String msgInfo) {
        this.msgInfo = msgInfo;
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes onSucceed clear the list before adding the new rows instead of
        // appending.
        page = 1;
        // The request is asynchronous, so the notify and refreshComplete below run before any
        // response; the list itself only changes inside onSucceed.
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request and is rolled back if the request fails.
        page++;
        selectdoubtexpressTask1();
        // Called again by onSucceed when the page arrives; calling it here stops the footer
        // spinner even if the request fails.
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * 查询列表数据
     */
    private void selectdoubtexpressTask1() {
        // Unix time in whole seconds; the same string goes into the checksum and the
        // "check_app_time" parameter, so both must come from this one value.
        String check_app_time = System.currentTimeMillis() / 1000 + ""; // APP时间 例如：1480470061
        Map<String, String> ParamsMap = new HashMap<>();
        ParamsMap.put("search", msgInfo);
        ParamsMap.put("type", "5");
        ParamsMap.put("page", page + "");
        ParamsMap.put("data_type", "4");
        ParamsMap.put("source_city", source_city + "");
        ParamsMap.put("source_area", source_area + "");
        ParamsMap.put("num", loadCount + "");
        ParamsMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        ParamsMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        ParamsMap.put("session", session);
        // Serialised payload; the checksum below is SHA-1 of app secret + MD5 of this exact string
        // + the timestamp, so any change to the payload after this point would make the checksum
        // disagree.
        String data = ConvertJson.simpleMapToJsonStr(ParamsMap);
        String url = AppConfig.getInstance().getSerachUrl() + "list_datas";

        // GET request, so these parameters travel in the query string.
        com.yanzhenjie.nohttp.rest.Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", data.toString());// 传输什么类型参数给服务器
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()
                + MD5Util.toMD5(data.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // A custom SSL socket factory is applied only when SSLContextUtil returns a context;
        // otherwise the request keeps the library default.
        SSLContext sslcontext = SSLContextUtil.getSSLContext();
        if (sslcontext != null) {
            request.setSSLSocketFactory(sslcontext.getSocketFactory());       // 设置证书。
        }
        // Queued with what = 0; onStart runs when the queue starts the request and shows the
        // loading dialog.
        renYuanTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jobj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jobj.toString());
                    JSONObject jobj2;
                    String code = jobj.get("code").toString();
                    String message = jobj.get("message").toString();
                    // Only code "200" carries data; any other code shows the server message and
                    // takes the branches below.
                    if (code.equals("200")) {
                        // Page 1 replaces the list, later pages append to it.
                        if (page == 1) {
                            list.clear();
                        }
                        jobj = jobj.getJSONObject("data");
                        JSONArray array = jobj.getJSONArray("datas");
                        // Total number of matching records across all pages, not the size of this
                        // page.
                        String count = jobj.get("num").toString();
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (array.length() > 0) {
                            textView_num.setText(count);
                            // Ceiling division of the total by the page size: a total of 31 gives
                            // (31 + 14) / 15 = 3 pages, a total of 30 gives 44 / 15 = 2.
                            int am = Integer.parseInt(count) + (loadCount - 1);
                            int pageCount = am / loadCount;
                            textView_page.setText("第" + page + "/" + pageCount + "页");
                        } else {
                            // An empty later page leaves the counters from earlier pages in place;
                            // only an empty first page zeroes them.
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第" + 0 + "/" + 0 + "页");
                            }
                        }
                        textView_flag.setText("条重点监控人员");
                        // Each record becomes a flat string map; any missing key makes get throw
                        // and lands in the catch below.
                        for (int i = 0; i < array.length(); i++) {
                            jobj2 = array.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            //姓名
                            map.put("name", name(jobj2.get("name").toString().trim()));
                            //ID
                            map.put("id", jobj2.get("id").toString().trim());
                            map.put("info", name(jobj2.get("info").toString().trim()));
                            map.put("gender", name(jobj2.get("gender").toString().trim()));
                            map.put("ethnic", name(jobj2.get("ethnic").toString().trim()));
                            map.put("cardid", name(jobj2.get("cardid").toString().trim()));
                            map.put("domicile", name(jobj2.get("domicile").toString().trim()));
                            map.put("residence", name(jobj2.get("residence").toString().trim()));
                            map.put("tel", name(jobj2.get("tel").toString().trim()));
                            map.put("vehicle", name(jobj2.get("vehicle").toString().trim()));
                            map.put("addtime", name(jobj2.get("addtime").toString().trim()));
                            map.put("business", name(jobj2.get("business").toString().trim()));
                            map.put("photo", name(jobj2.get("photo").toString().trim()));
                            map.put("url", name(jobj2.get("url").toString().trim()));
                            map.put("source_city", name(jobj2.get("source_city").toString().trim()));
                            map.put("source_area", name(jobj2.get("source_area").toString().trim()));
                            map.put("source_province", name(jobj2.get("source_province").toString().trim()));
                            map.put("data_type", name(jobj2.get("data_type").toString().trim()));
                            map.put("type_name", name(jobj2.get("type_name").toString().trim()));
                            list.add(map);
                        }
                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();
                        // Decided from the displayed count rather than the array size, so an empty
                        // later page keeps the earlier count and hides the empty view.
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // K500 stops further load-more on this list.
                        if (code.equals("K500")) {
                            // Once set, load-more stays disabled until a refresh or a new area.
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        //306时清除登录信息并重新登录
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(),
                                    LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG)
                            .show();
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                if (page > 1) {
                    page--;
                }
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Returns the input unless it is null, the text "null" or empty, in which case it returns the
     * placeholder; a JSON null arrives here as the text "null", so it maps to the placeholder.
     */
    private String name(String srting) {
        if (srting != null && !"null".equals(srting) && "null" != srting && !"".equals(srting)) {
            return srting;
        } else {
            return "无";
        }
    }

    /**
     * 异常信息
     */
    public void exceptionMsg(Exception exception, String what) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network,
                    Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout,
                    Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server,
                    Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error,
                    Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache,
                    Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT)
                    .show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + what);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 地区
     */
    private void KuaiDi02Task() {
        // 获取APP时间
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> ParamsMap = new HashMap<>();
        ParamsMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        ParamsMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        ParamsMap.put("session", session);
        ParamsMap.put("province", province);
        String data = ConvertJson.simpleMapToJsonStr(ParamsMap);
        String url = AppConfig.getInstance().getUrl() + "search-search_area_company";
        com.yanzhenjie.nohttp.rest.Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", data.toString());// 传输什么类型参数给服务器
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        // Signed the same way as the list request: SHA-1 of app secret + MD5 of the payload +
        // timestamp.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()
                + MD5Util.toMD5(data.toString()) + check_app_time));
        SSLContext sslcontext = SSLContextUtil.getSSLContext();
        if (sslcontext != null) {
            request.setSSLSocketFactory(sslcontext.getSocketFactory());       // 设置证书。
        }
        renYuanTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jobj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jobj.toString());
                    JSONObject jobj2 = null;
                    String code = jobj.get("code").toString();
                    String message = jobj.get("message").toString();
                    if (code.equals("200")) {
                        JSONArray array = jobj.getJSONArray("data");
                        // Both lists are cleared together so their indexes stay aligned after a
                        // reload.
                        mainList.clear();
                        mChildrenListLists.clear();
                        HashMap<String, Object> map;
                        List<Map<String, Object>> childList;
                        HashMap<String, Object> childMap;
                        // Runs one step more than the array length: step 0 adds the synthetic
                        // province entry and step i reads array element i - 1, so three cities
                        // give four parents.
                        for (int i = 0; i < array.length() + 1; i++) {
                            if (i == 0) {
                                map = new HashMap<>();
                                map.put("img", R.drawable.u288);
                                map.put("txt", "全省");
                                map.put("cityID", "");
                                map.put("id", "");
                                mainList.add(map);//父项
                                childList = new ArrayList<>();
                                childMap = new HashMap<>();
                                // The province child uses id "-1" and flag "sheng"; choosing it
                                // later clears both filters.
                                childMap.put("areaID", "");
                                childMap.put("area", "河南省");
                                childMap.put("id", "-1");
                                childMap.put("flag", "sheng");
                                childList.add(childMap);
                                MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                                mChildrenListLists.add(childList);//子项
                            } else {
                                jobj2 = array.getJSONObject(i - 1);
                                map = new HashMap<>();
                                map.put("img", R.drawable.u288);
                                map.put("txt", jobj2.get("city").toString().trim());
                                // City ids are the city's index in the server array, so the first
                                // city gets "0".
                                map.put("cityID", (i - 1) + "");
                                map.put("id", (i - 1) + "");
                                mainList.add(map);//父项
                                childList = new ArrayList<>();
                                childMap = new HashMap<>();
                                childMap.put("areaID", "");
                                // The first child of each city is the city itself with flag "shi";
                                // choosing it filters by city alone.
                                childMap.put("area", jobj2.get("city").toString().trim());
                                childMap.put("id", (i - 1) + "");
                                childMap.put("flag", "shi");
                                childList.add(childMap);
                                // Companies arrive as one comma-separated string; "A,B" gives two
                                // "xian" children with ids 0 and 1, and an empty string gives one
                                // child with an empty name.
                                String re[] = jobj2.get("company").toString().trim().split(",");
                                for (int j = 0; j < re.length; j++) {
                                    childMap = new HashMap<>();
                                    childMap.put("areaID", j + "");
                                    childMap.put("area", re[j]);
                                    childMap.put("id", j + "");
                                    childMap.put("flag", "xian");
                                    childList.add(childMap);
                                }
                                MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                                mChildrenListLists.add(childList);//子项
                            }
                        }
                    } else {
                        // The appended "2" marks the toast as coming from this request rather than
                        // the list request.
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        //306时清除登录信息并重新登录
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(
                                    MainApplication.getInstance(),
                                    LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG)
                            .show();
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
     * Binds the two list views of a freshly inflated area popup; a parent click swaps in that
     * parent's children and sets source_city, and a child click sets source_area and reloads the
     * list.
     */
    private void initView(View view) {
        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);//主项改变
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {//主项item的监听
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both lists share indexes, so the clicked parent position selects its own child
                // list.
                initAdapter(mChildrenListLists.get(position));//刷新子项数据
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                // The first child of every parent names the parent itself, so source_city becomes
                // the city name, or the province name for entry 0, before any child is chosen.
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        //点击子项后的事件
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // The child adapter's items are the HashMaps built in KuaiDi02Task, which makes
                // this cast hold.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);//获取点击的子项数据(不是点击父项时呈现的数据)

                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                // Picking the city's own first child makes the area equal the city, so the area is
                // cleared and only the city filter remains; picking company "Y" under city "X"
                // keeps X and Y.
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                // The province entry clears both filters, so the next request has no city or area
                // restriction.
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }
                popLeft.dismiss();
                // A new filter restarts from page 1 and re-enables load-more, which K500 may have
                // turned off.
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });
    }

    /**
     * Builds a new child adapter each time instead of updating the old one, so the selection mark
     * starts fresh for each parent.
     */
    private void initAdapter(List<Map<String, Object>> mChildrenList) {
        moreAdapter = new ClassifyMoreAdapter(getActivity(), mChildrenList);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the area popup on every open, showing parent 0 and its children first; it relies on
     * mChildrenListLists being non-empty, which the click handler checks.
     */
    private void popLeft(View view) {//点击地区后弹出的pop
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();//刷新父项
        initAdapter(mChildrenListLists.get(0));//默认加载主项第一个条目时对应的子类数据
        // Full-screen popup with a half-transparent background dims the list behind the picker.
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //适配安卓7.0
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
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });
        // A touch outside the popup closes it and resets the arrow icon and flag, returning true
        // so the event goes no further.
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
     * Builds the year popup once during onCreateView: a four-column grid of ten years,
     * single-select on tap; the search button and the close area both only dismiss it and reset
     * the icon and flag.
     */
    private void popRight() {
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        RecycleItemClickListener recycleItemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Clears every flag before setting the tapped one, so at most one year is marked
                // selected at a time.
                for (int i = 0; i < productList.size(); i++) {
                    HashMap<String, String> map1 = productList.get(i);
                    map1.put("flag", "0");
                }
                HashMap<String, String> map1 = productList.get(pos);
                map1.put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };
        //添加Item数据
        int year = DateUtils.getYear();
        // Ten entries counting down from the current year: year Y gives Y, Y-1, … Y-9. productList
        // is cleared first, so each call to popRight rebuilds the ten.
        productList.clear();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", year - i + "");
            productList.add(map);
        }
        adapter = new zhipai1Adapter(getActivity(), productList, recycleItemClickListener);
        recyclerView1.setAdapter(adapter);
        //禁用嵌套滑动
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        //设置间隔
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));

        // Full-screen popup with a half-transparent background, created once and reused by the
        // route click handler.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //点击其他地方关闭popWindow
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        // Outside touches close the year popup the same way the close area does, consuming the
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
