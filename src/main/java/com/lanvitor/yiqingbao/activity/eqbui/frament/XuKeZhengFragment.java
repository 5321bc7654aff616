/*
 * Shows a paged list of license records matching a search text (msgInfo) and opens a detail screen
 * for a tapped row. The pull-to-refresh and load-more callbacks set the shared page counter and
 * call selectdoubtexpressTask. That method sends a signed GET request through the app-wide NoHttp
 * queue. On success it turns each JSON row into a string map in list, the same list the adapter
 * displays, and updates the count and page labels. The session token comes from the first stored
 * greenDAO Login row. A response code of 306 deletes the stored login and sends the user to
 * LoginActivity.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hzw.srecyclerview.SRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahXuKeZhengAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XuKeZhengDetailActivity;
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
 * A simple {@link Fragment} subclass.
 */
@SuppressLint("ValidFragment")
public class XuKeZhengFragment extends Fragment {
    private View rootView;
    /**
     * App-wide queue from MainApplication, assigned in onCreateView; selectdoubtexpressTask relies
     * on that having run first.
     */
    private RequestQueue requestQueue;
    /**
     * Search text sent as the "search" parameter and also handed to the adapter; defaults to empty
     * so a fragment built without arguments still sends a value.
     */
    private String msgInfo = "";
    private SercahXuKeZhengAdapter sheetAdapter;
    /**
     * Rows shown by sheetAdapter. The adapter receives this same instance, so rows are added and
     * cleared here in place and then announced with notifyDataSetChanged instead of replacing the
     * list.
     */
    private List<HashMap<String, String>> list;
    private SRecyclerView recyclerView;

    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    private View emptyView;
    private TextView textView_num;
    private LinearLayout layout_none;
    /**
     * One-based page number sent with each request; load-more raises it, refresh resets it to 1,
     * and a failed request lowers it again.
     */
    private int page = 1;
    private TextView textView_flag;
    private TextView textView_page;
    /**
     * Stays empty when no Login row is stored, and the request is then sent with an empty session.
     */
    private String session = "";

    /**
     * msgInfo is set here and also kept in the fragment arguments. A fragment that the framework
     * recreates with the no-argument constructor reads it back in onCreate.
     */
    public static XuKeZhengFragment getInstance(String from, String msgInfo) {
        XuKeZhengFragment panJueShuFragment = new XuKeZhengFragment();
        panJueShuFragment.msgInfo = msgInfo;
        Bundle args = new Bundle();
        args.putString("msgInfo", msgInfo);
        panJueShuFragment.setArguments(args);
        return panJueShuFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after getInstance or after the framework recreates the fragment, so the arguments
        // bundle is the lasting source of the search text.
        if (getArguments() != null && getArguments().containsKey("msgInfo")) {
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_panjueshu, null);
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        layout_none = (LinearLayout) rootView.findViewById(R.id.layout_none);
        loginDao = daoSession.getLoginDao();
        // Reads every stored Login row, but only the first one's session is used; with an empty
        // table the session remains "".
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size()>0){
            session = zm_userList.get(0).getmSession();
        }
        textView_num = (TextView) rootView.findViewById(R.id.textView_num);
        textView_flag = (TextView) rootView.findViewById(R.id.textView_flag);
        textView_page = (TextView) rootView.findViewById(R.id.textView_page);

