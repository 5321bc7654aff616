/*
 * Shows a paged, scrollable table of parcel statistics for one sender or receiver name or phone
 * between two dates, fetched from a signed HTTPS endpoint. onCreate reads the query from Intent
 * extras, builds a header whose layout depends on analysis_type and whose labels depend on flag,
 * then starts a refresh. onRefresh, onLoadMore and the header date pickers set page and call
 * dataAnalysisTask, which posts to a NoHttp queue and appends parsed rows to the list shared with
 * Sheet06Adapter. The session value comes from the first stored Login row, re-read in onResume,
 * and a 306 reply wipes those rows and opens LoginActivity.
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
 * Each instance serves one query; start_time and end_time may later change through the header date
 * pickers, while the other Intent fields stay fixed.
 */
public class FragmentTheParcelStatisticsFaTel01 extends AppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener {


    private DaoSession daoSession;
    private LoginDao loginDao;
    private RequestQueue requestQueue;
    /**
     * Backing list owned here and passed by reference to Sheet06Adapter, so every add or clear
     * must be followed by notifyDataSetChanged.
     */
    private List<entity> list = new ArrayList<entity>();
    private XRecyclerView rv_sheet;
    private Sheet06Adapter sheetAdapter;
    /**
     * page is the 1-based page sent to the server; count is the list size before a page is
     * appended and offsets the row numbers of that page.
     */
    private int page = 1, count = 0;
    /* hk输入信息*/
    private String start_time = "", end_time = "", person_info = "", flag = "", type = "", analysis_type = "";

    private TextView text_item_shijian_start, text_item_shijian_end
            , text_item_city;
    private TextView text_item_wuliu;
    private TextView text_item_zhandianname;
    private TextView text_item_cityshuju;
    private HkDialogLoading dialogLoading;
    /**
     * Placeholder that is hidden the first time a reply yields rows; nothing here shows it again.
     */
    private LinearLayout layout_gone;
    /*用户信息 */
    private List<Login> zm_userList = new ArrayList<>();


    /**
     * Re-reads the session on every resume so a login done elsewhere is picked up; with no Login
     * rows the previous value is kept.
     */
    @Override
    public void onResume() {
        super.onResume();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
    }

