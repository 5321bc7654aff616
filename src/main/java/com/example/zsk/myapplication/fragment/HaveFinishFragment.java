/*
 * Shows one page at a time of records fetched from a server, filtered by status, search text and a
 * region and squadron taken from the stored login and the host ContinueDetailActivity.
 * onCreateView reads the first stored Login row, overrides some of its values with the host's,
 * then builds the list, adapter and click handling. Pull-down, pull-up and search all end in
 * selectdoubtexpressTask1, which sends a signed GET request on the host's request queue; its
 * success callback turns the JSON rows into string maps in the list shared with the adapter.
 * Tapping a row compares the row's region with the login's, stores the id in the "eqb" preferences
 * and opens a detail activity. The page, list, search and region fields are shared between these
 * paths and are changed by the asynchronous callbacks.
 */
package com.example.zsk.myapplication.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zsk.myapplication.adapter.HaveFinishAdapter;
import com.example.zsk.myapplication.util.HkDialogLoading;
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
import com.lanvitor.yiqingbao.activity.eqbui.zsk.NotifiedMessageActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.ShopMessageDetailActivity;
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
 * Implementing XRecyclerView.LoadingListener lets the list's pull-down and pull-up gestures call
 * onRefresh and onLoadMore.
 */
public class HaveFinishFragment extends BaseFragment implements XRecyclerView.LoadingListener{

    private XRecyclerView recyclerView;
    private LinearLayout layout_none;
    private TextView totlNumber;
    /**
     * Sent as the session parameter of every request; it stays empty when no login row is stored.
     */
    private String session = "";
    private String province = "";
    private String rote_city;
    private String rote_area;
    private String area;
    private String authority;
    private String squadron;
    private String odlerSquadron;
    private String loginProvince;
    private String loginCity;
    /**
     * Search text sent with every request; set by onSearchMsg and kept for later pages and
     * refreshes.
     */
    private String search = "";
    private List<Login> zm_userList = new ArrayList<>();
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Each row is a map from field name to text, and every value has passed through name(), so it
     * is never null. The adapter is built with this same instance, so rows are cleared or added
     * here and then announced with notifyDataSetChanged.
     */
    private List<HashMap<String, String>> list;
    private HaveFinishAdapter adapter;
    /**
     * 1-based page requested from the server: onRefresh sets it to 1, onLoadMore adds one, and
     * onFailed takes one back when it is above 1.
     */
    private int page = 1;
    private String status = "";
    private HkDialogLoading dialogLoading;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Host activity cast in onCreateView; its squadron and region fields and its requestQueue are
     * read directly, so this fragment works only inside a ContinueDetailActivity.
     */
    private ContinueDetailActivity continueDetailActivity;


    /**
     * The status goes into the arguments Bundle as well as the field, because the framework keeps
     * arguments when it recreates a fragment but not plain fields; onCreateView reads it back from
     * there.
     */
    public static HaveFinishFragment getInstance(String status){
        HaveFinishFragment onFragment = new HaveFinishFragment();
        onFragment.status = status;
        Bundle args = new Bundle();
        args.putString("status", status);
        onFragment.setArguments(args);
        return onFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.have_finish_fragment, container, false);
        // Arguments are absent only when the fragment was not created through getInstance; status
        // then keeps its current value.
        if (getArguments() != null) {
            status = getArguments().getString("status", "");
        }
        dialogLoading = new HkDialogLoading(getActivity());
        continueDetailActivity = (ContinueDetailActivity) getActivity();
        layout_none = (LinearLayout) view.findViewById(R.id.layout_none);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored Login row is used; with none, the region fields stay null and
        // session and province stay empty.
        zm_userList = loginDao.queryBuilder().list();
        if(zm_userList.size()>0){
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getProvince();
            rote_city = zm_userList.get(0).getCity();
            squadron = zm_userList.get(0).getSquadron();
            area = zm_userList.get(0).getCounty();
            authority = zm_userList.get(0).getRole();
            // odlerSquadron keeps the login's own squadron, which the host override below can no
            // longer change.
            odlerSquadron = zm_userList.get(0).getSquadron();
            loginProvince = province;
            loginCity = rote_city;
        }
        // Squadron falls back to the login squadron assigned above. If there is no stored login,
        // squadron is still null when used as the fallback.
        squadron = judgementEmpty(continueDetailActivity.squadron, squadron);
        // For example, a host source_province of "" keeps the login province, while any non-empty
        // value replaces it for the requests.
        province = judgementEmpty(continueDetailActivity.source_province, province);
        rote_city = judgementEmpty(continueDetailActivity.source_city, rote_city);
        // rote_area has no fallback: it is whatever the host holds, null included, and is sent as
        // the area parameter.
        rote_area = continueDetailActivity.rote_area;

