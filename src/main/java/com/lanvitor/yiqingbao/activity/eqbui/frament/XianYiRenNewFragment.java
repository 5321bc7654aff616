/*
 * Shows a paged, searchable list of person records loaded from the server, with a region filter
 * popup and a year-picker popup above the list. onCreateView reads the first stored Login row for
 * the session and, when flagno is empty, for the default region. It then builds the list and both
 * popups, starts the region request and triggers the first page load. selectdoubtexpressTask1
 * signs and sends the page request, and its success callback fills the shared list that the
 * adapter shows and the item click reads. KuaiDi02Task fills mainList and mChildrenListLists index
 * by index, and the region popup opens only once they hold data. Picking a region entry sets
 * source_city and source_area and reloads page 1.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahXianYiRenAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XianYiRenDetailsActivity;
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
 * Holds both view references and query state; the query fields (page, region ids, msgInfo,
 * source_city, source_area) are read each time a page request is built, so changing them and then
 * calling selectdoubtexpressTask1 is how a new query is made.
 */
@SuppressLint("ValidFragment")
public class XianYiRenNewFragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {

    /**
     * Root view inflated anew on every onCreateView; the header and footer lookups below search
     * inside it.
     */
    private View v;
    private HkDialogLoading dialogLoading;
    private XRecyclerView recyclerView;
    private SercahXianYiRenAdapter sheetAdapter;
    /**
     * Created in onCreateView and stopped in onDestroyView; the page request and the region
     * request both go through it with what = 0, and each is told apart by its own listener object.
     */
    private RequestQueue requestQueue;
    /**
     * Search text sent as the "search" field of app_data and handed to the adapter; onAnJianMsg
     * replaces it.
     */
    private String msgInfo = "";
    private LinearLayoutManager mLayoutManager;

    private View layoutLeft;
    private PopupWindow popLeft;
    private LinearLayout layout_pop_close;
    private PopupWindow popRight;
    private LinearLayout layout_right_close;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private ListView mainlist;
    private ListView morelist;
    private TextView tv_route;
    private ImageView img_route;
    private LinearLayout layout_route;
    private LinearLayout layout_diqu;
    private TextView tv_diqu;
    private ImageView img_diqu;
    private View layoutRight;
    private TextView textView_sousuo;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Replaced by the DAO query in onCreateView; only element 0 is read.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * First-level region entries; index i here lines up with index i of mChildrenListLists, so
     * both lists must be appended together.
     */
    private List<Map<String, Object>> mainList = new
            ArrayList<Map<String, Object>>();                       // 一级数据
    /**
     * The second-level entry picked last in the region popup; its "area" text becomes source_area.
     */
    private HashMap<String, Object> mParentLists = new HashMap<String, Object>(); // 选中的地名字节点
    /**
     * Element 0 holds the whole-province entry; each later element starts with a city entry
     * flagged "shi", followed by one entry flagged "xian" per comma-separated company text.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new
            ArrayList<List<Map<String, Object>>>(); // 地区数据
    /**
     * Footer labels that onSucceed fills with the total count, the page position and the unit
     * text.
     */
    private TextView textView_num, textView_page, textView_flag;
    private LinearLayout layout_sousuo, layout_none;
    /**
     * Row data shared with sheetAdapter: cleared when page 1 succeeds and appended on later pages,
     * so the adapter only needs notifyDataSetChanged.
     */
    private List<HashMap<String, String>> list;

    /**
     * Assigns the region, flag and search text straight onto the new instance's fields; an empty
     * flag makes onCreateView replace the region with the stored login's values.
     */
    public static XianYiRenNewFragment getInstance(String flag, String PROVINCE_ID, String PROVINCE_ID_TXT, String CITY_ID,
                                                   String CITY_ID_TXT, String COUNTY_ID, String COUNTY_ID_TXT,
                                                   String msgInfo) {
        XianYiRenNewFragment sf = new XianYiRenNewFragment();
        sf.provinceid = PROVINCE_ID;
        sf.province = PROVINCE_ID_TXT;
        sf.cityid = CITY_ID;
        sf.city = CITY_ID_TXT;
        sf.areaid = COUNTY_ID;
        sf.area = COUNTY_ID_TXT;
        sf.flagno = flag;
        sf.msgInfo = msgInfo;
        return sf;
    }

