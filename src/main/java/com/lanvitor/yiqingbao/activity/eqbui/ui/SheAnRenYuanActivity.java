/*
 * Shows the suspects linked to one detail record as a list inside a lazily loaded pager page.
 * onCreateView reads the login session from the local database, builds the list view and calls
 * refresh, which runs onRefresh and sends one signed GET to search-search_detail with the record
 * id and type 2. On a 200 code the handler turns each entry of data.suspect into a map of strings
 * in list and redraws the adapter, and tapping a row opens FaceImageDetailsActivity with that
 * row's fields. The request queue, loading dialog and session are all set in onCreateView, so no
 * request can run before it.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.lianghanzhen.LazyFragmentPagerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahXianYiRenAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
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
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class SheAnRenYuanActivity extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    private View rootView;//视图
    /**
     * Id of the record whose suspects are listed; sent as detailsid in every request.
     */
    private String detailsid;
    private XRecyclerView recyclerView;
    private View emptyView;//没数据显示的图
    private LinearLayoutManager mLayoutManager;
    /**
     * DB DAO
     */
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Rows shown by the list, one map per suspect, keyed by the JSON field names; the click
     * handler reads the same maps.
     */
    private List<HashMap<String, String>> list;
    private int page = 1;
    /**
     * Rows of the local Login table; only the first row's session is used.
     */
    private List<Login> zm_userList=new ArrayList<>();
    private SercahXianYiRenAdapter sheetAdapter;
    private HkDialogLoading dialogLoading;
    /**
     * Created once with two worker threads, reused by every request and shut down in onDestroy.
     */
    private RequestQueue requestQueue;
    /**
     * detailsid is also kept in the fragment arguments, so it is restored when the system
     * recreates the fragment.
     */
    public static SheAnRenYuanActivity getInstance(String id){
        SheAnRenYuanActivity fragment = new SheAnRenYuanActivity();
        fragment.detailsid=id;
        Bundle args = new Bundle();
        args.putString("detailsid", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reading detailsid back from the arguments here covers both a fresh instance and one
        // rebuilt by the system, where the field set in getInstance is lost.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            detailsid = getArguments().getString("detailsid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_anjian_detail, null);
        dialogLoading=new HkDialogLoading(getActivity());
        // The null check keeps one queue across view rebuilds, since the fragment can outlive its
        // view in a pager.
        if (requestQueue == null) {
            requestQueue = NoHttp.newRequestQueue(2);
        }
        //获取session
        daoSession= GreenDaoManager.getInstance().getSession();
        loginDao=daoSession.getLoginDao();
        // If the table is empty, session stays null and is sent as a null value in the request
        // map.
        zm_userList=loginDao.queryBuilder().list();
        if (zm_userList.size()>0)
        {
            session=zm_userList.get(0).getmSession();
        }


        list=new ArrayList<>();
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.srv_test);
        emptyView = rootView.findViewById(R.id.emptyView);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        MyDecoration myDecoration = new MyDecoration(getActivity(), LinearLayoutManager.VERTICAL, Color.parseColor("#EEF1F3"), 1);
        recyclerView.addItemDecoration(myDecoration);
        recyclerView.setLayoutManager(mLayoutManager);
        // XRecyclerView switches to this view when the adapter has no rows, for example before the
        // first response or when suspect is an empty array.
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        sheetAdapter = new SercahXianYiRenAdapter(list,"");
        recyclerView.setAdapter(sheetAdapter);
        sheetAdapter.setOnRecyclerViewItemListener(new SercahXianYiRenAdapter.OnRecyclerViewItemListener() {
            //进入人像详情界面
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent=new Intent(getActivity(), FaceImageDetailsActivity.class);
                // position is offset by one because row 0 of XRecyclerView is its refresh header,
                // so list index = position - 1; tapping the second visible row (position 2) reads
                // list.get(1). Every key read here is filled by the response loop, so get never
                // returns null for these rows.
                intent.putExtra("id",list.get(position-1).get("id").toString().trim());
                intent.putExtra("name",list.get(position-1).get("name").toString().trim());
                intent.putExtra("info",list.get(position-1).get("info").toString().trim());
                intent.putExtra("gender",list.get(position-1).get("gender").toString().trim());
                intent.putExtra("ethnic",list.get(position-1).get("ethnic").toString().trim());
                intent.putExtra("cardid",list.get(position-1).get("cardid").toString().trim());
                intent.putExtra("domicile",list.get(position-1).get("domicile").toString().trim());
                intent.putExtra("residence",list.get(position-1).get("residence").toString().trim());
                intent.putExtra("tel",list.get(position-1).get("tel").toString().trim());
                intent.putExtra("vehicle",list.get(position-1).get("vehicle").toString().trim());
                intent.putExtra("business",list.get(position-1).get("business").toString().trim());
                // The target screen gets empty photo and url values from this list.
                intent.putExtra("photo","");
                intent.putExtra("url","");
                startActivity(intent);
            }
        });
        AppConfig.getInstance();
        AppConfig.getAppSecret();
        // Shows the pull header and calls onRefresh through the listener set above, which starts
        // the first load.
        recyclerView.refresh();
        return rootView;
    }
    @Override
    public void onRefresh() {
        // Page is reset to 1; the request itself sends no page value.
        page=1;
        // The request is asynchronous, so the two calls below run before any data arrives; new
        // rows appear only when onSucceed calls notifyDataSetChanged.
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // All suspects come in one response, so loading more is turned off at once.
        recyclerView.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }
    private String id="";
    private String session;
    private void selectdoubtexpressTask1() {
        // Seconds since the epoch, as text; the same string is sent as check_app_time and mixed
        // into the checksum.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String > map=new HashMap<>();
        map.put("detailsid",detailsid);
        map.put("type","2");
        map.put("imei", Utils.getDeviceId(getActivity()));
        map.put("version",Utils.getVersionNo(getActivity()));
        map.put("session",session);
        // The parameters travel as one JSON string in app_data rather than as separate query
        // fields.
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        AppConfig.getInstance();
        String baseUrl=AppConfig.getUrl();
        String url =baseUrl+"search-search_detail";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data",app_data.toString() );
        request.add("check_app_time", check_app_time);
        AppConfig.getInstance();
        // checksum = SHA-1 of (app secret + MD5 of app_data + check_app_time); it uses the exact
        // app_data and time strings sent alongside, so changing either of those without rebuilding
        // this value would break the match.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // With no SSL context the request uses the library's default socket factory.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // The what value 0 is handed back to each callback; only one kind of request goes through
        // this queue.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("1111",response.get().toString());
                    JSONObject obj = new JSONObject(response.get().toString());
                    MLog.i("1111",obj.toString());
                    // get().toString() yields "200" whether the server sends the code as a number
                    // or as a string, so the equals checks below match both.
                    final String code = obj.get("code").toString();
                    final String message = obj.get("message").toString();
                    final  JSONObject case_info;
                    final JSONArray suspect_info;
                    final  JSONArray  case_car;
                    final  JSONArray  case_cigarette;
                    if ("200".equals(code)) {
                        JSONObject object = obj.getJSONObject("data");
                        // getJSONObject and getJSONArray throw if a key is missing, which jumps to
                        // the catch below and shows the JSON parse error toast; case_info,
                        // case_car and case_cigarette are fetched only for this check.
                        case_info=object.getJSONObject("case");
                        // Clearing before the loop makes each refresh replace the rows instead of
                        // appending to them.
                        list.clear();
                        suspect_info=object.getJSONArray("suspect");
                        MLog.i("1111",suspect_info.toString());
                        case_car=object.getJSONArray("case_car");
                        int size = suspect_info.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject o = suspect_info.getJSONObject(i);
                            HashMap<String, String> map=new HashMap<>();
                            // id is kept as sent, while every other field goes through name, so an
                            // empty or null-text field shows as 无.
                            map.put("id", o.get("id").toString().trim());
                            map.put("name", name(o.get("name").toString().trim()));
                            map.put("cardid", name(o.get("cardid").toString().trim()));
                            map.put("ethnic", name(o.get("ethnic").toString().trim()));
                            map.put("gender", name(o.get("gender").toString().trim()));
                            map.put("info", name(o.get("info").toString().trim()));
                            map.put("domicile", name(o.get("domicile").toString().trim()));
                            map.put("residence", name(o.get("residence").toString().trim()));
                            map.put("tel", name(o.get("tel").toString().trim()));
                            map.put("vehicle", name(o.get("vehicle").toString().trim()));
                            map.put("business", name(o.get("business").toString().trim()));
                            map.put("source_province", name(o.get("source_province").toString().trim()));
                            map.put("source_city", name(o.get("source_city").toString().trim()));
                            map.put("source_area", name(o.get("source_area").toString().trim()));
                            map.put("source_person", name(o.get("source_person").toString().trim()));
                            map.put("source_type", name(o.get("source_type").toString().trim()));
                            map.put("type_name", name(o.get("type_name").toString().trim()));
                            map.put("data_type", name(o.get("data_type").toString().trim()));
                            map.put("source_area", name(o.get("source_area").toString().trim()));
                            list.add(map);
                        }
                        // This lookup runs after the loop has filled list, so a missing
                        // case_cigarette leaves new rows in list without the notify call below.
                        case_cigarette=object.getJSONArray("case_cigarette");
                        sheetAdapter.notifyDataSetChanged();
                    }
                    else if("K500".equals(code)||"306".equals(code)){
                        Util.showToast(MainApplication.getInstance(), message);
                    }
                    else {
                        Util.showToast(MainApplication.getInstance(), message);
                    }
                    // The dialog shown in onStart is cancelled on every path: success, server
                    // error, parse error and onFailed.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }
            /**
             * 请求错误的响应
             */
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Turns the library's exception type into a toast; the tag appears only in the log
                // line of the fallback case.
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
     * Returns 无 for null, the text null or an empty string, else the input; for example "null"
     * gives 无 and "Zhang" stays "Zhang".
     */
    private String name(String name) {
        return (null == name || "null".equals(name) || "null" == name || "".equals(name)) ? "无" : name;
    }

    /**
     * Checks exception types in a fixed order and shows one short toast for the first match; any
     * other type, including null, falls to the generic message and logs the method tag.
     * getActivity() must be non-null, so the fragment has to be attached when this runs.
     */
    public void exceptionMsg(Exception exception, String methodTag) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(getActivity(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(getActivity(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(getActivity(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(getActivity(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(getActivity(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(getActivity(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + methodTag);
            Toast.makeText(getActivity(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending requests before stopping the queue's threads keeps callbacks from
        // reaching this fragment after it is destroyed.
        requestQueue.cancelAll();
        requestQueue.stop();
    }


}
