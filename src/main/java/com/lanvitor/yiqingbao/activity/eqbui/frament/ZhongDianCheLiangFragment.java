/*
 * Lists pass records (plate, road, direction, pass time) fetched page by page from a signed HTTP
 * endpoint, lets the user narrow them by a city/county choice, and opens a detail screen for a
 * tapped record. onCreateView reads the session and default region from the first stored Login
 * row, starts the region-list request, builds the header with its two popups, and then triggers a
 * refresh. Refresh and load-more both go through selectdoubtexpressTask1, whose success callback
 * either replaces the shared list backing the adapter (page 1) or appends to it. KuaiDi02Task
 * fills mainList and mChildrenListLists in step, and the region popup reads both by the same
 * index; choosing an entry sets the source filters and restarts at page 1. All requests share one
 * NoHttp queue, which onDestroyView cancels and stops.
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
import android.view.WindowManager;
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahTongXingAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ZhongDianCheLiangDetailActivity;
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
 * Arguments are passed through getInstance straight into fields rather than through a Bundle,
 * which is why the lint check is suppressed here; the class is the pager's lazy page and
 * XRecyclerView's loading listener at once.
 */
@SuppressLint("ValidFragment")
public class ZhongDianCheLiangFragment extends Fragment implements LazyFragmentPagerAdapter.Laziable
        , XRecyclerView.LoadingListener {

    private View v;
    private ImageView iv_fanhui;//返回箭头
    private TextView textView_sousuo, textView_num, textView_page, textView_flag;

    private XRecyclerView recyclerView;
    private SercahTongXingAdapter sheetAdapter;
    /**
     * Row data for sheetAdapter, one map per record; selectdoubtexpressTask1 clears it on page 1
     * and appends on later pages, and the item-click handler reads it by index.
     */
    private List<HashMap<String, String>> list;


    /**
     * Search text sent as the "search" parameter; set by getInstance and replaced by onAnJianMsg.
     */
    private String msgInfo = "";
    /**
     * One-based page requested next; raised by onLoadMore, reset to 1 by refresh or a region
     * choice, and lowered again when a later page fails.
     */
    private int page = 1;
    /**
     * Session token copied from the first Login row; stays empty when no row is stored, and is
     * sent with every request.
     */
    private String session = "";

    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<Login>();
    private DaoSession daoSession;
    private HkDialogLoading dialogLoading;

    /**
     * Single queue for both request types, created in onCreateView and shut down in onDestroyView.
     */
    private RequestQueue requestQueue;                // support请求对象

    /**
     * Left column of the region popup: index 0 is the "全省" entry, then one entry per city in
     * server order, so it always has as many entries as mChildrenListLists.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
    private View layoutLeft, layoutRight;
    private ListView mainlist, morelist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    /**
     * Map of the entry last picked in the right column; its "area" becomes tv_diqu's text and
     * source_area.
     */
    private HashMap<String, Object> mParentLists = new HashMap<String, Object>();
    /**
     * Right-column lists, index-aligned with mainList; the first map in each list stands for the
     * whole group (the province, or the city itself) and the rest are that city's comma-separated
     * entries.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();//adapter

    private RecyclerView recyclerView1;
    private zhipai1Adapter adapter;
    /**
     * Ten year entries for the year popup; exactly one has "flag" set to "1" once the user taps,
     * and the rest have "0".
     */
    private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();

    private LinearLayout layout_sousuo;//顶部导航栏布局
    private TextView tv_route, tv_diqu;//顶部文字
    private ImageView img_route, img_diqu;//顶部箭头
    private LinearLayout layout_route, layout_diqu;
    private LinearLayout layout_pop_close, layout_right_close;
    private PopupWindow popLeft, popRight;
    /**
     * "true" while the region popup is closed and its arrow shows the closed icon, "false" while
     * open; kept as text and only logged.
     */
    private String diquflag = "true";
    /**
     * Same open/closed marker as diquflag, for the year popup and img_route.
     */
    private String diquflag1 = "true";
    /**
     * An empty value makes onCreateView take the region from the stored Login row instead of the
     * values given to getInstance.
     */
    private String flagno;
    private String provinceid, cityid, areaid;//省id，市id，县id
    private String province, city, area;//省，市，县
    /**
     * City and county filters sent with each list request; both stay empty until a region is
     * chosen and are emptied again when the province entry is picked.
     */
    private String source_city = "";  // 排列后的市
    private String source_area = "";// 排列后的区

    private String shuzi = "";
    private LinearLayoutManager mLayoutManager;
    /**
     * Page size: sent as "num" and used as the divisor when the total page count is worked out.
     */
    private int loadCount = 15;//加载数量
    private LinearLayout layout_none;
    private String flag = "1";

    /**
     * Assigns the values directly to the new instance's fields; they are read later in
     * onCreateView and in both requests, so they must be set before the view is created.
     */
    public static ZhongDianCheLiangFragment getInstance(String flagno, String provinceid, String province, String cityid, String city, String areaid, String area, String name) {
        ZhongDianCheLiangFragment fragment = new ZhongDianCheLiangFragment();
        fragment.msgInfo = name;
        fragment.provinceid = provinceid;
        fragment.province = province;
        fragment.cityid = cityid;
        fragment.city = city;
        fragment.flagno = flagno;
        fragment.areaid = areaid;
        fragment.area = area;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Set-up order matters: the session and region are loaded before KuaiDi02Task reads them, the
     * header views exist before the popups reference tv_route and img_diqu, and the loading
     * listener and adapter are attached before refresh() starts the first page load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_xukezheng, null);

//        讲task添加到support请求队列
        requestQueue = NoHttp.newRequestQueue();

        dialogLoading = new HkDialogLoading(getActivity());

        // Only the first Login row is used; with an empty table the session stays "" and the
        // region keeps the values passed to getInstance.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();//获取mSession
            // "".equals is used so a null flagno skips this branch instead of throwing.
            if ("".equals(flagno)) {
                provinceid = zm_userList.get(0).getRole_province();
                province = zm_userList.get(0).getProvince();
                cityid = zm_userList.get(0).getRole_city();
                city = zm_userList.get(0).getCity();
                areaid = zm_userList.get(0).getRole_area();
                area = zm_userList.get(0).getCounty();
            }
        }

        // Fires the region-list request now so mainList and mChildrenListLists are usually filled
        // by the time the region popup is opened; popLeft still checks for an empty list.
        KuaiDi02Task();

        layout_none = (LinearLayout) v.findViewById(R.id.layout_none);
        textView_flag = (TextView) v.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) v.findViewById(R.id.textView_sousuo);
        layout_sousuo = (LinearLayout) v.findViewById(R.id.layout_sousuo);
        layout_sousuo.setVisibility(View.VISIBLE);
        //创建默认的线性LayoutManager
        list = new ArrayList<HashMap<String, String>>();
        recyclerView = (XRecyclerView) v.findViewById(R.id.srv_test);
        // List focus and nested scrolling are switched off so the recycler does not grab focus or
        // take part in nested scrolling with its parent.
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Divider drawn with a zero size, so records are laid out with no visible gap.
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), LinearLayoutManager.VERTICAL, Color.parseColor("#00000000"), 0));//add ItemDecoration
        recyclerView.setLayoutManager(mLayoutManager);


        //        创建总布局标题
        View layoutView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_xukezheng_header, layout_sousuo, true);
        // inflate with attachToRoot true returns the parent layout_sousuo itself, so these lookups
        // search the parent that now holds the header views.
        layout_sousuo = (LinearLayout) layoutView.findViewById(R.id.layout_sousuo);
        layout_route = (LinearLayout) layoutView.findViewById(R.id.layout_route);
        tv_route = (TextView) layoutView.findViewById(R.id.tv_route);
        img_route = (ImageView) layoutView.findViewById(R.id.img_route);
        // Toggles the year popup: the region popup is closed first so only one popup is open, then
        // the year popup is shown or dismissed and the arrow icon and diquflag1 follow its state.
        layout_route.setOnClickListener(new View.OnClickListener() {             //时间
            @Override
            public void onClick(final View v) {

                MLog.i("diquflag1", diquflag1);

                if (popLeft != null) {
                    popLeft.dismiss();
                }
                if (popRight == null || !popRight.isShowing()) {

                    // Below API 24 the popup drops down from the anchor; from API 24 on it is
                    // placed at x 0 and y = anchor top on screen + anchor height, e.g. an anchor
                    // at y 300 with height 120 puts the popup at 420.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
//此方法兼容7.0以下版本
                        popRight.showAsDropDown(v);
                    } else {
//此方法兼容7.0以上版本
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
                    }

                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                } else {
                    // Already showing, so this tap closes it and restores the closed-arrow icon.
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                }

            }
        });
        // The year popup is built once here and reused on every open, unlike the region popup,
        // which is rebuilt on each open.
        popRight();


        layout_diqu = (LinearLayout) layoutView.findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) layoutView.findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) layoutView.findViewById(R.id.img_diqu);
        // Toggles the region popup in the same way as the year header, closing the year popup
        // first.
        layout_diqu.setOnClickListener(new View.OnClickListener() {             //地区
            @Override
            public void onClick(final View v) {
                if (popRight != null) {
                    popRight.dismiss();
                }

                MLog.i("diquflag", diquflag);

                if (popLeft == null || !popLeft.isShowing()) {

                    // popLeft inflates a fresh layout and PopupWindow each time, so the region
                    // lists always reflect the current contents of mainList and
                    // mChildrenListLists.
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

        // textView_num, textView_page and textView_flag must be found here because the success
        // callback writes the count and page text into them.
        textView_sousuo = (TextView) v.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) v.findViewById(R.id.textView_num);
        textView_page = (TextView) v.findViewById(R.id.textView_page);
        textView_flag = (TextView) v.findViewById(R.id.textView_flag);

        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        sheetAdapter = new SercahTongXingAdapter(getActivity(), list);
        //设置适配器
        recyclerView.setAdapter(sheetAdapter);

        // The loading listener is already set, so this refresh reaches onRefresh and loads page 1.
        recyclerView.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new SercahTongXingAdapter.OnRecyclerViewItemListener() {

            @Override

            public void onItemClickListener(View view, int position) {

                // Builds the detail intent from the raw keys (car_number, through_time and so on)
                // that selectdoubtexpressTask1 stores next to the display keys.
                Intent intent = new Intent(getActivity(), ZhongDianCheLiangDetailActivity.class);

                // The reported position is one ahead of the list index, so the first record,
                // reported as 1, is read from list index 0.
                int newPostion=position-1;
                intent.putExtra("main_id", list.get(newPostion).get("main_id").toString().trim());
                intent.putExtra("car_number", list.get(newPostion).get("car_number").toString().trim());
                intent.putExtra("road_name", list.get(newPostion).get("road_name").toString().trim());
                intent.putExtra("direction", list.get(newPostion).get("direction").toString().trim());
                intent.putExtra("plate_type", list.get(newPostion).get("plate_type").toString().trim());
                intent.putExtra("through_time", list.get(newPostion).get("through_time").toString().trim());
                intent.putExtra("source_person", list.get(newPostion).get("source_person").toString().trim());
                intent.putExtra("source_province", list.get(newPostion).get("source_province").toString().trim());
                intent.putExtra("source_city", list.get(newPostion).get("source_city").toString().trim());
                intent.putExtra("source_area", list.get(newPostion).get("source_area").toString().trim());
                intent.putExtra("source_department", list.get(newPostion).get("source_department").toString().trim());
                intent.putExtra("addtime", list.get(newPostion).get("addtime").toString().trim());

                startActivity(intent);
            }

        });

        return v;
    }

    /**
     * Cancels pending requests and stops the queue before the view goes away, so no response
     * arrives after the views its callbacks update are gone.
     */
    @Override
    public void onDestroyView() {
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
     * Replaces the search text and restarts from page 1 through the list's refresh, which ends in
     * onRefresh.
     */
    public void onAnJianMsg(String name) {
        msgInfo = name;
        recyclerView.refresh();

    }

    /**
     * Resets to page 1 and queues the request; the notify and refreshComplete below run at once,
     * before the response arrives, and the list is changed only later in onSucceed.
     */
    @Override
    public void onRefresh() {
        page = 1;
        selectdoubtexpressTask1();

        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * Moves to the next page and queues the request; if it fails, onFailed steps page back so the
     * same page is asked for again on the next load-more.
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
     * Builds the list request: the filters go into a JSON string sent as app_data, and checksum is
     * the SHA-1 of app secret + MD5 of that exact JSON + the seconds timestamp, which is also sent
     * as check_app_time, so both must come from the same data and time values.
     */
    private void selectdoubtexpressTask1() {
        String time = (System.currentTimeMillis() / 1000) + "";
        String url;
        Map<String, String> paramsMap = new HashMap<>();
        // Only when provinceid holds the literal text "provinceid" is the all-data endpoint used,
        // without region parameters; any other value, null included, takes the region-scoped
        // endpoint.
        if ("provinceid".equals(provinceid)) {
            url = AppConfig.Url + "search_data-all_data_search_list";
        } else {
            url = AppConfig.Url + "search_data-my_data_list";
            paramsMap.put("provinceid", provinceid);
            paramsMap.put("cityid", cityid);
            paramsMap.put("areaid", areaid);
            paramsMap.put("province", province);
            paramsMap.put("city", city);
            paramsMap.put("area", area);
        }

        paramsMap.put("search", msgInfo);
        paramsMap.put("source_city", source_city);
        paramsMap.put("source_area", source_area);
        // Page and size are sent as text; e.g. page 2 with loadCount 15 sends page "2" and num
        // "15".
        paramsMap.put("page", page + "");
        paramsMap.put("datatype", "13");
        paramsMap.put("num", loadCount + "");
        paramsMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        paramsMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        paramsMap.put("session", session);

        String data = ConvertJson.simpleMapToJsonStr(paramsMap);
        MLog.i("1111", data.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", data.toString());

        request.add("check_app_time", time);
        // The digest covers data exactly as serialized above; changing app_data after this line
        // would make checksum stop matching it.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(data.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Queued with what 0; the loading dialog opens in onStart and closes in onSucceed or
        // onFailed, including after a parse error.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject1 = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject1.toString());

                    // Reading "code" or "message" when either is missing throws, which falls
                    // through to the catch below.
                    String code = jsonObject1.get("code").toString();
                    String message = jsonObject1.get("message").toString();
                    if ("200".equals(code)) {
                        // Page 1 replaces the rows, while later pages are appended below the ones
                        // already loaded.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject jsonobjectdata = jsonObject1.getJSONObject("data");
                        JSONArray dataarray = jsonobjectdata.getJSONArray("data");
                        String total = jsonobjectdata.get("total").toString();

                        textView_sousuo.setText("搜索到");
                        if (dataarray.length() > 0) {
                            textView_num.setText(total);
                            int size = Integer.parseInt(total);
                            // Ceiling division for the page count: total 31 with loadCount 15
                            // gives (31 + 14) / 15 = 3 pages, and total 30 gives exactly 2.
                            int page_sum = (size + loadCount - 1) / loadCount;//总页数
                            textView_page.setText("第" + page + "/" + page_sum + "页");
                        } else {
                            // An empty later page leaves the previous count and page text
                            // unchanged; only an empty first page resets them to zero.
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第" + 0 + "/" + 0 + "页");
                            }
                        }
                        textView_flag.setText("条通行记录");
                        // Each record is stored under display keys (plateNo, spassTime, contact)
                        // for the adapter and under raw keys read by the item-click handler;
                        // "direction" is put twice, with the same value both times.
                        for (int i = 0; i < dataarray.length(); i++) {
                            JSONObject jsonobject3 = dataarray.getJSONObject(i);
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("detailsid", jsonobject3.get("id").toString().trim());
                            hashMap.put("main_id", jsonobject3.get("main_id").toString().trim());
                            hashMap.put("imagePath", "");
                            hashMap.put("plateNo", jsonobject3.get("car_number").toString().trim());
                            hashMap.put("road_name", jsonobject3.get("road_name").toString().trim());
                            hashMap.put("direction", jsonobject3.get("direction").toString().trim());
                            hashMap.put("spassTime", jsonobject3.get("through_time").toString().trim());
                            hashMap.put("source_person", jsonobject3.get("source_person").toString().trim());
                            hashMap.put("source_province", jsonobject3.get("source_province").toString().trim());
                            hashMap.put("source_city", jsonobject3.get("source_city").toString().trim());
                            hashMap.put("source_area", jsonobject3.get("source_area").toString().trim());
                            hashMap.put("source_department", jsonobject3.get("source_department").toString().trim());
                            hashMap.put("car_number", jsonobject3.get("car_number").toString().trim());
                            hashMap.put("through_time", jsonobject3.get("through_time").toString().trim());
                            hashMap.put("direction", jsonobject3.get("direction").toString().trim());
                            hashMap.put("plate_type", jsonobject3.get("plate_type").toString().trim());
                            hashMap.put("addtime", jsonobject3.get("addtime").toString().trim());
                            // Sentence-style summary built from plate, pass time, road and
                            // direction, e.g. "车辆" + plate + "于" + time + "在" + road + direction +
                            // "行驶".
                            hashMap.put("contact", "车辆" +
                                    jsonobject3.get("car_number").toString().trim() + "于" +
                                    jsonobject3.get("through_time").toString().trim() + "在" +
                                    jsonobject3.get("road_name").toString().trim() +
                                    jsonobject3.get("direction").toString().trim() + "行驶");
                            list.add(hashMap);
                        }

                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();

                        // The empty-state view depends on the displayed count text, which is "0"
                        // only after an empty first page.
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        // Any code other than 200 shows the server message; the two codes below
                        // get extra handling on top of that.
                        Util.showToast(MainApplication.getInstance(), message);
                        // On K500 the list is marked as having no more pages, so load-more stops
                        // until a region choice calls setNoMore(false).
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // On 306 the stored login rows are deleted, the login screen is started
                        // and the host activity is finished.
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
                // Page 1 is never lowered; a failed later page steps back by one, e.g. a failed
                // page 3 leaves page at 2 so the next load-more asks for 3 again.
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
     * Maps null and the text "null" to the placeholder "无"; any other value is returned unchanged.
     */
    private String name(String old) {
        if (old == null || "null".equals(old) || "null" == old || "" == old) {
            return "无";
        } else {
            return old;
        }
    }

    /**
     * Turns a NoHttp failure into a toast, checked in order from the network error to the protocol
     * error; str only appears in the log line of the fallback branch.
     */
    public void exceptionMsg(Exception exception, String str) {
        if (exception instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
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

    /*
    获取地区列表数据
     */
    private void KuaiDi02Task() {
        // Requests the region list for the current province; it uses the same app_data and SHA-1
        // checksum scheme as the list request, with a smaller parameter set.
        String timeString = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("province", province);
        String data = ConvertJson.simpleMapToJsonStr(map);
        final Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "search-search_area_company", RequestMethod.GET);
        request.add("app_data", data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", timeString);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(data.toString()) + timeString));

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());

                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();

                    // Only adds to the region lists and never clears them; each success appends
                    // one group for the province plus one per returned city.
                    if ("200".equals(code)) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // Fixed first group: a "全省" left entry whose single child, flagged "sheng"
                        // with id "-1", is the province entry that initView treats as "no filter".
                        Map<String, Object> map_mainlist_one = new HashMap<String, Object>();
                        map_mainlist_one.put("img", R.drawable.u288);
                        map_mainlist_one.put("txt", "全省");
                        map_mainlist_one.put("cityID", "");
                        map_mainlist_one.put("id", "");
                        mainList.add(map_mainlist_one);
                        List<Map<String, Object>> mChildrenList_one = new ArrayList<Map<String, Object>>();

                        Map<String, Object> childMap_morelist_one = new HashMap<String, Object>();
                        childMap_morelist_one.put("areaID", "");
                        childMap_morelist_one.put("area", "河南省");
                        childMap_morelist_one.put("id", "-1");
                        childMap_morelist_one.put("flag", "sheng");
                        mChildrenList_one.add(childMap_morelist_one);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(mChildrenList_one);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobject1 = jsonArray.getJSONObject(i);

                            Map<String, Object> map_mainlist = new HashMap<String, Object>();
                            map_mainlist.put("img", R.drawable.u288);
                            map_mainlist.put("txt", jsonobject1.get("city").toString().trim());
                            // cityID and id are the city's index in the response, so the first
                            // city gets "0" although it sits at mainList index 1.
                            map_mainlist.put("cityID", i + "");
                            map_mainlist.put("id", i + "");
                            mainList.add(map_mainlist);

                            List<Map<String, Object>> mChildrenList = new ArrayList<Map<String, Object>>();

                            // First child of every city group is the city itself, flagged "shi";
                            // picking it sets source_area equal to source_city, which initView
                            // then clears.
                            Map<String, Object> childMap_morelist = new HashMap<String, Object>();
                            childMap_morelist.put("areaID", "");
                            childMap_morelist.put("area", jsonobject1.get("city").toString().trim() + "");
                            childMap_morelist.put("id", i + "");
                            childMap_morelist.put("flag", "shi");
                            mChildrenList.add(childMap_morelist);

                            // The comma-separated "company" text gives one "xian" child per piece,
                            // e.g. "A,B" adds children A and B after the city; an empty text still
                            // gives one child with an empty name.
                            String[] stradd = jsonobject1.get("company").toString().trim().split(",");
                            for (int j = 0; j < stradd.length; j++) {
                                Map<String, Object> childMap_morelist1 = new HashMap<String, Object>();
                                childMap_morelist1.put("areaID", j + "");
                                childMap_morelist1.put("area", stradd[j]);
                                childMap_morelist1.put("id", j + "");
                                childMap_morelist1.put("flag", "xian");
                                mChildrenList.add(childMap_morelist1);
                            }
                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            // Added once per loop turn, just like mainList, so a city at mainList
                            // index i + 1 finds its children at the same index here.
                            mChildrenListLists.add(mChildrenList);
                        }

                    } else {
                        // The message is shown with a "2" appended; code 306 then clears the
                        // stored login and returns to the login screen as in the list request.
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

    /*
    地区
     */
    private void initView(View view) {
        // Wires the two region columns: a left-column tap swaps the right column to that group,
        // and a right-column tap applies the filter and reloads.
        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        // Highlights the first left-column entry, matching popLeft, which shows group 0's children
        // on open.
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);

        //第一个列表的点击事件
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Shows the children of the tapped group and takes its first child's name (the
                // city, or the province for group 0) as source_city.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        //更多列表的点击事件
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Applies the choice: the picked name goes into tv_diqu and source_area, and the
                // two checks below reduce it to a city-only or no filter at all.
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());

                source_area = mParentLists.get("area").toString();
                // Picking the city row itself means the whole city, so the county filter is
                // dropped; e.g. city X then row X leaves source_city X and source_area empty.
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                // The province entry clears both filters; this is also reached when it is picked
                // before any left-column tap, while source_city is still empty.
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }

                // After closing the popup the list restarts at page 1 and the no-more flag from a
                // K500 response is lifted before the request goes out.
                popLeft.dismiss();
                //刷新条目
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();

            }
        });
    }

    /*
      地区二级列表适配器
       */
    private void initAdapter(List<Map<String, Object>> moreList) {
        // A new adapter is made for every switch, so the right column's selection highlight starts
        // fresh for each group.
        moreAdapter = new ClassifyMoreAdapter(getActivity(), moreList);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /*
    地区弹窗
     */
    private void popLeft(View v) {
        // Rebuilt on every open from the current data; the old popup object is replaced, not
        // reused.
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        //绑定popupwindow布局样式
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        // The region request may not have returned yet; with no groups the right column stays
        // empty until the popup is opened again.
        if (mChildrenListLists.size() > 0) {
            initAdapter(mChildrenListLists.get(0));
        }

//创建PopupWindow对象
        popLeft = new PopupWindow(layoutLeft, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Full-screen popup with an animation, outside touches enabled, and an input-method mode
        // so the keyboard does not cover it.
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);//触摸PopupWindow区域之外的地方，PopupWindow消失。
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));//设置背景
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);//解决遮挡输入法

        // Same placement rule as the year popup: drop-down below API 24, otherwise shown at x 0
        // just under the anchor's bottom edge.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
