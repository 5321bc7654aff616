/*
 * Shows a paged, filterable list of published court judgments inside the tab activity that hosts
 * it, with a region filter and a year filter offered in full-screen popups. onCreateView reads the
 * stored login session, queues a region request that fills the parallel lists mainList and
 * mChildrenListLists, builds the year popup, and starts the first search through the list's
 * refresh. Every search goes through selectdoubtexpressTask1, which reads the shared filter fields
 * msgInfo, page, year, source_city and source_area, signs the request, and merges parsed rows into
 * list for the adapter. Both requests go through the host's requestQueue, so the host must be a
 * PanJueShuTabActivity whose queue already exists when onCreateView runs.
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
import com.lanvitor.yiqingbao.activity.eqbui.ui.PanJueShuTabActivity;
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
public class PanJueShu01Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    /**
     * Host activity, cast in onCreateView; its requestQueue carries both network requests of this
     * class.
     */
    private PanJueShuTabActivity panJueShuTabActivity;
    /**
     * The first stored login row supplies session and province, and a session-ended reply (code
     * 306) deletes every row through this DAO.
     */
    private LoginDao loginDao;
    private DaoSession daoSession;


    private XRecyclerView recyclerView;
    /**
     * Free-text search term sent as "search"; read from the arguments and replaced by onAnJianMsg.
     */
    private String msgInfo="";

    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private ListView mainlist, morelist;
    private LinearLayoutManager mLayoutManager;
    private View rootView;
    private View layoutLeft;
    private PopupWindow popLeft;
    private LinearLayout layout_pop_close;
    private View layoutRight;

    private LinearLayout layout_none, layout_right_close, layout_diqu, layout_route;
    private PopupWindow popRight;
    private LinearLayout layout_sousuo;
    private ImageView iv_fanhui, img_diqu, img_route;
    private TextView tv_diqu, tv_route, textView_sousuo, textView_num, textView_page, textView_flag;
    /**
     * One-based page number sent with each search; reset to 1 by onRefresh and by a region pick.
     */
    private int page = 1;
    private String session = "";
    private String province = "";
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Top level of the region popup: index 0 is the whole-province entry, followed by one entry
     * per city in response order.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
    /**
     * Child row most recently picked in the region popup; its "area" text becomes tv_diqu's label
     * and source_area.
     */
    private HashMap<String, Object> mParentLists = new HashMap<String, Object>();
    /**
     * Child lists for each mainList entry at the same index; each inner list starts with an entry
     * naming the parent itself, which the main list click reads as source_city.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();
    /**
     * Rows shown by sheetAdapter, one string map per judgment, cleared on page 1 and appended to
     * on later pages.
     */
    private List<HashMap<String, String>> list;


    private HkDialogLoading dialogLoading;
    /**
     * Ten year chips for the year popup; the map key "flag" is "1" only on the selected chip.
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();
    private YearAdapter adapter;
    private RecyclerView recyclerView1;
    /**
     * Open state of the region and year popups as text: "false" while open, "true" once closed; in
     * this class they are only written and logged.
     */
    private String diquflag = "true", diquflag1 = "true";
    private SercahPanJueShuAdapter sheetAdapter;
    /**
     * Page size, sent as "num" and used to compute the page count from the total.
     */
    private int loadCount = 15;
    /**
     * Region filters sent with each search; picking the whole-province entry sets both to empty
     * strings.
     */
    private String source_city = "", source_area = "", shuzi = "";
    private String flag = "1";
    /**
     * Year filter set by a tap in the year popup; empty until a year is picked.
     */
    private String year = "";

    /**
     * Values are kept in fields and in an arguments bundle, so a fragment recreated by the system
     * reads them back in onCreate.
     */
    public static PanJueShu01Fragment getInstance(String source_city, String source_area, String shuzi, String msgInfo) {
        PanJueShu01Fragment privilege = new PanJueShu01Fragment();
        privilege.source_city = source_city;
        privilege.source_area = source_area;
        privilege.shuzi = shuzi;
        privilege.msgInfo=msgInfo;
        Bundle args = new Bundle();
        args.putString("source_city", source_city);
        args.putString("source_area", source_area);
        args.putString("msgInfo", msgInfo);
        privilege.setArguments(args);
        return privilege;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Argument values override the fields, so after the system re-creates the fragment the
        // bundled city, area and search text take effect.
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
        panJueShuTabActivity = (PanJueShuTabActivity) getActivity();
        // Session and province come from the first login row; with no rows both stay empty strings
        // and are still sent in every request.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        layout_none = (LinearLayout) rootView.findViewById(R.id.layout_none);
        textView_flag = (TextView) rootView.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) rootView.findViewById(R.id.textView_sousuo);

        list = new ArrayList<HashMap<String, String>>();
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.srv_test);
        // The region request is queued here; the region popup cannot open until its reply has
        // filled mChildrenListLists.
        KuaiDi02Task();
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        //添加分割线
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), LinearLayoutManager.VERTICAL, Color.parseColor("#00000000"), 0));
        recyclerView.setLayoutManager(mLayoutManager);
        // The header inflated here holds the filter rows and the count, page and label texts that
        // the search callback writes to.
        final View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header, (ViewGroup) rootView.findViewById(android.R.id.content), true);
        layout_route = (LinearLayout) view1.findViewById(R.id.layout_route);
        tv_route = (TextView) view1.findViewById(R.id.tv_route);
        // The year filter row starts hidden.
        layout_route.setVisibility(View.GONE);
        img_route = (ImageView) view1.findViewById(R.id.img_route);
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("diquflag1", diquflag1);
                // Opening either popup first dismisses the other, so at most one is on screen.
                if (popLeft != null) {
                    popLeft.dismiss();
                }
                // A second tap on the row closes the open popup and resets the arrow icon;
                // otherwise the popup opens and the icon switches.
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // Before Android N the popup drops down under the row; from N on it is placed
                    // at screen x 0 just below the row's bottom, e.g. a row whose top is at y 300
                    // with height 48 puts the popup top at 348.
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
        // The year popup is built here, once, so it already exists whenever the row above is
        // tapped.
        popRight();
        layout_diqu = (LinearLayout) view1.findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) view1.findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) view1.findViewById(R.id.img_diqu);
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
        // These lookups rebind the text fields to the header's views, which are the ones the
        // search callback updates.
        textView_sousuo = (TextView) view1.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) view1.findViewById(R.id.textView_num);
        textView_page = (TextView) view1.findViewById(R.id.textView_page);
        textView_flag = (TextView) view1.findViewById(R.id.textView_flag);
        recyclerView.addHeaderView(view1);

        // This fragment receives the list's pull-to-refresh and load-more callbacks.
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        sheetAdapter = new SercahPanJueShuAdapter(list,msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        // refresh() starts the first search through onRefresh.
        recyclerView.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new SercahPanJueShuAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(), PanJueShuDetailActivity.class);
                // The list index is the adapter position minus 2, for the two rows ahead of the
                // data (the list's refresh header and the header added above), so position 2 maps
                // to list index 0. Every key read here is filled by the search parser, with
                // defaults for missing fields.
                intent.putExtra("court",list.get(position-2).get("court").toString().trim());
                intent.putExtra("title",list.get(position-2).get("title").toString().trim());
                intent.putExtra("subtitle",list.get(position-2).get("subtitle").toString().trim());
                intent.putExtra("content",list.get(position-2).get("content").toString().trim());
                intent.putExtra("presiding_judge",list.get(position-2).get("presiding_judge").toString().trim());
                intent.putExtra("agent_adjudication",list.get(position-2).get("agent_adjudication").toString().trim());
                intent.putExtra("people_juror",list.get(position-2).get("people_juror").toString().trim());
                intent.putExtra("judge_date",list.get(position-2).get("judge_date").toString().trim());
                intent.putExtra("secretary",list.get(position-2).get("secretary").toString().trim());

                startActivity(intent);

            }
        });


        return rootView;
    }

    /**
     * Replaces null or the text "null" with the placeholder "无"; other values come back unchanged.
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
     * Swaps in a new search term and restarts from page 1 through the list's refresh; recyclerView
     * must already exist, so onCreateView has to have run.
     */
    public void onAnJianMsg(String msgInfo){
        this.msgInfo = msgInfo;
        recyclerView.refresh();
    }
    @Override
    public void onRefresh() {
        // A pull-to-refresh always restarts at page 1, which makes the callback clear list before
        // adding rows.
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // page advances before the request and onFailed rolls it back if it fails.
        page++;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * Sends one search for the current page and filters; results arrive asynchronously in the
     * listener, which replaces list on page 1 and appends otherwise.
     */
    private void selectdoubtexpressTask1() {

        // Timestamp in whole seconds, sent as check_app_time and folded into the checksum.
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("search", msgInfo);
        params.put("type", "8");
        params.put("page", "" + page);
        params.put("year", "" + year);
        params.put("data_type", "1");
        params.put("source_city", "" + source_city);
        params.put("source_area", "" + source_area);
        params.put("num", "" + loadCount);
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        // All parameters travel as one JSON string in app_data; the checksum below is computed
        // over this exact string.
        String jsonStr2 = ConvertJson.simpleMapToJsonStr(params);
        AppConfig mConfig;
        mConfig = AppConfig.getInstance();
        String url = mConfig.getSerachUrl() + "list_datas";
        MLog.i("1111", url);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", jsonStr2.toString());
        request.add("check_app_time", time);
        mConfig = AppConfig.getInstance();
        // The checksum is the SHA-1 of app secret + MD5 of app_data + timestamp, so app_data and
        // check_app_time must be sent exactly as hashed here.
        String checksum = mConfig.getAppSecret() + MD5Util.toMD5(jsonStr2.toString()) + time;
        request.add("checksum", Utils.getSha1(checksum));
        mConfig = AppConfig.getInstance();
        request.add("AppKey", mConfig.AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory()); // 设置请求的SSLSocketFactory。
        }

        // Both requests of this class use what = 0; each is handled only by its own listener.
        panJueShuTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog shown here is cancelled on every path of onSucceed and
                // onFailed.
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
                        // Clearing only on page 1 makes a refresh or a new filter replace the rows
                        // while load-more appends to them.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject object = jsonObject.getJSONObject("data");

                        JSONArray jsonArray = object.getJSONArray("datas");
                        // num is the total match count across all pages, not the size of this
                        // page.
                        String num = object.get("num").toString();
                        textView_sousuo.setText("搜索到"+source_area);
                        if (jsonArray.length() > 0) {
                            textView_num.setText(num);
                            // A non-numeric num throws here and is handled by the catch below.
                            int x = Integer.parseInt(num);
                            // Ceiling division gives the page count: num 31 with 15 per page gives
                            // (31 + 14) / 15 = 3, and num 30 gives 44 / 15 = 2.
                            int y = x + loadCount - 1;
                            int page_num = y / loadCount;
                            textView_page.setText("第" + page + "/" + page_num + "页");
                        } else {
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第" + 0 + "/" + 0 + "页");
                            }
                        }

                        textView_flag.setText("条网上公布判决书");
                        // Each judgment becomes a string map; missing province, city, area, court
                        // and title default to empty text and the other fields to "无", so the
                        // detail screen finds every key it reads.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("id", object1.get("id").toString().trim());
                            if (object1.has("province")) {
                                map.put("province", object1.get("province").toString().trim());
                            } else {
                                map.put("province", "");
                            }
                            if (object1.has("city")) {
                                map.put("city", object1.get("city").toString().trim());
                            } else {
                                map.put("city", "");
                            }
                            if (object1.has("area")) {
                                map.put("area", object1.get("area").toString().trim());
                            } else {
                                map.put("area", "");
                            }
                            if (object1.has("court")) {
                                map.put("court", object1.get("court").toString().trim());
                            } else {
                                map.put("court", "");
                            }
                            if (object1.has("title")) {
                                map.put("title", object1.get("title").toString().trim());
                            } else {
                                map.put("title", "");
                            }
                            if (object1.has("subtitle")) {
                                map.put("subtitle", object1.get("subtitle").toString().trim());
                            } else {
                                map.put("subtitle", "无");
                            }
                            if (object1.has("content")) {
                                map.put("content", object1.get("content").toString().trim());
                            } else {
                                map.put("content", "无");
                            }
                            if (object1.has("presiding_judge")) {
                                map.put("presiding_judge", object1.get("presiding_judge").toString().trim());
                            } else {
                                map.put("presiding_judge", "无");
                            }


                            if (object1.has("agent_adjudication")) {
                                map.put("agent_adjudication", object1.get("agent_adjudication").toString().trim());
                            } else {
                                map.put("agent_adjudication", "无");
                            }
                            if (object1.has("people_juror")) {
                                map.put("people_juror", object1.get("people_juror").toString().trim());
                            } else {
                                map.put("people_juror", "无");
                            }
                            if (object1.has("judge_date")) {
                                map.put("judge_date", object1.get("judge_date").toString().trim());
                            } else {
                                map.put("judge_date", "无");
                            }
                            if (object1.has("secretary")) {
                                map.put("secretary", object1.get("secretary").toString().trim());
                            } else {
                                map.put("secretary", "无");
                            }
                            list.add(map);
                        }
                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state layout follows the count text rather than the list size.
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // K500 stops load-more; a region pick calls setNoMore(false) to allow it
                        // again.
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // 306 ends the session: every stored login is deleted and the host
                        // activity is replaced by the login screen.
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


                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The exception drives the toast chosen in exceptionMsg.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                // Page 1 is never decremented, so page stays at 1 or above.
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

    /**
     * Same mapping as none: null or the text "null" becomes "无".
     */
    private String name(String str) {
        if (str == null || "null".equals(str) || "null" == str || "" == str) {
            str = "无";
        }
        return str;
    }

    /**
     * Shows a toast for a request failure, picking the first exception type that matches; an
     * unmatched type is logged with the caller's label before a generic message.
     */
    public void exceptionMsg(Exception exception, String name) {

        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 找不到缓存
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + name);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the cities and their sub-entries for the stored province and builds the two-level data
     * behind the region popup; unlike the search request, it shows no loading dialog.
     */
    private void KuaiDi02Task() {
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        params.put("province",province);
        String jsonStr2 = ConvertJson.simpleMapToJsonStr(params);
        AppConfig mConfig;
        mConfig = AppConfig.getInstance();
        // This request uses the general base URL, while the search uses the separate search base
        // URL.
        String url = mConfig.getUrl() + "search-search_area_company";

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", jsonStr2.toString());
        mConfig = AppConfig.getInstance();
        request.add("AppKey", mConfig.AppKey);
        request.add("check_app_time", time);
        mConfig = AppConfig.getInstance();
        String checksum = mConfig.getAppSecret() + MD5Util.toMD5(jsonStr2.toString()) + time;
        request.add("checksum", Utils.getSha1(checksum));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory()); // 设置请求的SSLSocketFactory。
        }
        panJueShuTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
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
                    if ("200".equals(code)) {
                        // On success data is a JSON array with one object per city, each carrying
                        // a city name and a comma-separated company string.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");


                        // Index 0 pairs the whole-province parent with a single child flagged
                        // "sheng"; that child's area text is what the region click compares
                        // against to clear both filters.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("img", R.drawable.u288);
                        map.put("txt", "全省");
                        map.put("cityID", "");
                        map.put("id", "");
                        mainList.add(map);
                        List<Map<String, Object>> listdata = new ArrayList<Map<String, Object>>();
                        HashMap<String, Object> map1 = new HashMap<>();
                        map1.put("areaID", "");
                        map1.put("area", "河南省");
                        map1.put("id", "" + -1);
                        map1.put("flag", "sheng");
                        listdata.add(map1);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(listdata);

                        // City i gets a mainList entry and a child list at index i + 1: first the
                        // city itself flagged "shi", then one entry flagged "xian" per
                        // comma-separated company, e.g. company "A,B" yields three children: the
                        // city, A and B.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            HashMap<String, Object> map2 = new HashMap<>();
                            map2.put("img", R.drawable.u288);
                            map2.put("txt", jsonObject1.get("city").toString().trim());
                            map2.put("cityID", "" + i);
                            map2.put("id", "" + i);
                            mainList.add(map2);

                            List<Map<String, Object>> listdata1 = new ArrayList<Map<String, Object>>();
                            HashMap<String, Object> map3 = new HashMap<>();
                            map3.put("areaID", "");
                            map3.put("area", "" + jsonObject1.get("city").toString().trim());
                            map3.put("id", "" + i);
                            map3.put("flag", "shi");
                            listdata1.add(map3);

                            // An empty company string still yields one child with empty text,
                            // because splitting an empty string returns one element.
                            String [] array=jsonObject1.get("company").toString().trim().split(",");
                            for (int j = 0; j < array.length; j++) {
                                HashMap<String, Object> map4 = new HashMap<>();
                                map4.put("areaID", "" + j);
                                map4.put("area", array[j]);
                                map4.put("id", "" + j);
                                map4.put("flag", "xian");
                                listdata1.add(map4);
                            }
                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(listdata1);

                        }
                    } else {
                        // Non-200 replies show the server message; 306 ends the session as in the
                        // search callback.
                        Util.showToast(MainApplication.getInstance(), message+"2");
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
     * Binds the region popup's two lists: a tap on a parent swaps the child list and sets
     * source_city, and a tap on a child sets source_area and starts a new first-page search.
     */
    private void initView(View view) {

        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);

        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        // Highlighting index 0 matches popLeft, which shows the children of index 0 first.
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // mChildrenListLists.get(position) relies on the two lists sharing indexes, as
                // built in KuaiDi02Task.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                // The first child of each list names its parent, so index 0 gives the province
                // name and later indexes give the city name.
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();

            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // The adapter's item is the child map itself, so its "area" text becomes the label
                // and the new source_area.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();

                // Picking a city's own first entry clears source_area, so the search filters by
                // city alone: city X then child X sends source_city X and an empty source_area.
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                // Picking the whole-province entry clears both filters; if no parent was tapped in
                // this popup, source_city keeps its earlier value.
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }

                popLeft.dismiss();
                // A new filter restarts at page 1 and re-enables load-more before the request goes
                // out.
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();

            }
        });

    }

    /**
     * Builds a fresh adapter for each swap; morelist must already be bound by initView.
     */
    private void initAdapter(List<Map<String, Object>> mChildrenList) {
        moreAdapter = new ClassifyMoreAdapter(getActivity(), mChildrenList);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();

    }

    /**
     * Rebuilds the region popup on every opening, so both lists start from the whole-province
     * entry each time.
     */
    private void popLeft(View v) {
        layoutLeft = (getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null));
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        initAdapter(mChildrenListLists.get(0));

        // Full-screen popup over a translucent backdrop; an outside touch reaches the interceptor
        // below, which dismisses it.
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(v);
        } else {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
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
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consumes the outside touch after dismissing, resetting the arrow icon and the
                // open flag; every other touch passes through.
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
     * Builds the year popup once, from onCreateView; its search button closes the popup and
     * restarts the list with the chosen year through refresh.
     */
    private void popRight() {
        layoutRight = (getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null));
        Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
                recyclerView.refresh();
            }
        });
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);

        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // Ten chips from the current year down: year Y gives Y, Y-1 and so on to Y-9, all
        // unselected at first.
        int year = DateUtils.getYear();
        productList.clear();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", "" + (year - i));
            productList.add(map);
        }
        adapter = new YearAdapter(getActivity(), productList);
        adapter.setOnRecyclerViewItemListener(new YearAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Single selection: every flag is cleared before the tapped one is set. The year
                // field changes here, not on dismiss, so closing without searching still keeps the
                // choice for the next request.
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                MLog.i("getLayoutPosition", "" + productList.toString());
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
                PanJueShu01Fragment.this.year = productList.get(position).get("diming").toString().trim();
                Toast.makeText(getActivity(), PanJueShu01Fragment.this.year, Toast.LENGTH_SHORT).show();
                tv_route.setText(PanJueShu01Fragment.this.year);
            }
        });


        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        //添加分割线
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));
        // Same full-screen size and translucent backdrop as the region popup.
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
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // An outside touch closes the year popup and resets its arrow icon and open flag
                // without starting a search.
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
