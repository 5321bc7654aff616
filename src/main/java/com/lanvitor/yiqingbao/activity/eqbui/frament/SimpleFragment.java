/*
 * Shows a list of suspect-item counts, grouped either by district or by logistics company, that it
 * fetches from the server. getInstance stores title, type and city, and onCreate restores them
 * from the arguments. onCreateView reads the first stored login row for the session and role
 * fields and derives receive_status from role and type. It then binds the RecyclerView to the
 * shared list and starts one of the two statistical requests, chosen by title. Each request sends
 * a signed, JSON-encoded app_data on this fragment's own queue; on success the list is refilled
 * and the adapter notified, and code 306 clears stored logins and returns to LoginActivity.
 * onDestroyView cancels and stops the queue.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SheetTongJIAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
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

@SuppressLint("ValidFragment")
public class SimpleFragment extends Fragment {
    /**
     * Shown in every request's onStart and cancelled on the success, error and parse-failure
     * paths.
     */
    private HkDialogLoading dialogLoading;
    /**
     * Created anew in each onCreateView and stopped in onDestroyView; all requests are added with
     * what = 0.
     */
    private RequestQueue requestQueue;

    private SheetTongJIAdapter sheetAdapter;
    private RecyclerView rv_sheet;
    private LinearLayoutManager mLayoutManager;
    /**
     * Backing list handed to sheetAdapter; it is cleared and refilled in place, so the adapter
     * keeps seeing the same instance.
     */
    private List<entity> list;

    private String mTitle;
    private String mType;
    private String mCity;
    private View rootView;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Rows loaded from the GreenDao Login table; only the first row is read.
     */
    private List<Login> mList = new ArrayList<>();
    /**
     * These defaults are empty strings, so when no login row exists the requests send empty values
     * instead of null.
     */
    private String session = "";
    private String role = "";
    private String role_area = "";
    private String role_city = "";
    private String role_province = "";
    /**
     * Either "0" or "1", fixed once in onCreateView and sent by both statistical requests.
     */
    private String receive_status = "";
    /**
     * Fields are set on the new instance and also kept as arguments. Title must be "区县" or "物流公司" for data to load.
     */
    public static SimpleFragment getInstance(String title, String type, String city) {
        // Fields are assigned directly so the instance works before onCreate runs. The same values
        // go into the arguments so that a fragment the system recreates with the no-arg
        // constructor gets them back in onCreate.
        SimpleFragment sf = new SimpleFragment();
        sf.mCity = city;
        sf.mType = type;
        sf.mTitle = title;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("type", type);
        args.putString("city", city);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist they overwrite the fields; a fragment built without getInstance
        // keeps null fields and loads nothing.
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
            mType = getArguments().getString("type");
            mCity = getArguments().getString("city");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_card, null);
        // A fresh queue per view creation pairs with cancelAll/stop in onDestroyView, which leaves
        // the old queue unusable.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(getActivity());
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first login row supplies session and role fields; with an empty table they stay
        // "" and the requests still go out.
        mList = loginDao.queryBuilder().list();
        if (mList.size()>0){
            session = mList.get(0).getmSession();
            role = mList.get(0).getRole();
            role_area = mList.get(0).getRole_area();
            role_city = mList.get(0).getRole_city();
            role_province = mList.get(0).getRole_province();
        }
        MLog.i("mType", role+"----"+mType);
        // receive_status rule: role "3" with type "0" gives "0"; role "3" with any other type,
        // null included, gives "1"; every other role gives "1". For example, role "3" and type "2"
        // send receive_status "1".
        if ("3".equals(role)){
            if ("0".equals(mType)){
                receive_status = "0";
            }else {
                receive_status = "1";
            }
        }else {
            receive_status = "1";
        }

        list = new ArrayList<>();
        rv_sheet = (RecyclerView) rootView.findViewById(R.id.line_recycler);
        // The list neither takes focus nor dispatches nested scroll events to a parent.
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager);
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#dddddd"), 1));
        // The adapter holds the list instance itself, so the later clear/add plus
        // notifyDataSetChanged is enough to redraw.
        sheetAdapter = new SheetTongJIAdapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // The title picks the endpoint; any title other than these two sends no request and leaves
        // the list empty.
        if ("区县".equals(mTitle)){
            statisticalDoubtTask();
        }
        if ("物流公司".equals(mTitle)){
            statisticalcopanydoubtTask();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancels queued and running requests and stops this view's queue; onCreateView creates a
        // new one if the view is rebuilt.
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
     * 按区县统计疑似件
     */
    private void statisticalDoubtTask() {
        // Epoch seconds as a string, e.g. 1700000000123 ms gives "1700000000". The same value is
        // sent as check_app_time and folded into the checksum, so it must not be recomputed in
        // between.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<>();
        map.put("role", role);
        map.put("role_area", role_area);
        map.put("role_city", role_city);
        map.put("role_province",role_province);
        map.put("receive_status", receive_status);
        map.put("imei", Utils.getDeviceId(getActivity()));
        map.put("version", Utils.getVersionNo(getActivity()));
        map.put("session", session);
        // app_data is the JSON form of the map. The checksum is SHA-1 of app secret +
        // MD5(app_data) + check_app_time, built from the same string that is sent, so app_data
        // must not change after this point.
        String APP_DATA = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getMarketUrl() + "statistical_city_doubt", RequestMethod.GET);
        request.add("app_data", APP_DATA.toString());
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()+ MD5Util.toMD5(APP_DATA.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // When SSLContextUtil yields null, the request keeps NoHttp's default socket factory.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Callbacks run through the listener below; none of them reads the what value.
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
//                加载对话框显示
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject json = new JSONObject(response.get().toString());
                    MLog.i("photoFile", json.toString());
                    String code = json.get("code").toString();
                    String message = json.get("message").toString();
                    // code is compared as text after toString, so a numeric 200 and the string
                    // "200" both match.
                    if ("200".equals(code)) {
                        // Clearing happens only on success; on an error code the rows from an
                        // earlier load stay visible.
                        list.clear();
                        JSONArray goodsArray = json.getJSONArray("data");
                        for (int i = 0; i < goodsArray.length(); i++) {
                            JSONObject topicObject = goodsArray.getJSONObject(i);
                            // Each element fills entity with area, num, an empty byNums and areaID
                            // as the fourth value. A missing key throws, which the catch turns
                            // into a parse-error toast and a cancelled dialog.
                            String area = topicObject.get("area").toString().trim();
                            String num = topicObject.get("num").toString().trim();
                            String byNums = "";
                            String areaID = topicObject.get("areaID").toString().trim();
                            entity userBean = new entity(area,num,byNums,areaID);
                            list.add(userBean);
                        }
                        sheetAdapter.notifyDataSetChanged();
                    }else {
                        Util.showToast(getActivity(), message);
                        // Code 306 follows the server-message toast: all stored logins are
                        // deleted, LoginActivity is started and the host activity finished.
                        if ("306".equals(code)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    // Reached after both branches; the catch cancels separately because an
                    // exception skips this line.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The exception type picks the toast in exceptionMsg; the "updateTask" tag is only
                // logged for unmatched types.
                Exception exception = response.getException();
//                            调用异常提示的方法，传入异常操作的参数
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int i) {

            }
        }) ;
    }
    /**
     * 按物流公司统计疑似件
     */
    private void statisticalcopanydoubtTask() {
        // Same request shape as statisticalDoubtTask, differing only in the endpoint and the JSON
        // keys read back.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<>();
        map.put("role", role);
        map.put("role_area", role_area);
        map.put("role_city", role_city);
        map.put("role_province",role_province);
        map.put("receive_status", receive_status);
        map.put("imei", Utils.getDeviceId(getActivity()));
        map.put("version", Utils.getVersionNo(getActivity()));
        map.put("session", session);
        String APP_DATA = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getMarketUrl() + "statistical_copany_doubt", RequestMethod.GET);
        request.add("app_data", APP_DATA.toString());
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()+ MD5Util.toMD5(APP_DATA.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
//                加载对话框显示
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject json = new JSONObject(response.get().toString());
                    MLog.i("photoFile", json.toString());
                    String code = json.get("code").toString();
                    String message = json.get("message").toString();
                    if ("200".equals(code)) {
                        list.clear();
                        JSONArray goodsArray = json.getJSONArray("data");
                        for (int i = 0; i < goodsArray.length(); i++) {
                            JSONObject topicObject = goodsArray.getJSONObject(i);
                            // Rows here take the name from "express" and the id from "expressid",
                            // placed in the same entity slots as area and areaID.
                            String area = topicObject.get("express").toString().trim();
                            String num = topicObject.get("num").toString().trim();
                            String expressid = topicObject.get("expressid").toString().trim();
                            String byNums = "";
                            entity userBean = new entity(area,num,byNums,expressid);
                            list.add(userBean);
                        }
                        sheetAdapter.notifyDataSetChanged();
                    }else {
                        Util.showToast(getActivity(), message);
                        // Same 306 handling as the district request: drop stored logins, open
                        // LoginActivity, finish the host activity.
                        if ("306".equals(code)){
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
                    Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
//                            调用异常提示的方法，传入异常操作的参数
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int i) {

            }
        }) ;
    }
    /**
     * The instanceof checks run in order and the first match picks the toast; e.g. a TimeoutError
     * shows error_timeout. Only an unmatched type logs the where tag and shows error_unknow.
     */
    public void exceptionMsg(Exception exception, String where) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + where);
            Toast.makeText(getActivity(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上报接收（doubt_receive），成功后将 mType 置为 "1"
     */
    private void doubtReceiveTask() {
        // Unlike the statistical requests, this one sends cityid from mCity and no receive_status.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<>();
        map.put("role", role);
        map.put("role_area", role_area);
        map.put("role_city", role_city);
        map.put("role_province",role_province);
        map.put("cityid", mCity);
        map.put("imei", Utils.getDeviceId(getActivity()));
        map.put("version", Utils.getVersionNo(getActivity()));
        map.put("session", session);
        String APP_DATA = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getMarketUrl() + "doubt_receive", RequestMethod.GET);
        request.add("app_data", APP_DATA.toString());
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()+ MD5Util.toMD5(APP_DATA.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
//                加载对话框显示
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject json = new JSONObject(response.get().toString());
                    MLog.i("photoFile", json.toString());
                    String code = json.get("code").toString();
                    String message = json.get("message").toString();
                    if ("200".equals(code)) {
                        // Only mType changes on success; receive_status was derived from mType in
                        // onCreateView and keeps its value.
                        mType = "1";
                        Util.showToast(getActivity(), message);
                    }else {
                        Util.showToast(getActivity(), message);
                        // On 306 stored logins are cleared and LoginActivity started, but the host
                        // activity is not finished here.
                        if ("306".equals(code)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
//                            调用异常提示的方法，传入异常操作的参数
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int i) {

            }
        }) ;
    }
    /**
     * Delegates to DialogUIUtils' long toast; a null msg throws at toString.
     */
    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }
}
