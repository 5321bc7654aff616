/*
 * Shows a paged list of parcel statistics for a date range and a site, fetched from the server's
 * data_analysis endpoint and drawn by Sheet06Adapter inside an XRecyclerView. A header above the
 * rows holds the start and end dates and a site label, and tapping them opens a date dialog or a
 * site chooser. Pull-to-refresh, a new end date and a new site each clear the shared list, reset
 * page to 1 and call dataAnalysisTask. Load-more raises page first, and onSucceed appends the
 * parsed rows to the same list. The session token comes from the first Login row stored through
 * greenDAO and is re-read in onResume.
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

public class FragmentTheParcelStatisticsShouTime extends AppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    private XRecyclerView rv_sheet;
    /**
     * Rows shown by the adapter; the same list object is handed to Sheet06Adapter once and is then
     * changed in place, each change followed by notifyDataSetChanged.
     */
    private List<entity> list = new ArrayList<>();
    private Sheet06Adapter sheetAdapter;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private TextView text_item_shijian_start,text_item_shijian_end,text_item_city,text_item_wuliu;
    private String session;
    /**
     * One-based page sent as the "page" parameter; every new query sets it back to 1.
     */
    private int page = 1;
    /**
     * Size of list just before the latest successful response, used as the offset for row numbers.
     */
    private int count = 0;
    /**
     * Query filters; they start from the launching intent's extras and are replaced by the date
     * dialog or the site chooser.
     */
    private String start_time="";
    private String end_time="";
    private String siteone="";
    /**
     * Hidden once at least one row has arrived.
     */
    private LinearLayout layout_gone;

    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<Login>();

    /**
     * Re-reads the stored session each time the screen returns, so a login made on another screen
     * is used; with no Login rows, session keeps its earlier value, which may be null.
     */
    public void onResume() {
        super.onResume();

        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
    }

    /**
     * loginDao is set here, and onResume depends on it; Android always runs onCreate before
     * onResume.
     */
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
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

        // The launching intent must carry the start_time, end_time and siteone extras.
        start_time = intent.getStringExtra("start_time").toString().trim();
        end_time = intent.getStringExtra("end_time").toString().trim();
        siteone = intent.getStringExtra("siteone").toString().trim();


        layout_gone = (LinearLayout) findViewById(R.id.layout_gone);


        dialogLoading = new HkDialogLoading(this);
        //初始化控件
        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(mLayoutManager);
        rv_sheet.setRefreshProgressStyle(22);
        rv_sheet.setLoadingMoreProgressStyle(7);
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);

        // Inflated against the content view with attachToRoot false, so layout params resolve
        // without attaching it; XRecyclerView then shows it as a list header.
        View header = LayoutInflater.from(FragmentTheParcelStatisticsShouTime.this).inflate(R.layout.fragment_theparcelstatisticstime, (ViewGroup) findViewById(android.R.id.content), false);

        text_item_shijian_start = (TextView)header.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end = (TextView)header.findViewById(R.id.text_item_shijian_end);
        text_item_city = (TextView)header.findViewById(R.id.text_item_city);

        text_item_wuliu = (TextView)header.findViewById(R.id.text_item_wuliu);

        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);

        // Both the city label and the site label show the same siteone value.
        text_item_city.setText(siteone);
        text_item_wuliu.setText(siteone);

        text_item_shijian_start.setOnClickListener(this);
        text_item_shijian_end.setOnClickListener(this);
        text_item_wuliu.setOnClickListener(this);

        rv_sheet.addHeaderView(header);

        // Must be registered before refresh() below so that call reaches onRefresh.
        rv_sheet.setLoadingListener(this);

        sheetAdapter = new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // Runs the pull-to-refresh path in code, which starts the first load through onRefresh.
        rv_sheet.refresh();

        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both date labels open the dialog in getDate. The site label starts the chooser with
        // request code 19, which onActivityResult matches.
        switch (view.getId()) {
            case R.id.text_item_shijian_end://结束时间
                getDate("end");
                break;
            case R.id.text_item_shijian_start://开始时间
                getDate("start");
                break;

            case R.id.text_item_wuliu: //始发站点

                Intent intent_message = new Intent(FragmentTheParcelStatisticsShouTime.this, ZhanDianXuanZeActivity.class);
                startActivityForResult(intent_message, 19);
                break;
            default:
                break;
        }
    }

    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        // Activity.RESULT_CANCELED is 0, so backing out of the chooser returns here and leaves the
        // query unchanged.
        int result = 0;//判断结果
        if (paramInt2 == result)
            return;

        if (paramInt1 == 19) {

            // The chooser has to put a "siteone" extra in its result.
            siteone = paramIntent.getStringExtra("siteone").toString().trim();
            text_item_wuliu.setText(siteone);

            // Old rows are cleared before the request so the screen never mixes two sites.
            list.clear();
            sheetAdapter.notifyDataSetChanged();
            page = 1;
            dataAnalysisTask("6");
        }

        super.onActivityResult(paramInt1, paramInt2, paramIntent);
    }

    @Override
    public void onRefresh() {
        // Clears and asks for page 1 after 100 ms. refreshComplete runs as soon as the request is
        // queued, not when rows arrive; onSucceed fills the list later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                list.clear();
                page = 1;
                dataAnalysisTask("6");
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

                // The page number is raised before the request, and onFailed steps it back so a
                // failed load-more asks for the same page again.
                page = page + 1;
                dataAnalysisTask("6");
                // Stops the footer spinner at once; new rows appear only when the response
                // callback runs.
                rv_sheet.loadMoreComplete();
                sheetAdapter.notifyDataSetChanged();
                rv_sheet.refreshComplete();
            }

        }, 100);
    }

    /**
     * type goes into analysis_type, while "type" is fixed at "4". The request is a signed GET
     * whose only payload is the JSON string app_data.
     */
    private void dataAnalysisTask(String type) {
        // Seconds since the epoch; the same string is sent as check_app_time and folded into
        // checksum, so the two always agree.
        String times = (System.currentTimeMillis() / 1000) + "";

        Map<String, String> parameters = new HashMap<>();
        parameters.put("enddate", end_time);
        parameters.put("startdate", start_time);
        parameters.put("analysis_type", type);
        parameters.put("type", "4");
        parameters.put("page", page + "");
        parameters.put("siteone", siteone);

        parameters.put("imei", Utils.getDeviceId(FragmentTheParcelStatisticsShouTime.this));
        parameters.put("version", Utils.getVersionNo(FragmentTheParcelStatisticsShouTime.this));
        parameters.put("session", session);


        // All filters, device id, app version and session go into one JSON string, and that exact
        // string is the one hashed below.
        final String appData = ConvertJson.simpleMapToJsonStr(parameters);

        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getData_analysisUrl() + "data_analysis", RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", times);
        // checksum = SHA-1 of (app secret + MD5 of app_data + times), so changing any parameter
        // after this point would not be covered by it.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + times));
        // use your custom SSLContext
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // When SSLContextUtil gives no context, the request keeps NoHttp's default socket factory.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // Every call uses what = 0, so the callbacks cannot tell requests apart, and a late reply
        // for an older query is still applied to the current list.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Each path through onSucceed and onFailed cancels this dialog again.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                try {
                    MLog.i("photoFile", "" + response.get().toString());

                    JSONObject jsonObject = new JSONObject(response.get().toString());

                    MLog.i("photoFile", "" + jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String Message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // Example: with 10 rows already shown and page 2 returning 3 items, the
                        // new rows are numbered 11, 12 and 13. Callers clear the list before page
                        // 1, so those rows usually start at 1.
                        count = list.size();
                        if (page == 1) {
                            list.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            // Each item must have aftertime, total_parcel, month_rnumber and
                            // month_rvalue. A missing key throws, which the catch below reports as
                            // a JSON error.
                            list.add(new entity((count + i + 1) + "", obj.get("aftertime").toString().trim(), obj.get("total_parcel").toString().trim(), obj.get("month_rnumber").toString().trim(), obj.get("month_rvalue").toString().trim()));
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // An empty result leaves the current visibility of the list and the
                        // placeholder as it is.
                        if (list.size() > 0) {
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // The server's message is shown for every code other than "200".
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatisticsShouTime.this, Message);
                        if ("K500".equals(code)) {
                            // Code K500 turns the load-more footer into its no-more state, so no
                            // further pages are asked for.
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        } else if ("306".equals(code)) {
                            // Code 306 deletes every stored login, opens LoginActivity and closes
                            // this screen.
                            loginDao.deleteAll();
                            Intent intent = new Intent(FragmentTheParcelStatisticsShouTime.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatisticsShouTime.this, "JSON解析错误", Toast.LENGTH_LONG).show();

                }
            }


            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                if (page > 1) {
                    // Undoes the increment from onLoadMore; page never drops below 1.
                    page = page - 1;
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
     * Maps NoHttp error classes and ProtocolException to toast texts. TaskName is only logged in
     * the fallback branch.
     */
    public void exceptionMsg(Exception e, String TaskName) {
        if (e instanceof NetworkError) {
            Toast.makeText(FragmentTheParcelStatisticsShouTime.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(FragmentTheParcelStatisticsShouTime.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(FragmentTheParcelStatisticsShouTime.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(FragmentTheParcelStatisticsShouTime.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(FragmentTheParcelStatisticsShouTime.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(FragmentTheParcelStatisticsShouTime.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + TaskName);
            Toast.makeText(FragmentTheParcelStatisticsShouTime.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(CharSequence paramCharSequence) {
        // Shows the text as a long toast through DialogUIUtils.
        DialogUIUtils.showToastLong(paramCharSequence.toString());
    }

    /**
     * 选择时间
     *
     * @param flag "start" for the start date, otherwise the end date
     */
    public void getDate(final String flag) {

        // The screen size in pixels is passed to BirthDateDialog along with the starting date.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int screenWidthPx = dm.widthPixels;
        final int screenHeightPx = dm.heightPixels;

        String shijianstart = "";
        if ("start".equals(flag)) {
            shijianstart = text_item_shijian_start.getText().toString();

        } else {
            shijianstart = text_item_shijian_end.getText().toString();

        }

        // The label's current text seeds the dialog. "5-6-7" gives {5, 6, 7, 0, 0}, and an empty
        // label gives all zeros.
        final int[] Date = getYMDArray(shijianstart, "-");

        BirthDateDialog pw = new BirthDateDialog(FragmentTheParcelStatisticsShouTime.this,
                new BirthDateDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(final String sYear,
                                                  final String sMonth, final String sDay, final String sHour, final String sMinute) {

                        // -1 after a start pick means no reload, and only 1 triggers the reload at
                        // the end.
                        int flag_t = 0;
                        if ("start".equals(flag)) {

                            start_time = sYear + "-" + sMonth + "-" + sDay;
                            text_item_shijian_start.setText(sYear + "-" + sMonth + "-" + sDay);

                            // Only the end label is cleared; end_time keeps its old value until a
                            // new end date is accepted.
                            text_item_shijian_end.setText("");
                            flag_t = -1;
                        } else {

                            // The end date is stored and a reload happens only when compare_date3
                            // returns 1; any other result blanks the end label.
                            flag_t = DateUtils.compare_date3(sYear + "-" + sMonth + "-" + sDay, start_time);


                            MLog.i("time4", flag_t + "----" + sYear + "-" + sMonth + "-" + sDay + "---" + start_time);

                            if (flag_t == 1) {
                                //结束时间大于开始时间

                                end_time = sYear + "-" + sMonth + "-" + sDay;
                                text_item_shijian_end.setText(sYear + "-" + sMonth + "-" + sDay);
                            } else {

                                text_item_shijian_end.setText("");
                                // The hint is cleared first, then set to red HTML text.
                                text_item_shijian_end.setHint("");
                                text_item_shijian_end.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">" + "必须大于开始时间" + "</font>"));
                            }
                        }
                        //结束时间大于开始时间
                        if (flag_t == 1) {

                            list.clear();
                            sheetAdapter.notifyDataSetChanged();
                            page = 1;
                            dataAnalysisTask("6");
                        }
                    }
                }, Date[0], Date[1], Date[2], 23, 59, 59, screenWidthPx, screenHeightPx, "选择时间");

        // The dialog window is pinned to the bottom of the screen and uses the dialogstyle
        // animation.
        Window window = pw.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        pw.setCancelable(true);
        pw.show();
    }


    /**
     * Splits on separator, which String.split reads as a regex, into five int slots. More than
     * five parts overruns the array, and a part that is not a number throws NumberFormatException.
     */
    public static int[] getYMDArray(String str, String separator) {
        int[] result = {0, 0, 0, 0, 0};
        if (str != null && str.length() > 0) {
            String[] arrays = str.split(separator);
            int i = 0;
            for (String temp : arrays) {
                result[i] = Integer.valueOf(temp);
                i++;
            }
        }
        return result;
    }

    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        switch (paramMenuItem.getItemId()) {
            default:
                return super.onOptionsItemSelected(paramMenuItem);
            // The action bar's up arrow, turned on in onCreate, closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled before the queue is stopped.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }


}
