/*
 * Shows a paged list of records with rphone, rname and dcity fields in a tab of WuLiuTabActivity,
 * and lets the user narrow it by city, area or company and by year. Every request is a signed GET
 * queued on the activity's shared requestQueue. onCreateView reads the session and province from
 * the first stored Login row, starts KuaiDi02Task to fetch the city and company tree, builds the
 * year popup, then calls refresh, which reaches onRefresh and selectdoubtexpressTask1. The field
 * page holds the paging state: a refresh or a new area pick sets it to 1 so the next success
 * replaces the list, load-more raises it, and a failed request lowers it again. The two popups
 * only change source_city, source_area and year, which every later list request sends.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahWuLiu02Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.YearAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WuLiuTabActivity;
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
 * Laziable lets the lazy pager adapter hold this fragment; LoadingListener makes the XRecyclerView
 * call onRefresh and onLoadMore.
 */
@SuppressLint("ValidFragment")
public class WuLiu02Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    private View rootView;
    private WuLiuTabActivity wuLiuTabActivity;
    private String msgInfo = "";
    /**
     * One-based page sent as the "page" parameter. It goes back to 1 on refresh or a new area
     * pick, and a success on page 1 clears the list first.
     */
    private int page = 1;
    /**
     * Filled from the first stored Login row. If no row exists it stays empty and is still sent.
     */
    private String session = "";
    private String province = "";
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Left column of the area popup. Entry i pairs with mChildrenListLists entry i, and entry 0 is
     * always the "全省" row that KuaiDi02Task adds first.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
    private View layoutLeft;
    /**
     * Holds the row last picked in the right-hand list of the area popup.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();
    /**
     * One child list per mainList entry. Each child list's first row repeats its parent: "河南省" for
     * index 0, or the city name. Company rows follow it.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();
    private ListView mainlist, morelist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private PopupWindow popLeft, popRight;
    private LinearLayout layout_route, layout_diqu;
    private ImageView img_route, img_diqu;
    private TextView tv_route, tv_diqu;
    private LinearLayout layout_none;
    private XRecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private TextView textView_num, textView_sousuo, textView_flag, textView_page;
    private ImageView iv_fanhui;
    private SercahWuLiu02Adapter sheetAdapter;
    /**
     * Backing rows of sheetAdapter, which gets this same list object, so changes show after
     * notifyDataSetChanged.
     */
    private List<HashMap<String, String>> list;
    private LinearLayout layout_pop_close, layout_right_close;
    private View layoutRight;
    private RecyclerView recyclerView1;
    /**
     * Ten year rows for the year popup. Exactly one row has flag "1" once the user has picked a
     * year.
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();
    private YearAdapter adapter;
    /**
     * Set to "false" while the matching popup is open and back to "true" when it closes. These
     * values are only logged.
     */
    private String diquflag = "true", diquflag1 = "true";
    private HkDialogLoading dialogLoading;
    /**
     * Sent as the "num" parameter of each list request.
     */
    private int loadCount = 15;
    /**
     * City and area filters sent with each list request. An empty value is sent when no filter
     * applies.
     */
    private String source_city = "", source_area = "", shuzi = "";

    /**
     * The arguments go straight into fields and are kept in an arguments Bundle. A fragment the
     * system recreates reads them back in onCreate.
     */
    public static WuLiu02Fragment getInstance(String source_city, String source_area, String shuzi, String msgInfo) {
        WuLiu02Fragment sf = new WuLiu02Fragment();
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only getInstance sets arguments. A fragment made with the bare constructor keeps the
        // field defaults.
        if (getArguments() != null) {
            source_city = getArguments().getString("source_city");
            source_area = getArguments().getString("source_area");
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    private String flag = "1";
    /**
     * Stays empty until a year is picked in the year popup. It is then sent with every list
     * request and never cleared.
     */
    private String year = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_xukezheng, null);
        dialogLoading = new HkDialogLoading(getActivity());
        wuLiuTabActivity = (WuLiuTabActivity) getActivity();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Only the first stored row is used. With no row, session and province stay empty.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        // textView_flag and textView_sousuo are assigned again from the header view below. The
        // response handler therefore writes to the header's copies.
        layout_none = (LinearLayout) rootView.findViewById(R.id.layout_none);
        textView_flag = (TextView) rootView.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) rootView.findViewById(R.id.textView_sousuo);

        list = new ArrayList<>();
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.srv_test);
        // Runs asynchronously. Its response only fills mainList and mChildrenListLists, which
        // popLeft reads when the area header is tapped.
        KuaiDi02Task();
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new MyDecoration(getActivity(),
                1, Color.parseColor("#00000000"), 0));
        recyclerView.setLayoutManager(mLayoutManager);
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header, (ViewGroup) rootView.findViewById(android.R.id.content), true);
        layout_route = (LinearLayout) view1.findViewById(R.id.layout_route);
        // The year header starts hidden, so its click handler runs only if something makes it
        // visible.
        layout_route.setVisibility(View.GONE);
        tv_route = (TextView) view1.findViewById(R.id.tv_route);
        img_route = (ImageView) view1.findViewById(R.id.img_route);
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                MLog.i("diquflag1", diquflag1);
                if (popLeft != null) {
                    popLeft.dismiss();
                }
                // Tapping toggles the popup. An open popup is closed and its arrow reset;
                // otherwise the popup is shown under the header. popRight is never null here
                // because popRight() builds it in onCreateView.
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // Below API 24 the popup drops down from the anchor. From API 24 on it is
                    // placed at x 0 and at the y just below the anchor's bottom edge on screen.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(v);
                    } else {
                        int[] a = new int[2];
                        v.getLocationOnScreen(a);
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, a[1] + v.getHeight());

                    }

                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });
        // Built once per view. The year grid and its selection survive between openings.
        popRight();
        layout_diqu = (LinearLayout) view1.findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) view1.findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) view1.findViewById(R.id.img_diqu);
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (popRight != null) {
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag);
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
        textView_sousuo = (TextView) view1.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) view1.findViewById(R.id.textView_num);
        textView_page = (TextView) view1.findViewById(R.id.textView_page);
        textView_flag = (TextView) view1.findViewById(R.id.textView_flag);

        // The header becomes the list's first row, so the counters and filter labels scroll with
        // the results.
        recyclerView.addHeaderView(view1);
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        sheetAdapter = new SercahWuLiu02Adapter(list, msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        // refresh() calls the loading listener's onRefresh, which sends the first page request.
        recyclerView.refresh();
        // recyclerview 监听事件
        sheetAdapter.setOnRecyclerViewItemListener(new SercahWuLiu02Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
            }

        });
        return rootView;
    }


    /**
     * Returns "无" when msg is null or the text "null", and otherwise returns msg unchanged.
     */
    private String none(String msg) {
        if (msg == null || "null".equals(msg) || "null" == msg || "" == msg) {
            msg = "无";
        }

        return msg;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //主界面上的搜索响应
    public void onAnJianMsg(String msgInfo) {
        // Stores the new search text, then refreshes. The refresh resets page to 1 and resends
        // with the current filters.
        this.msgInfo = msgInfo;
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {

        // The request is asynchronous. The notify and refreshComplete below run before its answer;
        // the list is cleared only when the page-1 response arrives.
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {

        // The page number moves forward before the request.
        page++;
        // If this request fails, onFailed lowers page again, so a retry asks for the same page.
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    private void selectdoubtexpressTask1() {
        // Epoch seconds. It is sent as check_app_time and is also part of the checksum.
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("search", msgInfo);
        // type "4" and data_type "2" are fixed. Only the search text, page, year and area filters
        // change between calls.
        map.put("type", "4");
        map.put("page", page + "");
        map.put("data_type", "2");
        map.put("year", year + "");
        map.put("source_city", source_city + "");
        map.put("source_area", source_area + "");
        map.put("num", loadCount + "");
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        // All parameters travel as one JSON string in app_data rather than as separate query
        // fields.
        String time_map = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getSerachUrl() + "list_datas", RequestMethod.GET);
        MLog.i("1111", time_map.toString());
        request.add("app_data", time_map.toString());
        request.add("check_app_time", time);
        // checksum = SHA-1 of (app secret + MD5 of the app_data JSON + time). Changing any
        // parameter, or the time, changes the checksum.
        String md5_str = MD5Util.toMD5(time_map.toString());
        String str = AppConfig.getInstance().getAppSecret() + md5_str + time;
        request.add("checksum", Utils.getSha1(str));
        request.add("AppKey", AppConfig.AppKey);
        // A custom socket factory is set only when SSLContextUtil returns a context. Otherwise the
        // default one is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (null != sslContext) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        wuLiuTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opens for each request. Both branches and the catch below
                // close it again.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject obj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", obj.toString());
                    String code = obj.get("code").toString();
                    String message = obj.get("message").toString();
                    if ("200".equals(code)) {

                        // Page 1 replaces the rows and later pages append to them.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject obj1 = obj.getJSONObject("data");
                        JSONArray array = obj1.getJSONArray("datas");
                        String num = obj1.get("num").toString();
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (array.length() > 0) {
                            textView_num.setText(num);
                            // Rounds num up to whole pages of ten: num 23 gives (23 + 9) / 10 = 3,
                            // so the header reads "第1/3页" on page 1.
                            int pageCount = (Integer.parseInt(num) + 10 - 1) / 10;
                            textView_page.setText("第" + page + "/" + pageCount + "页");
                        } else {
                            // An empty page beyond the first leaves the previous counters in
                            // place.
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第0/0页");
                            }
                        }
                        textView_flag.setText("条快递收件人信息");
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject data = array.getJSONObject(j);
                            HashMap<String, String> map = new HashMap<>();
                            // get throws JSONException if a row lacks rphone, rname or dcity. The
                            // catch then shows the parse-error toast and keeps the rows added so
                            // far.
                            String rphone = data.get("rphone").toString().trim();
                            map.put("rphone", rphone);
                            String rname = data.get("rname").toString().trim();
                            map.put("rname", rname);
                            String dcity = data.get("dcity").toString().trim();
                            map.put("dcity", dcity);
                            list.add(map);

                        }
                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();
                        // Shows the empty-state layout when the header count reads "0". Only an
                        // empty first page sets that value.
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);

                        }
                    }else{
                        // Any code other than 200 shows the server message. The two codes below
                        // add extra handling.
                        Util.showToast(MainApplication.getInstance(),message);
                        // K500 switches off load-more, so scrolling to the end no longer calls
                        // onLoadMore until setNoMore(false).
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // Code 306 deletes every stored Login row, opens LoginActivity and
                        // finishes the host activity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent in = new Intent(getActivity(), LoginActivity.class);
                            startActivity(in);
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
                Exception exception = response.getException();
                // Undoes the increment from onLoadMore. Page 1 is never lowered below 1.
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
     * Same mapping as none: null or "null" becomes "无".
     */
    private String name(String msg) {
        if (msg == null || "null".equals(msg) || "null" == msg || "" == msg) {
            msg = "无";
        }

        return msg;
    }

    /**
     * Picks one toast by exception type, testing the types in this order. Only the last branch
     * logs, with e and the msg tag.
     */
    public void exceptionMsg(Exception e, String msg) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + msg);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the province's cities and their comma-separated company lists, and turns them into
     * the two parallel lists the area popup shows. It is signed like the list request, but the URL
     * comes from getUrl() instead of getSerachUrl().
     */
    private void KuaiDi02Task() {
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("province", province);
        String time_map = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "search-search_area_company", RequestMethod.GET);
        request.add("app_data", time_map.toString());
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", time);
        String md5_str = MD5Util.toMD5(time_map.toString());
        String str = AppConfig.getInstance().getAppSecret() + md5_str + time;
        request.add("checksum", Utils.getSha1(str));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (null != sslContext) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        wuLiuTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject obj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", obj.toString());
                    String code = obj.get("code").toString();
                    String message = obj.get("message").toString();
                    // Example: data [{city:"A", company:"x,y"}] gives mainList ["全省", "A"] and
                    // mChildrenListLists [["河南省"], ["A", "x", "y"]]. Row flags are "sheng", "shi",
                    // "xian".
                    if ("200".equals(code)) {
                        JSONArray array = obj.getJSONArray("data");
                        Map<String, Object> map = new HashMap<String, Object>();
                        // The "全省" entry is added before the cities, so index 0 always means the
                        // whole province.
                        map.put("img", R.drawable.u288);
                        map.put("txt", "全省");
                        map.put("cityID", "");
                        map.put("id", "");
                        mainList.add(map);
                        final List<Map<String, Object>> childList = new ArrayList<Map<String, Object>>();
                        Map<String, Object> map1 = new HashMap<String, Object>();
                        map1.put("areaID", "");
                        map1.put("area", "河南省");
                        map1.put("id", "-1");
                        map1.put("flag", "sheng");
                        childList.add(map1);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(childList);
                        // Each city's index j becomes its cityID and id, which keeps the mainList
                        // and mChildrenListLists indexes aligned.
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject data = array.getJSONObject(j);
                            map = new HashMap<String, Object>();
                            map.put("img", R.drawable.u288);
                            map.put("txt", data.get("city").toString().trim());
                            map.put("cityID", "" + j);
                            map.put("id", "" + j);
                            mainList.add(map);
                            final List<Map<String, Object>> childList1 = new ArrayList<Map<String, Object>>();
                            Map<String, Object> map2 = new HashMap<String, Object>();
                            map2.put("areaID", "");
                            map2.put("area", "" + data.get("city").toString().trim());
                            map2.put("id", "" + j);
                            map2.put("flag", "shi");
                            childList1.add(map2);
                            String company = data.get("company").toString().trim();
                            // An empty company string splits into one empty entry, so the city
                            // still gets a blank company row.
                            String[] company1 = company.split(",");
                            for (int i = 0; i < company1.length; i++) {
                                Map<String, Object> map3 = new HashMap<String, Object>();
                                map3.put("areaID", "" + i);
                                map3.put("area", company1[i]);
                                map3.put("id", "" + i);
                                map3.put("flag", "xian");
                                childList1.add(map3);
                            }
                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(childList1);

                        }
                    } else {
                        // Non-200 messages get "2" appended. Code 306 leads to the same logout as
                        // the list request.
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent in = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(in);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            // Only a toast and a log; the area lists stay as they were. With empty lists the area
            // header does nothing.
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
     * Wires the two ListViews in the area popup. The left list picks the city, and the right list
     * picks the row that sets the filters and starts a new search.
     */
    private void initView(View view) {

        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the tapped city's rows on the right and highlights the city. Position
                // indexes mChildrenListLists, which mirrors mainList.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                // Takes the city from the first child row: the city name, or "河南省" for the "全省"
                // entry.
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // moreAdapter is always set here, because popLeft calls initAdapter before the
                // popup is shown.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                // Picking the city row itself clears the area: city "A" with row "A" searches all
                // of A, while row "x" gives city "A" and area "x".
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                // Either side being "河南省" clears both filters for a province-wide search. This
                // also happens when a row in the default index-0 list is picked without tapping a
                // city first.
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }
                popLeft.dismiss();
                // A page-1 request with load-more re-enabled, so the response replaces the list
                // and any earlier K500 no-more state ends.
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();


            }
        });
    }

    //初始化右边的ListView
    private void initAdapter(List<Map<String, Object>> childData) {

        // A new adapter replaces the right list's previous one on each city tap.
        moreAdapter = new ClassifyMoreAdapter(getActivity(), childData);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    //popupwindow
    private void popLeft(View view) {
        // The popup layout is inflated and wired again on every opening, so the highlighted city
        // starts again at index 0.
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        // Shows the "全省" child list first. The caller checks that mChildrenListLists is not empty,
        // so get(0) succeeds.
        initAdapter(mChildrenListLists.get(0));
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);  //设置动画
        popLeft.setOutsideTouchable(true);  //设置点击别的地方弹框消失
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

            popLeft.showAsDropDown(view);
        } else {
            int[] a = new int[2];
            view.getLocationOnScreen(a);


            popLeft.showAtLocation(view, Gravity.NO_GRAVITY, 0, a[1] + view.getHeight());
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
        // A touch outside the popup closes it, resets the arrow and consumes the event by
        // returning true.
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


    //popupwindow
    private void popRight() {
        // Builds the year popup. Picking a year only sets year and the header label; the search
        // button closes the popup and refreshes, which sends page 1 with that year.
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
                // The refresh goes through onRefresh, so page is reset and the rows are replaced.
                recyclerView.refresh();
            }
        });
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        // Four columns, so the ten years fill three rows.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(gridLayoutManager);
        HashMap<String, String> map;
        //年限
        int year_num = DateUtils.getYear();
        // If DateUtils.getYear() returns Y, the rows are Y, Y-1, and so on down to Y-9, all
        // unselected.
        for (int i = 0; i < 10; i++) {
            map = new HashMap<String, String>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", "" + (year_num - i));
            productList.add(map);
        }
        adapter = new YearAdapter(getActivity(), productList);
        adapter.setOnRecyclerViewItemListener(new YearAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Clears every flag before setting the tapped one, so at most one year is marked.
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                MLog.i("getLayoutPosition", productList.toString() + "");
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
                // The chosen year stays set after the close button and is sent with the next
                // request of any kind.
                year = productList.get(position).get("diming").toString().trim();
                Toast.makeText(getActivity(), year, Toast.LENGTH_SHORT).show();
                tv_route.setText(year);
            }
        });
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));
        // This popup is not set outside-touchable. The touch interceptor below handles outside
        // touches.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);  //设置动画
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
        // Same as the area popup: an outside touch closes it, resets the arrow and consumes the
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
