/*
 * Pages through parcel and courier records that match a search text, shows them in a
 * pull-to-refresh list and opens a detail screen for a tapped record. The search text arrives
 * through getInstance and the fragment arguments, and the saved login session is read from the
 * local database when the view is built. Refresh and load-more callbacks set the page counter and
 * then call selectdoubtexpressTask, which sends a signed GET request. Its response handler fills
 * the shared list that the adapter and the click handler both index. The page field is shared
 * state: refresh resets it to 1, load-more raises it, and a failed request lowers it again.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahWuLiuAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WuLiuDetailActivity;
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
public class WuLiuFragment extends Fragment {

    private RequestQueue requestQueue;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private View v;

    private SRecyclerView recyclerView;
    private SercahWuLiuAdapter sheetAdapter;
    private TextView textView_num, textView_flag, textView_page;
    private View emptyView;
    private int page = 1;
    private List<HashMap<String,String>> list;
    private String msgInfo, session = "";
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * Stores the search text both on the instance and in the argument bundle, so onCreate can
     * restore it from the arguments when the framework recreates the fragment without calling this
     * factory.
     */
    public static WuLiuFragment getInstance(String title,String mesInfo) {
        WuLiuFragment fragment = new WuLiuFragment();
        fragment.msgInfo = mesInfo;
        Bundle args = new Bundle();
        args.putString("msgInfo", mesInfo);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Builds the screen, loads the session token and wires the list callbacks. The list is
        // created empty here and filled only by the response handler.
        v = inflater.inflate(R.layout.fr_panjueshu, null);
        requestQueue = MainApplication.getmRequestQueue();
        // 拿到DaoSession
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored login row is used; with no rows the session stays an empty string
        // and is still sent with each request.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size()>0){
            session = zm_userList.get(0).getmSession();
        }
        textView_num = (TextView) v.findViewById(R.id.textView_num);
        textView_flag = (TextView) v.findViewById(R.id.textView_flag);
        textView_page = (TextView) v.findViewById(R.id.textView_page);
        list = new ArrayList<>();
        recyclerView = (SRecyclerView)v.findViewById(R.id.srv_test);
        emptyView = v.findViewById(R.id.emptyView);
        recyclerView.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                // Each callback waits 100 ms and sets the page before requesting. Refresh always
                // asks for page 1, which makes the response handler clear the list; load-more asks
                // for the next page, which is appended.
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
                        page++;
                        selectdoubtexpressTask();
                    }
                }, 100);
            }
        });
        recyclerView.setEmptyView(emptyView);
        recyclerView.setDivider(Color.parseColor("#EEF1F3"), 1, 0, 0);
        // The adapter receives the same list instance that the response handler mutates, so
        // notifyDataSetChanged there is enough to redraw it without passing new data.
        sheetAdapter = new SercahWuLiuAdapter(list,msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        // Asks the list to show its refresh state; loading itself happens only through the refresh
        // callback above, which requests page 1.
        recyclerView.startRefresh(true);
        sheetAdapter.setOnRecyclerViewItemListener(new SercahWuLiuAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(), WuLiuDetailActivity.class);
                // The click position is one ahead of the list index, so position 1 reads list
                // entry 0. Every key read here is put into each row map by the response handler,
                // so each lookup finds a value.
                intent.putExtra("noticeno", list.get(position-1).get("noticeno").toString().trim());
                intent.putExtra("shipcode", list.get(position-1).get("shipcode").toString().trim());
                intent.putExtra("aftertime", list.get(position-1).get("aftertime").toString().trim());
                intent.putExtra("sendcorp", list.get(position-1).get("sendcorp").toString().trim());
                intent.putExtra("sname", list.get(position-1).get("sname").toString().trim());
                intent.putExtra("saddress", list.get(position-1).get("saddress").toString().trim());
                intent.putExtra("sphone", list.get(position-1).get("sphone").toString().trim());
                intent.putExtra("rname", list.get(position-1).get("rname").toString().trim());
                intent.putExtra("rcard", list.get(position-1).get("rcard").toString().trim());
                // Only some extras pass through none(), which turns an empty, null or literal
                // "null" value into "无"; the rest are sent as stored.
                intent.putExtra("rposition",none( list.get(position-1).get("rposition").toString().trim()));
                intent.putExtra("rsource", list.get(position-1).get("rsource").toString().trim());
                intent.putExtra("rphone", list.get(position-1).get("rphone").toString().trim());
                intent.putExtra("rcrade", list.get(position-1).get("rcrade").toString().trim());
                intent.putExtra("rnumber", list.get(position-1).get("rnumber").toString().trim());
                intent.putExtra("rvalue", list.get(position-1).get("rvalue").toString().trim());
                intent.putExtra("id", list.get(position-1).get("id").toString().trim());
                intent.putExtra("datasource", none(list.get(position-1).get("datasource").toString().trim()));
                intent.putExtra("numone", none(list.get(position-1).get("numone").toString().trim()));
                intent.putExtra("register_number", none(list.get(position-1).get("register_number").toString().trim()));
                intent.putExtra("deliverytime", none(list.get(position-1).get("deliverytime").toString().trim()));
                intent.putExtra("loginfo", none(list.get(position-1).get("loginfo").toString().trim()));
                intent.putExtra("siteone", none(list.get(position-1).get("siteone").toString().trim()));
                // Same key as the earlier rcrade extra; putExtra replaces the earlier value, so
                // the detail screen gets the version with the "无" substitution.
                intent.putExtra("rcrade", none(list.get(position-1).get("rcrade").toString().trim()));
                intent.putExtra("inarea", none(list.get(position-1).get("inarea").toString().trim()));
                startActivity(intent);
            }
        });
        return v;
    }
    /**
     * Returns "无" when the value is null, empty or the text "null", which is how a JSON null
     * prints after toString; any other value is returned unchanged.
     */
    private String none(String string) {
        // 判断neme字段那值是否为空，为空返回 无
        if (string == null || "null".equals(string) || "null" == string || "".equals(string)){
            string = "无" ;
        }
        return string;
    }

    private void selectdoubtexpressTask() {
        // The request timestamp is in whole seconds, so a clock of 1700000000999 ms gives
        // "1700000000". The same string goes into the checksum and the check_app_time parameter,
        // so they always match.
        String time = "" + System.currentTimeMillis() / 1000;
        Map<String, String> map = new HashMap<>();
        map.put("search", msgInfo);
        map.put("type", "4");
        map.put("page", page + "");
        // Asks the server for 15 records per page; type, page and session travel inside the JSON
        // payload rather than as separate parameters.
        map.put("num", "15");
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);

        String app_data = ConvertJson.simpleMapToJsonStr(map);
        String url = AppConfig.getInstance().getSerachUrl() + "search_list";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", time);
        // Checksum is SHA-1 over the app secret, then the MD5 of the exact JSON payload string,
        // then the timestamp. Changing the payload or its key order after this line would make it
        // disagree with the sent app_data.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom socket factory is set only when a context could be built; otherwise the
        // request uses the library default.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Request code 0 is passed back to every callback below as what, which none of them
        // inspects.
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

                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();

                    // Only code "200" counts as data. For page 1 the list is cleared first, so a
                    // refresh replaces old rows while later pages append to them.
                    if ("200".equals(code)) {
                        if (page == 1) {
                            list.clear();
                        }
                        JSONArray jsonWuLiuArray = jsonObject.getJSONArray("data") ; //物流快递信息
                        String count = jsonObject.get("total").toString() ;//总数量
                        if (jsonWuLiuArray.length() > 0){
                            textView_num.setText(count);
                            // Page count is the total divided by 10, rounded up: a total of 23
                            // gives (23 + 9) / 10 = 3, shown as "第1/3页" on the first page.
                            int count_sheet = (Integer.parseInt(count) + 10 - 1) / 10;
                            textView_page.setText("第" + page + "/" + count_sheet + "页");
                            textView_flag.setText("条物流快递信息");
                        } else {
                            // An empty result on page 1 resets the counters to zero; an empty
                            // result on a later page leaves the last counters on screen.
                            if (page == 1){
                                textView_num.setText("0");
                                textView_page.setText("第" + 0 + "/" + 0 + "页");
                            }
                        }
                        for (int i = 0; i < jsonWuLiuArray.length(); i++) {
                            JSONObject wuliu_slef = jsonWuLiuArray.getJSONObject(i);
                            HashMap<String,String> wuliu = new HashMap();
                            // Each field is read with get, which throws when the key is absent;
                            // the catch below then shows the parse error, and rows added before
                            // the failing record stay in the list.
                            wuliu.put("id",wuliu_slef.get("id").toString().trim());
                            wuliu.put("noticeno",wuliu_slef.get("noticeno").toString().trim());
                            wuliu.put("shipcode",wuliu_slef.get("shipcode").toString().trim());
                            wuliu.put("aftertime",wuliu_slef.get("aftertime").toString().trim());
                            wuliu.put("sendcorp",wuliu_slef.get("sendcorp").toString().trim());
                            wuliu.put("sname",wuliu_slef.get("sname").toString().trim());
                            // Display fields joining two values: sender name with phone in
                            // brackets, for example "Li[138...]".
                            wuliu.put("snamesphone", wuliu_slef.get("sname").toString().trim()+ "[" + wuliu_slef.get("sphone").toString().trim() + "]");
                            wuliu.put("saddress",wuliu_slef.get("saddress").toString().trim());
                            wuliu.put("sphone",wuliu_slef.get("sphone").toString().trim());
                            wuliu.put("rname",wuliu_slef.get("rname").toString().trim());
                            wuliu.put("rcard",wuliu_slef.get("rcard").toString().trim());
                            wuliu.put("rposition",wuliu_slef.get("rposition").toString().trim());
                            wuliu.put("dcity",wuliu_slef.get("dcity").toString().trim());
                            // 收货人
                            wuliu.put("rnamerphone", wuliu_slef.get("rname").toString().trim()+ "[" +  wuliu_slef.get("rphone").toString().trim() + "]");
                            wuliu.put("darea",wuliu_slef.get("darea").toString().trim());
                            // 物品来源
                            wuliu.put("rsource",wuliu_slef.get("rsource").toString().trim());
                            // 电话号码
                            wuliu.put("rphone",wuliu_slef.get("rphone").toString().trim());
                            // 物品种类
                            wuliu.put("rcrade",wuliu_slef.get("rcrade").toString().trim());
                            // 数量
                            wuliu.put("rnumber",wuliu_slef.get("rnumber").toString().trim());
                            // 数量和价值
                            wuliu.put("rnumberrvalue", wuliu_slef.get("rnumber").toString().trim() + "/" + name(wuliu_slef.get("rvalue").toString().trim() ));
                            wuliu.put("rvalue",wuliu_slef.get("rvalue").toString().trim());
                            wuliu.put("check_city",wuliu_slef.get("check_city").toString().trim());
                            wuliu.put("check_area",wuliu_slef.get("check_area").toString().trim());
                            wuliu.put("datasource",wuliu_slef.get("datasource").toString().trim());
                            wuliu.put("datemonth",wuliu_slef.get("datemonth").toString().trim());
                            wuliu.put("numone",wuliu_slef.get("numone").toString().trim());
                            wuliu.put("register_number",wuliu_slef.get("register_number").toString().trim());
                            wuliu.put("deliverytime",wuliu_slef.get("deliverytime").toString().trim());
                            wuliu.put("loginfo",wuliu_slef.get("loginfo").toString().trim());
                            wuliu.put("siteone",wuliu_slef.get("siteone").toString().trim());
                            wuliu.put("inarea",wuliu_slef.get("inarea").toString().trim());
                            wuliu.put("source_province",wuliu_slef.get("source_province").toString().trim());
                            wuliu.put("source_city",wuliu_slef.get("source_city").toString().trim());
                            wuliu.put("source_area",wuliu_slef.get("source_area").toString().trim());
                            list.add(wuliu);
                        }
                        sheetAdapter.notifyDataSetChanged();

                        // An empty page tells the list there is nothing more to load; any
                        // non-empty page just ends the refresh or load spinner.
                        if (jsonWuLiuArray.length() <= 0){
                            recyclerView.loadNoMoreData();
                        }else {
                            recyclerView.refreshComplete();
                        }
                    } else {
                        // Every non-200 reply shows the server message. K500 ends paging, and
                        // every other code only stops the spinner.
                        Util.showToast(MainApplication.getInstance(), message);
                        if ("K500".equals(code)) {
                            sheetAdapter.notifyDataSetChanged();
                            recyclerView.loadNoMoreData();
                        } else {
                            recyclerView.refreshComplete();
                        }
                        // Code 306 deletes the stored logins, so the next session read finds none,
                        // then opens the login screen. The activity check skips navigation when
                        // the fragment is no longer attached.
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
                    e.printStackTrace();
                    // On a parse error the adapter is still notified, so rows already added before
                    // the failure are drawn.
                    sheetAdapter.notifyDataSetChanged();
                    recyclerView.refreshComplete();
                    Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
                // Undoes the increment made by load-more, so the next load-more asks for the same
                // page again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                recyclerView.refreshComplete();
            }

            @Override
            public void onFinish(int what) {
            }
        });

    }
    /**
     * Same substitution as none(): returns "无" for null, empty or the text "null". Used here for
     * the value part of the number/value display field.
     */
    private String name(String string) {
        // 判断neme字段那值是否为空，为空返回 无
        if (string == null || "null".equals(string) || "null" == string || "".equals(string)){
            string = "无" ;
        }
        return string;
    }

    /**
     * Maps a request exception to a toast, testing the known error types in order; type appears
     * only in the log line of the final fallback branch.
     */
    public void exceptionMsg(Exception exception, String type) {
        if (exception instanceof NetworkError) {/** 网络不好 */
            Toast.makeText(getActivity(), R.string.error_please_check_network,Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {/** 请求超时 */
            Toast.makeText(getActivity(), R.string.error_timeout,Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {/** 找不到服务器 */
            Toast.makeText(getActivity(), R.string.error_not_found_server,Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {/** URL是错的 */
            Toast.makeText(getActivity(), R.string.error_url_error,Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {/** 没有缓存 */
            Toast.makeText(getActivity(), R.string.error_not_found_cache,Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(getActivity(),"系统不支持的请求方法",Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--"+exception.toString()+"---"+ type);
            Toast.makeText(getActivity(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
