/*
 * Loads a paged, searchable list of records for the hosting ContinueDetailActivity and sends taps
 * on a row to a detail screen. onCreateView restores the status argument. initParams reads the
 * first stored login row and the activity's filters. initView and initData attach an adapter to
 * the XRecyclerView, and the adapter shares the list field. Pull-to-refresh and load-more both
 * call selectdoubtexpressTask1 for the current page, and its callback turns each JSON row into a
 * string map in that list. The click handlers read the same maps, copy the chosen row into the
 * "eqb" shared preferences, which are cleared on every onResume, and start an activity.
 */
package com.example.zsk.myapplication.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zsk.myapplication.adapter.AllAdapter;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.example.zsk.myapplication.util.OpenExternalMapAppUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.frament.BaseFragment;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.ContinueDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.NoFinishDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.NotifiedMessageActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.ShopMessageDetailActivity;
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

public class AllFragment extends BaseFragment implements  XRecyclerView.LoadingListener{

    private View view;
    private AllAdapter adapter;
    private LinearLayout layout_none;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * These start as empty strings so the request never sends null for them when no login row
     * exists; initParams overwrites them from the first login row, and those getters may still
     * return null.
     */
    private String session= "";
    private String province = "";
    private String rote_city = "";
    private String rote_area = "";
    private String search="";
    private String squadron = "";
    /**
     * odlerSquadron, loginProvince and loginCity keep the login row's own values after province,
     * rote_city and squadron are replaced by the activity's filters; only judgePermession reads
     * them.
     */
    private String odlerSquadron = "";
    private String loginProvince;
    private String loginCity;
    private List<Login> zm_userList = new ArrayList<>();
    private XRecyclerView recyclerView;
    private List<HashMap<String, String>> list;
    private HkDialogLoading dialogLoading;
    /**
     * One-based page number for the request. onRefresh resets it to 1, onLoadMore adds 1, and
     * onFailed takes 1 back when it is above 1.
     */
    private int page = 1;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Sent as the "status" request parameter; getInstance sets it and onCreateView reads it back
     * from the arguments.
     */
    private String status = "";
    private ContinueDetailActivity continueDetailActivity;
    private TextView totlNumber;
    private String area;
    private String authority;
    private Intent intent;
    private String apply_user;

    /**
     * Putting status into the arguments Bundle as well as the field lets onCreateView restore it
     * after the system recreates the fragment through its no-argument constructor, which leaves
     * the field empty.
     */
    public static AllFragment getInstance(String status){
        AllFragment fragment = new AllFragment();
        fragment.status = status;
        Bundle args = new Bundle();
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated first because initParams looks up layout_none in it. initView
        // creates recyclerView before initData sets the adapter on it, and initListener needs that
        // adapter, so the order of these four calls matters.
        view = inflater.inflate(R.layout.all_fragment, container, false);
        if (getArguments() != null) {
            status = getArguments().getString("status", "");
        }
        initParams();
        initView();
        initData();
        initListener();
        return view;
    }

    private void initParams() {
        dialogLoading = new HkDialogLoading(getActivity());
        // The fragment must be hosted by ContinueDetailActivity, otherwise this cast throws; that
        // activity's squadron field and requestQueue are used later.
        continueDetailActivity = (ContinueDetailActivity) getActivity();
        layout_none = (LinearLayout) view.findViewById(R.id.layout_none);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored login row is used. With no rows the strings keep their empty
        // defaults, and authority, loginProvince and loginCity stay null.
        zm_userList = loginDao.queryBuilder().list();
        if(zm_userList.size()>0) {
            apply_user = zm_userList.get(0).getmPhone();
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getProvince();
            rote_city = zm_userList.get(0).getCity();
            area = zm_userList.get(0).getCounty();
            squadron = zm_userList.get(0).getSquadron();
            odlerSquadron = zm_userList.get(0).getSquadron();
            loginProvince = province;
            loginCity = rote_city;
            authority = zm_userList.get(0).getRole();

        }
        // For role "5" the login squadron is kept when the activity's squadron is empty. For any
        // other role, including when no login row exists, the activity's value replaces it even
        // when it is null or empty.
        if(!"5".equals(authority)){
            squadron = continueDetailActivity.squadron;

        }
        // Squadron, province and city keep their current value when the activity's is empty.
        squadron = judgementEmpty(continueDetailActivity.squadron, squadron);
        province = judgementEmpty(ContinueDetailActivity.source_province, province);
        rote_city = judgementEmpty(ContinueDetailActivity.source_city, rote_city);
        // Unlike the three fields above, rote_area has no fallback and takes the activity's value
        // as it is.
        rote_area = ContinueDetailActivity.rote_area;
        Log.e("中队All",squadron);
    }

