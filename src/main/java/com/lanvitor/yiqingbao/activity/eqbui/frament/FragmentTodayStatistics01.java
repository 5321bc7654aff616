/*
 * Shows one screen of the day's statistics: a scrolling table, a pair of received and not-received
 * counters and a circular percentage chart, all filled from a single signed GET to the
 * "achievement-today_statistics" endpoint. Creating the view reads the stored login (session,
 * role, province), builds the list with its header and calls refresh(), which reaches onRefresh
 * and sends the request. The success callback relabels the header columns and refills the list
 * that the adapter shares. Which of three table layouts it picks depends on whether cityId and
 * areaId are empty. onAnJianMsg lets the host change the time range and region and reload, and
 * onDestroyView cancels and stops the request queue.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SheetJinRiTongJI1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.chart.Utils.CirclePercentBar;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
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

/**
 * Acts as its own XRecyclerView pull-to-refresh and load-more listener, so each pull or refresh()
 * call ends up in onRefresh.
 */
public class FragmentTodayStatistics01 extends Fragment implements XRecyclerView.LoadingListener {
    private XRecyclerView rv_sheet;
    private View header;
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Holds every stored Login row, but only the first one is read for the session, role and
     * province.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private SheetJinRiTongJI1Adapter sheetAdapter;
    /**
     * This same instance is handed to SheetJinRiTongJI1Adapter, so the response handler clears and
     * refills it in place and then calls notifyDataSetChanged instead of creating a new list.
     */
    private List<entity> list;
    /**
     * Stays empty when no Login row is stored, and it is then sent as an empty session value.
     */
    private String session = "";
    private TextView textView_01, textView_02, textView_03, textView_04, textView_05;
    private TextView tv_weilingqu, tv_yilingqu, chart_time;
    private CirclePercentBar velocimeter1;
    /**
     * Date strings, turned into timestamps by DateUtils.dateToStamp before they are sent as the
     * range of the request.
     */
    private String starttime = "", endtime = "";
    /**
     * cityId and areaId decide the table layout: empty cityId gives the first layout, non-empty
     * cityId with empty areaId the second, and both non-empty the third.
     */
    private String province = "", city = "", area = "",cityId="",areaId="";
    private LinearLayout layout_none;
    //封装请求队列
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;

