/*
 * Shows courier parcel statistics grouped by city as a paged list, and lets the user change the
 * date range or courier and reload. onCreate reads the filters from the launching intent, builds a
 * header row holding the date and courier fields, and starts a refresh. Each refresh, load-more,
 * date pick or courier choice funnels into dataAnalysisTask, which sends a signed request and
 * appends the parsed rows to the shared list behind the adapter. The page counter and the login
 * session are shared state: page 1 replaces the list, later pages append, and the session is
 * re-read from the local database on every resume.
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
import com.lanvitor.yiqingbao.activity.eqbui.ui.WuLiuXuanZeActivity;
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
 * 快递包裹统计（按市显示）
 */
public class FragmentTheParcelStatistics005 extends AppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    private XRecyclerView rv_sheet;
    /**
     * Backing list shared with the adapter; it is cleared on refresh or on a filter change and
     * filled only inside the response callback, so the adapter must be notified after each change.
     */
    private List<entity> list = new ArrayList<>();
    private Sheet06Adapter sheetAdapter;
    /**
     * Page requested next; reset to 1 whenever the filters change, so that the response replaces
     * rather than appends.
     */
    private int page = 1;   //开始加载页数
    private RequestQueue requestQueue;
    private int count = 0;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Login token sent with each request, taken from the first stored Login row; it stays null if
     * no row exists.
     */
    private String session;
    private HkDialogLoading dialogLoading;
    private String start_time = "";
    private String end_time = "";
    private String shipcode = "";
    private String sendcorp = "";
    /**
     * Sent as the city filter on every request; it keeps its empty initial value unless assigned
     * elsewhere.
     */
    private String city = "";
    private TextView text_item_shijian_start;//时间
    private TextView text_item_shijian_end;
    private TextView text_item_city;//地址
    private List<Login> zm_userList = new ArrayList<>();
    private LinearLayout layout_gone;
    private TextView text_item_wuliu;//物流

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the session on each resume so a token stored while this screen was in the
        // background is used by the next request.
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
        actionBar.setDisplayHomeAsUpEnabled(true);

        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }

        Intent intent = getIntent();
        // All four extras are required: getStringExtra returns null for a missing key, and calling
        // toString on it makes onCreate fail.
        start_time = intent.getStringExtra("start_time").toString().trim();
        end_time = intent.getStringExtra("end_time").toString().trim();
        shipcode = intent.getStringExtra("shipcode").toString().trim();
        sendcorp = intent.getStringExtra("sendcorp").toString().trim();
        layout_gone = (LinearLayout) findViewById(R.id.layout_gone);
        actionBar.setTitle(sendcorp);
        dialogLoading = new HkDialogLoading(this);
        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(linearLayoutManager);
        rv_sheet.setRefreshProgressStyle(22);//下拉刷新样式
        rv_sheet.setLoadingMoreProgressStyle(7);//上拉加载样式
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);//下拉刷新图标

        // The header is inflated against the content view for layout parameters but not attached,
        // because addHeaderView below places it inside the list.
        View viewHead = LayoutInflater.from(this).inflate(R.layout.fragment_theparcelstatistics005, (ViewGroup) findViewById(android.R.id.content), false);//头部
        text_item_shijian_start = (TextView) viewHead.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end = (TextView) viewHead.findViewById(R.id.text_item_shijian_end);
        text_item_city = (TextView) viewHead.findViewById(R.id.text_item_city);
        text_item_wuliu = (TextView) viewHead.findViewById(R.id.text_item_wuliu);
        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);
        text_item_shijian_start.setOnClickListener(this);
        text_item_shijian_end.setOnClickListener(this);
        text_item_wuliu.setText(sendcorp);
        text_item_wuliu.setOnClickListener(this);
        rv_sheet.addHeaderView(viewHead);
        rv_sheet.setLoadingListener(this);
        sheetAdapter = new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // Triggers onRefresh, which performs the first page load for the filters taken from the
        // intent.
        rv_sheet.refresh();

        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(FragmentTheParcelStatistics005.this, FragmentTheParcelStatistics0005.class);
                intent.putExtra("start_time", start_time);
                intent.putExtra("end_time", end_time);
                intent.putExtra("shipcode", shipcode);
                intent.putExtra("sendcorp", sendcorp);
                // The offset of two skips the rows XRecyclerView places ahead of the data (its
                // refresh header and the one added header view), so adapter position 2 maps to
                // list index 0; the opened screen receives the current filters plus this row's
                // values.
                intent.putExtra("cityid", list.get(position - 2).getSheetRow0());
                intent.putExtra("city", list.get(position - 2).getSheetRow2());
                FragmentTheParcelStatistics005.this.startActivity(intent);
            }
        });


    }


    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list is cleared and the adapter notified immediately, while the request runs
                // asynchronously; the view shows an empty list and the refresh spinner stops
                // before the new rows arrive in onSucceed.
                list.clear();
                page = 1;
                dataAnalysisTask("3");
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);
    }

    @Override
    public void onLoadMore() {
        // Logs the page value before the delayed increment below, so it shows the last page
        // already loaded.
        MLog.i("page", "page" + page);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page number moves forward before the request is sent.
                page++;
                dataAnalysisTask("3");
                // The loading indicators are stopped right after queuing the request, not when the
                // response arrives; rows are appended later by onSucceed.
                rv_sheet.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_item_shijian_start:
                getDate("start");
                break;
            case R.id.text_item_shijian_end:
                getDate("end");
                break;
            // The courier and city fields both open the same chooser with request code 15, so
            // onActivityResult handles them alike and only reads the express and code extras.
            case R.id.text_item_wuliu:
                Intent intent1 = new Intent(this, WuLiuXuanZeActivity.class);
                intent1.putExtra("status", "");
                startActivityForResult(intent1, 15);
                break;
            case R.id.text_item_city:
                Intent intent = new Intent(this, WuLiuXuanZeActivity.class);
                intent.putExtra("status", "");
                startActivityForResult(intent, 15);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser returns before super is called, leaving the filters and the list
        // untouched.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == 15) {
            // An empty courier name is ignored; otherwise the name and code replace the filters
            // and the list restarts from page 1.
            if (!"".equals(data.getStringExtra("express").toString().trim())) {
                text_item_wuliu.setText(data.getStringExtra("express").toString().trim());
                sendcorp = data.getStringExtra("express").toString().trim();
                shipcode = data.getStringExtra("code").toString().trim();
                list.clear();
                page = 1;
                dataAnalysisTask("3");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the request parameters as a JSON string, signs it and queues it; obj is sent as the
     * type value, and every caller in this class passes "3".
     */
    private void dataAnalysisTask(String obj) {
        // Request time in whole seconds; the same value is sent as check_app_time and mixed into
        // the checksum so the two agree.
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<>();
        // The end date comes from the header text, which is cleared when a new start date is
        // picked, while the start date comes from the start_time field.
        map.put("enddate", text_item_shijian_end.getText().toString().trim());
        map.put("startdate", start_time);
        map.put("type", obj);
        map.put("page", page + "");
        map.put("city", city);
        map.put("express", sendcorp);
        map.put("imei", Utils.getDeviceId(FragmentTheParcelStatistics005.this));
        map.put("version", Utils.getVersionNo(FragmentTheParcelStatistics005.this));
        map.put("session", session);
        final String result = ConvertJson.simpleMapToJsonStr(map);
        AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(AppConfig.getData_analysisUrl() + "data_analysis", RequestMethod.GET);//创建请求对象
        request.add("app_data", result.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", time);
        AppConfig.getInstance();
        // The checksum is the SHA-1 of the app secret, the MD5 of the exact app_data JSON and the
        // timestamp, concatenated in that order; changing any parameter after this line would make
        // it mismatch.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(result.toString()) + time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // When no custom SSL context is available, the request keeps the library's default socket
        // factory.
        if (sslContext != null) {
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            request.setSSLSocketFactory(socketFactory);// 支持https。
        }
        // The what argument 0 is never inspected by the callbacks, since each request gets its own
        // listener.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString() + "");
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // Row numbers continue from the current list size; for example, with 10
                        // rows already loaded, the second page numbers its rows 11, 12 and onward
                        // because count is 10 and i starts at 0.
                        count = list.size();
                        if (page == 1) {
                            list.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            Double radio = 0D;
                            String ratio = "0";
                            // Only a non-"null" month_rvalue is parsed; the raw value is divided
                            // by 10000 and shown with two decimals, so 12345 becomes 1.2345 and
                            // then "1.23", while a "null" value stays "0".
                            if (!"null".equals(jsonObject.get("month_rvalue").toString().trim()) && jsonObject.get("month_rvalue").toString().trim() != null && "null" != jsonObject.get("month_rvalue").toString().trim()) {
                                radio = Double.parseDouble(jsonObject.get("month_rvalue").toString().trim()) / 10000;
                                ratio = String.format("%.2f", radio);
                            }
                            // Each row stores, in order, its running number, city name, total
                            // parcels, month_rnumber, the formatted ratio and the city id; the
                            // item click handler reads fields back by these positions.
                            list.add(new entity((count + 1 + i) + "", jsonObject.get("city").toString().trim(), jsonObject.get("total_parcel").toString().trim(), jsonObject.get("month_rnumber").toString().trim(), ratio + "", jsonObject.get("cityid").toString().trim()));
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state layout is hidden only once rows exist, and nothing here
                        // shows it again when a later response brings no data.
                        if (list.size() > 0) {
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        }

                    } else {
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatistics005.this, message);
                        // K500 marks the end of the data, so load-more is disabled until the next
                        // refresh.
                        if ("K500".equals(code)) {
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // Code 306 wipes every stored login and sends the user back to the login
                        // screen, finishing this one so the back key cannot return to it.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(FragmentTheParcelStatistics005.this, LoginActivity.class);
                            startActivity(intent);
                            FragmentTheParcelStatistics005.this.finish();
                        }
                    }
                    // The loading dialog is cancelled on every parse path; a second cancel after
                    // the error branch is harmless.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    // Any exception in parsing, including a missing code, message or data key,
                    // ends here, so a partly parsed page can leave some rows already added to the
                    // list.
                    Toast.makeText(FragmentTheParcelStatistics005.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Undoes the increment made in onLoadMore so a retry asks for the same page again;
                // page 1 is never decremented.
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
     * Maps NoHttp failure types to user messages in a fixed order; the tag is written to the log
     * only for unrecognised exceptions.
     */
    public void exceptionMsg(Exception exception, String tag) {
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
            // A ProtocolException arises when the HTTP stack rejects the request method.
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a long toast through DialogUIUtils; it calls toString, so the sequence must not be
     * null.
     */
    public void showToast(CharSequence sequence) {
        DialogUIUtils.showToastLong(sequence.toString());
    }


    /*
    * 选择开始或结束日期
    * */
    public void getDate(final String status) {
        // The screen size is passed to the picker dialog so it can size itself to the display.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int cWidth = dm.widthPixels;
        int cHeigh = dm.heightPixels;
        String time = "";
        int[] arrayDate;
        // The picker opens on the date currently shown in the chosen field; an empty field gives
        // zeros for year, month and day.
        if ("start".equals(status)) {
            time = text_item_shijian_start.getText().toString();
            arrayDate = getYMDArray(time, "-");
        } else {
            time = text_item_shijian_end.getText().toString();
            arrayDate = getYMDArray(time, "-");
        }
        final BirthDateDialog birthDialog = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String y, String m, String d, String h, String f) {
                int time_result = -1;
                if ("start".equals(status)) {
                    // A new start date clears the end date and leaves time_result at -1, so no
                    // request is sent until a valid end date is chosen.
                    start_time = y + "-" + m + "-" + d;
                    text_item_shijian_start.setText(y + "-" + m + "-" + d);
                    text_item_shijian_end.setText("");
                } else {
                    // The chosen end date is compared with start_time, and only a result of 1 is
                    // accepted; any other result clears the end field and shows a red hint.
                    int start_end_time = DateUtils.compare_date3(y + "-" + m + "-" + d, start_time);
                    MLog.i("time4", start_end_time + "----" + y + "-" + m + "-" + d + "---" + start_time);
                    if (start_end_time == 1) {
                        text_item_shijian_end.setText(y + "-" + m + "-" + d);
                    } else {
                        text_item_shijian_end.setText("");
                        text_item_shijian_end.setHint("");
                        text_item_shijian_end.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须大于开始时间</font>"));
                    }
                    time_result = start_end_time;
                }
                // Reloads from page 1 only after an end date has been accepted, so every request
                // carries both dates.
                if (time_result == 1) {
                    list.clear();
                    page = 1;
                    dataAnalysisTask("3");
                }

            }

        }, arrayDate[0], arrayDate[1], arrayDate[2], 23, 59, 59, cWidth, cHeigh, "选择时间");

        // The dialog slides up from the bottom using the animation style set here, and a tap
        // outside or the back key can dismiss it.
        Window window = birthDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        birthDialog.setCancelable(true);
        birthDialog.show();
    }

    /**
     * 获取年月日数组
     *
     * @param ymd       日期字符串
     * @param separator 分隔符
     * @return 按顺序存放各部分数值的数组，长度固定为5
     */
    public static int[] getYMDArray(String ymd, String separator) {
        // Five slots allow for year, month, day and two further parts; an input with more than
        // five parts overflows the array and throws.
        int[] ymdArray = {0, 0, 0, 0, 0};
        if (ymd != null && ymd.length() > 0) {
            // split treats the separator as a regular expression, so "-" splits "2020-03-15" into
            // three parts and yields {2020, 3, 15, 0, 0}.
            String[] strArray = ymd.split(separator);
            int i = 0;
            for (String str : strArray) {
                // Every part must be a decimal integer, so a value such as "2020-03-xx" throws
                // NumberFormatException and nothing is returned.
                ymdArray[i] = Integer.valueOf(str);
                i++;
            }
        }
        return ymdArray;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar up arrow, enabled in onCreate, simply closes this screen.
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
        // Cancelling the pending requests stops their callbacks from touching views and dialogs
        // after the activity is gone, and stopping the queue ends its worker threads.
        requestQueue.cancelAll();
        requestQueue.stop();
        FragmentTheParcelStatistics005.this.finish();
    }
}
