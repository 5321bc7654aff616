/*
 * Shows the identity records of one customer in a pull-to-refresh list inside
 * WuZhengDetailActivity, and lets the user open WuZhengZhengJianActivity to add one. getInstance
 * stores the customer id and a title flag. onCreateView reads the session from the first locally
 * stored Login row, wires the list to WuZhengAdapter and triggers a refresh. The refresh and
 * load-more callbacks call getunlicensedcustomerlistTask, which posts a signed GET request on the
 * host activity's request queue and rebuilds the shared list from the JSON reply. The host's
 * status field marks that this fragment launched the add screen, so onResume reloads on return.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lianghanzhen.LazyFragmentPagerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.WuZhengAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WuZhengDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WuZhengZhengJianActivity;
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
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.ProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Created only through getInstance, which sets fields directly and through arguments.
 */
@SuppressLint("ValidFragment")
public class WuZheng03Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {

    private View v;
    private int page = 1;
    private LinearLayoutManager mLayoutManager;
    private XRecyclerView recyclerView;
    /**
     * Rows shown by sheetAdapter; each map holds one record's string fields keyed by their JSON
     * names. The adapter keeps this same list instance, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<HashMap<String,String>> list ;
    private TextView textView_page, textView_num, textView_sousuo,textView_flag;
    private WuZhengAdapter sheetAdapter;
    private String customerid;
    /**
     * Taken from the first stored Login row; it stays empty when no row exists, and is then sent
     * as an empty session.
     */
    private String session = "";
    /**
     * Host activity cast from getActivity(); its status and requestQueue are shared with this
     * fragment, so the fragment only works inside WuZhengDetailActivity.
     */
    private WuZhengDetailActivity anJianTabActivity;
    private String province = "";
    private List<Login> zm_userList = new ArrayList<Login>();
    private DaoSession daoSession;
    private LoginDao loginDao;
    private HkDialogLoading dialogLoading;
    private RelativeLayout btn_fab;
    /**
     * Title passed to getInstance; the value "7" suppresses the options menu in onCreateView.
     */
    private  String flag123="";

    private String flag = "1";
    private LinearLayout layout_none,layout_sousuo;

