/*
 * Shows a paged, searchable list of person records (name, phone, department and similar fields) in
 * a list with a header that holds a region picker and a year picker. onCreateView reads the
 * session and province from the first stored Login row, starts a region request that fills two
 * parallel lists (left-column groups and, per group, its selectable areas), and triggers the first
 * page load. Each page request sends the search text, page number and region filters with a
 * timestamp and checksum through the host activity's request queue. Replies are parsed into string
 * maps appended to the adapter's list, and header text shows the total and the page position.
 * Picking an area in the left popup rewrites source_city/source_area and reloads from page 1,
 * while a reply code of 306 on either request deletes stored logins and opens LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.app.ActionBar;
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
 * Implements Laziable for LazyFragmentPagerAdapter, and LoadingListener so the XRecyclerView's
 * pull-to-refresh and scroll-to-end call onRefresh and onLoadMore here.
 */
@SuppressLint("ValidFragment")
public class TongXunLu04Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {


    private View rootView;
    private LoginDao loginDao;
    private DaoSession daoSession;
    private TongXunLuTabActivity tongXunLuTabActivity;
    private HkDialogLoading dialogLoading;
    /**
     * textView_sousuo and textView_flag are first looked up in rootView, then looked up again in
     * the header view, so the header instances are the ones later page replies write to.
     */
    private TextView textView_sousuo, textView_num, textView_page, textView_flag;

    private ImageView iv_fanhui;
    /**
     * Rows shown by sheetAdapter; the adapter is built on this same instance, so changes made in
     * onSucceed show after notifyDataSetChanged.
     */
    private List<HashMap<String, String>> list;
    private XRecyclerView recyclerView;
    private SercahTongXunLuAdapter sheetAdapter;
    /**
     * Search text sent as the "search" value of every page request; onAnJianMsg replaces it.
     */
    private String msgInfo = "";
    /**
     * 1-based page number sent with each request; onLoadMore raises it and onFailed lowers it
     * again.
     */
    private int page = 1;
    /**
     * Session token copied from the first Login row in onCreateView; stays "" when the table is
     * empty.
     */
    private String session = "";
    private LinearLayoutManager mLayoutManager;
    private LinearLayout layout_none;
    /**
     * Province from the first Login row, sent only with the region request.
     */
    private String province = "";
    private View layoutLeft, layoutRight;
    private PopupWindow popLeft, popRight;
    private ListView mainlist, morelist;
    private LinearLayout layout_pop_close, layout_right_close;
    private ClassifyMainAdapter mainAdapter;
    /**
     * Left-column groups; index i here matches index i in mChildrenListLists, and both are rebuilt
     * together by KuaiDi02Task.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
    /**
     * The area map last picked in the right-hand list of the region popup.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();
    /**
     * Per-group area lists; element 0 of each inner list is the group's own row (the province or
     * the city), followed by its companies for cities.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();
    private ClassifyMoreAdapter moreAdapter;


    private ImageView img_diqu, img_route;
    private LinearLayout layout_diqu, layout_route;
    private TextView tv_diqu, tv_route;
    /**
     * Hold "true" while the region popup (diquflag) or year popup (diquflag1) is closed and
     * "false" while open; they are only logged and reassigned.
     */
    private String diquflag = "true", diquflag1 = "true";
    /**
     * Rows per page, sent as "num" and used as the divisor when the header computes the page
     * count.
     */
    private int loadCount = 15;
    /**
     * Region filters sent with each page request; an empty string leaves that filter blank in the
     * request.
     */
    private String source_city = "", source_area = "",shuzi="";
    private RecyclerView recyclerView1;
    /**
     * Ten year entries for the year popup; each map's "flag" is "1" for the selected entry and "0"
     * otherwise.
     */
    private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
    private zhipai1Adapter adapter;
    private String flag = "1";

