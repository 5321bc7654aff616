/*
 * Shows a paged, searchable list of court judgments for one region and lets the user narrow it by
 * city, by company and by year. Every list request is built by selectdoubtexpressTask1 from shared
 * fields: page, msgInfo, source_city, source_area and year. Each request is sent as a signed GET
 * on the queue created in onCreateView, and the parsed rows go into list, which sheetAdapter reads
 * directly. KuaiDi02Task runs once per view to fill mainList and mChildrenListLists, two
 * index-aligned lists behind the left popup's two columns. Choosing a region in that popup
 * triggers a new first-page request. Choosing a year in the right popup only takes effect when its
 * search button refreshes the list.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahPanJueShuAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.YearAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.PanJueShuDetailActivity;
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
 * Implements Laziable so LazyFragmentPagerAdapter treats it as a lazily created page, and
 * LoadingListener so XRecyclerView's pull-to-refresh and scroll-to-end gestures call onRefresh and
 * onLoadMore.
 */
@SuppressLint("ValidFragment")
public class PanJueShuNewFragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    private View v;
    private HkDialogLoading dialogLoading;
    /**
     * Search text sent as the "search" parameter in every list request; onAnJianMsg replaces it
     * and reloads from page one.
     */
    private String msgInfo = "";
    /**
     * One-based page number sent with each list request. It is reset to 1 by refresh and region
     * choice, raised by onLoadMore, and stepped back by onFailed when above 1.
     */
    private int page = 1;
    private RequestQueue requestQueue;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Session token of the first stored login, or empty when no login row exists; both requests
     * send it.
     */
    private String session = "";
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Region of the query. If provinceid holds the literal text "provinceid",
     * selectdoubtexpressTask1 uses the all-data endpoint and sends none of these fields.
     */
    private String provinceid, province, cityid, city, areaid, area, flagno;
    private LinearLayout layout_none, layout_route, layout_diqu, layout_pop_close, layout_right_close, layout_sousuo;
    private ListView mainlist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private ListView morelist;
    /**
     * Left column of the region popup: index 0 is the whole-province row, followed by one row per
     * city in the order the server returned them.
     */
    private List<Map<String, Object>> mainList = new ArrayList<>();
    /**
     * The right-column row most recently tapped; its "area" text becomes source_area and the
     * region label.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();
    /**
     * Index-aligned with mainList: entry i is the right-column list for left row i, and its first
     * item always names the city (or the province for index 0) itself.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();
    /**
     * The ten year cells of the right popup; a "flag" of "1" marks the single selected year and
     * "0" marks the rest.
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();
    private PopupWindow popLeft, popRight;
    private YearAdapter adapter;
    private View layoutLeft, layoutRight;
    /**
     * "false" while the region popup is open and "true" once it is closed; it is only read for
     * logging.
     */
    private String diquflag = "true";
    /**
     * Same open/closed marker as diquflag, kept for the year popup.
     */
    private String diquflag1 = "true";
    private TextView tv_route, tv_diqu;
    private ImageView img_route, img_diqu, iv_fanhui;
    private XRecyclerView recyclerView;
    private RecyclerView recyclerView1;
    private LinearLayoutManager mLayoutManager;
    private SercahPanJueShuAdapter sheetAdapter;
    /**
     * Rows shown by sheetAdapter, shared by reference: a first-page response clears it, every page
     * appends to it, and item clicks read it back.
     */
    private List<HashMap<String, String>> list;
    /**
     * Page size, sent as "num" and used as the divisor when the total page count is computed.
     */
    private int loadCount = 15;
    private TextView textView_num, textView_page, textView_flag, textView_sousuo;
    /**
     * City and company filters sent with each list request; an empty value means no filter at that
     * level.
     */
    private String source_city = "", source_area = "";
    private String shuzi = "";
    private String flag = "1";
    /**
     * Year filter chosen in the year popup; it stays empty until a year cell is tapped.
     */
    private String year = "";

    /**
     * Stores the arguments both in fields and in the Bundle, so onCreate can restore them when the
     * system recreates the fragment without this factory.
     */
    public static PanJueShuNewFragment getInstance(String flagno, String provinceid, String province, String cityid, String city, String areaid, String area, String msgInfo) {
        PanJueShuNewFragment sf = new PanJueShuNewFragment();
        sf.provinceid = provinceid;
        sf.province = province;
        sf.cityid = cityid;
        sf.city = city;
        sf.areaid = areaid;
        sf.area = area;
        sf.flagno = flagno;
        sf.msgInfo = msgInfo;
        sf.msgInfo = msgInfo;
        Bundle args = new Bundle();
        args.putString("provinceid", provinceid);
        args.putString("province", province);
        args.putString("cityid", cityid);
        args.putString("city", city);
        args.putString("areaid", areaid);
        args.putString("area", area);
        args.putString("flagno", flagno);
        args.putString("msgInfo", msgInfo);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation this reassigns the same values; after recreation the Bundle is the
        // only source of these fields.
        if (getArguments() != null) {
            provinceid = getArguments().getString("provinceid");
            province = getArguments().getString("province");
            cityid = getArguments().getString("cityid");
            city = getArguments().getString("city");
            areaid = getArguments().getString("areaid");
            area = getArguments().getString("area");
            flagno = getArguments().getString("flagno");
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: the queue, session and province must be set before KuaiDi02Task
        // runs, and list must exist before the adapter is built on it.
        v = inflater.inflate(R.layout.fragment_xukezheng, null);
        // A fresh queue is made for each view; onDestroyView cancels and stops it.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(getActivity());
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored login row is used; with no rows, session stays empty and the
        // region comes solely from the arguments.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            // An empty flagno swaps the passed region for the logged-in user's own province, city
            // and county. A null flagno fails this test and keeps the arguments.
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
        layout_sousuo.setVisibility(View.VISIBLE);

        list = new ArrayList<>();
        recyclerView = (XRecyclerView) v.findViewById(R.id.srv_test);
        // Starts the region request now, using the session and province resolved above; its lists
        // must be filled before the region popup can open.
        KuaiDi02Task();
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Adds a divider painted fully transparent, which leaves only spacing between rows.
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#00000000"), 0));
        recyclerView.setLayoutManager(mLayoutManager);
        // With a root and attachToRoot true, inflate returns layout_sousuo itself, so the header
        // lookups below search inside that container.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header, layout_sousuo, true);
        layout_route = (LinearLayout) header.findViewById(R.id.layout_route);
        tv_route = (TextView) header.findViewById(R.id.tv_route);
        // The year button is hidden, but its popup is still built by popRight below.
        layout_route.setVisibility(View.GONE);
        img_route = (ImageView) header.findViewById(R.id.img_route);
        // Toggles the year popup after closing the region popup. popRight is assigned a few lines
        // down, before any click can reach this listener.
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.i("diquflag1", diquflag1);
                if (popLeft != null) {
                    popLeft.dismiss();
                }
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // Below Android N the popup drops beneath the anchor. From N on it is placed
                    // by screen position at the anchor's bottom edge: an anchor at y=300 with
                    // height 120 opens the popup at y=420.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(view);
                    } else {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        popRight.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });
        popRight();

        layout_diqu = (LinearLayout) header.findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) header.findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) header.findViewById(R.id.img_diqu);
        // Toggles the region popup after closing the year popup. It opens only once KuaiDi02Task
        // has filled mChildrenListLists, so taps made before that response do nothing.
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
                } else if (!mChildrenListLists.isEmpty()) {
                    popLeft(view);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }
            }
        });

        // These lookups find the same views again; textView_sousuo and textView_flag were already
        // bound above.
        textView_sousuo = (TextView) v.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) v.findViewById(R.id.textView_num);
        textView_page = (TextView) v.findViewById(R.id.textView_page);
        textView_flag = (TextView) v.findViewById(R.id.textView_flag);

        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        // The adapter holds the same list instance, so filling list and calling
        // notifyDataSetChanged is enough to update the screen.
        sheetAdapter = new SercahPanJueShuAdapter(list, msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        // Starts the first load: XRecyclerView's refresh calls onRefresh through the listener
        // registered above.
        recyclerView.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new SercahPanJueShuAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(), PanJueShuDetailActivity.class);
                intent.putExtra("court", list.get(position - 1).get("court").toString().trim());
                intent.putExtra("title", list.get(position - 1).get("title").toString().trim());
                intent.putExtra("subtitle", list.get(position - 1).get("subtitle").toString().trim());
                intent.putExtra("content", list.get(position - 1).get("content").toString().trim());
                intent.putExtra("presiding_judge", list.get(position - 1).get("presiding_judge").toString().trim());
                intent.putExtra("agent_adjudication", list.get(position - 1).get("agent_adjudication").toString().trim());
                intent.putExtra("people_juror", list.get(position - 1).get("people_juror").toString().trim());
                intent.putExtra("judge_date", list.get(position - 1).get("judge_date").toString().trim());
                intent.putExtra("secretary", list.get(position - 1).get("secretary").toString().trim());
                startActivity(intent);
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests and stops the queue before the views go away, so late responses
        // are not delivered to this view.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    private String none(String aa) {
        return (aa == null || "null".equals(aa) || "null" == aa || "" == aa) ? "无" : aa;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Entry point for a new search text: it replaces msgInfo and reloads from the first page.
     */
    public void onAnJianMsg(String msgInfo) {
        this.msgInfo = msgInfo;
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        page++;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    private void selectdoubtexpressTask1() {
        // Whole seconds since the epoch: 12345678 ms becomes "12345". The same value is sent as
        // check_app_time and mixed into the checksum.
        String check_time = (System.currentTimeMillis() / 1000) + "";
        String now = "";
        Map<String, String> map = new HashMap<>();
        // The literal "provinceid" selects the all-data endpoint with no location fields; any
        // other value selects the user-data endpoint with the six location fields.
        if ("provinceid".equals(provinceid)) {
            now = AppConfig.Url + "search_data-all_data_search_list";
        } else {
            map.put("provinceid", provinceid);
            map.put("cityid", cityid);
            map.put("areaid", areaid);
            map.put("province", province);
            map.put("city", city);
            map.put("area", area);
            now = AppConfig.Url + "search_data-my_data_list";
        }
        map.put("search", msgInfo);
        map.put("source_city", source_city);
        map.put("source_area", source_area);
        map.put("year", year);
        map.put("page", page + "");
        map.put("datatype", "7");
        map.put("num", loadCount + "");
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        // Every parameter is packed into one JSON string sent as app_data. The checksum is SHA-1
        // of the app secret, then the MD5 of app_data, then the timestamp, in that order.
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        MLog.i("1111", now);
        Request<String> request = NoHttp.createStringRequest(now, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_time));
        request.add("AppKey", AppConfig.AppKey);
        // A custom socket factory is applied only when SSLContextUtil returns a context; otherwise
        // NoHttp uses its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Both requests in this class use what = 0, so the listener object alone tells which
        // response is which.
        requestQueue.add(0, request, new OnResponseListener<String>() {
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
                    if ("200".equals(code)) {
                        // A first-page response replaces the rows instead of appending, which
                        // covers refresh, a new search and a region change.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject json = jsonObject.getJSONObject("data");
                        JSONArray array = json.getJSONArray("data");
                        String total = json.get("total").toString();
                        textView_sousuo.setText("搜索到" + source_area);
                        if (array.length() > 0) {
                            textView_num.setText(total);
                            // Ceiling division gives the page count: a total of 31 with a page
                            // size of 15 gives (31+14)/15 = 3. A non-numeric total throws here and
                            // ends in the JSON-error toast.
                            int numpage = (Integer.parseInt(total) + loadCount - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + numpage + "页");
                        } else {
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第0/0页");
                            }
                        }
                        textView_flag.setText("条判决书");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json1 = array.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            // A row without "id" throws, which ends parsing; rows added before it
                            // stay in list and the error toast appears.
                            map.put("id", json1.get("id").toString().trim());
                            // Location, court and title fall back to an empty string, while the
                            // remaining fields fall back to "无" (none), which the detail screen
                            // then shows.
                            if (json1.has("province")) {
                                map.put("province", json1.get("province").toString().trim());
                            } else {
                                map.put("province", "");
                            }
                            if (json1.has("city")) {
                                map.put("city", json1.get("city").toString().trim());
                            } else {
                                map.put("city", "");
                            }
                            if (json1.has("area")) {
                                map.put("area", json1.get("area").toString().trim());
                            } else {
                                map.put("area", "");
                            }
                            if (json1.has("court")) {
                                map.put("court", json1.get("court").toString().trim());
                            } else {
                                map.put("court", "");
                            }
                            if (json1.has("title")) {
                                map.put("title", json1.get("title").toString().trim());
                            } else {
                                map.put("title", "");
                            }
                            if (json1.has("subtitle")) {
                                map.put("subtitle", json1.get("subtitle").toString().trim());
                            } else {
                                map.put("subtitle", "无");
                            }
                            if (json1.has("content")) {
                                map.put("content", json1.get("content").toString().trim());
                            } else {
                                map.put("content", "无");
                            }
                            if (json1.has("presiding_judge")) {
                                map.put("presiding_judge", json1.get("presiding_judge").toString().trim());
                            } else {
                                map.put("presiding_judge", "无");
                            }
                            if (json1.has("agent_adjudication")) {
                                map.put("agent_adjudication", json1.get("agent_adjudication").toString().trim());
                            } else {
                                map.put("agent_adjudication", "无");
                            }
                            if (json1.has("people_juror")) {
                                map.put("people_juror", json1.get("people_juror").toString().trim());
                            } else {
                                map.put("people_juror", "无");
                            }
                            if (json1.has("judge_date")) {
                                map.put("judge_date", json1.get("judge_date").toString().trim());
                            } else {
                                map.put("judge_date", "无");
                            }
                            if (json1.has("secretary")) {
                                map.put("secretary", json1.get("secretary").toString().trim());
                            } else {
                                map.put("secretary", "无");
                            }
                            list.add(map);
                        }
                        // Closes the load-more footer only once the response is applied, since
                        // onLoadMore's own call ran before data arrived.
                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state view follows the total count shown, so it appears only
                        // when a first page came back empty.
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        // Any non-200 code shows the server message; the two codes below also get
                        // special handling.
                        Util.showToast(MainApplication.getInstance(), msg);
                        // For K500 the list is marked as having no more pages, so further
                        // scrolling no longer calls onLoadMore until setNoMore(false) is called.
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // For 306 all stored logins are deleted, the login screen is opened and
                        // the host activity is finished.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                // Undoes onLoadMore's increment so the next scroll asks for the same page; page 1
                // is never lowered.
                if (page > 1) {
                    page--;
                }
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    private String name(String aa) {
        return (aa == null || "null".equals(aa) || "null" == aa || "" == aa) ? "无" : aa;
    }

    /**
     * Turns a NoHttp failure into a toast by exception type, checked in order; tag and the
     * exception text are logged only in the final fallback.
     */
    public void exceptionMsg(Exception exception, String tag) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the province's cities, each with a comma-separated list of companies, and turns them
     * into the two index-aligned popup lists. It only appends to those lists.
     */
    private void KuaiDi02Task() {
        String check_time = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("province", province);
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "search-search_area_company", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", check_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_time));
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
                    String msg = jsonObject.get("message").toString();
                    // Nothing is added on a non-200 code or a parse error, which leaves the region
                    // popup unable to open.
                    if ("200".equals(code)) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        // Index 0 pairs a whole-province left row with a one-item child list that
                        // holds the province name, flagged "sheng", with id -1.
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("img", R.drawable.u288);
                        map.put("txt", "全省");
                        map.put("cityID", "");
                        map.put("id", "");
                        mainList.add(map);
                        List<Map<String, Object>> listMap = new ArrayList<>();
                        HashMap<String, Object> map1 = new HashMap<String, Object>();
                        map1.put("areaID", "");
                        map1.put("area", "河南省");
                        map1.put("id", "-1");
                        map1.put("flag", "sheng");
                        listMap.add(map1);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(listMap);
                        // For city i, the left row and the child list's first item both carry the
                        // city name and id i; each company follows as a "xian" item numbered from
                        // 0. For example, company text "A,B" gives children [city, A, B] with ids
                        // i, 0 and 1.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json1 = array.getJSONObject(i);
                            HashMap<String, Object> map2 = new HashMap<String, Object>();
                            map2.put("img", R.drawable.u288);
                            map2.put("txt", json1.get("city").toString().trim());
                            map2.put("cityID", "" + i);
                            map2.put("id", "" + i);
                            mainList.add(map2);
                            List<Map<String, Object>> listMap1 = new ArrayList<>();
                            HashMap<String, Object> map3 = new HashMap<String, Object>();
                            map3.put("areaID", "");
                            map3.put("area", "" + json1.get("city").toString().trim());
                            map3.put("id", "" + i);
                            map3.put("flag", "shi");
                            listMap1.add(map3);
                            // Splitting an empty company string still yields one empty item, so
                            // that city's child list gets a blank row after the city row.
                            String[] list = json1.get("company").toString().trim().split(",");
                            for (int j = 0; j < list.length; j++) {
                                HashMap<String, Object> map4 = new HashMap<String, Object>();
                                map4.put("areaID", "" + j);
                                map4.put("area", list[j]);
                                map4.put("id", "" + j);
                                map4.put("flag", "xian");
                                listMap1.add(map4);
                            }
                            mChildrenListLists.add(listMap1);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), msg + "2");
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            // Handles 306 like the list request does: stored logins are cleared,
                            // the login screen starts and the host activity finishes.
                            Intent i = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(i);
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
     * Binds the popup's two columns. A left tap swaps the right column's adapter, and a right tap
     * applies the filter and reloads page one.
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
                // Shows city position's children and records its first child, the city name
                // itself, as source_city; position 0 records the province name.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Right taps read from moreAdapter, so they always refer to the list most recently passed
        // to initAdapter.
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                // Tapping the first row, which repeats the city, sets a city-only filter. For
                // example, city X then row X gives source_city X and source_area empty, while city
                // X then company Y gives X and Y.
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                // Choosing the province clears both filters, which removes any region restriction
                // from the next request.
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }
                popLeft.dismiss();
                page = 1;
                // Re-enables load-more after a K500 response had disabled it, then fetches page
                // one with the new filter.
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });

    }

    /**
     * Builds a new adapter for each child list, so the right column's selection always starts
     * fresh when the city changes.
     */
    private void initAdapter(List<Map<String, Object>> mChildrenLists) {
        moreAdapter = new ClassifyMoreAdapter(getActivity(), mChildrenLists);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * 弹出左边
     */
    private void popLeft(View view) {
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        initAdapter(mChildrenListLists.get(0));
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Uses the same placement as the year popup: a drop-down before Android N, otherwise a
        // position taken from the anchor's bottom edge on screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(view);
        } else {
            //适配 android 7.0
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
        // A touch outside the popup closes it and resets the arrow icon; returning true consumes
        // that touch.
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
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
     * Built once per view. It fills a four-column grid with ten years counting down from the
     * current one, so a current year Y gives Y down to Y-9, none of them selected.
     */
    private void popRight() {
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
        // The search button closes the popup and refreshes, so the chosen year is sent starting
        // from page one.
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
                recyclerView.refresh();
            }
        });
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, LinearLayout.VERTICAL));
        int year_now = DateUtils.getYear();
        productList.clear();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", "" + (year_now - i));
            productList.add(map);
        }
        adapter = new YearAdapter(getActivity(), productList);
        adapter.setOnRecyclerViewItemListener(new YearAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Keeps a single selection: every cell is cleared, then only the tapped one is
                // marked. Tapping only stores year and updates the label; no request is made until
                // the search button.
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                MLog.i("getLayoutPosition",  "" + productList.toString());
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
                year = productList.get(position).get("diming").toString().trim();
                Toast.makeText(getActivity(), year, Toast.LENGTH_SHORT).show();
                tv_route.setText(year);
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
            public void onClick(View view) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        // Closes the year popup on a touch outside it, resetting the arrow and the open marker
        // just like the close area does.
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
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
