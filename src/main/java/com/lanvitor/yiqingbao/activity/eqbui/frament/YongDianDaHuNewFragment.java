/*
 * Shows a paged, searchable list of records fetched from a signed HTTP endpoint, together with a
 * popup picker that filters the list by city and company. onCreateView reads the first stored
 * Login row for the session token and, when flagno is "", for the default region. It then starts
 * KuaiDi02Task to build the picker data and wires an XRecyclerView whose refresh and load-more
 * callbacks both run selectdoubtexpressTask1. That request builds its JSON payload from shared
 * fields (msgInfo, page, source_city, source_area and the region values), signs it, and on success
 * writes parsed rows into list, which the adapter displays. Picker choices set source_city and
 * source_area, reset page to 1 and reload. A response code of 306 from either request deletes the
 * stored login and opens LoginActivity.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.YongDianDaHuAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.YongDianDaHuDetailActivity;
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
 * getInstance copies its arguments straight into fields rather than into a Bundle, so these values
 * exist only on the instance that getInstance returned; the ValidFragment lint check is suppressed
 * for this class.
 */
@SuppressLint("ValidFragment")
public class YongDianDaHuNewFragment extends Fragment implements
        LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {

    private View layoutLeft;
    private View layoutRight;
    /**
     * Null until the first open; popLeft(View) builds a new PopupWindow each time it opens, and
     * the tv_diqu click checks for null before calling isShowing or dismiss.
     */
    private PopupWindow popLeft;
    private PopupWindow popRight;
    private TextView tv_diqu;
    /**
     * The main list view; its load callbacks drive paging. Item clicks subtract 1 from the adapter
     * position before indexing list, because position 0 is taken by the view's header row.
     */
    private XRecyclerView recyclerView;
    private ListView mainlist;
    private ListView morelist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private RecyclerView recyclerView1;
    private LinearLayout layout_pop_close;
    private YongDianDaHuAdapter sheetAdapter;
    private TextView textView_num;//返回信息条数
    private TextView textView_page;//返回页数
    private ImageView iv_shanchu;
    private TextView textView_sousuo;
    private TextView textView_flag;

    /**
     * Current search keyword, sent as "search". It comes from getInstance, is replaced by the
     * search box on Enter, and is set to "" by the clear icon.
     */
    private String msgInfo = "";
    /**
     * Region values sent with the list request. When flagno is "", onCreateView overwrites all six
     * with the stored login's region. If provinceid holds the literal text "provinceid",
     * selectdoubtexpressTask1 switches endpoints and sends none of them.
     */
    private String provinceid;
    private String cityid;
    private String province;
    private String city;
    /**
     * Only compared with "" in onCreateView. A null value does not match, so the region passed to
     * getInstance is kept.
     */
    private String flagno;//tag

    /**
     * One-based page number sent with each list request. onRefresh and picker choices reset it to
     * 1, onLoadMore increments it, and onFailed steps it back by one while it is above 1.
     */
    private int page = 1;
    /**
     * Session token from the first stored Login row; it stays "" when no row is stored and is sent
     * as "session" in both requests.
     */
    private String session = "";
    /**
     * The rows behind sheetAdapter, which holds this same object. The list must be changed in
     * place (clear/add) and then notified; assigning a new list would leave the adapter showing
     * the old one.
     */
    private List<HashMap<String, String>> list;
    private String areaid;
    private String area;
    private HkDialogLoading dialogLoading;
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Replaced in onCreateView by the rows of the login table.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * Parent rows of the picker, built by KuaiDi02Task. The first row is a fixed whole-province
     * entry and each later row is one city. Row i must match mChildrenListLists.get(i), because
     * tapping a parent looks up its children by the same position.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
    /**
     * The child map chosen last in the picker; its "area" value becomes the tv_diqu text and
     * source_area.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();
    /**
     * One child list per parent row in mainList, at the same index. Each city's list starts with
     * the city itself, followed by its companies.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();

    /**
     * Year cells for the popRight grid, which holds single-selection state in each map's "flag".
     * Each call to popRight appends ten more maps without clearing, so a second call leaves
     * twenty.
     */
    private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
    private zhipai1Adapter adapter;

    /**
     * String toggle for the region popup: set to "false" after opening, and back to "true" after
     * the close, outside-touch and tv_diqu dismiss paths. It is only logged.
     */
    private String diquflag = "true";

    /**
     * Factory that writes every argument into fields. Passing flagno as "" makes onCreateView take
     * the region from the stored login, so the region arguments only matter when flagno is
     * something else.
     */
    public static YongDianDaHuNewFragment getInstance(String flagno, String provinceid, String province, String cityid, String city, String areaid, String area,String msgInfo) {
        YongDianDaHuNewFragment yongDianDaHuNewFragment = new YongDianDaHuNewFragment();
        yongDianDaHuNewFragment.msgInfo = msgInfo;
        yongDianDaHuNewFragment.provinceid = provinceid;
        yongDianDaHuNewFragment.province = province;
        yongDianDaHuNewFragment.cityid = cityid;
        yongDianDaHuNewFragment.city = city;
        yongDianDaHuNewFragment.flagno = flagno;
        yongDianDaHuNewFragment.areaid = areaid;
        yongDianDaHuNewFragment.area = area;

        return yongDianDaHuNewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The order of setup matters: requestQueue and session must be set before KuaiDi02Task and the
     * first refresh send requests, and list must exist before sheetAdapter is built around it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_tongxunlu, null);

        //加载dialog
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(getActivity());

        //要查询的数据库，采用Dao的方式
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only row 0 is used. With no rows, session stays "" and the region fields keep the values
        // given to getInstance.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size()>0){
            session = zm_userList.get(0).getmSession();
            if("".equals(flagno)){
                provinceid = zm_userList.get(0).getRole_province();
                province = zm_userList.get(0).getProvince();
                cityid =  zm_userList.get(0).getRole_city();
                city = zm_userList.get(0).getCity();
                areaid = zm_userList.get(0).getRole_area();
                area = zm_userList.get(0).getCounty();
            }
        }
        //隐藏不需要的布局
        rootView.findViewById(R.id.layout_gone_tongxunlu).setVisibility(View.GONE);

        layout_none = (LinearLayout) rootView.findViewById(R.id.layout_none);
        textView_flag = (TextView) rootView.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) rootView.findViewById(R.id.textView_sousuo);
        et_search = (EditText) rootView.findViewById(R.id.et_search);
        iv_shanchu = (ImageView) rootView.findViewById(R.id.iv_shanchu);
        iv_shanchu = (ImageView) rootView.findViewById(R.id.iv_shanchu);
        // Clears the box, hides the icon and runs a search with an empty keyword, which reloads
        // from page 1 without a keyword filter.
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
                onAnJianMsg("");
            }
        });

        list = new ArrayList<HashMap<String, String>>();

        //设置recycler_view
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.srv_test);
        // Starts loading the picker data before the list is set up. Taps on tv_diqu do nothing
        // until this response has filled mChildrenListLists.
        KuaiDi02Task();
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        //设置线性管理器
        mLayoutManager = new LinearLayoutManager(getActivity());
        // The divider is drawn fully transparent with size 0.
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), LinearLayoutManager.VERTICAL, Color.parseColor("#00000000"), 0));
        recyclerView.setLayoutManager(mLayoutManager);

        LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tongxunlu_header, (ViewGroup) rootView.findViewById(android.R.id.content), true);

        //地区选择
        tv_diqu = (TextView) rootView.findViewById(R.id.tv_diqu);
        // Acts as a toggle. It first closes the year popup if one exists, then closes the region
        // popup when it is showing, or opens it otherwise.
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
        //搜索到数据
        textView_sousuo = (TextView) rootView.findViewById(R.id.textView_sousuo);
        //信息条数
        textView_num = (TextView) rootView.findViewById(R.id.textView_num);
        //第几页，共几页
        textView_page = (TextView) rootView.findViewById(R.id.textView_page);
        //"条信息"标签
        textView_flag = (TextView) rootView.findViewById(R.id.textView_flag);

        //设置item的加载
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);


        // The adapter receives the same list and keyword the fragment holds, so rows reach the
        // screen through list changes followed by notifyDataSetChanged.
        sheetAdapter = new YongDianDaHuAdapter(list,msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        // XRecyclerView.refresh shows the pull header and calls onRefresh, which sends the first
        // page request.
        recyclerView.refresh();
        //设置项目的点击事件
        sheetAdapter.setOnRecyclerViewItemListener(new YongDianDaHuAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(), YongDianDaHuDetailActivity.class);
                // Each key read here must be present in every row map. onSucceed fills all of
                // them, so a new detail extra also needs its key parsed there, or get() returns
                // null and toString() throws.
                intent.putExtra("elfeenum", list.get(position - 1).get("elfeenum").toString().trim());
                intent.putExtra("username", list.get(position - 1).get("username").toString().trim());
                intent.putExtra("elpricenum", list.get(position - 1).get("elpricenum").toString().trim());
                intent.putExtra("eltype", list.get(position - 1).get("eltype").toString().trim());
                intent.putExtra("ellevel", list.get(position - 1).get("ellevel").toString().trim());
                intent.putExtra("eltotal", list.get(position - 1).get("eltotal").toString().trim());
                intent.putExtra("eltotalfee", list.get(position - 1).get("eltotalfee").toString().trim());
                intent.putExtra("eldate", list.get(position - 1).get("eldate").toString().trim());
                intent.putExtra("elsupplier", list.get(position - 1).get("elsupplier").toString().trim());
                intent.putExtra("industrytype", list.get(position - 1).get("industrytype").toString().trim());
                intent.putExtra("eladdress", list.get(position - 1).get("eladdress").toString().trim());
                intent.putExtra("source_city", list.get(position - 1).get("source_city").toString().trim());
                intent.putExtra("source_area", list.get(position - 1).get("source_area").toString().trim());
                intent.putExtra("source_person", list.get(position - 1).get("source_person").toString().trim());
                intent.putExtra("source_department", list.get(position - 1).get("source_department").toString().trim());
                intent.putExtra("source_province", list.get(position - 1).get("source_province").toString().trim());
                intent.putExtra("addtime", list.get(position - 1).get("addtime").toString().trim());
                startActivity(intent);
            }
        });
        //搜索框的响应事件
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only an Enter key-down starts a search, so the matching key-up does not send a
                // second request. Returning false leaves the EditText's own key handling in place.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Stores the trimmed text; onAnJianMsg stores it again and restarts from page
                    // 1.
                    msgInfo = et_search.getText().toString().trim();
                    onAnJianMsg(msgInfo);
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                MLog.i("iv_shanchu", charSequence.toString() + "---" + i + "--" + i1 + "---" + i2);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                MLog.i("iv_shanchu", charSequence.toString() + "---" + i + "--" + i1 + "---" + i2);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The before/on callbacks above only log; visibility is decided here.
                MLog.i("iv_shanchu", "" + editable.toString().trim().length());

                // Shows the clear icon whenever the trimmed text is non-empty. The length-1 case
                // below also falls inside this check. Nothing in this watcher hides the icon; only
                // its own click does.
                if (editable.toString().trim().length() != 0) {
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
                if (editable.toString().trim().length() > 0 && editable.toString().trim().length() < 2) {
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
            }
        });

        return rootView;
    }

    /**
     * Cancels every request in this fragment's queue and stops it when the view is torn down. The
     * next onCreateView creates a fresh queue.
     */
    @Override
    public void onDestroyView() {
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * Returns the placeholder "无" for null or the text "null"; any other string is returned
     * unchanged.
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

    private View rootView;
    private RequestQueue requestQueue;
    private EditText et_search;
    private LinearLayoutManager mLayoutManager;
    private LinearLayout layout_none;


    /**
     * 键盘输入搜索
     *
     * @param msgInfo
     */
    public void onAnJianMsg(String msgInfo) {
        this.msgInfo = msgInfo;
        onRefresh();
    }

    /**
     * 刷新调用的请求
     */
    @Override
    public void onRefresh() {
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * 上提加载调用的请求
     */
    @Override
    public void onLoadMore() {
        // page is advanced before the request so the request asks for the next page. If it fails,
        // onFailed moves page back, so a failed request for page 3 leaves page at 2.
        page = page + 1;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();

    }

    /**
     * 每页条数
     */
    private int loadCount = 15;
    /**
     * Filters sent with every list request, set by the picker; "" sends the key with no filter
     * value.
     */
    private String source_city = "";
    private String source_area = "";

    /**
     * Builds, signs and queues one list request from the shared fields; all changes to list, the
     * counters and page happen in the listener below.
     */
    private void selectdoubtexpressTask1() {

        String url = "";
        String app_time = "";
        String checksum = "";

        // Request time in whole seconds. It is sent as check_app_time and is also part of the
        // checksum, so both must use this one value.
        app_time = System.currentTimeMillis() / 1000 + "";
        String appData;
        //将接口中需要提交的jsonObject对象放到 appData方法中
        Map<String, String> map = new HashMap<String, String>();
        // When provinceid holds the literal "provinceid", the search_data-all_data_search_list
        // endpoint is used and no region keys are sent. Otherwise the six region values are added
        // and search_data-my_data_list is used.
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
            map.put("page", page + "");
            map.put("datatype", "16");
        map.put("num", loadCount + "");
        // imei, version and session are sent with both requests in this fragment.
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);

        // The map is serialized once. The same string is sent as app_data and hashed into
        // checksum, so a change to the payload after this point would make the two disagree.
        appData = ConvertJson.simpleMapToJsonStr(map);

        MLog.i("1111", url + "--" + appData.toString());
        Request<String> updateTask = NoHttp.createStringRequest(url, RequestMethod.GET);
        updateTask.add("app_data", appData.toString());
        updateTask.add("check_app_time", app_time);
        // checksum = SHA-1 of (app secret + MD5 of app_data + app_time), which ties the signature
        // to both the exact payload and the timestamp.
        checksum = Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + app_time);
        updateTask.add("checksum", checksum);
        updateTask.add("AppKey", AppConfig.getInstance().AppKey);
        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise the
        // library default is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            updateTask.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Every request is queued with what = 0, and no callback reads it.
        requestQueue.add(0, updateTask, new OnResponseListener<String> () {

            @Override
            public void onStart(int what) {
                // The loading dialog opens when the request starts; the success, error-code,
                // parse-failure and onFailed paths all cancel it.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsObj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsObj.toString());
                    String code = jsObj.get("code").toString();
                    String msg = jsObj.get("message").toString();

                    if ("200".equals(code)) {
                        // list is cleared only on a successful reply for page 1, so the old rows
                        // stay visible while a refresh is in flight and after it fails.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject jsonObject1 = jsObj.getJSONObject("data");
                        JSONArray jsonArray = jsonObject1.getJSONArray("data");
                        // Total number of matching rows across all pages. Both parseInt calls
                        // below throw on a non-numeric value, which ends in the catch block.
                        String pageNum = jsonObject1.get("total").toString();
                        // source_city and source_area come from the area picker, which the request
                        // sent. Either may be "" after the picker clears it.
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (jsonArray.length() > 0) {
                            textView_num.setText(pageNum);//返回符合搜索条件数据条数
                            // Ceiling division. With total 31 and 15 per page, (31+14)/15 = 45/15
                            // = 3 pages; with total 30, 44/15 = 2 pages.
                            int pageN = (Integer.parseInt(pageNum) + loadCount - 1) / loadCount;
                            //返回页数，返回符合搜索条件数据页数
                            textView_page.setText("第" + page + "/" + pageN + "页");
                        } else {
                            // An empty reply for a later page leaves the count and page texts from
                            // the earlier pages unchanged.
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第0/0页");
                            }
                        }
                        textView_flag.setText("条信息");
                        // Fields are read with get(), which throws for a missing key. One missing
                        // field stops the loop and goes to the catch block, and rows added before
                        // it stay in list without a notify.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            //字段
                            map.put("main_id", jsonObject.get("main_id").toString().trim());
                            map.put("id", jsonObject.get("id").toString().trim());
                            map.put("elfeenum", jsonObject.get("elfeenum").toString().trim());
                            map.put("username", jsonObject.get("username").toString().trim());
                            map.put("elpricenum", jsonObject.get("elpricenum").toString().trim());
                            map.put("eltype", jsonObject.get("eltype").toString().trim());
                            map.put("ellevel", jsonObject.get("ellevel").toString().trim());
                            map.put("eltotal", jsonObject.get("eltotal").toString().trim());
                            map.put("source_province", jsonObject.get("source_province").toString().trim());
                            map.put("source_city", jsonObject.get("source_city").toString().trim());
                            map.put("source_area", jsonObject.get("source_area").toString().trim());

                            map.put("eldate", jsonObject.get("eldate").toString().trim());
                            map.put("eltotalfee", jsonObject.get("eltotalfee").toString().trim());
                            map.put("elsupplier", jsonObject.get("elsupplier").toString().trim());
                            map.put("industrytype", jsonObject.get("industrytype").toString().trim());
                            map.put("eladdress", jsonObject.get("eladdress").toString().trim());
                            map.put("source_person", jsonObject.get("source_person").toString().trim());
                            map.put("source_department", jsonObject.get("source_department").toString().trim());
                            map.put("addtime", jsonObject.get("addtime").toString().trim());
                            list.add(map);
                        }
                        recyclerView.loadMoreComplete();
                        // Turns load-more off once list holds at least total rows. For example,
                        // with total 31 and pages of 15, the third reply adds 1 row, list reaches
                        // 31 and no more pages are requested.
                        if (list.size() > 0 && list.size() >= Integer.parseInt(pageNum)) {
                            recyclerView.setNoMore(true);
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state view follows the count text set above. It shows only
                        // when a page-1 reply, or a count of "0" from the server, put "0" there.
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        // For any code other than 200 the server message is shown. K500 turns off
                        // load-more, and 306 logs the user out.
                        Util.showToast(MainApplication.getInstance(), msg);
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        if ("306".equals(code)) {
                            // Deletes every stored login row, so the next onCreateView finds no
                            // session, then opens LoginActivity and finishes the host activity.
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
                // Transport failures are reported through exceptionMsg; the list is left as
                // it was.
                Exception exception = response.getException();
                // Undoes the increment made by onLoadMore so a retry asks for the same page again;
                // page 1 is left as it is.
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
     * Same mapping as none: null or the text "null" becomes "无"; other strings are returned
     * unchanged.
     */
    private String name(String str) {
        if (str == null || "null".equals(str) || "null" == str || "" == str) {
            str = "无";
        }
        return str;
    }

    /**
     * Chooses a toast by the exception's class, checked in the order shown. Only exceptions that
     * match none of them are logged, together with the source tag.
     */
    public void exceptionMsg(Exception exception, String source) {

        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时候出现，网络请求不会出现。
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + source);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches the city/company data for province and rebuilds the picker model. Nothing is shown
     * on screen; popLeft reads mainList and mChildrenListLists when it next opens.
     */
    private void KuaiDi02Task() {
        String url = "";
        String app_time = "";
        String checksum = "";

        app_time = System.currentTimeMillis() / 1000 + "";

        //用于存储数据的Map集合
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("province", province);

        String appData = ConvertJson.simpleMapToJsonStr(map);

        // Uses the same app_data/checksum signing as the list request, with AppKey added before
        // the time fields; parameter order does not enter the checksum.
        url = AppConfig.getInstance().getUrl() + "search-search_area_company";
        Request<String> updateTask = NoHttp.createStringRequest(url, RequestMethod.GET);
        updateTask.add("app_data", appData.toString());
        updateTask.add("AppKey", AppConfig.getInstance().AppKey);
        updateTask.add("check_app_time", app_time);
        checksum = Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + app_time);
        updateTask.add("checksum", checksum);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            updateTask.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, updateTask, new OnResponseListener<String> () {

            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsObj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsObj.toString());
                    String code = jsObj.get("code").toString();
                    String msg = jsObj.get("message").toString();

                    if ("200".equals(code)) {
                        JSONArray jsonArray = jsObj.getJSONArray("data");
                        // Both lists are cleared together, so repeated calls rebuild them and
                        // index i of mainList keeps matching index i of mChildrenListLists.
                        mainList.clear();
                        mChildrenListLists.clear();
                        // Fixed entry at index 0 with one child whose flag is "sheng" and id "-1".
                        // The picker treats a choice under it as no region filter.
                        HashMap<String, Object> mParent = new HashMap<>();
                        mParent.put("img", R.drawable.u288);
                        mParent.put("txt", "全省");
                        mParent.put("cityID", "");
                        mParent.put("id", "");
                        mainList.add(mParent);

                        List<Map<String, Object>> mChildrenList = new ArrayList<>();
                        HashMap<String, Object> mChildrenItem = new HashMap<>();
                        mChildrenItem.put("areaID", "");
                        mChildrenItem.put("area", "河南省");
                        mChildrenItem.put("id","-1");
                        mChildrenItem.put("flag","sheng");
                        mChildrenList.add(mChildrenItem);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(mChildrenList);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            HashMap<String, Object> map = new HashMap<>();
                            map.put("img", R.drawable.u288);
                            map.put("txt", jsonObject.get("city").toString().trim());
                            // cityID and id are the loop index as text (e.g. "0" for the first
                            // city), not ids from the server.
                            map.put("cityID", i + "");
                            map.put("id",  i + "");
                            mainList.add(map);

                            List<Map<String, Object>> mChildrenList1 = new ArrayList<>();
                            HashMap<String, Object> mChildrenItem1 = new HashMap<>();
                            mChildrenItem1.put("areaID", "");
                            // The city itself is the first child (flag "shi"), so picking it
                            // filters by city alone; see the check in the morelist click.
                            mChildrenItem1.put("area", jsonObject.get("city").toString().trim()+"");
                            mChildrenItem1.put("id", i +"");
                            mChildrenItem1.put("flag","shi");
                            mChildrenList1.add(mChildrenItem1);

                            String area = jsonObject.get("company").toString().trim();
                            // The companies come from a comma-separated string. For example, "x,y"
                            // gives children x (areaID "0") and y (areaID "1") with flag "xian".
                            // An empty string still yields one child with area "".
                            String[] str = area.split(",");
                            for (int j = 0; j < str.length; j++) {
                                HashMap<String, Object> companyItem = new HashMap<>();
                                companyItem.put("areaID", j + "");
                                companyItem.put("area", str[j]);
                                companyItem.put("id", j +"");
                                companyItem.put("flag","xian");
                                mChildrenList1.add(companyItem);
                            }
                            mChildrenListLists.add(mChildrenList1);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), msg + "2");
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

            // On a transport failure the picker lists keep their previous contents. On the first
            // load they stay empty, so the region popup cannot open.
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
     * Binds the two lists of a newly inflated popup. Tapping a parent swaps in its child list and
     * records that list's first area as source_city. Tapping a child sets the filters and reloads
     * from page 1.
     */
    private void initView(View contentView) {
        mainlist = (ListView) contentView.findViewById(R.id.classify_mainlist);
        morelist = (ListView) contentView.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);

        // Highlights row 0 to match popLeft, which fills the child list from
        // mChildrenListLists.get(0).
        mainAdapter.setSelectItem(0);//选中第一个
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                // Child 0 is the parent's own name (a city, or the province for row 0), so
                // source_city becomes that name. It stays as it was until a parent is tapped.
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });

        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);//设置listview单选模式
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // The cast relies on the child maps built in KuaiDi02Task being HashMaps.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();

                // Choosing the city's own row sends no company filter. For example, with city A
                // and child A, the request carries source_city A and source_area "".
                if (source_city.equals(source_area)){
                    source_area = "";
                }
                // Any choice under the whole-province entry, or a source_city still holding the
                // province name, clears both filters so the unfiltered list is requested.
                if (source_city.equals("河南省") || source_area.equals("河南省")){
                    source_city = "";
                    source_area = "";
                }
                popLeft.dismiss();
                page = 1;
                // A new filter starts a new list, so load-more is turned back on after any earlier
                // setNoMore(true).
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });

    }

    /**
     * Creates a new adapter over the given child list each time; the list is used as is, so the
     * maps stored in mChildrenListLists are what the rows show.
     */
    private void initAdapter(List<Map<String, Object>> mChildrenLists) {

        moreAdapter = new ClassifyMoreAdapter(getActivity(), mChildrenLists);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    private LinearLayout layout_right_close;

    /**
     * 省市区选择
     */
    private void popLeft(View view) {
        // The popup's views and adapters are built anew on every open. Opening it needs the
        // KuaiDi02Task data: if mChildrenListLists is empty, the popup is not opened.
        if (mChildrenListLists.isEmpty()) {
            return;
        }
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        // initView has just built mainAdapter over mainList, so this notify only redraws it; the
        // child list is then set to index 0, which matches the highlighted parent.
        mainAdapter.notifyDataSetChanged();
        initAdapter(mChildrenListLists.get(0));
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));// 产生背景变暗效果
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Before Android N the popup drops down below the view. From N on, it is placed at the
        // view's absolute screen position plus its height: a view at y=200 that is 48 tall puts
        // the popup at x 0, y 248.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(view);
        } else {
            int[] location = new int[2];

            //获取在整个屏幕内的绝对坐标
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popLeft.showAtLocation(view, Gravity.NO_GRAVITY, 0, view.getHeight() + y);
        }
        //关闭界面
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                diquflag = "true";
            }
        });
        // Touches outside the popup close it and are consumed; all other touches go on to the
        // popup's own views.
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
     * Builds the year popup: a four-column grid of ten year cells, counting back from the current
     * year, with single selection stored in each map's "flag". The search button, the close area
     * and an outside touch all dismiss it.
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
        //创建网格布局
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        //条目点击监听
        RecycleItemClickListener recycleItemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                // Single selection: every cell's flag is reset to "0", then the tapped one is set
                // to "1" before redrawing.
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();

            }
        };

        //获取当前年份
        int currentYear = DateUtils.getYear();
        // Cells run from the current year back nine years, newest first, with each "diming" value
        // set to the year as text.
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", (currentYear - i) + "");
            productList.add(map);
        }
        adapter = new zhipai1Adapter(getActivity(), productList, recycleItemClickListener);
        //给recycleView添加适配器
        recyclerView1.setAdapter(adapter);
        //设置装饰器item之间的间隔
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));
        //产生一个popWindow并设置相关
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));// 产生背景变暗效果
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //关闭界面
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
            }
        });

        // Same outside-touch rule as popLeft: the touch dismisses the popup and is consumed.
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
