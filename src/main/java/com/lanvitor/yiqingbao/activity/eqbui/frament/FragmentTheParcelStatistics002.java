/*
 * Shows a paged, pull-to-refresh list of per-city statistics rows fetched from the data_analysis
 * endpoint, filtered by a start date, an end date and a site value received in the launching
 * Intent. onCreate reads the stored session, builds the list with a header holding the filter
 * fields, and calls refresh, which leads through onRefresh to dataAnalysisTask; onLoadMore asks
 * for the next page the same way. Responses are parsed into entity rows appended to the list
 * shared with Sheet06Adapter. Changing a date or the site resets paging to page 1 and reloads, and
 * tapping a row opens FragmentTheParcelStatistics0002 with that row's values and the current
 * filters.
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
import com.lanvitor.yiqingbao.activity.MainApplication;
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
 * Acts as its own click listener for the header fields and as the XRecyclerView loading listener,
 * so the list's pull gestures drive onRefresh and onLoadMore.
 */
public class FragmentTheParcelStatistics002 extends AppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener {


    private RequestQueue requestQueue;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Session token of the first stored Login row; it stays null when no login is stored, and it
     * is sent with every request.
     */
    private String session;
    private HkDialogLoading dialogLoading;
    private XRecyclerView rv_sheet;
    /**
     * Backing rows for the adapter. The same instance is handed to Sheet06Adapter, so each change
     * here must be followed by notifyDataSetChanged.
     */
    private List<entity> list = new ArrayList<>();
    private Sheet06Adapter sheetAdapter;
    /**
     * Next page to ask for, starting at 1. onLoadMore raises it before a request, and onFailed
     * lowers it again when it is above 1.
     */
    private int page = 1;
    /**
     * Size of list when a successful response arrives, used to number new rows after the ones
     * already shown.
     */
    private int count = 0;
    private LinearLayout layout_pop_close, layout_gone, layout_right_close;
    private TextView text_item_shijian_start, text_item_shijian_end, text_item_wuliu, text_item_city;
    private LinearLayoutManager mLayoutManager;
    /**
     * Filter values sent as startdate, enddate and siteone. They start empty, but onCreate
     * replaces them from the Intent.
     */
    private String start_time = "";
    private String end_time = "";
    private String siteone = "";
    private List<Login> zm_userList = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the session on each resume so a login made in another screen is used by the
        // next request; without a stored login the previous value is kept.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_theparcelstatistics01);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        Intent intent = getIntent();
        // The three extras must be present: getStringExtra gives null for a missing key, and
        // toString would then throw.
        start_time = intent.getStringExtra("start_time").toString().trim();
        end_time = intent.getStringExtra("end_time").toString().trim();
        siteone = intent.getStringExtra("siteone").toString().trim();

