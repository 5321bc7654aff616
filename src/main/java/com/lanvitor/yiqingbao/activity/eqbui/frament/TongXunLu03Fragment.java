/*
 * Shows a paged contact list loaded from a server, with a header that narrows the list by city and
 * sub-area through a pair of popup panels. When the view is created, the session and province are
 * read from the first stored Login row. The city/company tree is then requested into two parallel
 * lists, and a refresh is started that loads page 1 through selectdoubtexpressTask1. Each row
 * request sends a JSON app_data payload with a timestamp and a SHA-1 checksum, and its callback
 * appends rows to the list shown by sheetAdapter. Picking an entry in the left popup rewrites
 * source_city and source_area and reloads from page 1. Both requests go through the host
 * TongXunLuTabActivity's requestQueue, so the fragment only works inside that activity.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahTongXunLuAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.TongXunLuTabActivity;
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

@SuppressLint("ValidFragment")
public class TongXunLu03Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    private View rootView;
    private HkDialogLoading dialogLoading;
    private TongXunLuTabActivity tongXunLuTabActivity;
    /**
     * Search text sent as the "search" field; onAnJianMsg replaces it before refreshing.
     */
    private String msgInfo = "";
    /**
     * One-based page number sent with each row request. It is reset to 1 on refresh or filter
     * change, raised by one on load-more, and lowered by one when a later page fails.
     */
    private int page = 1;
    /**
     * Both values come from the first stored Login row in onCreateView and stay empty when no row
     * exists, so requests then carry empty strings.
     */
    private String session = "";
    private String province = "";
    private List<Login> zm_userList = new ArrayList<>();
    private LoginDao loginDao;
    private DaoSession daoSession;
    private XRecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private TextView textView_flag, textView_sousuo, textView_num, textView_page;
    private TextView tv_route, tv_diqu;
    private ImageView img_diqu, img_route;
    private LinearLayout layout_route, layout_diqu;
    private View layoutLeft, layoutRight;
    private RecyclerView recyclerView1;
    private PopupWindow popLeft, popRight;
    private ClassifyMainAdapter mainAdapter;
    private ListView mainlist, morelist;
    private ClassifyMoreAdapter moreAdapter;
    /**
     * Rows of the left popup's city list; index 0 is always the fixed whole-province entry added
     * before the cities.
     */
    private List<Map<String, Object>> mainList = new ArrayList<>();
    private HashMap<String, Object> mParentLists = new HashMap<>();
    /**
     * One inner list per mainList row. Its first element is the row itself (flag "sheng" or
     * "shi"), followed by one element per company (flag "xian").
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();
    /**
     * Ten year entries for the right popup; after any click exactly one of them has flag "1".
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();
    private zhipai1Adapter adapter;
    /**
     * Holds "true" while the left popup is closed and "false" while it is open; in the shown code
     * it is only written and logged, never used to branch.
     */
    private String diquflag = "true";
    private String diquflag1 = "true";
    /**
     * Rows handed to sheetAdapter at creation; the row request clears it on page 1 and appends to
     * it on every page before notifying the adapter.
     */
    private List<HashMap<String, String>> list;
    private SercahTongXunLuAdapter sheetAdapter;
    private LinearLayout layout_pop_close, layout_right_close;
    private LinearLayout layout_none;
    /**
     * Page size, sent as "num" and reused to turn the server's total count into a page count.
     */
    private int loadCount = 15;
    /**
     * City and area filters sent with each row request; the left popup sets them to empty strings
     * to mean no filter.
     */
    private String source_city = "";
    private String source_area = "";

    private String shuzi = "";
    private ImageView iv_fanhui;
    private String flag = "1";

    /**
     * The arguments are stored in fields and in a Bundle. A fragment recreated by the system
     * reads them back in onCreate.
     */
    public static TongXunLu03Fragment getInstance(String source_city, String source_area, String shuzi, String msgInfo) {
        TongXunLu03Fragment sf = new TongXunLu03Fragment();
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
        // On a fresh instance these reads give back the values getInstance already put in the
        // fields; after system recreation they are the only source of the city, area and search
        // text.
        if (getArguments() != null) {
            source_city = getArguments().getString("source_city");
            source_area = getArguments().getString("source_area");
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_xukezheng, null);
        dialogLoading = new HkDialogLoading(getActivity());
        tongXunLuTabActivity = (TongXunLuTabActivity) getActivity();
        // Only the first Login row is used; with an empty table, session and province keep their
        // empty defaults.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        layout_none = (LinearLayout) rootView.findViewById(R.id.layout_none);
        textView_flag = rootView.findViewById(R.id.textView_flag);
        textView_sousuo = rootView.findViewById(R.id.textView_sousuo);
        list = new ArrayList<>();
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.srv_test);
        // Starts the tree request before the header exists. Its callback only fills mainList and
        // mChildrenListLists, and the area toggle refuses to open while mChildrenListLists is
        // empty, so the left popup becomes usable only after this response arrives.
        KuaiDi02Task();
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Adds a fully transparent divider, so rows get spacing without a visible line.
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#00000000"), 0));
        recyclerView.setLayoutManager(mLayoutManager);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header,
                (ViewGroup) rootView.findViewById(android.R.id.content), true);
        // The filter controls live in the header view, which is attached to the XRecyclerView
        // further down through addHeaderView.
        layout_route = header.findViewById(R.id.layout_route);
        tv_route = header.findViewById(R.id.tv_route);
        img_route = header.findViewById(R.id.img_route);
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("diquflag1", diquflag1);
                // Dismissing the other popup first keeps at most one popup on screen.
                if (popLeft != null) {
                    popLeft.dismiss();
                }
                // A second tap on an open panel closes it and restores the closed-arrow icon;
                // otherwise the panel opens and the icon switches.
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // Below Android N the panel drops down from the anchor. On N and later it is
                    // placed by absolute screen position instead: with an anchor top at y=300 and
                    // height 120, the panel starts at screen y=420 at the left edge.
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
                    diquflag1 = "false";
                }
            }
        });
        // Builds the right panel once here. The click listener above only reads popRight when
        // tapped, which happens after this line has run.
        popRight();
        layout_diqu = header.findViewById(R.id.layout_diqu);
        tv_diqu = header.findViewById(R.id.tv_diqu);
        img_diqu = header.findViewById(R.id.img_diqu);
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popRight != null) {
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag);
                // Unlike the right panel, the left panel is rebuilt by popLeft on every opening,
                // so its list state starts fresh each time.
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
        // These lookups replace the references taken from rootView earlier, so the response
        // callbacks write their counts and labels into the header's text views.
        textView_sousuo = header.findViewById(R.id.textView_sousuo);
        textView_num = header.findViewById(R.id.textView_num);
        textView_page = header.findViewById(R.id.textView_page);
        textView_flag = header.findViewById(R.id.textView_flag);
        recyclerView.addHeaderView(header);
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        sheetAdapter = new SercahTongXunLuAdapter(list, msgInfo);

        recyclerView.setAdapter(sheetAdapter);
        // Drives the list's pull-to-refresh path, which calls back into onRefresh and so requests
        // page 1.
        recyclerView.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new SercahTongXunLuAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {

            }
        });
        return rootView;
    }

    /**
     * Returns the placeholder string for null, the literal text "null", or an empty literal. The
     * == comparisons match only identical String instances, so an empty string built at runtime is
     * returned unchanged.
     */
    private String none(String param) {
        if ((param == null || "null".equals(param) || "null" == param || "" == param)) {
            return "无";
        }
        return param;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Needs onCreateView to have run, since recyclerView is assigned there; the refresh goes
     * through onRefresh and reloads page 1 with the new text.
     */
    public void onAnJianMsg(String msg) {
        msgInfo = msg;
        recyclerView.refresh();
    }

    /**
     * The request is asynchronous, so the notify and refreshComplete here run before any rows
     * arrive. The success callback notifies the adapter again once the list has been rebuilt.
     */
    @Override
    public void onRefresh() {
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Advances the page before the request is built, so the request reads the new value;
        // onFailed steps it back if the load does not succeed.
        page += 1;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    private void selectdoubtexpressTask1() {

        // Timestamp in whole seconds, as a string. The same value is sent as check_app_time and
        // mixed into the checksum, so both must come from this one variable.
        String time = System.currentTimeMillis() / 1000 + "";

        // Payload serialised into app_data. The type and data_type codes are fixed for this list;
        // page, num and the two filters change between calls.
        Map<String, String> maps = new HashMap<>();
        maps.put("search", msgInfo);
        maps.put("type", "6");
        maps.put("page", page + "");
        maps.put("data_type", "3");
        maps.put("source_city", "" + source_city);
        maps.put("source_area", "" + source_area);
        maps.put("num", "" + loadCount);

        maps.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        maps.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        maps.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(maps);//转换成json字符串
        String urlSting = AppConfig.getInstance().getSerachUrl() + "list_datas";
        MLog.i("1111", urlSting + "--" + app_data.toString());
        Request<String> request = NoHttp.createStringRequest(urlSting, RequestMethod.GET);

        request.add("app_data", app_data.toString());
        request.add("check_app_time", time);
        // Checksum is SHA-1 of the app secret, then the MD5 of the exact app_data string sent
        // above, then the timestamp. Changing the payload after this line would make it differ
        // from what was signed.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + time));
        request.add("AppKey", AppConfig.AppKey);

        // The custom socket factory is applied only when the utility returns a context; otherwise
        // NoHttp's default connection setup is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();//使用ssl
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());

        // Both requests in this fragment use what=0 on the shared queue; each is told apart by its
        // own listener object, not by the what value.
        tongXunLuTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject json = new JSONObject(response.get().toString());
                    MLog.i("photoFile", json.toString());
                    JSONObject json1;
                    JSONArray jsonArray;

                    String code = json.get("code").toString();
                    String message = json.get("message").toString();
                    if ("200".equals(code)) {
                        // Page 1 replaces the rows, so a refresh or filter change does not stack
                        // on old results; later pages append.
                        if (page == 1) {
                            list.clear();
                        }
                        json1 = json.getJSONObject("data");
                        jsonArray = json1.getJSONArray("datas");
                        // Total matching count reported by the server, used for the header count,
                        // the page count and the end-of-list check.
                        String num = json1.get("num").toString();
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (jsonArray.length() > 0) {
                            textView_num.setText(num);
                            // Ceiling division. For num=31 and loadCount=15: (31+14)/15 = 3 pages.
                            // For num=30: 44/15 = 2 pages.
                            int x = (Integer.parseInt(num) + loadCount - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + x + "页");
                        } else {
                            // An empty later page leaves the counters from earlier pages in place;
                            // only an empty first page resets them to zero.
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第" + "0/0" + "页");
                            }
                        }
                        textView_flag.setText("条零售户通讯录");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            json1 = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("user_name", json1.get("user_name").toString().trim());
                            map.put("phone", json1.get("phone").toString().trim());
                            map.put("department", json1.get("department").toString().trim());
                            map.put("law_number", json1.get("law_number").toString().trim());
                            map.put("post", json1.get("post").toString().trim());
                            map.put("tel", json1.get("tel").toString().trim());
                            map.put("gender", json1.get("gender").toString().trim());
                            map.put("cardid", json1.get("cardid").toString().trim());
                            map.put("city", json1.get("city").toString().trim());
                            map.put("area", json1.get("area").toString().trim());
                            map.put("email", json1.get("email").toString().trim());
                            map.put("user_letter_first", json1.get("user_letter_first").toString().trim());
                            map.put("source_province", json1.get("source_province").toString().trim());
                            map.put("source_city", json1.get("source_city").toString().trim());
                            map.put("source_area", json1.get("source_area").toString().trim());
                            map.put("source_type", json1.get("source_type").toString().trim());
                            map.put("data_type", json1.get("data_type").toString().trim());
                            list.add(map);
                        }
                        recyclerView.loadMoreComplete();
                        // Turns off further loading once the collected rows reach the total. With
                        // a total of 31 and pages of 15, this happens after page 3 brings the list
                        // to 31 rows.
                        if (list.size() > 0 && list.size() >= Integer.parseInt(num)) {
                            recyclerView.setNoMore(true);
                        }
                        sheetAdapter.notifyDataSetChanged();

                        // The empty-state view is chosen from the count text rather than the list.
                        // It therefore appears when page 1 came back empty and set "0", or when
                        // the server's count itself is "0".
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        // For non-200 codes the server message is shown. K500 additionally stops
                        // load-more. 306 also wipes the stored login, opens the login screen and
                        // finishes the host activity.
                        Util.showToast(MainApplication.getInstance(), message);
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(mIntent);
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
                // Stepping back means the next load-more asks for the same page again; page 1 is
                // never lowered.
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

    private String name(String param) {
        if ((param == null || "null".equals(param) || "null" == param || "" == param)) {
            return "无";
        }
        return param;
    }

    /**
     * Maps NoHttp error types to toast messages, checked in order, with the first instanceof match
     * winning. The mark and the exception text are only logged in the final fallback branch.
     */
    public void exceptionMsg(Exception exception, String mark) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {

            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + mark);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the province's cities, each with a comma-separated company list, from the main URL
     * rather than the search URL. It uses the same app_data, timestamp and checksum scheme as the
     * row request.
     */
    private void KuaiDi02Task() {
        String time = System.currentTimeMillis() / 1000 + "";

        Map<String, String> maps = new HashMap<>();

        maps.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        maps.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        maps.put("session", session);
        maps.put("province", province);

        String app_data = ConvertJson.simpleMapToJsonStr(maps);//转换成json字符串
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "search-search_area_company", RequestMethod.GET);

        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + time));

        SSLContext sslContext = SSLContextUtil.getSSLContext(); //使用ssl
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        tongXunLuTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject json = new JSONObject(response.get().toString());
                    MLog.i("photoFile", json.toString());
                    JSONObject json1;
                    JSONArray jsonArray;

                    String code = json.get("code").toString();
                    String message = json.get("message").toString();
                    if ("200".equals(code)) {
                        // The city tree is built as two parallel lists. Entry i of mainList must
                        // match entry i of mChildrenListLists, because the left list's click
                        // position indexes both. Both are cleared before entries are added.
                        jsonArray = json.getJSONArray("data");
                        mainList.clear();
                        mChildrenListLists.clear();
                        // The fixed first row has empty cityID and id, and its only child carries
                        // id "-1" and flag "sheng". Choosing that child clears both filters in the
                        // morelist click handler.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("img", R.drawable.u288);
                        map.put("txt", "全省");
                        map.put("cityID", "");
                        map.put("id", "");
                        mainList.add(map);
                        List<Map<String, Object>> childrenList = new ArrayList<>();
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("areaID", "");
                        hashMap.put("area", "河南省");
                        hashMap.put("id", "-1");
                        hashMap.put("flag", "sheng");
                        childrenList.add(hashMap);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(childrenList);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            json1 = jsonArray.getJSONObject(i);
                            HashMap<String, Object> map2 = new HashMap<>();
                            map2.put("img", R.drawable.u288);
                            map2.put("txt", json1.get("city").toString().trim());
                            // The ids are the loop index, while the whole-province row occupies
                            // position 0. City i from the response therefore sits at position i+1
                            // in mainList and mChildrenListLists.
                            map2.put("cityID", i + "");
                            map2.put("id", i + "");
                            mainList.add(map2);

                            List<Map<String, Object>> childrenList1 = new ArrayList<>();
                            HashMap<String, Object> hashMap1 = new HashMap<>();
                            hashMap1.put("areaID", "");
                            // The first child repeats the city name. Selecting it makes
                            // source_area equal source_city, which the morelist handler turns into
                            // a city-wide filter.
                            hashMap1.put("area", json1.get("city").toString().trim());
                            hashMap1.put("id", i + "");
                            hashMap1.put("flag", "shi");
                            childrenList1.add(hashMap1);

                            String comp = json1.get("company").toString().trim();
                            // An empty company field still splits into one element, so that city
                            // gets a single child with an empty name after the city entry.
                            String[] compname = comp.split(",");
                            for (int j = 0; j < compname.length; j++) {
                                HashMap<String, Object> hashMap2 = new HashMap<>();
                                hashMap2.put("areaID", j + "");
                                hashMap2.put("area", compname[j]);
                                hashMap2.put("id", j + "");
                                hashMap2.put("flag", "xian");
                                childrenList1.add(hashMap2);
                            }
                            mChildrenListLists.add(childrenList1);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            // Same session-expiry handling as the row request: the stored login is
                            // deleted, the login screen opens and the host activity finishes.
                            Intent mIntent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(mIntent);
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

                // No page counter or loading dialog is involved here; a failed tree request only
                // shows the mapped toast and leaves the left popup unopenable if the tree was
                // never filled.
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }

        });
    }

    /**
     * Binds the two lists inside a freshly inflated left panel, so it must run before initAdapter
     * touches morelist.
     */
    private void initView(View layoutLeft) {
        mainlist = layoutLeft.findViewById(R.id.classify_mainlist);
        morelist = layoutLeft.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        // Highlights row 0 to match popLeft, which loads row 0's children right after this method.
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes both parallel lists, so their order from
                // KuaiDi02Task must be kept.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                // The city filter becomes the first child's name: the city name, or the province
                // string for row 0. If no city row is clicked after opening, the value from the
                // last selection or from the arguments is kept.
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });

        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();

                // The chosen child's name becomes the area filter and the header label before the
                // two normalising checks below.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                // Picking the city's own entry means the whole city. For example, city "A" with
                // child "A" ends as source_city "A" and source_area "".
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                // The province entry clears both filters, so the next request carries no city or
                // area.
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }
                popLeft.dismiss();
                // A new filter restarts paging and re-enables load-more, which a previous end of
                // list may have turned off.
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });
    }

    /**
     * A new adapter is created on every call rather than swapping data into the old one, so its
     * selection highlight starts cleared.
     */
    private void initAdapter(List<Map<String, Object>> childrenList) {
        moreAdapter = new ClassifyMoreAdapter(getActivity(),
                childrenList);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates a new panel on each opening, so earlier city highlights are lost and the panel
     * reopens on row 0.
     */
    private void popLeft(View view) {
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        initAdapter(mChildrenListLists.get(0));
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        // Outside touches are delivered as ACTION_OUTSIDE to the interceptor below, which closes
        // the panel and resets the arrow and flag just like the close button.
        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(view);
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popLeft.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());
        }

        layout_pop_close = layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });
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
     * Builds the right panel once: a four-column grid of the last ten years plus two close
     * controls, all of which dismiss it and restore the arrow icon.
     */
    private void popRight() {
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        ((Button) layoutRight.findViewById(R.id.button_serch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        //设置layoutManager
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        RecycleItemClickListener recycleItemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clears every flag before setting the clicked one, so the grid always shows a
                // single selected year.
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };
        int currentYear = DateUtils.getYear();
        productList.clear();
        // If getYear returns Y, the entries run from Y down to Y-9, all starting unselected.
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", currentYear - i + "");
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

        layout_right_close = layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        // Same outside-touch handling as the left panel: the panel closes and the route arrow and
        // flag are reset.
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