    /**
     * Stores all four values in fields, but puts only cityId and areaId into the arguments Bundle.
     * Only those two are restored in onCreate after the fragment is recreated.
     */
    public static FragmentTodayStatistics01 getInstance(String starttime,String endtime,String cityId,String areaId) {
        FragmentTodayStatistics01 sf = new FragmentTodayStatistics01();
        sf.starttime = starttime;
        sf.endtime = endtime;
        sf.cityId = cityId;
        sf.areaId = areaId;
        Bundle args = new Bundle();
        args.putString("cityId", cityId);
        args.putString("areaId", areaId);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the region ids from the arguments, which the framework keeps across
        // recreation while plain fields do not. A null passed to getInstance comes back as null,
        // not "", and so counts as non-empty in the layout checks.
        if (getArguments() != null) {
            cityId = getArguments().getString("cityId");
            areaId = getArguments().getString("areaId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        header = inflater.inflate(R.layout.fragment_todaystatistics01, container, false);
        // The range is reset here to today through tomorrow, so starttime and endtime given to
        // getInstance are replaced each time the view is built. Only onAnJianMsg changes them
        // afterwards.
        starttime = DateUtils.dayDate();//获得当天日期
        endtime = DateUtils.getSpecifiedDayAfter(DateUtils.dayDate());//明天的日期
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(getActivity());
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session and province keep their empty defaults and AppConfig.role
        // is left as it was.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            AppConfig.getInstance();
            AppConfig.role = zm_userList.get(0).getRole();
            province = zm_userList.get(0).getRole_province();
        }
        layout_none = header.findViewById(R.id.layout_none);
        list = new ArrayList<>();
        rv_sheet = header.findViewById(R.id.line_recycler3);
        rv_sheet.setFocusable(false);
        rv_sheet.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv_sheet.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#dddddd"), 1));
        rv_sheet.setLayoutManager(mLayoutManager);
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // The counters, the time label and the percentage chart live in a separate layout that is
        // added as the list's header, so they scroll together with the rows.
        View view = layoutInflater.inflate(R.layout.fragment_todaystatistics_header, (ViewGroup) header.findViewById(android.R.id.content), false);
        textView_01 = view.findViewById(R.id.textView_01);
        textView_02 = view.findViewById(R.id.textView_02);
        textView_03 = view.findViewById(R.id.textView_03);
        textView_04 = view.findViewById(R.id.textView_04);
        textView_05 = view.findViewById(R.id.textView_05);
        tv_weilingqu = view.findViewById(R.id.tv_weilingqu);
        tv_yilingqu = view.findViewById(R.id.tv_yilingqu);
        chart_time = view.findViewById(R.id.chart_time);
        chart_time.setText("    统计时间：" + starttime + " 至 " + endtime);
        velocimeter1 = view.findViewById(R.id.chart_paifarenwu_01);
        rv_sheet.addHeaderView(view);
        // 设置下拉刷新和上拉加载监听
        rv_sheet.setLoadingListener(this);
        rv_sheet.setFocusableInTouchMode(false);
        sheetAdapter = new SheetJinRiTongJI1Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // Starts the first load: XRecyclerView calls back into onRefresh, which sends the request.
        rv_sheet.refresh();
        return header;
    }

    /**
     * Must run only after onCreateView, because it writes to chart_time and rv_sheet, which are
     * assigned there. The new range and region are kept in fields, so later pulls reuse them.
     */
    public void onAnJianMsg(String starttime,String endtime,String cityId,String areaId) {
        this.starttime = starttime;
        this.endtime = endtime;
        this.cityId = cityId;
        this.areaId = areaId;
        chart_time.setText("    统计时间：" + starttime + " 至 " + endtime);
        rv_sheet.refresh();
    }

    @Override
    public void onRefresh() {
        // The request is only queued here and its result arrives later in onSucceed.
        // notifyDataSetChanged and refreshComplete therefore run at once on the rows that are
        // already shown.
        achievementachievementscoreTask();
        sheetAdapter.notifyDataSetChanged();
        rv_sheet.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // No paging exists: every row comes from the single refresh response, so load-more just
        // marks the list as having nothing more.
        rv_sheet.setNoMore(true);//去除底部显示
        sheetAdapter.notifyDataSetChanged();
    }

    /**
     * 当天统计
     */
    private void achievementachievementscoreTask() {
        // Request time in whole seconds; 12345678 ms gives "12345". The same string is sent as
        // check_app_time and used inside the checksum, so both must come from this one value.
        String times = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("starttime", DateUtils.dateToStamp(starttime));
        map.put("endtime",  DateUtils.dateToStamp(endtime));
        map.put("imei", Utils.getDeviceId(getActivity()));
        map.put("version", Utils.getVersionNo(getActivity()));
        map.put("session", session);
        map.put("province", province);
        map.put("city", cityId);
        map.put("area", areaId);
        // All query parameters go as a single JSON string in app_data, and that exact string is
        // what the checksum hashes.
        String message1 = ConvertJson.simpleMapToJsonStr(map);
        AppConfig.getInstance();
        String url = AppConfig.getUrl() + "achievement-today_statistics";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", message1.toString());
        request.add("check_app_time", times);
        AppConfig.getInstance();
        // Checksum is the SHA-1 of the app secret, then the MD5 of the app_data JSON, then the
        // time string, concatenated in that order. Changing any parameter after this point would
        // make it no longer match app_data.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(message1.toString()) + times));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise the
        // request uses NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // The what value 0 comes back in each callback. onStart shows the loading dialog, and
        // every path through onSucceed and onFailed cancels it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("photoFile", object.toString());
                    // A missing "code" or "message" key throws, which skips to the catch below and
                    // shows the JSON error toast.
                    String code = object.get("code").toString();
                    String message = object.get("message").toString();
                    if ("200".equals(code)) {
                        // Same three-way choice as the row parsing below. Each layout reads
                        // different JSON keys and sets different column titles, and the third
                        // layout hides the fifth column.
                        if("".equals(cityId)){
                            textView_01.setText("地区");
                            textView_02.setText("未领取");
                            textView_03.setText("已完成");
                            textView_04.setText("未完成");
                            textView_05.setText("成就值");
                            textView_05.setVisibility(View.VISIBLE);
                        }else{
                            if("".equals(areaId)){
                                textView_01.setText("公司");
                                textView_02.setText("未开始");
                                textView_03.setText("待完善");
                                textView_04.setText("已完成");
                                textView_05.setText("成就值");
                                textView_05.setVisibility(View.VISIBLE);
                            }else{
                                textView_01.setText("物流公司");
                                textView_02.setText("包裹单号");
                                textView_03.setText("条数");
                                textView_04.setText("金额");
                                textView_05.setVisibility(View.GONE);
                            }
                        }
                        // Cleared before parsing, so if a later row throws, the list is left
                        // partly filled and the adapter is not notified until the next successful
                        // load.
                        list.clear();
                        JSONArray jsonArray1 = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jb = jsonArray1.getJSONObject(i);
                            if("".equals(cityId)){
                                list.add(new entity(
                                        jb.get("plaxe").toString().trim(), jb.get("no_receive").toString().trim(),
                                        jb.get("complete").toString().trim(), jb.get("unfinished").toString().trim(),
                                        jb.get("achievement").toString().trim()));
                            }else{
                                if("".equals(areaId)){
                                    list.add(new entity(
                                            jb.get("plaxe").toString().trim(), jb.get("no_start").toString().trim(),
                                            jb.get("perfect").toString().trim(), jb.get("complete").toString().trim(),
                                            jb.get("achievement").toString().trim()));
                                }else{
                                    // Courier rows run each field through name() so that blank
                                    // values show as "无". The fifth field is the fixed marker
                                    // "wuliu" in place of an achievement value.
                                    list.add(new entity(
                                            name(jb.get("express").toString().trim()), name(jb.get("number").toString().trim()),
                                            name(jb.get("num").toString().trim()), name(jb.get("amount").toString().trim()),
                                            "wuliu"));
                                }
                            }
                        }
                        // The received counters and the rate sit outside "data". A missing key or
                        // a rate that is not a number throws and ends up in the catch.
                        JSONObject jb = object.getJSONObject("receive");
                        tv_weilingqu.setText(jb.get("receive_no").toString());
                        tv_yilingqu.setText(jb.get("receive_yes").toString());
                        velocimeter1.setPercentData(Float.parseFloat(object.get("rate").toString()), new DecelerateInterpolator());
                        // layout_none is shown only when the response had no rows.
                        if (list.size() > 0) {
                            layout_none.setVisibility(View.GONE);
                        } else {
                            layout_none.setVisibility(View.VISIBLE);
                        }
                        sheetAdapter.notifyDataSetChanged();
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // Besides the toast, code "306" deletes every stored Login row, opens
                        // LoginActivity and finishes the host activity.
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
                // Hands the NoHttp exception to exceptionMsg for a user-facing toast, and the
                // label "updateTask" only ends up in the log of the fallback branch.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    private String name(String str) {
        // Returns "无" for null, for the literal text "null", and for an empty string; any other
        // value is returned unchanged. For example "null" gives "无" and "SF" gives "SF".
        if (str == null || "null".equals(str) || "null" == str || "".equals(str)) {
            str = "无";
        }
        return str;
    }

    /**
     * 错误信息调用
     */
    public void exceptionMsg(Exception exception, String name) {
        // Checks are made in order and the first matching type wins, so exactly one toast is
        // shown. Types not listed, including JSON or SSL failures reported here, fall through to
        // the generic message and are logged with the given name.
        if (exception instanceof NetworkError) {//网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {//请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {//找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {//URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {//没有发现缓存
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + name);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 弹出框
     */
    public void showToast(CharSequence charSequence) {
        // Shows a long toast through DialogUIUtils, using the text of the given CharSequence.
        DialogUIUtils.showToastLong(charSequence.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The queue is made anew in every onCreateView, so it is cancelled and stopped here with
        // the view it serves, before the superclass tears the view down.
        requestQueue.cancelAll();
        requestQueue.stop();
        super.onDestroyView();
    }
}