    /**
     * Stays null until a Login row exists, and is put into the request map as it is.
     */
    private String session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: loginDao and requestQueue must exist before the refresh below fires
        // the first request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_theparcelstatistics01);

        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);//添加返回键
        //基础信息
        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();

        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        Intent intent = getIntent();
        // The starting Intent must carry all six string extras; each is trimmed before use.
        start_time = intent.getStringExtra("start_time").toString().trim();
        end_time = intent.getStringExtra("end_time").toString().trim();
        person_info = intent.getStringExtra("person_info").toString().trim();
        analysis_type = intent.getStringExtra("analysis_type").toString().trim();
        type = intent.getStringExtra("type").toString().trim();
        flag = intent.getStringExtra("flag").toString().trim();

        layout_gone = (LinearLayout) findViewById(R.id.layout_gone);

        actionBar.setTitle(person_info);
        dialogLoading = new HkDialogLoading(this);
        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(manager);

        //刷新样式
        rv_sheet.setRefreshProgressStyle(22);
        rv_sheet.setLoadingMoreProgressStyle(7);
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);

        //添加头部
        View header = null;
        // Header layout is chosen by analysis_type: "2" uses the station layout, any other value
        // the other one; both must contain every view id looked up below.
        if ("2".equals(analysis_type)) {
            header = LayoutInflater.from(this).inflate(R.layout.fragment_theparcelstatisticszhandian, (ViewGroup) this.findViewById(android.R.id.content), false);
        } else {
            header = LayoutInflater.from(this).inflate(R.layout.fragment_theparcelstatisticsfatel, (ViewGroup) this.findViewById(android.R.id.content), false);
        }
        text_item_shijian_start = (TextView) header.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end = (TextView) header.findViewById(R.id.text_item_shijian_end);
        text_item_city = (TextView) header.findViewById(R.id.text_item_city);
        text_item_wuliu = (TextView) header.findViewById(R.id.text_item_wuliu);

        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);
        text_item_city.setText(person_info);
        text_item_wuliu.setText(person_info);

        text_item_zhandianname = (TextView) header.findViewById(R.id.text_item_zhandianname);
        text_item_cityshuju = (TextView) header.findViewById(R.id.text_item_cityshuju);

        // Label texts follow flag; an unrecognised flag leaves the layout's own texts, and the
        // same flag later decides which JSON fields name each row.
        if ("fahuoren".equals(flag)) {
            text_item_zhandianname.setText("发货人姓名：");
            text_item_cityshuju.setText("同一发货人姓名数据");
        } else if ("fahuorentel".equals(flag)) {
            text_item_zhandianname.setText("发货人电话：");
            text_item_cityshuju.setText("同一发货人电话数据");
        } else if ("shouhuoren".equals(flag)) {
            text_item_zhandianname.setText("收货人姓名：");
            text_item_cityshuju.setText("同一收货人姓名数据");
        } else if ("shouhuorentel".equals(flag)) {
            text_item_zhandianname.setText("收货人电话：");
            text_item_cityshuju.setText("同一收货人电话数据");
        }

        // Removes any icon the layout puts on the logistics text, which here shows only
        // person_info.
        text_item_wuliu.setCompoundDrawables(null, null, null, null);

        //设置点击事件
        text_item_shijian_start.setOnClickListener(this);
        text_item_shijian_end.setOnClickListener(this);
        // The header must be added before the adapter is set so the recycler treats it as header,
        // not data.
        rv_sheet.addHeaderView(header);
        rv_sheet.setLoadingListener(this);
        //数据绑定
        sheetAdapter = new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // Triggers onRefresh, which performs the first page-1 load; there is no separate initial
        // request.
        rv_sheet.refresh();//刷新列表
        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_item_shijian_start://开始时间
                getDate("start");
                break;
            case R.id.text_item_shijian_end://结束时间
                getDate("end");
                break;
        }
    }

    /**
     * Runs 100 ms later on the main thread: clears rows and resets page to 1 before requesting, so
     * stale rows never mix with the new first page. The request is asynchronous, so the notify
     * here only shows the empty list; new rows arrive in onSucceed.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                list.clear();
                page = 1;
                dataAnalysisTask();
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);
    }

    /**
     * Advances page before requesting; if that request fails, onFailed steps page back so the next
     * pull asks for the same page again.
     */
    @Override
    public void onLoadMore() {
        MLog.i("page", "page" + page);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                dataAnalysisTask();
                rv_sheet.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);

    }


    /**
     * Builds one request for the current page and fields. The parameters travel as a single JSON
     * string app_data, plus AppKey, a timestamp and a checksum the server can recompute.
     */
    private void dataAnalysisTask() {
        String url = "";
        String shuju = "";
        Request<String> request = null;
        Map<String, String> map = new HashMap<String, String>();
        String checktime = "";
        // Unix time in whole seconds, e.g. 1234567890123 ms becomes "1234567890".
        checktime = System.currentTimeMillis() / 1000 + "";


        map.put("enddate", end_time);
        map.put("startdate", start_time);
        map.put("person_info", person_info);
        map.put("analysis_type", analysis_type);
        map.put("type", type);
        map.put("page", page + "");
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        shuju = ConvertJson.simpleMapToJsonStr(map);
        url = AppConfig.getInstance().getData_analysisUrl() + "person_analysis";

        request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", shuju.toString());
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", checktime);
        // checksum is SHA-1 of app secret + MD5 of the exact app_data string + checktime, so
        // app_data must not change after this point.
        request.add("checksum", Utils.getSha1(
                AppConfig.getInstance().getAppSecret() +
                        MD5Util.toMD5(shuju.toString()) +
                        checktime));
        //ssl加密
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // When no SSL context is available the request goes out with NoHttp's default socket
        // factory.
        if (sslContext != null) {
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            request.setSSLSocketFactory(sslSocketFactory);
        }

        // The loading dialog opens in onStart and is cancelled on every success, error-code,
        // parse-failure and network-failure path.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.get().toString());
                    String errcode = jsonObject.get("code").toString();
                    String errmsg = jsonObject.get("message").toString();
                    if ("200".equals(errcode)) {
                        // Captured before any clear: on a later page with 20 rows already shown, a
                        // 10-row reply is numbered 21 to 30; refresh and date changes empty the
                        // list first, so page 1 starts at 1.
                        count = list.size();
                        if (page == 1) {
                            list.clear();
                        }
                        JSONArray js = jsonObject.getJSONArray("data");
                        String month_rnumber = "0";//数量
                        String month_rvalue = "0";//金额
                        for (int i = 0; i < js.length(); i++) {
                            JSONObject jb = js.getJSONObject(i);
                            // 某行为 "null" 时显示 "0"
                            month_rnumber = "0";
                            month_rvalue = "0";
                            String line_name = "";
                            MLog.i("shuju", jb.toString() + flag);
                            // Row name per flag: "fahuorentel" combines express and check_site as
                            // "express[site]", the other three flags use sender_tel, and any other
                            // flag gives an empty name.
                            if ("fahuoren".equals(flag)) {
                                line_name = jb.get("sender_tel").toString().trim();
                            } else if ("fahuorentel".equals(flag)) {
                                line_name = jb.get("express").toString().trim() + "[" + jb.get("check_site").toString().trim() + "]";
                            } else if ("shouhuoren".equals(flag)) {
                                line_name = jb.get("sender_tel").toString().trim();
                            } else if ("shouhuorentel".equals(flag)) {
                                line_name = jb.get("sender_tel").toString().trim();
                            }

                            // A JSON null arrives as the text "null"; then both monthly values
                            // stay "0". Otherwise month_rvalue is shown in units of ten thousand
                            // with two decimals, e.g. 123456 becomes "12.35", and month_rnumber
                            // with one decimal, e.g. 42 becomes "42.0". A non-numeric value throws
                            // and ends in the parse-error toast.
                            if (!"null".equals(jb.get("month_rvalue").toString().trim())
                                    && jb.get("month_rvalue").toString().trim() != null
                                    && "null" != jb.get("month_rvalue").toString().trim()) {
                                month_rvalue = String.format("%.2f", Double.parseDouble(jb.get("month_rvalue").toString().trim()) / 10000.00);//月金额（万元）；只保留2位小数
                                month_rnumber = String.format("%.1f", Double.parseDouble(jb.get("month_rnumber").toString().trim()));//月快件量
                            }

                            // total_parcel must be present in every row; a missing key throws and
                            // aborts the rest of the page.
                            entity temp = new entity("" + (count + i + 1), line_name
                                    , jb.get("total_parcel").toString().trim(), month_rnumber, month_rvalue);
                            list.add(temp);
                        }

                        sheetAdapter.notifyDataSetChanged();

                        // An empty reply keeps whatever visibility the views already have.
                        if (list.size() > 0) {
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any non-200 code shows the server message; K500 additionally tells the
                        // recycler there are no more pages.
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatisticsFaTel01.this, errmsg);
                        if ("K500".equals(errcode)) {
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }

                        //重新登陆验证
                        if ("306".equals(errcode)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(FragmentTheParcelStatisticsFaTel01.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatisticsFaTel01.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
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
     * Maps NoHttp exception types to toasts, first match wins; tag is only logged in the fallback
     * branch for unrecognised exceptions.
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
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 土司提示框
     *
     * @param info
     */
    public void showToast(CharSequence info) {
        // Long toast via DialogUIUtils; info must not be null.
        DialogUIUtils.showToastLong(info.toString());
    }


    /*时间弹窗*/
    public void getDate(final String flag) {
        // Screen size in pixels is handed to the picker so it can size itself.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        String startDate = "";
        // The picker opens on the date currently shown in the tapped field, parsed by getYMDArray;
        // an empty field gives zeros.
        if ("start".equals(flag)) {
            startDate = text_item_shijian_start.getText().toString();
        } else {
            startDate = text_item_shijian_end.getText().toString();
        }

        int[] ymd1 = getYMDArray(startDate, "-");

        BirthDateDialog dialog = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String sYear, String sMonth, String sDay, String str, String etr) {
                // Starts at -1 so picking a start date never reloads by itself; the end field text
                // is cleared but end_time keeps its old value until a new end date is accepted.
                int _compare = -1;
                if ("start".equals(flag)) {
                    start_time = sYear + "-" + sMonth + "-" + sDay;
                    text_item_shijian_start.setText(sYear + "-" + sMonth + "-" + sDay);
                    text_item_shijian_end.setText("");
                } else {
                    // Only a result of 1 accepts the end date; any other result leaves end_time
                    // unchanged and shows a red hint instead of the text.
                    _compare = DateUtils.compare_date3(sYear + "-" + sMonth + "-" + sDay, start_time);

                    MLog.i("time4", _compare + "----" + sYear + "-" + sMonth + "-" + sDay + "---" + start_time);
                    if (_compare == 1) {
                        end_time = sYear + "-" + sMonth + "-" + sDay;
                        text_item_shijian_end.setText(sYear + "-" + sMonth + "-" + sDay);
                    } else {
                        text_item_shijian_end.setText("");
                        text_item_shijian_end.setHint("");
                        text_item_shijian_end.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须大于开始时间</font>"));
                    }
                }

                // An accepted end date restarts paging: rows cleared, page reset to 1, new request
                // sent.
                if (_compare == 1) {
                    list.clear();
                    sheetAdapter.notifyDataSetChanged();
                    page = 1;
                    dataAnalysisTask();
                }
            }
        }, ymd1[0], ymd1[1], ymd1[2], 23, 59, 59, width, height, "选择时间");

        // Shows the picker at the bottom of the screen with the dialogstyle animation; tapping
        // outside may dismiss it.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        dialog.setCancelable(true);
        dialog.show();
    }

    /*打散日期*/
    public static int[] getYMDArray(String mDate, String split) {
        // Splits mDate on split and fills the first slots with the parsed numbers, e.g. a
        // three-part string fills indices 0 to 2 and leaves 3 and 4 at zero. Null or empty input
        // returns all zeros; more than five parts or a non-numeric part throws.
        int[] result = {0, 0, 0, 0, 0};
        if (null != mDate && mDate.length() > 0) {
            String[] ary = mDate.split(split);
            int i = 0;
            for (String str : ary) {
                result[i] = Integer.valueOf(str);
                i++;
            }
        }
        return result;
    }

    /**
     * The home arrow enabled in onCreate closes this screen; other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // 响应ActionBar中的home图标
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Cancels pending requests and stops the queue so no reply is handled after the views are
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
