/*
 * Lists people returned by the server's search endpoint and lets the user narrow them by city and
 * county. When the view is created it reads the stored login to get a session and a province. It
 * then asks the server for that province's cities and their counties, and builds two parallel
 * lists that later fill the left popup. Pull-to-refresh, load-more, a new search text and a county
 * pick all set page and call the one search request. On page 1 that response replaces the rows; on
 * later pages it appends them, and it updates the count and page labels. Both requests go through
 * the host activity's request queue, so the host must be a RenYuanTabActivity and onCreateView
 * must run before either request.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lianghanzhen.LazyFragmentPagerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMainAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMoreAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahXianYiRenAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.FaceImageDetailsActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.RenYuanTabActivity;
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
 * Shows the server's search results page by page, 15 rows at a time. A header above the list has
 * two popups: a region picker on the left and a year picker on the right. getInstance sets fields
 * directly as well as filling an arguments Bundle, which is why the ValidFragment lint check is
 * suppressed.
 */
@SuppressLint("ValidFragment")
public class XianYiRen01Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    /**
     * Cast from getActivity() in onCreateView. Both requests are queued on its requestQueue, so it
     * must be set before KuaiDi02Task or selectdoubtexpressTask1 runs, and a host of any other
     * type fails the cast.
     */
    private RenYuanTabActivity renYuanTabActivity;
    private View v;
    private XRecyclerView recyclerView;//列表
    private LinearLayoutManager mLayoutManager;

    private SercahXianYiRenAdapter sheetAdapter;
    /**
     * Rows shared with sheetAdapter, one map of trimmed strings per person, keyed by the JSON
     * field names. The search response clears it on page 1 and appends to it otherwise, and the
     * item click reads it back.
     */
    private List<HashMap<String, String>> list;
    /**
     * textView_num also acts as state: the search response writes the total count into it and then
     * checks whether it reads "0" to decide whether layout_none is shown.
     */
    private TextView textView_sousuo, textView_page, textView_flag, textView_num;
    private LinearLayout layout_none;
    /**
     * Sent as the "search" parameter and handed to sheetAdapter on each refresh. It is set by
     * getInstance, restored from the arguments in onCreate and replaced by onAnJianMsg.
     */
    private String msgInfo = "";//  搜索条件
    /**
     * One-based page number sent with each search. onRefresh and a county pick set it to 1, and
     * onLoadMore raises it before sending. onFailed lowers it again when it is above 1, so a
     * failed load-more of page 3 leaves it at 2.
     */
    private int page = 1;

    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Taken from the first stored Login row in onCreateView and sent with both requests. It stays
     * empty when the table has no rows.
     */
    private String session = "";
    /**
     * Role province of the first stored Login, sent only with the region request.
     */
    private String province = "";
    private List<Login> zm_userList = new ArrayList<>();

    /**
     * The four values are stored in fields and arguments. msgInfo is also handed to the adapter when the
     * view is created.
     */
    public static XianYiRen01Fragment getInstance(String source_city, String source_area, String shuzi, String msgInfo) {
        // shuzi is set only on the field. The Bundle carries source_city, source_area and msgInfo,
        // and those three are what onCreate restores when the fragment is rebuilt from its
        // arguments.
        XianYiRen01Fragment fragment = new XianYiRen01Fragment();
        fragment.source_city = source_city;
        fragment.source_area = source_area;
        fragment.shuzi = shuzi;
        fragment.msgInfo = msgInfo;
        Bundle args = new Bundle();
        args.putString("source_city", source_city);
        args.putString("source_area", source_area);
        args.putString("msgInfo", msgInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Argument values replace the fields that getInstance set. With no arguments, the fields
        // keep their current values.
        if (getArguments() != null) {
            source_city = getArguments().getString("source_city");
            source_area = getArguments().getString("source_area");
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    /**
     * Shown when a search request starts and cancelled on every coded response, parse error or
     * failure. The region request never shows it.
     */
    private HkDialogLoading dialogLoading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_xukezheng, null);

        dialogLoading = new HkDialogLoading(getActivity());
        renYuanTabActivity = (RenYuanTabActivity) getActivity();

        // Only the first Login row is used: its session and role province feed the requests. With
        // an empty table both stay empty strings and the requests are still sent.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        layout_none = (LinearLayout) v.findViewById(R.id.layout_none);
        textView_flag = (TextView) v.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) v.findViewById(R.id.textView_sousuo);

        list = new ArrayList<>();
        recyclerView = (XRecyclerView) v.findViewById(R.id.srv_test);
        // Sends the region request now so mChildrenListLists is filled by the time the user taps
        // the region header. Until it succeeds, that tap opens nothing.
        KuaiDi02Task();
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());

        MyDecoration itemDeco = new MyDecoration(getActivity(), 1, Color.parseColor("#00000000"), 0);
        recyclerView.addItemDecoration(itemDeco);
        recyclerView.setLayoutManager(mLayoutManager);
        View headerview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header, (ViewGroup) v.findViewById(android.R.id.content), true);
        layout_route = (LinearLayout) headerview.findViewById(R.id.layout_route);

        tv_route = (TextView) headerview.findViewById(R.id.tv_route);
        img_route = (ImageView) headerview.findViewById(R.id.img_route);
        // Toggles the year popup. popLeft is dismissed first so only one popup shows at a time.
        // The route icon and diquflag1 record open ("false") or closed ("true").
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("diquflag1", diquflag1);
                if (popLeft != null) {
                    popLeft.dismiss();
                }
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // Below API 24, showAsDropDown anchors the popup under v. From API 24 it is
                    // placed at x 0 and at v's screen top plus v's height. For example, a header
                    // row at y 300 with height 120 opens the popup at y 420, just below the row.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        //7.0以下使用该方法
                        popRight.showAsDropDown(v);
                    } else {
                        //兼容7.0，获取v在屏幕的位置
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        //1.PoP中设置的gravity;设置为NO_GRAVITY
                        //2.xoff：设置x轴偏移量为0，目的为对齐父控件
                        //3.yoff: 设置y轴偏移量为：父控件的y坐标+父控件的高度
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });
        // Builds popRight once, after the route listener is attached but before any click can
        // reach it, so the toggle never meets a null popRight.
        popRight();
        layout_diqu = (LinearLayout) headerview.findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) headerview.findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) headerview.findViewById(R.id.img_diqu);
        // Toggles the region popup, dismissing the year popup first. While the region lists are
        // still empty (request pending or failed), nothing opens and the icon and flag stay as
        // they were.
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popRight != null) {
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag);
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                } else if (!mChildrenListLists.isEmpty()) {
                    popLeft(v);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }
            }
        });
        // Re-binds these fields to the header's views, replacing the lookups made on the fragment
        // layout earlier. The search response writes into these header copies.
        textView_sousuo = (TextView) headerview.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) headerview.findViewById(R.id.textView_num);
        textView_page = (TextView) headerview.findViewById(R.id.textView_page);
        textView_flag = (TextView) headerview.findViewById(R.id.textView_flag);
        // 头部
        recyclerView.addHeaderView(headerview);
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        // The adapter shares list with this fragment, so rows reach the screen by changing list
        // and then calling notifyDataSetChanged.
        sheetAdapter = new SercahXianYiRenAdapter(list, msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        // refresh() calls the loading listener's onRefresh, which sends the first search for page
        // 1.
        recyclerView.refresh(); // 刷新
        // The clicked position is offset by two from list, so position 2 opens list.get(0).
        // Thirteen fields are passed as extras to FaceImageDetailsActivity. addtime, the three
        // source fields, data_type and type_name are not passed.
        sheetAdapter.setOnRecyclerViewItemListener(new SercahXianYiRenAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent broadcastIntent = new Intent(getActivity(), FaceImageDetailsActivity.class);
                broadcastIntent.putExtra("id", list.get(position - 2).get("id").toString().trim());
                broadcastIntent.putExtra("name", list.get(position - 2).get("name").toString().trim());
                broadcastIntent.putExtra("info", list.get(position - 2).get("info").toString().trim());
                broadcastIntent.putExtra("gender", list.get(position - 2).get("gender").toString().trim());
                broadcastIntent.putExtra("ethnic", list.get(position - 2).get("ethnic").toString().trim());
                broadcastIntent.putExtra("cardid", list.get(position - 2).get("cardid").toString().trim());
                broadcastIntent.putExtra("domicile", list.get(position - 2).get("domicile").toString().trim());
                broadcastIntent.putExtra("residence", list.get(position - 2).get("residence").toString().trim());
                broadcastIntent.putExtra("tel", list.get(position - 2).get("tel").toString().trim());
                broadcastIntent.putExtra("vehicle", list.get(position - 2).get("vehicle").toString().trim());
                broadcastIntent.putExtra("business", list.get(position - 2).get("business").toString().trim());
                broadcastIntent.putExtra("photo", list.get(position - 2).get("photo").toString().trim());
                broadcastIntent.putExtra("url", list.get(position - 2).get("url").toString().trim());

                startActivity(broadcastIntent);
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Entry point for a new search text. It stores the text and calls refresh(), which restarts
     * from page 1 through onRefresh.
     */
    public void onAnJianMsg(String Msg) {
        msgInfo = Msg;
        recyclerView.refresh(); // 刷新
    }

    @Override
    public void onRefresh() {
        // The request is asynchronous: the adapter is notified and the spinner stopped before the
        // response arrives. The response itself clears list because page is 1.
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.setMsgInfo(msgInfo);
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // page is raised before sending so the request asks for the next page, and onFailed steps
        // it back if the request fails. The completion calls here run before the response arrives;
        // after appending, the response calls loadMoreComplete again.
        page = page + 1;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * 搜索数据
     */
    private int loadCount = 15;
    /**
     * An empty value means no city filter. The region popup sets it, and choosing the
     * whole-province row clears it together with source_area.
     */
    private String source_city = "";
    /**
     * An empty value means no county filter. It is cleared when the picked row is the city itself.
     */
    private String source_area = "";
    private String shuzi = "";
    private String flag = "1";

    private void selectdoubtexpressTask1() {
        // Unix time in seconds. It is sent as check_app_time and also folded into the checksum, so
        // both must use this same string.
        String checkTime = System.currentTimeMillis() / 1000 + "";
        Map<String, String> sortedParams = new HashMap<String, String>();
        sortedParams.put("search", msgInfo);
        sortedParams.put("type", "5");
        sortedParams.put("page", page + "");
        sortedParams.put("data_type", "1");
        sortedParams.put("source_city", source_city + "");
        sortedParams.put("source_area", source_area + "");
        sortedParams.put("num", loadCount + "");
        sortedParams.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        sortedParams.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        sortedParams.put("session", session);
        // All parameters travel as one JSON string in app_data, and the checksum signs that exact
        // string.
        String jsonStr = ConvertJson.simpleMapToJsonStr(sortedParams);
        String url = AppConfig.getInstance().getSerachUrl() + "list_datas";

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", jsonStr.toString());
        request.add("check_app_time", checkTime);
        // checksum is the SHA-1 of the app secret, the MD5 of app_data and checkTime, joined in
        // that order. Changing app_data after this point would leave the checksum computed over
        // the old text.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonStr.toString()) + checkTime));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // When SSLContextUtil returns null, the request keeps the library's default socket
        // factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (null != sslContext)
            request.setSSLSocketFactory(sslContext.getSocketFactory());  // 为当前请求设置SSLSocketFactory。

        // what is 0 for both requests in this fragment, and none of the callbacks read it.
        renYuanTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject resultJO = new JSONObject(response.get().toString());
                    MLog.i("photoFile", resultJO.toString());

                    String code = resultJO.get("code").toString();
                    String message = resultJO.get("message").toString();
                    // Only code "200" touches the rows: page 1 replaces them and later pages
                    // append.
                    if ("200".equals(code)) {
                        if (page == 1) {
                            list.clear();
                        }

                        JSONObject dataJson = resultJO.getJSONObject("data");
                        JSONArray jsonArray = dataJson.getJSONArray("datas");
                        // num is the total match count across all pages, not the size of this
                        // page.
                        String num = dataJson.get("num").toString();
                        // The heading shows the current city and county filters. With both empty,
                        // only the prefix shows.
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (jsonArray.length() > 0) {
                            textView_num.setText(num);
                            // Ceiling division by the page size. num 31 gives (31 + 14) / 15 = 3
                            // pages, and num 30 gives 44 / 15 = 2.
                            int all_page = (Integer.parseInt(num) + loadCount - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + all_page + "页");
                        } else {
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第0/0页");
                            }
                        }
                        textView_flag.setText("条一般案件涉案人员信息");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Every value except id goes through name(), so a JSON null shows as
                            // the placeholder. JSONObject.get throws on a missing key, which sends
                            // the whole response to the catch block.
                            HashMap<String, String> map = new HashMap<>();

                            map.put("name", name(jsonObject.get("name").toString().trim()));// 姓名
                            map.put("id", jsonObject.get("id").toString().trim());// ID
                            map.put("info", name(jsonObject.get("info").toString().trim()));// 种类
                            map.put("gender", name(jsonObject.get("gender").toString().trim()));// 性别
                            map.put("ethnic", name(jsonObject.get("ethnic").toString().trim()));// 民族
                            map.put("cardid", name(jsonObject.get("cardid").toString().trim()));// 身份证号
                            map.put("domicile", name(jsonObject.get("domicile").toString().trim()));
                            map.put("residence", name(jsonObject.get("residence").toString().trim()));
                            map.put("tel", name(jsonObject.get("tel").toString().trim()));
                            map.put("vehicle", name(jsonObject.get("vehicle").toString().trim()));
                            map.put("addtime", name(jsonObject.get("addtime").toString().trim()));
                            map.put("business", name(jsonObject.get("business").toString().trim()));
                            map.put("photo", name(jsonObject.get("photo").toString().trim()));
                            map.put("url", name(jsonObject.get("url").toString().trim()));
                            map.put("source_city", name(jsonObject.get("source_city").toString().trim()));
                            map.put("source_area", name(jsonObject.get("source_area").toString().trim()));
                            map.put("source_province", name(jsonObject.get("source_province").toString().trim()));
                            map.put("data_type", name(jsonObject.get("data_type").toString().trim()));
                            map.put("type_name", name(jsonObject.get("type_name").toString().trim()));
                            list.add(map);
                        }

                        // Ends the load-more footer state once the new rows are appended.
                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state view depends on the count label, so it shows whenever
                        // that label reads "0", which happens after an empty first page.
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // Every non-200 code shows the server message first. K500 then turns off
                        // further load-more until a county pick sets it back.
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // 306 deletes all stored logins and replaces the host activity with
                        // LoginActivity.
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
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                // Undoes the increment from onLoadMore so a retry asks for the same page. Page 1
                // is never lowered.
                if (page > 1) {
                    page = page - 1;
                }
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Turns null, and the text "null" that org.json prints for JSONObject.NULL, into 无. Any other
     * value passes through unchanged.
     */
    private String name(String name) {
        if (name == null || "null".equals(name) || "null" == name || "" == name) {
            return "无";
        } else {
            return name;
        }
    }

    /**
     * Maps NoHttp error types to short toasts, and the first matching instanceof wins. Only the
     * fallback branch logs the exception together with taskType.
     */
    public void exceptionMsg(Exception e, String taskType) {
        if (e instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            //这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + taskType);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    // ***************************************************************************************************
    private List<Map<String, Object>> mainList = new ArrayList<>();
    /**
     * mainList and mChildrenListLists are parallel: index i of one describes the same city as
     * index i of the other. Index 0 is the whole-province entry, and both lists are rebuilt on
     * each successful region response.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();
    /**
     * Stays empty until the region request succeeds, and that emptiness is what disables the
     * region header tap. After that, each inner list starts with its city (flag shi) or the
     * province (flag sheng), followed by its counties (flag xian).
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();

    private ListView mainlist;
    private ListView morelist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;

    private ImageView img_route, img_diqu;
    private PopupWindow popLeft;
    private PopupWindow popRight;
    private View layoutLeft;
    private View layoutRight;

    private LinearLayout layout_route, layout_diqu;
    private TextView tv_route, tv_diqu;

    private LinearLayout layout_pop_close;

    /**
     * ********
     * 菜单处理
     ***********/

    private RecyclerView recyclerView1;
    private zhipai1Adapter adapter;
    private List<HashMap<String, String>> productList = new ArrayList<>();
    private LinearLayout layout_right_close;
    private ImageView iv_fanhui;

    /**
     * String flags: "true" means the matching popup is closed and "false" means open. They are
     * logged and reset but do not decide whether a popup opens.
     */
    private String diquflag = "true", diquflag1 = "true";


    /**
     * Region request. It sends the session and province, and on code 200 rebuilds mainList and
     * mChildrenListLists from scratch, so repeated calls never duplicate entries.
     */
    private void KuaiDi02Task() {
        //获取时间戳
        String checkTime = System.currentTimeMillis() / 1000 + "";
        Map<String, String> sortedParams = new HashMap<>();
        sortedParams.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        sortedParams.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        sortedParams.put("session", session);
        sortedParams.put("province", province);
        String jsonStr = ConvertJson.simpleMapToJsonStr(sortedParams);
        String url = AppConfig.getInstance().getUrl() + "search-search_area_company";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", jsonStr.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", checkTime);
        // Signed the same way as the search request: the checksum covers this exact app_data
        // string and checkTime.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonStr.toString()) + checkTime));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (null != sslContext)
            request.setSSLSocketFactory(sslContext.getSocketFactory());  // 为当前请求设置SSLSocketFactory。

        renYuanTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject resultJO = new JSONObject(response.get().toString());
                    MLog.i("photoFile", resultJO.toString());

                    String code = resultJO.get("code").toString();
                    String message = resultJO.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray mDataJO = resultJO.getJSONArray("data");
                        // Both lists are cleared together so they stay aligned by index.
                        mainList.clear();
                        mChildrenListLists.clear();
                        // Index 0 in both lists is the whole-province entry. Its child row holds
                        // the province name, which the county picker later recognises to clear
                        // both filters.
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("img", R.drawable.u288);
                        map.put("txt", "全省");
                        map.put("cityID", "");
                        map.put("id", "");
                        mainList.add(map);

                        List<Map<String, Object>> mChildrenLists = new ArrayList<>();
                        HashMap<String, Object> maps = new HashMap<String, Object>();
                        maps.put("areaID", "");
                        maps.put("area", "河南省");
                        maps.put("id", "-1");
                        maps.put("flag", "sheng");
                        mChildrenLists.add(maps);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(mChildrenLists);
                        for (int i = 0; i < mDataJO.length(); i++) {
                            JSONObject mDataobjects = mDataJO.getJSONObject(i);
                            HashMap<String, Object> maps1 = new HashMap<String, Object>();
                            maps1.put("img", R.drawable.u288);
                            maps1.put("txt", mDataobjects.get("city").toString().trim());
                            // cityID and id are the position in the response array, not a server
                            // identifier.
                            maps1.put("cityID", i + "");
                            maps1.put("id", i + "");
                            mainList.add(maps1);

                            List<Map<String, Object>> mChildrenList = new ArrayList<>();
                            HashMap<String, Object> map2 = new HashMap<>();
                            map2.put("areaID", "");
                            map2.put("area", mDataobjects.get("city").toString().trim());
                            map2.put("id", i + "");
                            map2.put("flag", "shi");
                            mChildrenList.add(map2);

                            // Counties come from one comma-separated company string. "A,B" yields
                            // child rows A (id 0) and B (id 1) after the city row. An empty string
                            // still splits into one empty row.
                            String[] strs = mDataobjects.get("company").toString().trim().split(",");
                            for (int j = 0; j < strs.length; j++) {
                                HashMap<String, Object> map1 = new HashMap<>();
                                map1.put("areaID", "" + j);
                                map1.put("area", strs[j]);
                                map1.put("id", j + "");
                                map1.put("flag", "xian");
                                mChildrenList.add(map1);
                            }

                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(mChildrenList);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    // *******************************************************************************
    private void initView(View layout) {
        // Runs each time the region popup opens, so the adapters and the highlight are rebuilt,
        // with the highlight back on the whole-province row.
        mainlist = (ListView) layout.findViewById(R.id.classify_mainlist);
        morelist = (ListView) layout.findViewById(R.id.classify_morelist);

        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);

        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a city shows its children and sets source_city to the first child's
                // area. That is the city name, or the province name for row 0.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        //父列表的选择模式，单选
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();

                // Picking a child sets both filters and starts a new page-1 search directly,
                // without refresh(). Picking the city row clears source_area, and picking the
                // province row clears both. For example, city X then county Y sends X and Y, while
                // city X then row X sends X and an empty area.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }
                popLeft.dismiss();
                page = 1;
                // Turns load-more back on in case a K500 response switched it off.
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });
    }

    /**
     * Replaces the child adapter on every city tap. The child click handler reads moreAdapter, so
     * it must point at the list now shown.
     */
    private void initAdapter(List<Map<String, Object>> mChildrenList) {
        moreAdapter = new ClassifyMoreAdapter(getActivity(), mChildrenList);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates a new layout and PopupWindow on every open, and the older instance is only
     * dismissed, so popLeft always refers to the newest window. mChildrenListLists must be
     * non-empty, which the caller checks, because index 0 is read right away.
     */
    private void popLeft(final View vs) {
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();

        initAdapter(mChildrenListLists.get(0));
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);// 点击popwindow外让其消失
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000"))); // 要为popWindow设置一个背景才有效
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // Uses the same placement rule as the year popup, opening below the tapped header row.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //7.0以下使用该方法
            popLeft.showAsDropDown(vs);
        } else {
            //兼容7.0，获取v在屏幕的位置
            int[] location = new int[2];
            vs.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            //1.PoP中设置的gravity;设置为NO_GRAVITY
            //2.xoff：设置x轴偏移量为0，目的为对齐父控件
            //3.yoff: 设置y轴偏移量为：父控件的y坐标+父控件的高度
            popLeft.showAtLocation(vs, Gravity.NO_GRAVITY, 0, y + vs.getHeight());
        }

        // The close strip dismisses the popup without changing any filter.
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });
        // A touch outside the popup dismisses it and resets the region icon and flag. Returning
        // true consumes that touch.
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                    return true;
                }
                return false;
            }
        });
    }

    // 菜单处理
    private void popRight() {
        //view的获取
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        // popRight() runs once per onCreateView, so the year list, adapter and window are built
        // once and reused by every toggle.
        Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        // Four columns, so the ten years fill three rows of four, four and two.
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // Single selection: every year's flag is reset to "0" before the tapped year gets "1".
        final RecycleItemClickListener listener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");

                adapter.notifyDataSetChanged();
            }
        };
        // Builds ten years counting down from the current one: with year Y the rows read Y, Y-1
        // and so on down to Y-9, all unselected.
        int year = DateUtils.getYear();

        productList.clear();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", (year - i) + "");

            productList.add(map);
        }
        adapter = new zhipai1Adapter(getActivity(), productList, listener);
        recyclerView1.setAdapter(adapter);//设置Adapter
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));

        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);

        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        // Outside touches close the year popup and reset its icon and flag, the same way popLeft
        // handles them.
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                    return true;
                }
                return false;
            }
        });
    }
}
