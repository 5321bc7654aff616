/*
 * Shows a paged, pull-to-refresh list of learning videos loaded from the server. The list is
 * filtered by the category passed to getInstance, an optional search keyword, and the province and
 * city of the first Login row stored locally. onCreateView reads that row and builds the list,
 * adapter and request queue, then initViews starts the first load. Refresh, load-more and search
 * all call dataAnalysisTask, which sends one signed GET request. Its response callback parses the
 * items into the shared list and notifies the adapter. Tapping an item bumps its local read count
 * and opens VideoDetailActivity with the item's fields.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.example.zsk.yiqingbaotest.utils.Utils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.AdapterRecyclerViewVideo;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.VideoDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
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
 * Instances are built through getInstance, which puts msgInfo into the arguments bundle so
 * onCreate can restore it when the system recreates the fragment.
 */
@SuppressLint("ValidFragment")
public class SimpleCardFragment extends Fragment implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private AdapterRecyclerViewVideo adapterVideoList;
    /**
     * Backing list shared with the adapter; each map holds one item's string fields (id, img,
     * title, video, addtime, content, class, read_num, time_length) and is mutated by onRefresh,
     * the response callback and the click handler.
     */
    private List<HashMap<String, String>> list;
    private View view;
    /**
     * One-based page index sent with each request; onLoadMore raises it before requesting and
     * onFailed lowers it again.
     */
    private int page = 1;
    /**
     * Page size sent as page_num, so each request asks for at most 15 items.
     */
    private int page_num = 15;
    /**
     * Replaced in onCreateView by every stored Login row; only the first row is read.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * These stay empty strings when no Login row is stored and are then sent empty; rote_area is
     * read but not sent.
     */
    private String province = "";
    private String rote_city = "";
    private String rote_area = "";
    private String session = "";
    private DaoSession daoSession;
    private HkDialogLoading dialogLoading;
    private LoginDao loginDao;
    private RequestQueue requestQueue;
    private String msgInfo = "";
    /**
     * Search term from onSearch, sent as keywords with every request until changed.
     */
    private String keywords = "";

    /**
     * Stores the term and restarts from page one so earlier results are cleared; list and adapter
     * must already exist, so this must not run before onCreateView.
     */
    public void onSearch(String keywords) {
        this.keywords = keywords;
        onRefresh();
    }

    /**
     * msgInfo is kept in a field and in the arguments bundle, and is sent as the "class"
     * parameter of each request.
     */
    public static SimpleCardFragment getInstance(String msgInfo) {

        SimpleCardFragment sf = new SimpleCardFragment();
        sf.msgInfo = msgInfo;
        // The bundle survives fragment recreation, whereas the field set just above does not.
        Bundle args = new Bundle();
        args.putString("msgInfo", msgInfo);
        sf.setArguments(args);
        return sf;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment is built by the framework without getInstance, so the
        // category comes only from here.
        if (getArguments() != null) {
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initViews looks the RecyclerView up through it.
        view = inflater.inflate(R.layout.fr_simple_card, container, false);
        list = new ArrayList<>();
        // A new queue per view; onDestroyView cancels and stops it.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(getActivity());
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // The first stored row is treated as the current user; with no rows the session and region
        // fields stay empty.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            // Side effect on the AppConfig singleton: the stored role becomes the app-wide role.
            AppConfig.getInstance().role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getRole_province();
            rote_city = zm_userList.get(0).getRole_city();
            rote_area = zm_userList.get(0).getRole_area();
        }
        initViews();
        return view;
    }


    @Override
    public void onRefresh() {
        list.clear();
        page = 1;
        dataAnalysisTask();
        adapterVideoList.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {

        MLog.i("page", "page" + page);
        // Advance first so the queued request asks for the next page; onSucceed then appends
        // rather than replaces because page is not 1.
        page++;
        dataAnalysisTask();
        recyclerView.loadMoreComplete();
        recyclerView.setNoMore(true);
        adapterVideoList.notifyDataSetChanged();
        recyclerView.refreshComplete();


    }

    protected void initViews() {
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), LinearLayoutManager.VERTICAL, Color.parseColor("#EEF1F3"), 8));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // With the fragment as listener, pulling down calls onRefresh and reaching the end calls
        // onLoadMore.
        recyclerView.setLoadingListener(SimpleCardFragment.this);
        recyclerView.setFocusableInTouchMode(true);

        adapterVideoList = new AdapterRecyclerViewVideo(getActivity(), list);
        adapterVideoList.setOnRecyclerViewItemListener(new AdapterRecyclerViewVideo.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                // position counts the XRecyclerView header, hence the -1
                int read_num = Integer.parseInt(list.get(position - 1).get("read_num"));
                // Bumps the displayed count at once, e.g. "12" becomes "13"; parseInt works
                // because the response callback stores read_num through name, which turns a
                // missing value into "0".
                list.get(position - 1).put("read_num", read_num + 1 + "");
                adapterVideoList.notifyDataSetChanged();
                // The detail screen gets the clicked item's video, title, img, content and id as
                // string extras.
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                intent.putExtra("video", list.get(position - 1).get("video"));
                intent.putExtra("title", list.get(position - 1).get("title"));
                intent.putExtra("img", list.get(position - 1).get("img"));
                intent.putExtra("content", list.get(position - 1).get("content"));
                intent.putExtra("id", list.get(position - 1).get("id"));

                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapterVideoList);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
        // Shows the refresh header and fires the loading listener, which makes the first request
        // without any user gesture.
        recyclerView.refresh();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Builds the request parameters from the current fields (session, region, page, category,
     * keywords), signs them and queues one request whose callbacks update the list.
     */
    private void dataAnalysisTask() {
        // Unix time in seconds as text, e.g. 12345678 ms becomes "12345"; the same value is sent
        // as check_app_time and used in the checksum.
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> tinfo = new HashMap<>();
        tinfo.put("imei", Utils.getDeviceId(getActivity()));
        tinfo.put("version", Utils.getVersionNo(getActivity()));
        tinfo.put("session", session);
        tinfo.put("province", province);
        tinfo.put("city", rote_city);
        tinfo.put("page", page + "");
        tinfo.put("page_num", page_num + "");
        tinfo.put("class", msgInfo + "");
        tinfo.put("keywords", keywords);
        // All parameters travel as one JSON string in app_data, not as separate query fields.
        String str = ConvertJson.simpleMapToJsonStr(tinfo);
        Request<String> stringRequest = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "user-learning_data", RequestMethod.GET);
        stringRequest.add("app_data", str.toString());
        stringRequest.add("check_app_time", time);
        // Checksum is SHA-1 of app secret + MD5 of the JSON + time, so str and time must be
        // exactly the values sent in app_data and check_app_time.
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(str) + time));
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        // The custom socket factory is set only when SSLContextUtil returns a context; otherwise
        // the request keeps NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // The request id 0 is not read by any callback.
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The dialog shown here is cancelled in every branch of onSucceed and in onFailed.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject obj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", obj.toString());
                    String code = obj.get("code").toString();
                    String message = obj.get("message").toString();
                    if ("200".equals(code)) {
                        // Page one replaces the list; later pages are appended to it.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONArray array = obj.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj1 = array.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("id", obj1.get("id").toString().trim());
                            // Image and video URLs are built by putting url_head in front of the
                            // relative paths cover_pic and video_url.
                            map.put("img", obj1.get("url_head").toString().trim() + obj1.get("cover_pic").toString().trim());
                            map.put("title", obj1.get("title").toString().trim());
                            map.put("video", obj1.get("url_head").toString().trim() + obj1.get("video_url").toString().trim());
                            map.put("addtime", obj1.get("addtime").toString().trim());
                            map.put("content", obj1.get("content").toString().trim());
                            map.put("class", obj1.get("class").toString().trim());
                            map.put("read_num", name(obj1.get("read_num").toString().trim()));
                            map.put("time_length", obj1.get("time_length").toString().trim());
                            list.add(map);
                        }
                        // An empty page marks the end of the list so no further load-more is
                        // offered.
                        if (array.length() <= 0) {
                            recyclerView.setNoMore(true);
                        }
                        adapterVideoList.notifyDataSetChanged();
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);

                        // Code 306 sends the user to LoginActivity and closes the host activity;
                        // any other non-200 code only shows the server message.
                        if ("306".equals(code)) {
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
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; page never drops below 1.
                if (page > 1) {
                    page--;
                }
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask" + "-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    private String name(String str) {
        // A null value, the text "null" or an empty string maps to "0", so the read count can
        // always be parsed as a number.
        if (str == null || "null".equals(str) || "null" == str || "".equals(str)) {
            return "0";
        } else {
            return str;
        }
    }


    /**
     * Same check as name but yields an empty string, for text values rather than counts.
     */
    private String name1(String str) {
        if (str == null || "null".equals(str) || "null" == str || "" == str) {
            return "";
        } else {
            return str;
        }
    }


    /**
     * Maps a NoHttp exception type to a short toast, first matching branch wins; name appears only
     * in the log of the fallback branch.
     */
    public void exceptionMsg(Exception e, String name) {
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
            // ProtocolException here is java.net's, which HttpURLConnection raises for an
            // unsupported request method.
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + name);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows msg as a long toast through DialogUIUtils; msg must not be null because toString is
     * called on it.
     */
    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only invoked if setHasOptionsMenu(true) was called; it then removes every item already
        // in the menu.
        menu.clear();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroyView() {
        // Cancel before stopping so no pending callback runs against the destroyed list, adapter
        // or dialog.
        requestQueue.cancelAll();
        requestQueue.stop();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the inflated view so the fragment no longer holds it once destroyed.
        view = null;
    }

}
