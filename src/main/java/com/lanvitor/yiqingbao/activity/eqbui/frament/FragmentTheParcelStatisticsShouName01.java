/*
 * Shows a paged list of parcel statistics for one person value passed in through the Intent,
 * fetched by a signed GET request and shown in an XRecyclerView under a date-range header.
 * onCreate reads the session from the local login table and the query values from the Intent,
 * builds the header, then refreshes the list. onRefresh and onLoadMore adjust the page counter and
 * call dataAnalysisTask, whose response callback fills the shared list and notifies the adapter.
 * Picking dates in the header through getDate resets to page 1 and reloads. Server response codes
 * drive page rollback, end-of-list marking and a return to the login screen.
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
import android.view.View.OnClickListener;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentTheParcelStatisticsShouName01 extends AppCompatActivity implements OnClickListener, XRecyclerView.LoadingListener {
    /**
     * Backing list handed to Sheet06Adapter in onCreate; it is only mutated in place and followed
     * by notifyDataSetChanged, so the adapter and this activity always see the same rows.
     */
    private List<entity> list = new ArrayList();
    //----------------------网络数据----------------------------
    private RequestQueue requestQueue;
    /**
     * One loading dialog shared by every request, shown in onStart and cancelled on each success,
     * error and failure path.
     */
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Session token taken from the first stored Login row; it stays null if the table is empty and
     * is sent as-is in every request.
     */
    private String session;


    private XRecyclerView rv_sheet;
    private Sheet06Adapter sheetAdapter;
    private TextView text_item_shijian_start, text_item_shijian_end, text_item_city, text_item_wuliu, text_item_zhandianname, text_item_cityshuju;
    private LinearLayout layout_gone;
    /**
     * 1-based page index sent to the server; reset to 1 on refresh or a new date, incremented on
     * load-more and rolled back when a later page fails.
     */
    private int page = 1;
    /**
     * Size of the list before a response is added, used to number the new rows so numbering
     * continues across pages.
     */
    private int count = 0;
    private String start_time = "";
    private String end_time = "";
    private String person_info = "";
    private String flag = "";
    private String type = "";
    private String analysis_type = "";
    private List<Login> zm_userList = new ArrayList<>();

    //刷新数据
    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the login table on each resume so a session saved while another screen was in
        // front is used by the next request.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) session = zm_userList.get(0).getmSession();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_theparcelstatistics01);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);//让导航按钮显示出来
        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) session = zm_userList.get(0).getmSession();
        Intent mIntent = getIntent();
        // Each of the six extras must be present, because toString() is called on the value
        // returned by getStringExtra.
        this.start_time = mIntent.getStringExtra("start_time").toString().trim();
        this.end_time = mIntent.getStringExtra("end_time").toString().trim();
        this.person_info = mIntent.getStringExtra("person_info").toString().trim();
        this.analysis_type = mIntent.getStringExtra("analysis_type").toString().trim();
        this.type = mIntent.getStringExtra("type").toString().trim();
        this.flag = mIntent.getStringExtra("flag").toString().trim();
        layout_gone = (LinearLayout) findViewById(R.id.layout_gone);
        ab.setTitle(person_info);
        dialogLoading = new HkDialogLoading(this);
        rv_sheet = (XRecyclerView) findViewById(R.id.line_recycler);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_sheet.setLayoutManager(llm);
        rv_sheet.setRefreshProgressStyle(22);
        rv_sheet.setLoadingMoreProgressStyle(7);
        rv_sheet.setArrowImageView(R.drawable.iconfont_downgrey);//设置自定义下拉小箭头
        View pv;
        // Analysis type "2" uses a different header layout; both layouts must contain every view
        // ID looked up below, or the setText calls fail.
        if ("2".equals(analysis_type)) {
            pv = LayoutInflater.from(this).inflate(R.layout.fragment_theparcelstatisticszhandian, (ViewGroup) findViewById(android.R.id.content), false);
        } else {
            pv = LayoutInflater.from(this).inflate(R.layout.fragment_theparcelstatisticsshouname, (ViewGroup) findViewById(android.R.id.content), false);
        }
        text_item_shijian_start = (TextView) pv.findViewById(R.id.text_item_shijian_start);
        text_item_shijian_end = (TextView) pv.findViewById(R.id.text_item_shijian_end);
        text_item_city = (TextView) pv.findViewById(R.id.text_item_city);
        text_item_wuliu = (TextView) pv.findViewById(R.id.text_item_wuliu);
        text_item_shijian_start.setText(start_time);
        text_item_shijian_end.setText(end_time);
        text_item_city.setText(person_info);
        text_item_wuliu.setText(person_info);
        text_item_zhandianname = (TextView) pv.findViewById(R.id.text_item_zhandianname);
        text_item_cityshuju = (TextView) pv.findViewById(R.id.text_item_cityshuju);
        // The flag only changes the header labels here; any other value leaves the layout's own
        // text in place. The same flag also picks the row label in onSucceed.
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
        // Removes any compound drawables the layout gives this field.
        text_item_wuliu.setCompoundDrawables(null, null, null, null);
        //日期选择的点击事件
        text_item_shijian_start.setOnClickListener(this);
        text_item_shijian_end.setOnClickListener(this);

        // The header scrolls with the rows because it is added to the recycler rather than placed
        // above it.
        rv_sheet.addHeaderView(pv);
        rv_sheet.setLoadingListener(this);
        sheetAdapter = new Sheet06Adapter(list);
        rv_sheet.setAdapter(sheetAdapter);
        // Triggers the list's refresh so the first page loads without a user gesture.
        rv_sheet.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new Sheet06Adapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_item_shijian_start:
                getDate("start");
                break;
            case R.id.text_item_shijian_end:
                getDate("end");
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        //网络请求
        new android.os.Handler().postDelayed(new Runnable() {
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

    @Override
    public void onLoadMore() {
        //网络请求
        MLog.i("page", "page" + page);
        new android.os.Handler().postDelayed(
                new Runnable() {
                    //网络请求
                    @Override
                    public void run() {
                        // The page is advanced before the request; onSucceed, onFailed and some
                        // error codes step it back when the page did not load.
                        page++;
                        dataAnalysisTask();
                        rv_sheet.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();
                        rv_sheet.refreshComplete();
                    }
                }, 100);


    }

    private void dataAnalysisTask() {
        // Unix time in seconds, used both as a parameter and inside the checksum, so both must
        // come from this one value.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> paramsMap1 = new HashMap<>(); // 请求参数
        paramsMap1.put("enddate", end_time);
        paramsMap1.put("startdate", start_time);
        paramsMap1.put("person_info", person_info);
        paramsMap1.put("analysis_type", analysis_type);
        paramsMap1.put("type", type);
        paramsMap1.put("page", page + "");
        paramsMap1.put("imei", Utils.getDeviceId(this));
        paramsMap1.put("version", Utils.getVersionNo(this));
        paramsMap1.put("session", session);
        //要传输的参数放入到JSON中
        String app_data = ConvertJson.simpleMapToJsonStr(paramsMap1);
        Request<String> stringRequest = NoHttp.createStringRequest(AppConfig.getInstance().getData_analysisUrl() + "person_analysis", RequestMethod.GET);
        stringRequest.add("app_data", app_data.toString());
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        stringRequest.add("check_app_time", timestamp);
        // Signs the request as SHA-1 of the app secret, the MD5 of app_data and the timestamp
        // joined in that order; changing any parameter inside app_data changes the checksum.
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp));

        // When no SSL context is available the request keeps NoHttp's default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Every request uses what = 0, so the callbacks cannot tell overlapping requests apart.
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(final int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // Row numbers continue from the current size: with 20 rows already loaded,
                        // three new rows get numbers 21, 22 and 23 through count + i + 1.
                        count = list.size();
                        // Page 1 replaces the list; any later page is appended to it.
                        if (page == 1) list.clear();
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        // Declared inside the loop, so a row whose month_rvalue is null shows
                        // "0" for both values.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject baseobj = dataArray.getJSONObject(i);
                            String month_rnumber = "0";
                            String month_rvalue = "0";
                            String city = "";
                            MLog.i("shuju", baseobj.toString() + flag);
                            if ("fahuoren".equals(flag)) {
                                // For the sender name, sender phone and receiver phone flags the
                                // row label is accept_name; for the receiver name flag it is
                                // express followed by check_site in brackets, such as "A[B]".
                                city = baseobj.get("accept_name").toString().trim();
                            } else if ("fahuorentel".equals(flag)) {
                                city = baseobj.get("accept_name").toString().trim();
                            } else if ("shouhuoren".equals(flag)) {
                                city = baseobj.get("express").toString().trim() + "[" + baseobj.get("check_site").toString().trim() + "]";
                            } else if ("shouhuorentel".equals(flag)) {
                                city = baseobj.get("accept_name").toString().trim();
                            }
                            if (!"null".equals(baseobj.get("month_rvalue").toString().trim()) && baseobj.get("month_rvalue").toString().trim() != null && "null" != baseobj.get("month_rvalue").toString().trim()) {
                                // month_rvalue is divided by 10000 and shown with two decimals, so
                                // 123456 becomes "12.35"; month_rnumber is shown with one decimal,
                                // so "3" becomes "3.0".
                                month_rvalue = String.format("%.2f", Double.parseDouble(baseobj.get("month_rvalue").toString().trim()) / 10000);
                                month_rnumber = String.format("%.1f", Double.parseDouble(baseobj.get("month_rnumber").toString().trim()));
                            }
                            // Each row holds its number, the label, total_parcel and the two
                            // formatted monthly values.
                            entity mentity = (new entity((count + i + 1) + "", city, baseobj.get("total_parcel").toString().trim(), month_rnumber, month_rvalue));
                            list.add(mentity);
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state layout is hidden once any row exists; on an empty first
                        // page it keeps its current visibility.
                        if (list.size() > 0) {
                            layout_gone.setVisibility(View.GONE);
                            rv_sheet.setVisibility(View.VISIBLE);
                        }

                    } else {
                        dialogLoading.cancel();
                        Util.showToast(FragmentTheParcelStatisticsShouName01.this, message);
                        // Any error code other than K500 steps a later page back so the next
                        // load-more asks for the same page again.
                        if (!"K500".equals(code) && page > 1) page--;
                        // K500 is treated as the end of the data: the page is kept and the list
                        // stops offering load-more.
                        if ("K500".equals(code)) {
                            //把recyclerview刷成最后一页
                            rv_sheet.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // Code 306 deletes all stored logins, opens the login screen and closes
                        // this one, so the next request cannot reuse the old session.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent mIntent = new Intent(FragmentTheParcelStatisticsShouName01.this, LoginActivity.class);
                            startActivity(mIntent);
                            finish();
                        }

                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FragmentTheParcelStatisticsShouName01.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                // A failed later page is stepped back so load-more retries it; page 1 is never
                // decremented.
                if (page > 1) page--;
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }


    /**
     * Maps each NoHttp error type to its own toast; anything unmatched is logged with the caller's
     * tag in Msg and shown as an unknown error.
     */
    public void exceptionMsg(Exception exception, String Msg) {

        if (exception instanceof NetworkError) {
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + Msg);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }

    /**
     * flag here is the parameter "start" or "end" and hides the field that holds the contact type.
     */
    public void getDate(final String flag) {
        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 屏幕宽度（像素）
        int screenHeight = dm.heightPixels; // 屏幕高度（像素）
        String time = "";
        if ("start".equals(flag)) {
            time = text_item_shijian_start.getText().toString();
        } else {
            time = text_item_shijian_end.getText().toString();
        }
        // The current field text is split on "-" to preset the dialog, so "2020-03-05" gives year
        // 2020, month 3 and day 5; an empty field presets zeros.
        int[] dateArr = getYMDArray(time, "-");

        BirthDateDialog dateDialog = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String year_str, String month_str, String day_str, String hours, String minute) {
                int compare = 0;
                if ("start".equals(flag)) {
                    start_time = year_str + "-" + month_str + "-" + day_str;
                    text_item_shijian_start.setText(year_str + "-" + month_str + "-" + day_str);
                    // A new start date clears the end date, and compare is set to -1, so picking
                    // only a start date never reloads.
                    text_item_shijian_end.setText("");
                    compare = -1;
                } else {
                    // The chosen end date is compared with start_time; only a result of 1 accepts
                    // it, any other result empties the field and shows a red hint.
                    compare = DateUtils.compare_date3(year_str + "-" + month_str + "-" + day_str, start_time);
                    MLog.i("time4", compare + "----" + year_str + "-" + month_str + "-" + day_str + "---" + start_time);
                    if (compare == 1) {
                        text_item_shijian_end.setText(year_str + "-" + month_str + "-" + day_str);
                    } else {
                        text_item_shijian_end.setText("");
                        text_item_shijian_end.setHint("");
                        text_item_shijian_end.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须大于开始时间</font>"));
                    }
                }
                // An accepted end date restarts paging at page 1 with an emptied list before
                // requesting again.
                if (compare == 1) {
                    list.clear();
                    sheetAdapter.notifyDataSetChanged();
                    page = 1;
                    dataAnalysisTask();

                }
            }
        }, dateArr[0], dateArr[1], dateArr[2], 23, 59, 59, screenWidth, screenHeight, "选择时间");
        Window window = dateDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        dateDialog.setCancelable(true);
        dateDialog.show();
    }


    /**
     * 返回int数组
     *
     * @return int[]
     */
    public static int[] getYMDArray(String date, String split) {
        // Holds up to five parts; unused slots stay 0, and null or empty input returns all zeros.
        int[] arr = {0, 0, 0, 0, 0};
        if (null != date && date.length() > 0) {
            String[] dateArr = date.split(split);
            int i = 0;
            for (String str : dateArr) {
                // Each part must be an integer, because Integer.valueOf throws on any other text.
                arr[i] = Integer.valueOf(str);
                i++;
            }
        }
        return arr;
    }

    //标题栏按钮点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            //标题栏的返回箭头被点时，结束Activity并返回主界面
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
        // Cancelling and stopping the queue keeps late responses from touching the views after the
        // activity is gone.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