        // Created before the adapter so both refer to the same list.
        list = new ArrayList<>();
        recyclerView = (SRecyclerView) rootView.findViewById(R.id.srv_test);
        emptyView = rootView.findViewById(R.id.emptyView);//通过一个控件设置空视图
        recyclerView.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                // Runs 100 ms after the refresh gesture; page is reset to 1 so onSucceed clears
                // the old rows before adding the first page.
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
                // The same 100 ms delay as refresh; the next page is appended to list rather than
                // replacing it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page number is raised before the request.
                        page += 1;
                        selectdoubtexpressTask();
                    }
                }, 100);
            }
        });
        // The view set here is shown by the recycler while the adapter has no rows.
        recyclerView.setEmptyView(emptyView);
        recyclerView.setDivider(Color.parseColor("#EEF1F3"), 1, 0, 0);

        sheetAdapter = new SercahXuKeZhengAdapter(list, msgInfo, getActivity());
        recyclerView.setAdapter(sheetAdapter);
        // Triggers the refresh callback on entry, so the first request is sent without any user
        // gesture.
        recyclerView.startRefresh(true); //进入页面自动刷新
        sheetAdapter.setOnRecyclerViewItemListener(new SercahXuKeZhengAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                //点击
                Intent intent_History = new Intent(getActivity(), XuKeZhengDetailActivity.class);
                // The clicked position is one above the index in list, so position 1 reads
                // list.get(0). The values were trimmed when stored, and some fields such as name
                // already hold "无" when the server sent no value.
                intent_History.putExtra("license", list.get(position - 1).get("license").toString().trim());
                intent_History.putExtra("id", list.get(position - 1).get("id").toString().trim());
                intent_History.putExtra("img_base64", list.get(position - 1).get("img_base64").toString().trim());
                intent_History.putExtra("name", list.get(position - 1).get("name").toString().trim());
                intent_History.putExtra("card_type", list.get(position - 1).get("card_type").toString().trim());
                intent_History.putExtra("card_address", list.get(position - 1).get("card_address").toString().trim());
                intent_History.putExtra("card_number", list.get(position - 1).get("card_number").toString().trim());
                intent_History.putExtra("contact_name", list.get(position - 1).get("contact_name").toString().trim());
                intent_History.putExtra("contact_tel", list.get(position - 1).get("contact_tel").toString().trim());
                intent_History.putExtra("contact_address", list.get(position - 1).get("contact_address").toString().trim());
                intent_History.putExtra("special_class", list.get(position - 1).get("special_class").toString().trim());
                startActivity(intent_History);
            }
        });
        return rootView;
    }

    private void selectdoubtexpressTask() {

        // Unix time in seconds; the same string goes into the checksum and the check_app_time
        // parameter, so both must come from this one value.
        String mCheck_app_time = "" + System.currentTimeMillis() / 1000;

        Map<String, String> map = new HashMap<>();
        map.put("search", msgInfo);
        map.put("type", "1");
        map.put("page", page + "");
        // Asks the server for 15 records per page.
        map.put("num", "15");
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        // All business parameters travel as one JSON string in app_data, which is also the input
        // that the checksum hashes.
        String app_data = ConvertJson.simpleMapToJsonStr(map);

        String url = AppConfig.getInstance().getSerachUrl()+"search_list";
        MLog.i("1111", url);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", mCheck_app_time);
        // checksum = SHA-1 of app secret + MD5(app_data) + timestamp. Any change to app_data or
        // the timestamp after this line would make it disagree with what is sent.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + mCheck_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // A custom SSL socket factory is set only when SSLContextUtil returns a context; otherwise
        // NoHttp uses its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // The request is queued with what = 0, and the callbacks ignore it; the callbacks read the
        // page field at response time, not the value it had when the request was sent.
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
                    // JSONObject.get throws when a key is missing, so a response without code or
                    // message falls to the catch block below.
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();

                    if ("200".equals(code)) {
                        // Only a first-page response replaces the old rows; later pages are
                        // appended.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        String total = jsonObject.get("total").toString();
                        if (jsonArray.length() > 0) {
                            textView_num.setText(total);
                            // Page count is the total divided by 10, rounded up: a total of 23
                            // gives (23 + 9) / 10 = 3, shown as "第1/3页" for page 1.
                            int pages = (Integer.parseInt(total) + 10 - 1) / 10;
                            textView_page.setText("第" + page + "/" + pages + "页");
                            textView_flag.setText("条许可证信息");
                        } else {
                            // An empty later page leaves the count and page labels from earlier
                            // pages unchanged; only an empty first page resets them to zero.
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第0/0页");
                            }
                        }
                        // Every listed key must be present in every row, or get throws and the
                        // whole response is handled as a parse error. Rows added before the
                        // failing one stay in list without a notifyDataSetChanged call.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject MsgKey = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("license", MsgKey.get("license").toString().trim());
                            // Fields passed through name() show "无" for a missing value; the
                            // others keep the raw text, including the literal "null".
                            map.put("name", name(MsgKey.get("name").toString().trim()));
                            map.put("card_address", MsgKey.get("card_address").toString().trim());
                            map.put("img_base64", MsgKey.get("img_base64").toString().trim());
                            map.put("id", MsgKey.get("id").toString().trim());
                            map.put("contact_name", name(MsgKey.get("contact_name").toString().trim()));
                            map.put("contact_tel", name(MsgKey.get("contact_tel").toString().trim()));
                            map.put("contact_address", name(MsgKey.get("contact_address").toString().trim()));
                            map.put("card_number", name(MsgKey.get("card_number").toString().trim()));
                            map.put("special_class", name(MsgKey.get("special_class").toString().trim()));
                            map.put("card_type", name(MsgKey.get("card_type").toString().trim()));
                            map.put("customer", MsgKey.get("customer").toString().trim());
                            map.put("manager", MsgKey.get("manager").toString().trim());
                            map.put("address", MsgKey.get("address").toString().trim());
                            map.put("area", MsgKey.get("area").toString().trim());
                            map.put("source_city", MsgKey.get("source_city").toString().trim());
                            map.put("source_area", MsgKey.get("source_area").toString().trim());
                            list.add(map);
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // An empty data array tells the recycler that nothing more can be loaded;
                        // otherwise it only ends the current refresh or load.
                        if (jsonArray.length() <= 0) {
                            recyclerView.loadNoMoreData();
                        } else {
                            recyclerView.refreshComplete();
                        }

                    } else {
                        // Any code other than 200 shows the server's message through the
                        // application context before the code-specific handling below.
                        Util.showToast(MainApplication.getInstance(), message);
                        // K500 stops further loading and redraws the current rows; list is not
                        // cleared here even on page 1.
                        if ("K500".equals(code)) {
                            // K500: 不存在数据
                            recyclerView.loadNoMoreData();
                            sheetAdapter.notifyDataSetChanged();
                        } else {
                            recyclerView.refreshComplete();
                        }
                        // Code 306 deletes every stored login so the next start has no session,
                        // then opens the login screen and finishes the host activity if the
                        // fragment is still attached.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            if (getActivity() != null) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a JSON error or a non-numeric total in parseInt,
                    // ends here. The toast appears only while the fragment is attached, but the
                    // refresh indicator is always stopped.
                    e.printStackTrace();
                    if(null!=getActivity()){
                        Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    }
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Undoes the load-more increment so the next load-more asks for the same page
                // again; page never drops below 1.
                if (page > 1) {
                    page--;
                }
                exceptionMsg(exception, "updateTask");
                recyclerView.refreshComplete();
                // Calls exception.toString() directly, so it relies on NoHttp always supplying an
                // exception on failure.
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }
    /**
     * Maps a missing value to "无". A JSON null read through get and toString arrives as the text
     * "null", which the equals check catches; any other text, including whitespace-only text, is
     * returned as is.
     */
    private String name(String date) {
        if (null==date||"null".equals(date)||"null"==date||""==date){
            return "无";
        }else {
            return date;
        }
    }
    /**
     * Maps NoHttp error types and ProtocolException to user toasts, checked in order with the
     * first match winning. It uses the application context, so it works after the fragment has
     * left its activity. info is only written to the log in the fallback branch.
     */
    public void exceptionMsg(Exception exception, String info) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network,
                    Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT)
                    .show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server,
                    Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT)
                    .show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT)
                    .show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + info);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
