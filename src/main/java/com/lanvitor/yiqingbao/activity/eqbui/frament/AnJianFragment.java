/*
 * Shows a paged list of case records that match one search string, loaded from a search server and
 * shown in a pull-to-refresh list. getInstance puts the search text in the argument bundle, and
 * onCreateView reads the session token from the first stored Login row, wires the widgets and
 * starts the first load. Each refresh or load-more changes page and calls selectdoubtexpressTask,
 * which sends a signed GET request. On success, onSucceed turns the JSON rows into maps in the
 * list shared with the adapter and updates the counters; on failure, onFailed steps page back and
 * shows a toast through exceptionMsg.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.hzw.srecyclerview.SRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahAnJianAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.AnJianDetailActivity;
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

/**
 * The lint check on fragment constructors is switched off; instances should come from getInstance,
 * which keeps msgInfo in the arguments so onCreate can restore it.
 */
@SuppressLint("ValidFragment")
public class AnJianFragment extends Fragment {


    private View rootView;
    private SRecyclerView recyclerView;
    private SercahAnJianAdapter sheetAdapter;
    /**
     * Rows shown by the adapter. The same list object is handed to SercahAnJianAdapter and to the
     * click listener, so it is filled in place and must never be replaced.
     */
    private List<HashMap<String, String>> list;
    private TextView textView_num;
    private TextView textView_flag;
    private TextView textView_page;
    private View emptyView;
    //页码
    private int page = 1;
    /**
     * Search text sent as the "search" field and also passed to the adapter.
     */
    private String msgInfo;
    private RequestQueue requestQueue;
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Stored Login rows; only the first row's session is used.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * Stays empty when no Login row exists, and is then sent as an empty session.
     */
    private String session = "";

