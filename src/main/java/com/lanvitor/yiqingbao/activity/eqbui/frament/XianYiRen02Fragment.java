/*
 * Shows a paged, searchable list of person records from a remote list endpoint, filtered by search
 * text, city and area, inside a tab whose host RenYuanTabActivity queues every network call. When
 * the view is built, the first stored Login row supplies the session and province, and
 * KuaiDi02Task loads the city and company tree behind the region popup. onResume then calls
 * onRefresh, which requests page 1 through selectdoubtexpressTask1, while scrolling to the end
 * calls onLoadMore for the next page. Picking a region rewrites source_city and source_area and
 * restarts at page 1. Each request sends its parameters as one JSON app_data string signed with a
 * SHA-1 checksum, and a 306 response code wipes the stored login and opens LoginActivity.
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
import com.lanvitor.yiqingbao.activity.eqbui.ui.FaceImageDetailsActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.RenYuanTabActivity;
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
 * The lint check is suppressed because getInstance fills fields directly; it also uses
 * setArguments, so a fragment the system re-creates reads them back in onCreate.
 */
@SuppressLint("ValidFragment")
public class XianYiRen02Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    /**
     * Empty-state view; after each successful search it is shown when the count label reads 0 and
     * hidden otherwise.
     */
    private LinearLayout layout_none;
    /**
     * Assigned twice in onCreateView; the header lookup runs last, so the header's label is the
     * one that receives the "搜索到" city and area text.
     */
    private TextView textView_sousuo;
    private LinearLayout layout_route;
    private SercahXianYiRenAdapter sheetAdapter;
    /**
     * Cast from getActivity() in onCreateView; both requests are queued on its requestQueue, so
     * this fragment must be hosted by RenYuanTabActivity.
     */
    private RenYuanTabActivity renYuanTabActivity;
    /**
     * Label and arrow of the header bar that toggles the year popup; the arrow shows p7 while the
     * popup is open and pa once it closes.
     */
    private TextView tv_route;
    private ImageView img_route;
    /**
     * Header bar that toggles the region popup; tv_diqu shows the name of the last area picked
     * there.
     */
    private LinearLayout layout_diqu;
    private TextView tv_diqu;
    private ImageView img_diqu;
    private ImageView iv_fanhui;

    /**
     * Search text sent as the "search" parameter; onAnJianMsg replaces it and triggers a reload.
     */
    private String msgInfo = "";
    /**
     * One-based page number: reset to 1 by onRefresh and by region picks, raised by onLoadMore,
     * and lowered again by onFailed when above 1.
     */
    private int page = 1;
    private View v;
    /**
     * Copied from the first Login row in onCreateView and sent with both requests; it stays empty
     * when the table has no rows.
     */
    private String session = "";
    private String province = "";

    //用户配置表
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    //app数据库
    private DaoSession daoSession;

    /**
     * Shown when the search request starts and cancelled on success, on a parsing exception and on
     * failure.
     */
    private HkDialogLoading dialogLoading;
    private XRecyclerView recyclerView;

    /**
     * One map of trimmed string fields per record, shared with sheetAdapter; page 1 clears it,
     * later pages append, and the item click handler reads from it.
     */
    private List<HashMap<String, String>> list;

    /**
     * popLeft is the region popup and is rebuilt on every opening; popRight is the year popup,
     * built once by popRight().
     */
    private PopupWindow popLeft;
    private PopupWindow popRight;
    private View layoutLeft;
    private View layoutRight;
    private LinearLayout layout_pop_close;
    private TextView textView_num;
    private TextView textView_page;
    private TextView textView_flag;
    /**
     * Vertical layout for the result list, created in onCreateView.
     */
    private LinearLayoutManager mLayoutManager;
    private ListView morelist;
    private ListView mainlist;

    /**
     * Adapters for the region popup's two columns: cities on the left, the selected city's rows on
     * the right.
     */
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    /**
     * The ten year entries of the year popup; at most one entry carries flag "1" after a click.
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();
    private RecyclerView recyclerView1;
    private zhipai1Adapter adapter;

    private LinearLayout layout_right_close;
    /**
     * "false" while the region popup is open and "true" once it closes; diquflag1 tracks the year
     * popup the same way, and both are read only by the log calls in the bar click handlers.
     */
    private String diquflag = "true";
    private String diquflag1 = "true";

    /**
     * Page size: sent as "num" and used as the divisor when turning the total count into a page
     * count.
     */
    private int loadCount = 15;

    /**
     * City filter; set from the left column of the region popup and emptied when the province-wide
     * entry is picked.
     */
    private String source_city = "";

    /**
     * Area filter; emptied when the picked row is the city itself or the province-wide entry.
     */
    private String source_area = "";
    private String shuzi = "";
    private String flag = "1";

    /**
     * Fills the fields for immediate use and also writes source_city, source_area and msgInfo into
     * the arguments Bundle, so onCreate can restore them on a re-created instance.
     */
    public static XianYiRen02Fragment getInstance(String source_city, String source_area, String shuzi, String msgInfo) {
        XianYiRen02Fragment sf = new XianYiRen02Fragment();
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
        // Arguments take precedence over the field values; without arguments the empty-string
        // defaults stay.
        if (getArguments() != null) {
            source_city = getArguments().getString("source_city");
            source_area = getArguments().getString("source_area");
            msgInfo = getArguments().getString("msgInfo");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_xukezheng, null);
        dialogLoading = new HkDialogLoading(getActivity());
        renYuanTabActivity = (RenYuanTabActivity) getActivity();

        // Reads the local login table; only the first row is used, for session and province.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Guards the empty table, in which case both values stay empty strings and are sent as
        // such.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }

        layout_none = (LinearLayout) v.findViewById(R.id.layout_none);
        textView_flag = (TextView) v.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) v.findViewById(R.id.textView_sousuo);

        list = new ArrayList<>();
        recyclerView = (XRecyclerView) v.findViewById(R.id.srv_test);
        // Must run after renYuanTabActivity, session and province are set above, because it queues
        // on that activity and sends both values; it fills the region tree asynchronously.
        KuaiDi02Task();
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Adds item spacing with a fully transparent color, so only the gap shows.
        MyDecoration myDecoration = new MyDecoration(getActivity(), 1, Color.parseColor("#00000000"), 0);
        recyclerView.addItemDecoration(myDecoration);
        recyclerView.setLayoutManager(mLayoutManager);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header, (ViewGroup) v.findViewById(android.R.id.content), true);

        layout_route = (LinearLayout) header.findViewById(R.id.layout_route);
        tv_route = (TextView) header.findViewById(R.id.tv_route);
        img_route = (ImageView) header.findViewById(R.id.img_route);
        // Toggles the year popup, first closing the region popup so at most one popup is visible.
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("diquflag1", diquflag1);
                if (popLeft != null) {
                    popLeft.dismiss();

                }
                // A showing popup is closed and the arrow reset; otherwise the popup is opened
                // below the bar.
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";

                } else {
                    // Below Android N it drops down from the bar; from N on it is placed at screen
                    // x 0 and the bar's bottom, e.g. a bar at y 300 with height 120 puts the popup
                    // top at 420.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(v);
                    } else {

                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int x = location[0], y = location[1];
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";

                }
            }
        });
        // Builds popRight after its toggle listener is attached but before any click can arrive,
        // so the handler above always finds it non-null.
        popRight();
        layout_diqu = (LinearLayout) header.findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) header.findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) header.findViewById(R.id.img_diqu);
        // Toggles the region popup, first closing the year popup.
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

        // These header lookups replace the earlier ones made on the fragment layout, so labels
        // updated later are the header's.
        textView_sousuo = (TextView) header.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) header.findViewById(R.id.textView_num);
        textView_page = (TextView) header.findViewById(R.id.textView_page);
        textView_flag = (TextView) header.findViewById(R.id.textView_flag);
        // The header scrolls with the list; the bars and count labels live in it.
        recyclerView.addHeaderView(header);
        // Pull-to-refresh and reaching the end of the list call back into onRefresh and
        // onLoadMore.
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        // The adapter receives msgInfo once here; a later onAnJianMsg updates only the fragment's
        // field.
        sheetAdapter = new SercahXianYiRenAdapter(list, msgInfo);


        recyclerView.setAdapter(sheetAdapter);
        sheetAdapter.setOnRecyclerViewItemListener(new SercahXianYiRenAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View View, int posion) {
                Intent intent = new Intent(getActivity(), FaceImageDetailsActivity.class);
                    // The clicked position is reduced by 2 before indexing list, so position 2
                    // opens list.get(0); all thirteen extras come from that same map, trimmed.
                    intent.putExtra("id", list.get(posion - 2).get("id").toString().trim());
                intent.putExtra("name", list.get(posion - 2).get("name").toString().trim());
                intent.putExtra("info", list.get(posion - 2).get("info").toString().trim());
                intent.putExtra("gender", list.get(posion - 2).get("gender").toString().trim());
                intent.putExtra("ethnic", list.get(posion - 2).get("ethnic").toString().trim());
                    intent.putExtra("cardid", list.get(posion - 2).get("cardid").toString().trim());

                intent.putExtra("domicile", list.get(posion - 2).get("domicile").toString().trim());
                intent.putExtra("residence", list.get(posion - 2).get("residence").toString().trim());
                intent.putExtra("tel", list.get(posion - 2).get("tel").toString().trim());
                intent.putExtra("vehicle", list.get(posion - 2).get("vehicle").toString().trim());
                intent.putExtra("business", list.get(posion - 2).get("business").toString().trim());
                intent.putExtra("photo", list.get(posion - 2).get("photo").toString().trim());

                intent.putExtra("url", list.get(posion - 2).get("url").toString().trim());

                // Opens the detail screen with the record's fields as string extras.
                startActivity(intent);
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        // Every return to this fragment reloads page 1 with the current filters.
        super.onResume();
        onRefresh();
    }

    /**
     * Stores new search text and asks the XRecyclerView to refresh, which calls this fragment's
     * onRefresh as its loading listener.
     */
    public void onAnJianMsg(String msgInfo) {
        this.msgInfo = msgInfo;
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the response clear list before adding rows.
        page = 1;
        selectdoubtexpressTask1();
        // The request is only queued, so this notify and refreshComplete run before the response;
        // the new rows appear when onSucceed notifies again.
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page; onFailed undoes this increment if the request fails.
        page++;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * 搜索
     */
    private void selectdoubtexpressTask1() {

        // Request time in whole seconds, e.g. 12345678 ms gives "12345"; the same string is sent
        // and hashed into the checksum.
        String check_app_time = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> map = new HashMap<String, String>();

        map.put("search", msgInfo);
        // "type" "5" and "data_type" "2" are fixed for this list; "page" and "num" drive paging.
        map.put("type", "5");
        map.put("page", page + "");
        map.put("data_type", "2");
        map.put("source_city", source_city + "");
        map.put("source_area", source_area + "");
        map.put("num", loadCount + "");

        // Device id, app version and session identify the caller alongside the filters.
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);

        // The exact string sent as app_data is also the one hashed below, so it must not change
        // between the two uses.
        String app_data = ConvertJson.simpleMapToJsonStr(map);


        AppConfig.getInstance();
        // The search request uses the search base URL, unlike KuaiDi02Task, which uses
        // AppConfig.getUrl().
        String url = AppConfig.getSerachUrl() + "list_datas";

        MLog.i("1111", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(
                url,
                RequestMethod.GET);

        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time);

        AppConfig.getInstance();
        // Checksum is SHA-1 over the app secret, the MD5 of app_data and check_app_time,
        // concatenated in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);

        // A custom SSL socket factory is applied only when SSLContextUtil returns a context.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());//配置SSL验证

        // Queued with what 0 on the host activity's queue; the listener below runs on its delivery
        // thread.
        renYuanTabActivity.requestQueue.add(0,
                request, new OnResponseListener<String>() {

                    @Override
                    public void onStart(int what) {
                        // Blocks with the loading dialog for each search request.
                        dialogLoading.show();
                    }

                    @Override
                    public void onSucceed(int what, Response<String> response) {

                        try {
                            MLog.i("photoFile", response.get().toString() + "");
                            JSONObject root = new JSONObject(response.get().toString());
                            MLog.i("photoFile", root.toString());
                            // A missing "code" or "message" key throws and lands in the catch
                            // below, which shows the parsing toast.
                            String code = root.get("code").toString();
                            String message = root.get("message").toString();
                            if ("200".equals(code)) {
                                // Page 1 replaces the list; later pages append to it.
                                if (page == 1) {
                                    list.clear();
                                }
                                JSONObject data = root.getJSONObject("data");
                                JSONArray resultJsonArray = data.getJSONArray("datas");

                                // "num" is the total record count across all pages, not the size
                                // of this page.
                                String num = data.get("num").toString();


                                // Shows the active filters; with both empty the label holds the
                                // prefix alone.
                                textView_sousuo.setText("搜索到" + source_city + source_area);
                                if (resultJsonArray.length() > 0) {
                                    textView_num.setText(num);
                                    // Page count by ceiling division, e.g. num 31 with loadCount
                                    // 15 gives (31 + 14) / 15 = 3, shown as "第1/3页" on page 1.
                                    int pages = (Integer.parseInt(num) + loadCount - 1) / loadCount;
                                    textView_page.setText("第" + page + "/" + pages + "页");
                                } else {
                                    // An empty later page leaves the count and page labels as the
                                    // previous page set them.
                                    if (page == 1) {
                                        textView_num.setText("0");
                                        textView_page.setText("第0/0页");
                                    }
                                }
                                textView_flag.setText("条涉案人员信息");

                                // Every value except id is passed through name(), so null fields
                                // become "无".
                                for (int i = 0; i < resultJsonArray.length(); i++) {
                                    JSONObject obj = resultJsonArray.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<>();


                                    map.put("name", name(obj.get("name").toString().trim()));
                                    map.put("id", obj.get("id").toString().trim());
                                    map.put("info", name(obj.get("info").toString().trim()));
                                    map.put("gender", name(obj.get("gender").toString().trim()));
                                    map.put("ethnic", name(obj.get("ethnic").toString().trim()));
                                        map.put("cardid", name(obj.get("cardid").toString().trim()));

                                    map.put("domicile", name(obj.get("domicile").toString().trim()));
                                    map.put("residence", name(obj.get("residence").toString().trim()));
                                    map.put("tel", name(obj.get("tel").toString().trim()));
                                    map.put("vehicle", name(obj.get("vehicle").toString().trim()));
                                    map.put("addtime", name(obj.get("addtime").toString().trim()));
                                    map.put("business", name(obj.get("business").toString().trim()));
                                    map.put("photo", name(obj.get("photo").toString().trim()));
                                    map.put("url", name(obj.get("url").toString().trim()));
                                    map.put("source_city", name(obj.get("source_city").toString().trim()));
                                    map.put("source_area", name(obj.get("source_area").toString().trim()));
                                    map.put("source_province", name(obj.get("source_province").toString().trim()));
                                    map.put("data_type", name(obj.get("data_type").toString().trim()));
                                    map.put("type_name", name(obj.get("type_name").toString().trim()));
                                    list.add(map);

                                }
                                // Ends the load-more spinner and redraws with the rows just added.
                                recyclerView.loadMoreComplete();
                                sheetAdapter.notifyDataSetChanged();
                                // The empty state follows the count label's text, which is set to
                                // "0" only by an empty page 1.
                                if ("0".equals(textView_num.getText().toString().trim())) {
                                    layout_none.setVisibility(View.VISIBLE);
                                } else {
                                    layout_none.setVisibility(View.GONE);
                                }

                            } else {
                                //退出
                                Util.showToast(MainApplication.getInstance(), message);
                                // "K500" marks that no more pages exist, which stops further
                                // load-more calls.
                                if ("K500".equals(code)) {
                                    recyclerView.setNoMore(true);
                                    sheetAdapter.notifyDataSetChanged();
                                }
                                // "306" clears every stored login, opens LoginActivity and
                                // finishes the host activity.
                                if ("306".equals(code)) {
                                    loginDao.deleteAll();
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                            // Closes the dialog for both the 200 and the other-code paths.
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
                        // Rolls back the page raised by onLoadMore, e.g. a failed page 3 returns
                        // to 2, so the next load-more requests 3 again; page 1 stays 1.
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
     * Returns the placeholder "无" when the value is null or the text "null"; the callers trim
     * values before passing them.
     */
    private String name(String text) {
        if (text == null || "null".equals(text) || "null" == text || "" == text) {
            return "无";
        }
        return text;
    }

    /**
     * Maps the NoHttp error type to a matching toast; the checks run in order and the first match
     * wins.
     */
    public void exceptionMsg(Exception exception, String s) {
        if (exception instanceof NetworkError) {//网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {//超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {//找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {//URL错误
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {//没有缓存
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {//请求方法错误
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + s);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * mainList and mChildrenListLists are parallel: row k of the left column selects child list k
     * for the right column, and index 0 is the province-wide entry.
     */
    private List<Map<String, Object>> mainList = new ArrayList<>();
    /**
     * Row map last picked in the right column of the region popup.
     */
    private HashMap<String, Object> mParentLists = new HashMap<String, Object>();
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();

    /**
     * Loads the province's cities and their company lists, signed the same way as the search, and
     * rebuilds the region popup's data from them.
     */
    private void KuaiDi02Task() {
        String check_app_time = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("province", province);

        String app_data = ConvertJson.simpleMapToJsonStr(map);

        AppConfig.getInstance();
        // Uses the general base URL from AppConfig.getUrl(), not the search one.
        String url = "search-search_area_company";
        Request<String> request = NoHttp.createStringRequest(AppConfig.getUrl() + url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", check_app_time);
        AppConfig.getInstance();
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());//配置SSL验证
        // No loading dialog is shown for this request.
        renYuanTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject root = new JSONObject(response.get().toString());
                    MLog.i("photoFile", root.toString());
                    String code = root.get("code").toString();
                    String message = root.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray data = root.getJSONArray("data");
                        // Both lists are cleared first, so a repeated call rebuilds them instead
                        // of adding duplicates.
                        mainList.clear();
                        mChildrenListLists.clear();
                        // Entry 0 on the left is the province-wide choice, and its only child is
                        // the "河南省" row with flag "sheng".
                        HashMap<String, Object> areaMap = new HashMap<String, Object>();
                        areaMap.put("img", R.drawable.u288);
                        areaMap.put("txt", "全省");
                        areaMap.put("cityID", "");
                        areaMap.put("id", "");
                        mainList.add(areaMap);

                        List<Map<String, Object>> citiesList = new ArrayList<>();
                        HashMap<String, Object> citiessMap = new HashMap<String, Object>();

                        citiessMap.put("areaID", "");
                        citiessMap.put("area", "河南省");
                        citiessMap.put("id", "-1");
                        citiessMap.put("flag", "sheng");
                        citiesList.add(citiessMap);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(citiesList);

                        // For data [{city A, company "x,y"}] the left column becomes [全省, A] and
                        // child list 1 becomes [A (shi), x (xian, areaID 0), y (xian, areaID 1)].
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject resultJson = data.getJSONObject(i);
                            HashMap<String, Object> map1 = new HashMap<String, Object>();
                            map1.put("img", R.drawable.u288);
                            map1.put("txt", resultJson.get("city").toString().trim());
                            // cityID and id hold the loop index i, while the city itself lands at
                            // index i + 1 in both lists because of the province entry.
                            map1.put("cityID", i + "");
                            map1.put("id", i + "");
                            mainList.add(map1);
                            List<Map<String, Object>> areaxuanze = new ArrayList<>();


                            // The first child row repeats the city name with flag "shi"; picking
                            // it clears source_area in initView.
                            HashMap<String, Object> city1Map = new HashMap<String, Object>();
                            city1Map.put("areaID", "");
                            city1Map.put("area", resultJson.get("city").toString().trim());
                            city1Map.put("id", i + "");
                            city1Map.put("flag", "shi");
                            areaxuanze.add(city1Map);

                            // Companies arrive as one comma-separated string; an empty string
                            // still splits into one empty row.
                            String company = resultJson.get("company").toString().trim();
                            String companys[] = company.split(",");

                            for (int j = 0; j < companys.length; j++) {
                                HashMap<String, Object> cityMap = new HashMap<String, Object>();
                                cityMap.put("areaID", j + "");
                                cityMap.put("area", companys[j]);
                                cityMap.put("id", j + "");
                                cityMap.put("flag", "xian");
                                areaxuanze.add(cityMap);
                            }
                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(areaxuanze);

                        }

                    } else {
                        //退出
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        // "306" clears the stored login and sends the user to LoginActivity, as in
                        // the search response.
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
     * Binds the two columns of the region popup; the left one is preselected at 0 to match the
     * child list popLeft loads first.
     */
    private void initView(View v) {


        mainlist = (ListView) v.findViewById(R.id.classify_mainlist);
        morelist = (ListView) v.findViewById(R.id.classify_morelist);


        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows child list position on the right, highlights the row and takes the first
                // child's area as the city, which is the city name or "河南省" for index 0.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // Adapter items are the HashMaps built in KuaiDi02Task, so the cast holds for rows
                // from that data.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                // Picking the city row itself clears the area, e.g. city A with row A gives city A
                // and area "", while row x gives area x.
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                // The province row clears both filters, whatever city was chosen before.
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }

                // Closes the popup and restarts the search at page 1, re-enabling load-more that a
                // K500 response may have turned off.
                popLeft.dismiss();
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();


            }
        });
    }

    /**
     * Builds a fresh right-column adapter for the given child list each time a city is picked.
     */
    private void initAdapter(List<Map<String, Object>> data) {

        moreAdapter = new ClassifyMoreAdapter(getActivity(), data);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates a new region layout on every opening, so the popup always starts at the province
     * entry.
     */
    private void popLeft(View v) {

        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        initAdapter(mChildrenListLists.get(0));

        // Full-screen popup over a half-transparent black backdrop (#80000000); outside touches
        // are delivered to the interceptor below.
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Same placement rule as the year popup: drop-down below N, otherwise at screen x 0 just
        // under the bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(v);
        } else {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0], y = location[1];
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
        }

        // The close area dismisses the popup and resets the bar's arrow and flag.
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });
        // A touch outside the popup closes it and consumes the event; all other touches pass
        // through.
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
     * Builds the year popup once: a four-column grid of the current year and the nine before it.
     */
    private void popRight() {

        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);


        // The search button only closes the popup and resets the arrow; it sends no request.
        Button bt_serch = (Button) layoutRight.findViewById(R.id.button_serch);
        bt_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";

            }
        });


        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        // Four columns, vertical scrolling.
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));

        RecycleItemClickListener listener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Single selection: every entry is reset to "0" before the clicked one is set to
                // "1".
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");

                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };

        // If getYear returns Y, the entries are Y, Y-1 down to Y-9 in that order.
        int year = DateUtils.getYear();
        productList.clear();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "1");
            hashMap.put("flag", "0");
            hashMap.put("diming", year - i + "");
            productList.add(hashMap);
        }

        adapter = new zhipai1Adapter(getActivity(), productList, listener);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        MarginDecoration itemDecoration1 = new MarginDecoration(getActivity());
        recyclerView1.addItemDecoration(itemDecoration1);
        // Full-screen popup over the same half-transparent backdrop as the region popup.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        // The close area dismisses the popup and resets the arrow and flag.
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        // An outside touch closes the popup and is consumed; other touches are not handled here.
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
