/*
 * Shows a paged list of per-area parcel statistics fetched from the data_analysis endpoint. The
 * date range, city and logistics site filters arrive as Intent extras. They are shown in a list
 * header and can be changed through a date dialog or picker activities, and each accepted change
 * clears the list, sets page back to 1 and calls dataAnalysisTask. Pull-to-refresh and load-more
 * drive the same task, with page reset or incremented, and the response handler appends rows
 * numbered after the rows already held. The session and province come from the first stored Login
 * row, and the session is re-read on every resume.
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
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.Sheet06Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CityXuanZeActivity;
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
 * 包裹数据统计：区域统计
 */
public class FragmentTheParcelStatistics0002 extends AppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    /**
     * Empty-state layout; it is hidden once a response leaves the list with at least one row, and
     * nothing here shows it again.
     */
    private LinearLayout layout_gone;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    private XRecyclerView rv_sheet;
    /**
     * Backing list shared with sheetAdapter, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<entity> list = new ArrayList<>();//实体类
    private LinearLayoutManager mLayoutManager;
    /**
     * 1-based page sent to the server; reset to 1 on refresh or a filter change, raised by
     * onLoadMore and lowered again when a request fails with page above 1.
     */
    private int page = 1;
    private Sheet06Adapter sheetAdapter;
    /**
     * List size captured before a page is appended, used as the offset for row numbers.
     */
    private int count = 0;
    private TextView text_item_shijian_start, text_item_shijian_end, text_item_wuliu, text_item_city, text_item_wuliu01, text_item_city01;
    private String start_time = "";//开始日期
    private String end_time = "";//结束日期
    private String city = "";//市区
    private String cityid = "";//市区ID
    private String siteone = "";//物流名称
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Session token of the first Login row; it stays empty when no row is stored.
     */
    private String session = "";
    /**
     * Passed as fatherid to the city picker; it is read only in onCreate.
     */
    private String role_province = "";

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading on resume lets the next request use a session stored while this screen was in
        // the background; role_province is not refreshed here.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_theparcelstatistics01);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role_province = zm_userList.get(0).getRole_province();
        }
        Intent intent = getIntent();
        // The launching Intent must carry all five extras, because getStringExtra returns null for
        // an absent key and calling toString on null throws.
        start_time = intent.getStringExtra("start_time").toString().trim();
        end_time = intent.getStringExtra("end_time").toString().trim();
        city = intent.getStringExtra("city").toString().trim();
        cityid = intent.getStringExtra("cityid").toString().trim();
        siteone = intent.getStringExtra("siteone").toString().trim();
        layout_gone = (LinearLayout) findViewById(R.id.layout_gone);
        dialogLoading = new HkDialogLoading(this);
        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);
        // This local manager sets the list to vertical; the field of the same name is left
        // unassigned.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(mLayoutManager);
        rv_sheet.setRefreshProgressStyle(22);
        rv_sheet.setLoadingMoreProgressStyle(7);
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);
        // Passing the content view as parent with attachToRoot false gives the header proper
        // layout params without attaching it; addHeaderView below places it in the list.
        View headerView = LayoutInflater.from(this).inflate(R.layout.fragment_theparcelstatistics0002, (ViewGroup) findViewById(android.R.id.content), false);
        text_item_shijian_start = (TextView) headerView.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end = (TextView) headerView.findViewById(R.id.text_item_shijian_end);
        text_item_wuliu = (TextView) headerView.findViewById(R.id.text_item_wuliu);
        text_item_city = (TextView) headerView.findViewById(R.id.text_item_city);
        text_item_wuliu01 = (TextView) headerView.findViewById(R.id.text_item_wuliu01);
        text_item_city01 = (TextView) headerView.findViewById(R.id.text_item_city01);
        text_item_wuliu.setText(siteone);
        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);
        text_item_city.setText(city);
        text_item_wuliu.setText(siteone);
        text_item_shijian_start.setOnClickListener(this);
        text_item_shijian_end.setOnClickListener(this);
        text_item_city.setOnClickListener(this);
        text_item_wuliu.setOnClickListener(this);
        // The 01 labels mirror the current site and city and are updated together with the
        // clickable fields on each pick.
        text_item_wuliu01.setText(siteone);
        text_item_city01.setText(city);
        rv_sheet.addHeaderView(headerView);
        rv_sheet.setLoadingListener(this);
        sheetAdapter = new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // The loading listener set above must already be in place, since refresh starts the first
        // page-1 load through onRefresh.
        rv_sheet.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Date fields open the picker dialog; city and site fields start picker activities whose
        // request codes 13 and 19 are matched in onActivityResult.
        switch (v.getId()) {

            case R.id.text_item_shijian_start:
                getDate("start");
                break;
            case R.id.text_item_shijian_end:
                getDate("end");
                break;
            case R.id.text_item_city:
                Intent intent = new Intent(this, CityXuanZeActivity.class);
                intent.putExtra("status", "");
                intent.putExtra("type", "2");
                // The picker is scoped by role_province, which is empty when no Login row exists.
                intent.putExtra("fatherid", role_province);
                startActivityForResult(intent, 13);
                break;
            case R.id.text_item_wuliu:
                startActivityForResult(new Intent(this, ZhanDianXuanZeActivity.class), 19);
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker may leave data null, so nothing below is touched.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == 13) {
            text_item_city.setText(data.getStringExtra("city").toString().trim());
            city = data.getStringExtra("city").toString().trim();
            // A city pick only reloads when it returned a non-empty name, and then for its id.
            if (!"".equals(city)) {
                // The id comes back under "cityID", a different key from the name's "city".
                cityid = data.getStringExtra("cityID").toString().trim();
                text_item_city01.setText(city);
                list.clear();
                page = 1;
                // Clears a no-more state left by an earlier K500 response, so load-more works
                // again for the new city.
                rv_sheet.setNoMore(false);
                dataAnalysisTask("1");
            }


        } else if (requestCode == 19) {
            // Unlike the city branch, any returned name, empty included, triggers a reload, and
            // the no-more state is left as it was.
            siteone = data.getStringExtra("siteone").toString().trim();
            text_item_wuliu.setText(siteone);
            text_item_wuliu01.setText(siteone);

            list.clear();
            page = 1;
            dataAnalysisTask("1");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // After a 100 ms delay the list is cleared and page 1 requested. The request is
        // asynchronous, so the notify and refreshComplete here show the cleared list and stop the
        // spinner before data arrives, and onSucceed notifies again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                list.clear();
                page = 1;
                dataAnalysisTask("1");
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);
    }


    /**
     * 加载数据
     */

    @Override
    public void onLoadMore() {
        MLog.i("page", "page" + page);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is raised before the request; onFailed lowers it again so a later
                // load-more retries the same page.
                page++;
                dataAnalysisTask("1");
                rv_sheet.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);
    }


    private void dataAnalysisTask(String analysis_type) {
        // Seconds since the epoch; the same string is sent as check_app_time and mixed into the
        // checksum, so both must use this one value.
        String currentTimestamp = System.currentTimeMillis() / 1000 + "";
        // Every filter, the paging state and the device details are collected here and serialised
        // to the single JSON string sent as app_data.
        Map<String, String> map = new HashMap();
        map.put("enddate", end_time);
        map.put("startdate", start_time);
        map.put("type", "4");
        map.put("page", page + "");
        map.put("analysis_type", analysis_type);
        map.put("cityid", cityid);
        map.put("siteone", siteone);
        map.put("imei", Utils.getDeviceId(FragmentTheParcelStatistics0002.this));
        map.put("version", Utils.getVersionNo(FragmentTheParcelStatistics0002.this));
        map.put("session", session);
        String params = ConvertJson.simpleMapToJsonStr(map);
        Request<String> stringRequest = NoHttp.createStringRequest(AppConfig.getInstance().getData_analysisUrl() + "data_analysis", RequestMethod.GET);
        stringRequest.add("app_data", params.toString());
        // appKey
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        stringRequest.add("check_app_time", currentTimestamp);
        // checkSum
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(params.toString()) + currentTimestamp));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom socket factory is applied only when SSLContextUtil supplies a context;
        // otherwise the request keeps its default.
        if (sslContext != null) {
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject json = new JSONObject(response.get().toString());
                    MLog.i("photoFile", json.toString());
                    String code = json.get("code").toString();
                    String message = json.get("message").toString();
                    if ("200".equals(code)) {
                        // Callers clear the list before every page-1 request, so count is 0 there.
                        // On a later page with 10 rows already held, the new rows are numbered 11,
                        // 12 and so on.
                        count = list.size();
                        if (page == 1) {
                            list.clear();
                        }
                        //数据解析
                        JSONArray jsonArray = json.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Double aDouble = 0.00;
                            String s = "0";
                            // A JSON null for month_rvalue prints as "null" and keeps s at "0". A
                            // number is divided by 10000 and rounded to two places, so 123456
                            // becomes 12.3456 and then "12.35". A missing key throws into the
                            // catch below.
                            if (!"null".equals(jsonObject.get("month_rvalue").toString().trim()) && jsonObject.get("month_rvalue").toString().trim() != null && "null" != jsonObject.get("month_rvalue").toString().trim()) {
                                aDouble = Double.parseDouble(jsonObject.get("month_rvalue").toString().trim()) / 10000;
                                s = String.format("%.2f", aDouble);
                            }
                            // Each row holds its running number, area, total_parcel, month_rnumber
                            // and the scaled month value.
                            list.add(new entity((count + (i + 1)) + "", jsonObject.get("area").toString().trim(), jsonObject.get("total_parcel").toString().trim(), jsonObject.get("month_rnumber").toString().trim(), s));
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // An empty page leaves the visibility of the list and empty-state view
                        // unchanged.
                        if (list.size() > 0) {
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        }
                    } else {
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatistics0002.this, message);
                        // K500 is treated as the end of the data and stops load-more; page keeps
                        // the value it was raised to.
                        if ("K500".equals(code)) {
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        } else if ("306".equals(code)) {

                        }
                    }
                    // The loading dialog is closed on every path through the try, whether the code
                    // was 200 or not.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatistics0002.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Rolling back only above 1 keeps page from reaching 0 when a first-page request
                // fails.
                if (page > 1) {
                    page--;
                }
                // The "updateTask" flag appears only in the log line for unrecognised errors.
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
     * 网络异常
     *
     * @param exception
     */
    public void exceptionMsg(Exception exception, String flag) {
        // Each known NoHttp error type maps to its own string resource; ProtocolException comes
        // from java.net. Anything else is logged with the flag and shown as an unknown error.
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + flag);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows a long toast through DialogUIUtils, which needs no Context argument.
     */
    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }


    /**
     * Opens a bottom date dialog for the start or end field. It is preset from that field's
     * current text, and its time part is fixed at 23:59:59. The screen size is passed in for the
     * dialog's layout.
     */
    public void getDate(final String str) {
        int screenWidth;
        int screenHeight;
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        String text = "";
        if ("start".equals(str)) {
            text = text_item_shijian_start.getText().toString();
        } else {
            text = text_item_shijian_end.getText().toString();
        }
        // Text of the form Y-M-D fills slots 0 to 2 and leaves the rest 0; an empty field gives
        // all zeros.
        int arr[] = getYMDArray(text, "-");
        BirthDateDialog birthDateDialog = new BirthDateDialog(this,
                new BirthDateDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String sProgress, String month, String zDialogDay, String zType, String flag) {
                        // compare_date3 stays -1 for a start pick, so choosing a start date only
                        // clears the end field's text and does not reload. end_time itself keeps
                        // its old value.
                        int compare_date3 = -1;
                        if ("start".equals(str)) {
                            start_time = sProgress + "-" + month + "-" + zDialogDay;
                            text_item_shijian_start.setText(sProgress + "-" + month + "-" + zDialogDay);
                            text_item_shijian_end.setText("");
                            compare_date3 = -1;
                        } else {
                            // Only a result of 1 from DateUtils.compare_date3 accepts the end
                            // date; any other result clears the field and shows a red hint
                            // instead.
                            compare_date3 = DateUtils.compare_date3(sProgress + "-" + month + "-" + zDialogDay, start_time);
                            MLog.i("time4", compare_date3 + "----" + sProgress + "-" + month + "-" + zDialogDay + "---" + start_time);
                            if (compare_date3 == 1) {
                                end_time = sProgress + "-" + month + "-" + zDialogDay;
                                text_item_shijian_end.setText(sProgress + "-" + month + "-" + zDialogDay);
                            } else {
                                text_item_shijian_end.setText("");
                                text_item_shijian_end.setHint("");
                                text_item_shijian_end.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须大于开始时间</font>"));
                            }
                        }

                        // A reload happens only after an accepted end date, which resets paging
                        // like the other filter changes.
                        if (compare_date3 == 1) {
                            list.clear();
                            page = 1;
                            dataAnalysisTask("1");
                        }
                        MLog.i("start_time", start_time + "---" + end_time);
                    }
                }, arr[0], arr[1], arr[2], 23, 59, 59, screenWidth, screenHeight, "选择时间");
        // The dialog is anchored to the bottom of the screen with the dialogstyle animation and
        // can be dismissed by the user.
        Window window = birthDateDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        birthDateDialog.setCancelable(true);
        birthDateDialog.show();
    }


    /**
     * 把日期格式的字符串转换成整型数组，便于后续操作
     */
    public static int[] getYMDArray(String date, String flag) {
        // Five slots are filled from the split parts. More than five parts overflows the array,
        // and a non-numeric part makes Integer.valueOf throw.
        int arrdate[] = new int[]{0, 0, 0, 0, 0};
        if (date == null || date.length() <= 0) {
            return arrdate;
        }

        String dd[] = date.split(flag);
        int i = 0;
        for (String ddd : dd) {
            arrdate[i] = Integer.valueOf(ddd);
            i++;
        }

        return arrdate;
    }


    /**
     * 返回按钮的回调
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled and the queue stopped, so no response callback runs
        // against this destroyed activity's views.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }

}
