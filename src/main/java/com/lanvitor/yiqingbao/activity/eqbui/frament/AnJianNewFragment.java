/*
 * Shows a paged list of case records fetched from a signed HTTPS search endpoint, with a region
 * filter popup and a year filter popup above the list. onCreateView reads the stored login session
 * from the local database, and also the user's own region when flagno is empty, then queues the
 * region request KuaiDi02Task, wires both header popups and starts the first refresh.
 * selectdoubtexpressTask1 builds its query from shared fields (page, msgInfo, source_city,
 * source_area, year and the region ids), so the popups and onAnJianMsg change the results by
 * setting those fields and then running the search again. Both requests sign their JSON payload
 * the same way, and a "306" response code deletes the stored login and opens the login screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.ProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The values given to getInstance are stored in fields and in an arguments Bundle. An instance
 * the framework recreates through the no-argument constructor reads them back in onCreate.
 */
@SuppressLint("ValidFragment")
public class AnJianNewFragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    /**
     * Search text, sent as "search" with every query and also handed to the list adapter when it
     * is created.
     */
    private String msgInfo = "";
    /**
     * Shown when a search request starts and cancelled when it succeeds, fails or cannot be
     * parsed; the region request never touches it.
     */
    private HkDialogLoading dialogLoading;
    /**
     * Created in onCreateView and cancelled and stopped in onDestroyView, so each new view gets
     * its own queue; both requests are queued with what 0.
     */
    private RequestQueue requestQueue;

    private XRecyclerView recyclerView;
    private SercahAnJianAdapter sheetAdapter;
    /**
     * Rows shown by sheetAdapter, which is given this same list, so rows added in onSucceed appear
     * once notifyDataSetChanged runs. The list is cleared only when a page-1 response arrives, not
     * when the refresh starts.
     */
    private List<HashMap<String, String>> list;
    private TextView textView_sousuo, textView_num, textView_page, textView_flag;
    /**
     * 1-based page number sent as "page". It is reset to 1 by onRefresh and by a region pick,
     * raised by onLoadMore, and lowered again by onFailed when it is above 1.
     */
    private int page = 1;
    private LinearLayout layout_none;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Login token taken from the first stored Login row. It stays empty when the table has no rows
     * and is sent with both requests.
     */
    private String session = "";
    private List<Login> zm_userList = new ArrayList<>();

    /**
     * Left column of the region popup. Entry 0 is the whole-province entry and each later entry is
     * one city from KuaiDi02Task, in the same order as mChildrenListLists, so one position indexes
     * both lists.
     */
    private List<Map<String, Object>> mainList = new ArrayList<>();
    /**
     * Row last picked in the right column of the region popup; its "area" value becomes
     * source_area and the text of tv_diqu.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();
    /**
     * For each left entry, a list whose first row names the city (or the province) itself,
     * followed by one row per unit. It stays empty until the region request succeeds, and until
     * then a click on the region button does nothing.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();
    private ListView mainlist, morelist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private RecyclerView recyclerView1;
    /**
     * Ten year rows for the year popup, each holding "diming" (the year) and "flag", where "1"
     * marks the selected row and "0" the others.
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();
    private YearAdapter adapter;
    /**
     * popLeft is rebuilt every time the region popup opens; popRight is built once, in
     * onCreateView.
     */
    private PopupWindow popLeft, popRight;
    private LinearLayout layout_pop_close, layout_right_close;
    private LinearLayout layout_diqu, layout_route;
    private View layoutLeft, layoutRight, rootView;
    private LinearLayoutManager mLayoutManager;
    private TextView tv_diqu, tv_route;
    private ImageView img_diqu, img_route;
    /**
     * Set to "false" when the matching header popup opens and back to "true" when it closes; the
     * values are only logged.
     */
    private String diquflag = "true";
    private String diquflag1 = "true";
    /**
     * Page size, sent as "num" and also used to work out the page count shown in textView_page.
     */
    private int loadCount = 15;
    private LinearLayout layout_sousuo;
    private ImageView iv_fanhui;
    /**
     * Region names picked in the region popup and sent with every search. Both are set to empty
     * after the province entry is picked.
     */
    private String source_city = "";
    private String source_area = "";
    private String shuzi = "";

    private String flag = "1";

    /**
     * @return 启动此Fragment方法
     */
    public static AnJianNewFragment getInstance(String flagno, String provinceid1, String province1, String cityid1, String city1, String areaid1, String area1, String msgInfo) {
        AnJianNewFragment sf = new AnJianNewFragment();
        sf.msgInfo = msgInfo;
        sf.provinceid = provinceid1;
        sf.province = province1;
        sf.cityid = cityid1;
        sf.city = city1;
        sf.areaid = areaid1;
        sf.area = area1;
        sf.flagno = flagno;
        Bundle args = new Bundle();
        args.putString("msgInfo", msgInfo);
        args.putString("provinceid", provinceid1);
        args.putString("province", province1);
        args.putString("cityid", cityid1);
        args.putString("city", city1);
        args.putString("areaid", areaid1);
        args.putString("area", area1);
        args.putString("flagno", flagno);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments Bundle, the fields keep whatever getInstance set, which is null on a
        // bare instance.
        if (getArguments() != null) {
            msgInfo = getArguments().getString("msgInfo");
            provinceid = getArguments().getString("provinceid");
            province = getArguments().getString("province");
            cityid = getArguments().getString("cityid");
            city = getArguments().getString("city");
            areaid = getArguments().getString("areaid");
            area = getArguments().getString("area");
            flagno = getArguments().getString("flagno");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the XML root's layout params are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.fragment_xukezheng, null);
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(getActivity());
        //从数据库获取session
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored Login row is read; with no rows the session and region fields keep
        // their current values.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            // Calling equals on the literal keeps a null flagno safe; a null flagno keeps the
            // region passed in.
            if ("".equals(flagno)) {
                provinceid = zm_userList.get(0).getRole_province();
                province = zm_userList.get(0).getProvince();
                cityid = zm_userList.get(0).getRole_city();
                city = zm_userList.get(0).getCity();
                areaid = zm_userList.get(0).getRole_area();
                area = zm_userList.get(0).getCounty();
            }
        }
        layout_none = rootView.findViewById(R.id.layout_none);
        textView_flag = rootView.findViewById(R.id.textView_flag);
        textView_sousuo = rootView.findViewById(R.id.textView_sousuo);
        layout_sousuo = rootView.findViewById(R.id.layout_sousuo);
        layout_sousuo.setVisibility(View.VISIBLE);
        list = new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.srv_test);
        // Queued after the database read because the request sends session and province.
        KuaiDi02Task();
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // A fully transparent divider with size 0, so rows get no visible separator.
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), LinearLayoutManager.VERTICAL, Color.parseColor("#00000000"), 0));
        recyclerView.setLayoutManager(mLayoutManager);
        //头布局数据
        LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
        // With attachToRoot true, inflate returns layout_sousuo itself, so the header views below
        // are looked up inside it.
        View headView = mLayoutInflater.inflate(R.layout.fragment_xukezheng_header, layout_sousuo, true);
        layout_route = headView.findViewById(R.id.layout_route);
        // The year filter button is hidden, but its popup is still built by popRight below.
        layout_route.setVisibility(View.GONE);
        tv_route = headView.findViewById(R.id.tv_route);
        img_route = headView.findViewById(R.id.img_route);
        layout_sousuo = headView.findViewById(R.id.layout_sousuo);
        // Toggles the year popup. It closes the region popup first, so only one popup shows at a
        // time.
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.i("diquflag1", diquflag1);
                if (popLeft != null) {
                    popLeft.dismiss();
                }
                // popRight is never null when this runs, because popRight() runs in onCreateView
                // before any click can arrive.
                if (popRight == null || !popRight.isShowing()) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int y = location[1];

                    //获取屏幕高度
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        popRight.showAsDropDown(view);
                    } else {
                        Rect rect = new Rect();
                        view.getGlobalVisibleRect(rect);
                        int h = view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                        popRight.setHeight(h);
                        popRight.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());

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
        layout_diqu = headView.findViewById(R.id.layout_diqu);
        tv_diqu = headView.findViewById(R.id.tv_diqu);
        img_diqu = headView.findViewById(R.id.img_diqu);
        // Toggles the region popup in the same way, closing the year popup first.
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popRight != null) {
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag);
                if (popLeft == null || !popLeft.isShowing()) {
                    // Before the region data has arrived the click is ignored, and the icon and
                    // diquflag stay unchanged.
                    if (mChildrenListLists.isEmpty()) {
                        return;
                    }
                    popLeft(view);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                } else {
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                }

            }
        });
        textView_sousuo = rootView.findViewById(R.id.textView_sousuo);
        textView_num = rootView.findViewById(R.id.textView_num);
        textView_page = rootView.findViewById(R.id.textView_page);
        textView_flag = rootView.findViewById(R.id.textView_flag);
        // Makes XRecyclerView call onRefresh on pull-down and onLoadMore at the end of the list.
        recyclerView.setLoadingListener(this);//刷新的监听
        recyclerView.setFocusableInTouchMode(false);
        // The adapter is given the same list object that onSucceed fills, so the two never need to
        // be re-linked.
        sheetAdapter = new SercahAnJianAdapter(list, msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        // Starts the first search by way of the loading listener and onRefresh.
        recyclerView.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new SercahAnJianAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(), AnJianDetailTabActivity.class);
                // The click position is shifted down by one before indexing list, so position 1
                // opens the record at index 0; the detail screen gets only its "id".
                intent.putExtra("id", list.get(position - 1).get("id").toString().trim());
                startActivity(intent);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling the queue keeps pending callbacks, which update this view's widgets and
        // dialog, from running after the view is gone.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Entry point for a new search text from outside: it stores the text and reloads from page 1.
     */
    public void onAnJianMsg(String msgInfo) {
        this.msgInfo = msgInfo;
        onRefresh();
    }

    /**
     * 刷新的时候执行的操作
     */
    @Override
    public void onRefresh() {
        // The request is only queued here, so refreshComplete ends the spinner before the response
        // arrives, and the rows change later when onSucceed runs.
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * 加载更多的时候执行的操作
     */
    @Override
    public void onLoadMore() {
        // The page is raised before the request is sent; onFailed lowers it again so the next
        // load-more asks for the same page.
        page++;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    private String provinceid;
    private String province;
    private String cityid;
    private String city;
    private String areaid;
    private String area;
    /**
     * Empty until a year is tapped in the year popup; it is sent as "year" with every search.
     */
    private String year = "";
    private String flagno;

    /**
     * 搜索接口
     */
    private void selectdoubtexpressTask1() {
        // Builds the search query from the shared fields, signs it and queues it. The response
        // then replaces the rows (page 1) or appends to them (later pages).
        String sign;//签名
        // Time in whole seconds. It is sent as check_app_time and is also the last part of the
        // signed text.
        String time = System.currentTimeMillis() / 1000 + "";
        String url;
        Map<String, String> map = new HashMap<>();
        // The literal "provinceid" selects the all-data endpoint and sends no region fields; any
        // other value, including null, selects the user's-data endpoint and sends all six of them.
        if ("provinceid".equals(provinceid)) {
            url = AppConfig.Url + "search_data-all_data_search_list";
        } else {
            map.put("provinceid", provinceid);
            map.put("cityid", cityid);
            map.put("areaid", areaid);
            map.put("province", province);
            map.put("city", city);
            map.put("area", area);
            url = AppConfig.Url + "search_data-my_data_list";
        }
        map.put("search", msgInfo);
        map.put("source_city", source_city);
        map.put("source_area", source_area);
        map.put("year", year);
        map.put("page", page + "");
        map.put("datatype", "8");
        map.put("num", loadCount + "");
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        // The same JSON string is both sent as app_data and hashed for the checksum, so the two
        // must not be built separately.
        String map1 = ConvertJson.simpleMapToJsonStr(map);
        MLog.i("1111", map1.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", map1.toString());
        request.add("check_app_time", time);
        AppConfig.getInstance();
        // The signature is the app secret, then the MD5 of the payload, then the time; its SHA-1
        // is sent as checksum with AppKey.
        sign = AppConfig.getAppSecret() + MD5Util.toMD5(map1.toString()) + time;
        request.add("checksum", Utils.getSha1(sign));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);

        //https 设置请求证书
        SSLContext sslContext1 = SSLContextUtil.getSSLContext();
        if (sslContext1 != null){
            request.setSSLSocketFactory(sslContext1.getSocketFactory());
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String code, message;
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject photoF = new JSONObject(response.get().toString());
                    MLog.i("photoFile", photoF.toString());
                    code = photoF.get("code").toString();
                    message = photoF.get("message").toString();
                    // Only code "200" counts as success; any other code shows the server message.
                    if ("200".equals(code)) {
                        // Page 1 replaces the rows and later pages append to them.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject ob = photoF.getJSONObject("data");
                        JSONArray ja = ob.getJSONArray("data");
                        // "total" is the server's full match count, which drives the count label,
                        // the page count and the end-of-list check.
                        String num = ob.get("total").toString();
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (ja.length() > 0) {
                            textView_num.setText(num);
                            // Ceiling division: a total of 31 with 15 per page gives (31 + 14) /
                            // 15 = 3 pages, and a total of 30 gives 44 / 15 = 2.
                            int page1 = (Integer.parseInt(num) + loadCount - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + page1 + "页");
                        } else {
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第" + 0 + "/" + 0 + "页");
                            }
                        }

                        textView_flag.setText("条案件信息");

                        // Each record is copied field by field into a row map, with name() filling
                        // in missing values; if any listed key is absent, a JSONException goes to
                        // the catch below and the page is dropped.
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject k77 = ja.getJSONObject(i);
                            HashMap choseMap = new HashMap();
                            choseMap.put("id", k77.get("id").toString().trim());
                            choseMap.put("case_name", name(k77.get("case_name").toString().trim()));
                            choseMap.put("happen_time", name(k77.get("happen_time").toString().trim()));
                            choseMap.put("case_time", name(k77.get("case_time").toString().trim()));
                            choseMap.put("end_time", name(k77.get("end_time").toString().trim()));
                            choseMap.put("case_address", name(k77.get("case_address").toString().trim()));
                            choseMap.put("case_reason", name(k77.get("case_reason").toString().trim()));
                            choseMap.put("case_info", name(k77.get("case_info").toString().trim()));
                            choseMap.put("deal_user", name(k77.get("deal_user").toString().trim()));
                            choseMap.put("deal_unit", name(k77.get("deal_unit").toString().trim()));
                            choseMap.put("deal_depart", name(k77.get("deal_depart").toString().trim()));
                            choseMap.put("case_money", name(k77.get("case_money").toString().trim()));
                            choseMap.put("data_type", name(k77.get("data_type").toString().trim()));
                            choseMap.put("source_province", name(k77.get("source_province").toString().trim()));
                            choseMap.put("source_city", name(k77.get("source_city").toString().trim()));
                            choseMap.put("source_area", name(k77.get("source_area").toString().trim()));
                            choseMap.put("source_type", name(k77.get("source_type").toString().trim()));
                            choseMap.put("cast_type", name(k77.get("cast_type").toString().trim()));
                            choseMap.put("addtime", name(k77.get("addtime").toString().trim()));
                            list.add(choseMap);
                        }
                        recyclerView.loadMoreComplete();
                        // Once the rows held reach the total, load-more is turned off. A region
                        // pick turns it back on.
                        if (list.size() >= Integer.parseInt(num)) {
                            recyclerView.setNoMore(true);
                        }
                        sheetAdapter.notifyDataSetChanged();

                        // The empty panel depends on the count label text, which becomes "0" only
                        // when page 1 comes back empty.
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }


                    } else {
                        Util.showToast(getActivity(), message);
                        // "K500" also turns off load-more.
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // "306" deletes every stored login row, opens the login screen and
                        // finishes the host activity.
                        if ("306".equals(code)) {
                            //清空数据库数据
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
                // 请求失败
                Exception exception = response.getException(); // 错误异常
                // Rolls back the load-more increment so the failed page is asked for again; page 1
                // stays 1.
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
     * Maps null and the text "null", which is how JSONObject prints a JSON null, to "无"; other
     * values are returned as given.
     */
    private String name(String s) {
        if (s == null || "null".equals(s) || "null" == s || "" == s) {
            s = "无";
        }
        return s;
    }

    /**
     * 错误信息返回
     *
     * @param e
     * @param s
     */
    public void exceptionMsg(Exception e, String s) {
        if (e instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + s);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取搜索的地区接口
     */
    private void KuaiDi02Task() {
        // Fetches the cities of the province and the units in each, and fills mainList and
        // mChildrenListLists for the region popup; it sends the same signed payload shape as the
        // search.
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<>();
        String map1;
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("province", province);
        map1 = ConvertJson.simpleMapToJsonStr(map);
        String sign;//签名
        AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(AppConfig.getUrl() + "search-search_area_company", RequestMethod.GET);
        request.add("app_data", map1.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", time);
        AppConfig.getInstance();
        sign = AppConfig.getAppSecret() + MD5Util.toMD5(map1.toString()) + time;
        request.add("checksum", Utils.getSha1(sign));

        //https 设置请求证书
        SSLContext sslContext1 = SSLContextUtil.getSSLContext();
        if (sslContext1 != null){
            request.setSSLSocketFactory(sslContext1.getSocketFactory());
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String code, message;
                try {
                    JSONObject photoF = new JSONObject(response.get().toString());
                    MLog.i("photoFile", photoF.toString());
                    code = photoF.get("code").toString();
                    message = photoF.get("message").toString();
                    if ("200".equals(code)) {
                        // Each element of "data" holds a "city" name and a "company" string of
                        // units separated by commas.
                        JSONArray k7 = photoF.getJSONArray("data");
                        Map<String, Object> map = new HashMap<>();
                        // The whole-province entry always comes first. Its child list holds one
                        // row flagged "sheng" with id "-1", which the region popup treats as
                        // clearing both filters.
                        map.put("img", R.drawable.u288);
                        map.put("txt", "全省");
                        map.put("cityID", "");
                        map.put("id", "");
                        // Rows are appended, not replaced, so mainList and mChildrenListLists grow
                        // in step with each other.
                        mainList.add(map);
                        List<Map<String, Object>> childrenList = new ArrayList<>();
                        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                        stringObjectHashMap.put("areaID", "");
                        stringObjectHashMap.put("area", "河南省");
                        stringObjectHashMap.put("id", "-1");
                        stringObjectHashMap.put("flag", "sheng");
                        childrenList.add(stringObjectHashMap);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(childrenList);
                        for (int i = 0; i < k7.length(); i++) {
                            JSONObject k77 = k7.getJSONObject(i);
                            map = new HashMap<>();
                            map.put("img", R.drawable.u288);
                            map.put("txt", k77.get("city").toString().trim());
                            // cityID and id are the array index as text, not ids from the server.
                            map.put("cityID", "" + i);
                            map.put("id", "" + i);
                            mainList.add(map);
                            childrenList = new ArrayList<>();
                            stringObjectHashMap = new HashMap<>();
                            stringObjectHashMap.put("areaID", "");
                            stringObjectHashMap.put("area", k77.get("city").toString().trim() + "");
                            stringObjectHashMap.put("id", i + "");
                            stringObjectHashMap.put("flag", "shi");
                            // The first child row repeats the city name with flag "shi", and
                            // picking it clears source_area. Each comma piece then adds a "xian"
                            // row: "A,B" gives the rows city, A, B, and an empty company string
                            // still gives one empty row.
                            childrenList.add(stringObjectHashMap);
                            String showText = k77.get("company").toString().trim();
                            String[] split = showText.split(",");

                            for (int i1 = 0; i1 < split.length; i1++) {
                                stringObjectHashMap = new HashMap<>();
                                stringObjectHashMap.put("areaID", i1 + "");
                                stringObjectHashMap.put("area", split[i1]);
                                stringObjectHashMap.put("id", i1 + "");
                                stringObjectHashMap.put("flag", "xian");
                                childrenList.add(stringObjectHashMap);
                            }
                            mChildrenListLists.add(childrenList);
                        }
                    } else {
                        // Unlike the search, the message shown here has "2" appended.
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        if ("306".equals(code)) {
                            //清空数据库数据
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
                // 请求失败
                Exception exception = response.getException(); // 错误异常
                // No paging state changes here; a failed region request just leaves the popup
                // lists empty.
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Binds the two popup lists. A left click swaps the right list and sets source_city from that
     * entry's first row; a right click sets source_area, closes the popup and runs the search
     * again from page 1.
     */
    private void initView(View view) {
        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        // Highlights entry 0 to match popLeft, which shows entry 0's children first.
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                // The first child row holds the city name, or "河南省" for the province entry.
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // source_city and source_area are sent with the search and named in its heading.
                // Choosing the city row itself clears source_area, and choosing the province entry
                // clears both, so the heading reads just "搜索到".
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                // Picking the city row, for example city "X" while source_city is "X", makes the
                // two equal, so the area filter is cleared.
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }
                popLeft.dismiss();
                // Resets paging and re-enables load-more before the new search; the old rows are
                // cleared only when the page-1 response arrives.
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });
    }

    /**
     * A new adapter each time, so the right column's selection starts fresh after every left
     * click.
     */
    private void initAdapter(List<Map<String, Object>> childrenList) {
        moreAdapter = new ClassifyMoreAdapter(getActivity(), childrenList);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * 显示左侧筛选地区的列表
     */
    private void popLeft(View view) {
        // The popup is rebuilt on every open, so the left highlight returns to entry 0 while
        // source_city keeps the value from the earlier pick.
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        initAdapter(mChildrenListLists.get(0));
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));//背景透明灰色
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // The same API 24 split as the year popup: drop down on older versions, and on newer ones
        // place it at the anchor's bottom edge.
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
            public void onClick(View view) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });
        // Touches outside the popup close it and reset the icon and diquflag, the same as the
        // close area does.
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
     * 显示时间选择列表
     */
    private void popRight() {
        // Builds the year popup once. Tapping a year only records it; the search button applies it
        // by refreshing the list.
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        Button button_serch = layoutRight.findViewById(R.id.button_serch);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
                // Goes through the loading listener to onRefresh, which searches from page 1 with
                // the chosen year.
                recyclerView.refresh();
            }
        });
        recyclerView1 = layoutRight.findViewById(R.id.recycler_view);
        //布局样式
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        int year = DateUtils.getYear();
        // Ten rows counting down from the current year: Y, Y-1, and so on down to Y-9, none of
        // them selected.
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> productMap = new HashMap<>();
            productMap.put("type", "1");
            productMap.put("flag", "0");
            productMap.put("diming", year - i + "");
            productList.add(productMap);
        }
        adapter = new YearAdapter(getActivity(), productList);
        //点击事件实现
        adapter.setOnRecyclerViewItemListener(new YearAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Single selection: every flag is cleared before the tapped row is marked.
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                MLog.i("getLayoutPosition", "" + productList.toString());
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
                // Stores the year only; no search runs until the search button is pressed.
                AnJianNewFragment.this.year = productList.get(position).get("diming").toString().trim();
                Toast.makeText(getActivity(), AnJianNewFragment.this.year, Toast.LENGTH_SHORT).show();
                tv_route.setText(AnJianNewFragment.this.year);
            }
        });
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));//背景透明灰色
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_close = layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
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
