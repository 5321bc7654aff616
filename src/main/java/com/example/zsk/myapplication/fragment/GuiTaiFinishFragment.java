/*
 * Shows a paged, pull-to-refresh list of customer records for one status inside
 * ContinueDetailActivity. onCreateView takes the session and region from the first stored Login
 * row and lets the host activity's squadron, province and city override them. It then wires the
 * list so that refresh and load-more call selectdoubtexpressTask1, which queues a signed GET on
 * the host's request queue. Its success callback turns each JSON row into a string map and appends
 * it to the list the adapter displays. Tapping a row sets Constant.permissionCheck by comparing
 * regions, stores the row id in the "eqb" preferences that onResume clears, and opens a detail
 * screen chosen by the row's completion and continue_status.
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
 * Implements XRecyclerView.LoadingListener, so the list drives paging itself: onRefresh resets to
 * page 1 and onLoadMore advances the page.
 */
public class GuiTaiFinishFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    private HaveFinishAdapter adapter;
    private XRecyclerView recyclerView;
    private ContinueDetailActivity continueDetailActivity;
    /**
     * Sent with every request; it stays empty when no Login row is stored.
     */
    private String session = "";
    private String province = "";
    /**
     * Set by onSearchMsg and sent as the search parameter; it is an empty string until a search is
     * made.
     */
    private String search = "";
    private List<Login> zm_userList = new ArrayList<>();
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * One-based page sent to the server; onRefresh resets it to 1, onLoadMore increments it, and
     * onFailed steps it back for pages above 1 so the next load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * The same instance is handed to HaveFinishAdapter, so the success callback mutates it in
     * place and then notifies the adapter.
     */
    private List<HashMap<String, String>> list;
    private LinearLayout layout_none;
    private TextView totlNumber;
    /**
     * Sent as the status parameter; onCreateView restores it from the arguments Bundle.
     */
    private String status = "";
    /**
     * Both are set in onResume, and the row click handler writes through editor, so it relies on
     * onResume having run.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * squadron may be replaced by the host activity's value, while odlerSquadron keeps the login's
     * own squadron for judgePermession.
     */
    private String squadron;
    private String rote_city;
    private String rote_area;
    private String authority;
    private String area;
    private String odlerSquadron;
    /**
     * Copies of the login's province and city taken before the host's overrides are applied; only
     * judgePermession reads them.
     */
    private String loginProvince;
    private String loginCity;
    private HkDialogLoading dialogLoading;

    /**
     * Sets status directly and also in the arguments Bundle; onCreateView rereads the Bundle,
     * which is what survives when the framework recreates the fragment through its no-argument
     * constructor.
     */
    public static GuiTaiFinishFragment getInstance(String status) {
        GuiTaiFinishFragment fragment = new GuiTaiFinishFragment();
        fragment.status = status;
        Bundle args = new Bundle();
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.have_finish_fragment, container, false);
        if (getArguments() != null) {
            status = getArguments().getString("status", "");
        }
        dialogLoading = new HkDialogLoading(getActivity());
        // The cast requires ContinueDetailActivity as host; its squadron, source fields and
        // requestQueue are read here and on every request.
        continueDetailActivity = (ContinueDetailActivity) getActivity();
        layout_none = (LinearLayout) view.findViewById(R.id.layout_none);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();// 获取操作数据的对象
        // Only the first Login row is used; with no rows, session and province stay empty strings
        // and the other login-derived fields stay null.
        zm_userList = loginDao.queryBuilder().list();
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
        // squadron falls back to the login's squadron; province and city below fall back to the
        // login's province or city when the activity leaves them empty.
        squadron = judgementEmpty(continueDetailActivity.squadron, squadron);//中队
        province = judgementEmpty(continueDetailActivity.source_province, province);//省份
        rote_city = judgementEmpty(continueDetailActivity.source_city, rote_city);//城市
        // Unlike the three fields above, the county has no fallback and is sent exactly as the
        // activity holds it.
        rote_area = continueDetailActivity.rote_area;//县 区

        // Order matters: initData sets an adapter on the view found by initView, and initListener
        // needs the adapter that initData creates.
        initView(view);
        initData();
        initListener();
        return view;
    }

    /**
     * Returns the value unless it is null or empty. In that case it returns fallback.
     */
    private String judgementEmpty(String user, String fallback) {
        if (user == null || "".equals(user)) {
            user = fallback;
        }
        return user;
    }

    /**
     * Reloads from page 1, so the search results replace the current rows instead of being
     * appended.
     */
    public void onSearchMsg(String msg) {
        search = msg;
        onRefresh();
    }

    private void initListener() {
        // Positions index directly into list, the adapter's backing list.
        adapter.setOnClickListener(new HaveFinishAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                if (judgePermession(position)) {
                    Constant.permissionCheck = true;//有权限
                } else {
                    Constant.permissionCheck = false;//无权限
                }
                String continue_status = list.get(position).get("continue_status").toString().trim();
                String comp = list.get(position).get("completion").toString().trim();
                Intent intent2 = new Intent();
                // A completion of "0" always opens ShopMessageDetailActivity and sets
                // Constant.index to 2; otherwise continue_status "0" or "1" opens the same screen,
                // and any other value, including "无", opens NotifiedMessageActivity without the
                // way extra.
                if ("0".equals(comp)) {
                    Constant.index = 2;
                    intent2.setClass(getActivity(), ShopMessageDetailActivity.class);
                    intent2.putExtra("customer_id", list.get(position).get("id").toString().trim());
                    intent2.putExtra("way", continue_status);
                } else {
                    if ("0".equals(continue_status)) {
                        intent2.setClass(getActivity(), ShopMessageDetailActivity.class);
                        intent2.putExtra("customer_id", list.get(position).get("id").toString().trim());
                        intent2.putExtra("way", continue_status);
                    } else if ("1".equals(continue_status)) {
                        intent2.setClass(getActivity(), ShopMessageDetailActivity.class);
                        intent2.putExtra("customer_id", list.get(position).get("id").toString().trim());
                        intent2.putExtra("way", continue_status);
                    } else {
                        intent2.setClass(getActivity(), NotifiedMessageActivity.class);
                        intent2.putExtra("customer_id", list.get(position).get("id").toString().trim());
                    }
                }
                //存值
                editor.putString("customer_id", list.get(position).get("id").toString().trim());
                // commit writes synchronously, so the id is already stored when startActivity
                // runs.
                editor.commit();//提交修改
                startActivity(intent2);
            }
        });

    }

    /*
    得到整个字符串进行判断
     */
    private boolean judgePermession(int position) {
        // Rows built by the success callback always hold these four keys, each already passed
        // through name().
        String sourceProvince = list.get(position).get("source_province").toString();
        String sourceCity = list.get(position).get("source_city").toString();
        String sourceArea = list.get(position).get("source_area").toString();
        String squadron = list.get(position).get("squadron").toString();

        // Concatenates without separators the login's province, city, county and squadron. For
        // example, "P"+"C"+"A"+"S" gives "PCAS", which must equal the row's four source fields joined the
        // same way. Row fields went through name(), so an empty field appears as "无".
        String lsStr = loginProvince + loginCity + area + odlerSquadron;
        String lsStr2 = sourceProvince + sourceCity + sourceArea + squadron;
        // With no separators, different splits of the same characters, such as "AB"+"C" and
        // "A"+"BC", also count as equal.
        if (lsStr.equals(lsStr2)) {
            return true;
        } else {

            return false;
        }
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    private void initData() {
        list = new ArrayList<>();
        adapter = new HaveFinishAdapter(list);
        recyclerView.setAdapter(adapter);

        //3.下拉监听
        recyclerView.setLoadingListener(this);
        // The listener must be set first: XRecyclerView.refresh() shows the refreshing header and
        // calls onRefresh on it, which loads page 1.
        recyclerView.refresh();
    }

    private void initView(View view) {
        // onCreateView creates the dialog before calling initView, so this branch only runs if
        // initView is reached without one.
        if (dialogLoading == null) {
            dialogLoading = new HkDialogLoading(getActivity());
        }
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());//创建线性布局管理器
        manager.setOrientation(LinearLayoutManager.VERTICAL);//设置排列方式
        recyclerView.setLayoutManager(manager);//给RecyclerView设置布局管理器
        //2.设置ProgressView
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        totlNumber = (TextView) view.findViewById(R.id.totl_num);
    }

    /**
     * loadData only queues the request, so the notify and refreshComplete calls here run before
     * any response arrives; the success callback clears the list for page 1 and notifies again.
     */
    @Override
    public void onRefresh() {
        page = 1;
        loadData();
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * Every resume wipes all keys in the "eqb" preferences file and makes a fresh editor for the
     * click handler; when Constant.isFresh equals 2 the list reloads from page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        sharedPreferences = getActivity().getSharedPreferences("eqb", Context.MODE_PRIVATE);//存值
        editor = sharedPreferences.edit();//获取编辑器
        editor.clear();
        editor.commit();//提交修改
        if (Constant.isFresh == 2) {
            recyclerView.refresh();
        }
    }

    /**
     * The page is advanced before it is requested; as with onRefresh, the completion calls here
     * run before the response comes back.
     */
    @Override
    public void onLoadMore() {
        page++;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * Called from onRefresh after page has been set; it just starts the request.
     */
    @Override
    protected void loadData() {
        //请求网络，加载数据
        selectdoubtexpressTask1();
        Log.i("wxw", "AFragment可见,可以加载数据了");
    }


    /**
     * Puts all parameters into one JSON string sent as app_data, with 15 rows per page, and reads
     * page, search and the region fields at the moment it is called.
     */
    private void selectdoubtexpressTask1() {

        // Whole seconds; this one string is both sent as check_app_time and folded into the
        // checksum, so the two always match.
        String timeStamp = "" + (System.currentTimeMillis() / 1000);
        Map<String, String> app_data = new HashMap<>();
        app_data.put("status", status);
        app_data.put("page", "" + page);//页码
        app_data.put("page_num", "15");//每页数量
        app_data.put("search", search);//搜索
        app_data.put("need_con", "3");
        app_data.put("province", province);//省份
        app_data.put("city", rote_city);//城市
        app_data.put("area", rote_area);//县区
        app_data.put("squadron", squadron);//中队
        app_data.put("file_status", "1");
        app_data.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        app_data.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        app_data.put("session", session);
        String appStr = ConvertJson.simpleMapToJsonStr(app_data);

        String url = AppConfig.getInstance().getUrl() + "lic_continue-customer_list_2";
        MLog.i("1111", url);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appStr.toString());
        request.add("check_app_time", timeStamp);
        // The checksum is Utils.getSha1 of the app secret, then MD5Util.toMD5 of the app_data
        // string, then the timestamp, joined in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appStr.toString()) + timeStamp));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // When SSLContextUtil gives no context, the request keeps NoHttp's default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (null != sslContext) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // Queued on the host's shared requestQueue with what 0; the callbacks read this fragment's
        // fields, including page, at the time they run.
        continueDetailActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // A body that is not JSON, a missing code or message, or a row missing any key
                // read below throws into the catch, which hides the dialog and shows a parse-error
                // toast.
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject result = new JSONObject(response.get().toString());
                    MLog.i("photoFile", result.toString());
                    String code = result.get("code").toString();
                    String message = result.get("message").toString();
                    if ("200".equals(code)) {
                        // Only page 1 replaces the rows; later pages append to what is already
                        // shown.
                        if (page == 1) {
                            list.clear();
                        }
                        // total is the server's count and is shown as is, independent of
                        // list.size().
                        String total = result.get("total").toString();
                        totlNumber.setText(total);
                        JSONArray jsonArray = result.getJSONArray("data");
                        // Every row map gets the same keys; each value is trimmed and passed
                        // through name(), so a JSON null, whose toString is "null", or an empty
                        // string becomes "无".
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("id", name(jsonObject.get("id").toString().trim()));
                            map.put("license", name(jsonObject.get("license").toString().trim()));
                            map.put("cus_name", name(jsonObject.get("cus_name").toString().trim()));
                            map.put("address", name(jsonObject.get("address").toString().trim()));
                            map.put("user", name(jsonObject.get("user").toString().trim()));
                            map.put("tel", name(jsonObject.get("tel").toString().trim()));
                            map.put("stop_date", name(jsonObject.get("stop_date").toString().trim()));
                            map.put("end_date", name(jsonObject.get("end_date").toString().trim()));
                            map.put("squadron", name(jsonObject.get("squadron").toString().trim()));
                            map.put("source_province", name(jsonObject.get("source_province").toString().trim()));
                            map.put("source_city", name(jsonObject.get("source_city").toString().trim()));
                            map.put("source_area", name(jsonObject.get("source_area").toString().trim()));
                            map.put("cur_status", name(jsonObject.get("cur_status").toString().trim()));
                            map.put("continue_status", name(jsonObject.get("continue_status").toString().trim()));
                            map.put("file_status", name(jsonObject.get("file_status").toString().trim()));
                            map.put("remark", name(jsonObject.get("remark").toString().trim()));
                            map.put("status", name(jsonObject.get("status").toString().trim()));
                            map.put("school", name(jsonObject.get("school").toString().trim()));
                            // vio_number is stored under breakNumber and completion_status under
                            // completion, the key the click handler reads.
                            map.put("breakNumber", name(jsonObject.get("vio_number").toString().trim()));//违章次数
                            map.put("notice", name(jsonObject.get("notice").toString().trim()));
                            map.put("completion", name(jsonObject.get("completion_status").toString().trim()));
                            // For example, squadron "S", apply_user "U" and apply_time "T" give
                            // "SU于T采集"; any missing part appears as "无".
                            String apply_time = name(jsonObject.get("squadron").toString().trim()) + name(jsonObject.get("apply_user").toString().trim()) + "于" + name(jsonObject.get("apply_time").toString().trim()) + "采集";
                            map.put("collect", apply_time);
                            map.put("mapx", name(jsonObject.get("mapx").toString().trim()));
                            map.put("mapy", name(jsonObject.get("mapy").toString().trim()));
                            list.add(map);
                        }
                        // An empty page flags the list as having no more data; a non-empty page
                        // leaves that flag as it was.
                        if (jsonArray.length() <= 0) {
                            recyclerView.setNoMore(true);
                            adapter.notifyDataSetChanged();
                        }
                        recyclerView.loadMoreComplete();
                        adapter.notifyDataSetChanged();

                        // With no rows at all, the placeholder layout takes the list's place.
                        if (list.size() > 0) {
                            layout_none.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        // Any code other than 200 shows the server's message; code 306
                        // additionally deletes every stored Login row and finishes the host on the
                        // way to LoginActivity.
                        Util.showToast(MainApplication.getInstance(), message);
                        if ("K500".equals(code)) {//数据为空
                            recyclerView.setNoMore(true);
                            adapter.notifyDataSetChanged();
                        }
                        if ("306".equals(code)) {//重新登录。
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    // The dialog is cancelled on both the success path and the catch path, since
                    // onFinish does nothing.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failure leaves list unchanged; page only steps back above 1, so it never falls
                // below 1.
                Exception e = response.getException();
                if (page > 1) {
                    page--;
                }
                exceptionMsg(e, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + e.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Callers trim first, so whitespace-only values also become "无"; anything else is returned
     * unchanged.
     */
    private String name(String string) {
        if (string == null || "null".equals(string) || "".equals(string)) {
            string = "无";
        }
        return string;
    }

    /**
     * The instanceof tests run in order and the first match picks the toast; only the final
     * fallback logs, together with the type tag, and shows the generic unknown-error text.
     */
    public void exceptionMsg(Exception e, String type) {
        if (e instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + type);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
