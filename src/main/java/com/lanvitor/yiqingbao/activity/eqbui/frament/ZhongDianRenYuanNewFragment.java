/*
 * Shows a paged, searchable list of records fetched from the server, filtered by a keyword and by
 * a region picked from a two-level popup menu. getInstance stores the initial filters, and
 * onCreateView reads the stored login row for the session, loads the region menu with KuaiDi02Task
 * and starts the first page through the XRecyclerView refresh. selectdoubtexpressTask1 builds a
 * signed GET request from the shared filter fields (msgInfo, page, source_city, source_area and
 * the region ids) and fills list, which the adapter displays. Keyword changes, pull-to-refresh,
 * scrolling to the end and region picks all adjust those fields and call the same request method.
 * The request queue is created in onCreateView and stopped in onDestroyView, so requests can only
 * be issued while the view exists.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ZhongDianRenYuanAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ZhongDianRenYuanDetailActivity;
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
 * Implements the lazy pager interface and the XRecyclerView loading listener, so pull-to-refresh
 * calls onRefresh and reaching the bottom calls onLoadMore.
 */
@SuppressLint("ValidFragment")
public class ZhongDianRenYuanNewFragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {

    /**
     * The list view reports item positions one higher than the index in list, which the item
     * listener undoes with position - 1.
     */
    private XRecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Created in onCreateView over list and the initial keyword; every change to list is followed
     * by notifyDataSetChanged on it.
     */
    private ZhongDianRenYuanAdapter sheetAdapter;
    /**
     * Adapter for the year grid built in popRight; it shares productList with the click handler
     * that marks the chosen year.
     */
    private zhipai1Adapter adapter;
    private LinearLayout layout_pop_close, layout_right_close, layout_none;
    private ImageView iv_shanchu;
    private View v;
    /**
     * Header views that show the region text, the total count and the "page x/y" text after each
     * successful list response.
     */
    private TextView tv_diqu, textView_sousuo, textView_num, textView_page, textView_flag;
    /**
     * Region popup; popLeft builds a new window and layout each time it opens.
     */
    private PopupWindow popLeft;
    private View layoutLeft, layoutRight;
    /**
     * Sent as the "search" value; set by getInstance, by the Enter key and by the clear icon.
     */
    private String msgInfo = ""; //搜索的关键字
    /**
     * One-based page sent with each list request. It is reset to 1 on refresh or a region pick,
     * incremented on load more, and decremented again in onFailed so a failed page is retried.
     */
    private int page = 1;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    /**
     * Empty until onCreateView finds a stored login row; it is sent in every request, so both
     * requests must start after that lookup.
     */
    private String session = "";
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Only the first row is read, for the session and, when flagno is empty, for the region
     * fields.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    private RecyclerView recyclerView1;
    private PopupWindow popRight;
    private EditText et_search;

    /**
     * 用于展示主菜单页面数据（左侧）
     */
    private ListView mainlist;
    /**
     * 用于展示副菜单页面数据（右侧）
     */
    private ListView morelist;

    /**
     * Left and right menu adapters; moreAdapter is replaced by initAdapter each time the children
     * shown change.
     */
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;


    /**
     * Left menu rows built by KuaiDi02Task; row 0 is the province-wide entry and row i + 1 comes
     * from response item i.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
    /**
     * Holds the right-menu row picked last; its "area" value feeds the header text and
     * source_area.
     */
    private HashMap<String, Object> mParentLists = new HashMap<String, Object>();
    /**
     * For each left-menu row, the right-menu rows under it; the first row of each sublist names
     * the whole city or province, and the rows after it are its sub-areas.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();




    /**
     * list holds one string map per record for the adapter and the detail screen; productList
     * holds the year entries for popRight.
     */
    private List<HashMap<String, String>> list, productList = new ArrayList<>();


    /**
     * Returns s unchanged unless it is null or the literal text "null", in which case the
     * placeholder "无" is returned.
     */
    private String none(String s) {
        if (s != null && !"null".equals(s) && "null" != s && "" != s) {
            s = s;
        } else {
            s = "无";
        }
        return s;
    }

