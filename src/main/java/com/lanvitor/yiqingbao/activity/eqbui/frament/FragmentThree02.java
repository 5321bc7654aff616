/*
 * Shows a paged feed of work-record posts in a pull-to-refresh list, built from the phone's stored
 * login and a signed GET request. onCreateView reads the first stored Login row into userid and
 * session, then initView wires the list and starts the first refresh. onRefresh and onLoadMore
 * change the shared page counter and call dataAnalysisTask. That method posts the request on the
 * fragment's own queue, and its callback parses each returned item into a NineGridTestModel
 * appended to mList, which the adapter shares by reference. onDestroyView cancels and stops that
 * queue.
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
import com.yiw.buildingring.bean.FavortItem;
import com.yiw.buildingring.utils.DatasUtil;

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as its own XRecyclerView loading listener, so pull-down and scroll-to-end gestures arrive
 * as onRefresh and onLoadMore.
 */
public class FragmentThree02 extends Fragment implements XRecyclerView.LoadingListener {
    private android.view.View view;
    private XRecyclerView lv_pengyouquan;
    private LinearLayoutManager mLayoutManager;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Holds every row of the local Login table; only the first row is read.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * One-based page number sent to the server. onRefresh resets it, onLoadMore raises it, and
     * onFailed can lower it again.
     */
    private int page = 1;
    // XRecyclerView的adapter
    private NineGridWorkAdapter mAdapter;
    /**
     * The adapter keeps this same list object, so rows added here show up only after
     * notifyDataSetChanged.
     */
    private List<NineGridTestModel> mList = new ArrayList<>();
    /**
     * Stays empty, like session, when no Login row is stored; the request is still sent with these
     * empty values.
     */
    private String userid = "";
    private String[] mDianZan = new String[]{"", ""};
    private String[] mComment = new String[]{"", ""};
    private static int favortId;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private String session = "";
    private String role = "2";
    private String role_area = "410000";
    private String name = "";
    private int commentId = 0;

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the fragment_three01 layout, which must contain the lv_pengyouquan list.
        view = inflater.inflate(R.layout.fragment_three01, container, false);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        dialogLoading = new HkDialogLoading(getActivity());
        // This queue belongs to the fragment and must outlive each request; onDestroyView stops
        // it.
        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, the fields keep their defaults from the declarations above.
        if (zm_userList.size() > 0) {
            userid = zm_userList.get(0).getId();
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
            name = zm_userList.get(0).getmPhone();
        }
        lv_pengyouquan = (XRecyclerView) view.findViewById(R.id.lv_pengyouquan);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling before the view is torn down keeps late callbacks from touching the destroyed
        // list and dialog.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    private void initView() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        lv_pengyouquan.setLayoutManager(mLayoutManager);
        lv_pengyouquan.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#dddddd"), 1));
        lv_pengyouquan.setRefreshProgressStyle(22);
        lv_pengyouquan.setLoadingMoreProgressStyle(22);
        lv_pengyouquan.setArrowImageView(R.drawable.iconfont_downgrey);
        lv_pengyouquan.setLoadingListener(this);
        // The adapter gets the live mList reference, not a copy, so later changes to mList reach
        // the screen after a notify.
        mAdapter = new NineGridWorkAdapter(this.getActivity(), "");
        mAdapter.setList(mList);
        lv_pengyouquan.setAdapter(mAdapter);
        // Starts the first load through the refresh path, so onRefresh sets page 1 and issues the
        // first request.
        lv_pengyouquan.refresh();

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);


    }


    @Override
    public void onRefresh() {
        // The request is asynchronous. Clearing and notifying here shows an empty list at once,
        // and refreshComplete hides the header before any data arrives. New rows appear when
        // onSucceed notifies again.
        mList.clear();
        page = 1;
        dataAnalysisTask();
        mAdapter.notifyDataSetChanged();
        lv_pengyouquan.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        MLog.i("page", "page" + page);
        // The page is raised before the request is sent; for example 3 becomes 4, and onFailed
        // moves it back to 3 if page 4 fails.
        page++;
        dataAnalysisTask();
        lv_pengyouquan.loadMoreComplete();
        mAdapter.notifyDataSetChanged();
        lv_pengyouquan.refreshComplete();
    }

    /**
     * Builds the parameters, serializes them to JSON, signs them with a timestamp and the app
     * secret, and queues the GET. Results arrive only through the listener below.
     */
    private void dataAnalysisTask() {
        // Unix time in whole seconds as text; for example 12345678 ms gives "12345".
        String token = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<String, String>();
        // Captured so the failure callback knows which page this request asked for, even if page
        // has changed since.
        final int requestPage = page;
        params.put("page", page + "");
        params.put("userid", userid + "");
        params.put("imei", Utils.getDeviceId(getActivity()));
        params.put("version", Utils.getVersionNo(getActivity()));
        params.put("session", session);
        // The whole parameter map travels as one JSON string in app_data, and the checksum below
        // covers exactly this string.
        String paramsJson = ConvertJson.simpleMapToJsonStr(params);

        String Url = AppConfig.getInstance().getUrl() + "achievement-work_circle";
        String appKey = AppConfig.getInstance().AppKey;
        String check_app_time = token;

        // session and signature are kept out of the log
        String photoUrl = Url + "?AppKey=" + appKey + "&check_app_time=" + check_app_time;

        MLog.i("photoFile", photoUrl);

        Request<String> mRequest = NoHttp.createStringRequest(Url, RequestMethod.GET);
        mRequest.add("app_data", paramsJson.toString());
        mRequest.add("AppKey", AppConfig.getInstance().AppKey);
        mRequest.add("check_app_time", token);
        // The signature is SHA-1 of the app secret, then the MD5 of app_data, then the timestamp.
        // Changing the payload or the token without recomputing it breaks the match.
        String checksum1 = AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(paramsJson.toString()) + token;
        mRequest.add("checksum", Utils.getSha1(checksum1));
        // A custom SSL socket factory is applied only when one is available; otherwise the request
        // uses the library default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (null != sslContext) {
            mRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, mRequest, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                // The loading dialog opens on start and is cancelled in each branch of onSucceed
                // and onFailed.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject jb = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jb.toString() + "");
                    // Only the text "200" counts as success. Any other code goes to the error
                    // branch, which shows the server message.
                    String code = jb.get("code").toString();
                    String message = jb.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray ja = jb.getJSONArray("data");
                        // Each element of data becomes one model appended to mList. Pages
                        // accumulate until onRefresh clears the list.
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject obj = (JSONObject) ja.get(i);
                            // Stays empty; no like data is read from the response.
                            ArrayList<FavortItem> favortItems = new ArrayList<>();


                            NineGridTestModel mNineGridTestModel = new NineGridTestModel();

                            JSONArray ja1 = obj.getJSONArray("picture");
                            // Each picture entry adds one trimmed url. A missing "picture" or
                            // "url" key throws, and the catch block handles it.
                            for (int j = 0; j < ja1.length(); j++) {
                                JSONObject obj1 = (JSONObject) ja1.get(j);
                                mNineGridTestModel.urlList.add(obj1.get("url").toString().trim());
                            }


                            // Display name joins the user name and the location, for example
                            // username "Li", city "A" and county "B" give "Li - AB".
                            mNineGridTestModel.setTv_name(obj.get("username").toString().trim() + " - " + obj.get("city").toString().trim() + obj.get("county").toString().trim());
                            mNineGridTestModel.setTv_gongsi("");
                            // An empty or "null" submit_place falls back to the city plus a fixed
                            // suffix. Otherwise the place text is used with "中国" removed.
                            if (obj.get("submit_place").toString().trim() == null || "null".equals(obj.get("submit_place").toString().trim()) || "null".equals(obj.get("submit_place").toString().trim()) || "".equals(obj.get("submit_place").toString().trim())) {
                                mNineGridTestModel.setTv_addr(obj.get("city").toString().trim() + "烟草专卖局");
                            } else {
                                mNineGridTestModel.setTv_addr(obj.get("submit_place").toString().trim().replace("中国", ""));
                            }
                            String content = obj.get("content").toString();
                            // content may be empty, a JSON object or plain text. For an object,
                            // result "0" builds a sentence from send_site, and any other result
                            // uses the inner content field.
                            if ("".equals(content)) {
                                mNineGridTestModel.setTv_content("");
                            } else {
                                Object json = new JSONTokener(content).nextValue();
                                if (json instanceof JSONObject) {
                                    JSONObject cont = (JSONObject) json;
                                    if ("0".equals(obj.get("result").toString().trim())) {
                                        mNineGridTestModel.setTv_content("查获来自" + cont.get("send_site").toString().trim() + "的物流包裹");
                                    } else {
                                        mNineGridTestModel.setTv_content(cont.get("content").toString().trim());
                                    }

                                } else {
                                    mNineGridTestModel.setTv_content(obj.get("content").toString().trim());
                                }
                            }


                            // A "null" addtime shows the current time. Otherwise seconds are
                            // turned into milliseconds, e.g. 1600000000 becomes 1600000000000.
                            // Non-numeric text makes parseLong throw, which lands in the catch
                            // block.
                            if ("null".equals(obj.get("addtime").toString().trim()) || obj.get("addtime").toString().trim() == null || "null" == obj.get("addtime").toString().trim()) {
                                mNineGridTestModel.setTv_time(DateUtils.dayTime());
                            } else {
                                long addTime = Long.parseLong(obj.get("addtime").toString().trim()) * 1000;
                                mNineGridTestModel.setTv_time(DateUtils.todayDate2(addTime));
                            }


                            mNineGridTestModel.setImg_touxiang(R.drawable.touxiang);
                            mNineGridTestModel.setFavorters(favortItems);
                            mNineGridTestModel.setComments(DatasUtil.createCommentItemList());
                            mNineGridTestModel.setPage(page);
                            mList.add(mNineGridTestModel);
                        }
                        // An empty data array marks the end of the feed, so the list stops
                        // offering load-more.
                        if (ja.length() <= 0) {
                            lv_pengyouquan.setNoMore(true);
                        }
                        mAdapter.notifyDataSetChanged();

                    } else {

                        // Code K500 also ends paging. Code 306 deletes the stored login, opens
                        // LoginActivity and finishes the host activity.
                        dialogLoading.cancel();
                        Util.showToast(getActivity(), message);
                        if ("K500".equals(code)) {
                            lv_pengyouquan.setNoMore(true);
                            mAdapter.notifyDataSetChanged();
                        }
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }

                    }
                    // Closes the dialog after the success path as well; the error branch has
                    // already closed it above.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                // The page rolls back only for a load-more page that is still current. If page 4
                // failed and page is still 4, it drops to 3. If a refresh has reset page to 1
                // meanwhile, it is left alone.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }

        });
    }


    /**
     * 异常处理
     *
     * @param exception 请求异常
     * @param method    调用方名称
     */
    public void exceptionMsg(Exception exception, String method) {
        // The first matching instanceof check picks the toast. Any exception no branch matches is
        // logged with the caller name and gets the generic unknown-error text.
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(getActivity(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(getActivity(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(getActivity(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(getActivity(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {// 没有缓存
            Toast.makeText(getActivity(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(getActivity(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + method);
            Toast.makeText(getActivity(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
