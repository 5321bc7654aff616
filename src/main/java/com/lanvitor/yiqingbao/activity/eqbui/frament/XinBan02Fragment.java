/*
 * Fetches the logged-in user's certificate applications, matching an optional search text, and
 * shows them in a pull-to-refresh list, from which a row opens a progress screen or a map marker.
 * onCreateView inflates the layout, reads session and phone from the first stored Login row,
 * builds the XRecyclerView over the shared list, then sends the first request. Each request goes
 * through the host activity's request queue, signed with a time-stamped checksum. responseListener
 * replaces the list's rows from data.sqjl on code 200, and on code 306 clears stored logins and
 * returns to LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zsk.myapplication.util.OpenExternalMapAppUtils;
import com.github.lianghanzhen.LazyFragmentPagerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMainAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMoreAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahXinBanAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XinBanJinDuActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XinBanTabActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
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

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by a XinBanTabActivity, because initView casts getActivity() to it and every
 * request is added to that activity's requestQueue.
 */
@SuppressLint("ValidFragment")
public class XinBan02Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {

    /**
     * Inflated once per onCreateView and returned; initView and initList look up their views in
     * it, so initView has to run first.
     */
    private View rootView;//缓存布局

    private LinearLayoutManager mLayoutManager;
    private XRecyclerView recyclerView;
    private ListView mainlist, morelist;
    private XinBanTabActivity xuKeZhengTabActivity;
    private LoginDao loginDao;
    private DaoSession daoSession;
    private HkDialogLoading dialogLoading;
    /**
     * Search text sent as the "search" parameter; set by getInstance, restored from the arguments
     * in onCreate, and replaced by onAnJianMsg.
     */
    private String msgInfo = "";
    /**
     * Reset to 1 by onRefresh and incremented by onLoadMore.
     */
    private int page = 1;
    private SercahXinBanAdapter sheetAdapter;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    /**
     * Rows backing SercahXinBanAdapter; the adapter receives this same instance in initList, so
     * adding to or clearing it changes what is shown after notifyDataSetChanged.
     */
    private List<HashMap<String, String>> list;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * session and phone stay empty strings when no Login row is stored, and are then sent empty.
     */
    private String session = "";
    private String province = "";
    private String phone = "";
    private List<Login> zm_userList = new ArrayList<>();
    private TextView tvNum;
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
    private HashMap<String, Object> mParentLists = new HashMap<>();
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();
    private LinearLayout layout_none, layout_sousuo;
    private int loadCount = 15;
    private String source_city = "";
    private String source_area = "";
    private String shuzi = "";

    private String flag = "1";

    /**
     * Sets the values straight on the fields; msgInfo also goes in the arguments Bundle.
     */
    public static XinBan02Fragment getInstance(String source_city, String source_area, String shuzi, String msgInfo) {
        XinBan02Fragment sf = new XinBan02Fragment();
        sf.source_city = source_city;
        sf.source_area = source_area;
        sf.shuzi = shuzi;
        // Only msgInfo is also stored in the arguments; source_city, source_area and shuzi are
        // plain fields, so an instance recreated by the system through the no-arg constructor
        // holds their initial empty strings.
        sf.msgInfo = msgInfo;
        Bundle args = new Bundle();
        args.putString("msgInfo", msgInfo);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads msgInfo back from the arguments, so the search text survives recreation; the null
        // check covers an instance built without getInstance.
        if (getArguments() != null) {
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Order matters: initView sets rootView, the dialog and the host activity; initParams
        // fills phone and session before the first request; initList creates sheetAdapter, which
        // initListListener needs; the request goes last because its listener uses list,
        // sheetAdapter and recyclerView.
        initView(inflater);

        initParams();

        initList();

        initListListener();

        selectdoubtexpressTask2();

        return rootView;

    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume clears the whole "eqb" preferences file; commit writes it synchronously.
        sharedPreferences = getActivity().getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear().commit();
        // Set to -1 on each response with code 200, so a resume only refreshes while another part
        // of the app holds it at 1.
        if (Constant.isFresh == 1) {
            recyclerView.refresh();
        }
    }

    /**
     * One listener shared by every request from this fragment; the "what" value is always 1, so it
     * is ignored.
     */
    private OnResponseListener<String> responseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            // The loading dialog is cancelled in onSucceed, including its catch branch, and in
            // onFailed.
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                MLog.i("result", response.get().toString());
                JSONObject json = new JSONObject(response.get().toString());
                String code = json.get("code").toString();
                String msg = json.get("msg").toString();
                // On 200 the list is cleared before handleSuccess adds rows, so it always holds
                // only the rows of the latest successful response, also after onLoadMore.
                if ("200".equals(code)) {
                    Constant.isFresh = -1;
                    list.clear();
                    sheetAdapter.notifyDataSetChanged();
                    JSONObject data = json.getJSONObject("data");
                    handleSuccess(data);
                } else {
                    Util.showToast(MainApplication.getInstance(), msg);
                    // K500 switches the recycler view to its no-more-data state.
                    if ("K500".equals(code)) {
                        recyclerView.setNoMore(true);
                        sheetAdapter.notifyDataSetChanged();
                    }
                    // 306 deletes every stored Login row, opens LoginActivity and finishes the
                    // host activity.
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
            // Converts the request's exception into a user message; "updateTask" is only used in
            // the log line for unrecognised exceptions.
            Exception exception = response.getException();
            exceptionMsg(exception, "updateTask");
            dialogLoading.cancel();
        }

        @Override
        public void onFinish(int what) {
        }
    };


