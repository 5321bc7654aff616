/*
 * Shows a paged, pull-to-refresh list of court judgment search results for the search text given
 * in the fragment arguments, and opens a detail screen for a tapped row. onCreateView reads the
 * stored login session, wires the list's refresh and load-more callbacks to
 * selectdoubtexpressTask, and starts a refresh at once. Each request sends a JSON parameter string
 * signed with a SHA-1 checksum. The response handler parses rows into string maps, appends them to
 * the list the adapter shares, and updates the count and page labels. The page field is shared by
 * the callbacks and the handler, and it is stepped back when a load fails.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahPanJueShuAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.PanJueShuDetailActivity;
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

/**
 * The page field is read when a response arrives, not captured when the request is sent, so a
 * refresh or load started before an earlier response returns changes how that earlier response is
 * handled (for example, whether it clears the list).
 */
@SuppressLint("ValidFragment")
public class PanJuanShuFragment extends Fragment{
    private View v;
    private SercahPanJueShuAdapter sheetAdapter;
    /**
     * One map per result row, with keys set in onSucceed; the same instance is given to the
     * adapter, so it is changed in place and never replaced.
     */
    private List<HashMap<String, String>> list;
    private String msgInfo = "";
    private RequestQueue requestQueue;
    /**
     * 1-based page number: refresh resets it to 1, load-more increments it before the request, and
     * a failed or unparsable response decrements it again when it is above 1.
     */
    private int page = 1;
    private SRecyclerView recyclerView;
    private View emptyView;
    private TextView textView_num,textView_flag,textView_page;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Stays empty when no Login row is stored; the request then sends an empty session.
     */
    private String session = "";
    private List<Login> zm_userList = new ArrayList<Login>();

