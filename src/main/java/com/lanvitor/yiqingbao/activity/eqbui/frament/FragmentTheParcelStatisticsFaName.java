/*
 * Shows a paged, pull-to-refresh list of parcel statistics for one site and date range, loaded
 * from a signed data_analysis GET request. onCreate reads the start date, end date and site from
 * the launching Intent and loads the session from the first stored Login row. It places those
 * filters in a list header. Refreshing, loading more, picking a site or accepting a new date each
 * reset or advance the shared page counter and call dataAnalysisTask. Its response appends
 * numbered rows to the list that backs Sheet06Adapter, and the error codes K500 and 306 either
 * stop paging or send the user back to login.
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
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The page counter, row list, filter strings and session are shared by all the callbacks below;
 * every reload with new filters sets page to 1 and clears list before requesting.
 */
public class FragmentTheParcelStatisticsFaName extends AppCompatActivity implements View.OnClickListener,
        XRecyclerView.LoadingListener {
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    /**
     * Handed to Sheet06Adapter by reference, so changes made here show only after
     * notifyDataSetChanged.
     */
    private List<entity> list = new ArrayList<>();

    private XRecyclerView rv_sheet;
    private Sheet06Adapter sheetAdapter;

    /**
     * 1-based page sent as the page parameter; onLoadMore raises it and onFailed steps it back
     * when above 1.
     */
    private int page = 1;
    /**
     * Size of list just before a response's rows are added, used to number new rows continuously
     * across pages.
     */
    private int count = 0;

    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Taken from the first stored Login row; it stays null when no rows exist and is then put into
     * the request map as null.
     */
    private String session;

    private TextView text_item_city;
    private TextView text_item_wuliu;
    private TextView text_item_shijian_start;
    private TextView text_item_shijian_end;
    private LinearLayout layout_gone;
    /**
     * Filter values sent with every request; the date pickers and the site picker overwrite them.
     */
    private String start_time = "";
    private String end_time = "";
    private String siteone = "";
    private List<Login> zm_userList = new ArrayList<Login>();

    @Override
    public void onResume() {
        super.onResume();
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
        supportActionBar.setDisplayShowCustomEnabled(true);// 自定义标题
        supportActionBar.setDisplayHomeAsUpEnabled(true);// 左上角 返回
        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        Intent intent = getIntent();
        // All three extras must be present: a missing one makes getStringExtra return null and the
        // toString call throws.
        start_time = intent.getStringExtra("start_time").toString().trim();
        end_time = intent.getStringExtra("end_time").toString().trim();
        siteone = intent.getStringExtra("siteone").toString().trim();

        layout_gone = (LinearLayout) findViewById(R.id.layout_gone);
        dialogLoading = new HkDialogLoading(this);
        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(llm);
        rv_sheet.setRefreshProgressStyle(22);
        rv_sheet.setLoadingMoreProgressStyle(7);
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);
        // Inflated against the content view only for its layout parameters (attach is false);
        // addHeaderView below puts it above the rows.
        View header = LayoutInflater.from(this).inflate(R.layout.fragment_theparcelstatisticsfaname, (ViewGroup) findViewById(android
                .R.id.content), false);
        text_item_wuliu = (TextView) header.findViewById(R.id.text_item_wuliu);
        text_item_city = (TextView) header.findViewById(R.id.text_item_city);
        text_item_shijian_start = (TextView) header.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end = (TextView) header.findViewById(R.id.text_item_shijian_end);
        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);
        text_item_city.setText(siteone);
        // Both labels start with the site name, but only text_item_wuliu is clickable and gets
        // updated later.
        text_item_wuliu.setText(siteone);
        text_item_shijian_start.setOnClickListener(this);
        text_item_shijian_end.setOnClickListener(this);
        text_item_wuliu.setOnClickListener(this);
        rv_sheet.addHeaderView(header);
        rv_sheet.setLoadingListener(this);
        sheetAdapter = new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // Runs last because refresh() goes through the listener set above to onRefresh, which uses
        // the adapter created just before.
        rv_sheet.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
            }
        });
    }

    @Override
    public void onRefresh() {
        // The request is asynchronous, so the list is cleared and the adapter notified at once.
        // The rows stay empty until onSucceed fills them, and the refresh indicator stops before
        // the response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing before the request keeps count at 0 in onSucceed, so page 1 rows are
                // numbered from 1.
                list.clear();
                page = 1;
                dataAnalysisTask("2");
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);
    }

    @Override
    public void onLoadMore() {
        MLog.i("page", "page" + page);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Advanced before the request so that onFailed can take it back and a retry asks
                // for the same page. For example, if page 3 fails it returns to 2, and the next
                // load-more asks for 3 again.
                page++;
                dataAnalysisTask("2");
                rv_sheet.loadMoreComplete();

                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        // The date labels open the picker for their own bound; the site label opens the station
        // picker with request code 19, which onActivityResult answers.
        switch (v.getId()) {
            case R.id.text_item_shijian_start:
                getDate("start");
                break;
            case R.id.text_item_shijian_end:
                getDate("end");
                break;
            case R.id.text_item_wuliu:
                Intent XuanZe = new Intent(FragmentTheParcelStatisticsFaName.this, ZhanDianXuanZeActivity.class);
                startActivityForResult(XuanZe, 19);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        // A cancelled picker leaves the filter and list untouched, and the early return also skips
        // super.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // The returned Intent must carry siteone; the new site replaces the filter and reloads
        // from page 1.
        if (requestCode == 19) {
            siteone=returnedIntent.getStringExtra("siteone").toString().trim();
            text_item_wuliu.setText(siteone);
            list.clear();
            page =1;
            // Re-enables load-more after an earlier K500 reply had turned it off.
            rv_sheet.setNoMore(false);
            dataAnalysisTask("2");
        }
        super.onActivityResult(requestCode, resultCode, returnedIntent);
    }

    /**
     * Builds the filter map, serialises it to JSON sent as app_data, and signs it. Every caller
     * passes 2 as analysis_type.
     */
    private void dataAnalysisTask(String analysis_type) {
        // Whole seconds since the epoch as a string; for example 1234567 ms becomes "1234".
        String timeStamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("enddate", end_time);
        params.put("startdate", start_time);
        params.put("analysis_type", analysis_type);
        params.put("type", "4");
        params.put("page", page + "");
        params.put("siteone", siteone);
        params.put("imei", Utils.getDeviceId(this));
        params.put("version", Utils.getVersionNo(this));
        params.put("session", session);
        String entrustJson = ConvertJson.simpleMapToJsonStr(params);
        MLog.i("ceshi", entrustJson.toString());
        Request<String> phoneLoginRequest = NoHttp.createStringRequest(AppConfig.getInstance().getData_analysisUrl() +
                "data_analysis", RequestMethod.GET);
        phoneLoginRequest.add("app_data", entrustJson.toString());
        phoneLoginRequest.add("AppKey", AppConfig.getInstance().AppKey);
        phoneLoginRequest.add("check_app_time", timeStamp);
        // The checksum combines the app secret, the MD5Util digest of the same JSON text and the
        // same timeStamp, all passed through Utils.getSha1. The timeStamp must match
        // check_app_time.
        phoneLoginRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5
                (entrustJson.toString()) + timeStamp));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // When SSLContextUtil returns null, the request keeps NoHttp's default socket factory.
        if (sslContext != null) {
            SSLSocketFactory sf = sslContext.getSocketFactory();
            phoneLoginRequest.setSSLSocketFactory(sf);
        }
        // No callback below reads the what value 0. onStart shows the loading dialog for each
        // request.
        requestQueue.add(0, phoneLoginRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    // code is read through toString and compared as text, so the JSON may hold it
                    // as a number or a string.
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // Read before the page 1 clear; callers that reset to page 1 clear list
                        // first, so it is 0 then. Example: with 20 rows shown, a page 2 reply of 5
                        // items numbers them 21 to 25.
                        count = list.size();
                        if (page == 1) {
                            list.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectitem = jsonArray.getJSONObject(i);
                            Double res = 0.0;
                            double d1 = 0.0;
                            double d2 = 0.0;
                            if ("null".equals(jsonObjectitem.get("month_rvalue").toString().trim()) || jsonObjectitem.get
                                    ("month_rvalue").toString().trim() == null || "null" == jsonObjectitem.get("month_rvalue")
                                    .toString().trim()) {
                            } else {
                                d1 = Double.parseDouble(jsonObjectitem.get("month_rvalue").toString().trim());
                                d2 = d1 / 10000;
                                res = Double.valueOf(d2);
                            }
                            // Each row stores trimmed raw strings: the running number,
                            // sender_area, total_parcel, month_rnumber and month_rvalue. A missing
                            // key makes get throw, and the catch below handles it.
                            list.add(new entity(count + i + 1 + "", jsonObjectitem.get("sender_area").toString()
                                    .trim(), jsonObjectitem.get("total_parcel").toString().trim(), jsonObjectitem.get
                                    ("month_rnumber").toString().trim(), jsonObjectitem.get("month_rvalue").toString
                                    ().trim()));
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // Swaps the empty placeholder for the list once any row exists.
                        if (list.size() > 0) {
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On a non-200 reply the server's message is shown as a toast before the
                        // specific codes are checked.
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatisticsFaName.this, message);
                        if ("K500".equals(code)) {
                            // Blocks further load-more until a date or site change calls
                            // setNoMore(false).
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        if ("306".equals(code)) {
                            // Deletes every stored Login, which removes the session, then replaces
                            // this screen with the login screen.
                            loginDao.deleteAll();
                            Intent loginIntent = new Intent(FragmentTheParcelStatisticsFaName.this, LoginActivity.class);
                            startActivity(loginIntent);
                            finish();
                        }
                    }
                    // Closes the dialog after both the success branch and the error branch.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    // Any failure while parsing, including a missing key or a non-numeric
                    // month_rvalue, closes the dialog and shows a long toast.
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatisticsFaName.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                // Undoes the increment from onLoadMore so the failed page is asked for again; page
                // 1 is never lowered.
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

    public void exceptionMsg(Exception e, String from) {
        // Maps NoHttp error classes, checked in this order, to short toasts. Any other type is
        // logged with the caller's from tag and shown as the generic unknown error.
        if (e instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {// 没有找到缓存
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + from);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * showToastLong
     */
    public void showToast(CharSequence msg) {
        // Converting with toString turns any CharSequence, including styled text, into a plain
        // String, so its styling is dropped.
        DialogUIUtils.showToastLong(msg.toString());
    }

    public void getDate(final String flag) {
        // The screen width and height measured here are passed to the dialog along with the seed
        // date.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeigh = dm.heightPixels;
        int ymdInts[];
        String dateTime;
        // The flag picks which label seeds the picker; any value other than "start" is treated as
        // the end bound.
        if ("start".equals(flag)) {
            dateTime = text_item_shijian_start.getText().toString();
        } else {
            dateTime = text_item_shijian_end.getText().toString();
        }
        // An empty label gives {0,0,0,0,0}, so the dialog is then seeded with zeros.
        ymdInts = getYMDArray(dateTime, "-");
        BirthDateDialog birthDialog = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String Year, String Month, String Day, String Hour, String Minutes) {
                // agree stays -1 for a start pick, so picking a start date never reloads. It only
                // clears the end label, and end_time keeps its old value until a new end date is
                // accepted.
                int agree = -1;
                if ("start".equals(flag)) {
                    start_time = (Year + "-" + Month + "-" + Day);
                    text_item_shijian_start.setText(Year + "-" + Month + "-" + Day);
                    text_item_shijian_end.setText("");
                } else {
                    String dateHappen = Year + "-" + Month + "-" + Day;
                    // The end date is accepted only when DateUtils.compare_date3 returns 1; any
                    // other result clears the label and shows a red hint instead.
                    agree = DateUtils.compare_date3(dateHappen, start_time);
                    MLog.i("time4", agree + "----" + Year + "-" + Month + "-" + Day + "---" + start_time);
                    if (agree == 1) {
                        end_time = dateHappen;
                        text_item_shijian_end.setText(Year + "-" + Month + "-" + Day);
                    } else {
                        text_item_shijian_end.setText("");
                        text_item_shijian_end.setHint("");
                        text_item_shijian_end.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须大于开始时间</font>"));
                    }
                }
                // An accepted end date resets paging, re-enables load-more and reloads with the
                // new range.
                if (agree == 1) {
                    list.clear();
                    page = 1;
                    rv_sheet.setNoMore(false);
                    dataAnalysisTask("2");
                }
            }
        }, ymdInts[0], ymdInts[1], ymdInts[2], 23, 59, 59, screenWidth, screenHeigh, "选择时间");
        Window window = birthDialog.getWindow();
        // The dialog is placed at the bottom of the window, and setCancelable lets back or an
        // outside tap close it without a callback.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);// 添加动画
        birthDialog.setCancelable(true);
        birthDialog.show();
    }

    /**
     * 把类似2012-5-6转换成int类型{2012,5,6},格式{年，月，日}
     */
    public static int[] getYMDArray(String sDateInfo, String reg) {
        // Five slots are returned even though the text describes year, month and day; unused slots
        // stay 0. Example: "2012-5-6" with "-" gives {2012,5,6,0,0}. The separator is treated as a
        // regular expression, and a non-integer part makes Integer.valueOf throw
        // NumberFormatException.
        int[] resuInts = {0, 0, 0, 0, 0};
        if (sDateInfo == null || sDateInfo.length() <= 0)
            return resuInts;
        String[] splitArray = sDateInfo.split(reg);
        int j = 0;
        for (String tmpStr : splitArray) {
            resuInts[j] = Integer.valueOf(tmpStr);
            j += 1;
        }
        return resuInts;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow enabled in onCreate closes the screen; other items go to the default
        // handling.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests and then stops the queue, so it does no more work for this
        // screen.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
