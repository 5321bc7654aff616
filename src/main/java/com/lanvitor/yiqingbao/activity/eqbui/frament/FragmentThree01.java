/*
 * Shows a paged feed of posts in a pull-to-refresh list, loaded from a signed GET request and
 * parsed into NineGridTestModel items. onCreateView reads the first stored login row for the
 * session, then initView sets up the XRecyclerView and calls refresh(), which reaches onRefresh
 * and dataAnalysisTask. onRefresh resets page to 1 and clears mList, while onLoadMore advances
 * page. Both share mList, which the response listener appends to, and page, which onFailed rolls
 * back. A response code of 306 wipes stored logins and opens LoginActivity, and onDestroyView
 * cancels and stops the request queue.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.NineGridWorkAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.NineGridTestModel;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FragmentThree01 extends Fragment implements XRecyclerView.LoadingListener {
    private XRecyclerView lv_pengyouquan;
    private LinearLayoutManager mLayoutManager;
    private View view;
    private NineGridWorkAdapter mAdapter;
    private RequestQueue requestQueue;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Filled from the local login table, and only the first row is read.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private HkDialogLoading dialogLoading;
    /**
     * The 1-based page number sent as the "page" parameter. Each parsed model is also stamped with
     * it.
     */
    private int page = 1;
    /**
     * These defaults stay in effect when no login row is stored. Of them, only session is sent in
     * the request.
     */
    private String userid = "";
    private List<NineGridTestModel> mList = new ArrayList<>();
    private String[] mDianZan = new String[]{"", ""};
    private String[] mComment = new String[]{"", ""};
    private String session = "";
    private String role = "2";
    private String role_area = "410000";
    private int commentId = 0;
    private static int favortId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_three01, container, false);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        dialogLoading = new HkDialogLoading(getActivity());
        // A new queue is created for each view and stopped in onDestroyView, so requests are tied
        // to the current view's lifetime.
        requestQueue = NoHttp.newRequestQueue();

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();

        // This loads every stored login row. If the table is empty, the field defaults above
        // remain.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            userid = zm_userList.get(0).getId();
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
        }
        //我的圈子
        lv_pengyouquan = (XRecyclerView) view.findViewById(R.id.lv_pengyouquan);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Queued and running requests are cancelled before the queue stops, so their work does not
        // continue after the view is gone.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    private void initView() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        lv_pengyouquan.setLayoutManager(mLayoutManager);
        // Draws a 1-pixel divider in the colour #dddddd between rows.
        lv_pengyouquan.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#dddddd"), 1));
        lv_pengyouquan.setRefreshProgressStyle(22);
        lv_pengyouquan.setLoadingMoreProgressStyle(22);
        lv_pengyouquan.setArrowImageView(R.drawable.iconfont_downgrey);
        // The fragment itself receives the pull-to-refresh and load-more callbacks.
        lv_pengyouquan.setLoadingListener(this);
        mAdapter = new NineGridWorkAdapter(getActivity(), "");
        // mList is handed to the adapter. The fragment only changes mList and then calls
        // notifyDataSetChanged.
        mAdapter.setList(mList);
        lv_pengyouquan.setAdapter(mAdapter);
        // Starts a refresh through the listener set above, so the first page is requested as soon
        // as the view is built.
        lv_pengyouquan.refresh();

        //获取屏幕宽度，高度
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public void onRefresh() {
        // The list is cleared and page reset before the request, so page 1 replaces the old items.
        // The request runs asynchronously, so the notify below shows the emptied list and
        // onSucceed fills it later.
        mList.clear();
        page = 1;
        dataAnalysisTask();
        mAdapter.notifyDataSetChanged();
        lv_pengyouquan.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        MLog.i("page", "page" + page);
        // The page is advanced before the request and rolled back on failure, so the next load
        // asks for the same page again.
        page++;
        dataAnalysisTask();
        // The load-more indicator is closed at once; the new rows appear later, when onSucceed
        // notifies the adapter.
        lv_pengyouquan.loadMoreComplete();
        mAdapter.notifyDataSetChanged();
        lv_pengyouquan.refreshComplete();
    }

    private void dataAnalysisTask() {
        // Unix time in whole seconds. For example, 1500000000123 ms becomes "1500000000", and this
        // one value is used both in the signature and as a parameter.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        // These parameters are serialised to JSON and sent as the single app_data value.
        Map<String, String> myPostParams = new HashMap<String, String>();
        myPostParams.put("page", page + "");
        myPostParams.put("imei", Utils.getDeviceId(getActivity()));
        myPostParams.put("version", Utils.getVersionNo(getActivity()));
        myPostParams.put("session", session);

        String app_data = ConvertJson.simpleMapToJsonStr(myPostParams);
        String UrlAddress = AppConfig.getInstance().getUrl() + "achievement-work_circle";
        // Logs the full request URL, with the signature computed the same way as the checksum
        // below.
        MLog.i("photoFile", UrlAddress + "?app_data=" + app_data.toString() + "&AppKey=" + AppConfig.getInstance().AppKey + "&check_app_time=" + check_app_time + "&check_app_sha1=" + Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));

        Request<String> request = NoHttp.createStringRequest(UrlAddress, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        // The checksum is SHA-1 of AppSecret + MD5(app_data) + check_app_time, so it changes
        // whenever the page, the session or the timestamp changes.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        // A custom SSL socket factory is used only when SSLContextUtil supplies a context;
        // otherwise the request keeps its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        // The request is queued with what = 0, and that value is passed back to every callback.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The dialog shown here is cancelled on every path of onSucceed and in onFailed.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject object = null;
                    // Any parse failure, cast failure or missing key in this block lands in the
                    // catch below, which closes the dialog and shows a generic parse-error toast.
                    object = new JSONObject(response.get().toString());
                    MLog.i("photoFile", object.toString());
                    String code = object.get("code").toString();
                    String msg = object.get("message").toString();
                    // Only code "200" reads data, which must be an array of post objects.
                    if ("200".equals(code)) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject resultjsonObject = (JSONObject) jsonArray.get(i);
                            NineGridTestModel model = new NineGridTestModel();
                            // Each post must carry a picture array. Each element's url is trimmed
                            // and appended to the model's urlList.
                            JSONArray photoUrl = resultjsonObject.getJSONArray("picture");
                            for (int j = 0; j < photoUrl.length(); j++) {
                                JSONObject photoObject = (JSONObject) photoUrl.get(j);
                                model.urlList.add(photoObject.get("url").toString().trim());
                            }
                            // Example: username "user", city "X" and county "Y" give "user - XY".
                            model.setTv_name(resultjsonObject.get("username").toString().trim()
                                    + " - " + resultjsonObject.get("city").toString().trim()
                                    + "" + resultjsonObject.get("county").toString().trim());

                            model.setTv_gongsi("");
                            MLog.i("submit_place", resultjsonObject.get("submit_place").toString().trim());
                            // A submit_place that is blank or the text "null" (what
                            // JSONObject.NULL prints) falls back to the city plus a fixed suffix.
                            // Otherwise the place is used with the substring "中国" removed.
                            if (resultjsonObject.get("submit_place").toString().trim() == null || "null".equals(resultjsonObject.get("submit_place").toString().trim()) || "null" == resultjsonObject.get("submit_place").toString().trim() || "".equals(resultjsonObject.get("submit_place").toString().trim())) {
                                model.setTv_addr(resultjsonObject.get("city").toString().trim() + "烟草专卖局");
                            } else {
                                model.setTv_addr(resultjsonObject.get("submit_place").toString().trim().replace("中国", ""));
                            }
                            //===================发布内容=======result   1：非卷烟包裹   2：已派送   3：其他
                            String value = resultjsonObject.get("content").toString();
                            if (!"".equals(value)) {
                                Object json = new JSONTokener(value).nextValue();
                                if (json instanceof JSONObject) {
                                    JSONObject jsonObject = (JSONObject) json;
                                    // For result other than "0", the text is the inner content
                                    // field. For result "0", the text is built from send_site,
                                    // passed through name().
                                    if (!"0".equals(resultjsonObject.get("result").toString().trim())) {
                                        model.setTv_content(jsonObject.get("content").toString().trim());
                                    } else {
                                        model.setTv_content("查获来自" + name(jsonObject.get("send_site").toString().trim()) + "的物流包裹");
                                    }
                                } else {
                                    // Content that parses as something other than an object, such
                                    // as a plain string or a number, is shown as the raw trimmed
                                    // text.
                                    model.setTv_content(resultjsonObject.get("content").toString().trim());
                                }
                            } else {
                                // With empty content, the text comes from the result code alone.
                                // Example: result "7" gives "7", and result "0" leaves tv_content
                                // unset.
                                if (!"0".equals(resultjsonObject.get("result").toString().trim())) {
                                    if ("1".equals(resultjsonObject.get("result").toString().trim())) {
                                        model.setTv_content("非卷烟包裹" + resultjsonObject.get("content").toString());
                                    } else if ("2".equals(resultjsonObject.get("result").toString().trim())) {
                                        if (!"".equals(resultjsonObject.get("content").toString())) {
                                            model.setTv_content("已派送-" + resultjsonObject.get("content").toString());
                                        } else {
                                            model.setTv_content("已派送" + resultjsonObject.get("content").toString());
                                        }
                                    } else if ("3".equals(resultjsonObject.get("result").toString().trim())) {
                                        if (!"".equals(resultjsonObject.get("content").toString())) {
                                            model.setTv_content("其他-" + resultjsonObject.get("content").toString());
                                        } else {
                                            model.setTv_content("其他" + resultjsonObject.get("content").toString());
                                        }
                                    } else {
                                        model.setTv_content(resultjsonObject.get("result").toString().trim() + resultjsonObject.get("content").toString());
                                    }
                                }
                            }
                            //====================时间
                            if (!"null".equals(resultjsonObject.get("addtime").toString().trim()) && resultjsonObject.get("addtime").toString().trim() != null && "null" != resultjsonObject.get("addtime").toString().trim()) {
                                model.setTv_time(DateUtils.todayDate2(Long.parseLong(resultjsonObject.get("addtime").toString().trim()) * 1000));
                            } else {
                                model.setTv_time(DateUtils.dayTime());
                            }
                            model.setImg_touxiang(R.drawable.touxiang);
                            // Records which page the item came from.
                            model.setPage(page);
                            mList.add(model);
                        }
                        // An empty data array marks the end of the feed, so setNoMore stops
                        // further load-more calls.
                        if (jsonArray.length() > 0) {
                        } else {
                            lv_pengyouquan.setNoMore(true);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Any code other than 200 shows the server's message. "K500" is treated as
                        // end of data.
                        dialogLoading.cancel();
                        Util.showToast(getActivity(), msg);
                        if ("K500".equals(code)) {
                            lv_pengyouquan.setNoMore(true);
                            mAdapter.notifyDataSetChanged();
                        }
                        if ("306".equals(code)) {
                            // Code 306 deletes every stored login, opens LoginActivity and
                            // finishes the host activity, so the user must sign in again.
                            loginDao.deleteAll();

                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    // Also reached after the non-200 branch, which has already cancelled the
                    // dialog once.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Shows a toast matched to the exception type before the page number is adjusted.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                // Rolls back the advance made in onLoadMore. Example: a failed load of page 3 sets
                // page back to 2, so the next load-more asks for 3 again. Page 1 is never
                // decremented.
                if (page > 1) {
                    page--;
                }
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Maps null and the text "null" to an empty string, so the parcel sentence has no site name
     * instead of the word null.
     */
    private String name(String s) {
        if (s == null || "null".equals(s) || "null" == s || "" == s) {
            return "";
        } else {
            return s;
        }
    }

    /**
     * 错误信息提示
     *
     * @param e
     * @param flag
     */
    public void exceptionMsg(Exception e, String flag) {
        if (e instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + flag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