    /**
     * title is not used. Putting msgInfo in the argument bundle lets it survive when the framework
     * re-creates the fragment.
     */
    public static AnJianFragment getInstance(String title, String msgInfo) {
        AnJianFragment sf = new AnJianFragment();
        sf.msgInfo = msgInfo;
        Bundle args = new Bundle();
        args.putString("msgInfo", msgInfo);
        sf.setArguments(args);
        return sf;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are missing only if the fragment was built without getInstance; msgInfo then
        // keeps any value already set.
        if (getArguments() != null) {
            msgInfo = getArguments().getString("msgInfo");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_panjueshu, null);
        //网络请求队列
        requestQueue = MainApplication.getmRequestQueue();
        //数据
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Reads every stored Login row from the greenDAO session.
        zm_userList = loginDao.queryBuilder().list();
        // With several rows only the first counts; with none, session stays "".
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        //初始化控件
        textView_num = (TextView) rootView.findViewById(R.id.textView_num);
        textView_flag = (TextView) rootView.findViewById(R.id.textView_flag);
        textView_page = (TextView) rootView.findViewById(R.id.textView_page);
        //第一步：初始化界面
        list = new ArrayList<>();
        recyclerView = (SRecyclerView) rootView.findViewById(R.id.srv_test);
        emptyView = rootView.findViewById(R.id.emptyView);
        //第二步：设置刷新控件的回调
        recyclerView.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                // The Handler binds to the looper of the thread that calls refresh, and the
                // request runs 100 ms later with page already reset to 1, so onSucceed clears the
                // old rows.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        page = 1;
                        selectdoubtexpressTask();
                    }
                }, 100);

            }

            @Override
            public void loading() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // page moves forward before the request; onFailed steps it back so that
                        // retrying asks for the same page.
                        page += 1;
                        selectdoubtexpressTask();
                    }
                }, 100);

            }
        });
        //第三步：设置emptyView
        recyclerView.setEmptyView(emptyView);
        //第四步：设置分割线
        recyclerView.setDivider(Color.parseColor("#EEF1F3"), 1, 0, 0);
        //第五步：recyclerView设置adapter
        sheetAdapter = new SercahAnJianAdapter(list, msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        // 刚进入, 马上刷新
        recyclerView.startRefresh(true);

        sheetAdapter.setOnRecyclerViewItemListener(new SercahAnJianAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(), AnJianDetailActivity.class);
                // The listener's position is one ahead of the list index, so position 1 opens
                // list.get(0); the trimmed id is the only extra the detail screen gets.
                intent.putExtra("id", list.get(position-1).get("id").toString().trim());
                startActivity(intent);
            }
        });
        return rootView;
    }
    private void selectdoubtexpressTask() {
        // Unix time in seconds as text, e.g. 1234567890123 ms gives "1234567890"; the same string
        // is sent and used in the checksum.
        String checkTime = System.currentTimeMillis() / 1000 + "";
        Map<String, String> payload = new HashMap<>();//初始化一个map
        payload.put("search", msgInfo);
        payload.put("type", "2");
        payload.put("page", page + "");
        // Asks for 15 rows per page.
        payload.put("num", "15");
        payload.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        payload.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        payload.put("session", session);
        // This exact JSON string is both sent as app_data and hashed below, so the two must come
        // from the same value.
        String app_data = ConvertJson.simpleMapToJsonStr(payload);
        String url = AppConfig.getInstance().getSerachUrl() + "search_list";
        MLog.i("1111",app_data.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", checkTime);
        // SHA-1 of the app secret, then the MD5 of app_data, then checkTime, joined in that order;
        // changing the order or the app_data text changes the checksum.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + checkTime));
        request.add("AppKey", AppConfig.getInstance().AppKey);// 添加正常参数。
        // A custom SSL socket factory is set only when SSLContextUtil returns a context.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        // The request id 0 is passed back to the callbacks, which ignore it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                // The fragment is detached, so the response is dropped before any view is touched.
                if (getActivity() == null) {
                    return;
                }
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());

                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // Old rows are cleared only when page 1 succeeds, so a failed refresh
                        // keeps the list on screen.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        String total = jsonObject.get("total").toString();
                        if (jsonArray.length() > 0) {
                            textView_num.setText(total);
                            // Ceiling division by 10: a total of 23 gives (23 + 9) / 10 = 3, shown
                            // as "第1/3页" on page 1.
                            int pagenum = (Integer.parseInt(total) + 10 - 1) / 10;
                            textView_page.setText("第" + page + "/" + pagenum + "页");
                            textView_flag.setText("条案件信息");
                        } else {
                            // An empty later page leaves the header counts as they were.
                            if (page == 1) {
                                textView_num.setText("0");

                                textView_page.setText("第0/0页");
                            }
                        }

                        // object.get throws if a key is missing; the catch below then reports a
                        // parse error, and rows added so far stay in the list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            // id bypasses name(), so a null or empty id is stored as it comes.
                            map.put("id", object.get("id").toString().trim());
                            // name() turns a missing, empty or "null" value into "无" so the
                            // adapter always gets text.
                            map.put("case_name", name(object.get("case_name").toString().trim()));
                            map.put("happen_time", name(object.get("happen_time").toString().trim()));
                            map.put("case_time", name(object.get("case_time").toString().trim()));
                            map.put("end_time", name(object.get("end_time").toString().trim()));
                            map.put("case_address", name(object.get("case_address").toString().trim()));
                            map.put("case_reason",  name(object.get("case_reason").toString().trim()));
                            map.put("case_info",  name(object.get("case_info").toString().trim()));
                            map.put("deal_user",  name(object.get("deal_user").toString().trim()));
                            map.put("deal_unit",  name(object.get("deal_unit").toString().trim()));
                            map.put("deal_depart",  name(object.get("deal_depart").toString().trim()));
                            map.put("case_money",  name(object.get("case_money").toString().trim()));
                            map.put("data_type",  name(object.get("data_type").toString().trim()));
                            map.put("source_province",  name(object.get("source_province").toString().trim()));
                            map.put("source_city",  name(object.get("source_city").toString().trim()));
                            map.put("source_area",  name(object.get("source_area").toString().trim()));
                            map.put("source_type",  name(object.get("source_type").toString().trim()));
                            map.put("cast_type", name(object.get("cast_type").toString().trim()));
                            map.put("addtime", name(object.get("addtime").toString().trim()));
                            list.add(map);
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // An empty page ends paging with loadNoMoreData; otherwise the refresh or
                        // load indicator is stopped.
                        if (jsonArray.length() <= 0) {
                            recyclerView.loadNoMoreData();
                        } else {
                            // 下拉刷新调用
                            recyclerView.refreshComplete();
                        }
                    } else {
                        // Any code other than "200" shows the server's message first; two codes
                        // also need extra handling.
                        Util.showToast(getActivity(), message);
                        // "K500" stops further paging.
                        if ("K500".equals(code)) {
                            sheetAdapter.notifyDataSetChanged();
                            recyclerView.loadNoMoreData();
                        }
                        // "306" deletes every stored Login row, opens LoginActivity and finishes
                        // the host activity, so the next session read starts empty.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }

                } catch (Exception e) {
                    // Any exception here, such as a missing key or a non-numeric total, ends up in
                    // this catch. The toast uses the application context, which does not depend on
                    // the fragment still being attached.
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误",
                            Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Runs before the detach check so the list stops its indicator even when no toast
                // can be shown.
                recyclerView.refreshComplete();
                if (getActivity() == null) {
                    return;
                }
                Exception exception = response.getException();
                // Undoes the increment made in loading(); page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                // "updateTask" appears only in the log line of the unknown-error branch.
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }

        });
    }
    /**
     * JSONObject.NULL prints as "null", so a JSON null arrives here as that text and is replaced
     * by "无", the same as an empty value.
     */
    private String name(String title) {
        if (title == null || "null".equals(title) || "null" == title || "".equals(title)) {
            title = "无";
        }
        return title;
    }
    /**
     * Matches the NoHttp error type to a localized toast. It calls getActivity(), so callers must
     * check that the fragment is still attached, as onFailed does.
     */
    public void exceptionMsg(Exception exception, String string) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(getActivity(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(getActivity(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(getActivity(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(getActivity(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 找不到缓存
            Toast.makeText(getActivity(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            // java.net.ProtocolException is raised when the HTTP method is not supported.
            Toast.makeText(getActivity(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            // Errors that are not matched are logged together with the caller's tag, and a generic
            // toast is shown.
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + string);
            Toast.makeText(getActivity(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

}
