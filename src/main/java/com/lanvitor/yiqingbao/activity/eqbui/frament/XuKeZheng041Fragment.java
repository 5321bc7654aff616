/*
 * Shows a paged list of records from the server's "list_datas" endpoint, with a header that holds
 * a region filter popup and a year-picker popup. onCreateView reads the stored session and
 * province from the GreenDao Login table and starts the region request. It then builds the header
 * and list and calls refresh, which reaches selectdoubtexpressTask4 through onRefresh. Both
 * requests are signed with a SHA-1 checksum over the app secret, the MD5 of the JSON payload and a
 * timestamp in seconds, and both go through the host XuKeZhengTabActivity's request queue. The
 * region response fills mainList and mChildrenListLists, which popLeft reads; picking a region
 * rewrites source_city and source_area and reloads page 1.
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
import android.widget.AbsListView;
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
import com.lanvitor.yiqingbao.activity.eqbui.ui.XuKeZhengDetail01Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XuKeZhengTabActivity;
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

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Filter values and search text are passed in through fields set by getInstance rather than
 * through an arguments Bundle, which is why ValidFragment is suppressed.
 * XRecyclerView.LoadingListener routes pull-to-refresh and scroll-to-end to onRefresh and
 * onLoadMore.
 */
@SuppressLint("ValidFragment")
public class XuKeZheng041Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    private View rootView;
    private LinearLayout layout_none;
    private HkDialogLoading dialogLoading;
    private XuKeZhengTabActivity xuKeZhengTabActivity;
    private XRecyclerView recyclerView;
    private TextView textView_sousuo, textView_flag;
    /**
     * Search text sent as "search" with every list request and also handed to the adapter;
     * onAnJianMsg replaces it.
     */
    private String msgInfo = "";
    /**
     * One-based page index. It is reset to 1 by onRefresh and by a region pick, raised by
     * onLoadMore, and lowered again when a request fails.
     */
    private int page = 1;
    private SercahXuKeZhengAdapter sheetAdapter;
    private DaoSession daoSession;
    /**
     * Only the first row is read; with no stored login, session and province stay empty strings.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private LoginDao loginDao;
    private String session = "", province = "";
    /**
     * Rows shown by sheetAdapter, which holds this same list instance, so rows added here appear
     * after notifyDataSetChanged. Each map holds the string fields copied from one "datas" entry.
     */
    private List<HashMap<String, String>> list;
    private ImageView iv_fanhui;

    private RecyclerView recyclerView1;
    private zhipai1Adapter adapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Created once by popRight() during onCreateView, before any route click can reach it.
     */
    private PopupWindow popRight;
    private LinearLayout layout_route, layout_right_close;
    private TextView tv_route, textView_num, textView_page;
    private ImageView img_route;

    /**
     * 地区选择
     */
    private LinearLayout layout_pop_close;
    /**
     * Rebuilt by popLeft(view) every time the region header is opened, so it is null until the
     * first open.
     */
    private PopupWindow popLeft;
    private ListView mainlist, morelist;
    private View layoutRight, layoutLeft;
    /**
     * Left column of the region popup: index 0 is the whole-province row, then one row per city in
     * response order.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
    private ClassifyMainAdapter mainAdapter;
    /**
     * Holds the right-column row the user picked last; only its "area" value is read.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();
    /**
     * Parallel to mainList: entry i holds the right-column rows for left row i. Each entry starts
     * with the province or city itself (flag "sheng" or "shi"), followed by that city's "xian"
     * rows.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();
    private ClassifyMoreAdapter moreAdapter;
    private LinearLayout layout_diqu;
    private TextView tv_diqu;
    /**
     * Ten year rows for the year picker; a "flag" of "1" marks the single selected row and every
     * other row holds "0".
     */
    private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
    private ImageView img_diqu;
    /**
     * String flags that track whether the region popup (diquflag) or year popup (diquflag1) is
     * open: "false" while open, "true" after closing. They are written and logged here.
     */
    private String diquflag = "true", diquflag1 = "true";
    /**
     * Page size, sent as "num" and used as the divisor when the page count is computed.
     */
    private int loadCount = 15;

    /**
     * Writes the filters and search text straight into the new instance's fields. Empty city and
     * area strings mean no region filter in the request.
     */
    public static XuKeZheng041Fragment getInstance(String source_city_id1, String source_area_id1, String serach1, String msgInfo) {
        XuKeZheng041Fragment sf;
        sf = new XuKeZheng041Fragment();
        sf.source_city = source_city_id1;
        sf.source_area = source_area_id1;
        sf.shuzi = serach1;
        sf.msgInfo = msgInfo;
        return sf;
    }

    /**
     * Sent unchanged as "source_city" and "source_area" until a region pick rewrites them.
     */
    private String source_city = "", source_area = "", shuzi = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private String flag = "4";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_xukezheng, null);
        layout_none = (LinearLayout) rootView.findViewById(R.id.layout_none);
        dialogLoading = new HkDialogLoading(getActivity());
        // The cast ties this fragment to XuKeZhengTabActivity, whose requestQueue carries both
        // requests.
        xuKeZhengTabActivity = (XuKeZhengTabActivity) getActivity();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // The whole Login table is loaded, but only its first row supplies session and province.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        textView_flag = (TextView) rootView.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) rootView.findViewById(R.id.textView_sousuo);
        list = new ArrayList<HashMap<String, String>>();
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.srv_test);
        // Started before the header exists; its success path only fills the region lists, which
        // popLeft reads later.
        KuaiDi02Task();

        recyclerView.setFocusable(false);//禁止获取焦点
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#00000000"), 0));
        recyclerView.setLayoutManager(mLayoutManager);

        // Header views are looked up in headView from here on and attached to the list through
        // addHeaderView below.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header, (ViewGroup) rootView.findViewById(android.R.id.content), true);
        layout_route = (LinearLayout) headView.findViewById(R.id.layout_route);
        tv_route = (TextView) headView.findViewById(R.id.tv_route);
        img_route = (ImageView) headView.findViewById(R.id.img_route);
        // Toggles the year popup. The region popup is dismissed first so at most one popup shows.
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.i("diquflag1", diquflag1);
                if (popLeft != null) {
                    popLeft.dismiss();
                }
                // No null check is needed on the else branch because popRight() runs later in
                // onCreateView, before any click can arrive.
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // Below Android N the popup drops under the anchor. From N on, it is placed by
                    // screen coordinates: an anchor whose top is at y=300 with height 120 puts the
                    // popup at x=0, y=420.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(view);
                    } else {
                        // 获取控件在屏幕上的位置，在控件下方显示
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        popRight.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());
                    }
                    // p7 is the open-state icon and pa the closed-state icon; every close path
                    // resets to pa.
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });
        popRight();
        layout_diqu = (LinearLayout) headView.findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) headView.findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) headView.findViewById(R.id.img_diqu);
        // Toggles the region popup and dismisses the year popup first; each open builds a fresh
        // popup through popLeft(view).
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popRight != null) {
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag);
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                } else {
                    popLeft(view);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }
            }
        });
        // These lookups replace the textView_sousuo and textView_flag references found in rootView
        // above, so response text is written into the header's views.
        textView_sousuo = (TextView) headView.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) headView.findViewById(R.id.textView_num);
        textView_page = (TextView) headView.findViewById(R.id.textView_page);
        textView_flag = (TextView) headView.findViewById(R.id.textView_flag);
        recyclerView.addHeaderView(headView);
        // Must be set before refresh() below, since that refresh reaches onRefresh through this
        // listener.
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        sheetAdapter = new SercahXuKeZhengAdapter(list, msgInfo, getActivity());
        recyclerView.setAdapter(sheetAdapter);
        // Starts the first load: the refresh reaches onRefresh, which requests page 1.
        recyclerView.refresh();
        // Every key read here is written for each row in the response loop, so the lookups find
        // values. Fields that pass through name() arrive as "无" rather than empty.
        sheetAdapter.setOnRecyclerViewItemListener(new SercahXuKeZhengAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // 位置中包含刷新头和头部视图，需减去 2
                Intent intent = new Intent(getActivity(), XuKeZhengDetail01Activity.class);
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
     * New search text takes effect on the next request; refresh resets to page 1, so the list is
     * replaced rather than appended to.
     */
    public void onAnJianMsg(String msg) {
        msgInfo = msg;
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        selectdoubtexpressTask4();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        page++;
        selectdoubtexpressTask4();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * Builds the list query from the current search text, page, page size and region filters plus
     * device and session data. It then signs it and queues it, and handles the reply in the
     * listener.
     */
    private void selectdoubtexpressTask4() {
        // Seconds, not milliseconds: 1700000000123 ms becomes "1700000000". The same string goes
        // into the checksum and into check_app_time.
        String time = "" + System.currentTimeMillis() / 1000;
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("search", msgInfo);
        stringMap.put("type", "1");
        stringMap.put("page", "" + page);
        stringMap.put("data_type", "4");
        stringMap.put("source_city", "" + source_city);
        stringMap.put("source_area", "" + source_area);
        stringMap.put("num", "" + loadCount);
        stringMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        stringMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        stringMap.put("session", session);
        // The checksum is computed over the MD5 of exactly this JSON string, so the payload sent
        // as app_data must be the same string.
        String jsonString = ConvertJson.simpleMapToJsonStr(stringMap);
        String URL = AppConfig.getInstance().getSerachUrl() + "list_datas";
        MLog.i("1111", URL + "--" + jsonString.toString());
        Request<String> r = NoHttp.createStringRequest(URL, RequestMethod.GET);
        r.add("app_data", jsonString.toString());
        r.add("check_app_time", time);
        // checksum = SHA-1(appSecret + MD5(json) + time). The secret itself is never sent, only
        // this digest and the inputs the server can repeat.
        r.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonString.toString()) + time));
        r.add("AppKey", AppConfig.getInstance().AppKey);
        // The custom socket factory is applied only when the util returns a context; otherwise the
        // request keeps its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            r.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // onStart shows the loading dialog. The success path, the parse-error path and onFailed
        // each cancel it.
        xuKeZhengTabActivity.requestQueue.add(0, r, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> re) {
                try {
                    MLog.i("photoFile", re.get().toString());
                    JSONObject object = new JSONObject(re.get().toString());
                    MLog.i("photoFile", object.toString());
                    String code = object.get("code").toString();
                    String message = object.get("message").toString();
                    if ("200".equals(code)) {
                        // Only page 1 clears the rows, so a refresh or a region pick replaces the
                        // list while later pages append to it.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject data = object.getJSONObject("data");
                        JSONArray companys = data.getJSONArray("datas");
                        String num = data.get("num").toString();
                        // Shows the active filters. Both values are empty when the whole province
                        // is selected, so only the prefix remains.
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (companys.length() > 0) {
                            textView_num.setText(num);
                            // Ceiling division: num=31 with loadCount=15 gives (31+14)/15 = 3
                            // pages, and num=30 gives 44/15 = 2. A non-numeric num throws and ends
                            // in the catch below.
                            int lastP = (Integer.parseInt(num) + loadCount - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + lastP + "页");
                        } else if (page == 1) {
                            textView_num.setText("0");
                            textView_page.setText("第0/0页");
                        }
                        textView_flag.setText("条稽查队伍档案信息");
                        // An empty page turns off further load-more until setNoMore(false) is
                        // called on a region pick.
                        if (companys.length() <= 0) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // Any missing key makes obj.get throw, which abandons the rest of the page
                        // and lands in the catch. Display fields go through name(), while license,
                        // id, image and location fields are kept as received.
                        for (int a = 0; a < companys.length(); a++) {
                            JSONObject obj = companys.getJSONObject(a);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("license", obj.get("license").toString().trim());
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
                            list.add(map);
                        }
                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state view follows the count text, so it shows only when the
                        // total shown is "0".
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code "K500" also ends paging, after the server's message has been shown.
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }

                        // Code 306 deletes the stored login, opens LoginActivity and closes the
                        // host activity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailed(int i, Response<String> response) {
                Exception e = response.getException();
                // Undoes the increment from onLoadMore so the failed page is requested again next
                // time; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                exceptionMsg(e, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + e.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Returns "无" for "", null or the literal "null", and the input otherwise. "".equals(null) is
     * false, so a null reaches the == null test without a NullPointerException.
     */
    private String name(String name) {
        if ("".equals(name) || name == null || "null" == name || "null".equals(name)) {
            name = "无";
        }
        return name;
    }

    /**
     * Maps NoHttp error classes to toast messages, checked in this order. Only the fallback branch
     * logs the exception together with tag.
     */
    public void exceptionMsg(Exception exception, String tag) {
        if (exception instanceof NetworkError) {// 网络error
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    //***********************选择地区************************
    private void KuaiDi02Task() {
        String time = "" + System.currentTimeMillis() / 1000;
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        stringMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        stringMap.put("session", session);
        stringMap.put("province", province);
        String jsonString = ConvertJson.simpleMapToJsonStr(stringMap);

        Request<String> r = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "search-search_area_company", RequestMethod.GET);
        r.add("app_data", jsonString.toString());
        r.add("AppKey", AppConfig.getInstance().AppKey);
        r.add("check_app_time", time);
        r.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonString.toString()) + time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            r.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        xuKeZhengTabActivity.requestQueue.add(0, r, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> re) {
                try {
                    MLog.i("photoFile", re.get().toString());
                    JSONObject object = new JSONObject(re.get().toString());
                    MLog.i("photoFile", object.toString());
                    String code = object.get("code").toString();
                    String message = object.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray data = object.getJSONArray("data");

                        // Both lists are cleared before rebuilding, so a repeated call does not
                        // duplicate rows.
                        mainList.clear();
                        mChildrenListLists.clear();
                        // Row 0 is the whole-province entry with empty ids. Its only child is the
                        // province row with id "-1" and flag "sheng".
                        HashMap<String, Object> map0 = new HashMap<>();
                        map0.put("img", R.drawable.u288);
                        map0.put("txt", "全省");
                        map0.put("cityID", "");
                        map0.put("id", "");
                        mainList.add(map0);
                        List<Map<String, Object>> childrenList = new ArrayList<Map<String, Object>>();

                        HashMap<String, Object> sheng = new HashMap<>();
                        sheng.put("areaID", "");
                        sheng.put("area", "河南省");
                        sheng.put("id", "-1");
                        sheng.put("flag", "sheng");
                        childrenList.add(sheng);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(childrenList);
                        // For city index a, the left row gets cityID and id "a". Its children
                        // start with the city itself (flag "shi"), then one "xian" row per
                        // comma-separated part. Example: company "A,B" gives children [city, A,
                        // B], where A and B have ids "0" and "1".
                        for (int a = 0; a < data.length(); a++) {
                            JSONObject obj = data.getJSONObject(a);
                            HashMap<String, Object> map1 = new HashMap<>();
                            map1.put("img", R.drawable.u288);
                            map1.put("txt", "" + obj.get("city").toString().trim());
                            map1.put("cityID", "" + a);
                            map1.put("id", "" + a);
                            mainList.add(map1);
                            List<Map<String, Object>> childrenList1 = new ArrayList<Map<String, Object>>();

                            HashMap<String, Object> shi = new HashMap<>();
                            shi.put("areaID", "");
                            shi.put("area", "" + obj.get("city").toString().trim());
                            shi.put("id", "" + a);
                            shi.put("flag", "shi");
                            childrenList1.add(shi);
                            String company = obj.get("company").toString().trim();
                            // An empty company string still splits into one empty part, so that
                            // city gets a single "xian" row with an empty area.
                            String[] city = company.split(",");
                            for (int b = 0; b < city.length; b++) {
                                HashMap<String, Object> map2 = new HashMap<>();
                                map2.put("areaID", "" + b);
                                map2.put("area", city[b]);
                                map2.put("id", "" + b);
                                map2.put("flag", "xian");
                                childrenList1.add(map2);
                            }
                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(childrenList1);
                        }
                    } else {
                        // The "2" suffix marks toasts that come from this request rather than from
                        // the list request.
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int i, Response<String> response) {
                Exception e = response.getException();
                exceptionMsg(e, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + e.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Wires both columns of a freshly inflated region popup over mainList and mChildrenListLists,
     * with row 0 highlighted.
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
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                // Picking the city's own row means the whole city, so the area filter is cleared.
                // Example: city X with row X picked gives source_city X and source_area "".
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                // The province label clears both filters, which asks for the whole province.
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }
                popLeft.dismiss();
                page = 1;
                // Re-enables load-more, which an earlier empty or K500 page may have turned off.
                recyclerView.setNoMore(false);
                selectdoubtexpressTask4();
            }
        });
    }

    /**
     * A new adapter is made on each call, so the right column's selection starts over.
     */
    private void initAdapter(List<Map<String, Object>> childrenList) {
        moreAdapter = new ClassifyMoreAdapter(getActivity(), childrenList);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Builds, fills and shows a new full-screen region popup under the anchor view, using the
     * region lists as they stand now.
     */
    private void popLeft(View view) {
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        // Until KuaiDi02Task has succeeded the lists are empty, and the popup opens without rows.
        if (!mChildrenListLists.isEmpty()) {
            initAdapter(mChildrenListLists.get(0));
        }
        // Full-screen size with a half-transparent dark background, which dims the list behind the
        // popup.
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //显示
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(view);
        } else {
            // 获取控件在屏幕上的位置，在控件下方显示
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popLeft.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());
        }
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });
        // A touch outside the popup dismisses it and resets the icon and flag. Returning true
        // consumes that event; other touches go on to the popup.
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
     * Builds the year popup once: a four-column grid of the ten years counting down from
     * DateUtils.getYear(). If that returns Y, the rows are Y, Y-1, …, Y-9. The search button and
     * the close area both only dismiss it.
     */
    private void popRight() {
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        Button btnServuce = (Button) layoutRight.findViewById(R.id.button_serch);
        btnServuce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));//每一个Item平分占位

        // Keeps a single selection: every flag is reset to "0" before the clicked row is set to
        // "1".
        RecycleItemClickListener recycleItemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int a) {
                for (int a1 = 0; a1 < productList.size(); a1++) {
                    productList.get(a1).put("flag", "0");
                }
                productList.get(a).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };
        int curent_year = DateUtils.getYear();
        // Cleared first, so a second call does not leave twenty rows.
        productList.clear();
        for (int a = 0; a < 10; a++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", "" + (curent_year - a));
            productList.add(map);
        }
        adapter = new zhipai1Adapter(getActivity(), productList, recycleItemClickListener);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);//禁止获取焦点
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
        // Same outside-touch handling as the region popup, applied to the year popup's icon and
        // flag.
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
