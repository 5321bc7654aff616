/*
 * Shows a paged, searchable list of customers fetched from the server in an XRecyclerView, scoped
 * by the stored login and by location fields read from the hosting ContinueDetailActivity.
 * onCreateView reads the first stored Login, lets the host's non-empty location values override
 * it, then builds the view, adapter and click listeners in that order. loadData, onRefresh,
 * onLoadMore and onSearchMsg all lead to selectdoubtexpressTask1, which sends a signed GET and
 * fills the list of string maps shared with the adapter. A row tap sets a permission flag, writes
 * the row into the "eqb" SharedPreferences and opens NoFinishDetailActivity; the navigation button
 * opens an external map.
 */
package com.example.zsk.myapplication.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zsk.myapplication.adapter.NoFinishAdapter;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.example.zsk.myapplication.util.OpenExternalMapAppUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.frament.BaseFragment;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.ContinueDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.NoFinishDetailActivity;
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

public class NoFinishFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    private HkDialogLoading dialogLoading;
    /**
     * Request parameters; session and the location fields come from the stored login and may be
     * replaced by the host activity's values in onCreateView.
     */
    private String session = "", province = "", search = "", squadron = "", authority;
    private List<Login> zm_userList = new ArrayList<>();
    private LoginDao loginDao;
    private DaoSession daoSession;
    private XRecyclerView recyclerView;
    private LinearLayout layout_none;
    private NoFinishAdapter adapter;
    private String rote_city;
    private String rote_area;
    /**
     * The login's own squadron, never overridden by the host, so judgePermession compares against
     * the user's real unit.
     */
    private String odlerSquadron;
    /**
     * loginProvince and loginCity keep the login's values before the host overrides province and
     * rote_city.
     */
    private String loginProvince;
    private String loginCity;
    private String area;
    /**
     * Rows shown by the adapter; the same instance is mutated in place, so the adapter sees
     * changes after notifyDataSetChanged.
     */
    private List<HashMap<String, String>> list;
    /**
     * Sent as the "status" request parameter; set by getInstance and read back from the arguments.
     */
    private String status = "";
    private View view;
    private SharedPreferences sharedPreferences;
    /**
     * Created in onResume; the row click handler writes through it.
     */
    private SharedPreferences.Editor editor;
    /**
     * One-based page index: onRefresh resets it to 1, onLoadMore increments it, onFailed rolls it
     * back.
     */
    private int page = 1;
    private String apply_user;
    private TextView totlNumber;
    private ContinueDetailActivity continueDetailActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.no_finish_fragment, container, false);
        if (getArguments() != null) {
            status = getArguments().getString("status");
        }
        dialogLoading = new HkDialogLoading(getActivity());
        // The cast throws ClassCastException unless the hosting activity is
        // ContinueDetailActivity, whose fields and request queue this fragment reads.
        continueDetailActivity = (ContinueDetailActivity) getActivity();
        layout_none = (LinearLayout) view.findViewById(R.id.layout_none);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored Login is used; with none, session and the location fields keep
        // their "" or null defaults.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            apply_user =zm_userList.get(0).getmPhone();
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getProvince();
            area = zm_userList.get(0).getCounty();
            rote_city = zm_userList.get(0).getCity();
            squadron = zm_userList.get(0).getSquadron();
            authority = zm_userList.get(0).getRole();
            odlerSquadron = zm_userList.get(0).getSquadron();
            loginProvince = province;
            loginCity = rote_city;
        }
        // Example: with role "5" and host squadron "", squadron stays the login's value through
        // judgementEmpty; with any other role, including null, squadron becomes the host value, so
        // an empty host value leaves it empty.
        if (!"5".equals(authority)) {
            squadron = continueDetailActivity.squadron;
        }
        squadron=judgementEmpty(continueDetailActivity.squadron, squadron);//所属中队
        province = judgementEmpty(continueDetailActivity.source_province, province);//所属省
        rote_city = judgementEmpty(continueDetailActivity.source_city, rote_city);//所属市
        rote_area = continueDetailActivity.rote_area;//所属区县
        rote_area = continueDetailActivity.rote_area;//所属区县
        // Order matters: initView creates recyclerView, initData sets the adapter on it, and
        // initListener needs that adapter.
        initView();
        initData();
        initListener();
        return view;
    }


    /**
     * Returns name unless it is null or empty. In that case it returns fallback.
     */
    private String judgementEmpty(String name, String fallback){
        // Only null and "" fall back; a whitespace-only name is returned unchanged.
        if(name==null||"".equals(name)){//如果是空的就用自己的绑定的
            name=fallback;
        }
        return name;
    }

    //----------搜索---------
    public void onSearchMsg(String msg) {
        // The term stays in effect for every later request, including load-more pages, until
        // replaced.
        search = msg;
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume wipes all entries in "eqb" with a synchronous commit, so details written by
        // a row tap last only until the user comes back.
        sharedPreferences = getActivity().getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        // The flag is static state in Constant and is not reset here, so every resume refreshes
        // while it stays 1.
        if (Constant.isFresh == 1) {
            recyclerView.refresh();
        }
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    private void initListener() {
        adapter.setOnClickListener(new NoFinishAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int position) {

                // The result goes into static fields on Constant rather than intent extras.
                if (judgePermession(position)) {
                    Constant.permissionCheck = true;//有权限
                } else {
                    Constant.permissionCheck = false;//没有权限
                }
                Constant.index = 1;
                Intent intent = new Intent(getActivity(), NoFinishDetailActivity.class);
                // Keys read here are all written for every row in onSucceed, so these lookups find
                // a value.
                intent.putExtra("customer_id", list.get(position).get("id").toString().trim());
                intent.putExtra("need_con", list.get(position).get("need_con").toString().trim());
                editor.putString("customer_id", list.get(position).get("id").toString().trim());//客户id
                editor.putString("continueTime", list.get(position).get("end_date").toString().trim());//续签结束日期
                // Example: user "Li" and cus_name "Shop" give "Li-Shop".
                editor.putString("shopName", list.get(position).get("user").toString().trim() + "-" + list.get(position).get("cus_name").toString().trim());//续签单位名称
                editor.putString("shopAddress", list.get(position).get("address").toString().trim());//续签单位地址
                editor.putString("license", list.get(position).get("license").toString().trim());
                // Example: squadron "A" and apply_user "138" give "A - 138".
                editor.putString("squadron", list.get(position).get("squadron").toString().trim() + " - " + apply_user);//所属中队
                editor.commit();
                startActivity(intent);
            }
        });
        adapter.setOnItemDaohangListener(new NoFinishAdapter.OnItemDaohangListener() {
            @Override
            public void onDaohangClick(int position) {
                // The string passed is "mapy,mapx", so showMarker treats mapy as latitude and mapx
                // as longitude.
                showMarker(list.get(position).get("address").toString().trim(), list.get(position).get("mapy").toString().trim()+","+list.get(position).get("mapx").toString().trim());
            }
        });
    }

    //判断是否有权限
    private boolean judgePermession(int position) {
        String s_province = list.get(position).get("source_province").toString();
        String s_rote_city = list.get(position).get("source_city").toString();
        String s_area = list.get(position).get("source_area").toString();
        String s_squadron = list.get(position).get("squadron").toString();
        // The comparison joins four fields with no separator and uses the login's own values, not
        // the host-overridden ones; row fields that were empty hold "无" from name().
        String source_address = loginProvince + loginCity + area + odlerSquadron;
        String target_address = s_province + s_rote_city + s_area + s_squadron;
        MLog.i("address", province + "-" + rote_city + "-" + area + "-" + odlerSquadron + "---" + s_province + "-" + s_rote_city + "-" + s_area + "-" + s_squadron);
        if (source_address.equals(target_address)) {
            return true;
        } else {
            return false;
        }
    }

    private void initData() {
        list = new ArrayList<>();
        // The adapter holds this list instance; later refreshes clear and refill it rather than
        // replacing it.
        adapter = new NoFinishAdapter(list);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        // onCreateView already created the dialog; this check only matters if initView runs
        // without it.
        if (dialogLoading == null) {
            dialogLoading = new HkDialogLoading(getActivity());
        }
        totlNumber = (TextView) view.findViewById(R.id.totl_num);
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(this);
        recyclerView.setRefreshProgressStyle(22); //设置下拉刷新Progress的样式
        recyclerView.setLoadingMoreProgressStyle(7); //设置上拉加载Progress的样式
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);//设置下拉刷新箭头
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the response handler clear the list before adding rows; the request
        // is asynchronous, so the two calls after it run before the response arrives.
        page = 1;
        loadData();
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; onFailed steps it back so the next load-more
        // asks for the same page again.
        page++;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    protected void loadData() {
        selectdoubtexpressTask1();
    }

    //请求续签客户列表
    private void selectdoubtexpressTask1() {
        // Seconds since the epoch as a string, e.g. 1700000000123 ms gives "1700000000"; the same
        // value is sent as check_app_time and mixed into the checksum.
        final String timestamp = "" + System.currentTimeMillis() / 1000;
        Map<String, String> data = new HashMap<>();

        data.put("status", status);
        data.put("file_status", "0");
        data.put("page", page + "");
        // Fifteen rows per page.
        data.put("page_num", "15");
        data.put("search", search);
        data.put("need_con", "1");
        data.put("province",province);
        data.put("city", rote_city);//续签user所在的市
        data.put("area", rote_area);
        data.put("squadron",squadron);
        data.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        data.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        data.put("session", session);
        // The JSON built here is sent as app_data and hashed into the checksum, so both must use
        // this same string.
        final String appData = ConvertJson.simpleMapToJsonStr(data);
        String url = AppConfig.getInstance().getUrl() + "lic_continue-customer_list_2";
        MLog.i("1111", url + "--" + appData.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", timestamp);
        // checksum = SHA-1 of (app secret + MD5 of appData + timestamp).
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + timestamp));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // The custom socket factory is applied only when one is available; otherwise the request
        // keeps NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // The request goes on the host activity's queue with what 0, and these callbacks run when
        // it finishes.
        continueDetailActivity.requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int i) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int i, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    // get throws JSONException when a key is absent; the catch below turns that
                    // into a parse-error toast.
                    String code = jsonObject.get("code").toString();
                    String err = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        String total = jsonObject.get("total").toString();//后台返回的总数
                        totlNumber.setText(total);
                        // Page 1 replaces the list; later pages append to it.
                        if (page == 1)
                            list.clear();
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int n = 0; n < data.length(); n++) {
                            JSONObject o = data.getJSONObject(n);
                            HashMap<String, String> hm = new HashMap<String, String>();
                            // name() turns null, "null" and empty values into "无"; need_con is
                            // stored without that mapping.
                            hm.put("id", name(o.get("id").toString().trim()));
                            hm.put("license", name(o.get("license").toString().trim()));
                            hm.put("cus_name", name(o.get("cus_name").toString().trim()));
                            hm.put("address", name(o.get("address").toString().trim()));
                            hm.put("user", name(o.get("user").toString().trim()));
                            hm.put("tel", name(o.get("tel").toString().trim()));
                            hm.put("stop_date", name(o.get("stop_date").toString().trim()));
                            hm.put("end_date", name(o.get("end_date").toString().trim()));
                            hm.put("squadron", name(o.get("squadron").toString().trim()));
                            hm.put("source_province", name(o.get("source_province").toString().trim()));
                            hm.put("source_city", name(o.get("source_city").toString().trim()));
                            hm.put("source_area", name(o.get("source_area").toString().trim()));

                            hm.put("cur_status", name(o.get("cur_status").toString().trim()));
                            hm.put("continue_status", name(o.get("continue_status").toString().trim()));
                            hm.put("file_status", name(o.get("file_status").toString().trim()));
                            hm.put("remark", name(o.get("remark").toString().trim()));
                            hm.put("status", name(o.get("status").toString().trim()));
                            hm.put("school", name(o.get("school").toString().trim()));
                            // The server's vio_number is stored under the key breakNumber.
                            hm.put("breakNumber", name(o.get("vio_number").toString().trim()));
                            hm.put("notice", name(o.get("notice").toString().trim()));
                            hm.put("need_con", o.get("need_con").toString().trim());
                            hm.put("comeType", "0");
                            hm.put("mapx", name(o.get("mapx").toString().trim()));
                            hm.put("mapy", name(o.get("mapy").toString().trim()));
                            list.add(hm);
                        }

                        // An empty page stops further load-more calls.
                        if (data.length() <= 0) {
                            recyclerView.setNoMore(true);
                            adapter.notifyDataSetChanged();
                        }
                        recyclerView.loadMoreComplete();
                        adapter.notifyDataSetChanged();
                        // Toggles the empty-state layout against the list after every successful
                        // response, including appended pages.
                        if (list.size() > 0) {
                            layout_none.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), err);
                        // Code "K500" also stops load-more after the toast.
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);
                            adapter.notifyDataSetChanged();
                        }
                        // Code "306" deletes every stored Login, opens LoginActivity and finishes
                        // the host activity.
                        if ("306".equals(code)) {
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
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailed(int i, Response<String> response) {
                Exception exception = response.getException();
                // Page 1 is never decremented, so a failed refresh keeps page at 1.
                if (page > 1) {
                    page--;
                }
                // The flag only reaches the log in the fallback branch of exceptionMsg.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int i) {

            }
        });
    }

    /**
     * Example: "null" and "" both return "无"; callers trim first, so "  " also becomes "无".
     */
    private String name(String name) {
        if (name == null || "null".equals(name) || "".equals(name)) {
            return "无";
        }
        return name;
    }

    public void exceptionMsg(Exception exception, String flag) {
        // Checks run in order and the first matching type picks the toast; anything unmatched is
        // logged and shown as an unknown error.
        if (exception instanceof NetworkError) {//网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {//请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + flag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    public static NoFinishFragment getInstance(String status) {
        NoFinishFragment sf = new NoFinishFragment();
        // Status is set on the field and in the arguments; the arguments survive re-creation and
        // onCreateView reads them back.
        sf.status = status;
        Bundle args = new Bundle();
        args.putString("status", status);
        sf.setArguments(args);
        return sf;
    }

    //打开外部地图标注位置
    private void showMarker(String name, String latAndLng) {
        if (TextUtils.isEmpty(latAndLng)) {
            Toast.makeText(getActivity(), "请填写经纬度", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: "34.7,113.6" gives latitude "34.7" and lngitude "113.6"; parts after the second
        // are ignored.
        String[] strings = latAndLng.split(",");
        if (strings.length < 2) {
            Toast.makeText(getActivity(), "经纬度格式有误", Toast.LENGTH_SHORT).show();
            return;
        }
        String latitude = strings[0];
        String lngitude = strings[1];
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getActivity(), "请填写地名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getActivity(), "请填写地名描述", Toast.LENGTH_SHORT).show();
            return;
        }
        // openMapMarker takes longitude before latitude, hence the swapped order here.
        OpenExternalMapAppUtils.openMapMarker(getActivity(), lngitude, latitude, name, "", "豫情报");
    }
}
