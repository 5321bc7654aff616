/*
 * Shows a paged list of parcel statistics, one row per sender phone, loaded from the data-analysis
 * endpoint for a date range and a site. onCreate reads the start date, end date and site from the
 * launching intent, builds the list with a header holding date and site pickers, and starts a
 * refresh that loads page 1. Pull-to-refresh, load-more, a new date and a new site all change the
 * shared page counter and row list and then call dataAnalysisTask. Its success callback fills the
 * list, and its failure callback steps the page back. A 306 reply clears the stored logins and
 * opens the login screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Sheet06Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ZhanDianXuanZeActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.wheel.view.BirthDateDialog;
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
 * 按电话显示统计列表
 */

public class FragmentTheParcelStatisticsFaTel extends AppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    /**
     * Created in onCreate and cancelled and stopped in onDestroy, so callbacks from requests still
     * pending do not run after the screen is gone.
     */
    private RequestQueue requestQueue;
    private XRecyclerView rv_sheet;
    private LinearLayout layout_gone;

    /**
     * The adapter is built on this same list instance, so clearing or adding here and then calling
     * notifyDataSetChanged is how the view is updated.
     */
    private List<entity> list = new ArrayList<>();
    private Sheet06Adapter sheetAdapter;
    /**
     * Page number sent to the server, starting at 1. It is reset to 1 by refresh, a date change or
     * a site change, raised by load-more, and lowered again by onFailed when it is above 1.
     */
    private int page = 1;
    /**
     * List size taken at the start of a successful response and used as the offset for row
     * numbers, so numbering carries on across pages.
     */
    private int count = 0;
    private HkDialogLoading dialogLoading;
    /**
     * Session token from the first stored Login row. It stays null if the table is empty, and is
     * then sent as the session parameter anyway.
     */
    private String session;
    /**
     * The start date, end date and site below are sent with every request. They are seeded from
     * the intent and then changed by the date dialog and the site picker.
     */
    private String start_time = "";
    private String end_time = "";
    private String siteone = "";
    private TextView text_item_shijian_start;
    private TextView text_item_shijian_end;
    private TextView text_item_city;
    private TextView text_item_wuliu;
    private List<Login> zm_userList = new ArrayList<>();

    private DaoSession daoSession;
    private LoginDao loginDao;

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so the token matches the stored login at that moment. If the
        // table is empty, the previous value is kept.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_theparcelstatistics01);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // The up arrow raises android.R.id.home, which onOptionsItemSelected answers by finishing.
        actionBar.setDisplayHomeAsUpEnabled(true);

        requestQueue = NoHttp.newRequestQueue();

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();

        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }

        //接收上个页面的传值
        Intent intent = getIntent();
        // The launching intent must carry start_time, end_time and siteone. A missing extra comes
        // back null, and the toString call then throws.
        start_time = intent.getStringExtra("start_time").toString().trim();
        end_time = intent.getStringExtra("end_time").toString().trim();
        siteone = intent.getStringExtra("siteone").toString().trim();

        layout_gone = (LinearLayout) findViewById(R.id.layout_gone);
        dialogLoading = new HkDialogLoading(this);
        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(layoutManager);

        rv_sheet.setRefreshProgressStyle(22);//设置下拉刷新样式
        rv_sheet.setLoadingMoreProgressStyle(7);//设置加载更多样式
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);


        //添加头部
        View headerView = LayoutInflater.from(this).inflate(R.layout.fragment_theparcelstatisticsfatel, (ViewGroup) findViewById(android.R.id.content), false);

        //开始/截止时间
        text_item_shijian_start = (TextView) headerView.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end = (TextView) headerView.findViewById(R.id.text_item_shijian_end);
        //城市
        text_item_city = (TextView) headerView.findViewById(R.id.text_item_city);
        //城市物流
        text_item_wuliu = (TextView) headerView.findViewById(R.id.text_item_wuliu);


        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);
        // City and logistics fields both show the same site, but only the logistics field gets a
        // click listener.
        text_item_city.setText(siteone);
        text_item_wuliu.setText(siteone);

        //点击事件
        text_item_shijian_start.setOnClickListener(this);
        text_item_shijian_end.setOnClickListener(this);
        text_item_wuliu.setOnClickListener(this);


        rv_sheet.addHeaderView(headerView);
        //设置上下拉刷新接口
        rv_sheet.setLoadingListener(this);
        //list集合初始化
        sheetAdapter = new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        //让他自动刷新，显示即将刷新的动画
        rv_sheet.refresh();

        //点击监听
        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //指派开始时间
            case R.id.text_item_shijian_start:
                getDate("start");
                break;
            //指派截止时间
            case R.id.text_item_shijian_end:
                getDate("end");
                break;
            //选择物流城市
            case R.id.text_item_wuliu:
                Intent intent = new Intent(this, ZhanDianXuanZeActivity.class);
                // Request code 19 is the one onActivityResult handles for the picked site.
                startActivityForResult(intent, 19);
                break;
        }
    }

    //处理返回数据回传
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel may come with null data. This returns before super is called.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Only code 19 is handled here; every result still reaches super at the end.
        switch (requestCode) {
            //获取到返回来的站点
            case 19:
                // The picker must return a siteone extra. The list is emptied and the page reset
                // before reloading, so old rows never mix with the new site's rows.
                siteone = data.getStringExtra("siteone").toString().trim();
                text_item_wuliu.setText(siteone);
                list.clear();
                sheetAdapter.notifyDataSetChanged();
                page = 1;
                dataAnalysisTask("3");

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //下拉刷新数据
    @Override
    public void onRefresh() {
        // Runs after 100 ms on the main thread. refreshComplete is called right after the request
        // is queued, not when the reply arrives, because dataAnalysisTask only enqueues an
        // asynchronous request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                list.clear();
                page = 1;
                dataAnalysisTask("3");
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);
    }

    //加载数据（上拉）
    @Override
    public void onLoadMore() {
        MLog.i("page", "page" + page);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is raised before the request goes out; onFailed undoes this if the load
                // fails.
                page++;
                dataAnalysisTask("3");
                rv_sheet.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);
    }

    //数据加载
    private void dataAnalysisTask(String analysis_type) {
        // Seconds since the epoch as text. The same string is sent as check_app_time and folded
        // into the checksum.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        // Every query value is packed into one JSON string that travels as the single app_data
        // parameter.
        Map<String, String> mMap = new HashMap<>();
        mMap.put("enddate", end_time);
        mMap.put("startdate", start_time);
        mMap.put("analysis_type", analysis_type);
        mMap.put("type", "4");
        mMap.put("page", page + "");
        mMap.put("siteone", siteone);
        mMap.put("imei", Utils.getDeviceId(FragmentTheParcelStatisticsFaTel.this));
        mMap.put("version", Utils.getVersionNo(FragmentTheParcelStatisticsFaTel.this));
        mMap.put("session", session);
        String todata = ConvertJson.simpleMapToJsonStr(mMap);//json拼接
        AppConfig.getInstance();
        // GET request, so app_data, AppKey, check_app_time and checksum are added as query
        // parameters.
        Request<String> request = NoHttp.createStringRequest(AppConfig.getData_analysisUrl() + "data_analysis", RequestMethod.GET);
        request.add("app_data", todata.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", check_app_time);
        AppConfig.getInstance();
        // The checksum is SHA-1 of the app secret, the MD5 of the exact app_data JSON text and the
        // timestamp. Any change to the JSON after this point would make it no longer match what is
        // sent.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(todata.toString()) + check_app_time));
        // A custom SSL context is used only when the helper returns one; otherwise the request
        // keeps its default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opens when the request starts and is cancelled in every
                // success, error and failure branch below.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("photoFile", object.toString());
                    String code = object.get("code").toString();
                    String message = object.get("message").toString();
                    if ("200".equals(code)) {
                        // Taken before the page-1 clear below. Later pages are appended, while
                        // page 1 replaces the old rows.
                        count = list.size();
                        if (page == 1) {
                            list.clear();
                        }
                        JSONArray jsonArr = object.getJSONArray("data");
                        int k = 0;
                        while (k < jsonArr.length()) {
                            JSONObject data = jsonArr.getJSONObject(k);
                            // k is raised before the addition, so with count 10 the first new row
                            // is numbered "11", the next "12", and so on. Each item must have
                            // sender_tel, total_parcel, month_rnumber and month_rvalue, or getting
                            // it throws into the catch below.
                            list.add(new entity(count + ++k + "", data.get("sender_tel").toString().trim(), data.get("total_parcel").toString().trim(), data.get("month_rnumber").toString().trim(), data.get("month_rvalue").toString().trim()));
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state layout is only ever hidden here; an empty reply leaves
                        // the views as they were.
                        if (list.size() > 0) {
                            //隐藏缺省布局
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        }
                    } else {
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatisticsFaTel.this, message);
                        // K500 turns off further load-more through setNoMore, so onLoadMore stops
                        // asking for higher pages.
                        if ("K500".equals(code)) {
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        //登录失效，重新登录
                        if ("306".equals(code)) {
                            // Deleting all Login rows ensures that onResume finds no old session
                            // once the login screen returns here.
                            loginDao.deleteAll();
                            Intent intent = new Intent(FragmentTheParcelStatisticsFaTel.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatisticsFaTel.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                if (page > 1) {
                    // Takes back the increment made by onLoadMore so the next load-more asks for
                    // the same page again; page 1 stays as it is.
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

    //异常的处理
    public void exceptionMsg(Exception exception, String TAG) {
        // Picks a toast by NoHttp error type, checked in order. Only an unmatched exception is
        // logged, and TAG appears only in that log line.
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + TAG);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    //给页面一个默认提示
    public void showToast(CharSequence toastMessage) {

        // Shows the message as a long toast through DialogUIUtils rather than through Toast.
        DialogUIUtils.showToastLong(toastMessage.toString());
    }

    //弹出日期选择框
    public void getDate(final String flag) {

        //获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕的宽度和高度
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获取屏幕的宽
        int screenWidth = dm.widthPixels;
        //获取屏幕的高
        int screenHeight = dm.heightPixels;
        // The dialog opens on the date already shown in the chosen field; an empty field gives
        // zeros for year, month and day.
        String time = "";
        //区分开始时间和截止时间
        if ("start".equals(flag)) {
            time = text_item_shijian_start.getText().toString();
        } else {
            time = text_item_shijian_end.getText().toString();
        }

        int[] YMDArray = getYMDArray(time, "-");

        BirthDateDialog birthDateDialog = new BirthDateDialog(this,
                new BirthDateDialog.PriorityListener() {

                    @Override
                    public void refreshPriorityUI(String year, String month, String day, String hour, String minute) {
                        //区分开始时间和截止时间
                        int daycompare = -1;
                        // Stays -1 on the start path, so choosing a start date never reloads by
                        // itself. It only clears the end field, while end_time keeps its old value
                        // until a valid end is chosen.
                        if ("start".equals(flag)) {
                            start_time = year + "-" + month + "-" + day;
                            text_item_shijian_start.setText(year + "-" + month + "-" + day);
                            text_item_shijian_end.setText("");
                        } else {
                            // Only a result of 1 is accepted as an end date. Any other result
                            // clears the field, puts the red must-be-later hint in it, and skips
                            // the reload.
                            daycompare = DateUtils.compare_date3(year + "-" + month + "-" + day, start_time);
                            MLog.i("time4", daycompare + "----" + year + "-" + month + "-" + day + "---" + start_time);
                            if (daycompare == 1) {
                                end_time = year + "-" + month + "-" + day;
                                text_item_shijian_end.setText(year + "-" + month + "-" + day);
                            } else {
                                text_item_shijian_end.setText("");
                                text_item_shijian_end.setHint("");
                                text_item_shijian_end.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须大于开始时间</font>"));
                            }
                        }
                        //获取 start_time/end_time 结束后再次调用dataAnalysisTask  刷新数据
                        if (daycompare == 1) {
                            list.clear();
                            sheetAdapter.notifyDataSetChanged();
                            page = 1;
                            dataAnalysisTask("2");
                        }
                    }
                }, YMDArray[0], YMDArray[1], YMDArray[2], 23, 59, 59, screenWidth, screenHeight, "选择时间");
        Window window = birthDateDialog.getWindow();
        //设置窗口出现的位置：底部
        window.setGravity(Gravity.BOTTOM);
        //设置弹出的动画效果
        window.setWindowAnimations(R.style.dialogstyle);
        //设置是否可以被取消
        birthDateDialog.setCancelable(true);
        //显示弹窗
        birthDateDialog.show();
    }

    /**
     * Splits the text by flag, which split reads as a regular expression, and parses each part as
     * an int into a five-slot array. For example, "7-8-9" gives {7,8,9,0,0}, while null or empty
     * text gives all zeros. More than five parts runs past the array, and a part that is not a
     * number throws NumberFormatException.
     */
    public static int[] getYMDArray(String str, String flag) {
        int[] date = new int[]{0, 0, 0, 0, 0};
        if (str != null && str.length() > 0) {
            String[] dateStr = str.split(flag);
            int i = 0;
            for (String dStr : dateStr) {
                date[i] = Integer.valueOf(dStr);
                i++;
            }
        }
        return date;
    }

    //点击顶部返回
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up arrow in the action bar closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling before stop ensures no queued request reports to the loading dialog or list
        // after destruction.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