    /**
     * The new text is what setRequetParam sends as "search" on the next request.
     */
    public void onAnJianMsg(String msg) {
        this.msgInfo = msg;
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        // The request is asynchronous, so notifyDataSetChanged and refreshComplete run before any
        // response; the rows themselves change only in responseListener.
        page = 1;
        selectdoubtexpressTask2();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // As in onRefresh, the completion calls run immediately after queuing, not after the
        // response arrives.
        page++;
        selectdoubtexpressTask2();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    private void selectdoubtexpressTask2() {
        // A GET to the configured base URL plus the endpoint name; the parameters are attached by
        // setRequetParam.
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "wx_certificate-get_applybyphone", RequestMethod.GET);
        setRequetParam(request);
        //如果是需要HTTPS的话
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom socket factory is set only when SSLContextUtil returns a context; otherwise
        // the request keeps its default one.
        if (sslContext != null) {
            request.setSSLSocketFactory(
                    sslContext.getSocketFactory());
        }
        // The queue belongs to the host activity, so the request runs only while that activity
        // supplies it.
        xuKeZhengTabActivity.requestQueue.add(1, request, responseListener);
    }


    /**
     * 设置请求参数
     */
    private void setRequetParam(Request<String> request) {
        // Whole seconds, e.g. 1700000000123 ms becomes 1700000000; the same string goes into
        // check_app_time and the checksum, so both must come from this one value.
        long timespam = System.currentTimeMillis() / 1000;
        String time = "" + timespam;
        Map<String, String> map = new HashMap<>();
        map.put("search", msgInfo);
        map.put("handle", "1");
        map.put("phone", phone);
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        // Serialised once and reused for app_data and for the MD5 inside the checksum, so the
        // checksum covers exactly the text that is sent.
        String jsonStr = ConvertJson.simpleMapToJsonStr(map);
        request.add("app_data", jsonStr.toString());
        request.add("check_app_time", time);
        //sha1(app_secret+md5(app_data)+check_app_time)
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonStr.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
    }