    /**
     * The values are stored in plain fields and in the arguments Bundle, which onCreate reads
     * back.
     */
    public static TongXunLu04Fragment getInstance(String source_city, String source_area,String shuzi, String msgInfo) {

        TongXunLu04Fragment fragment = new TongXunLu04Fragment();
        fragment.source_city = source_city;
        fragment.source_area = source_area;
        fragment.shuzi = shuzi;
        fragment.msgInfo= msgInfo;
        Bundle args = new Bundle();
        args.putString("source_city", source_city);
        args.putString("source_area", source_area);
        args.putString("msgInfo", msgInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist when the fragment came from getInstance; reading them here restores the
        // filters and search text after the fragment is re-created by the system, when the plain
        // fields start empty again.
        if (getArguments() != null) {
            source_city = getArguments().getString("source_city");
            source_area = getArguments().getString("source_area");
            msgInfo = getArguments().getString("msgInfo");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout supplies the XRecyclerView and the layout_none view shown when the total
        // count is "0".
        rootView = inflater.inflate(R.layout.fragment_xukezheng, null);
        dialogLoading = new HkDialogLoading(getActivity());
        tongXunLuTabActivity = (TongXunLuTabActivity) getActivity();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored Login row, session and province stay "", and the requests still go out
        // with those empty values.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        layout_none = (LinearLayout) rootView.findViewById(R.id.layout_none);
        textView_flag = (TextView) rootView.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) rootView.findViewById(R.id.textView_sousuo);
        list = new ArrayList<>();
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.srv_test);
        // Runs asynchronously; until its reply fills mChildrenListLists, the region button does
        // nothing because of the isEmpty check in its click handler.
        KuaiDi02Task();//地区选择进入
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#00000000"), 0));
        recyclerView.setLayoutManager(mLayoutManager);


        // The header holds both picker buttons and the count/page labels; it is added to the list
        // with addHeaderView further down, so it scrolls with the rows.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header, (ViewGroup) rootView.findViewById(android.R.id.content), true);
        layout_route = (LinearLayout) view.findViewById(R.id.layout_route);
        tv_route = (TextView) view.findViewById(R.id.tv_route);
        img_route = (ImageView) view.findViewById(R.id.img_route);

        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("diquflag1", diquflag1);
                // Opening or closing the year popup always dismisses the region popup first, so at
                // most one of the two is shown after the click.
                if (popLeft != null) {
                    popLeft.dismiss();
                }
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // Both branches place the popup just below the tapped button; from Android N
                    // on, the position is computed from the button's screen location plus its
                    // height, with x fixed at 0.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(v);
                    } else {
                        int[] a = new int[2];
                        v.getLocationOnScreen(a);
                        int x = a[0];
                        int y = a[1];
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY,0, y + v.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });
        // Builds popRight once; the listener above can only fire after onCreateView returns, by
        // which time popRight exists.
        popRight();


        layout_diqu = (LinearLayout) view.findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) view.findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) view.findViewById(R.id.img_diqu);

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
                } else if (!mChildrenListLists.isEmpty()) {
                    popLeft(v);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }
            }
        });



        // Re-binds these labels to the header's views, replacing the rootView lookups made
        // earlier.
        textView_sousuo = (TextView) view.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) view.findViewById(R.id.textView_num);
        textView_page = (TextView) view.findViewById(R.id.textView_page);
        textView_flag = (TextView) view.findViewById(R.id.textView_flag);


        recyclerView.addHeaderView(view);
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        // msgInfo is passed as it is now; later changes through onAnJianMsg update the field but
        // not the value already given to the adapter.
        sheetAdapter = new SercahTongXunLuAdapter(list, msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        // Starts the first page load by running the loading listener's onRefresh.
        recyclerView.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new SercahTongXunLuAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
            }
        });
        return rootView;
    }

    /**
     * Returns a placeholder for null or the literal text "null", otherwise s itself.
     */
    private String none(String s) {
        if (s == null || "null".equals(s) || "null" == s || "" == s) {
            return "无";
        } else {
            return s;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces the search text and reloads through recyclerView.refresh, which calls onRefresh and
     * so restarts at page 1.
     */
    public void onAnJianMsg(String msg) {
        msgInfo = msg;
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        // The request is only queued here; the reply arrives later in onSucceed, which clears the
        // list for page 1 and calls notifyDataSetChanged again, so the notify and refreshComplete
        // here run before any new data exists.
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();

        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page; if the request fails, onFailed steps page back so the next
        // scroll asks for the same page again (page 3 fails, page returns to 2, next load asks for
        // 3).
        page++;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();

    }


    /**
     * Builds the list request from msgInfo, page, the region filters and loadCount, signs it,
     * queues it, and in the reply either fills or appends to list and updates the header labels.
     */
    private void selectdoubtexpressTask1() {

        // Unix time in seconds as text; the same string is sent as check_app_time and folded into
        // the checksum, so both must come from this one value.
        String timestamp = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> obj = new HashMap<>();
        obj.put("search", msgInfo);
        obj.put("type", "6");
        obj.put("page", page + "");
        obj.put("data_type", "4");
        obj.put("source_city", "" + source_city);
        obj.put("source_area", "" + source_area);
        // Page size; it must match loadCount because the reply's total is divided by loadCount to
        // get the page count.
        obj.put("num", loadCount + "");//行/页

        obj.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        obj.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        obj.put("session", session);
        String appData = ConvertJson.simpleMapToJsonStr(obj);

        AppConfig.getInstance();
        // The list endpoint is built on getSerachUrl while the region request uses getUrl, so the
        // two can point at different bases.
        String url = AppConfig.getSerachUrl() + "list_datas";
        MLog.i("1111", url.toString() + "--" + appData.toString());
        Request<String> request1 = NoHttp.createStringRequest(url, RequestMethod.GET);
        request1.add("app_data", appData.toString());
        request1.add("check_app_time", timestamp);
        AppConfig.getInstance();
        // checksum = SHA-1 of (app secret + MD5 of the JSON payload + timestamp); any change to
        // app_data after this line would leave the checksum computed over the old payload.
        request1.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appData.toString()) + timestamp));
        AppConfig.getInstance();
        request1.add("AppKey", AppConfig.AppKey);

        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise
        // NoHttp's default is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request1.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // Requests go through the host activity's queue, so this fragment must be attached to a
        // TongXunLuTabActivity, as the cast in onCreateView assumes.
        tongXunLuTabActivity.requestQueue.add(0, request1, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObj.toString());
                    String code = jsonObj.get("code").toString();
                    String message = jsonObj.get("message").toString();
                    if ("200".equals(code)) {
                        // Page 1 replaces the rows, later pages append to them.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject data = jsonObj.getJSONObject("data");
                        JSONArray liData = data.getJSONArray("datas");
                        String num = data.get("num").toString();
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (liData.length() > 0) {
                            textView_num.setText(num);
                            // Ceiling division: with num = 31 and loadCount = 15, (31 + 14) / 15 =
                            // 3, shown as page n of 3.
                            int i = ((Integer.parseInt(num) + loadCount - 1) / loadCount);
                            textView_page.setText("第" + page + "/" + i + "页");
                        } else if (page == 1) {
                            textView_num.setText("0");
                            textView_page.setText("第0/0页");
                        }
                        textView_flag.setText("条涉案人员通讯话单");
                        for (int i = 0; i < liData.length(); i++) {
                            JSONObject jsonObject = liData.getJSONObject(i);
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("user_name", jsonObject.get("user_name").toString().trim());
                            hashMap.put("phone", jsonObject.get("phone").toString().trim());
                            hashMap.put("department", jsonObject.get("department").toString().trim());
                            hashMap.put("law_number", jsonObject.get("law_number").toString().trim());
                            hashMap.put("post", jsonObject.get("post").toString().trim());

                            hashMap.put("tel", jsonObject.get("tel").toString().trim());
                            hashMap.put("gender", jsonObject.get("gender").toString().trim());
                            hashMap.put("cardid", jsonObject.get("cardid").toString().trim());
                            hashMap.put("city", jsonObject.get("city").toString().trim());
                            hashMap.put("area", jsonObject.get("area").toString().trim());

                            hashMap.put("email", jsonObject.get("email").toString().trim());
                            hashMap.put("user_letter_first", jsonObject.get("user_letter_first").toString().trim());
                            hashMap.put("source_province", jsonObject.get("source_province").toString().trim());
                            hashMap.put("source_city", jsonObject.get("source_city").toString().trim());
                            hashMap.put("source_area", jsonObject.get("source_area").toString().trim());

                            hashMap.put("source_type", jsonObject.get("source_type").toString().trim());
                            hashMap.put("data_type", jsonObject.get("data_type").toString().trim());

                            list.add(hashMap);
                        }
                        recyclerView.loadMoreComplete();
                        if (list.size() > 0) {
                            // Stops further loads once the rows held reach the server total: with
                            // num = 31, pages of 15, 15 and 1 give 31 rows and setNoMore(true).
                            if (list.size() >= Integer.parseInt(num)) {
                                recyclerView.setNoMore(true);
                            }
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state view follows the total label, which is set to "0" only
                        // when page 1 comes back empty.
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(getActivity(), message);
                        // For K500 the message is shown and further loading is stopped.
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // For 306 the stored logins are deleted, LoginActivity is started and the
                        // host activity finished, so the next start has to sign in again.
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
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Undoes the increment from onLoadMore; page 1 is never lowered below 1.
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
     * Same mapping as none(): null or "null" becomes the placeholder, other values are returned as
     * given.
     */
    private String name(String s) {
        if (s == null || "null".equals(s) || "null" == s || "" == s) {
            return "无";
        } else {
            return s;
        }
    }

    /**
     * Turns a NoHttp failure into a short toast by its exception class; anything not matched is
     * logged together with the str tag before the generic error toast.
     */
    public void exceptionMsg(Exception exception, String str) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + str);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rows read from the Login table in onCreateView; only element 0 is used.
     */
    private List<Login> zm_userList = new ArrayList<>();


    /**
     * Fetches the province's cities and their companies and rebuilds mainList and
     * mChildrenListLists for the region popup; it shows no loading dialog and does not touch the
     * page list.
     */
    private void KuaiDi02Task() {

        String timestamp = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> obj = new HashMap<>();
        obj.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        obj.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        obj.put("session", session);
        obj.put("province", province);
        String appData = ConvertJson.simpleMapToJsonStr(obj);

        AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(AppConfig.getUrl() + "search-search_area_company", RequestMethod.GET);
        request.add("app_data", appData.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", timestamp);
        AppConfig.getInstance();
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appData.toString()) + timestamp));

        SSLContext sslContext = SSLContextUtil.getSSLContext();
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
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObj.toString());
                    String code = jsonObj.get("code").toString();
                    String message = jsonObj.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray object = jsonObj.getJSONArray("data");
                        // Clearing both lists together keeps their indexes aligned, which the left
                        // list's click handler relies on when it reads
                        // mChildrenListLists.get(position).
                        mainList.clear();
                        mChildrenListLists.clear();
                        // Group 0 is fixed: its txt is "全省" and its only area is "河南省" with flag
                        // "sheng"; picking that area clears both region filters in the right
                        // list's click handler.
                        Map<String, Object> hashMap = new HashMap<>();
                        hashMap.put("img", R.drawable.u288);
                        hashMap.put("txt", "全省");
                        hashMap.put("cityID", "");
                        hashMap.put("id", "");
                        mainList.add(hashMap);
                        List<Map<String, Object>> childrenList = new ArrayList<Map<String, Object>>();
                        HashMap<String, Object> hashMap1 = new HashMap<>();
                        hashMap1.put("areaID", "");
                        hashMap1.put("area", "河南省");
                        hashMap1.put("id", "-1");
                        hashMap1.put("flag", "sheng");
                        childrenList.add(hashMap1);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(childrenList);
                        // The lists are cleared above, so every successful call rebuilds
                        // the full set.
                        for (int i = 0; i < object.length(); i++) {
                            JSONObject jsonObject = object.getJSONObject(i);
                            hashMap = new HashMap<>();
                            hashMap.put("img", R.drawable.u288);
                            hashMap.put("txt", jsonObject.get("city").toString().trim());
                            // cityID and id hold the reply index i while the group sits at
                            // position i + 1 in mainList, because group 0 is the fixed province
                            // entry.
                            hashMap.put("cityID", i + "");
                            hashMap.put("id", i + "");
                            mainList.add(hashMap);
                            List<Map<String, Object>> childrenList1 = new ArrayList<Map<String, Object>>();
                            HashMap<String, Object> hashMap2 = new HashMap<>();
                            hashMap2.put("areaID", "");
                            hashMap2.put("area", jsonObject.get("city").toString().trim());
                            hashMap2.put("id", i + "");
                            hashMap2.put("flag", "shi");
                            childrenList1.add(hashMap2);
                            // The company field is a comma-separated string; "A,B" gives children
                            // [city, A, B], and an empty string still yields one child with an
                            // empty area, since split returns a single empty string.
                            String[] diqutext = jsonObject.get("company").toString().trim().split(",");

                            for (int j = 0; j < diqutext.length; j++) {
                                hashMap2 = new HashMap<>();
                                hashMap2.put("areaID", j + "");
                                hashMap2.put("area", diqutext[j]);
                                hashMap2.put("id", j + "");
                                hashMap2.put("flag", "xian");
                                childrenList1.add(hashMap2);

                            }
                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(childrenList1);
                        }
                    } else {
                        // Failure messages from this request get "2" appended, which tells them
                        // apart from the page request's toasts.
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        if ("306".equals(code)) {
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
     * 命令各个控件,等于findViewById
     */
    private void initView(View view) {
        // Binds both popup lists to the shared data; it runs on every popLeft, so the adapters and
        // listeners are rebuilt each time the popup opens.
        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);

        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);


        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the tapped group's areas on the right and marks the group as selected on
                // the left.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                // source_city becomes the group's first area (the city name, or "河南省" for group
                // 0); no request is sent until an area is tapped on the right.
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();

            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // The item is one of the maps built in KuaiDi02Task, hence the HashMap cast.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                // Tapping a city's own row (area equal to the city) filters by city only:
                // source_city X, source_area "".
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                // Tapping the province row clears both filters, so the request carries no region.
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }
                popLeft.dismiss();
                // A new area restarts paging at 1 and re-enables load-more, which an earlier
                // setNoMore(true) may have turned off.
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();


            }
        });
    }

    /**
     * Creates a new ClassifyMoreAdapter for the given area list each time, so the right-hand
     * selection starts fresh.
     */
    private void initAdapter(List<Map<String, Object>> list) {
        /* 初始化右侧list的数据显示 */
        moreAdapter = new ClassifyMoreAdapter(getActivity(),
                list);

        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * 下面为popup的弹出
     */
    private void popLeft(View view) {
        // The popup and its content are rebuilt on each open, so it always reflects the latest
        // mChildrenListLists.
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        // Starts the right list on group 0, matching the left adapter's initial selection of 0.
        initAdapter(mChildrenListLists.get(0));
        popLeft = new PopupWindow(
                layoutLeft, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(view);
        } else {
            int[] a = new int[2];
            view.getLocationOnScreen(a);
            int x = a[0];
            int y = a[1];
            popLeft.showAtLocation(view, Gravity.NO_GRAVITY,0, y + view.getHeight());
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
        // A touch outside the popup closes it, resets the arrow image and marks it closed, and
        // returns true so the event is consumed.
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
     * Builds the year popup once: a four-column grid of the current year and the nine before it,
     * with single selection.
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
            public void onItemClick(View view, int position) {
                // Single selection: every flag is reset to "0" before the tapped entry becomes
                // "1", so exactly one entry is selected after a tap.
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };
        // If getYear returns Y, the entries are Y, Y-1, ... Y-9 in that order.
        int year = DateUtils.getYear();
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
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));
        popRight = new PopupWindow(layoutRight, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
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
        // Same outside-touch handling as the region popup: dismiss, reset the arrow and diquflag1,
        // and consume the event.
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
