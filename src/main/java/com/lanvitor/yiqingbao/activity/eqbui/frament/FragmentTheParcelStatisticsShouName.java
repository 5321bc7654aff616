/*
 * Shows a paged, numbered table of parcel statistics for a date range and site that arrive in the
 * launching intent. Rows come from the "data_analysis" endpoint through a NoHttp queue and are
 * appended to a list that the adapter reads in place. Pull-to-refresh, picking a new site and
 * picking a valid end date all clear the list, reset the page to 1 and request again. Load-more
 * asks for the next page. The session token is read from the first stored Login record. A "306"
 * reply wipes the stored logins and sends the user to the login screen.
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
 * Acts as its own click handler for the header date and site fields and as the XRecyclerView
 * loading listener, so refresh and paging requests all run through dataAnalysisTask.
 */
public class FragmentTheParcelStatisticsShouName extends AppCompatActivity implements View.OnClickListener,XRecyclerView.LoadingListener {

    private XRecyclerView rv_sheet;

    private Sheet06Adapter sheetAdapter;

    /**
     * Backing store handed to Sheet06Adapter; it is only mutated in place, never replaced, so the
     * adapter keeps seeing the current rows after notifyDataSetChanged.
     */
    private List<entity> list = new ArrayList<>();
    /**
     * page is the 1-based page number sent to the server; count holds the list size just before a
     * response's rows are appended, and it is used to number them.
     */
    private int page = 1,count=0;
    private TextView text_item_shijian_start, text_item_shijian_end, text_item_city, text_item_wuliu;
    /**
     * Dates are kept as "year-month-day" text exactly as shown in the header, and they are sent to
     * the server unchanged.
     */
    private String start_time = "", end_time = "", siteone = "";
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Stays null when no Login row exists; the request then carries a null session value.
     */
    private String session;

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a login completed on another screen supplies a fresh session
        // before the next request.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
    }

    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private LinearLayout layout_gone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_theparcelstatistics01);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        Intent intent=getIntent();
        // Precondition: the caller must put all three extras; getStringExtra returns null for a
        // missing key and the toString call would then throw.
        start_time=intent.getStringExtra("start_time").toString().trim();
        end_time=intent.getStringExtra("end_time").toString().trim();
        siteone=intent.getStringExtra("siteone").toString().trim();


        layout_gone = (LinearLayout) findViewById(R.id.layout_gone);
        dialogLoading =new HkDialogLoading(this);

        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);

        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(layout);
        rv_sheet.setRefreshProgressStyle(22);
        rv_sheet.setLoadingMoreProgressStyle(7);
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);
        // Inflated against the content view only to get layout params (attach is false);
        // XRecyclerView adds it as a header that scrolls with the rows.
        View login_tel_cont2 = LayoutInflater.from(this).inflate(R.layout.fragment_theparcelstatisticsshouname, (ViewGroup) findViewById(android.R.id.content), false);
        text_item_shijian_start = (TextView) login_tel_cont2.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end = (TextView) login_tel_cont2.findViewById(R.id.text_item_shijian_end);
        text_item_city = (TextView) login_tel_cont2.findViewById(R.id.text_item_city);
        text_item_wuliu = (TextView) login_tel_cont2.findViewById(R.id.text_item_wuliu);

        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);
        text_item_city.setText(siteone);
        // The city and site labels both show the same siteone value.
        text_item_wuliu.setText(siteone);

        text_item_shijian_start.setOnClickListener(this);
        text_item_shijian_end.setOnClickListener(this);
        // Only the two dates and the site label open pickers; the city label has no listener.
        text_item_wuliu.setOnClickListener(this);

        rv_sheet.addHeaderView(login_tel_cont2);
        rv_sheet.setLoadingListener(this);

        sheetAdapter = new Sheet06Adapter(list);

        rv_sheet.setAdapter(sheetAdapter);
        // Triggers onRefresh through the loading listener, which issues the first page-1 request.
        rv_sheet.refresh();



        //条目点击
        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {

            @Override
            public void onItemClickListener(View view, int position) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each date field opens the date dialog in its own mode; the site field opens the site
        // picker with request code 19, which onActivityResult matches.
        switch (v.getId()) {
            case R.id.text_item_shijian_end:
                getDate("end");
                break;
            case R.id.text_item_shijian_start:
                getDate("start");
                break;
            case R.id.text_item_wuliu:
                Intent intent2 = new Intent(FragmentTheParcelStatisticsShouName.this, ZhanDianXuanZeActivity.class);
                startActivityForResult(intent2, 19);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning here means data is never read when the picker is closed without a choice.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // The picker's reply must carry a "siteone" extra, or the toString call throws.
        if (requestCode == 19) {
            siteone = data.getStringExtra("siteone").toString().trim();
            text_item_wuliu.setText(siteone);
            // The old rows are cleared and the page reset before the request, so the new site's
            // results start numbering at 1.
            list.clear();
            sheetAdapter.notifyDataSetChanged();
            page = 1;
            dataAnalysisTask("4");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRefresh() {
        // The request is asynchronous, so refreshComplete runs right after it is queued and not
        // when the data arrives; the list is emptied at once and refilled later in onSucceed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                list.clear();
                page = 1;
                dataAnalysisTask("4");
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
                // The page is advanced before the request; onFailed steps it back, so a failed
                // load-more retries the same page next time.
                page++;
                dataAnalysisTask("4");
                rv_sheet.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }
        }, 100);
    }


    //数据统计分析请求
    private void dataAnalysisTask(String analysis_type) {
        // Seconds since the epoch, as text. It is sent both as check_app_time and inside the
        // checksum, so the two must stay identical.
        String checkTime = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("enddate", end_time);
        map.put("startdate", start_time);
        map.put("analysis_type", analysis_type);
        map.put("type", "4");
        map.put("page", page + "");
        map.put("siteone", siteone);
        map.put("imei", Utils.getDeviceId(this));//手机串号
        map.put("version", Utils.getVersionNo(this));//当前应用的版本号
        map.put("session", session);
        // Every business parameter travels as one JSON string in the single app_data field.
        String openView = ConvertJson.simpleMapToJsonStr(map);

        String getData_analysisUrl = AppConfig.getInstance().getData_analysisUrl();
        Request<String> request = NoHttp.createStringRequest(getData_analysisUrl + "data_analysis", RequestMethod.GET);
        request.add("app_data", openView.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", checkTime);
        // The checksum is SHA-1 over the app secret, then the MD5 of the exact app_data string,
        // then checkTime. Any change to openView after this line would make the signature stop
        // matching.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(openView.toString()) + checkTime));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Every request uses what = 0 and its own listener instance; onStart shows the shared
        // loading dialog.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject json = new JSONObject(response.get());
                    MLog.i("photoFile",json.toString());
                    String new_code = json.get("code").toString();
                    String message = json.get("message").toString();
                    if ("200".equals(new_code)) {
                        // Example: with 10 rows already listed and 3 rows returned, the new rows
                        // are labelled "11", "12" and "13".
                        count=list.size();
                        // A page-1 reply replaces the contents instead of appending, so a refresh
                        // does not leave stale rows behind.
                        if(page==1){
                            list.clear();
                        }
                        JSONArray jsonArray = json.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject levelOne = jsonArray.getJSONObject(i);
                            // The row number is followed by accept_name, total_parcel,
                            // month_rnumber and month_rvalue; if any key is absent, json.get
                            // throws and control goes to the catch block.
                            list.add(new entity((count+i+1)+"",levelOne.get("accept_name").toString().trim(), levelOne.get("total_parcel").toString().trim(), levelOne.get("month_rnumber").toString().trim(), levelOne.get("month_rvalue").toString().trim()));
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state layout is only hidden here; no path in this class shows
                        // it again.
                        if(list.size()>0){
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        }
                    } else {
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatisticsShouName.this, message);
                        // "K500" is treated as the end of the data: setNoMore stops further
                        // load-more calls.
                        if ("K500".equals(new_code)) {
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // A "306" reply deletes every stored Login, opens LoginActivity and
                        // finishes this screen, so the next launch has no stale session.
                        if("306".equals(new_code)){//令牌过期
                            loginDao.deleteAll();
                            Intent intent=new Intent(FragmentTheParcelStatisticsShouName.this,LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Reached after both the success and error branches, so the dialog is closed
                    // whatever code came back.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatisticsShouName.this,"JSON解析错误",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The exception's type decides the toast. The page rollback keeps page 1 as the
                // floor, because only values above 1 are decremented.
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
     * Maps a NoHttp failure type to a short toast shown on the application context, so it works
     * even while this activity is finishing. Only the final fallback logs the exception together
     * with the caller-supplied method name.
     */
    public void exceptionMsg(Exception exception, String methodsname) {
        if (exception instanceof NetworkError) {                    // 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {             // 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof UnKnownHostError) {         // 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof URLError) {                 // URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof NotFoundCacheError) {       // 没有找到缓存
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();

        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + methodsname);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * 显示长提示
     *
     * @param content 提示内容
     */
    public void showToast(final CharSequence content) {
        DialogUIUtils.showToastLong(content.toString());
    }

    /**
     * Opens a bottom-anchored date dialog prefilled from the current header text. falg "start"
     * edits the start date, and any other value edits the end date.
     */
    public void getDate(final String falg) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The screen size is passed to BirthDateDialog along with the initial fields.
        int screenHeight = dm.heightPixels;

        String name = "start".equals(falg) ? text_item_shijian_start.getText().toString() : text_item_shijian_end.getText().toString();
        // An empty field (for example, end after a new start was picked) yields zeros for the
        // initial year, month and day.
        int[] time = getYMDArray(name, "-");
        BirthDateDialog dialog = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {

            @Override
            public void refreshPriorityUI(String sYear, String sMonth, String sDay,
                                          String sHour, String sMinute) {
                int tbz = -1;//为1时表示结束时间大于开始时间，需要重新加载数据

                // Picking a start date blanks the end date and keeps tbz at -1, so no reload
                // happens until a later end date is chosen.
                if ("start".equals(falg)) {
                    start_time = sYear + "-" + sMonth + "-" + sDay;
                    text_item_shijian_start.setText(sYear + "-" + sMonth + "-" + sDay);
                    text_item_shijian_end.setText("");
                } else {
                    String time3 = sYear + "-" + sMonth + "-" + sDay;
                    String time4 = start_time;
                    // The new end date is compared with the stored start_time and not with the
                    // header text.
                    tbz = DateUtils.compare_date3(time3, time4);// 1: 结束时间大于开始时间
                    MLog.i("time4", tbz + "----" + time3 + "---" + time4);
                    if (tbz == 1) {//判断结束时间是否大于开始时间
                        end_time = time3;
                        text_item_shijian_end.setText(sYear + "-" + sMonth + "-" + sDay);
                    } else {
                        text_item_shijian_end.setText("");
                        text_item_shijian_end.setHint("");
                        text_item_shijian_end.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须大于开始时间</font>"));
                    }

                }
                // Reached only after a valid end date, and it reloads from page 1 with the new
                // range.
                if (tbz == 1) {
                    list.clear();
                    sheetAdapter.notifyDataSetChanged();
                    page = 1;
                    dataAnalysisTask("4");
                }
            }

        }, time[0], time[1], time[2],
                23, 59, 59, screenWidth, screenHeight, "选择时间"
        );
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); //添加动画
        dialog.setCancelable(true);
        dialog.show();
    }

    //将时间分割成数组
    public static int[] getYMDArray(String s, String reg) {
        int[] da = {0, 0, 0, 0, 0};
        if (s != null && s.length() > 0) {
            String[] array = s.split(reg);
            int i = 0;
            for (String sub : array) {
                da[i++] = Integer.valueOf(sub);
            }
        }
        return da;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow just finishes this activity; other items fall through to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home: // Respond to the action bar's Up/Home button
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so their listeners don't touch views after destroy, and
        // then the queue's dispatch threads are stopped.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