    /**
     * Returns value unchanged unless it is null or empty; in that case it returns fallback.
     */
    private String judgementEmpty(String value, String fallback) {
        if(value==null||"".equals(value)){
            return fallback;
        }
        return value;
    }
    /**
     * The text is kept in a field, so every later page request, including load-more, sends the
     * same search until it changes.
     */
    public void onSearchMsg(String searchText) {
        search =  searchText;
        recyclerView.refresh();
    }
    @Override
    public void onResume() {
        super.onResume();
        // All keys in the "eqb" preferences are erased each time the fragment resumes. A screen
        // started from a click must read the values the click wrote before the user returns here.
        sharedPreferences = getActivity().getSharedPreferences("eqb",Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        // The list is reloaded on resume only while the shared Constant.isFresh flag is 0.
        if(Constant.isFresh == 0){
            recyclerView.refresh();
        }
    }

    private void initListener() {
        adapter.setOnClickListener(new AllAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                // The result goes into the global Constant.permissionCheck, so the screen started
                // below can see whether the row matches the login's own region and squadron.
                if(judgePermession(position)){
                    Constant.permissionCheck =true;
                }else{
                    Constant.permissionCheck =false;
                }
                // onSucceed puts every key read in this handler into each row map, so these get
                // calls find a value; a JSON null arrives here as "无" after name().
                String file_status = list.get(position).get("file_status").toString().trim();
                if ("1".equals(file_status)) {

                        String continue_status = list.get(position).get("continue_status").toString().trim();
                        Intent intent = new Intent();
                        // continue_status "0" and "1" both open ShopMessageDetailActivity with the
                        // status as "way". Any other value, such as "无", opens
                        // NotifiedMessageActivity without "way".
                        if("0".equals(continue_status)){
                            intent.setClass(getActivity(),ShopMessageDetailActivity.class);
                            String id = list.get(position).get("id").toString().trim();
                            intent.putExtra("customer_id",id);
                            intent.putExtra("way", continue_status);
                        }else if("1".equals(continue_status)){
                            intent.setClass(getActivity(),ShopMessageDetailActivity.class);
                            String id = list.get(position).get("id").toString().trim();
                            intent.putExtra("customer_id",id);
                            intent.putExtra("way", continue_status);
                        }else{
                            intent.setClass(getActivity(),NotifiedMessageActivity.class);
                            String id = list.get(position).get("id").toString().trim();
                            intent.putExtra("customer_id",id);
                        }
                    // The id is both an intent extra and a preference, so the next screen can read
                    // it either way until the next onResume clears it.
                    String customer_id = list.get(position).get("id").toString().trim();
                    editor.putString("customer_id",customer_id);
                    editor.commit();
                    startActivity(intent);
                }else{
                    // Constant.index is reset to 0 before NoFinishDetailActivity opens; need_con
                    // is passed as it came from the server, without the "无" normalisation.
                    Constant.index = 0;
                    Intent intent = new Intent(getActivity(),NoFinishDetailActivity.class);
                    String need_con = list.get(position).get("need_con").toString().trim();
                    intent.putExtra("need_con", need_con);
                    String id = list.get(position).get("id").toString().trim();
                    intent.putExtra("customer_id",id);
                    String customer_id = list.get(position).get("id").toString().trim();
                    editor.putString("customer_id",customer_id);
                    String endData = list.get(position).get("end_date").toString().trim();
                    editor.putString("continueTime",endData);
                    String user = list.get(position).get("user").toString().trim();
                    String cusName = list.get(position).get("cus_name").toString().trim();
                    // For user "A" and cus_name "B" the stored shopName is "A-B"; either part may
                    // be "无".
                    editor.putString("shopName",user+"-"+cusName);
                    String address = list.get(position).get("address").toString().trim();
                    editor.putString("shopAddress",address);
                    String license = list.get(position).get("license").toString().trim();
                    editor.putString("license",license);
                    String company = list.get(position).get("squadron").toString().trim();
                    // The row's squadron is joined with the logged-in phone number, for example "S
                    // - 123".
                    editor.putString("squadron",company+" - "+apply_user);
                    editor.commit();
                    startActivity(intent);
                }
            }
        });
        adapter.setOnItemDaohangListener(new AllAdapter.OnItemDaohangListener() {
            @Override
            public void onDaohangClick(int position) {
                String address = list.get(position).get("address").toString().trim();
                // The string is built as mapy, a comma, then mapx. showMarker splits it back in
                // that order, so strs[0] holds the mapy value.
                String mapxy = list.get(position).get("mapy").toString().trim()+","+list.get(position).get("mapx").toString().trim();
                showMarker(address,mapxy);
            }
        });
    }

    /**
     * Joins the row's province, city, area and squadron into one string and compares it with the
     * same join of the login's values. For example, login "P","C","A","S" gives "PCAS", and a row
     * with the same four values gives "PCAS", which returns true. A null login field joins as the
     * text "null".
     */
    private boolean judgePermession(int position) {
        String selectProvince = list.get(position).get("source_province").toString();
        String selectCity = list.get(position).get("source_city").toString();
        String selectArea= list.get(position).get("source_area").toString();
        String selectQuadron = list.get(position).get("squadron").toString();
        // This uses the login's province, city, county and squadron, not the activity's values
        // used for the request.
        String selectPermission = loginProvince + loginCity + area+odlerSquadron;
        String permission = selectProvince + selectCity + selectArea+selectQuadron;
        if(selectPermission.equals(permission)){
            return true;
        }else{
            return false;
        }
    }

    public XRecyclerView getRecyclerView(){
        return recyclerView;
    }
    /**
     * The adapter holds this same list instance. onSucceed changes it in place and then notifies,
     * so the field must never be given a new list.
     */
    private void initData() {
        list = new ArrayList<>();
        adapter = new AllAdapter(list);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        if(dialogLoading == null){
            dialogLoading = new HkDialogLoading(getActivity());
        }
        totlNumber = (TextView) view.findViewById(R.id.totl_num);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler);
        //设置recyclerview布局方式为竖向
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
        layoutmanager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutmanager);
        // The recycler view sends pull-down to onRefresh and scroll-to-end to onLoadMore in this
        // fragment.
        recyclerView.setLoadingListener(this);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
    }

    @Override
    protected void loadData() {
        // Page loading from the base fragment goes to the same request that refresh uses, with
        // whatever page is current.
        selectdoubtexpressTask1();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes onSucceed clear the list before adding rows, so a refresh replaces
        // the list instead of adding to it.
        page = 1;
        loadData();
        // These run as soon as the request is queued, before any response arrives; the new rows
        // appear through the notifyDataSetChanged in onSucceed.
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // page is incremented before the request.
        page =page+1;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * Turns null, the text "null" (what org.json gives for a JSON null through toString) and ""
     * into "无"; any other value comes back unchanged.
     */
    private String name(String values){
        if(values==null||"null".equals(values)||"".equals(values)){
            return "无";
        }
        return values;
    }
    /**
     * Picks a toast text by the NoHttp exception type. str is used only in the log line for types
     * that are not matched, such as "updateTask" from onFailed.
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
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + str);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Checks its inputs in order and stops with a toast at the first failure. A string with no
     * comma gives one part and fails the length check. The navigation click always adds a comma,
     * so a row whose coordinates were both "无" reaches the map call with "无" parts.
     */
    private void showMarker(String address, String mapxy) {
        if (TextUtils.isEmpty(mapxy)) {
            Toast.makeText(MainApplication.getInstance(), "请填写经纬度", Toast.LENGTH_SHORT).show();
            return;
        }
        String strs[] = mapxy.split(",");
        if (strs.length < 2) {
            Toast.makeText(MainApplication.getInstance(), "经纬度格式有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The first part is passed as longitude and the second as latitude to openMapMarker, which
        // takes latitude before longitude in this call.
        String longitude = strs[0];
        String latitude = strs[1];
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(MainApplication.getInstance(), "请填写地名", Toast.LENGTH_SHORT).show();
            return;
        }

        String traffic = "";          //路况信息
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(MainApplication.getInstance(), "请填写地名描述", Toast.LENGTH_SHORT).show();
            return;
        }
        // Traffic is always sent as an empty string, and the last argument is the app label shown
        // by the map app.
        OpenExternalMapAppUtils.openMapMarker(getActivity(), latitude, longitude, address, traffic, "豫情报");
    }

   private void selectdoubtexpressTask1() {
        // expire is seconds since the epoch. The same value is sent as check_app_time and used in
        // the checksum, so both must come from this one reading.
        long currentTime=System.currentTimeMillis()/1000;
        String expire= currentTime+"";
        Map<String, String> appData = new HashMap<String, String>();
        appData.put("status",status);
        appData.put("page",page+"");
        // Each page asks for 15 rows. file_status "0" and need_con "3" are fixed for every status
        // tab, and only status, page, search and the region fields change between calls.
        appData.put("page_num","15");
        appData.put("search",search);
        appData.put("file_status","0");
        appData.put("need_con","3");
        appData.put("province",province);
        appData.put("city",rote_city);
        appData.put("area",rote_area);
        appData.put("squadron",squadron);
        appData.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        appData.put("version",Utils.getVersionNo(MainApplication.getInstance()));
        appData.put("session", session);
        // All the filters travel as one JSON string in the app_data parameter; the checksum below
        // is computed over this exact string.
        String app_data = ConvertJson.simpleMapToJsonStr(appData);
        String GET_EQB_URL =  AppConfig.getInstance().getUrl() + "lic_continue-customer_list_2";
        MLog.i("1111", GET_EQB_URL);

        //创建请求
        Request<String> request = NoHttp.createStringRequest(GET_EQB_URL, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", expire);
        // checksum is Utils.getSha1 of the app secret, then MD5Util.toMD5 of app_data, then
        // expire, all joined; changing any parameter above without redoing this changes the value.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + expire));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise the
        // request uses the default.
        SSLContext ssl = SSLContextUtil.getSSLContext();
        if (null != ssl) {
            request.setSSLSocketFactory(ssl.getSocketFactory());
        }
        // The request goes into the host activity's shared requestQueue, so the host must stay
        // alive while it runs.
        continueDetailActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    // The body must be a JSON object with "code" and "message". A missing key
                    // makes get throw, and the catch below handles it.
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    final String mess = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // Only the first page clears the list. Later pages add to it, so the
                        // 15-row pages add up in request order.
                        if(page == 1) {
                            list.clear();
                        }
                        String total = jsonObject.get("total").toString();
                        totlNumber.setText(total);
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            // Every field except need_con goes through name(). A row missing any
                            // of these keys throws, and the rows before it stay in the list when
                            // the catch runs.
                            String id = name(object.get("id").toString().trim());
                            map.put("id", id);
                            String license = name(object.get("license").toString().trim());
                            map.put("license",license);
                            String name = name(object.get("cus_name").toString().trim());
                            map.put("cus_name", name);
                            String address = name(object.get("address").toString().trim());
                            map.put("address", address);
                            String user = name(object.get("user").toString().trim());
                            map.put("user", user);
                            String phone = name(object.get("tel").toString().trim());
                            map.put("tel", phone);
                            String stopTime = name(object.get("stop_date").toString().trim());
                            map.put("stop_date", stopTime);
                            String continue_time = name(object.get("end_date").toString().trim());
                            map.put("end_date", continue_time);
                            String company = name(object.get("squadron").toString().trim());
                            map.put("squadron",company);
                            String source_province = name(object.get("source_province").toString().trim());
                            map.put("source_province",source_province);
                            String source_city = name(object.get("source_city").toString().trim());
                            map.put("source_city",source_city);
                            String source_area = name(object.get("source_area").toString().trim());
                            map.put("source_area",source_area);
                            String cur_status = name(object.get("cur_status").toString().trim());
                            map.put("cur_status",cur_status);
                            String continue_status = name(object.get("continue_status").toString().trim());
                            map.put("continue_status",continue_status);
                            String file_status = name(object.get("file_status").toString().trim());
                            map.put("file_status",file_status);
                            String remark = name(object.get("remark").toString().trim());
                            map.put("remark", remark);
                            String door_status = name(object.get("status").toString().trim());
                            map.put("status", door_status);
                            String school = name(object.get("school").toString().trim());
                            map.put("school", school);
                            String breakNumber = name(object.get("vio_number").toString().trim());
                            map.put("breakNumber",breakNumber);
                             String notice = name(object.get("notice").toString().trim());
                            map.put("notice",notice);
                            String need_con = object.get("need_con").toString().trim();
                            map.put("need_con",need_con);
                            // comeType is always "1" for rows loaded here.
                            map.put("comeType","1");
                            String longitude = name(object.get("mapx").toString().trim());
                            map.put("mapx",longitude);
                            String latitude = name(object.get("mapy").toString().trim());
                            map.put("mapy",latitude);
                            list.add(map);
                        }
                        // An empty data array marks the end of the list, so the recycler view
                        // stops asking for more pages.
                        if(array.length() <= 0){
                            recyclerView.setNoMore(true);
                            adapter.notifyDataSetChanged();
                        }
                        recyclerView.loadMoreComplete();
                        adapter.notifyDataSetChanged();
                        // The empty-state layout and the list swap visibility based on the total
                        // number of rows held, not on the size of this page.
                        if(list.size()>0){
                            layout_none.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }else{
                            layout_none.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), mess);
                        // "K500" is treated like an empty page and ends load-more; the server
                        // message has already been shown as a toast.
                        if("K500".equals(code)){
                            recyclerView.setNoMore(true);
                            adapter.notifyDataSetChanged();
                        }
                        // Code "306" deletes every stored login row, opens LoginActivity and
                        // finishes the host, so the next login writes a fresh row for initParams
                        // to read.
                        if("306".equals(code)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    // The loading dialog is cancelled on both the success path and the error-code
                    // path; the catch cancels it again for parse errors.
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
                // Taking one back from page lets the next load-more ask for the same page again:
                // if page 3 fails, page becomes 2, and the next scroll requests 3.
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
}
