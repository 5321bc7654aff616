/*
 * Shows, inside SerchShenActivity, per-category record counts for the search text passed in as
 * msgInfo, one row per category. onCreateView reads the session from the first stored Login row,
 * wires an XRecyclerView to a SercahQuanBUAdapter over the field list, and calls refresh(), which
 * reaches onRefresh. onRefresh clears the list and sends two signed GET requests on the fragment's
 * NoHttp queue, one for type 2 and one for type 3. Each response appends HashMap rows to the list
 * and notifies the adapter, so the two groups of rows appear in whichever order their responses
 * arrive. Tapping a row maps its type to a tab number passed to the activity's onTab, and
 * onDestroyView cancels and stops the queue.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahQuanBUAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.SerchShenActivity;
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

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class QuanBUFragment extends Fragment implements XRecyclerView.LoadingListener {
    private View rootView;
    private XRecyclerView rv_sheet;
    private SercahQuanBUAdapter sheetAdapter;
    /**
     * Set only by getInstance and not saved in the arguments Bundle, so it holds no value after
     * the system recreates the fragment.
     */
    private String mTitle;
    /**
     * Search text sent as the search field of every request; onCreate restores it from the
     * arguments so a recreated fragment keeps it.
     */
    private String msgInfo;
    /**
     * Reset to 1 on refresh and otherwise only logged; no request sends it.
     */
    private int page = 1;
    /**
     * Stays empty when the Login table has no rows, and is then sent as an empty session value.
     */
    private String session = "";
    /**
     * Replaced in onCreateView by the DAO query result; only its first element is read.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Rows for the adapter, one HashMap per category with keys content2, content3, total, img,
     * name and type; both request listeners append to it and the click handler indexes into it.
     */
    private List<HashMap<String, Object>> list;
    /**
     * Shown and cancelled only by the listener of selectdoubtexpressTask.
     */
    private HkDialogLoading dialogLoading;
    /**
     * Created anew in each onCreateView and cancelled and stopped in onDestroyView.
     */
    private RequestQueue requestQueue;
    /**
     * The host activity, cast in onCreateView; attaching this fragment to any other activity type
     * throws ClassCastException there.
     */
    private SerchShenActivity serchShenActivity;

    private int[] img = new int[]{R.drawable.ok, R.drawable.nf, R.drawable.nx, R.drawable.nz,
            R.drawable.o_, R.drawable.oe, R.drawable.nx, R.drawable.nv,};
    private String[] name = new String[]{"零售许可证", "案件信息", "车辆信息", "物流寄递", "嫌疑人", "通讯录", "条码", "判决书",};
    /**
     * Prefix of every row's content2 text, which becomes (全省范围内)共 followed in the row by the total
     * and the content3 suffix.
     */
    private String diming = "(全省范围内)";
    private LinearLayoutManager mLayoutManager;

    /**
     * Stores msgInfo both in the field and in the arguments Bundle; the Bundle copy is the one
     * onCreate reads back after recreation, when fields set here are gone.
     */
    public static QuanBUFragment getInstance(String title, String msgInfo) {
        QuanBUFragment fragment = new QuanBUFragment();
        fragment.mTitle = title;
        fragment.msgInfo = msgInfo;
        Bundle args = new Bundle();
        args.putString("msgInfo", msgInfo);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built without getInstance; msgInfo then keeps
        // whatever the field already held.
        if (getArguments() != null) {
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_car, null);
        // NoHttp queue with a thread pool size of 20; a new one is made for each view and torn
        // down in onDestroyView.
        requestQueue = NoHttp.newRequestQueue(20);
        daoSession = GreenDaoManager.getInstance().getSession();
        serchShenActivity = (SerchShenActivity) getActivity();
        loginDao = daoSession.getLoginDao();
        // Only the first Login row is used, in whatever order the DAO's plain list query returns
        // rows.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        list = new ArrayList<>();
        dialogLoading = new HkDialogLoading(getActivity());
        rv_sheet = (XRecyclerView) rootView.findViewById(R.id.line_recycler);
        rv_sheet.setFocusable(false);
        // With nested scrolling off, the list does not pass its scroll events to a scrolling
        // parent.
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.setLayoutManager(mLayoutManager);
        // Pull-to-refresh and load-more call back into this fragment's onRefresh and onLoadMore.
        rv_sheet.setLoadingListener(this);
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#F2F2F2"), 1));
        sheetAdapter = new SercahQuanBUAdapter(serchShenActivity, list);
        sheetAdapter.setOnRecyclerViewItemListener(new SercahQuanBUAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The click position is one ahead of the list index, hence position - 1: tapping
                // position 1 reads list.get(0).
                MLog.i("type", list.get(position - 1).get("type").toString().trim());
                // Type-to-tab mapping: 1→1, 3→2, 7→9, 4→3, 5→4, 6→5, 8→6, 2→7. The type string can
                // equal at most one literal, so at most one onTab call happens; any other type
                // value opens no tab.
                if("1".equals(list.get(position-1).get("type").toString().trim())){
                    serchShenActivity.onTab("1");
                }
                if("3".equals(list.get(position-1).get("type").toString().trim())){
                    serchShenActivity.onTab("2");

                }
                if("7".equals(list.get(position-1).get("type").toString().trim())){
                    serchShenActivity.onTab("9");
                }
                if("4".equals(list.get(position-1).get("type").toString().trim())){
                    serchShenActivity.onTab("3");
                }
                if("5".equals(list.get(position-1).get("type").toString().trim())){
                    serchShenActivity.onTab("4");
                }
                if("6".equals(list.get(position-1).get("type").toString().trim())){
                    serchShenActivity.onTab("5");
                }
                if("8".equals(list.get(position-1).get("type").toString().trim())){
                    serchShenActivity.onTab("6");
                }
                if("2".equals(list.get(position-1).get("type").toString().trim())){
                    serchShenActivity.onTab("7");
                }
            }
        });
        rv_sheet.setAdapter(sheetAdapter);
        // Calls onRefresh through the loading listener, so the first load starts as soon as the
        // view is built.
        rv_sheet.refresh();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling pending requests and stopping the queue ends its work together with the view
        // whose rv_sheet and adapter the listeners update.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // The Handler binds to the calling thread's looper, here the UI thread, so the list and
        // adapter are changed on that thread 100 ms after the pull.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing first makes the two responses replace the previous result instead of
                // adding to it. The requests run asynchronously, so the notify and refreshComplete
                // below run before any new row exists; rows show up when each response notifies
                // again.
                list.clear();
                page = 1;
                // Type 2 goes to search_list_total_1 and yields the per-category rows; type 3 goes
                // to search_list_total and yields one 通行数据信息 row with its total.
                selectdoubtexpressTask(2);
                selectdoubtexpressTask1(3);
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);

    }

    @Override
    public void onLoadMore() {
        // No request is made here: after 100 ms the list is marked as having no more data, so
        // every row comes from onRefresh.
        MLog.i("page", "page" + page);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rv_sheet.setNoMore(true);
                sheetAdapter.notifyDataSetChanged();
            }
        }, 100);

    }


    private void selectdoubtexpressTask(final int i) {
        // Unix time in whole seconds as a string, for example 12345678 ms gives "12345"; the same
        // string goes into check_app_time and into the checksum.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        String url;
        Map<String, String> mapContent = new HashMap<>();
        mapContent.put("search", msgInfo);
        mapContent.put("type", i + "");
        mapContent.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        mapContent.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        mapContent.put("session", session);
        // The checksum below hashes this exact JSON string, so the app_data parameter and the hash
        // input must stay the same string.
        String login_json = ConvertJson.simpleMapToJsonStr(mapContent);
        // Type 3 goes to the endpoint search_list_total under getSerachUrl0(); every other type
        // goes to search_list_total_1 under getSerachUrl().
        if(i==3){
            url = AppConfig.getInstance().getSerachUrl0() + "search_list_total";
        }else{
            url = AppConfig.getInstance().getSerachUrl() + "search_list_total_1";
        }
        MLog.i("1111", login_json.toString());

        // A GET request, so the four parameters added next travel in the query string.
        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        stringRequest.add("app_data", login_json.toString());
        stringRequest.add("check_app_time", timestamp);
        // SHA-1 over the concatenation, in this order, of the app secret, the MD5 of app_data and
        // the timestamp; changing app_data or the timestamp after this line would leave the
        // checksum computed from the old values.
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(login_json.toString()) + timestamp));
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());  // 不设置将使用默认验证方式。
        // what is 0 for both tasks; each listener is its own anonymous object, so the closure, not
        // what, tells the two responses apart.
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Only this task shows the loading dialog; the type-3 task never touches it, so
                // the dialog can close while that request is still running.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("1111", response.get().toString() + "");
                    JSONObject jSONObject = new JSONObject(response.get().toString());
                    MLog.i("1111", jSONObject.toString());
                    // code and message are read with get, so a response lacking either key throws
                    // and ends in the JSON error toast below.
                    String code = jSONObject.get("code").toString();
                    String msg = jSONObject.get("message").toString();
                    // Only code "200" is read as data; any other code shows the server's message
                    // as a toast.
                    if ("200".equals(code)) {
                        JSONObject jSONObject0 = jSONObject.getJSONObject("data");
                        // For type 3, data holds a single total and type, giving one row; setTotal
                        // also hands the total to the activity.
                        if(i==3){
                            serchShenActivity.setTotal(jSONObject0.get("total").toString().trim());
                            MLog.i();
                            HashMap<String, Object> item = new HashMap<>();
                            item.put("content2", diming + "共");
                            item.put("content3", "条通行数据信息");
                            item.put("total",  jSONObject0.get("total").toString().trim());
                            item.put("img", R.drawable.nx);
                            item.put("name", "通行数据信息");
                            item.put("type",jSONObject0.get("type").toString().trim());
                            list.add(item);

                        }else{
                            // For other types, data holds one object per category under type_1,
                            // type_2 and type_4 to type_8, each with total and type, giving seven
                            // rows. A missing key throws after the earlier rows were already
                            // added, so the list keeps a partial set.
                            JSONObject type1 = jSONObject0.getJSONObject("type_1");
                            HashMap<String, Object> item = new HashMap<>();
                            item.put("content2", diming + "共");
                            item.put("content3", "条零售许可证信息");
                            item.put("total",  type1.get("total").toString().trim());
                            item.put("img", R.drawable.ok);
                            item.put("name", "零售许可证");
                            item.put("type", type1.get("type").toString().trim());
                            list.add(item);
                            JSONObject type2 = jSONObject0.getJSONObject("type_2");
                            HashMap<String, Object> item2 = new HashMap<>();
                            item2.put("content2", diming + "共");
                            item2.put("content3", "条案件信息");
                            item2.put("total", type2.get("total").toString().trim());
                            item2.put("img", R.drawable.nf);
                            item2.put("name", "案件信息");
                            item2.put("type", type2.get("type").toString().trim());
                            list.add(item2);
                            JSONObject type4 = jSONObject0.getJSONObject("type_4");
                            HashMap<String, Object> item3 = new HashMap<>();
                            item3.put("content2", diming + "共");
                            item3.put("content3", "条物流寄递");
                            item3.put("total", type4.get("total").toString().trim());
                            item3.put("img", R.drawable.o_);
                            item3.put("name", "物流寄递");
                            item3.put("type", type4.get("type").toString().trim());
                            list.add(item3);
                            JSONObject type5 = jSONObject0.getJSONObject("type_5");
                            HashMap<String, Object> item4 = new HashMap<>();
                            item4.put("content2", diming + "共");
                            item4.put("content3", "条嫌疑人信息");
                            item4.put("total", type5.get("total").toString().trim());
                            item4.put("img", R.drawable.oe);
                            item4.put("name", "嫌疑人");
                            item4.put("type", type5.get("type").toString().trim());
                            list.add(item4);
                            JSONObject type6 = jSONObject0.getJSONObject("type_6");
                            HashMap<String, Object> item5 = new HashMap<>();
                            item5.put("content2", diming + "共");
                            item5.put("content3", "条通讯录信息");
                            item5.put("total", type6.get("total").toString().trim());
                            item5.put("img", R.drawable.nx);
                            item5.put("name", "通讯录");
                            item5.put("type", type6.get("type").toString().trim());
                            list.add(item5);
                            JSONObject type7 = jSONObject0.getJSONObject("type_7");
                            HashMap<String, Object> item6 = new HashMap<>();
                            item6.put("content2", diming + "共");
                            item6.put("content3", "条车辆信息");
                            item6.put("total", type7.get("total").toString().trim());
                            item6.put("img", R.drawable.nz);
                            item6.put("name", "车辆信息");
                            item6.put("type", type7.get("type").toString().trim());
                            list.add(item6);
                            JSONObject type8 = jSONObject0.getJSONObject("type_8");
                            HashMap<String, Object> item7 = new HashMap<>();
                            item7.put("content2", diming + "共");
                            item7.put("content3", "条判决书信息");
                            item7.put("total", type8.get("total").toString().trim());
                            item7.put("img", R.drawable.nv);
                            item7.put("name", "判决书");
                            item7.put("type", type8.get("type").toString().trim());
                            list.add(item7);
                        }



                        if (i == 3) {
                            serchShenActivity.setTotal(jSONObject0.get("total").toString().trim());
                        }
                        // Notifies once, after every row of this response has been added.
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        Util.showToast(MainApplication.getInstance(), msg);
                        // K500 also switches off load-more; code 306 has no handling beyond the
                        // toast.
                        if ("K500".equals(code)) {
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        if ("306".equals(code)) {
                        }

                    }
                    // Cancelled here on the normal path and again in onFinish, which NoHttp calls
                    // after onSucceed or onFailed.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    // Catches JSON parse errors and missing keys alike; rows already added before
                    // the failure stay in the list.
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // exceptionMsg picks a toast by exception type; the tip "updateTask" appears only
                // in its log line for unrecognised exceptions.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());

            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });


    }
    /**
     * Builds and signs the request exactly as selectdoubtexpressTask does; the listener differs,
     * never touching the loading dialog, and for types other than 3 it reads no type_7 object and
     * labels type_4 as 物流信息, giving six rows instead of seven.
     */
    private void selectdoubtexpressTask1(final int i) {
        String timestamp = System.currentTimeMillis() / 1000 + "";
        String url;
        Map<String, String> mapContent = new HashMap<>();
        mapContent.put("search", msgInfo);
        mapContent.put("type", i + "");
        mapContent.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        mapContent.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        mapContent.put("session", session);
        String login_json = ConvertJson.simpleMapToJsonStr(mapContent);
        if(i==3){
            url = AppConfig.getInstance().getSerachUrl0() + "search_list_total";
        }else{
            url = AppConfig.getInstance().getSerachUrl() + "search_list_total_1";
        }
        MLog.i("1111", login_json.toString());

        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        stringRequest.add("app_data", login_json.toString());
        stringRequest.add("check_app_time", timestamp);
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(login_json.toString()) + timestamp));
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());  // 不设置将使用默认验证方式。
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            // Left empty, so this request does not show the loading dialog.
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("1111", response.get().toString() + "");
                    JSONObject jSONObject = new JSONObject(response.get().toString());
                    MLog.i("1111", jSONObject.toString());
                    String code = jSONObject.get("code").toString();
                    String msg = jSONObject.get("message").toString();
                    if ("200".equals(code)) {
                        JSONObject jSONObject0 = jSONObject.getJSONObject("data");
                        if(i==3){
                            // Calls setTotal once for type 3, then adds the single 通行数据信息 row
                            // built the same way as in selectdoubtexpressTask.
                            serchShenActivity.setTotal(jSONObject0.get("total").toString().trim());
                            HashMap<String, Object> item = new HashMap<>();
                            item.put("content2", diming + "共");
                            item.put("content3", "条通行数据信息");
                            item.put("total",  jSONObject0.get("total").toString().trim());
                            item.put("img", R.drawable.nx);
                            item.put("name", "通行数据信息");
                            item.put("type",jSONObject0.get("type").toString().trim());
                            list.add(item);

                        }else{
                            // A missing type_N key throws part-way through here as well, leaving
                            // the rows added before it in the list.
                            JSONObject type1 = jSONObject0.getJSONObject("type_1");
                            HashMap<String, Object> item = new HashMap<>();
                            item.put("content2", diming + "共");
                            item.put("content3", "条零售许可证信息");
                            item.put("total",  type1.get("total").toString().trim());
                            item.put("img", R.drawable.ok);
                            item.put("name", "零售许可证");
                            item.put("type", type1.get("type").toString().trim());
                            list.add(item);
                            JSONObject type2 = jSONObject0.getJSONObject("type_2");
                            HashMap<String, Object> item2 = new HashMap<>();
                            item2.put("content2", diming + "共");
                            item2.put("content3", "条案件信息");
                            item2.put("total", type2.get("total").toString().trim());
                            item2.put("img", R.drawable.nf);
                            item2.put("name", "案件信息");
                            item2.put("type", type2.get("type").toString().trim());
                            list.add(item2);
                            JSONObject type4 = jSONObject0.getJSONObject("type_4");
                            HashMap<String, Object> item3 = new HashMap<>();
                            item3.put("content2", diming + "共");
                            item3.put("content3", "条物流信息");
                            item3.put("total", type4.get("total").toString().trim());
                            item3.put("img", R.drawable.o_);
                            item3.put("name", "物流信息");
                            item3.put("type", type4.get("type").toString().trim());
                            list.add(item3);
                            JSONObject type5 = jSONObject0.getJSONObject("type_5");
                            HashMap<String, Object> item4 = new HashMap<>();
                            item4.put("content2", diming + "共");
                            item4.put("content3", "条嫌疑人信息");
                            item4.put("total", type5.get("total").toString().trim());
                            item4.put("img", R.drawable.oe);
                            item4.put("name", "嫌疑人");
                            item4.put("type", type5.get("type").toString().trim());
                            list.add(item4);
                            JSONObject type6 = jSONObject0.getJSONObject("type_6");
                            HashMap<String, Object> item5 = new HashMap<>();
                            item5.put("content2", diming + "共");
                            item5.put("content3", "条通讯录信息");
                            item5.put("total", type6.get("total").toString().trim());
                            item5.put("img", R.drawable.nx);
                            item5.put("name", "通讯录");
                            item5.put("type", type6.get("type").toString().trim());
                            list.add(item5);
                            JSONObject type8 = jSONObject0.getJSONObject("type_8");
                            HashMap<String, Object> item7 = new HashMap<>();
                            item7.put("content2", diming + "共");
                            item7.put("content3", "条判决书信息");
                            item7.put("total", type8.get("total").toString().trim());
                            item7.put("img", R.drawable.nv);
                            item7.put("name", "判决书");
                            item7.put("type", type8.get("type").toString().trim());
                            list.add(item7);
                        }

                        // One notify covers all rows this response added.
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        Util.showToast(MainApplication.getInstance(), msg);
                        // K500 switches off load-more here too; 306 again does nothing beyond the
                        // toast.
                        if ("K500".equals(code)) {
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        if ("306".equals(code)) {
                        }
                    }

                } catch (Exception e) {
                    // No dialog is cancelled here because this task never shows one; only the
                    // error toast follows.
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Passes the failure to exceptionMsg for a typed toast, then logs it; no rows are
                // added for a failed request.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());

            }

            // Empty because there is no dialog or other state to reset when this request ends.
            @Override
            public void onFinish(int what) {

            }
        });


    }

    //异常处理
    public void exceptionMsg(Exception exception, String tip) {
        // 这里对这个异常进行判断。
        if (exception instanceof NetworkError) {// 网络不好
            // Each branch maps one NoHttp error type to its own string resource; only the first
            // matching instanceof check shows a toast.
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时候出现，网络请求不会出现。
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            // Gets a literal message instead of a string resource, unlike the NoHttp error types
            // above.
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            // Fallback for any other exception: logs its text together with the caller's tip, then
            // shows the generic error toast.
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tip);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