    /**
     * Holds "true" or "false" for the region popup, but it is only logged; the open or close
     * decision uses popLeft.isShowing().
     */
    private String diquflag = "true";
    /**
     * An empty string makes onCreateView replace the region fields with the stored login's region;
     * a null value does not match and keeps the getInstance values.
     */
    private String flagno;
    /**
     * Also the divisor for the page count: a total of 32 gives (32 + 14) / 15 = 3 pages.
     */
    private int loadCount = 15; //每页15条数据

    /**
     * When provinceid equals the literal "provinceid", the list request uses the all-data endpoint
     * and none of these fields are sent.
     */
    private String province, city, area, areaid, cityid, provinceid;
    /**
     * Empty until a region is picked in the popup; both values are sent with every list request
     * and shown in the header text.
     */
    private String source_city = "";
    private String source_area = "";

    /**
     * Copies the arguments straight into fields; passing flag as "" lets onCreateView take the
     * region from the stored login instead.
     */
    public static ZhongDianRenYuanNewFragment getInstance(String flag, String provinceid, String province, String cityid,
                                                          String city, String areaid, String area, String search) {
        ZhongDianRenYuanNewFragment fragment = new ZhongDianRenYuanNewFragment();
        fragment.msgInfo = search;
        fragment.provinceid = provinceid;
        fragment.province = province;
        fragment.cityid = cityid;
        fragment.city = city;
        fragment.flagno = flag;
        fragment.areaid = areaid;
        fragment.area = area;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The order matters here: the queue must exist and the session must be read before
     * KuaiDi02Task and the refresh below enqueue requests that use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_tongxunlu, null);

        // A new queue per view; onDestroyView cancels and stops it.
        requestQueue = NoHttp.newRequestQueue();

        dialogLoading = new HkDialogLoading(getActivity());

        //初始化数据库
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();

        // With no stored rows, session stays empty and the region fields keep the values from
        // getInstance.
        zm_userList = loginDao.queryBuilder().list();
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
        // Hides a part of the shared layout that this screen does not use.
        v.findViewById(R.id.layout_gone_tongxunlu).setVisibility(View.GONE);
        layout_none = (LinearLayout) v.findViewById(R.id.layout_none);

