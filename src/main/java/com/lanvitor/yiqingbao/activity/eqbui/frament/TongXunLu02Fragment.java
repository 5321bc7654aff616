/*
 * Shows a paged list of contact records from the search service, filtered by search text, city and
 * area, with an area picker popup and a year picker popup. onCreateView reads session and province
 * from the first stored Login row, starts KuaiDi02Task to load the city and company menu, and
 * calls recyclerView.refresh(), which reaches onRefresh and then selectdoubtexpressTask1 for page
 * 1. Pulling up raises page and appends the next page, while a pick in the area popup rewrites
 * source_city and source_area and restarts at page 1. Both requests send their parameters as one
 * JSON string with a timestamp and checksum, and they are queued on the host activity's
 * requestQueue. A server code of "306" from either request deletes the stored logins and opens
 * LoginActivity.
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

/**
 * Implements XRecyclerView.LoadingListener. onRefresh and onLoadMore are its callbacks, and
 * together with the area popup they are the only places that start a contact query.
 */
@SuppressLint("ValidFragment")
public class TongXunLu02Fragment extends Fragment
        implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {

    private View rootView;
    private ListView morelist;
    private View layoutLeft;
    private View layoutRight;
    private PopupWindow popLeft;
    private PopupWindow popRight;
    private LinearLayout layout_route;
    private TextView tv_route;
    private ImageView img_route;
    private LinearLayout layout_pop_close;
    private LinearLayout layout_right_close;
    /**
     * Page number sent with each query, starting at 1. onLoadMore raises it before sending, and
     * the failure paths lower it again when it is above 1, so a failed page is requested again on
     * the next load.
     */
    private int page = 1;
    private HkDialogLoading dialogLoading;
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * session and province come from the first stored Login row in onCreateView. With no row they
     * stay empty and are sent that way.
     */
    private String session = "";
    /**
     * Search text sent as "search". onAnJianMsg replaces it and reloads.
     */
    private String msgInfo = "";
    private String province = "";
    /**
     * Every row of the Login table, read in onCreateView. Only index 0 is used.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private LinearLayout layout_diqu;
    private ListView mainlist;
    /**
     * mainList and mChildrenListLists are parallel: row i of the left list in the area popup
     * belongs with group i on the right. KuaiDi02Task rebuilds both together.
     */
    private List<Map<String, Object>> mainList = new ArrayList<>();
    private ClassifyMainAdapter mainAdapter;
    private HashMap<String, Object> mParentLists = new HashMap<>();
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();
    private ClassifyMoreAdapter moreAdapter;
    private RecyclerView recyclerView1;
    /**
     * Ten year entries for the date popup. Each has a "flag" of "1" for the selected entry and "0"
     * otherwise.
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();
    /**
     * Both flags hold "true" or "false" as text. diquflag turns "false" when tv_diqu opens the
     * area popup and back to "true" whenever that popup is closed. diquflag1 is set to "true"
     * whenever the date popup is closed.
     */
    private String diquflag = "true"; // 地区
    private String diquflag1 = "true";//日期
    private LinearLayoutManager mLayoutManager;
    /**
     * Rows requested per page. It is sent as "num" and is also the divisor for the page count
     * shown on screen.
     */
    private int loadCount = 15;
    private TextView tv_diqu;
    private zhipai1Adapter adapter;
    private TextView textView_sousuo, textView_num, textView_page, textView_flag;
    /**
     * source_city and source_area filter the query. The area popup clears both for a
     * whole-province search, and clears only source_area for a whole-city search.
     */
    private String source_city = "";
    private String source_area = "";
    private String shuzi = "";
    private XRecyclerView recyclerView;
    private List<HashMap<String, String>> list;
    private SercahTongXunLuAdapter sheetAdapter;
    private LinearLayout layout_none;
    /**
     * Host activity, cast in onCreateView. Both requests are queued on its requestQueue, so this
     * fragment must be attached to a TongXunLuTabActivity.
     */
    private TongXunLuTabActivity tongXunLuTabActivity;
    private ImageView iv_fanhui;
    private String flag = "1";

    /**
     * The values go into fields and setArguments. A fragment re-created by the system through the
     * no-argument constructor gets them back from the arguments, and the current values from the
     * saved instance state.
     */
    public static TongXunLu02Fragment getInstance(String source_city, String source_area, String shuzi, String msgInfo) {
        TongXunLu02Fragment sf = new TongXunLu02Fragment();
        sf.source_city = source_city;
        sf.source_area = source_area;
        sf.shuzi = shuzi;
        sf.msgInfo = msgInfo;
        Bundle args = new Bundle();
        args.putString("source_city", source_city);
        args.putString("source_area", source_area);
        args.putString("shuzi", shuzi);
        args.putString("msgInfo", msgInfo);
        sf.setArguments(args);
        return sf;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            source_city = getArguments().getString("source_city");
            source_area = getArguments().getString("source_area");
            shuzi = getArguments().getString("shuzi");
            msgInfo = getArguments().getString("msgInfo");
        }
        // Saved state is applied on top of the arguments, and each saved key falls back to the
        // argument value when absent. A re-created fragment therefore keeps the latest city, area
        // and search text rather than the ones it was created with.
        if (savedInstanceState != null) {
            source_city = savedInstanceState.getString("source_city", source_city);
            source_area = savedInstanceState.getString("source_area", source_area);
            shuzi = savedInstanceState.getString("shuzi", shuzi);
            msgInfo = savedInstanceState.getString("msgInfo", msgInfo);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the four filter values under the same keys onCreate reads, so a filter chosen in
        // the area popup or set by onAnJianMsg survives re-creation.
        super.onSaveInstanceState(outState);
        outState.putString("source_city", source_city);
        outState.putString("source_area", source_area);
        outState.putString("shuzi", shuzi);
        outState.putString("msgInfo", msgInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params from fragment_tongxunlu are not
        // resolved against the container.
        rootView = inflater.inflate(R.layout.fragment_tongxunlu, null);
        dialogLoading = new HkDialogLoading(getActivity());
        tongXunLuTabActivity = (TongXunLuTabActivity) getActivity();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored Login is used. An empty table leaves session and province as empty
        // strings.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }

        layout_none = (LinearLayout) rootView.findViewById(R.id.layout_none);
        textView_flag = (TextView) rootView.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) rootView.findViewById(R.id.textView_sousuo);
        list = new ArrayList<>();
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.srv_test);
        // Starts the area menu request now, so mChildrenListLists can be filled before the user
        // opens the area popup. popLeft does nothing while the menu is still empty.
        KuaiDi02Task();
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), LinearLayoutManager.VERTICAL, Color.parseColor("#00000000"), 0));
        recyclerView.setLayoutManager(mLayoutManager);
        // Builds the date popup once here. It is created, not shown.
        popRight();
        tv_diqu = (TextView) rootView.findViewById(R.id.tv_diqu);
        // Toggles the area popup. The date popup is closed first. An open area popup is then
        // closed; otherwise popLeft builds a new one under the tapped view.
        tv_diqu.setOnClickListener(new View.OnClickListener() {//地区
            @Override
            public void onClick(View v) {
                if (popRight != null) {
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag);
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                    diquflag = "true";
                } else {
                    popLeft(v);
                    diquflag = "false";
                }
            }
        });

        textView_sousuo = (TextView) rootView.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) rootView.findViewById(R.id.textView_num);
        textView_page = (TextView) rootView.findViewById(R.id.textView_page);
        textView_flag = (TextView) rootView.findViewById(R.id.textView_flag);
        // The loading listener must be set before refresh() below, which calls onRefresh through
        // it to load page 1.
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        // The adapter wraps list, the same object the success handler clears and fills, so
        // notifyDataSetChanged is enough to show new rows. It receives msgInfo as it stands at
        // this point.
        sheetAdapter = new SercahTongXunLuAdapter(list, msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        recyclerView.refresh();
        // Item clicks are received and ignored.
        sheetAdapter.setOnRecyclerViewItemListener(new SercahTongXunLuAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
            }
        });
        return rootView;
    }
    /**
     * Returns "无" when str is null or the text "null", otherwise returns str unchanged.
     */
    private String none(String str) {
        if (str == null || "null".equals(str) || "null" == str || "" == str) {
            str = "无";
        }
        return str;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Takes new search text and reloads. refresh() goes through onRefresh, so the search restarts
     * at page 1 and the list is replaced when the answer arrives.
     */
    public void onAnJianMsg(String msgInfo) {
        this.msgInfo = msgInfo;
        recyclerView.refresh();
    }
    @Override
    public void onRefresh() {//下拉刷新
        // Page 1 makes the success handler clear list before adding rows.
        page = 1;
        selectdoubtexpressTask1();
        // notifyDataSetChanged and refreshComplete run as soon as the request is queued, before
        // any response. The success handler notifies again once rows have been added.
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();

    }

    @Override
    public void onLoadMore() {//上拉加载更多
        // page is raised before the query. If the query fails or the server answers with a code
        // other than 200, the handlers lower it back.
        page++;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    private void selectdoubtexpressTask1() {
        // Seconds since the epoch, sent as check_app_time and also folded into the checksum.
        String checkTime = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("search", msgInfo);
        map.put("type", "6");
        map.put("page", page + "");
        map.put("data_type", "2");
        // The + "" turns a null city or area into the text "null". Empty values are sent as empty
        // strings.
        map.put("source_city", source_city + "");
        map.put("source_area", source_area + "");
        map.put("num", loadCount + "");
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        // All parameters travel together as one JSON string in app_data.
        String data = ConvertJson.simpleMapToJsonStr(map);  //得到{}格式
        String url = AppConfig.getInstance().getSerachUrl() + "list_datas";
        MLog.i("1111", url);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", data.toString());
        request.add("check_app_time", checkTime);
        // checksum is getSha1 over getAppSecret(), then MD5Util.toMD5 of the app_data JSON, then
        // checkTime, concatenated in that order. Any parameter changed after data is built would
        // not be covered by it.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(data.toString()) + checkTime));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // The custom SSL socket factory is used only when SSLContextUtil returns a context.
        // Otherwise the request keeps the default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        OnResponseListener<String> listener = new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opens here and is cancelled on success, on a parse error and
                // on failure.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject res = new JSONObject(response.get().toString());
                    MLog.i("photoFile", res.toString());
                    // code and message must both be present. JSONObject.get throws otherwise, and
                    // that lands in the catch below.
                    String code = res.get("code").toString();
                    String message = res.get("message").toString();
                    if ("200".equals(code)) {
                        // Only the first page replaces the list; later pages append to it.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject data = res.getJSONObject("data");
                        JSONArray arry = data.getJSONArray("datas");
                        String num = data.get("num").toString();
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (arry.length() > 0) {
                            textView_num.setText(num);
                            // Rounds num up to whole pages of loadCount. With num 31 and loadCount
                            // 15, (31 + 14) / 15 = 3. With num 30 the result is 44 / 15 = 2.
                            int s = (Integer.parseInt(num) + loadCount - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + s + "页");
                        } else {
                            // An empty later page leaves the earlier totals on screen.
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第" + 0 + "/" + 0 + "页");
                            }
                        }
                        textView_flag.setText("条涉案人员通讯录");
                        // Each record must hold every key read below. A missing key throws
                        // JSONException, and rows added before it stay in list.
                        for (int i = 0; i < arry.length(); i++) {
                            JSONObject infoObject = arry.getJSONObject(i);
                            HashMap<String, String> user = new HashMap<String, String>();
                            user.put("user_name", infoObject.get("user_name").toString().trim());
                            user.put("phone", infoObject.get("phone").toString().trim());
                            user.put("department", infoObject.get("department").toString().trim());
                            user.put("law_number", infoObject.get("law_number").toString().trim());
                            user.put("post", infoObject.get("post").toString().trim());
                            user.put("tel", infoObject.get("tel").toString().trim());
                            user.put("gender", infoObject.get("gender").toString().trim());
                            user.put("cardid", infoObject.get("cardid").toString().trim());

                            user.put("city", infoObject.get("city").toString().trim());
                            user.put("area", infoObject.get("area").toString().trim());
                            user.put("email", infoObject.get("email").toString().trim());
                            user.put("user_letter_first", infoObject.get("user_letter_first").toString().trim());
                            user.put("source_province", infoObject.get("source_province").toString().trim());
                            user.put("source_city", infoObject.get("source_city").toString().trim());
                            user.put("source_area", infoObject.get("source_area").toString().trim());
                            user.put("source_type", infoObject.get("source_type").toString().trim());

                            user.put("data_type", infoObject.get("data_type").toString().trim());
                            list.add(user);
                        }
                        recyclerView.loadMoreComplete();
                        // Load-more is switched off once list holds at least num rows. With num 31
                        // and loadCount 15, that happens after the third page.
                        if (list.size() > 0) {
                            if (list.size() >= Integer.parseInt(num)) {
                                recyclerView.setNoMore(true);
                            }
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state view follows the total on screen. It shows after an
                        // empty first page and hides once a non-zero count is displayed.
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // Stepping back lets the next load request the same page again.
                        if (page > 1) {
                            page--;
                        }
                        // K500 turns off further load-more requests.
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // 306 deletes every stored Login, opens LoginActivity and finishes the
                        // host activity.
                        if ("306".equals(code)) {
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
                    Toast.makeText(
                            MainApplication.getInstance(),
                            "JSON解析错误", Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // exceptionMsg chooses the toast from the exception type. The tag "updateTask"
                // appears only in its fallback log line.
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
        };

        // Queued with what 0, the same value KuaiDi02Task uses. The listener receives what but
        // does not read it.
        tongXunLuTabActivity.requestQueue.add(0, request, listener);

    }
    private String name(String str) {
        if (str == null || "null".equals(str) || "null" == str || "" == str) {
            str = "无";
        }
        return str;
    }
    /**
     * Checks the types in the order written and shows the message for the first match.
     * ProtocolException here is the Apache HTTP class imported above. Any other exception is
     * logged together with s and gets the generic error toast.
     */
    public void exceptionMsg(Exception exception, String s) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT)
                    .show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT)
                    .show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT)
                    .show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT)
                    .show();
        } else if (exception instanceof NotFoundCacheError) {// 没有缓存
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT)
                    .show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT)
                    .show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + s);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Fetches the cities of the stored province, each with a comma-separated company list, and
     * turns them into the two-level area menu used by popLeft. It sends no search fields and shows
     * no loading dialog.
     */
    private void KuaiDi02Task() {
        String checkTime = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("province", province);
        String data = ConvertJson.simpleMapToJsonStr(map);  //得到{}格式
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "search-search_area_company", RequestMethod.GET);
        request.add("app_data", data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", checkTime);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(data.toString()) + checkTime));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        OnResponseListener<String> listener = new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject res = new JSONObject(response.get().toString());
                    MLog.i("photoFile", res.toString());
                    String code = res.get("code").toString();
                    String message = res.get("message").toString();
                    if ("200".equals(code)) {

                        JSONArray jsons = res.getJSONArray("data");
                        // Left row 0 is the whole-province entry "全省" with empty ids. Its
                        // right-hand group holds the single row "河南省" flagged "sheng", which a
                        // click in initView turns into empty city and area.
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("img", R.drawable.u288);
                        map.put("txt", "全省");
                        map.put("cityID", "");
                        map.put("id", "");
                        // Both lists are cleared first, so each successful call rebuilds the
                        // full set of rows.
                        mainList.clear();
                        mChildrenListLists.clear();
                        mainList.add(map);

                        List<Map<String, Object>> child = new ArrayList<Map<String, Object>>();
                        HashMap<String, Object> map0 = new HashMap<String, Object>();

                        map0.put("areaID", "");
                        map0.put("area", "河南省");
                        map0.put("id", "-1");
                        map0.put("flag", "sheng");
                        child.add(map0);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());

                        mChildrenListLists.add(child);

                        // City i becomes left row i + 1 with cityID and id set to "i". Its group
                        // starts with the city itself flagged "shi", followed by one "xian" row
                        // per company. For city "A" with company "x,y", the group is A, then x
                        // (areaID 0), then y (areaID 1).
                        for (int i = 0; i < jsons.length(); i++) {
                            JSONObject kuaiObject = jsons.getJSONObject(i);

                            HashMap<String, Object> map1 = new HashMap<String, Object>();
                            map1.put("img", R.drawable.u288);
                            map1.put("txt", kuaiObject.get("city").toString().trim());
                            map1.put("cityID", i + "");
                            map1.put("id", i + "");
                            mainList.add(map1);
                            List<Map<String, Object>> child1 = new ArrayList<Map<String, Object>>();
                            HashMap<String, Object> map3 = new HashMap<String, Object>();
                            map3.put("areaID", "");
                            map3.put("area", kuaiObject.get("city").toString().trim() + "");
                            map3.put("id", i + "");
                            map3.put("flag", "shi");
                            child1.add(map3);

                            String company = kuaiObject.get("company").toString().trim();
                            String[] links = company.split(",");
                            for (int j = 0; j < links.length; j++) {
                                HashMap<String, Object> map2 = new HashMap<String, Object>();
                                map2.put("areaID", j + "");
                                String company1 = links[j];
                                map2.put("area", company1);
                                map2.put("id", j + "");
                                map2.put("flag", "xian");
                                child1.add(map2);
                            }
                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());

                            mChildrenListLists.add(child1);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), message + 2);
                        // As in the search request, 306 clears the stored logins and returns to
                        // LoginActivity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    // A parse error after the clear leaves mainList and mChildrenListLists holding
                    // only the entries added so far.
                    e.printStackTrace();
                    Toast.makeText(
                            MainApplication.getInstance(),
                            "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Failure leaves the area lists unchanged, so an empty menu still keeps popLeft
                // from opening.
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        };

        tongXunLuTabActivity.requestQueue.add(0, request, listener);
    }

    /**
     * Binds the two lists of a freshly inflated pop_diqulist layout to mainList and its groups.
     * popLeft calls it on every opening, so each opening gets new adapters and listeners.
     */
    private void initView(View rootView) {

        mainlist = (ListView) rootView.findViewById(R.id.classify_mainlist);
        morelist = (ListView) rootView.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);

        // Left row 0 starts highlighted, matching group 0, which popLeft loads on the right.
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                //直接为所选城市新建右侧列表的Adapter
                initAdapter(mChildrenListLists.get(position));

                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                // source_city becomes the first entry of the chosen group: the city name, or "河南省"
                // for row 0. It changes only here, so reopening the popup keeps the last city that
                // was picked.
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        //右侧条目点击后按所选地区重新查询
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // The chosen right-hand row's "area" becomes source_area, and its text is also
                // shown on tv_diqu.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", "" + mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                // Picking the city's own header row means the whole city: city "A" with row "A"
                // gives source_city "A" and source_area "". Picking "河南省" clears both for a
                // whole-province search.
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }
                popLeft.dismiss();
                // Resets paging and re-enables load-more before querying. A previous last page or
                // a K500 answer may have switched load-more off.
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });

    }

    /**
     * Creates a new ClassifyMoreAdapter for every group, so a selection made with setSelectItem in
     * one group does not carry over to the next.
     */
    private void initAdapter(List<Map<String, Object>> list) {

        moreAdapter = new ClassifyMoreAdapter(getActivity(), list);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }


    private void popLeft(View v) {
        // Returns without showing anything while the area menu is still empty.
        if (mChildrenListLists.isEmpty()) {
            return;
        }
        // A new layout and PopupWindow are built on every opening, and the popLeft field is
        // pointed at the new window.
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        // Opens with group 0 on the right. This needs KuaiDi02Task to have succeeded first; with
        // an empty mChildrenListLists, the popup is not opened.
        initAdapter(mChildrenListLists.get(0));
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);// 点击外部关闭。
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Below Android N the popup drops under the anchor. From N on it is placed by screen
        // coordinates at the anchor's bottom edge and at x 0: an anchor at y 200 that is 48 pixels
        // tall puts the popup's top at 248.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(v);
        } else {
            int location[] = new int[2];
            v.getLocationOnScreen(location);

            int x = location[0];
            int y = location[1];
            //在屏幕坐标中紧贴锚点下方显示
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
        }
        // The close area dismisses the popup and marks it closed, the same as a touch outside.
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                diquflag = "true";
            }
        });

        // Touches outside the popup window dismiss it and reset diquflag. Other touches return
        // false, so the popup handles them normally.
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popLeft.dismiss();
                    diquflag = "true";
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds the date popup: a four-column grid of years with single selection, plus a confirm
     * button and a close area that both dismiss it and reset diquflag1.
     */
    private void popRight() {
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);//确认按钮
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, LinearLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(staggeredGridLayoutManager);
        // Single choice: every flag is cleared before the clicked one is set, so after tapping the
        // second entry only that entry holds "1".
        RecycleItemClickListener recycleItemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };
        int year = DateUtils.getYear();
        // If getYear returns Y, the entries are Y, Y-1 … Y-9, all starting unselected. productList
        // is cleared first, so a second call does not add ten more.
        productList.clear();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", (year - i) + "");
            productList.add(map);
        }
        // The adapter wraps productList itself, so the flag changes made in the click listener
        // show after notifyDataSetChanged.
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
        // Touches outside dismiss the date popup and reset diquflag1, just as the confirm button
        // and the close area do.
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
