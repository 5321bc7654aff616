/*
 * Shows the cigarette items of one case record in a pull-to-refresh list inside a lazily loaded
 * pager page. getInstance hands over a details id, and onCreateView reads the stored login session
 * from the local database. It then binds the list to an adapter over a shared list of string maps
 * and starts a refresh. onRefresh sends a signed GET request through a NoHttp queue, whose success
 * callback rebuilds the shared list from the case_cigarette array and notifies the adapter.
 * Failures become toasts through exceptionMsg, and onDestroy cancels and stops the queue.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.lianghanzhen.LazyFragmentPagerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahSheAnCigaretteAdapter;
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

public class SheAnCigaretteActivity extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    private SercahSheAnCigaretteAdapter sheetAdapter;
    private LinearLayoutManager mLayoutManager;
    private XRecyclerView recyclerView;
    private View emptyView;
    private String session;
    private String detailsid;
    private int page = 1;
    private View rootView;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;//加载对话框
    private LinearLayout layout_market_feedback;
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * Backing rows for the adapter, one map per cigarette entry keyed by the server field names;
     * the adapter is built over this same instance, so it must be cleared and refilled in place,
     * never reassigned.
     */
    private List<HashMap<String, String>> list;
    private DaoSession daoSession;
    private LoginDao loginDao;

    /**
     * Puts the id both in the field and in the arguments bundle, because a fragment the system
     * recreates gets only its arguments back, not fields set here.
     */
    public static SheAnCigaretteActivity getInstance(String detailsid) {
        SheAnCigaretteActivity sf = new SheAnCigaretteActivity();
        sf.detailsid = detailsid;
        Bundle args = new Bundle();
        args.putString("detailsid", detailsid);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Restores detailsid from the arguments, which covers the recreated-fragment case
            // where getInstance was not called.
            detailsid = getArguments().getString("detailsid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_anjian_detail, null);
        layout_market_feedback = (LinearLayout) rootView.findViewById(R.id.layout_market_feedback);
        dialogLoading = new HkDialogLoading(getActivity());
        if (requestQueue == null) {
            // A queue with two worker threads, created once per fragment instance and shut down in
            // onDestroy.
            requestQueue = NoHttp.newRequestQueue(2);
        }

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Only the first stored Login row is used; with an empty table session stays null and is
        // sent as null in the request map.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        layout_market_feedback.setVisibility(View.VISIBLE);
        list = new ArrayList<>();
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.srv_test);
        emptyView = rootView.findViewById(R.id.emptyView);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#EEF1F3"), 1));
        recyclerView.setLayoutManager(mLayoutManager);
        // The empty view shows whenever the adapter has no rows, which is the case until the first
        // response arrives.
        recyclerView.setEmptyView(emptyView);
        // The listener must be set before refresh() below, since that call drives onRefresh on
        // this fragment to start the first load.
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        sheetAdapter = new SercahSheAnCigaretteAdapter(list);
        recyclerView.setAdapter(sheetAdapter);
        AppConfig.getInstance();
        AppConfig.getAppSecret();
        recyclerView.refresh();
        return rootView;
    }

    @Override
    public void onRefresh() {
        // The request is asynchronous, so the notify and refreshComplete below run before any data
        // arrives; they only end the pull indicator, and the rows appear when onSucceed notifies
        // the adapter again.
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Loading more only marks the list as complete; rows come solely from the refresh request.
        recyclerView.setNoMore(true);
        sheetAdapter.notifyDataSetChanged();
    }

    //-*******************************获取信息
    private void selectdoubtexpressTask1() {
        /* 参数加密 */
        String timestamp = "" + System.currentTimeMillis() / 1000;
        // Request parameters, serialized to one JSON string and sent as app_data; type is fixed at
        // 2 for this page.
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("detailsid", detailsid);
        hashMap.put("type", "2");
        hashMap.put("imei", Utils.getDeviceId(getActivity()));
        hashMap.put("version", Utils.getVersionNo(getActivity()));
        hashMap.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(hashMap);
                /* 生成请求 */
        AppConfig.getInstance();
        String requestUrl = AppConfig.getUrl() + "search-search_detail";
        MLog.i("1111", app_data.toString());
        Request<String> request1 = NoHttp.createStringRequest(requestUrl, RequestMethod.GET);

        // The server receives app_data, the timestamp in whole seconds and a checksum over both,
        // so the same timestamp string must go into the checksum and the check_app_time field.
        request1.add("app_data", app_data.toString());

        request1.add("check_app_time", timestamp);
        AppConfig.getInstance();
        // Checksum is SHA-1 of app secret, then MD5 of app_data, then timestamp; for example 5123
        // ms since the epoch gives timestamp "5", hashed as secret + md5(app_data) + "5".
        request1.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp));
        AppConfig.getInstance();
        request1.add("AppKey", AppConfig.AppKey);

        // Uses the custom SSL context only when one is available; otherwise the request keeps
        // NoHttp's default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request1.setSSLSocketFactory(sslContext.getSocketFactory());
        }
    /* 添加到请求队列 */

        requestQueue.add(0, request1, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog shown here is cancelled in onSucceed on every path and in
                // onFailed, not in onFinish.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("1111", response.get().toString());
                    JSONObject jsonObjectTo = new JSONObject(response.get().toString());
                    MLog.i("1111", jsonObjectTo.toString());
                    // Code is read through toString, so a numeric 200 and a string "200" both
                    // match the check below.
                    String status = jsonObjectTo.get("code").toString();
                    String message = jsonObjectTo.get("message").toString();
                    if ("200".equals(status)) {
                        //获取包含数据的对象
                        JSONObject obj = jsonObjectTo.getJSONObject("data");
                        // getJSONObject and getJSONArray throw when a key is missing or mistyped,
                        // so case, suspect and case_car must be present or the whole response
                        // falls into the catch and the list is left as it was.
                        JSONObject object = obj.getJSONObject("case");
                        JSONArray suspect = obj.getJSONArray("suspect");
                        JSONArray car = obj.getJSONArray("case_car");
                        // Clearing here makes a refresh replace rows instead of appending; an
                        // exception later in the loop leaves the list partly refilled.
                        list.clear();
                        JSONArray case_cigarette = obj.getJSONArray("case_cigarette");
                        MLog.i("juanyan",case_cigarette.toString());
                        for (int i = 0; i < case_cigarette.length(); i++) {
                            JSONObject objPerson = case_cigarette.getJSONObject(i);
                            //通过JSONObject对象获取数据
                            HashMap<String, String> map = new HashMap<>();
                            // The id is kept as trimmed text, while the other fields pass through
                            // name so blank or null values display as a placeholder.
                            map.put("id", objPerson.get("id").toString().trim());
                            map.put("case_id", name(objPerson.get("case_id").toString().trim()));
                            map.put("class", name(objPerson.get("class").toString().trim()));
                            map.put("brand", name(objPerson.get("brand").toString().trim()));
                            map.put("unit", name(objPerson.get("unit").toString().trim()));
                            map.put("number", name(objPerson.get("number").toString().trim()));
                            map.put("unit_price", name(objPerson.get("unit_price").toString().trim()));
                            map.put("money", name(objPerson.get("money").toString().trim()));
                            map.put("result", name(objPerson.get("result").toString().trim()));
                            list.add(map);
                        }
                        // Needed because the list changed after onRefresh had already notified the
                        // adapter.
                        sheetAdapter.notifyDataSetChanged();

                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        if ("K500".equals(status)) {
                        } else if ("306".equals(status)) {
                        }
                    }


                    dialogLoading.cancel();
                } catch (Exception e) {
                    // Any parse failure, including a missing field inside an item, ends here with
                    // the dialog closed and a generic JSON error toast.
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    return;
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Maps the NoHttp exception to a user message, then closes the dialog that onStart
                // opened.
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

    private String name(String lan) {
        // Input arrives already trimmed, so whitespace-only text, an empty string, a real null or
        // the literal text "null" all become "无"; for example " " trims to "" and returns "无".
        if (lan == null || "null".equals(lan) || "null" == lan || "".equals(lan)) {
            lan = "无";
        }
        return lan;
    }

    /**
     * 请求异常信息
     *
     * @param e
     * @param tag
     */
    public void exceptionMsg(Exception e, String tag) {
        // Checks run from the most specific network errors down; anything unmatched is logged with
        // the caller's tag and shown as an unknown error.
        if (e instanceof NetworkError) {
            Toast.makeText(getActivity(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(getActivity(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(getActivity(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(getActivity(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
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
        // Cancelling first drops pending requests so their callbacks do not touch this fragment's
        // dialog or views after destruction; stop then ends the queue's threads.
        requestQueue.cancelAll();
        requestQueue.stop();
    }
}