    /**
     * Sets the fields directly and also copies both values into the arguments Bundle, so onCreate
     * can restore them when the system recreates the fragment and the direct assignments are lost.
     */
    public static WuZheng03Fragment getInstance(String title, String customerid) {
        WuZheng03Fragment f = new WuZheng03Fragment();
        f.customerid = customerid;
        f.flag123 = title;
        Bundle args = new Bundle();
        args.putString("customerid", customerid);
        args.putString("flag123", title);
        f.setArguments(args);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive fragment recreation, so re-reading them here keeps customerid and
        // flag123 valid after a configuration change or process restore.
        if (getArguments() != null) {
            customerid = getArguments().getString("customerid");
            flag123 = getArguments().getString("flag123");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment1_wuzheng, null);
        // Only a flag123 other than "7" registers the menu whose menu_zhipai item is handled in
        // onOptionsItemSelected.
        if("7".equals(flag123)){

        }else{
            setHasOptionsMenu(true);
        }

        dialogLoading =new HkDialogLoading(getActivity());

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Only the first Login row is used; with an empty table session and province keep their
        // initial empty strings.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }

        layout_none = (LinearLayout) v.findViewById(R.id.layout_none);

        //备注
        textView_flag = (TextView) v.findViewById(R.id.textView_flag);
        textView_flag.setText(" 条身份信息");

        textView_sousuo = (TextView) v.findViewById(R.id.textView_sousuo);

        //添加
        btn_fab = (RelativeLayout) v.findViewById(R.id.btn_fab);
        btn_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marking the host's status before leaving is what makes onResume refresh this
                // list when the add screen closes.
                anJianTabActivity.status = "WuZheng03Fragment";
                Intent intent = new Intent(getActivity(), WuZhengZhengJianActivity.class);
                intent.putExtra("flag","WuZheng03Fragment");
                startActivity(intent);
            }
        });

        // Must be assigned before refresh() below, because the refresh callback sends the request
        // through this activity's requestQueue.
        anJianTabActivity = (WuZhengDetailActivity) getActivity();
        list = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView = (XRecyclerView) v.findViewById(R.id.rv_xiajiajilu);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(mLayoutManager);

        textView_num = (TextView) v.findViewById(R.id.tv_num);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setLoadingListener(this);
        sheetAdapter = new WuZhengAdapter(list, getActivity(),
                anJianTabActivity);

        // Seeds two empty maps so the adapter has two rows before the first reply; onRefresh
        // clears them before loading.
        for(int i=0;i<2;i++){
            HashMap<String,String> map =new HashMap<String,String>();
            list.add(map);
        }
        recyclerView.setAdapter(sheetAdapter);
        // Triggers onRefresh through the XRecyclerView listener, which performs the initial load.
        recyclerView.refresh();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the add button or menu item set the host status to this fragment's
        // tag; the status is not reset here, so later resumes also refresh while it still holds
        // that value.
        if ("WuZheng03Fragment".equals(anJianTabActivity.status)) {
            recyclerView.refresh();
        }
    }

    @Override
    public void onRefresh() {
        // Resets to the first page and empties the rows before requesting. The request is
        // asynchronous, so the list is empty on screen until onSucceed refills it.
        page = 1;
        list.clear();
        getunlicensedcustomerlistTask();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Increments the page counter before requesting. The request map built in
        // getunlicensedcustomerlistTask does not include page, and onSucceed clears the list
        // before adding, so each reply replaces the rows.
        page = page + 1;
        getunlicensedcustomerlistTask();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * Returns the placeholder "无" when the value is null or the text "null", and otherwise returns
     * the value unchanged.
     */
    private String name(String ss) {
        if (ss == null || "null".equals(ss) || "null" == ss || "" == ss) {
            ss = "无";
        }
        return ss;
    }

    /**
     * Picks a toast message from the NoHttp error type, checking each type in turn; any other
     * exception is logged with the numAPI tag and shown as the generic unknown error.
     */
    public void exceptionMsg(Exception exception, String numAPI) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {// 没有缓存
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask" + "--" + exception.toString() + "---" + numAPI);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    private void getunlicensedcustomerlistTask() {
        // Timestamp in whole seconds: for example, 12345678 ms becomes "12345". The same string is
        // sent as check_app_time and mixed into the checksum.
        String serverTime = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("customerid", customerid);
        // Every request for this list uses type "3"; customerid selects whose records are
        // returned.
        map.put("type", "3");
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        // The JSON string built from this map is sent as app_data and is also hashed for the
        // checksum, so both must come from the same string.
        String json = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "unlicensed-get_unlicensed_customer_details", RequestMethod.GET);
        request.add("app_data", json.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", serverTime);
        // The checksum is the SHA-1 of the app secret, followed by the MD5 of app_data, followed
        // by the timestamp.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(json.toString()) + serverTime));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom SSL socket factory is applied only when SSLContextUtil returns a context;
        // otherwise NoHttp uses its default.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        anJianTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog is opened here and closed in every branch of onSucceed and in
                // onFailed; onFinish does nothing.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    // The reply must contain code, message and, on code "200", a data array. A
                    // missing key throws, which lands in the catch and shows the JSON parse error
                    // toast.
                    String code = jsonObject.get("code").toString();
                    String msg = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // Clearing again here drops any rows already present, so the list holds
                        // exactly the records from this reply.
                        list.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The count label shows the number of records in this reply, for example
                        // "3" for three data entries, next to the " 条身份信息" suffix set in
                        // onCreateView.
                        textView_num.setText("" + jsonArray.length());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            // Each field is read with get(), so a record that lacks any of these
                            // keys aborts the whole parse; values are trimmed, and a JSON null
                            // becomes the text "null".
                            map.put("id", json.get("id").toString().trim());
                            map.put("customerid", json.get("customerid").toString().trim());
                            map.put("url_head", json.get("url_head").toString().trim());
                            map.put("photo", json.get("photo").toString().trim());
                            map.put("idcard_face", json.get("idcard_face").toString().trim());
                            map.put("idcard_back", json.get("idcard_back").toString().trim());
                            map.put("name", json.get("name").toString().trim());
                            map.put("sex", json.get("sex").toString().trim());
                            map.put("nation", json.get("nation").toString().trim());
                            map.put("birthdata", json.get("birthdata").toString().trim());
                            map.put("idcard", json.get("idcard").toString().trim());
                            map.put("card_address", json.get("card_address").toString().trim());
                            map.put("agencies", json.get("agencies").toString().trim());
                            map.put("val_date", json.get("val_date").toString().trim());
                            map.put("tel", json.get("tel").toString().trim());
                            list.add(map);
                        }
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        Util.showToast(MainApplication.getInstance(), msg);
                        // On code 306 the stored Login rows are deleted, the login screen is
                        // opened and the host activity is finished, so the next start has no
                        // session.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // The "updateTask" tag passed here only appears in the log line written by
                // exceptionMsg for unrecognized errors.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask" + "-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Does the same as the floating add button: it marks the host status and opens
            // WuZhengZhengJianActivity with this fragment's tag as the flag extra.
            case R.id.menu_zhipai:
            anJianTabActivity.status = "WuZheng03Fragment";
            Intent intent = new Intent(getActivity(), WuZhengZhengJianActivity.class);
            intent.putExtra("flag","WuZheng03Fragment");
            startActivity(intent);
            break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }




}