    /**
     * The str argument is unused; data is set directly and also stored in the arguments, so
     * onCreate restores it when the fragment is recreated from its arguments.
     */
    public static PanJuanShuFragment getInstance(String str, String data) {
        PanJuanShuFragment towerList = new PanJuanShuFragment();
        towerList.msgInfo = data;
        Bundle args = new Bundle();
        args.putString("msgInfo", data);
        towerList.setArguments(args);
        return towerList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments take priority over the value set in getInstance, which keeps msgInfo after the
        // system recreates the fragment.
        if (getArguments() != null) {
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fr_panjueshu, null);
        requestQueue = MainApplication.getmRequestQueue();

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored Login row supplies the session; with no rows the session stays
        // empty.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0)
            session = zm_userList.get(0).getmSession();

        list = new ArrayList<>();
        recyclerView = (SRecyclerView) v.findViewById(R.id.srv_test);
        emptyView = v.findViewById(R.id.emptyView);
        textView_num = (TextView) v.findViewById(R.id.textView_num);
        textView_flag = (TextView) v.findViewById(R.id.textView_flag);
        textView_page = (TextView) v.findViewById(R.id.textView_page);

        recyclerView.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                // The request runs 100 ms after the list fires its refresh callback, and the page
                // is reset to 1 so the response replaces the list instead of appending to it.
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
                        // The page is advanced before the request, so the request asks for the
                        // next page; the failure paths below undo this step.
                        page += 1;
                        selectdoubtexpressTask();
                    }
                }, 100);
            }
        });
        // The empty view is shown by the list when the adapter has no rows, for example after a
        // first page with no results.
        recyclerView.setEmptyView(emptyView);
        recyclerView.setDivider(Color.parseColor("#EEF1F3"), 1, 0, 0);
        // The adapter receives the same list instance that onSucceed fills, plus the search text.
        sheetAdapter = new SercahPanJueShuAdapter(list, msgInfo);
        recyclerView.setAdapter(sheetAdapter);

        //1.设置一进来就刷新数据
        recyclerView.startRefresh(true);

        sheetAdapter.setOnRecyclerViewItemListener(new SercahPanJueShuAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                //详情
                Intent intent = new Intent(getActivity(), PanJueShuDetailActivity.class);
                // Position is taken as one past the list index, so position 1 opens row 0. All
                // nine keys read here are always put by onSucceed, so each get returns a value.
                intent.putExtra("court", list.get(position - 1).get("court").toString().trim());//法院
                intent.putExtra("title", list.get(position - 1).get("title").toString().trim());
                intent.putExtra("subtitle", list.get(position - 1).get("subtitle").toString().trim());
                intent.putExtra("content", list.get(position - 1).get("content").toString().trim());//内容
                intent.putExtra("presiding_judge", list.get(position - 1).get("presiding_judge").toString().trim());//审判长
                intent.putExtra("agent_adjudication", list.get(position - 1).get("agent_adjudication").toString().trim());
                intent.putExtra("people_juror", list.get(position - 1).get("people_juror").toString().trim());
                intent.putExtra("judge_date", list.get(position - 1).get("judge_date").toString().trim());
                intent.putExtra("secretary", list.get(position - 1).get("secretary").toString().trim());
                startActivity(intent);
            }
        });

        return v;
    }

    private void selectdoubtexpressTask() {
        // Seconds since the epoch as a string, e.g. 12345678 ms becomes "12345"; the same string
        // is sent and included in the checksum.
        long time = System.currentTimeMillis();
        String check_app_time = time/1000 + "";//精度为秒
        Map<String, String> map1 = new HashMap<>();
        map1.put("search", msgInfo);//搜索的key
        map1.put("type", "8");//查询类型，8：判决书
        map1.put("page", page + "");//页码
        // 15 rows are requested per page.
        map1.put("num", "15");//每页返回数量
        map1.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map1.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map1.put("session", session);//登录之后返回的session

        // This JSON string is both sent as app_data and hashed into the checksum, so the two must
        // come from the same string.
        String app_data = ConvertJson.simpleMapToJsonStr(map1);
        String url = AppConfig.getInstance().getSerachUrl() + "search_list";
        MLog.i("1111", url);
        Request<String> mRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        mRequest.add("app_data", app_data.toString());
        mRequest.add("check_app_time", check_app_time);
        // The checksum is the SHA-1 of the app secret, followed by the MD5 of app_data, followed
        // by the timestamp string.
        mRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        mRequest.add("AppKey", AppConfig.getInstance().AppKey);

        // With no SSL context, the request keeps NoHttp's default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();//使用指定证书
        if (sslContext != null) {
            mRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // what:区分请求值，这样在Listener中就能根据what值来判断是哪个结果的返回
        requestQueue.add(0, mRequest, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile",response.get().toString());
                    JSONObject dataJson = new JSONObject(response.get().toString());
                    MLog.i("photoFile",dataJson.toString());
                    // The code and message fields are required; if either is missing, get throws
                    // and the catch block below handles it.
                    String status = dataJson.get("code").toString();
                    String msg = dataJson.get("message").toString();
                    if ("200".equals(status)) {//请求成功
                        // Only the first page clears old rows; later pages append.
                        if (page == 1)
                            list.clear();

                        JSONArray tslistArray = dataJson.getJSONArray("data");
                        String totalCount = dataJson.get("total").toString();

                        if (tslistArray.length() > 0) {
                            textView_num.setText(totalCount);
                            // Page total is the ceiling of total/10, e.g. total 23 gives (23 + 9)
                            // / 10 = 3, shown as "第1/3页" on page 1.
                            int count = (Integer.parseInt(totalCount) + 10 - 1) / 10;
                            textView_page.setText("第" + page + "/" + count + "页");
                            textView_flag.setText("条判决书信息");
                        } else {
                            // An empty page after page 1 leaves the existing count and page labels
                            // unchanged.
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第0/0页");
                            }
                        }

                        for (int i = 0; i < tslistArray.length(); i++) {
                            JSONObject jsonObject = tslistArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            //查询出来所有的值

                            map.put("id", jsonObject.get("id").toString().trim());
                            // The id, province, court, title, content, judge_date and secretary
                            // fields are required; a missing one throws, the remaining rows are
                            // skipped, and rows already added in this loop stay in the list.
                            map.put("province", jsonObject.get("province").toString().trim());

                            // City and area default to an empty string when absent.
                            if (jsonObject.has("city")) {
                                map.put("city", jsonObject.get("city").toString().trim());
                            } else {
                                map.put("city", "");
                            }

                            if (jsonObject.has("area")) {
                                map.put("area", jsonObject.get("area").toString().trim());
                            } else {
                                map.put("area", "");
                            }

                            map.put("court", jsonObject.get("court").toString().trim());
                            map.put("title", jsonObject.get("title").toString().trim());

                            // Subtitle and the three optional names below default to "无" when
                            // absent, so the detail screen always gets a value.
                            if (jsonObject.has("subtitle")) {
                                map.put("subtitle", jsonObject.get("subtitle").toString().trim());
                            } else {
                                map.put("subtitle", "无");
                            }

                            map.put("content", jsonObject.get("content").toString().trim());

                            if (jsonObject.has("presiding_judge")) {
                                map.put("presiding_judge", jsonObject.get("presiding_judge").toString().trim());
                            } else {
                                map.put("presiding_judge", "无");
                            }


                            if (jsonObject.has("agent_adjudication")) {
                                map.put("agent_adjudication", jsonObject.get("agent_adjudication").toString().trim());
                            } else {
                                map.put("agent_adjudication", "无");
                            }


                            if (jsonObject.has("people_juror")) {
                                map.put("people_juror", jsonObject.get("people_juror").toString().trim());
                            } else {
                                map.put("people_juror", "无");
                            }


                            map.put("judge_date", jsonObject.get("judge_date").toString().trim());
                            map.put("secretary", jsonObject.get("secretary").toString().trim());

                            list.add(map);

                        }

                        sheetAdapter.notifyDataSetChanged();

                        // An empty page ends load-more; otherwise the list's refresh or loading
                        // indicator is closed.
                        if (tslistArray.length() <= 0) {
                            recyclerView.loadNoMoreData();
                        } else {
                            recyclerView.refreshComplete();
                        }


                    } else {
                        Util.showToast(MainApplication.getInstance(), msg);//服务器会返回错误信息
                        // For K500 the list stops offering more pages; other non-200 codes only
                        // show the server message.
                        if ("K500".equals(status)) {
                            recyclerView.loadNoMoreData();
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // 306 clears every stored Login row, so the next onCreateView finds no
                        // session. The user, if still on this screen, is then sent to
                        // LoginActivity and this activity is finished.
                        if ("306".equals(status)) {
                            //1、清除数据库
                            loginDao.deleteAll();

                            //2、跳转到登录界面
                            if (getActivity() != null) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parsing failed, so the page is stepped back and the next load-more asks for
                    // the same page again; rows added before the exception remain.
                    Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    if (page > 1)
                        page -= 1;
                    sheetAdapter.notifyDataSetChanged();
                    recyclerView.refreshComplete();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failed request shows a message for the exception type, steps the page back
                // like the parse failure, and closes the loading indicator.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
                if (page > 1)
                    page -= 1;
                recyclerView.refreshComplete();
            }

            @Override
            public void onFinish(int what) {
            }

        });
    }

    /**
     * Maps NoHttp and protocol exceptions to short toasts, checked in order; the tag appears only
     * in the log line for an exception that matches none of the types.
     */
    public void exceptionMsg(Exception exception, String tag) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(getActivity(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(getActivity(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(getActivity(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(getActivity(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(getActivity(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(getActivity(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(getActivity(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


}