    /**
     * Turns each sqjl element into a map of the string keys read by the adapter and the click
     * handlers. A missing required key makes jso.get throw; the catch sits inside the loop, so
     * only that element is dropped. A JSON null turns into the text "null" through toString.
     */
    private void addListItem(JSONArray sqjl) {
        for (int i = 0; i < sqjl.length(); i++) {
            try {
                JSONObject jso = sqjl.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("name", jso.get("contact_name").toString());
                map.put("addtime", jso.get("addtime").toString());
                map.put("license", jso.get("license").toString());
                map.put("apply_number", jso.get("apply_number").toString());
                map.put("businessName", jso.get("business_name").toString());
                map.put("address", jso.get("business_address").toString());
                map.put("ids", jso.get("sqid").toString());
                map.put("longitude", jso.get("longitude").toString());
                map.put("latitude", jso.get("latitude").toString());
                map.put("shopaddress", jso.get("shopaddress").toString());
                map.put("contact_tel", jso.get("contact_tel").toString());
                map.put("type", jso.get("apply_typename").toString());
                map.put("apply_source", jso.get("apply_source").toString());
                // cur_apply_status and statustxt are optional: their presence is tested by
                // searching the object's JSON text for the key name, and when absent the row gets
                // an empty string instead of being dropped.
                if (jso.toString().contains("cur_apply_status")) {
                    map.put("node", jso.get("cur_apply_status").toString());
                } else {
                    map.put("node", "");
                }
                if (jso.toString().contains("statustxt")) {
                    map.put("statustxt", jso.get("statustxt").toString());
                } else {
                    map.put("statustxt", "");
                }
                list.add(map);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both sqjl and yxbz must be arrays; if yxbz is missing, the exception comes before
     * addListItem, so the already-cleared list stays empty and tvNum keeps its old text.
     */
    private void handleSuccess(JSONObject data) {
        try {
            JSONArray sqjl = data.getJSONArray("sqjl");
            data.getJSONArray("yxbz");
            addListItem(sqjl);
            // Shows the row count of this response, e.g. three elements give "3".
            tvNum.setText(list.size() + "");
            // With no rows the empty layout is shown and refreshComplete is not called here.
            if (list.size() > 0) {
                sheetAdapter.notifyDataSetChanged();
                recyclerView.refreshComplete();
                layout_none.setVisibility(View.GONE);
            } else {
                layout_none.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "无" for null or the text "null" (what toString gives for a JSON null), otherwise the
     * input unchanged.
     */
    private String name(String business_address) {
        if (business_address == null || "null".equals(business_address) || "null" == business_address || "" == business_address) {
            return "无";
        } else {
            return business_address;
        }
    }

    //=====================================导航列表Listener=====================

    /**
     * 导航列表Listener
     */
    private void initListListener() {
        sheetAdapter.setOnNavigationListener(new SercahXinBanAdapter.OnNavigationListener() {
            @Override
            public void onNavigationClick(int position) {
                // Positions from the adapter are one higher than list indexes, so position 1 reads
                // list.get(0).
                String address = list.get(position - 1).get("address");
                String longitude = list.get(position - 1).get("longitude");
                String latitude = list.get(position - 1).get("latitude");
                // Joined as "latitude,longitude", the order showMarker splits it back in.
                showMarker(address, latitude + "," + longitude);
            }
        });
    }


    //==========================================搜索================================================

    /**
     * 搜索结果列表
     */
    private void initList() {
        // Created before the adapter so that the fragment and the adapter share one list instance.
        list = new ArrayList<>();
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.srv_test);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);//设置禁用滑动
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#EEF1F3"), 1));
        recyclerView.setLayoutManager(mLayoutManager);
        //设置上拉加载和下拉刷新的监听。
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        sheetAdapter = new SercahXinBanAdapter(list, msgInfo, getActivity());
        recyclerView.setAdapter(sheetAdapter);
        sheetAdapter.setOnRecyclerViewItemListener(new SercahXinBanAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Constant.taskType and Constant.xinbanType are static globals set just before the
                // progress screen starts.
                Constant.taskType = 1;
                Intent intent = new Intent(getActivity(), XinBanJinDuActivity.class);

                //  流程进度
                intent.putExtra("flag", "1");
                intent.putExtra("ids", list.get(position - 1).get("ids")); //证照申请id
                intent.putExtra("apply_number", list.get(position - 1).get("apply_number")); //申请编号
                // An empty shopaddress falls back to address; only the empty string triggers this.
                if (!"".equals(list.get(position - 1).get("shopaddress"))) {
                    intent.putExtra("shopaddress", list.get(position - 1).get("shopaddress"));//营业详细地址
                } else {
                    intent.putExtra("shopaddress", list.get(position - 1).get("address")); //营业地址
                }
                intent.putExtra("license", list.get(position - 1).get("license")); //营业执照号
                intent.putExtra("addtime", list.get(position - 1).get("addtime")); //时间
                intent.putExtra("node", list.get(position - 1).get("node"));
                intent.putExtra("type", list.get(position - 1).get("type"));
                intent.putExtra("contact_tel", list.get(position - 1).get("contact_tel"));
                intent.putExtra("statustxt", list.get(position - 1).get("statustxt"));
                // Contact and business name joined with a dash, e.g. "A" and "B" give "A-B".
                intent.putExtra("name", list.get(position - 1).get("name") + "-" + list.get(position - 1).get("businessName"));
                Constant.xinbanType = 2;
                startActivity(intent);
            }
        });
    }

    /**
     * Uses only the first Login row; with an empty table session, province and phone keep their
     * empty defaults.
     */
    private void initParams() {
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
            phone = zm_userList.get(0).getTel();
        }
    }

    private void initView(LayoutInflater inflater) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied from
        // a container.
        rootView = inflater.inflate(R.layout.fragment_xukezheng_1, null);
        dialogLoading = new HkDialogLoading(getActivity());
        xuKeZhengTabActivity = (XinBanTabActivity) getActivity();
        layout_none = (LinearLayout) rootView.findViewById(R.id.layout_none);
        layout_none.setVisibility(View.GONE);
        tvNum = (TextView) rootView.findViewById(R.id.tv_num);
    }

    /**
     * The caller always passes text containing a comma, so the split yields two parts, e.g.
     * "34.7,113.6" gives lat "34.7" and lon "113.6".
     */
    private void showMarker(String address, String latlng_ex) {
        if (TextUtils.isEmpty(latlng_ex)) {
            Toast.makeText(MainApplication.getInstance(), "请填写经纬度", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] split = latlng_ex.split(",");
        if (split.length < 2) {
            Toast.makeText(MainApplication.getInstance(), "经纬度格式有误", Toast.LENGTH_SHORT).show();
            return;
        }
        String lat = split[0];
        String lon = split[1];

        if (TextUtils.isEmpty(address)) {
            Toast.makeText(MainApplication.getInstance(), "请填写地名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(MainApplication.getInstance(), "请填写地名描述", Toast.LENGTH_SHORT).show();
            return;
        }

        // openMapMarker receives longitude before latitude, the reverse of the split order.
        OpenExternalMapAppUtils.openMapMarker(getActivity(), lon, lat, address, "", "豫情报");

    }

    /**
     * The instanceof chain stops at the first match, so each exception gives exactly one toast.
     */
    public void exceptionMsg(Exception exception, String TAG) {
        if (exception instanceof NetworkError) {//网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {//请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {//找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {//URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            //这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            // Unrecognised exceptions are logged with the caller's TAG before the generic message
            // is shown.
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + TAG);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
