/*
 * Shows a paged, searchable list of parcel records inside a WuLiuTabActivity tab, with a region
 * filter popup and a year filter popup in the list header. onCreateView reads the stored login row
 * for session and province, fires KuaiDi02Task to load the city and company tree for the region
 * popup, wires the header, and calls recyclerView.refresh(), which reaches onRefresh. onRefresh
 * and onLoadMore set page and call selectdoubtexpressTask1, whose response callback fills the
 * shared list that SercahWuLiuAdapter shows. The filter fields source_city, source_area, year and
 * msgInfo are read by every list request, so popup clicks and onAnJianMsg change them before a
 * reload. Both request methods go through the host activity's requestQueue.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahWuLiuAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.YearAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WuLiuDetailActivity;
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
 * Implements Laziable so a LazyFragmentPagerAdapter can build it on demand, and XRecyclerView's
 * LoadingListener so the pull-to-refresh and load-more gestures call onRefresh and onLoadMore.
 */
@SuppressLint("ValidFragment")
public class WuLiu01Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable,
        XRecyclerView.LoadingListener {

    private View v;
    private HkDialogLoading dialogLoading;
    private XRecyclerView recyclerView;
    private SercahWuLiuAdapter sheetAdapter;
    private WuLiuTabActivity wuLiuTabActivity;
    /**
     * Search text sent as the "search" parameter and also handed to the adapter; onAnJianMsg
     * replaces it.
     */
    private String msgInfo = "";
    /**
     * One-based page number of the next list request; onRefresh resets it to 1, onLoadMore raises
     * it before sending, and onFailed lowers it again when above 1.
     */
    private int page = 1;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Both come from the first stored Login row in onCreateView; with no stored row they stay ""
     * and the requests send empty strings.
     */
    private String session = "";
    private String province = "";
    private List<Login> zm_userList = new ArrayList<Login>();
    private LinearLayout layout_none;
    private TextView textView_sousuo;
    private TextView textView_num;
    private TextView textView_page;
    private TextView textView_flag;
    private LinearLayout layout_route;
    private LinearLayout layout_diqu;
    private ImageView iv_fanhui;

    private TextView tv_route;
    private TextView tv_diqu;
    private ImageView img_route;
    private ImageView img_diqu;
    /**
     * Left-hand column of the region popup: entry 0 is the province-wide row, then one entry per
     * city in the order the server returned them.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
    /**
     * Kept index-aligned with mainList: entry i holds the right-hand rows for mainList entry i,
     * and its first row is the city (or province) itself.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();
    private ListView mainlist, morelist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    /**
     * Rows shown by sheetAdapter; created once before the adapter and afterwards only cleared and
     * appended in place, followed by notifyDataSetChanged.
     */
    private List<HashMap<String, String>> list;
    /**
     * Row map last tapped in the right-hand region list.
     */
    private HashMap<String, Object> mParentLists = new HashMap<String, Object>();
    private View layoutRight;
    private View layoutLeft;
    private PopupWindow popLeft;
    private PopupWindow popRight;
    private LinearLayout layout_pop_close;
    private LinearLayout layout_right_close;

    private YearAdapter adapter;
    private RecyclerView recyclerView1;
    /**
     * Ten year cells for the year popup; a "flag" of "1" marks the selected one and "diming" holds
     * the year text.
     */
    private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();

    /**
     * "false" while the matching popup is open and "true" after it closes; diquflag tracks the
     * region popup, diquflag1 the year popup.
     */
    private String diquflag = "true";
    private String diquflag1 = "true";
    private LinearLayoutManager mLayoutManager;
    /**
     * Rows per page, sent as the "num" parameter.
     */
    private int loadCount = 15;
    /**
     * Empty string means no filter for city, area and year; year stays "" until a year cell is
     * tapped.
     */
    private String source_city = "";
    private String source_area = "";
    private String shuzi = "";
    private String flag = "1";
    private String year = "";

    /**
     * The filter values and search text are set directly on fields and through an arguments
     * Bundle.
     */
    public static WuLiu01Fragment getInstance(String source_city, String source_area, String shuzi, String msg) {
        WuLiu01Fragment fragment = new WuLiu01Fragment();
        fragment.source_city = source_city;
        fragment.source_area = source_area;
        fragment.shuzi = shuzi;
        fragment.msgInfo = msg;
        // shuzi is not put into the bundle, so it lives only on the field; onCreate restores the
        // other three values from the bundle.
        Bundle args = new Bundle();
        args.putString("source_city", source_city);
        args.putString("source_area", source_area);
        args.putString("msgInfo", msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle values override the fields set in getInstance, so after the system recreates
        // the fragment these three filters survive and shuzi falls back to "".
        if (getArguments() != null) {
            source_city = getArguments().getString("source_city");
            source_area = getArguments().getString("source_area");
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_xukezheng, null);
        dialogLoading = new HkDialogLoading(getActivity());

        // The host must be a WuLiuTabActivity; its requestQueue carries both requests, so this
        // cast has to run before KuaiDi02Task below.
        wuLiuTabActivity = (WuLiuTabActivity) this.getActivity();

        daoSession = GreenDaoManager.getInstance().getSession();

        loginDao = daoSession.getLoginDao();
        // Only the first stored login row is used; its session authenticates requests and its
        // province scopes the region tree.
        zm_userList = loginDao.queryBuilder().list();

        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }

        layout_none = (LinearLayout) v.findViewById(R.id.layout_none);
        textView_flag = (TextView) v.findViewById(R.id.textView_flag);

        textView_sousuo = (TextView) v.findViewById(R.id.textView_sousuo);

        list = new ArrayList<HashMap<String, String>>();
        recyclerView = (XRecyclerView) v.findViewById(R.id.srv_test);
        // The region tree is requested early so the region popup has data when opened; the
        // response fills mainList and mChildrenListLists later, on the queue's callback.
        KuaiDi02Task();
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // A transparent divider of zero size, so rows get no visible separator.
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), LinearLayoutManager.VERTICAL, Color.parseColor("#00000000"), 0));
        recyclerView.setLayoutManager(mLayoutManager);

        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
        View view1 = inflater1.inflate(R.layout.fragment_xukezheng_header, (ViewGroup) v.findViewById(android.R.id.content), true);
        layout_route = (LinearLayout) view1.findViewById(R.id.layout_route);
        // The year filter entry starts hidden.
        layout_route.setVisibility(View.GONE);
        tv_route = (TextView) view1.findViewById(R.id.tv_route);
        img_route = (ImageView) view1.findViewById(R.id.img_route);
        layout_route.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                MLog.i("diquflag1", diquflag1);
                // Opening one filter popup first closes the other, so at most one is on screen.
                if (popLeft != null) {
                    popLeft.dismiss();

                }
                // Tapping while the year popup is open closes it and resets the arrow icon;
                // otherwise the popup opens below this row and the arrow flips.
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();

                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // Below API 24 the popup drops down under the anchor; from API 24 on it is
                    // placed at screen x 0 and y equal to the anchor's top plus its height, e.g. a
                    // row at top 300 px with height 120 px puts the popup at y 420.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(v);
                    } else {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int left = location[0];
                        int top = location[1];
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, top + v.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }

            }
        });
        // The year popup is built once here, before any tap on the row can try to show it.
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
                } else {
                    // popLeft builds a new region popup on every open, so it always reflects the
                    // current region tree.
                    popLeft(v);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }

            }
        });

        // These header lookups replace the ones done on v above, so later text updates go to the
        // header's views.
        textView_sousuo = (TextView) view1.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) view1.findViewById(R.id.textView_num);
        textView_page = (TextView) view1.findViewById(R.id.textView_page);
        textView_flag = (TextView) view1.findViewById(R.id.textView_flag);

        recyclerView.addHeaderView(view1);

        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);

        sheetAdapter = new SercahWuLiuAdapter(list, msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        // Starts a pull-refresh, which reaches onRefresh and loads page 1 with the current
        // filters.
        recyclerView.refresh();

        sheetAdapter.setOnRecyclerViewItemListener(new SercahWuLiuAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // position is offset by the refresh header and the list header
                Intent intent = new Intent(getActivity(), WuLiuDetailActivity.class);
                // Every key read here is stored for each row in onSucceed, so each lookup returns
                // a value before toString and trim.
                intent.putExtra("noticeno", list.get(position - 2).get("noticeno").toString().trim());
                intent.putExtra("shipcode", list.get(position - 2).get("shipcode").toString().trim());
                intent.putExtra("aftertime", list.get(position - 2).get("aftertime").toString().trim());
                intent.putExtra("sendcorp", list.get(position - 2).get("sendcorp").toString().trim());
                intent.putExtra("sname", list.get(position - 2).get("sname").toString().trim());
                intent.putExtra("saddress", list.get(position - 2).get("saddress").toString().trim());
                intent.putExtra("sphone", list.get(position - 2).get("sphone").toString().trim());
                intent.putExtra("rname", list.get(position - 2).get("rname").toString().trim());
                intent.putExtra("rcard", list.get(position - 2).get("rcard").toString().trim());
                // Fields that can be missing are passed through none() so the detail screen shows
                // a placeholder instead of "null".
                intent.putExtra("rposition", none(list.get(position - 2).get("rposition").toString().trim()));
                intent.putExtra("rsource", list.get(position - 2).get("rsource").toString().trim());
                intent.putExtra("rphone", list.get(position - 2).get("rphone").toString().trim());
                intent.putExtra("rcrade", list.get(position - 2).get("rcrade").toString().trim());
                intent.putExtra("rnumber", list.get(position - 2).get("rnumber").toString().trim());
                intent.putExtra("rvalue", list.get(position - 2).get("rvalue").toString().trim());
                intent.putExtra("id", list.get(position - 2).get("id").toString().trim());
                intent.putExtra("datasource", none(list.get(position - 2).get("datasource").toString().trim()));

                intent.putExtra("numone", none(list.get(position - 2).get("numone").toString().trim()));
                intent.putExtra("register_number", none(list.get(position - 2).get("register_number").toString().trim()));
                intent.putExtra("deliverytime", none(list.get(position - 2).get("deliverytime").toString().trim()));
                intent.putExtra("loginfo", none(list.get(position - 2).get("loginfo").toString().trim()));
                intent.putExtra("siteone", none(list.get(position - 2).get("siteone").toString().trim()));
                // This second put of "rcrade" replaces the raw value set a few lines above with
                // the none()-filtered one.
                intent.putExtra("rcrade", none(list.get(position - 2).get("rcrade").toString().trim()));
                intent.putExtra("inarea", none(list.get(position - 2).get("inarea").toString().trim()));
                startActivity(intent);
            }
        });
        return v;
    }

    /**
     * Maps null and the text "null", which is how JSONObject.NULL prints, to the placeholder 无, so
     * missing server values show a readable marker.
     */
    private String none(String text) {
        if (text == null || "null".equals(text) || "null" == text || "" == text) {
            return "无";
        } else {
            return text;
        }
    }

    /**
     * Entry for a new search text: stores it, then reloads through refresh, which resets to page 1
     * in onRefresh.
     */
    public void onAnJianMsg(String msg) {
        msgInfo = msg;

        recyclerView.refresh();

    }


    @Override
    public void onResume() {
        super.onResume();


    }


    @Override
    public void onRefresh() {
        // The request is only queued here; its rows arrive later in onSucceed, which clears the
        // old rows because page is 1. The adapter gets the current search text right away.
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.setMsgInfo(msgInfo);
        sheetAdapter.notifyDataSetChanged();

        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request so the request asks for the next page; onFailed
        // undoes this if the request fails.
        page++;
        selectdoubtexpressTask1();

        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();

        recyclerView.refreshComplete();
    }

    private void selectdoubtexpressTask1() {
        // Unix time in seconds, used both as check_app_time and inside the checksum so the two
        // always match.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> data = new HashMap<String, String>();
        data.put("search", msgInfo);
        data.put("type", "4");
        data.put("page", page + "");
        data.put("data_type", "1");
        // Unset filters go out as empty strings.
        data.put("year", year + "");
        data.put("source_city", source_city + "");
        data.put("source_area", source_area + "");

        data.put("num", loadCount + "");
        data.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        data.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        data.put("session", session);

        // All parameters travel as one JSON string; the checksum below is derived from this exact
        // string.
        String app_data = ConvertJson.simpleMapToJsonStr(data);
        String url = AppConfig.getInstance().getSerachUrl() + "list_datas";

        MLog.i("1111", app_data.toString());

        final Request<String> sendRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        sendRequest.add("app_data", app_data.toString());
        sendRequest.add("check_app_time", timestamp);
        // The checksum is SHA-1 over the app secret, the MD5 of app_data and the timestamp,
        // concatenated in that order.
        sendRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()
                + MD5Util.toMD5(app_data.toString()) + timestamp));
        sendRequest.add("AppKey", AppConfig.AppKey);
        SSLContext sslcontext = SSLContextUtil.getSSLContext();
        // A custom SSL socket factory is applied only when SSLContextUtil returns a context;
        // otherwise the request keeps its default.
        if (sslcontext != null) {
            sendRequest.setSSLSocketFactory(sslcontext.getSocketFactory());
        }
        // onStart shows the loading dialog; it is cancelled on success, on a parse error and on
        // failure.
        wuLiuTabActivity.requestQueue.add(0, sendRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());

                    String code = jsonObject.get("code").toString();
                    String msg = jsonObject.get("message").toString();
                    // Code "200" is success; any other code shows the server's message and may
                    // trigger the K500 or 306 handling below.
                    if ("200".equals(code)) {
                        // Page 1 replaces the rows, later pages append to them.
                        if (page == 1) {
                            list.clear();
                        }

                        JSONObject data = jsonObject.getJSONObject("data");

                        JSONArray datas = data.getJSONArray("datas");
                        String num = data.get("num").toString();
                        // The header label is built from the current city and area filters, which
                        // may be empty.
                        textView_sousuo.setText("搜索到" + source_city + source_area);

                        if (datas.length() > 0) {
                            textView_num.setText(num);
                            int count = Integer.parseInt(num);
                            // Page count is a ceiling division by 10: num "23" gives (23 + 9) / 10
                            // = 3, so page 2 shows 第2/3页.
                            int pagenum = (count + 10 - 1) / 10;
                            textView_page.setText("第" + page + "/" + pagenum + "页");
                        } else if (page == 1) {
                            textView_num.setText("0");
                            textView_page.setText("第0/0页");
                        }
                        textView_flag.setText("条查处包裹信息");
                        // Each server row is copied into a flat string map; JSONObject.get throws
                        // on a missing key, which jumps to the catch below, and rows appended
                        // before that point stay in list.
                        for (int i = 0; i < datas.length(); i++) {
                            JSONObject jsonObject2 = datas.getJSONObject(i);

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("id", jsonObject2.get("id").toString().trim());
                            map.put("noticeno", jsonObject2.get("noticeno").toString().trim());
                            map.put("shipcode", jsonObject2.get("shipcode").toString().trim());
                            map.put("aftertime", jsonObject2.get("aftertime").toString().trim());
                            map.put("sendcorp", jsonObject2.get("sendcorp").toString().trim());
                            map.put("sname", jsonObject2.get("sname").toString().trim());
                            // Combined display strings in the form name[phone], built for sender
                            // here and receiver below.
                            map.put("snamesphone", jsonObject2.get("sname").toString().trim() + "["
                                    + jsonObject2.get("sphone").toString().trim() + "]");
                            map.put("saddress", jsonObject2.get("saddress").toString().trim());
                            map.put("sphone", jsonObject2.get("sphone").toString().trim());
                            map.put("rname", jsonObject2.get("rname").toString().trim());
                            map.put("rcard", jsonObject2.get("rcard").toString().trim());
                            map.put("rposition", jsonObject2.get("rposition").toString().trim());
                            map.put("dcity", jsonObject2.get("dcity").toString().trim());
                            map.put("rnamerphone", jsonObject2.get("rname").toString().trim() + "["
                                    + jsonObject2.get("rphone").toString().trim() + "]");

                            map.put("darea", jsonObject2.get("darea").toString().trim());
                            map.put("rsource", jsonObject2.get("rsource").toString().trim());
                            map.put("rphone", jsonObject2.get("rphone").toString().trim());
                            map.put("rcrade", jsonObject2.get("rcrade").toString().trim());
                            map.put("rnumber", jsonObject2.get("rnumber").toString().trim());
                            // Number and value joined by a slash, with a missing value shown as 无:
                            // rnumber "2" and rvalue "null" give "2/无".
                            map.put("rnumberrvalue", jsonObject2.get("rnumber").toString().trim() + "/" + name(jsonObject2.get("rvalue").toString().trim()));
                            map.put("rvalue", jsonObject2.get("rvalue").toString().trim());
                            map.put("datasource", jsonObject2.get("datasource").toString().trim());
                            map.put("datemonth", jsonObject2.get("datemonth").toString().trim());
                            map.put("check_city", jsonObject2.get("check_city").toString().trim());
                            map.put("check_area", jsonObject2.get("check_area").toString().trim());
                            map.put("numone", jsonObject2.get("numone").toString().trim());
                            map.put("register_number", jsonObject2.get("register_number").toString().trim());
                            map.put("deliverytime", jsonObject2.get("deliverytime").toString().trim());
                            map.put("loginfo", jsonObject2.get("loginfo").toString().trim());
                            map.put("siteone", jsonObject2.get("siteone").toString().trim());
                            map.put("inarea", jsonObject2.get("inarea").toString().trim());

                            map.put("source_province", jsonObject2.get("source_province").toString().trim());
                            map.put("source_city", jsonObject2.get("source_city").toString().trim());
                            map.put("source_area", jsonObject2.get("source_area").toString().trim());
                            list.add(map);
                        }

                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();

                        // The empty panel depends on the count label, which reads "0" after an
                        // empty first page or when the server reports num "0".
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }

                    } else {
                        Util.showToast(MainApplication.getInstance(), msg);

                        // K500 stops further load-more gestures until setNoMore(false) is called
                        // from the region picker.
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }

                        // Code 306 deletes every stored login row, opens the login screen and
                        // finishes the host activity.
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
                // Undoing the increment from onLoadMore lets the next load-more retry the same
                // page; page 1 is never lowered.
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
     * Same test as none(): null or the text "null" becomes 无, used for the value part of
     * rnumberrvalue.
     */
    private String name(String text) {
        if (text == null || "null".equals(text) || "null" == text || "" == text) {
            return "无";
        } else {
            return text;
        }
    }

    /**
     * The first matching NoHttp error type picks the toast text; str appears only in the log line
     * of the fallback branch.
     */
    public void exceptionMsg(Exception exception, String str) {
        if (exception instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT)
                    .show();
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

    /**
     * Requests the cities and their comma-separated company lists for the stored province and
     * turns them into the two index-aligned lists the region popup shows.
     */
    private void KuaiDi02Task() {
        String timestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> data = new HashMap<String, String>();
        data.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        data.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        data.put("session", session);
        data.put("province", province);

        String app_data = ConvertJson.simpleMapToJsonStr(data);
        String url = AppConfig.getInstance().getUrl() + "search-search_area_company";
        final Request<String> sendRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        sendRequest.add("app_data", app_data.toString());
        sendRequest.add("AppKey", AppConfig.AppKey);
        sendRequest.add("check_app_time", timestamp);
        // Same checksum scheme as the list request: SHA-1 of secret, MD5 of app_data and
        // timestamp.
        sendRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()
                + MD5Util.toMD5(app_data.toString()) + timestamp));
        SSLContext sslcontext = SSLContextUtil.getSSLContext();
        if (sslcontext != null) {
            sendRequest.setSSLSocketFactory(sslcontext.getSocketFactory());
        }
        wuLiuTabActivity.requestQueue.add(0, sendRequest, new OnResponseListener<String>() {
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
                    String msg = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Both lists are cleared only on success, so repeated successes do not
                        // duplicate rows and a failed reload keeps the previous tree.
                        mainList.clear();
                        mChildrenListLists.clear();

                        // Entry 0 is the province-wide choice with empty cityID and id.
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("img", R.drawable.u288);
                        hashMap.put("txt", "全省");
                        hashMap.put("cityID", "");
                        hashMap.put("id", "");
                        mainList.add(hashMap);

                        List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();

                        HashMap<String, Object> sheng = new HashMap<String, Object>();
                        sheng.put("areaID", "");
                        // Its only child row carries the province name flagged "sheng"; choosing
                        // it clears both city and area in the right-hand click handler.
                        sheng.put("area", "河南省");
                        sheng.put("id", "-1");
                        sheng.put("flag", "sheng");

                        listMap.add(sheng);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());

                        mChildrenListLists.add(listMap);

                        // For city i, mainList gets an entry with id i, and mChildrenListLists
                        // gets the city's own row flagged "shi" followed by one row per company.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject data2 = data.getJSONObject(i);

                            HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
                            hashMap2.put("img", R.drawable.u288);
                            hashMap2.put("txt", data2.get("city").toString().trim());
                            hashMap2.put("cityID", i + "");
                            hashMap2.put("id", i + "");
                            mainList.add(hashMap2);

                            List<Map<String, Object>> listMap1 = new ArrayList<Map<String, Object>>();

                            HashMap<String, Object> shi = new HashMap<String, Object>();
                            shi.put("areaID", "");
                            shi.put("area", data2.get("city").toString().trim() + "");
                            shi.put("id", i + "");
                            shi.put("flag", "shi");
                            listMap1.add(shi);

                            String company = data2.get("company").toString().trim();
                            // Splitting "A,B" gives rows A and B flagged "xian"; an empty company
                            // string gives one row with empty text.
                            String[] monthshua = company.split(",");

                            for (int j = 0; j < monthshua.length; j++) {

                                HashMap<String, Object> map_item1 = new HashMap<String, Object>();
                                map_item1.put("areaID", j + "");
                                map_item1.put("area", monthshua[j]);
                                map_item1.put("id", j + "");
                                map_item1.put("flag", "xian");

                                listMap1.add(map_item1);
                            }

                            mChildrenListLists.add(listMap1);

                        }

                    } else {
                        // The server message is shown with "2" appended.
                        Util.showToast(MainApplication.getInstance(), msg + "2");

                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();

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
     * Wires the two lists of a freshly inflated region popup; called on each popLeft, so listeners
     * and adapters are rebuilt every time it opens.
     */
    private void initView(View view) {
        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);

        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        // The province-wide entry starts selected, matching the right-hand rows popLeft loads from
        // entry 0.
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {

                // mainList and mChildrenListLists share indices, so the tapped position selects
                // its own child rows.
                initAdapter(mChildrenListLists.get(pos));

                mainAdapter.setSelectItem(pos);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(pos).get("txt").toString().trim() + "--" + mChildrenListLists.get(pos).get(0).get("area").toString().trim());
                // The city filter becomes the first child row's text: the city name, or the
                // province name for position 0.
                source_city = mChildrenListLists.get(pos).get(0).get("area").toString().trim();

            }
        });

        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                moreAdapter.setSelectItem(pos);
                moreAdapter.notifyDataSetChanged();

                // The adapter item is cast to a HashMap, matching the HashMap rows built in
                // KuaiDi02Task.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(pos);

                MLog.i("mainlist", mParentLists.get("area").toString());

                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                // Picking the city's own row means the whole city: city "X" with row "X" leaves
                // source_city "X" and source_area "".
                if (source_city.equals(source_area)) {
                    source_area = "";
                }

                // Picking the province row clears both filters, so the search covers the whole
                // province.
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }

                popLeft.dismiss();
                // The new filter restarts at page 1 and re-enables load-more, which a K500
                // response may have turned off.
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });
    }

    /**
     * Builds a new adapter for each selection instead of swapping data in the old one.
     */
    private void initAdapter(List<Map<String, Object>> listString) {
        moreAdapter = new ClassifyMoreAdapter(getActivity(), listString);
        morelist.setAdapter(moreAdapter);

        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Builds and shows the region popup; if the region tree has not arrived yet, the right-hand
     * list gets no adapter and the left list is empty.
     */
    private void popLeft(View v1) {
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        if (!mChildrenListLists.isEmpty()) {
            initAdapter(mChildrenListLists.get(0));
        }
        // The popup fills the screen with a semi-transparent dark background behind its content.
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        // INPUT_METHOD_NEEDED lets the soft keyboard appear over the popup when a field needs it.
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(v1);
        } else {
            int[] location = new int[2];
            v1.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            popLeft.showAtLocation(v1, Gravity.NO_GRAVITY, 0, top + v1.getHeight());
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

        // A touch outside the popup dismisses it, resets the arrow icon and flag, and is consumed;
        // other touches pass through.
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
     * Builds the year popup once: a four-column grid of the last ten years and a search button
     * that reloads with the chosen year.
     */
    private void popRight() {
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);

        ((Button) layoutRight.findViewById(R.id.button_serch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();

                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
                // Reloading through refresh goes to onRefresh, so the chosen year is sent with
                // page 1.
                recyclerView.refresh();
            }
        });

        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);

        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));

        // This local int shadows the year field, which is why the click handler writes
        // WuLiu01Fragment.this.year.
        int year = DateUtils.getYear();
        productList.clear();
        // Ten cells from the current year Y down to Y - 9, none selected at first.
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", (year - i) + "");

            productList.add(map);
        }

        adapter = new YearAdapter(getActivity(), productList);
        adapter.setOnRecyclerViewItemListener(new YearAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {

                // Single selection: every flag is reset to "0" before the tapped cell is set to
                // "1".
                for (int k = 0; k < productList.size(); k++) {
                    productList.get(k).put("flag", "0");
                }

                MLog.i("getLayoutPosition", productList.toString() + "");
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
                // Only the field and label change here; the list reloads when the search button is
                // pressed.
                WuLiu01Fragment.this.year = productList.get(position).get("diming").toString().trim();
                Toast.makeText(getActivity(), WuLiu01Fragment.this.year, Toast.LENGTH_SHORT).show();
                tv_route.setText(WuLiu01Fragment.this.year);
            }
        });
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

        // Outside touches behave as in the region popup: dismiss, reset the arrow and flag, and
        // consume the event.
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
