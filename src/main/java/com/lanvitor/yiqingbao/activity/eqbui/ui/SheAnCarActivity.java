/*
 * Shows the vehicles linked to one case as a scrollable list and opens a detail screen for the
 * tapped vehicle. The case id arrives through getInstance and is read back in onCreate.
 * onCreateView takes the login session from the first local Login row, wires the list view to an
 * adapter over the shared list field, then calls refresh, which runs onRefresh. onRefresh sends a
 * signed GET request through the request queue, and its success callback rebuilds the list from
 * the "case_car" array. onDestroy cancels and stops that queue.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahCarAdapter;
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

/**
 * 疫情宝  涉案车辆
 */

public class SheAnCarActivity extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {

    /**
     * Set back to 1 on every pull-to-refresh.
     */
    private int page = 1;

    private SercahCarAdapter sheetAdapter;

    private View v;

    private View emptyView;

    private XRecyclerView recyclerView;

    private LinearLayoutManager mLayoutManager;

    /**
     * Backing data shared with sheetAdapter: one map per vehicle, keyed by the JSON field names.
     * It is filled in onSucceed and read by the item click listener.
     */
    private List<HashMap<String, String>> list;

    /**
     * 异步框架
     */
    private RequestQueue requestQueue;

    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * Stays null when the Login table has no rows; it is then sent as a null "session" value in
     * the request parameters.
     */
    private String session;

    private HkDialogLoading dialogLoading;
    private String detailsid; //案件ID
    private String id = "";