        // The order matters: initData uses the recyclerView found by initView, and initListener
        // attaches to the adapter created by initData.
        initView(view);
        initData();
        initListener();

        return view;
    }

    /**
     * Returns the argument, or fallback when it is null or empty.
     */
    private String judgementEmpty(String string, String fallback) {
        // Only null and "" count as empty: judgementEmpty(" ", "x") returns " ", not "x".
        if (string == null || "".equals(string)){
            string = fallback;
        }
        return string;
    }

    /**
     * Refreshing restarts at page 1, so results for the new search replace the current rows
     * instead of being appended.
     */
    public void onSearchMsg(String search){
        this.search = search;
        onRefresh();
    }

    //点击逻辑
    private void initListener() {
        adapter.setOnClickListener(new HaveFinishAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                //判断权限
                if (judgePermession(position)){

                    Constant.permissionCheck  = true;
                }else {

                    Constant.permissionCheck = false;
                }
                Intent intent = new Intent();
                String id =  list.get(position).get("id").toString().trim();
                String way = list.get(position).get("continue_status").toString().trim();
                String completion = list.get(position).get("completion").toString().trim();
                // A completion of "0" always opens ShopMessageDetailActivity and sets
                // Constant.index to 2. Otherwise continue_status "0" or "1" opens the same
                // activity with "way", and any other value, including "无", opens
                // NotifiedMessageActivity with only the id.
                if ("0".equals(completion)) {
                    Constant.index = 2;
                    intent.setClass(getActivity(), ShopMessageDetailActivity.class);
                    intent.putExtra("customer_id", id);
                    intent.putExtra("way", way);
                }else{
                    if ("0".equals(way)){
                        intent.setClass(getActivity(), ShopMessageDetailActivity.class);
                        intent.putExtra("customer_id", id);
                        intent.putExtra("way", way);
                    } else if ("1".equals(way)){
                        intent.setClass(getActivity(), ShopMessageDetailActivity.class);
                        intent.putExtra("customer_id", id);
                        intent.putExtra("way", way);
                    } else {
                        intent.setClass(getActivity(), NotifiedMessageActivity.class);
                        intent.putExtra("customer_id", id);
                    }
                }
                // editor is created in onResume, which clears the whole "eqb" file on every
                // resume, so this stored customer_id lasts only until the fragment resumes again.
                editor.putString("customer_id", id);
                editor.commit();
                startActivity(intent);


            }
        });

    }

    //判断该条是否有权限
    private boolean judgePermession(int position) {
        // The row's fields are joined in the same order as the login key and compared as whole
        // strings. For example, login parts "A","B","C","D" give "ABCD", which matches only a row
        // whose four fields also join to "ABCD". Missing row fields read as "无" because of name().
        String province = list.get(position).get("source_province").toString();
        String rote_city = list.get(position).get("source_city").toString();
        String area = list.get(position).get("source_area").toString();
        String squadron = list.get(position).get("squadron").toString();
        // The user's key is built from the login province, city, county and squadron. odlerSquadron
        // is used because squadron may have been replaced by the host's value.
        String old = loginProvince + loginCity + this.area + odlerSquadron;
        String newPermession = province + rote_city + area + squadron;
        if (old.equals(newPermession)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Gives the host access to the list widget.
     */
    public XRecyclerView getRecyclerView(){
        return recyclerView;
    }

    /**
     * The adapter shares this list instance, and refresh() is called only after the loading
     * listener is set, so the first load runs through this fragment's onRefresh.
     */
    private void initData() {
        list = new ArrayList<>();
        adapter = new HaveFinishAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        recyclerView.refresh();

    }

    private void initView(View view) {
        if (dialogLoading == null){
            dialogLoading = new HkDialogLoading(getActivity());
        }
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //设置头部下拉刷新的样式
        recyclerView.setRefreshProgressStyle(22);
        //设置底部加载的样式
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        totlNumber = (TextView) view.findViewById(R.id.totl_num);

    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // loadData only queues the request, so the notify and refreshComplete below run before any
        // response arrives; the rows are actually replaced later in onSucceed, which clears the
        // list when page is 1.
        page = 1;
        loadData();
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears every entry in the "eqb" preferences, then reloads the list only when
        // the static Constant.isFresh equals 2; that flag is not reset here.
        sharedPreferences = getActivity().getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        if(Constant.isFresh == 2) {
            recyclerView.refresh();
        }
    }

    //底层刷新
    @Override
    public void onLoadMore() {
        // The page number is incremented before the request so that it asks for the next page. It
        // is reset to 1 by onRefresh.
        page++;
        // As with refresh, the request is only queued here; the calls below run at once, and
        // onSucceed calls loadMoreComplete again once the page arrives.
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    protected void loadData() {
        // BaseFragment hook; it sends the request for whatever page is current, without resetting
        // it.
        selectdoubtexpressTask1();
        Log.i("wxw", "AFragment可见,可以加载数据了");
    }


        private void selectdoubtexpressTask1() {
            //单位为秒
            long appTime = System.currentTimeMillis()/1000;
            String check_app_time = appTime + "";
            Map<String, String> map = new HashMap<String, String>();
            map.put("status", status);
            map.put("page", page + "");
            // Rows per page requested from the server.
            map.put("page_num", "15");
            map.put("search", search);
            map.put("need_con", "3");
            map.put("province", province);
            map.put("city", rote_city);
            map.put("area", rote_area);
            map.put("squadron", squadron);
            String file_status = "1";
            map.put("file_status", file_status);
            map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
            map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
            map.put("session", session);
            // The checksum below is computed over this exact JSON string, so app_data must not
            // change after this line.
            String app_data = ConvertJson.simpleMapToJsonStr(map);
            String url = AppConfig.getInstance().getUrl() + "lic_continue-customer_list_2";

            MLog.i("1111", url + "--" + app_data.toString());
            Request <String>updatetRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
            updatetRequest.add("app_data", app_data.toString());
            updatetRequest.add("check_app_time", check_app_time);
            // checksum is the SHA-1 of the app secret, the MD5 of app_data and the time string,
            // joined in that order.
            updatetRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
            updatetRequest.add("AppKey", AppConfig.getInstance().AppKey);
            // When no custom SSL context is available, the request keeps NoHttp's default socket
            // factory.
            SSLContext sslContext = SSLContextUtil.getSSLContext();
            if (sslContext != null) {
                updatetRequest.setSSLSocketFactory(sslContext.getSocketFactory());
            }
            // Queued on the host's shared request queue with what = 0, which every callback below
            // receives.
            continueDetailActivity.requestQueue.add(0, updatetRequest, new OnResponseListener <String>() {
                @Override
                public void onStart(int what) {
                    // The loading dialog opened here is cancelled in both the success and the
                    // failure path.
                    dialogLoading.show();
                }

                @Override
                public void onSucceed(int what, Response <String> response) {

                    try {
                        //解析结果
                        MLog.i("photoFile", response.get().toString());
                        JSONObject jsonObject = new JSONObject(response.get().toString());
                        MLog.i("photoFile",jsonObject.toString());
                        // Codes other than "200" show the server message; "K500" and "306" get
                        // extra handling below.
                        String code = jsonObject.get("code").toString();
                        String message = jsonObject.get("message").toString();
                        if ("200".equals(code)) {
                            //第一页时清空列表
                            if (page == 1){
                                list.clear();
                            }
                            // The server's "total" value is shown exactly as received.
                            String total_page = jsonObject.get("total").toString();
                            totlNumber.setText(total_page);
                            JSONArray data = jsonObject.getJSONArray("data");
                            // JSONObject.get throws when a key is missing, which jumps to the
                            // catch block; the row being built is then not added, but rows added
                            // before it stay in the list.
                            for (int i = 0; i < data.length(); i++) {
                                HashMap <String, String> hashMap = new HashMap <>();
                                JSONObject jsonObject1 = data.getJSONObject(i);
                                String id = name(jsonObject1.get("id").toString().trim());
                                hashMap.put("id", id);
                                hashMap.put("license", name(jsonObject1.get("license").toString().trim()));
                                hashMap.put("cus_name", name(jsonObject1.get("cus_name").toString().trim()));
                                hashMap.put("address", name(jsonObject1.get("address").toString().trim()));
                                hashMap.put("user", name(jsonObject1.get("user").toString().trim()));
                                hashMap.put("tel", name(jsonObject1.get("tel").toString().trim()));
                                hashMap.put("stop_date", name(jsonObject1.get("stop_date").toString().trim()));
                                hashMap.put("end_date", name(jsonObject1.get("end_date").toString().trim()));
                                hashMap.put("squadron", name(jsonObject1.get("squadron").toString().trim()));
                                hashMap.put("source_province", name(jsonObject1.get("source_province").toString().trim()));
                                hashMap.put("source_city", name(jsonObject1.get("source_city").toString().trim()));
                                hashMap.put("source_area", name(jsonObject1.get("source_area").toString().trim()));
                                hashMap.put("cur_status", name(jsonObject1.get("cur_status").toString().trim()));
                                hashMap.put("continue_status", name(jsonObject1.get("continue_status").toString().trim()));
                                hashMap.put("file_status", name(jsonObject1.get("file_status").toString().trim()));
                                hashMap.put("remark", name(jsonObject1.get("remark").toString().trim()));
                                hashMap.put("status", name(jsonObject1.get("status").toString().trim()));
                                hashMap.put("school", name(jsonObject1.get("school").toString().trim()));
                                // The server fields vio_number and completion_status are stored
                                // under the keys breakNumber and completion, which the click
                                // handler reads.
                                hashMap.put("breakNumber", name(jsonObject1.get("vio_number").toString().trim()));
                                hashMap.put("notice", name(jsonObject1.get("notice").toString().trim()));
                                hashMap.put("completion", name(jsonObject1.get("completion_status").toString().trim()));
                                // Built from four name() results, for example squadron "S",
                                // apply_user "U" and apply_time "T" give "SU于T采集"; a missing part
                                // shows as "无".
                                hashMap.put("collect", name(jsonObject1.get("squadron").toString().trim()) + name(jsonObject1.get("apply_user").toString().trim()) + "于" + name(jsonObject1.get("apply_time").toString().trim()) + "采集");
                                hashMap.put("mapx", name(jsonObject1.get("mapx").toString().trim()));
                                hashMap.put("mapy", name(jsonObject1.get("mapy").toString().trim()));
                                list.add(hashMap);
                            }
                            // An empty page stops further load-more requests.
                            if (data.length() <= 0) {
                                recyclerView.setNoMore(true);
                                adapter.notifyDataSetChanged();
                            }
                            recyclerView.loadMoreComplete();
                            adapter.notifyDataSetChanged();
                            // Either the list or the empty layout is shown, depending on whether
                            // any rows are held after this page.
                            if (list.size() > 0 ) {
                                layout_none.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                layout_none.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }else {
                            Util.showToast(MainApplication.getInstance(), message);
                            // "K500" stops further paging; "306" deletes every stored login, opens
                            // LoginActivity and finishes the host activity.
                            if ("K500".equals(code)){
                                recyclerView.setNoMore(true);
                                adapter.notifyDataSetChanged();
                            }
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
                        Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                        recyclerView.refreshComplete();
                    }

                }

                @Override
                public void onFailed(int what, Response <String> response) {
                    Exception exception = response.getException();
                    // This undoes onLoadMore's increment so the next load-more asks for the same
                    // page again; page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    // The type argument appears only in the log line for exceptions the chain does
                    // not recognize.
                    exceptionMsg(exception, "updateTask");
                    dialogLoading.cancel();
                    MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
                }

                @Override
                public void onFinish(int what) {
                }
            });

        }

        /**
         * JSON null prints as "null", so null, the text "null" and "" all become "无"; for example
         * name("null") returns "无", while name("0") returns "0".
         */
        private String name(String s){
            if (s == null || "null".equals(s) || "".equals(s)){
                s = "无";
            }
            return s;
        }

        /**
         * The checks run in order and the first matching type picks the toast message;
         * ProtocolException here is the org.apache.http class, and every other type falls through
         * to the unknown-error toast.
         */
        public void exceptionMsg(Exception exception, String type) {
            if (exception instanceof NetworkError) {// 网络不好
                Toast.makeText(MainApplication.getInstance(),  R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
            } else if (exception instanceof TimeoutError) {// 请求超时
                Toast.makeText(MainApplication.getInstance(),  R.string.error_timeout, Toast.LENGTH_SHORT).show();
            } else if (exception instanceof UnKnownHostError) {// 找不到服务器
                Toast.makeText(MainApplication.getInstance(),  R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
            } else if (exception instanceof URLError) {// URL是错的
                Toast.makeText(MainApplication.getInstance(),  R.string.error_url_error, Toast.LENGTH_SHORT).show();
            } else if (exception instanceof NotFoundCacheError) {
                // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
                Toast.makeText(MainApplication.getInstance(),  R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
            } else if (exception instanceof ProtocolException) {
                Toast.makeText(MainApplication.getInstance(),  "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
            } else {
                MLog.i("LoginActivity", "UserInfoTask--" + exception.toString()+ "---" + type);
                Toast.makeText(MainApplication.getInstance(),  R.string.error_unknow, Toast.LENGTH_SHORT).show();
            }
        }


}
