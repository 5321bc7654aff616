/*
 * Shows a paged, searchable list of certificate applications inside a lazily loaded pager page,
 * and lets the user open an entry's details or start external map navigation to it. onCreateView
 * builds the views, reads the session and default region from the first stored Login record, and
 * sends the first request. Refresh, load-more and onAnJianMsg re-send the same GET request with
 * the shared page and msgInfo state. responseListener turns the JSON reply into list rows. It can
 * also stop paging, or clear the stored login and return to LoginActivity. The request queue lives
 * from onCreateView until onDestroyView.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahXinBanAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.SouSuoMessageDetailActivity;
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
 * Lint's fragment-construction check is suppressed because getInstance assigns the filter fields
 * directly on a new instance instead of passing them through an arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class ZhengJianShenQingFragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {

    /**
     * Region filter sent with each request; the literal value "provinceid" switches requests to
     * the all-data endpoint and omits every region field.
     */
    private String provinceid;
    private String province;
    private String cityid;
    private String city;
    private String areaid;
    private String area;
    /**
     * When this is the empty string, initParams replaces the region fields with the logged-in
     * user's role region.
     */
    private String flagno;
    /**
     * Search text sent as "search". It is replaced by onAnJianMsg and also handed to the adapter
     * when the list is built.
     */
    private String msgInfo = "";
    private LinearLayout layout_none;
    private TextView tvNum;
    private View v;
    private TextView tv_numname;
    /**
     * 1-based page number sent with each request; load-more increments it, and a failed or non-200
     * reply decrements it again, never below 1.
     */
    private int page = 1;
    /**
     * Session token taken from the first stored Login row; it stays empty when no login is stored.
     */
    private String session = "";
    private List<Login> zm_userList = new ArrayList<>();
    private LoginDao loginDao;
    private DaoSession daoSession;
    private RequestQueue requestQueue;
    private LinearLayout layout_sousuo;
    private HkDialogLoading dialogLoading;
    private XRecyclerView recyclerView;
    /**
     * Backing rows for sheetAdapter; the response handler and the click listeners all read or
     * modify this same list instance.
     */
    private List<HashMap<String, String>> list;
    private SercahXinBanAdapter sheetAdapter;
    private LinearLayoutManager mLayoutManager;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Page size sent as "num" in each request.
     */
    private int loadCount = 15;
    private String flag = "1";

    /**
     * Builds the fragment with its filter values. The flagno value decides in initParams whether
     * the given region or the user's stored region is used.
     */
    public static ZhengJianShenQingFragment getInstance(String flagno, String provinceid, String province, String cityid, String city, String areaid, String area, String msgInfo) {
        ZhengJianShenQingFragment sf = new ZhengJianShenQingFragment();
        sf.provinceid = provinceid;
        sf.province = province;
        sf.cityid = cityid;
        sf.city = city;
        sf.areaid = areaid;
        sf.area = area;
        sf.flagno = flagno;
        sf.msgInfo = msgInfo;
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initView inflates v and creates the queue and dialog, initParams loads
        // session and region, and initList creates list and adapter. The listener and the first
        // request both need those objects to exist.
        initView(inflater);
        initParams();
        initList();
        initListListener();
        selectdoubtexpressTask2();
        return v;
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests and stops the queue so no response reaches views that are being
        // torn down.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume wipes all entries in the "eqb" preferences file.
        sharedPreferences = getActivity().getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear().commit();
        // A successful reply sets Constant.isFresh to -1, so a list refresh on resume happens only
        // when other code has set it back to 1.
        if (Constant.isFresh == 1) {
            recyclerView.refresh();
        }
    }

    /**
     * Replaces the search text and calls refresh on the list, which drives onRefresh, so the new
     * search always starts again from page 1.
     */
    public void onAnJianMsg(String message) {
        msgInfo = message;
        recyclerView.refresh();
    }

    /**
     * recycler刷新事件
     */
    @Override
    public void onRefresh() {
        // Resetting to page 1 makes handleSuccess clear the list and replace the rows instead of
        // appending to them.
        page = 1;
        selectdoubtexpressTask2();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * recyeler加载更多事件
     */
    @Override
    public void onLoadMore() {
        // Requests the next page; if the reply fails or is not code 200, the listener rolls page
        // back so the next load-more asks for the same page again.
        page++;
        selectdoubtexpressTask2();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    private OnResponseListener<String> responseListener = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
            // Shown for each request; it is closed in every branch of onSucceed and in onFailed.
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                MLog.i("result", response.get().toString());
                JSONObject jsonObject = new JSONObject(response.get().toString());

                String code = jsonObject.get("code").toString();
                String message = jsonObject.get("message").toString();
                // Only code "200" carries list data under "data"; any other code shows the server
                // message as a toast instead.
                if ("200".equals(code)) {
                    Constant.isFresh = -1;
                    jsonObject = jsonObject.getJSONObject("data");
                    handleSuccess(jsonObject);
                } else {
                    Util.showToast(MainApplication.getInstance(), message);
                    // Undoes the increment from onLoadMore; for example page 3 becomes 2, while
                    // page 1 stays 1.
                    if (page > 1) {
                        page--;
                    }
                    // 如果是K500时，页面则显示没有更多了
                    if ("K500".equals(code)) {
                        recyclerView.setNoMore(true);
                        sheetAdapter.notifyDataSetChanged();
                    }
                    // 如果是306时，跳转到登录页面,删除数据库中之前的登录信息
                    if ("306".equals(code)) {
                        // Deletes every stored login, so initParams on the next launch finds no
                        // session.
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
            // On failure the dialog is closed and the list stays as it was.
            Exception exception = response.getException();
            // Same rollback as for non-200 codes, so a failed load-more can be retried for the
            // same page.
            if (page > 1) {
                page--;
            }
            // The "updateTask" tag appears only in the log line written for unrecognised exception
            // types.
            exceptionMsg(exception, "updateTask");
            dialogLoading.cancel();
        }

        @Override
        public void onFinish(int what) {
        }
    };

    // 证件申请查询接口
    private void selectdoubtexpressTask2() {
        Request<String> request;

        // Same sentinel check as setRequetParam: the literal "provinceid" selects the all-data
        // search endpoint, and any other value selects the user's own data list.
        if ("provinceid".equals(provinceid)) {
            request = NoHttp.createStringRequest(AppConfig.Url + "search_data-all_data_search_list", RequestMethod.GET);
        } else {
            request = NoHttp.createStringRequest(AppConfig.Url + "search_data-my_data_list", RequestMethod.GET);
        }
        setRequetParam(request);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom socket factory is applied only when SSLContextUtil returns a context;
        // otherwise the request keeps the default.
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        //请求队列，请求的类型，请求的回调
        requestQueue.add(1, request, responseListener);
    }

    /**
     * Packs every parameter into one JSON string sent as "app_data" and signs it. The checksum is
     * the SHA-1 of the app secret, the MD5 of that JSON string and the timestamp, concatenated in
     * that order.
     */
    private void setRequetParam(Request<String> request) {
        // Timestamp in whole seconds, computed by integer division; for example 12345678 ms
        // becomes "12345".
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<String, String>();
        // Region fields are sent only for the scoped endpoint chosen in selectdoubtexpressTask2.
        if (!"provinceid".equals(provinceid)) {
            map.put("provinceid", provinceid);
            map.put("cityid", cityid);
            map.put("areaid", areaid);
            map.put("province", province);
            map.put("city", city);
            map.put("area", area);
        }
        map.put("search", msgInfo);
        map.put("page", page + "");
        // Fixed data type code for this certificate-application query.
        map.put("datatype", "4");
        map.put("num", loadCount + "");
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        String appData = ConvertJson.simpleMapToJsonStr(map);
        request.add("app_data", appData.toString());
        request.add("check_app_time", time);
        // The same appData string goes into both the signature and the "app_data" parameter, so
        // the two always match.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
    }

    /**
     * Converts each JSON item into a row map with the keys the adapter and click listeners read. A
     * JSONException skips only that item, and the loop continues with the next one.
     */
    private void addListItem(JSONArray jaData2) {
        for (int i = 0; i < jaData2.length(); i++) {
            JSONObject jsonObjectitem;
            try {
                jsonObjectitem = jaData2.getJSONObject(i);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("name", jsonObjectitem.get("contact_name").toString());
                // addtime arrives in seconds and is multiplied by 1000 for DateUtils; for example
                // "1500" becomes 1500000 ms.
                hashMap.put("addtime", DateUtils.todayDate(Long.parseLong(jsonObjectitem.get("addtime").toString()) * 1000));
                hashMap.put("license", jsonObjectitem.get("license").toString());
                hashMap.put("apply_number", jsonObjectitem.get("apply_number").toString());
                hashMap.put("businessName", jsonObjectitem.get("business_name").toString());
                hashMap.put("address", jsonObjectitem.get("business_address").toString());
                hashMap.put("ids", jsonObjectitem.get("apply_id").toString());
                hashMap.put("longitude", jsonObjectitem.get("longitude").toString());
                hashMap.put("latitude", jsonObjectitem.get("latitude").toString());
                hashMap.put("shopaddress", jsonObjectitem.get("present_address").toString());
                hashMap.put("contact_tel", jsonObjectitem.get("contact_tel").toString());
                // apply_type codes 1 to 7 map to fixed labels. Any other code leaves "type" unset,
                // so the detail screen receives null for it.
                if ("1".equals(jsonObjectitem.get("apply_type").toString())) {
                    hashMap.put("type", "新办");
                }
                if ("2".equals(jsonObjectitem.get("apply_type").toString())) {
                    hashMap.put("type", "延续");
                }
                if ("3".equals(jsonObjectitem.get("apply_type").toString())) {
                    hashMap.put("type", "变更");
                }
                if ("4".equals(jsonObjectitem.get("apply_type").toString())) {
                    hashMap.put("type", "停业");
                }
                if ("5".equals(jsonObjectitem.get("apply_type").toString())) {
                    hashMap.put("type", "歇业");
                }
                if ("6".equals(jsonObjectitem.get("apply_type").toString())) {
                    hashMap.put("type", "恢复");
                }
                if ("7".equals(jsonObjectitem.get("apply_type").toString())) {
                    hashMap.put("type", "补办");
                }
                // apply_source codes 1 to 4 map to fixed labels; any other code leaves
                // "apply_source" absent from the row.
                if ("1".equals(jsonObjectitem.get("apply_source").toString())) {
                    hashMap.put("apply_source", "微信申请");
                }
                if ("2".equals(jsonObjectitem.get("apply_source").toString())) {
                    hashMap.put("apply_source", "现场办理");
                }
                if ("3".equals(jsonObjectitem.get("apply_source").toString())) {
                    hashMap.put("apply_source", "意向办证");
                }
                if ("4".equals(jsonObjectitem.get("apply_source").toString())) {
                    hashMap.put("apply_source", "网站后台");
                }
                list.add(hashMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Receives the inner "data" object, which holds the "data" item array and the "total" count
     * shown in tvNum.
     */
    private void handleSuccess(JSONObject jsonObject) {
        try {
            JSONArray jaData2 = jsonObject.getJSONArray("data");
            tvNum.setText(jsonObject.get("total").toString().trim() + "");
            // Page 1 replaces the rows, and any later page appends to them.
            if (page == 1) {
                list.clear();
            }
            addListItem(jaData2);
            // An empty page means the end of the results, so load-more is turned off.
            if (jaData2.length() <= 0) {
                recyclerView.setNoMore(true);
                sheetAdapter.notifyDataSetChanged();
            } else {
                recyclerView.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
            }
            //列表有数据时隐藏空布局，否则显示
            if (list.size() > 0) {
                recyclerView.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
                layout_none.setVisibility(View.GONE);
            } else {
                layout_none.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a placeholder for null or for the text "null", and otherwise returns the input
     * unchanged.
     */
    private String name(String name) {
        //为空时显示无
        if (name == null || "null".equals(name) || "null" == name || "" == name) {
            return "无";
        }
        return name;
    }

    // 导航点击
    private void initListListener() {

        sheetAdapter.setOnNavigationListener(new SercahXinBanAdapter.OnNavigationListener() {

            @Override
            public void onNavigationClick(int position) {
                // Adapter positions run one ahead of list indices because of the list header, so
                // position 1 maps to list.get(0).
                String nameStr = list.get(position - 1).get("address");
                String longitude = list.get(position - 1).get("longitude");
                String latitude = list.get(position - 1).get("latitude");
                // The coordinates are joined as "latitude,longitude" to match the order that
                // showMarker splits them back into.
                String latlonStr = latitude + "," + longitude;
                //显示反生成marker
                showMarker(nameStr, latlonStr);
            }
        });
    }

    private void initList() {
        list = new ArrayList<>();
        recyclerView = (XRecyclerView) v.findViewById(R.id.srv_test);
        recyclerView.setFocusable(false);
        // Disabling nested scrolling and focus keeps the list from jumping when it sits inside a
        // scrolling parent during paging.
        recyclerView.setNestedScrollingEnabled(false);
        //防止用户在分页情况下滑动层级不对
        //影响分页效果的设置代码
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Draws a vertical divider one unit thick in the given colour between rows.
        MyDecoration ItemDecoration = new MyDecoration(getActivity(), LinearLayoutManager.VERTICAL, Color.parseColor("#EEF1F3"), 1);
        recyclerView.addItemDecoration(ItemDecoration);
        //给recycleview设置样式
        recyclerView.setLayoutManager(mLayoutManager);
        // Makes this fragment's onRefresh and onLoadMore the handlers for pull-to-refresh and
        // load-more.
        recyclerView.setLoadingListener(this);
        //设置recyclerview默认不获取焦点
        recyclerView.setFocusableInTouchMode(false);
        sheetAdapter = new SercahXinBanAdapter(list, msgInfo, getActivity());
        recyclerView.setAdapter(sheetAdapter);

        // 申请点击跳转到详情页面
        sheetAdapter.setOnRecyclerViewItemListener(new SercahXinBanAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                // Sets a shared flag before starting the detail screen, which also receives "flag"
                // set to "1".
                Constant.taskType = 1;
                Intent intent = new Intent(getActivity(), SouSuoMessageDetailActivity.class);
                intent.putExtra("flag", "1");
                // Uses the same one-off position offset as the navigation listener.
                intent.putExtra("ids", list.get(position - 1).get("ids"));
                intent.putExtra("apply_number", list.get(position - 1).get("apply_number"));
                intent.putExtra("type", list.get(position - 1).get("type"));
                startActivity(intent);
            }
        });
    }

    private void initParams() {
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Reads every stored Login row, but only the first row is used.
        zm_userList = loginDao.queryBuilder().list();

        // 保存单位地址，session
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            // 如果flagno为空，则证件按部门搜索的默认搜索地址
            if ("".equals(flagno)) {
                provinceid = zm_userList.get(0).getRole_province();
                province = zm_userList.get(0).getProvince();
                cityid = zm_userList.get(0).getRole_city();
                city = zm_userList.get(0).getCity();
                areaid = zm_userList.get(0).getRole_area();
                area = zm_userList.get(0).getCounty();
            }
        }
    }

    private void initView(LayoutInflater inflater) {
        // Inflated without a parent; the Fragment framework attaches the returned view itself.
        v = inflater.inflate(R.layout.fragment_xukezheng_1, null);
        dialogLoading = new HkDialogLoading(getActivity());
        layout_none = (LinearLayout) v.findViewById(R.id.layout_none);
        layout_none.setVisibility(View.GONE);
        tvNum = (TextView) v.findViewById(R.id.tv_num);

        tv_numname = (TextView) v.findViewById(R.id.tv_numname);
        tv_numname.setText("查询到证件申请信息共 ");

        // One queue is used for every request from this fragment and is stopped in onDestroyView.
        requestQueue = NoHttp.newRequestQueue();
    }

    /**
     * 外部地图应用跳转
     *
     * @param mAddress
     */
    private void showMarker(String mAddress, String mAddress2) {

        // mAddress2 is expected as "lat,lon"; for example "34.7,113.6" gives lat "34.7" and lon
        // "113.6".
        if (TextUtils.isEmpty(mAddress2)) {
            Toast.makeText(MainApplication.getInstance(), "请填写经纬度", Toast.LENGTH_SHORT).show();
            return;
        }

        String[] latlon = mAddress2.split(",");

        // Input without a comma gives a single element and is rejected here.
        if (latlon.length < 2) {
            Toast.makeText(MainApplication.getInstance(), "经纬度格式有误", Toast.LENGTH_SHORT).show();
            return;
        }
        String lat = latlon[0];
        String lon = latlon[1];

        if (TextUtils.isEmpty(mAddress)) {
            Toast.makeText(MainApplication.getInstance(), "请填写地名", Toast.LENGTH_SHORT).show();
            return;
        }


        if (TextUtils.isEmpty(mAddress)) {
            Toast.makeText(MainApplication.getInstance(), "请填写地名描述", Toast.LENGTH_SHORT).show();
            return;
        }

        // 转到手机安装的地图
        OpenExternalMapAppUtils.openMapMarker(getActivity(), lon, lat, mAddress, "", "豫情报");


    }

    /**
     * http请求异常时候的处理方法
     */
    public void exceptionMsg(Exception exception, String type) {

        // Maps each known NoHttp exception type to its own message string; anything else is logged
        // with the type tag and shown as a generic error.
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + type);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
