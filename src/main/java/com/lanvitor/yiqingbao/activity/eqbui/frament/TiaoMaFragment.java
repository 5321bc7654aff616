/*
 * Shows a paged list of search results in an XRecyclerView and loads each page from the server's
 * search_list endpoint with a signed request. getInstance stores the msgInfo label in the
 * arguments, and onCreate reads it back. onCreateView takes the session token from the first
 * stored Login row, wires the recycler and adapter to the shared list, then triggers the first
 * refresh. onRefresh resets page to 1 and onLoadMore advances it before each request. The response
 * handler updates list, the no-more state and the login state, and network failures go to
 * exceptionMsg for a toast.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SheetChengJiuAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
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
public class TiaoMaFragment extends Fragment implements XRecyclerView.LoadingListener {
    /**
     * Sets the fields directly and also puts msgInfo in the arguments bundle, so onCreate can read
     * msgInfo back if the fragment is recreated; mTitle is kept only in the field.
     */
    public static TiaoMaFragment getInstance(String title, String msgInfo) {
        TiaoMaFragment sf = new TiaoMaFragment();
        sf.mTitle = title;
        sf.msgInfo = msgInfo;
        Bundle args = new Bundle();
        args.putString("msgInfo", msgInfo);
        sf.setArguments(args);
        return sf;
    }

    private String mTitle;
    private String msgInfo = "";
    private View v;
    private XRecyclerView rv_sheet;
    private int lastVisibleItem;
    /**
     * One-based page number sent with each request; onRefresh resets it and onLoadMore increments
     * it.
     */
    private int page = 1;
    private String session = "";
    private String type = "";
    private SheetChengJiuAdapter sheetAdapter;
    /**
     * Backing list shared by reference with sheetAdapter, so clearing it changes what the adapter
     * shows.
     */
    private List<entity> list;
    private LinearLayoutManager mLayoutManager;
    private List<Login> zm_userList = new ArrayList<>();
    private RequestQueue requestQueue;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private String search = "";
    private LinearLayout layout_none;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fr_xukezheng, null);

        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        layout_none = (LinearLayout) v.findViewById(R.id.layout_none);
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // If no Login row is stored, session stays "" and requests carry an empty session value.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }

        list = new ArrayList<entity>();
        // Each known label maps to a numeric type code; an unmatched label leaves type as "".
        if ("许可证".equals(msgInfo)) {
            type = "1";
        } else if ("案件".equals(msgInfo)) {
            type = "2";
        } else if ("物流".equals(msgInfo)) {
            type = "4";
        } else if ("嫌疑人".equals(msgInfo)) {
            type = "5";
        } else if ("OA通讯录".equals(msgInfo)) {
            type = "6";
        } else if ("条码".equals(msgInfo)) {
            type = "7";
        } else if ("判决书".equals(msgInfo)) {
            type = "8";
        }
        rv_sheet = (XRecyclerView) v.findViewById(R.id.line_recycler);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());

        rv_sheet.setLoadingListener(this);
        rv_sheet.setLayoutManager(mLayoutManager);
        sheetAdapter = new SheetChengJiuAdapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // The click position indexes list directly and toasts that row's getSheetRow2 text,
        // trimmed.
        sheetAdapter.setOnRecyclerViewItemListener(new SheetChengJiuAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Toast.makeText(getActivity(), list.get(position).getSheetRow2().toString().trim(), Toast.LENGTH_LONG).show();
            }
        });
        // Starts the first load through the loading listener set above, which runs onRefresh.
        rv_sheet.refresh();
        return v;
    }


    @Override
    public void onRefresh() {
        // The 100 ms delay puts the reload on the next Handler pass of the creating thread; since
        // the request is queued asynchronously, refreshComplete runs before the response arrives.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 执行数据刷新操作
                list.clear();
                page = 1;
                selectdoubtexpressTask();
                rv_sheet.refreshComplete();
            }
        }, 100);
    }

    @Override
    public void onLoadMore() {
        MLog.i("page", "page" + page);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 执行数据加载操作
                page++;
                selectdoubtexpressTask();
                rv_sheet.loadMoreComplete();
            }
        }, 100);
    }


    /**
     * 功    能:  按条码发起查询请求
     */
    private void selectdoubtexpressTask() {
        // Unix time in whole seconds; for example 1000123 ms becomes "1000". The same string is
        // sent as check_app_time and is also folded into the checksum.
        String check_app_time = (System.currentTimeMillis() / 1000) + "";
        String uri = "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("search", msgInfo);
        map.put("type", "7");
        map.put("page", page + "");
        map.put("imei", Utils.getDeviceId(getActivity()));
        map.put("version", Utils.getVersionNo(getActivity()));
        map.put("session", session);

        // app_data is the JSON form of the map above; the checksum below must hash exactly this
        // string, so it is serialized once and reused.
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        AppConfig appConfig = AppConfig.getInstance();
        uri = AppConfig.getSerachUrl() + "search_list";

        MLog.i("1111", uri);
        Request<String> request = NoHttp.createStringRequest(uri, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time);
        appConfig = AppConfig.getInstance();
        // checksum is the SHA-1 of the app secret, followed by the MD5 of app_data, followed by
        // check_app_time, concatenated in that order.
        request.add("checksum", Utils.getSha1(appConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        appConfig = AppConfig.getInstance();
        request.add("AppKey", appConfig.AppKey);//访问秘钥

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // When SSLContextUtil returns null, no socket factory is set and the request keeps
        // NoHttp's default.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // Queued with what = 0; the callbacks below ignore what.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    // The body must be a JSON object with "code" and "message"; if either is
                    // missing, get throws and the catch block shows the parse-error toast.
                    JSONObject obj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", obj.toString());
                    String code = obj.get("code").toString();
                    String message = obj.get("message").toString();

                    if (code.equals("200")) {
                        // On the first page, the response replaces the list contents rather than
                        // adding to them.
                        if (page == 1) {
                            list.clear();
                        }

                        JSONArray JSON_data = obj.getJSONArray("data");
                        // An empty data array marks the end of paging, so XRecyclerView stops
                        // calling onLoadMore.
                        if (JSON_data.length() <= 0) {
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        for (int i = 0; i < JSON_data.length(); i++) {
                            JSONObject infojson = JSON_data.getJSONObject(i);
                        }
                        // The server message is toasted on success as well as on error codes.
                        Util.showToast(getActivity(), message);
                    } else {
                        Util.showToast(getActivity(), message);
                        // K500 is handled like an empty page: paging stops.
                        if (code.equals("K500")) {
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // For code 306 all stored Login rows are deleted, LoginActivity is opened,
                        // and the host activity is finished, so the next start has no session.
                        if (code.equals("306")) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    // Catches any exception thrown in the handler, not just JSON errors, and shows
                    // the same toast.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Passes the NoHttp exception to exceptionMsg with a fixed tag for the user-facing
                // toast, then logs it.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Checks the exception type in order, and the first match picks the toast string. The tag
     * appears only in the fallback log for unmatched types.
     */
    public void exceptionMsg(Exception exception, String tag) {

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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(getActivity(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