    /**
     * The id is stored in a field and in the fragment arguments, so instances recreated by the
     * system get it back in onCreate.
     */
    public static SheAnCarActivity getInstance(String detailsid) {
        SheAnCarActivity fra = new SheAnCarActivity();
        fra.detailsid = detailsid;
        Bundle args = new Bundle();
        args.putString("detailsid", detailsid);
        fra.setArguments(args);
        return fra;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without getInstance, in which case
        // detailsid keeps its field value.
        if (getArguments() != null) {
            detailsid = getArguments().getString("detailsid");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.activity_anjian_detail, null);
        dialogLoading = new HkDialogLoading(getActivity());

        // The queue is kept in a field, so a view rebuilt by a later onCreateView reuses it rather
        // than creating a second one. It is stopped only in onDestroy.
        if (requestQueue == null) {
            requestQueue = NoHttp.newRequestQueue(2);//并发数为2的请求队列
        }

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Only the first stored login is used.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        list = new ArrayList<HashMap<String, String>>();
        recyclerView = (XRecyclerView) v.findViewById(R.id.srv_test);


        emptyView = v.findViewById(R.id.emptyView);

        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());//线性布局
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), LinearLayoutManager.VERTICAL, Color.parseColor("#EEF1F3"), 1));
        recyclerView.setLayoutManager(mLayoutManager);

        // The empty view is shown while the adapter has no rows, for example before the first
        // response or after a response with an empty "case_car" array.
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLoadingListener(this);

        recyclerView.setFocusableInTouchMode(false);
        sheetAdapter = new SercahCarAdapter("", getActivity(), list);
        recyclerView.setAdapter(sheetAdapter);
        // This must come after setLoadingListener and setAdapter, because onRefresh calls
        // sheetAdapter and needs the listener in place.
        recyclerView.refresh();//触发 onRefresh 回调，加载数据

        sheetAdapter.setOnRecyclerViewItemListener(new SercahCarAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int pos) {
                //跳转至详情界面
                Intent intent = new Intent(getActivity(), CarDetailActivity.class);
                // The click position is one ahead of the list index, so pos 1 reads list entry 0.
                // Every value is a String put by onSucceed, and only "id" was not passed through
                // name(), so it may be an empty string.
                intent.putExtra("detailsid", list.get(pos - 1).get("id").toString().trim()); //详情ID
                intent.putExtra("case_id", list.get(pos - 1).get("case_id").toString().trim()); //案件id
                intent.putExtra("carNum", list.get(pos - 1).get("carNum").toString().trim()); //车牌号码
                intent.putExtra("carStyleStr", list.get(pos - 1).get("carStyleStr").toString().trim());
                intent.putExtra("dicCarTypeStr", list.get(pos - 1).get("dicCarTypeStr").toString().trim());
                intent.putExtra("lstModiTime", list.get(pos - 1).get("lstModiTime").toString().trim()); //更新时间
                intent.putExtra("source_province", list.get(pos - 1).get("source_province").toString().trim()); //省
                intent.putExtra("source_city", list.get(pos - 1).get("source_city").toString().trim()); //市
                intent.putExtra("source_area", list.get(pos - 1).get("source_area").toString().trim()); //县
                intent.putExtra("data_type", list.get(pos - 1).get("data_type").toString().trim());
                intent.putExtra("source_type", list.get(pos - 1).get("source_type").toString().trim()); //来源类型
                startActivity(intent);
            }
        });


        AppConfig.getInstance();
        AppConfig.getAppSecret();
        return v;
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // The request below is asynchronous, so the notify and refreshComplete calls run before
        // any response arrives. onSucceed notifies the adapter again once the rows are in.
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // All vehicles come in one response, so loading more only marks the list as finished.
        recyclerView.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }


    /**
     * 获取案件涉案车辆数据
     */
    private void selectdoubtexpressTask1() {
        // The time is in whole seconds, for example 1700000000123 ms becomes "1700000000". The
        // same string is sent as check_app_time and used in the checksum.
        long NowTime = System.currentTimeMillis() / 1000;//获取当前时间戳
        String check_app_time = NowTime + "";
        Map<String, String> params0 = new HashMap<String, String>();
        params0.put("detailsid", detailsid);
        params0.put("type","2");
        params0.put("imei",Utils.getDeviceId(getActivity()));
        params0.put("version",Utils.getVersionNo(getActivity()));
        params0.put("session", session);
        // The five parameters are sent as a single JSON string in "app_data" rather than as
        // separate query fields.
        String app_data0 = ConvertJson.simpleMapToJsonStr(params0);
        AppConfig.getInstance();
        final String mobileLogUrl = AppConfig.getUrl() + "search-search_detail";

        MLog.i("1111",app_data0.toString());

        // 发起请求
        Request<String> request3 = NoHttp.createStringRequest(mobileLogUrl, RequestMethod.GET);
        request3.add("app_data",app_data0.toString());//请求参数
        request3.add("check_app_time",check_app_time);//请求参数
        AppConfig.getInstance();
        // The checksum is SHA-1 over the app secret, then the MD5 of the exact app_data JSON, then
        // the timestamp string. Changing any of these, or their order, changes the checksum.
        request3.add("checksum",Utils.getSha1(AppConfig.getAppSecret()+MD5Util.toMD5(app_data0.toString())+check_app_time));//请求参数
        AppConfig.getInstance();
        request3.add("AppKey",AppConfig.AppKey);//请求参数

        // 处理https访问问题
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom socket factory is applied only when SSLContextUtil returns a context;
        // otherwise the library's default TLS handling applies.
        if (null != sslContext) {
            request3.setSSLSocketFactory(sslContext.getSocketFactory());
        }


        // OnResponseListener接口回调
        requestQueue.add(0, request3, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

                // The loading dialog shown here is closed on each path of onSucceed and in
                // onFailed.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("1111",response.get().toString());
                    JSONObject jsObject = new JSONObject(response.get().toString());
                    // The code is compared as text, so a numeric 200 and a string "200" in the
                    // JSON both match.
                    String code = jsObject.get("code").toString();
                    String message = jsObject.get("message").toString();
                    if ("200".equals(code)) {
                        JSONObject data = jsObject.getJSONObject("data");
                        JSONObject data_case = data.getJSONObject("case"); //案件信息
                        JSONArray data_suspect = data.getJSONArray("suspect"); // 嫌疑人信息
                        // The old rows are cleared only after "case" and "suspect" parse, so a
                        // response missing either key throws before this line and leaves the
                        // previous rows in place.
                        list.clear();
                        JSONArray data_car = data.getJSONArray("case_car"); // 车辆信息
                        MLog.i("1111",data_car.toString());
                        for (int i = 0; i < data_car.length(); i++) {
                            JSONObject jSONObject = data_car.getJSONObject(i);
                            HashMap<String, String> amap = new HashMap<String, String>();
                            // get() throws when a key is absent. The catch below then runs with
                            // the list holding only the rows built before the failing one.
                            amap.put("id",(jSONObject.get("id").toString().trim()));
                            amap.put("case_id",name(jSONObject.get("case_id").toString().trim()));
                            amap.put("carNum",name(jSONObject.get("carNum").toString().trim()));
                            amap.put("carStyleStr",name(jSONObject.get("carStyleStr").toString().trim()));
                            amap.put("dicCarTypeStr",name(jSONObject.get("dicCarTypeStr").toString().trim()));
                            amap.put("lstModiTime",name(jSONObject.get("lstModiTime").toString().trim()));
                            amap.put("source_province",name(jSONObject.get("source_province").toString().trim()));
                            amap.put("source_city",name(jSONObject.get("source_city").toString().trim()));
                            amap.put("source_area",name(jSONObject.get("source_area").toString().trim()));
                            amap.put("data_type",name(jSONObject.get("data_type").toString().trim()));
                            amap.put("source_type",name(jSONObject.get("source_type").toString().trim()));
                            list.add(amap);
                        }
                        // Notifying once after the loop redraws all rows together instead of once
                        // per vehicle.
                        sheetAdapter.notifyDataSetChanged();
                        // getJSONArray throws if "case_cigarette" is missing. That lands in the
                        // catch and shows the JSON error toast, although the vehicle rows have
                        // already been shown.
                        JSONArray data_cigarette = data.getJSONArray("case_cigarette");
                    } else {
                        // For any code other than "200", the server's message is shown and the
                        // list is left as it was.
                        Util.showToast(MainApplication.getInstance(), message);
                        if ("K500".equals(code)) {
                            //参数错误
                        } else if ("306".equals(code)) {
                            //密码已修改，请重新登录
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Even after a parse error, the adapter is notified so it matches whatever the
                    // list now holds.
                    sheetAdapter.notifyDataSetChanged();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The failure is turned into a user-facing toast by exceptionMsg, with
                // "updateTask" as the tag for the log line of unrecognised errors.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");

                dialogLoading.cancel();

                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    // 空值显示为“无”
    private String name(String data) {
        // A JSON null reaches here as the text "null", because JSONObject.get returns
        // JSONObject.NULL, whose toString is "null". So a JSON null, the text "null", or a value
        // that was only spaces (trimmed by the caller to "") all become "无". Any other string is
        // returned unchanged.
        if (data == null || "null".equals(data) || data == "null" || "".equals(data)) {
            data = "无";
        }
        return data;
    }


    /**
     * 提示网络请求异常的信息
     *
     * @param e   异常.
     * @param tag 请求的TAG.
     */
    public void exceptionMsg(Exception e, String tag) {
        // The checks run in order and the first matching type picks the message. Anything
        // unmatched is logged with the tag and shows the generic unknown-error text.
        if (e instanceof NetworkError) {// 网络不好
            Toast.makeText(getActivity(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {// 请求超时
            Toast.makeText(getActivity(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(getActivity(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {// URL是错的
            Toast.makeText(getActivity(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查询缓存时没有缓存时会返回
            Toast.makeText(getActivity(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(getActivity(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + tag);
            Toast.makeText(getActivity(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled before the queue is stopped.
        requestQueue.cancelAll();//取消所有的请求队列任务
        requestQueue.stop();
    }
}
