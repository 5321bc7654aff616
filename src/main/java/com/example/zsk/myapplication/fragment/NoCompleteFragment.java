/*
 * Shows a paged list of customer records fetched from a server, filtered by the status this
 * fragment was created with and by a province, city, area and squadron. onCreateView reads the
 * first stored Login row and the host ContinueDetailActivity's values, builds the XRecyclerView,
 * binds the adapter to the shared list and calls refresh. Refresh and load-more both reach
 * selectdoubtexpressTask1, which signs a request and queues it on the host's requestQueue. Its
 * response handler turns each JSON record into a string map in that list. The host must be a
 * ContinueDetailActivity, and onResume must create the preferences editor before a row is tapped.
 */
package com.example.zsk.myapplication.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own XRecyclerView loading listener, so pull-to-refresh calls onRefresh and scrolling
 * to the end calls onLoadMore.
 */
public class NoCompleteFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    /**
     * Session token from the stored login, sent with every request; it stays empty when no Login
     * row exists.
     */
    private String session = "";
    private String province = "";
    /**
     * Search text set by onSearchMsg and sent with each request.
     */
    private String search = "";
    private XRecyclerView recyclerView;
    private HaveFinishAdapter adapter;
    /**
     * Backing list shared by reference with the adapter; response parsing fills it, and the click
     * handlers read it by position.
     */
    private List<HashMap<String, String>> list;
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Keeps the login squadron even after squadron is replaced by the host activity's value, so
     * the permission check compares against the user's own squadron.
     */
    private String odlerSquadron;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * 1-based page number sent with each request; page 1 replaces the list, and higher pages
     * append to it.
     */
    private int page = 1;
    private TextView totlNumber;
    private HkDialogLoading dialogLoading;
    private String squadron;
    private String area;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private ContinueDetailActivity continueDetailActivity;
    private LinearLayout layout_none;
    private String authority;
    /**
     * Status filter sent to the server; set by getInstance and read again from the arguments in
     * onCreateView.
     */
    private String status = "";
    private String rote_city;
    private String rote_area;
    /**
     * The login province and city are kept here before province and rote_city are replaced by the
     * host activity's values.
     */
    private String loginProvince;
    private String loginCity;


    /**
     * Stores the status both in the field and in the arguments Bundle; onCreateView reads it back
     * from the arguments so a recreated fragment keeps its filter.
     */
    public static NoCompleteFragment getInstance(String title) {
        NoCompleteFragment sf = new NoCompleteFragment();
        sf.status = title;
        Bundle args = new Bundle();
        args.putString("status", title);
        sf.setArguments(args);
        return sf;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
    ViewGroup container, @Nullable Bundle savedInstanceState) {


        View contentView = inflater.inflate(R.layout.have_finish_fragment, container, false);
        if (getArguments() != null) {
            status = getArguments().getString("status", "");
        }
        dialogLoading = new HkDialogLoading(getActivity());
        // This cast fails if the fragment is attached to any other activity. Later code reads the
        // host's squadron and region fields and its requestQueue.
        continueDetailActivity = (ContinueDetailActivity) getActivity();
        layout_none = (LinearLayout) contentView.findViewById(R.id.layout_none);

        // 读取当前登录用户的信息
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, the fields keep their defaults: session and province stay empty,
        // while rote_city, squadron, area, authority and the login copies stay null.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getProvince();
            rote_city = zm_userList.get(0).getCity();
            squadron = zm_userList.get(0).getSquadron();
            area = zm_userList.get(0).getCounty();
            authority = zm_userList.get(0).getRole();
            odlerSquadron = zm_userList.get(0).getSquadron();
            loginProvince = province;
            loginCity = rote_city;
        }


        // Squadron, province and city each fall back to the login value when the activity's is
        // empty.
        squadron = judgementEmpty(continueDetailActivity.squadron, squadron);
        province = judgementEmpty(continueDetailActivity.source_province, province);
        rote_city = judgementEmpty(continueDetailActivity.source_city, rote_city);
        // Unlike the fields above, area has no fallback, so a null or empty value from the
        // activity is sent as it is.
        rote_area = continueDetailActivity.rote_area;


        // initView must run before initData, because initData sets the adapter on the recyclerView
        // that initView looks up.
        initView(contentView);
        initData();
        initListener();


        return contentView;
    }

    /**
     * Returns fallback when the given value is null or empty.
     */
    private String judgementEmpty(String tiaozhuan, String fallback) {
        // Only null and "" trigger the fallback. For example, ("", "X") gives "X" and ("A", "X")
        // gives "A", while a blank " " is returned unchanged because nothing is trimmed.
        if (tiaozhuan == null || "".equals(tiaozhuan)) {
            return fallback;
        }
        return tiaozhuan;
    }

    /**
     * Called by the host with new search text; onRefresh resets the page to 1, so results start
     * over.
     */
    public void onSearchMsg(String search) {
        this.search = search;
        // 刷新
        onRefresh();
    }

    private void initListener() {
        //每条记录所绑定的接口
        adapter.setOnClickListener(new HaveFinishAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The result is stored in the static Constant.permissionCheck, where the detail
                // screen opened below can read it.
                if (judgePermession(position)) {
                    Constant.permissionCheck = true;
                } else {
                    Constant.permissionCheck = false;
                }
                list.get(position).get("continue_status").toString().trim();
                list.get(position).get("completion").toString().trim();


                Intent intent = new Intent();
                intent.setClass(getActivity(), ShopMessageDetailActivity.class);
                intent.putExtra("customer_id", list.get(position).get("id").toString().trim());
                intent.putExtra("way", "0");
                // editor is created in onResume, so a tap before the first resume would hit a null
                // editor. The saved id is wiped again by the next onResume.
                editor.putString("customer_id", list.get(position).get("id").toString().trim());
                editor.commit();
                // 跳转页面
                startActivity(intent);
            }
        });
    }

    /**
     * 对所点击的值进行判断（有权限、无权限）
     */
    private boolean judgePermession(int position) {
        // These keys come from the maps built in onSucceed, where any missing value was replaced
        // by "无".
        String source_province = list.get(position).get("source_province").toString();
        String source_city = list.get(position).get("source_city").toString();
        String source_area = list.get(position).get("source_area").toString();
        String squadronMSG = list.get(position).get("squadron").toString();
        // Grants permission only when the login province, city, county and squadron, joined into
        // one string, equal the record's four values joined in the same order.
        if ((loginProvince + loginCity + area + odlerSquadron).equals(source_province + source_city + source_area + squadronMSG)) {
            return true;
        }
        return false;
    }

    /**
     * Gives the host activity access to the list view, for example to trigger a refresh from
     * outside.
     */
    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    private void initData() {
        // The list must exist before the adapter is built, because the adapter keeps this same
        // reference and later additions show up through it.
        list = new ArrayList<>();
        adapter = new HaveFinishAdapter(list);
        recyclerView.setAdapter(adapter);
        // The listener has to be set before refresh, since refresh reaches onRefresh through this
        // listener to start the first load.
        recyclerView.setLoadingListener(this);
        recyclerView.refresh();
    }

    private void initView(View contentView) {
        // onCreateView has already created the dialog, so this only takes effect if initView is
        // reached some other way.
        if (dialogLoading == null) {
            dialogLoading = new HkDialogLoading(getActivity());
        }
        recyclerView = (XRecyclerView) contentView.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        totlNumber = (TextView) contentView.findViewById(R.id.totl_num);
    }


    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // The request runs asynchronously, so the notify and refreshComplete calls below run
        // before the response arrives. The response handler notifies the adapter again once the
        // list is filled.
        page = 1;
        loadData();
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume wipes the whole "eqb" preferences file, including the customer_id saved
        // just before the detail screen opened.
        sharedPreferences = getActivity().getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // 清空已保存的数据
        editor.clear();
        editor.commit();
        // 判断是否需要刷新
        if (Constant.isFresh == 2) {
            recyclerView.refresh();
        }

    }

    /**
     * 加载更多
     */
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
        // Overrides the BaseFragment hook, so whatever the base class does when it calls loadData
        // also triggers a fetch of the current page.
        selectdoubtexpressTask1();
        Log.i("wxw", "AFragment可见,可以加载数据了");
    }


    /**
     * 发送请求  获取客户列表
     */
    private void selectdoubtexpressTask1() {
        //客户端提交请求的时间,10位数字(例如 1414031242)
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> appmap = new HashMap<String, String>();
        appmap.put("status", status);
        appmap.put("page", page+"");
        appmap.put("page_num", "15");
        appmap.put("search", search);
        appmap.put("need_con", "3");
        appmap.put("province", province);
        appmap.put("city", rote_city);
        appmap.put("area", rote_area);
        appmap.put("squadron", squadron);
        appmap.put("file_status", "1");
        appmap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        appmap.put("version", Utils.getVersionNo(MainApplication.getInstance()));//版本号
        appmap.put("session", session);
        // All filter parameters travel as one JSON string in the app_data field, rather than as
        // separate query parameters.
        String app_data = ConvertJson.simpleMapToJsonStr(appmap);
        String url = AppConfig.getInstance().getUrl() + "lic_continue-customer_list_2";
        MLog.i("1111", url + "--" + app_data.toString());
        //创建一个请求对象
        Request request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time);
        // checksum = SHA-1 of (app secret + MD5 of app_data + check_app_time). Changing any of the
        // three inputs, or the order they are joined, changes the signature.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);


        // 使用自定义的SSL上下文
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom socket factory is applied only when SSLContextUtil returns a context;
        // otherwise NoHttp's default is used.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // 发送请求
        continueDetailActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog is cancelled in onSucceed on every path, including the catch,
                // and in onFailed.
                dialogLoading.show();

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile",response.get().toString());
                    JSONObject yasuoObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile",yasuoObject.toString());
                    String code = yasuoObject.get("code").toString();
                    String message = yasuoObject.get("message").toString();
                    // Any code other than "200" skips parsing and goes to the error branch, which
                    // shows the server's message.
                    if ("200".equals(code)) {
                        // Clearing happens only here, once the response has arrived, so a refresh
                        // keeps the old rows on screen until new data replaces them.
                        if (page == 1) {
                            list.clear();
                        }
                        String total = yasuoObject.get("total").toString();
                        totlNumber.setText(total);
                        JSONArray jsonArray = yasuoObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            // jsonObject.get throws if a key is absent, so a record missing any of
                            // these fields aborts the whole page into the catch block.
                            String customerID = name(jsonObject.get("id").toString().trim());
                            String cur_status = name(jsonObject.get("cur_status").toString().trim());
                            String shopName = name(jsonObject.get("cus_name").toString().trim());
                            String platNumberS = name(jsonObject.get("license").toString().trim());
                            String shopAddresss = name(jsonObject.get("address").toString().trim());
                            String linkMeng = name(jsonObject.get("user").toString().trim());
                            String linkNumberS = name(jsonObject.get("tel").toString().trim());
                            String shopStartTime = name(jsonObject.get("stop_date").toString().trim());
                            String shopEndTime = name(jsonObject.get("end_date").toString().trim());
                            String squadron = name(jsonObject.get("squadron").toString().trim());
                            String source_province = name(jsonObject.get("source_province").toString().trim());
                            String source_city = name(jsonObject.get("source_city").toString().trim());
                            String source_area = name(jsonObject.get("source_area").toString().trim());
                            String continue_status = name(jsonObject.get("continue_status").toString().trim());
                            String file_status = name(jsonObject.get("file_status").toString().trim());
                            String remark = name(jsonObject.get("remark").toString().trim());
                            String status = name(jsonObject.get("status").toString().trim());
                            String city = name(jsonObject.get("school").toString().trim());
                            String breakNumber = name(jsonObject.get("vio_number").toString().trim());
                            String notice = name(jsonObject.get("notice").toString().trim());
                            String completion_status = name(jsonObject.get("completion_status").toString().trim());
                            // Joins squadron, apply_user and apply_time around fixed text into one
                            // display string; each part has already passed through name, so a
                            // missing part shows "无".
                            String collection = name(jsonObject.get("squadron").toString().trim()) + name(jsonObject.get("apply_user").toString().trim()) + "于" + name(jsonObject.get("apply_time").toString().trim()) + "采集";
                            String mapx = name(jsonObject.get("mapx").toString().trim());
                            String mapy = name(jsonObject.get("mapy").toString().trim());

                            map.put("id", customerID);
                            map.put("license", platNumberS);
                            map.put("cus_name", shopName);
                            map.put("address", shopAddresss);
                            map.put("user", linkMeng);
                            map.put("tel", linkNumberS);
                            map.put("stop_date", shopStartTime);
                            map.put("end_date", shopEndTime);
                            map.put("squadron", squadron);
                            // 省市区
                            map.put("source_province", source_province);
                            map.put("source_city", source_city);
                            map.put("source_area", source_area);
                            // 跟进、资料
                            map.put("cur_status", cur_status);
                            map.put("continue_status", continue_status);
                            map.put("file_status", file_status);
                            map.put("remark", remark);
                            map.put("status", status);
                            // Map keys do not always match the JSON names: "school" holds the
                            // school value, "breakNumber" holds vio_number, and "completion" holds
                            // completion_status. The adapter and click handlers read these map
                            // keys.
                            map.put("school", city);
                            map.put("breakNumber", breakNumber);
                            map.put("notice", notice);
                            map.put("completion", completion_status);
                            map.put("collect", collection);
                            // 标绘所必须的信息
                            map.put("mapx", mapx);
                            map.put("mapy", mapy);
                            list.add(map);
                        }
                        // An empty page marks the end of the data, so XRecyclerView stops offering
                        // load-more until setNoMore is reset.
                        if (jsonArray.length() <= 0) {
                            recyclerView.setNoMore(true);
                            adapter.notifyDataSetChanged();
                        }

                        recyclerView.loadMoreComplete();
                        adapter.notifyDataSetChanged();
                        // Shows the empty-state layout instead of the list when there are no rows
                        // at all, including after page 1 returns nothing.
                        if (list.size() > 0) {
                            layout_none.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // "K500" disables further load-more. "306" deletes every stored Login row,
                        // opens LoginActivity and finishes the host activity.
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);
                            adapter.notifyDataSetChanged();
                        }
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }

                    dialogLoading.cancel();

                } catch (Exception e) {

                    // This catches any failure in parsing or updating the views; it shows a
                    // generic toast and ends the refresh indicator. The page counter is not rolled
                    // back here.
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();

                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Page 1 is never decremented, so the counter stays at 1 or more.
                if (page > 1) {
                    page--;
                }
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
     * 判断字段是否为空，如果为空返回“无”
     */
    private String name(String str) {
        // The literal "null" is treated as empty, because toString on a JSON null gives the text
        // "null". For example, name("null") and name("") both return "无", while name("0") returns
        // "0".
        if (str == null || "null".equals(str) || "".equals(str)) {
            return "无";
        }
        return str;
    }


    /**
     * 请求不同异常的回调方法
     */
    public void exceptionMsg(Exception e, String tag) {
        // 当网络异常的时候，Toast提示用户
        if (e instanceof NetworkError) {
            // The checks run in order and the first matching type wins. Anything unmatched is
            // logged with the caller's tag before the generic error toast is shown.
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        }
        // 当请求超时的时候
        else if (e instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        }
        // 当主机地址没有找到的时候
        else if (e instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        }
        // 当url地址有问题的时候
        else if (e instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        }
        // 当没有及时缓存的时候
        else if (e instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        }
        // 当发生未知的协议问题时
        else if (e instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();

        }
    }
}