//此方法兼容7.0以下版本
            popLeft.showAsDropDown(v);
        } else {
//此方法兼容7.0以上版本
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
        }

        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        // The close area and an outside touch both dismiss the popup and reset the arrow icon and
        // diquflag, so the next header tap opens it again.
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });
        //    点击外部消失popwindow
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the outside touch; any other event returns false and is
                // handled normally by the popup.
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

    /*
    时间弹窗
     */
    private void popRight() {
        // Built once from onCreateView; its search button and close area only dismiss the popup
        // and reset img_route and diquflag1.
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
        // Four-column staggered grid for the year entries.
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        RecycleItemClickListener recycleItemClickListener = new RecycleItemClickListener() {
            @Override

            public void onItemClick(View view, int position) {
                //点击取消其余选项的背景
                for (int i = 0; i < productList.size(); i++) {

                    // Single selection: every entry is set back to "0", then the tapped one gets
                    // "1", and the adapter redraws with the new flags.
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };
        // Ten entries counting back from the current year, so a current year Y yields Y, Y-1, down
        // to Y-9, each with "flag" "0".
        int nayear = DateUtils.getYear();
        //model数据绑定
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> productMap = new HashMap<String, String>();
            productMap.put("type", "1");
            productMap.put("flag", "0"); //用于选中标识
            productMap.put("diming", (nayear - i) + "");
            productList.add(productMap);
        }
        // The adapter holds productList itself, so the flag changes in the click listener show up
        // after notifyDataSetChanged.
        adapter = new zhipai1Adapter(getActivity(), productList, recycleItemClickListener);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));

        // Same full-screen size, animation, background and input mode as the region popup; outside
        // touches are left at the PopupWindow default here.
        popRight = new PopupWindow(layoutRight, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);//解决遮挡输入法

        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);

        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        //    点击外部消失popwindow
        popRight.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An outside touch dismisses the year popup, restores the closed-arrow icon and
                // diquflag1, and is consumed.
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