    /**
     * 1-based page number sent as "page": reset to 1 by onRefresh and by a region pick, raised by
     * onLoadMore and lowered again in onFailed when above 1.
     */
    private int page = 1;
    /**
     * When this holds the literal text "provinceid", the request goes to the all-data endpoint and
     * no region fields are sent.
     */
    private String provinceid;
    private String province;
    private String cityid;
    private String city;
    private String areaid;
    /**
     * Stays empty when no Login row is stored; it is then sent as an empty session value.
     */
    private String session = "";
    private String area;
    /**
     * "false" while the region popup is open and "true" after it closes; in the shown code it is
     * only logged and reset. diquflag1 does the same for the year popup.
     */
    private String diquflag = "true";
    private String diquflag1 = "true";
    /**
     * Compared with "" in onCreateView; a null value fails that check, so the values from
     * getInstance are kept.
     */
    private String flagno;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent; the layout's own root sizes apply only after the pager adds
        // the view.
        v = inflater.inflate(R.layout.fragment_xukezheng, null);

        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(getActivity());

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Loads every stored Login row; only the first is used, for its session and, when flagno
        // is empty, its role region ids and names.
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session stays empty and the region stays as getInstance set it.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            if ("".equals(flagno)) {
                provinceid = zm_userList.get(0).getRole_province();
                province = zm_userList.get(0).getProvince();
                cityid = zm_userList.get(0).getRole_city();
                city = zm_userList.get(0).getCity();
                areaid = zm_userList.get(0).getRole_area();
                area = zm_userList.get(0).getCounty();
            }
        }

        layout_none = (LinearLayout) v.findViewById(R.id.layout_none);

        textView_flag = (TextView) v.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) v.findViewById(R.id.textView_sousuo);
        layout_sousuo = (LinearLayout) v.findViewById(R.id.layout_sousuo);
        // Made visible because the header below is inflated into this container.
        layout_sousuo.setVisibility(View.VISIBLE);

        // Created before the adapter so that the adapter and this fragment share the same list
        // instance.
        list = new ArrayList<HashMap<String, String>>();
        recyclerView = (XRecyclerView) v.findViewById(R.id.srv_test);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        // 创建一个线性布局管理器
        mLayoutManager = new LinearLayoutManager(getActivity());
        //添加分割线
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor
                ("#00000000"), 0));
        // 给RecyclerView设置布局管理器
        recyclerView.setLayoutManager(mLayoutManager);

        //加载头部布局
        LayoutInflater headerView = LayoutInflater.from(getActivity());
        // With attachToRoot true, inflate returns the parent (layout_sousuo), so the lookups below
        // search the container that now holds the header views.
        View header = headerView.inflate(R.layout.fragment_xukezheng_header, layout_sousuo, true);

        layout_route = (LinearLayout) header.findViewById(R.id.layout_route);
        tv_route = (TextView) header.findViewById(R.id.tv_route);
        img_route = (ImageView) header.findViewById(R.id.img_route);
        // Toggles the year popup: it first dismisses the region popup, then closes the year popup
        // when it is showing, or else opens it and swaps the arrow icon.
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("diquflag1", diquflag1);
                // popLeft stays null until the region popup is opened for the first time.
                if (null != popLeft) {
                    popLeft.dismiss();
                }
                if ((null != popRight) && popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // Below Android 7.0 the popup drops down from the tapped view. From 7.0 on it
                    // is placed at screen x 0 and at the view's top plus its height; for example,
                    // a view whose top is at y 300 and whose height is 120 puts the popup at y
                    // 420, just under the bar.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(v);
                    } else {
                        //安卓7.0用另一种方式弹出PopWindow
                        int[] a = new int[2];
                        v.getLocationOnScreen(a);
                        int x = a[0];// x坐标
                        int y = a[1]; //y坐标
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });

        // Builds the year popup once, before any tap can reach the route handler, so popRight is
        // set when that handler's else branch runs.
        popRight();

        // The region request is queued before the first page request that recyclerView.refresh()
        // sends below; both run on the same queue.
        KuaiDi02Task();

        layout_diqu = (LinearLayout) header.findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) header.findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) header.findViewById(R.id.img_diqu);
        // Opens the region popup only after KuaiDi02Task has filled mChildrenListLists; before
        // that, the tap only dismisses the year popup.
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popRight) {
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag);
                if ((null != popLeft) && popLeft.isShowing()) {
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                } else if (!mChildrenListLists.isEmpty()) {
                    // popLeft(v) builds a fresh PopupWindow and adapters on each open, from the
                    // current shared lists.
                    popLeft(v);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }

            }
        });

        //加载底部
        textView_sousuo = (TextView) v.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) v.findViewById(R.id.textView_num);
        textView_page = (TextView) v.findViewById(R.id.textView_page);
        textView_flag = (TextView) v.findViewById(R.id.textView_flag);

        // XRecyclerView calls onRefresh for pull-down and onLoadMore at the end of the list.
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);

        // The adapter holds the same list object that onSucceed fills, plus the current search
        // text.
        sheetAdapter = new SercahXianYiRenAdapter(list, msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        // refresh() puts XRecyclerView into the refreshing state, which reaches onRefresh and
        // sends the first page request.
        recyclerView.refresh();

        //点击事件
        sheetAdapter.setOnRecyclerViewItemListener(new SercahXianYiRenAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                Intent intent = new Intent(getActivity(), XianYiRenDetailsActivity.class);
                intent.putExtra("id", list.get(position - 1).get("id").toString().trim());
                intent.putExtra("gender", list.get(position - 1).get("gender").toString().trim());
                intent.putExtra("name", list.get(position - 1).get("name").toString().trim());
                intent.putExtra("info", list.get(position - 1).get("info").toString().trim());
                intent.putExtra("ethnic", list.get(position - 1).get("ethnic").toString().trim());
                intent.putExtra("cardid", list.get(position - 1).get("cardid").toString().trim());
                intent.putExtra("domicile", list.get(position - 1).get("domicile").toString().trim());
                intent.putExtra("residence", list.get(position - 1).get("residence").toString().trim());
                intent.putExtra("tel", list.get(position - 1).get("tel").toString().trim());
                intent.putExtra("vehicle", list.get(position - 1).get("vehicle").toString().trim());
                intent.putExtra("business", list.get(position - 1).get("business").toString().trim());
                intent.putExtra("source_city", list.get(position - 1).get("source_city").toString().trim());
                intent.putExtra("source_province", list.get(position - 1).get("source_province").toString().trim());
                intent.putExtra("source_person", list.get(position - 1).get("source_person").toString().trim());
                intent.putExtra("source_area", list.get(position - 1).get("source_area").toString().trim());
                intent.putExtra("data_type", list.get(position - 1).get("data_type").toString().trim());
                intent.putExtra("type_name", list.get(position - 1).get("type_name").toString().trim());
                intent.putExtra("addtime", list.get(position - 1).get("addtime").toString().trim());

                startActivity(intent);
            }
        });

        return v;
    }

    /**
     * Cancels pending requests and stops the queue before the views go away, so no callback
     * touches views of a destroyed layout; the next onCreateView makes a new queue.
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
     * Sets new search text and starts a refresh, which resets to page 1; it needs onCreateView to
     * have run, because it uses recyclerView.
     */
    public void onAnJianMsg(String msg) {
        msgInfo = msg;
        recyclerView.refresh();
    }

    /**
     * The request is asynchronous, so the notify and refreshComplete calls below run right away;
     * the rows change later, in onSucceed, which notifies the adapter again.
     */
    @Override
    public void onRefresh() {
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.setMsgInfo(msgInfo);
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * Asks for the next page; if the request fails, onFailed steps page back so that the next
     * load-more asks for the same page again.
     */
    @Override
    public void onLoadMore() {
        page += 1;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * Rows per page, sent as "num" and used as the divisor for the page count.
     */
    private int loadCount = 15;//每页条数
    /**
     * Filled from the region popup; an empty value sends no source filter for that level.
     */
    private String source_city = "";
    private String source_area = "";
    private String shuzi = "";
    private String flag = "1";
    /**
     * Builds the app_data map, converts it to JSON and sends it with a seconds timestamp, a
     * checksum and the app key as GET parameters. The response is handled on the queue's
     * callbacks.
     */
    private void selectdoubtexpressTask1() {
        final String timestamp = System.currentTimeMillis() / 1000 + "";
        Map app_data_map = new HashMap();

        String url = "";
        // A literal comparison: only the exact text "provinceid" picks the all-data endpoint, and
        // in that case the province, city and area ids and names are left out of app_data.
        if ("provinceid".equals(provinceid)) {
            url = AppConfig.Url + "search_data-all_data_search_list";//传递全省不传市和区
        } else {
            app_data_map.put("provinceid", provinceid);//省
            app_data_map.put("cityid", cityid);//市
            app_data_map.put("areaid", areaid);//区
            app_data_map.put("province", province);//省
            app_data_map.put("city", city);//市
            app_data_map.put("area", area);//区
            url = AppConfig.Url + "search_data-my_data_list";//传递单区
        }
        // These fields are sent on both endpoints, together with the device id, app version and
        // session.
        app_data_map.put("search", msgInfo);
        app_data_map.put("source_city", source_city);
        app_data_map.put("source_area", source_area);
        app_data_map.put("page", page + "");
        app_data_map.put("datatype", "9");
        app_data_map.put("num", loadCount + "");
        app_data_map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        app_data_map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        app_data_map.put("session", session);

        String
                app_data = ConvertJson.simpleMapToJsonStr(app_data_map);
        MLog.i("1111", app_data.toString());

        Request request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", timestamp);
        AppConfig.getInstance();
        // The checksum is the SHA-1 of the app secret, the MD5 of the exact app_data string sent
        // above and the same timestamp, so all three must be the values added to the request.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // The custom SSL socket factory is set only when SSLContextUtil returns a context.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                // A loading dialog is shown for each page request; every branch of onSucceed and
                // onFailed cancels it.
                dialogLoading.show();

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());

                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
						// Page 1 replaces the rows and later pages append, so a refresh never
						// shows stale rows below new ones.
						if (page == 1) {
							list.clear();
						}
                        // Rows come from data.data and the overall count from data.total.
                        JSONObject jsondata = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsondata.getJSONArray("data");
                        String count = jsondata.get("total").toString();

                        textView_sousuo.setText("搜索到可疑人员信息");
                        if (jsonArray.length() > 0) {
                            textView_num.setText(count);
                            // Rounds up the page count: with total 31 and loadCount 15, (31 + 14)
                            // / 15 = 45 / 15 = 3 pages, so the label reads page 1/3 on the first
                            // page.
                            int sumPage = (Integer.parseInt(count) + loadCount - 1) / loadCount;//每页显示loadCount条,向上取整算出页数
                            textView_page.setText("第" + page + "/" + sumPage + "页");
                        } else {
                            // An empty later page leaves the counters from the previous page
                            // unchanged; only an empty first page shows zero.
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第0/0页");
                            }
                        }
                        textView_flag.setText("条");
                        // Each row stores the trimmed text of every field, passed through name()
                        // so that null values show the placeholder text.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            HashMap<String, String> sheetMap = new HashMap<String, String>();
                            sheetMap.put("name", name(jsonObject1.get("name").toString().trim()));//姓名
                            sheetMap.put("id", jsonObject1.get("id").toString().trim());//id
                            sheetMap.put("info", name(jsonObject1.get("info").toString().trim()));//详情
                            sheetMap.put("gender", name(jsonObject1.get("gender").toString().trim()));//男女
                            sheetMap.put("ethnic", name(jsonObject1.get("ethnic").toString().trim()));//名族
                            sheetMap.put("cardid", name(jsonObject1.get("cardid").toString().trim()));//身份证
                            sheetMap.put("domicile", name(jsonObject1.get("domicile").toString().trim()));//户籍地
                            sheetMap.put("residence", name(jsonObject1.get("residence").toString().trim()));//居住地
                            sheetMap.put("tel", name(jsonObject1.get("tel").toString().trim()));//电话
                            sheetMap.put("vehicle", name(jsonObject1.get("vehicle").toString().trim()));
                            sheetMap.put("addtime", name(jsonObject1.get("addtime").toString().trim()));
                            sheetMap.put("business", name(jsonObject1.get("business").toString().trim()));
                            sheetMap.put("source_person", name(jsonObject1.get("source_person").toString().trim()));
                            sheetMap.put("addtime", name(jsonObject1.get("addtime").toString().trim()));
                            sheetMap.put("source_city", name(jsonObject1.get("source_city").toString().trim()));
                            sheetMap.put("source_area", name(jsonObject1.get("source_area").toString().trim()));
                            sheetMap.put("source_province", name(jsonObject1.get("source_province").toString().trim()));
                            sheetMap.put("data_type", name(jsonObject1.get("data_type").toString().trim()));
                            // data_type codes 1 to 5 map to fixed labels; any other value keeps
                            // its own text as the label.
                            sheetMap.put("type_name", "");
                            if ("1".equals(name(jsonObject1.get("data_type").toString().trim()))) {
                                sheetMap.put("type_name", "一般案件涉案人员");
                            } else if ("2".equals(name(jsonObject1.get("data_type").toString().trim()))) {
                                sheetMap.put("type_name", "重大案件涉案人员");
                            } else if ("3".equals(name(jsonObject1.get("data_type").toString().trim()))) {
                                sheetMap.put("type_name", "福建籍人员");
                            } else if ("4".equals(name(jsonObject1.get("data_type").toString().trim()))) {
                                sheetMap.put("type_name", "重点监控人员");
                            } else if ("5".equals(name(jsonObject1.get("data_type").toString().trim()))) {
                                sheetMap.put("type_name", "行业内部员工信息");
                            } else {
                                sheetMap.put("type_name", name(jsonObject1.get("data_type").toString().trim()));
                            }
                            list.add(sheetMap);
                        }

                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();

                        // The empty-state view follows the count label, so it shows only after a
                        // first page that had no rows.
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-200 code shows the server message. "K500" turns off further
                        // load-more until a region pick calls setNoMore(false); "306" deletes
                        // every stored Login row and opens the login screen.
                        Util.showToast(MainApplication.getInstance(), message);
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
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Undoes the page increase from onLoadMore; for example, a failed request for page
                // 2 sets page back to 1. Page 1 is never lowered.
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
     * Turns null or the text "null" into the placeholder shown for missing values; any other text
     * comes back unchanged.
     */
    private String name(String str) {
        if (str == null || "null".equals(str) || "null" == str || "" == str) {
            str = "无";
        }
        return str;
    }

    /**
     * Chooses a toast by the NoHttp error type, checking the types in order; only unmatched errors
     * log the flag text before showing the generic message.
     */
    public void exceptionMsg(Exception ex, String flag) {

        if (ex instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast
                    .LENGTH_SHORT).show();
        } else if (ex instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (ex instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (ex instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (ex instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (ex instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + ex.toString() + "---" + flag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * 获取地区及快递公司列表
     */
    private void KuaiDi02Task() {
        final String timestamp = System.currentTimeMillis() / 1000 + "";
        Map app_data_map = new HashMap();

        app_data_map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        app_data_map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        app_data_map.put("session", session);
        app_data_map.put("province", province);
        String
                app_data1 = ConvertJson.simpleMapToJsonStr(app_data_map);

        AppConfig.getInstance();
        // Uses the same signing scheme as the page request: the SHA-1 of the secret, the MD5 of
        // app_data and the timestamp.
        Request request1 = NoHttp.createStringRequest(AppConfig.getUrl() + "search-search_area_company", RequestMethod
                .GET);
        request1.add("app_data", app_data1.toString());
        AppConfig.getInstance();
        request1.add("AppKey", AppConfig.AppKey);
        request1.add("check_app_time", timestamp);
        AppConfig.getInstance();
        request1.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data1.toString()) +
                timestamp));
        SSLContext sslContext2 = SSLContextUtil.getSSLContext();
        if (sslContext2 != null) {
            request1.setSSLSocketFactory(sslContext2.getSocketFactory());
        }

        requestQueue.add(0, request1, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {

                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();

                    if ("200".equals(code)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        // The first main entry and its child list are the whole-province choice,
                        // added before the cities so that both lists start at index 0 with it.
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("img", R.drawable.u288);
                        map.put("txt", "全省");
                        map.put("cityID", "");
                        map.put("id", "");
                        mainList.add(map);
                        List<Map<String, Object>> childrenList = new ArrayList<Map<String, Object>>();
                        HashMap<String, Object> documentMap = new HashMap<String, Object>();
                        documentMap.put("areaID", "");
                        documentMap.put("area", "河南省");
                        documentMap.put("id", "-1");
                        // The "sheng" entry's area text is what the morelist handler tests to
                        // clear both source filters.
                        documentMap.put("flag", "sheng");
                        childrenList.add(documentMap);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(childrenList);

                        // For city i, the main entry gets id i and a child list that starts with
                        // the city itself flagged "shi", followed by its companies. For example,
                        // company text "A,B" gives the children city, A and B, with ids "0" and
                        // "1" for A and B.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            HashMap<String, Object> map1 = new HashMap<String, Object>();
                            map1.put("img", R.drawable.u288);
                            map1.put("txt", jsonObject1.get("city").toString().trim());
                            map1.put("cityID", i + "");
                            map1.put("id", i + "");
                            mainList.add(map1);
                            List<Map<String, Object>> childrenList2 = new ArrayList<Map<String, Object>>();
                            HashMap<String, Object> documentMap2 = new HashMap<String, Object>();
                            documentMap2.put("areaID", "");
                            documentMap2.put("area", "" + jsonObject1.get("city").toString().trim());
                            documentMap2.put("id", i + "");
                            documentMap2.put("flag", "shi");
                            childrenList2.add(documentMap2);
                            // An empty company text still splits into one empty string, so each
                            // city gets at least one extra "xian" entry.
                            String[] str = jsonObject1.get("company").toString().trim().split(",");

                            for (int j = 0; j < str.length; j++) {
                                HashMap<String, Object> documentMap3 = new HashMap<String, Object>();
                                documentMap3.put("areaID", j + "");
                                documentMap3.put("area", str[j]);
                                documentMap3.put("id", j + "");
                                documentMap3.put("flag", "xian");
                                childrenList2.add(documentMap3);
                            }
                            mChildrenListLists.add(childrenList2);
                        }
                    } else {
                        // A non-200 code shows the message with a "2" suffix; code "306" deletes
                        // the stored logins and opens the login screen, as in the page request.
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

            // A failed region request leaves the lists empty, so the region bar stays inert.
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
     * 左边的弹出菜单
     */
    private void initView(View v) {
        mainlist = (ListView) v.findViewById(R.id.classify_mainlist);
        morelist = (ListView) v.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                //更新listview的数据
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get
                        (position).get(0).get("area").toString().trim());
                // For index 0 this is the province text, for a city it is the city's own name,
                // because each child list starts with that entry.
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Sets source_area from the picked child. Picking the city entry itself clears
        // source_area, so only the city filter is sent, and picking the province entry clears both
        // filters. For example, city X then company A sends X and A, while city X then X sends X
        // and an empty area.
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }

                popLeft.dismiss();
                page = 1;
                // Turns load-more back on, since a "K500" reply may have turned it off for the
                // previous query.
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });
    }

    // 更新listview的数据
    private void initAdapter(List<Map<String, Object>> childrenListLists) {
        moreAdapter = new ClassifyMoreAdapter(getActivity(), childrenListLists);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    //弹出图层
    private void popLeft(View v) {
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        initAdapter(mChildrenListLists.get(0));
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);// 触摸popupwindow外部，popupwindow消失。
        // 需要设置了这个属性，setOutsideTouchable(true)这个属性才有效
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Placed the same way as the year popup: dropped down below 7.0, and at the view's top
        // plus its height from 7.0 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(v);
        } else {
            //安卓7.0用另一种方式弹出PopWindow
            int[] a = new int[2];
            v.getLocationOnScreen(a);
            int x = a[0];// x坐标
            int y = a[1]; //y坐标
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
        }

        // The close area, an outside tap and a region pick all dismiss the popup; the close area
        // and an outside tap also reset the arrow and diquflag.
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });
        // Consumes ACTION_OUTSIDE so that the tap only closes the popup and resets the icon; other
        // touches go on as normal.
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

    //右边的弹出菜单
    private RecyclerView recyclerView1;
    /**
     * Adapter for the year grid, built over productList with the single-selection listener below.
     */
    private zhipai1Adapter adapter;
    /**
     * Ten year entries; "flag" is "1" for the chosen entry and "0" for the rest.
     */
    private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();

    /**
     * Builds the year popup once per view creation: a four-column grid of the ten most recent
     * years, a button and a close area that both dismiss it, and an outside-touch handler.
     */
    private void popRight() {
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);

        // In the shown code this button only closes the popup and resets the arrow icon.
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

        // Keeps a single selection: clears every flag, sets the tapped entry's flag to "1" and
        // redraws the grid.
        RecycleItemClickListener RecycleItemClickListener1 = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < productList.size(); i++) {
                    HashMap<String, String> map = productList.get(i);
                    map.put("flag", "0");
                }
                HashMap<String, String> map = productList.get(position);
                map.put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };

        //迭代数据
        int year = DateUtils.getYear();

        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", (year - i) + "");
            productList.add(map);
        }

        adapter = new zhipai1Adapter(getActivity(), productList, RecycleItemClickListener1);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));

        // Full-screen window with the same animation, background and input mode as the region
        // popup.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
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
        // Same outside-touch handling as the region popup, but it resets the route icon and
        // diquflag1.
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
