/*
 * Shows a paged, pull-to-refresh list of directory entries matching the search text given to
 * getInstance, fetched with a signed HTTP GET. onCreateView reads the saved session from the local
 * Login table, wires the SRecyclerView's refresh and load-more callbacks to
 * selectdoubtexpressTask, and attaches an adapter over the shared list. Each successful response
 * either replaces the list (page 1) or extends it, and updates the count and page labels. A failed
 * load rolls the page counter back and is reported through exceptionMsg. A "306" code clears the
 * stored logins and sends the user to LoginActivity.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahTongXunLuAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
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
public class TongXunLuFragment extends Fragment {
    /**
     * Root view inflated in onCreateView and returned to the framework.
     */
    private View v;
    private RequestQueue requestQueue;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private SercahTongXunLuAdapter sheetAdapter;
    /**
     * The same list object is handed to the adapter, so rows added or cleared here appear after
     * notifyDataSetChanged without passing a new list.
     */
    private List<HashMap<String, String>> list;
    /**
     * Search text sent as the "search" parameter and also given to the adapter; it is restored
     * from the arguments in onCreate.
     */
    private String msgInfo = "";
    private TextView textView_num,textView_page,textView_flag;
    private SRecyclerView recyclerView;
    private View emptyView;
    /**
     * One-based page number sent with each request; refresh resets it, load-more raises it, and a
     * failed load lowers it again.
     */
    private int page = 1;
    /**
     * Session token taken from the first stored Login row; it stays empty when the table has no
     * rows, and is sent as it is.
     */
    private String session = "";
    private List<Login> zm_userList = new ArrayList<Login>();
    public TongXunLuFragment() {

    }

    /**
     * Only title is kept, both on the field and in the arguments Bundle, so onCreate can restore
     * it when the system recreates the fragment through the no-arg constructor.
     */
    public static TongXunLuFragment getInstance(String content, String title){
        TongXunLuFragment fragment = new TongXunLuFragment();
        fragment.msgInfo = title;
        Bundle args = new Bundle();
        args.putString("msgInfo", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fr_panjueshu, null);
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Loads every Login row; only the first row's session is used below.
        zm_userList = loginDao.queryBuilder().list();

        if (zm_userList.size() >0){
            session = zm_userList.get(0).getmSession();
        }

        list = new ArrayList<>();
        recyclerView = (SRecyclerView) v.findViewById(R.id.srv_test);
        emptyView = v.findViewById(R.id.emptyView);
        textView_num=(TextView)v.findViewById(R.id.textView_num);
        textView_flag=(TextView)v.findViewById(R.id.textView_flag);
        textView_page=(TextView)v.findViewById(R.id.textView_page);
        recyclerView.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                // Both callbacks wait 100 ms before touching page and firing the request; the
                // Handler posts to the thread that created it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        selectdoubtexpressTask();
                    }
                }, 100);
            }
            @Override
            public void loading() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is raised before the request so the parameter asks for the next
                        // page; onFailed lowers it back if the load fails.
                        page++;
                        selectdoubtexpressTask();
                    }
                }, 100);
            }
        });

        recyclerView.setEmptyView(emptyView);
        recyclerView.setDivider(Color.parseColor("#EEF1F3"), 1, 0, 0);
        sheetAdapter = new SercahTongXunLuAdapter(list, msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        recyclerView.startRefresh(true);
        // Row clicks are received but do nothing.
        sheetAdapter.setOnRecyclerViewItemListener(new SercahTongXunLuAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
            }
        });
        return v;
    }



    /**
     * Serialises the search parameters to JSON and sends them as app_data together with a
     * timestamp in seconds, a checksum and the app key. The listener then updates the list, the
     * labels and the recycler's loading state.
     */
    private void selectdoubtexpressTask() {
        // The same seconds value goes into check_app_time and into the checksum, so the two must
        // come from this one variable.
        String timeStamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("search", msgInfo);
        params.put("type", "6");
        params.put("page", page + "");
        // Page size requested from the server.
        params.put("num", "15");
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);

        String jsonParams = ConvertJson.simpleMapToJsonStr(params);
        String url = AppConfig.getInstance().getSerachUrl() + "search_list";
        // request parameters carry the session token, so only the URL is logged
        MLog.i("1111", url);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", jsonParams.toString());
        request.add("check_app_time", timeStamp);
        // The checksum is the SHA-1 of the app secret, then the MD5 of the exact JSON string sent
        // as app_data, then the timestamp. Changing any parameter after jsonParams is built would
        // make the checksum no longer match app_data.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonParams.toString()) + timeStamp));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom socket factory is set only when SSLContextUtil returns a context; otherwise
        // the request keeps NoHttp's default.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // The what id is 0 here, and none of the listener's methods read it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    // A missing key makes get throw, which falls to the catch below and ends the
                    // refresh with a parse-error toast.
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();

                    if ("200".equals(code)) {
                        // A page-1 response replaces the list; later pages append to it.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        String num=jsonObject.get("total").toString();

                        if (jsonArray.length() > 0) {
                            textView_num.setText(num);
                            // Ceiling of total divided by 10. For total 23, (23+9)/10 = 3, so page
                            // 2 shows "第2/3页".
                            int page_num = (Integer.parseInt(num)+10-1)/10;
                            textView_page.setText("第"+page+"/"+page_num+"页");
                            textView_flag.setText("条通讯录信息");
                        }else if(page==1){
                            textView_num.setText("0");
                            textView_page.setText("第0/0页");
                        }

                        // Each row is copied into a map of trimmed strings under the same keys as
                        // the JSON. A row missing any of these keys aborts the loop through the
                        // catch, and rows already added stay in the list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("user_name", object.get("user_name").toString().trim());
                            map.put("phone", object.get("phone").toString().trim());
                            map.put("department", object.get("department").toString().trim());
                            map.put("law_number", object.get("law_number").toString().trim());
                            map.put("post", object.get("post").toString().trim());
                            map.put("tel", object.get("tel").toString().trim());
                            map.put("gender", object.get("gender").toString().trim());
                            map.put("cardid", object.get("cardid").toString().trim());
                            map.put("city", object.get("city").toString().trim());
                            map.put("area", object.get("area").toString().trim());
                            map.put("email", object.get("email").toString().trim());
                            map.put("user_letter_first", object.get("user_letter_first").toString().trim());
                            map.put("source_province", object.get("source_province").toString().trim());
                            map.put("source_city", object.get("source_city").toString().trim());
                            map.put("source_area", object.get("source_area").toString().trim());
                            map.put("source_type", object.get("source_type").toString().trim());
                            map.put("data_type", object.get("data_type").toString().trim());
                            list.add(map);
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // An empty page is taken as the end of the data and stops further
                        // load-more. Any non-empty page, even a short one, leaves load-more
                        // enabled.
                        if (jsonArray.length() <= 0) {
                            recyclerView.loadNoMoreData();
                        }else{
                            recyclerView.refreshComplete();
                        }

                    }else {
                        Util.showToast(MainApplication.getInstance(),message);
                        // K500 is handled as the end of the data; other error codes only end the
                        // refresh.
                        if("K500".equals(code)){
                            recyclerView.loadNoMoreData();
                            sheetAdapter.notifyDataSetChanged();

                        }else{
                            recyclerView.refreshComplete();
                        }
                        if("306".equals(code)){
                            // Code 306 removes every stored Login row, so the next start has no
                            // session. It then opens the login screen and finishes the host; if
                            // the fragment is detached, only the rows are deleted.
                            loginDao.deleteAll();
                            if(getActivity() != null){
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    // This also catches a NumberFormatException from parsing total inside the
                    // success branch.
                    e.printStackTrace();
                    recyclerView.refreshComplete();
                    Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Undoes the increment from loading() so the next load-more asks for the same page
                // again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                recyclerView.refreshComplete();
                // The "updateTask" label is used only in the fallback log line of exceptionMsg.
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Maps NoHttp error types to a short toast, checked in order. An exception that matches none
     * of them is logged with activityStr and shown as the generic unknown-error string.
     */
    public void exceptionMsg(Exception exception, String activityStr) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(getActivity(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(getActivity(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(getActivity(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(getActivity(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时候出现，缓存不存在会返回这个异常
            Toast.makeText(getActivity(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            // This is java.net's ProtocolException, raised when the HTTP method is not accepted.
            Toast.makeText(getActivity(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + activityStr);
            Toast.makeText(getActivity(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }
}