        textView_flag = (TextView) v.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) v.findViewById(R.id.textView_sousuo);
        et_search = (EditText) v.findViewById(R.id.et_search);
        iv_shanchu = (ImageView) v.findViewById(R.id.iv_shanchu);
        iv_shanchu = (ImageView) v.findViewById(R.id.iv_shanchu);
        // Clearing the search empties the field, hides the icon and reloads page 1 with an empty
        // keyword.
        iv_shanchu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
                onAnJianMsg("");

            }
        });
        // Must be created before the adapter below is built over it.
        list = new ArrayList<HashMap<String, String>>();
        recyclerView = (XRecyclerView) v.findViewById(R.id.srv_test);
        // Loads the region menu asynchronously; until it succeeds, mChildrenListLists is empty and
        // popLeft does nothing.
        KuaiDi02Task();
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#00000000"), 0));
        recyclerView.setLayoutManager(mLayoutManager);

        LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tongxunlu_header, (ViewGroup) v.findViewById(android.R.id.content), true);
        tv_diqu = (TextView) v.findViewById(R.id.tv_diqu);
        // Closes the year popup if one exists, then toggles the region popup using its showing
        // state.
        tv_diqu.setOnClickListener(new View.OnClickListener() {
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

        textView_sousuo = (TextView) v.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) v.findViewById(R.id.textView_num);
        textView_page = (TextView) v.findViewById(R.id.textView_page);
        textView_flag = (TextView) v.findViewById(R.id.textView_flag);

        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false); //解决焦点不得到
        sheetAdapter = new ZhongDianRenYuanAdapter(list, msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        // With the loading listener set above, this starts the first page load through onRefresh.
        recyclerView.refresh();

        // Passes the record's fields to the detail screen; every key read here is put by
        // selectdoubtexpressTask1, so none of the gets returns null. The first record arrives as
        // position 1 and reads list.get(0).
        sheetAdapter.setOnRecyclerViewItemListener(new ZhongDianRenYuanAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {

                Intent intentLogin = new Intent(getActivity(), ZhongDianRenYuanDetailActivity.class);
                intentLogin.putExtra("user", list.get(position - 1).get("user").toString().trim());
                intentLogin.putExtra("sex", list.get(position - 1).get("sex").toString().trim());
                intentLogin.putExtra("national", list.get(position - 1).get("national").toString().trim());
                intentLogin.putExtra("idcard", list.get(position - 1).get("idcard").toString().trim());
                intentLogin.putExtra("relat", list.get(position - 1).get("relat").toString().trim());
                intentLogin.putExtra("door_num", list.get(position - 1).get("door_num").toString().trim());
                intentLogin.putExtra("address", list.get(position - 1).get("address").toString().trim());
                intentLogin.putExtra("areas", list.get(position - 1).get("areas").toString().trim());
                intentLogin.putExtra("source_person", list.get(position - 1).get("source_person").toString().trim());
                intentLogin.putExtra("source_province", list.get(position - 1).get("source_province").toString().trim());
                intentLogin.putExtra("addtime", list.get(position - 1).get("addtime").toString().trim());
                intentLogin.putExtra("source_city", list.get(position - 1).get("source_city").toString().trim());
                intentLogin.putExtra("source_area", list.get(position - 1).get("source_area").toString().trim());
                intentLogin.putExtra("source_department", list.get(position - 1).get("source_department").toString().trim());

                startActivity(intentLogin);
            }
        });

        // On Enter key-down, the keyboard is hidden and the trimmed text becomes the keyword for a
        // page 1 reload. Returning false lets the EditText handle the key as well.
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //点击确定之后发生的事件
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    msgInfo = et_search.getText().toString().trim();
                    onAnJianMsg(msgInfo);
                }
                return false;
            }
        });
        // Only logs text changes and shows the clear icon; the icon is hidden only by its own
        // click handler.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                MLog.i("iv_shanchu", s.toString() + "---" + start + "--" + count + "---" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                MLog.i("iv_shanchu", s.toString() + "---" + start + "--" + before + "---" + count);
            }

            @Override
            public void afterTextChanged(Editable editable) {

                MLog.i("iv_shanchu", editable.toString().trim().length() + "");
                // Any non-empty trimmed text shows the icon; the one-character check below falls
                // inside this same case.
                if (editable.toString().trim().length() != 0) {
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
                if (editable.toString().trim().length() > 0 && editable.toString().trim().length() < 2) {
                    iv_shanchu.setVisibility(View.VISIBLE);
                }

            }
        });

        return v;
    }

    /**
     * Pending requests are cancelled and the queue stopped before the views go away; onCreateView
     * creates a new queue if the view is rebuilt.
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
     * Public entry point to set the keyword and reload from page 1.
     */
    public void onAnJianMsg(String msg) {
        msgInfo = msg;
        onRefresh();

    }

    /**
     * The request is asynchronous, so the notify and refreshComplete calls run before the response
     * arrives. The rows are replaced later in onSucceed, which clears list when page is 1.
     */
    @Override
    public void onRefresh() {
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();

    }

    /**
     * The next page's rows are appended by onSucceed; if the request fails, onFailed lowers page
     * back.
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
     * Builds the filter map, serializes it to JSON, signs it and sends a GET request. On success
     * it updates the counters, fills list and sets the empty-state view. For example, total "32"
     * on page 2 shows "第2/3页".
     */
    private void selectdoubtexpressTask1() {
        // Unix time in seconds; it is sent as a parameter and is also part of the checksum.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        String url = "";
        String appData = null;
        Map<String, String> app_data_map = new HashMap<>();
        // This literal value selects the all-data endpoint, which gets no region fields; any other
        // value sends the six region fields to the per-user endpoint.
        if ("provinceid".equals(provinceid)) {

            url = AppConfig.Url + "search_data-all_data_search_list";
        } else {
            app_data_map.put("provinceid", provinceid);
            app_data_map.put("cityid", cityid);
            app_data_map.put("areaid", areaid);
            app_data_map.put("province", province);
            app_data_map.put("city", city);
            app_data_map.put("area", area);
            url = AppConfig.Url + "search_data-my_data_list";
        }
        // Sent on both endpoints; page and num together select which slice of rows is returned.
        app_data_map.put("search", msgInfo);
        app_data_map.put("source_city", source_city);
        app_data_map.put("source_area", source_area);
        app_data_map.put("page", page + "");
        app_data_map.put("datatype", "14");
        app_data_map.put("num", loadCount + ""); //每页15条数据
        app_data_map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        app_data_map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        app_data_map.put("session", session);
        // The checksum is computed over this exact text, so the same string must be sent as
        // app_data.
        appData = ConvertJson.simpleMapToJsonStr(app_data_map);
        MLog.i("1111", url + "--" + appData.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", check_app_time);
        // SHA-1 of the app secret, the MD5 of appData and the timestamp, joined in that order;
        // changing the order or the appData text after signing changes the digest.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        // A custom socket factory is set only when the util returns a context; otherwise the
        // request keeps the library default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog is cancelled in the success path, the catch block and
                // onFailed.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject jsonObject0 = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject0.toString());
                    String code = jsonObject0.get("code").toString();
                    String message = jsonObject0.get("message").toString();
                    if ("200".equals(code)) {
                        // Only a successful first page clears the rows, so a failed refresh keeps
                        // the old list on screen. Later pages append.
                        if (page == 1) {
                            list.clear();
                        }

                        JSONObject jsonObject = jsonObject0.getJSONObject("data");

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Kept as a string and parsed below; a non-numeric value throws and lands
                        // in the catch block with the JSON error toast.
                        String total = jsonObject.get("total").toString();
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        // An empty later page leaves the counters from the previous page; an empty
                        // first page sets them to zero.
                        if (jsonArray.length() > 0) {
                            textView_num.setText(total);
                            // Ceiling division: total 32 gives (32 + 14) / 15 = 3, and total 30
                            // gives 44 / 15 = 2.
                            int m = (Integer.parseInt(total) + loadCount - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + m + "页");
                        } else {
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第" + 0 + "/" + 0 + "页");
                            }
                        }

                        textView_flag.setText("条信息");

                        // Each record becomes a map of trimmed strings; a missing key makes get
                        // throw, so rows before the bad one stay appended and the catch block
                        // runs.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectRole = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("main_id", jsonObjectRole.get("main_id").toString().trim());
                            map.put("user", jsonObjectRole.get("user").toString().trim());
                            map.put("sex", jsonObjectRole.get("sex").toString().trim());
                            map.put("national", jsonObjectRole.get("national").toString().trim());
                            map.put("idcard", jsonObjectRole.get("idcard").toString().trim());
                            map.put("national", jsonObjectRole.get("national").toString().trim());
                            map.put("relat", jsonObjectRole.get("relat").toString().trim());
                            map.put("door_num", jsonObjectRole.get("door_num").toString().trim());
                            map.put("address", jsonObjectRole.get("address").toString().trim());
                            map.put("areas", jsonObjectRole.get("areas").toString().trim());
                            map.put("source_person", jsonObjectRole.get("source_person").toString().trim());
                            map.put("source_department", jsonObjectRole.get("source_department").toString().trim());
                            map.put("addtime", jsonObjectRole.get("addtime").toString().trim());
                            map.put("source_province", jsonObjectRole.get("source_province").toString().trim());
                            map.put("source_city", jsonObjectRole.get("source_city").toString().trim());
                            map.put("source_area", jsonObjectRole.get("source_area").toString().trim());
                            list.add(map);
                        }
                        recyclerView.loadMoreComplete();

                        // Stops further loading once every row has arrived; total 32 is reached
                        // after pages of 15, 15 and 2.
                        if (list.size() > 0 && list.size() >= Integer.parseInt(total)) {
                            recyclerView.setNoMore(true);
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // The empty view depends on the count text, which is "0" when page 1
                        // returned no rows or the server total was "0".
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);

                        } else {
                            layout_none.setVisibility(View.GONE);
                        }

                    } else {
                        // Non-200 codes show the server message. "K500" stops further loading, and
                        // "306" deletes the stored login, opens the login screen and finishes the
                        // host activity.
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
                // Page 1 is never lowered; a higher page is rolled back so the next load more asks
                // for the same page again.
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
     * Same substitution as none: null or the text "null" becomes "无".
     */
    private String name(String s) {
        if (s != null && !"null".equals(s) && "null" != s && "" != s) {
            s = s;
        } else {
            s = "无";
        }
        return s;
    }

    /**
     * Maps the NoHttp error classes to toast messages, checked in this order; flag appears only in
     * the log line for an unmatched exception.
     */
    public void exceptionMsg(Exception exception, String flag) {
        // 请求发生异常了，这里捕捉到的就是所有的异常了

        if (exception instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时才会出现，如果不需要缓存，那么这个异常无意处理；
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();

        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + flag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();


        }
    }

    /**
     * This builds the region menu data. mainList index 0 is the province-wide entry and index i +
     * 1 is jsonArray item i. mChildrenListLists stays index-aligned with mainList, because the
     * menu looks up both with the same position. Each successful response replaces the menu
     * contents.
     */
    private void KuaiDi02Task() {
        // Uses the session and province read in onCreateView; unlike the list request, no loading
        // dialog is shown.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> app_data_map = new HashMap<>();
        app_data_map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        app_data_map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        app_data_map.put("session", session);
        app_data_map.put("province", province);
        String appData = null;
        appData = ConvertJson.simpleMapToJsonStr(app_data_map);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "search-search_area_company", RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + check_app_time));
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
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject jsonObject0 = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject0.toString());
                    String code = jsonObject0.get("code").toString();
                    String message = jsonObject0.get("message").toString();
                    if ("200".equals(code)) {


                        JSONArray jsonArray = jsonObject0.getJSONArray("data");
                        // Both lists are cleared together and rebuilt in step, so index i in one
                        // matches index i in the other.
                        mainList.clear();
                        mChildrenListLists.clear();

                        // Province-wide left row with empty ids; its only child is flagged "sheng"
                        // with id "-1", and picking it clears both region filters in the menu
                        // handler.
                        HashMap<String, Object> map2 = new HashMap<String, Object>();
                        map2.put("img", R.drawable.u288);
                        map2.put("txt", "全省");
                        map2.put("cityID", "");
                        map2.put("id", "");
                        mainList.add(map2);

                        List<Map<String, Object>> clist2 = new ArrayList<Map<String, Object>>();
                        HashMap<String, Object> map3 = new HashMap<String, Object>();
                        map3.put("areaID", "");
                        map3.put("area", "河南省");
                        map3.put("id", "-1");
                        map3.put("flag", "sheng");
                        clist2.add(map3);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(clist2);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            //获得匹配的数据

                            JSONObject jsonObjectRole = jsonArray.getJSONObject(i);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("img", R.drawable.u288);
                            map.put("txt", jsonObjectRole.get("city").toString().trim());
                            // Both ids are just the loop index as a string, not values from the
                            // response.
                            map.put("cityID", i + "");
                            map.put("id", i + "");
                            mainList.add(map);

                            // The first child repeats the city name with flag "shi"; picking it
                            // sets source_area equal to source_city, and the handler then clears
                            // source_area so only the city is sent.
                            List<Map<String, Object>> clist = new ArrayList<Map<String, Object>>();
                            HashMap<String, Object> map1 = new HashMap<String, Object>();
                            map1.put("areaID", "");
                            map1.put("area", jsonObjectRole.get("city").toString().trim());
                            map1.put("id", i + "");
                            map1.put("flag", "shi");
                            clist.add(map1);

                            // A company value "A,B" gives two "xian" rows named "A" and "B" with
                            // ids "0" and "1"; an empty value still gives one row with an empty
                            // name, because splitting "" yields one element.
                            String[] strArray = jsonObjectRole.get("company").toString().trim().split(",");

                            for (int q = 0; q < strArray.length; q++) {
                                HashMap<String, Object> map12 = new HashMap<String, Object>();
                                map12.put("areaID", q + "");
                                map12.put("area", strArray[q]);
                                map12.put("id", q + "");
                                map12.put("flag", "xian");
                                clist.add(map12);
                            }
                            mChildrenListLists.add(clist);

                        }

                    } else {
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        // Same handling as the list request: the stored login is deleted and the
                        // login screen is opened.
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
                // The menu is left as it was, so if it never loaded, the region popup still does
                // not open.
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
     * 初始化视图
     */
    private void initView(View layoutLeft) {


        // Both ListViews come from the popup layout passed in, so they are new objects each time
        // popLeft runs.
        mainlist = (ListView) layoutLeft.findViewById(R.id.classify_mainlist);
        morelist = (ListView) layoutLeft.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        // Matches popLeft, which shows row 0's children first.
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Relies on mChildrenListLists being index-aligned with mainList. Picking a left
                // row sets source_city to its first child's area (the city name, or the province
                // literal for row 0) but does not send a request.
                initAdapter(mChildrenListLists.get(position));

                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();

                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--"
                        + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();

            }
        });
        mainlist.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);


        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // The cast expects getItem to return one of the HashMap rows built in
                // KuaiDi02Task.
                mParentLists = (HashMap<String, Object>) moreAdapter
                        .getItem(position);

                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                // Picking the city's own first row means no sub-area, so only source_city stays
                // set.
                if (source_city.equals(source_area)) {
                    source_area = "";

                }
                // The province-wide choice clears both parts, so the header shows no region. These
                // two fields are sent with the request and named in the header text.
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }
                // After a pick, the popup closes and the list restarts from page 1 with loading
                // re-enabled, since setNoMore(true) may have been set for the previous filter.
                popLeft.dismiss();
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }

        });


    }


    /**
     * 设置副菜单数据
     */
    private void initAdapter(List<Map<String, Object>> childrenList) {

        // A new adapter is built on each call, so the right-list highlight resets whenever the
        // left row changes.
        moreAdapter = new ClassifyMoreAdapter(getActivity(), childrenList);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    private void popLeft(View view) {
        // The region menu has not loaded (or failed to load), so there is nothing to show.
        if (mChildrenListLists.isEmpty()) {
            return;
        }

        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();

        // Starts with the province-wide children, matching the highlighted row 0.
        initAdapter(mChildrenListLists.get(0));


        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Below API 24 the popup drops down from the anchor. From API 24 it is placed with
        // showAtLocation at x 0 and at the anchor's screen y plus its height, i.e. right under the
        // anchor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(view);
        } else {
            int[] a = new int[2];
            view.getLocationOnScreen(a);
            int y = a[1];
            int x = a[0];
            popLeft.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());
        }
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        // The close area and outside touches both dismiss the popup and reset diquflag.
        layout_pop_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popLeft.dismiss();
                diquflag = "true";
            }
        });
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches are consumed after dismissing, so they do not reach the views
                // underneath.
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
     * Builds the year-picker popup with a four-column grid; closing it or pressing the search
     * button only dismisses it.
     */
    private void popRight() {
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
            }
        });
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        RecycleItemClickListener recycleItemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Single selection: every entry's flag is set to "0", then the tapped one to "1"
                // before the grid redraws.
                for (int i = 0; i < productList.size(); i++) {

                    productList.get(i).put("flag", "0");


                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();

            }
        };
        // Adds ten entries counting down from the current year, so year Y gives Y, Y - 1, down to
        // Y - 9.
        int Year = DateUtils.getYear();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map2 = new HashMap<String, String>();
            map2.put("type", "1");
            map2.put("flag", "0");
            map2.put("diming", (Year - i) + "");
            productList.add(map2);
        }
        // 设置adapter
        adapter = new zhipai1Adapter(getActivity(), productList, recycleItemClickListener);
        recyclerView1.setAdapter(adapter);

        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);

        MarginDecoration itemDecoration = new MarginDecoration(getActivity());
        recyclerView1.addItemDecoration(itemDecoration);

        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popRight.dismiss();
            }
        });

        // Outside touches dismiss this popup and are consumed.
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    return true;
                }
                return false;
            }
        });

    }


}
