/*
 * Shows a paged, pull-to-refresh list of search results for the text in msgInfo, fetched from a
 * remote search_list endpoint, and opens a detail screen for a tapped row. onCreateView reads the
 * stored login session, wires the list view and adapter, and starts an automatic refresh. The
 * refresh and load-more callbacks set the page counter and call selectdoubtexpressTask, whose
 * response handler fills the shared list of string maps that the adapter displays. A response code
 * of 306 clears the stored logins and sends the user to the login screen. Network failures are
 * turned into toasts by exceptionMsg.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahXianYiRenAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.FaceImageDetailsActivity;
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
public class XianYiRenFragment extends Fragment {

    private RequestQueue requestQueue;
    private SercahXianYiRenAdapter sheetAdapter;
    private SRecyclerView recyclerView;
    /**
     * Rows as string maps keyed by the response field names; the response handler clears or
     * appends to it and then notifies the adapter it was handed to, and the click handler reads
     * from it by position.
     */
    private List<HashMap<String, String>> list;

    private View rootView;
    private View emptyView;
    private TextView textView_num;
    private TextView textView_flag;
    private TextView textView_page;

    /**
     * Search text sent as the "search" parameter and also given to the adapter.
     */
    private String msgInfo;
    /**
     * One-based page number sent with each request; refresh resets it to 1, load-more increments
     * it before the request, and a failed request steps it back.
     */
    private int page = 1;
    /**
     * Stays empty when no Login row is stored, in which case an empty session is sent.
     */
    private String session = "" ;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();

    /**
     * msgInfo is set here and also put in the fragment arguments, so an instance the system
     * recreates through the no-argument constructor reads it back in onCreate. The title parameter
     * is not stored.
     */
    public static XianYiRenFragment getInstance(String title, String msgInfo) {
        XianYiRenFragment sf = new XianYiRenFragment();
        sf.msgInfo = msgInfo;
        Bundle args = new Bundle();
        args.putString("msgInfo", msgInfo);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without getInstance, so msgInfo
        // keeps whatever value it already had.
        if (getArguments() != null) {
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_panjueshu, null);
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored Login row supplies the session, so with several rows the others
        // are ignored.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }

        list = new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.srv_test);
        emptyView = rootView.findViewById(R.id.emptyView);
        textView_num = rootView.findViewById(R.id.textView_num);
        textView_flag = rootView.findViewById(R.id.textView_flag);
        textView_page = rootView.findViewById(R.id.textView_page);

        recyclerView.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                // Each gesture schedules its request 100 ms later on the looper of the thread that
                // built the Handler, rather than running it inside the callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 1 makes the response handler clear the list, so a refresh
                        // replaces the rows instead of appending to them.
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
                        // Incremented before the request; onFailed undoes it so the next load-more
                        // asks for the same page again.
                        page++;
                        selectdoubtexpressTask();
                    }
                }, 100);
            }
        });
        recyclerView.setEmptyView(emptyView);
        recyclerView.setDivider(Color.parseColor("#EEF1F3"), 1, 0, 0);//设置分割线 颜色，大小，左边remove距离，有边
        sheetAdapter = new SercahXianYiRenAdapter(list ,msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        // The first load goes through refresh(), so page is 1 and the list is cleared when the
        // first response arrives.
        recyclerView.startRefresh(true);// 自动刷新
        sheetAdapter.setOnRecyclerViewItemListener(new SercahXianYiRenAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, final int position) {
                Intent intent = new Intent(getActivity(), FaceImageDetailsActivity.class);
                // The position received here is one ahead of the list index, so position - 1
                // selects the row; the position 1 maps to list.get(0). Every extra read below
                // assumes the key exists, which holds for rows built by the response handler.
                intent.putExtra("id",list.get(position - 1).get("id").toString().trim());
                intent.putExtra("name",list.get(position - 1).get("name").toString().trim());
                intent.putExtra("info",list.get(position - 1).get("info").toString().trim());
                intent.putExtra("gender",list.get(position - 1).get("gender").toString().trim());
                intent.putExtra("ethnic",list.get(position - 1).get("ethnic").toString().trim());
                intent.putExtra("cardid",list.get(position - 1).get("cardid").toString().trim());
                intent.putExtra("domicile",list.get(position - 1).get("domicile").toString().trim());
                intent.putExtra("residence",list.get(position - 1).get("residence").toString().trim());
                intent.putExtra("tel",list.get(position - 1).get("tel").toString().trim());
                intent.putExtra("vehicle",list.get(position - 1).get("vehicle").toString().trim());
                intent.putExtra("business",list.get(position - 1).get("business").toString().trim());
                intent.putExtra("photo",list.get(position - 1).get("photo").toString().trim());
                intent.putExtra("url",list.get(position - 1).get("url").toString().trim());
                startActivity(intent);
            }
        });

        return rootView;
    }

    private void selectdoubtexpressTask() {
        String app_data = "";
        // The request time in whole seconds, for example 1700000000123 ms becomes "1700000000", is
        // sent as check_app_time and also goes into the checksum.
        long currentSecMillons = System.currentTimeMillis();
        String checkTime = currentSecMillons / 1000 + "";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("search",  msgInfo);
        paramMap.put("type","5");
        paramMap.put("page",page + "");
        // Asks for 15 rows per page.
        paramMap.put("num","15");
        paramMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        paramMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        paramMap.put("session", session);
        // The parameters are serialised to one JSON string, sent as app_data, and the same string
        // is hashed for the checksum, so it must not change between these two uses.
        app_data = ConvertJson.simpleMapToJsonStr(paramMap);

        AppConfig.getInstance();
        String api = AppConfig.getSerachUrl() + "search_list";
        MLog.i("1111", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(api, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", checkTime);
        AppConfig.getInstance();
        // The checksum is SHA-1 over the app secret, the MD5 of app_data and checkTime joined in
        // that order; changing any of the three, or their order, changes the value.
        String checksum = Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + checkTime);
        request.add("checksum", checksum);
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // The custom SSL socket factory is applied only when SSLContextUtil returns a context;
        // otherwise the request uses NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (null != sslContext) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onFinish(int what) {
            }

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                try {
                    MLog.i("photoFile", response.get().toString());
                    // Any parse failure, or a missing key read through jo.get or jo1.get, throws
                    // and lands in the catch block below, which shows a JSON error toast.
                    JSONObject jo = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jo.toString());
                    String code = jo.get("code").toString();
                    String message = jo.get("message").toString();
                    // Only code "200" fills the list; any other code shows the server message and
                    // is handled by the branches below.
                    if("200".equals(code)) {
                        if (1 == page) {
                            list.clear();//保证每次查询都是一个新的人员集合
                        }
                        JSONArray array = jo.getJSONArray("data");
                        String total = jo.get("total").toString();
                        // The count and page labels are updated only when this page has rows; an
                        // empty later page leaves the labels from the previous page.
                        if (array.length() > 0) {
                            textView_num.setText(total);
                            int pageNumber = (Integer.parseInt(total) + 10 - 1) / 10;
                            textView_page.setText("第" + page + "/" + pageNumber + "页");
                            textView_flag.setText("条嫌疑人信息");
                        } else if (1 == page) {//查询开始，第一页为0条时
                            textView_num.setText("0");
                            textView_page.setText("第"+0+"/"+0+"页");
                        }
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject jo1 = array.getJSONObject(j);
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("name", jo1.get("name").toString().trim());
                            hashMap.put("id", jo1.get("id").toString().trim());
                            // Most fields pass through name(), so an empty value or a JSON null,
                            // whose toString is "null", is stored as the placeholder text; id,
                            // name, ethnic, cardid, residence, tel and addtime are stored as
                            // trimmed without that replacement.
                            hashMap.put("info", name(jo1.get("info").toString().trim()));
                            hashMap.put("gender", name(jo1.get("gender").toString().trim()));
                            hashMap.put("ethnic", jo1.get("ethnic").toString().trim());
                            hashMap.put("cardid", jo1.get("cardid").toString().trim());
                            hashMap.put("domicile", name(jo1.get("domicile").toString().trim()));
                            hashMap.put("residence", jo1.get("residence").toString().trim());
                            hashMap.put("tel", jo1.get("tel").toString().trim());
                            hashMap.put("vehicle", name(jo1.get("vehicle").toString().trim()));
                            hashMap.put("addtime", jo1.get("addtime").toString().trim());
                            hashMap.put("business", name(jo1.get("business").toString().trim()));
                            hashMap.put("photo", name(jo1.get("photo").toString().trim()));
                            hashMap.put("url", name(jo1.get("url").toString().trim()));
                            hashMap.put("source_city", name(jo1.get("source_city").toString().trim()));
                            hashMap.put("source_area", name(jo1.get("source_area").toString().trim()));
                            hashMap.put("source_province", name(jo1.get("source_province").toString().trim()));
                            hashMap.put("data_type", name(jo1.get("data_type").toString().trim()));
                            hashMap.put("type_name", name(jo1.get("type_name").toString().trim()));
                            list.add(hashMap);
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // An empty page tells the view there is nothing more to load; otherwise
                        // the refresh or load-more indicator is just stopped.
                        if(array.length() <= 0){
                            recyclerView.loadNoMoreData();
                        }else {
                            recyclerView.refreshComplete();
                        }

                    }else{
                        Util.showToast(MainApplication.getInstance(),message);
                        // For "K500" the adapter is refreshed and the view marked as having no
                        // more data, while any other non-200 code only stops the indicator.
                        if("K500".equals(code)){
                            sheetAdapter.notifyDataSetChanged();
                            recyclerView.loadNoMoreData();
                        }else{
                            recyclerView.refreshComplete();
                        }
                        if("306".equals(code)){//重新登录
                            // Every stored Login row is deleted, so the next onCreateView finds no
                            // session until the user logs in again.
                            loginDao.deleteAll();
                            // getActivity() is null once the fragment is detached, so the login
                            // screen is opened only while an activity is attached.
                            if(getActivity() != null){
                                Intent intent_LoginActivity = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent_LoginActivity);
                                getActivity().finish();
                            }

                        }
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    Toast.makeText(getActivity(), "JSON解析错误" , Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {

                Exception exception = response.getException();//获取错误异常信息。
                // A failure on page 1 keeps page at 1, since there is no earlier page to return
                // to.
                if (page > 1) {
                    page--;
                }
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
                recyclerView.refreshComplete();
            }

        });
    }

    /**
     * Picks a toast message by the exception's type, checking the NoHttp error types and then
     * ProtocolException in order; value is used only in the log line of the final branch, and a
     * null exception also reaches that branch.
     */
    public void exceptionMsg(Exception exception, String value) {

        if (exception instanceof NetworkError) {
            Toast.makeText(getActivity(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(getActivity(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(getActivity(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
            Toast.makeText(getActivity(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(getActivity(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(getActivity(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + (exception.toString()) + "---" + value);
            Toast.makeText(getActivity(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps null, the literal text "null" and the empty string to one placeholder and returns any
     * other value unchanged; whitespace is already trimmed by the callers, so "  " becomes the
     * placeholder as well.
     */
    private String name(String value){
        if(value == null || "null".equals(value) || "null" == value || "".equals(value)){
            return "无";
        }else{
            return value;
        }
    }

}