        layout_gone = (LinearLayout) findViewById(R.id.layout_gone);
        dialogLoading = new HkDialogLoading(this);

        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(linearLayoutManager);
        //设置下拉刷新样式
        rv_sheet.setRefreshProgressStyle(22);
        rv_sheet.setLoadingMoreProgressStyle(7);
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);
        // The header is inflated against the content view only for layout parameters (attach is
        // false) and is then added to the list, so its filter fields scroll with the rows.
        View header = LayoutInflater.from(this).inflate(R.layout.fragment_theparcelstatistics002, (ViewGroup) findViewById(android.R.id.content), false);
        text_item_shijian_start = (TextView) header.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end = (TextView) header.findViewById(R.id.text_item_shijian_end);
        text_item_wuliu = (TextView) header.findViewById(R.id.text_item_wuliu);
        text_item_city = (TextView) header.findViewById(R.id.text_item_city);
        text_item_city.setText(siteone);
        text_item_wuliu.setText(siteone);
        text_item_shijian_start.setOnClickListener(this);
        text_item_shijian_end.setOnClickListener(this);
        text_item_wuliu.setOnClickListener(this);
        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);

        rv_sheet.addHeaderView(header);

        rv_sheet.setLoadingListener(this);
        //刷新数据
        sheetAdapter = new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // refresh triggers onRefresh through the loading listener, which makes the first request.
        rv_sheet.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(FragmentTheParcelStatistics002.this, FragmentTheParcelStatistics0002.class);
                intent.putExtra("start_time", start_time);
                intent.putExtra("end_time", end_time);
                // The list position counts two places ahead of the first data row, so subtracting
                // 2 maps it to an index in list; for example, position 2 opens the first row.
                intent.putExtra("city", list.get(position - 2).getSheetRow2());
                intent.putExtra("cityid", list.get(position - 2).getSheetRow0());
                intent.putExtra("siteone", siteone);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_item_wuliu:
                // 0x13 is the request code that onActivityResult checks to take the chosen site.
                startActivityForResult(new Intent(this, ZhanDianXuanZeActivity.class), 0x13);
                break;
            case R.id.text_item_shijian_end:
                getDate("end");
                break;
            case R.id.text_item_shijian_start:
                getDate("start");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns before super and changes nothing; for any other result, data
        // must carry a siteone extra.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == 0x13) {
            siteone = data.getStringExtra("siteone").toString().trim();
            text_item_wuliu.setText(siteone);
            // Clearing the list and going back to page 1 before the request makes the new site's
            // rows replace the old ones.
            list.clear();
            page = 1;
            dataAnalysisTask("1");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {

        // The Handler is made on the main thread, so the reset runs 100 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                list.clear();
                page = 1;
                dataAnalysisTask("1");
                // The request is only queued at this point, so this notify shows the emptied list
                // and the refresh indicator stops at once; onSucceed notifies again when rows
                // arrive.
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }

        }, 100);
    }

    @Override
    public void onLoadMore() {
        MLog.i("page", "page" + page);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Raises page before the request so the next page is asked for; if the request
                // fails, onFailed steps it back so the same page is asked for next time.
                page++;
                dataAnalysisTask("1");
                rv_sheet.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }

        }, 100);
    }

    private void dataAnalysisTask(String analysis) {
        // Request time in whole seconds, sent as check_app_time and mixed into the checksum.
        String check_app_time = System.currentTimeMillis() / 1000L + "";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("enddate", end_time);
        map.put("startdate", start_time);
        map.put("analysis_type", analysis);
        // analysis_type comes from the caller (every call here passes "1"), while type is fixed at
        // "4".
        map.put("type", "4");
        map.put("page", page + "");
        map.put("siteone", siteone);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        // All filter and device fields travel as one JSON string in app_data, and the checksum is
        // computed over that exact string.
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getData_analysisUrl() + "data_analysis", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        // checksum is the SHA-1 of the app secret, the MD5 of app_data and the seconds timestamp,
        // joined in that order, so each of the three must match what is sent.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        // A custom SSL socket factory is used only when SSLContextUtil yields a context; otherwise
        // NoHttp's default applies.
        SSLContext tlsContext = SSLContextUtil.getSSLContext();
        if (tlsContext != null) {
            request.setSSLSocketFactory(tlsContext.getSocketFactory());
        }
        // what is 0 for every request; the callbacks below run once the response or error comes
        // back.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    // get throws when code or message is absent, which lands in the catch that
                    // shows the parse error toast.
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // count is taken before the page-1 clear. Every page-1 caller here clears
                        // list first, so numbering then starts at 1; for a later page it
                        // continues, e.g. with 10 rows shown the next row is numbered 11.
                        count = list.size();
                        if (page == 1) {
                            list.clear();
                        }
                        //获取数组对象
                        JSONArray array = jsonObject.getJSONArray("data");
                        // Reset for each row, so a row whose month_rvalue is "null" shows "0".
                        String month_rvalue1 = "0";
                        for (int i = 0; i < array.length(); i++) {
                            //获取当前对象
                            java.lang.Double month_rvalue = 0.0;
                            month_rvalue1 = "0";
                            JSONObject object = array.getJSONObject(i);
                            if (!("null".equals(object.get("month_rvalue").toString().trim()) || object.get("month_rvalue").toString().trim() == null || "null" == object.get("month_rvalue").toString().trim())) {
                                // The value is divided by 10000 and shown with two decimals, e.g.
                                // 123456 gives 12.3456 and then "12.35".
                                month_rvalue = Double.parseDouble(object.get("month_rvalue").toString().trim()) / 10000;
                                month_rvalue1 = String.format("%.2f", month_rvalue);
                            }
                            // Each row holds the number i + count + 1, then city, total_parcel,
                            // month_rnumber, the formatted value and cityid; any missing key
                            // throws and ends parsing of this page.
                            list.add(new entity((i + count + 1) + "", object.get("city").toString().trim(), object.get("total_parcel").toString().trim(), object.get("month_rnumber").toString().trim(), month_rvalue1, object.get("cityid").toString().trim()));
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state layout is hidden only once there is at least one row; it
                        // is not shown again here when a page comes back empty.
                        if (list.size() > 0) {
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        }
                    } else {
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatistics002.this, message);
                        // K500 marks the end of data, so the list stops offering load more.
                        if ("K500".equals(code)) {
                            rv_sheet.setNoMore(true);//无更多数据
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // 306 drops every stored login, sends the user back to LoginActivity and
                        // closes this screen.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(FragmentTheParcelStatistics002.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Closes the loading dialog on the success path; on the error path it was
                    // already cancelled above.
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
                // Undoes the increment made by onLoadMore so the failed page is asked for again;
                // page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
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
     * Picks a toast by exception type, checked in order; TAG only appears in the log for the
     * fallback case.
     */
    public void exceptionMsg(Exception exception, String TAG) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT)
                    .show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT)
                    .show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + TAG);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows msg as a long toast through DialogUIUtils.
     */
    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }


    /**
     * 通过上下滑动来设置时间
     */
    public void getDate(final String flag) {
        //宽px
        DisplayMetrics dm = new DisplayMetrics();
        // The screen size in pixels is passed on to the date dialog.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int screenWidthPx = dm.widthPixels;
        final int screenHeightPx = dm.heightPixels;
        int[] yMdTime = null;
        // The wheels start from the date already shown in the chosen field; an empty field gives
        // zeros.
        if ("start".equals(flag)) {
            yMdTime = getYMDArray(text_item_shijian_start.getText().toString(), "-");
        } else {
            yMdTime = getYMDArray(text_item_shijian_end.getText().toString(), "-");
        }
        /**
         * 创建一个日期选择的dialog
         */
        BirthDateDialog builder = new BirthDateDialog(
                this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String year, String month, String day, String hour, String minute) {

                int result = -1;
                if ("start".equals(flag)) {
                    // Picking a start clears the shown end so that a new end must be chosen.
                    // end_time itself keeps its old value, and result stays -1, so nothing reloads
                    // yet.
                    start_time = year + "-" + month + "-" + day;
                    text_item_shijian_start.setText(year + "-" + month + "-" + day);
                    text_item_shijian_end.setText("");
                    result = -1;
                } else {
                    // An end is accepted only when compare_date3 returns 1 against start_time; any
                    // other result clears the field and shows a red hint instead.
                    result = DateUtils.compare_date3(year + "-" + month + "-" + day, start_time);
                    MLog.i("time4", result + "----" + year + "-" + month + "-" + day + "---" + start_time);
                    if (result == 1) {
                        end_time = year + "-" + month + "-" + day;
                        text_item_shijian_end.setText(year + "-" + month + "-" + day);
                    } else {
                        text_item_shijian_end.setText("");
                        text_item_shijian_end.setHint("");
                        text_item_shijian_end.setHint(Html.fromHtml("<font color=\"" + "#FF0000" + "\" size=\"3\">必须大于开始时间</font>"));
                    }
                }
                // A reload happens only after a valid end date, resetting to page 1 with an empty
                // list.
                if (result == 1) {
                    list.clear();
                    page = 1;
                    dataAnalysisTask("1");
                }
                MLog.i("start_time", start_time + "---" + end_time);
            }
        }, yMdTime[0], yMdTime[1], yMdTime[2], 23, 59, 59, screenWidthPx, screenHeightPx, "选择时间");
        // The dialog window is placed at the bottom, uses the dialogstyle animation, and can be
        // dismissed with back.
        Window window = builder.getWindow();
        // 对齐底部
        window.setGravity(Gravity.BOTTOM);
        // 设置动画
        window.setWindowAnimations(R.style.dialogstyle);
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * 返回的yMd依次是年、月、日
     *
     * @param date  日期字符串
     * @param split 分隔符
     * @return 按分隔符拆分出的各个数字
     */
    public static int[] getYMDArray(String date, String split) {
        // Five slots, though a date fills three: a text of three numbers joined by "-" sets slots
        // 0 to 2 and leaves slots 3 and 4 at 0. A null or empty text returns all zeros, and a part
        // that is not a number makes Integer.valueOf throw NumberFormatException.
        int[] yMd = new int[]{0, 0, 0, 0, 0};
        int y = 0;
        if ((date != null) && (date.length() > 0)) {
            String[] ss = date.split(split);
            for (String s : ss) {
                yMd[y] = Integer.valueOf(s);
                y++;
            }
        }
        return yMd;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow enabled in onCreate closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels all pending requests and stops the queue, so no further requests run for this
        // screen.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
