/*
 * Shows a list of warning records loaded from the server's smart_warning endpoint, filtered by a
 * date range and, for roles 3, 4 and 5, by a city. onCreate reads the stored login (session, role,
 * province id), seeds start_time and end_time from today's date and starts a refresh, which calls
 * dataAnalysisTask. That request's JSON reply is parsed off the UI thread by updataOrderTask and
 * copied into ImageUrls, the list behind the recycler adapter. Two drop-down pop-ups change the
 * filters: the city list is filled once by KuaiDi02Task, and the date pop-up's pickers write
 * start_time and end_time. Each filter change ends in another dataAnalysisTask call, and a server
 * code of 306 from either request wipes the stored login and opens the login screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.CustAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ZhiNengTiXingAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.ZhiNengTiXing;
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
import org.json.JSONTokener;

/**
 * Acts as its own click listener for the filter headers, the date fields and the search button,
 * and as the recycler's loading listener, so onClick and onRefresh are where every reload starts.
 */
public class ZhiNengTiXingActivity extends AppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    private XRecyclerView recyclerview;

    /**
     * Rows shown by the recycler. The same list object is handed to the adapter in onCreate and is
     * afterwards only cleared and refilled, never reassigned, so notifyDataSetChanged is enough to
     * show new contents.
     */
    private List<ZhiNengTiXing> ImageUrls = new ArrayList<>();
    private ZhiNengTiXingAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set to 1 on each refresh and otherwise only logged; dataAnalysisTask does not send it.
     */
    private int page = 1;
    /**
     * Shown in onCreate and again at the start of each smart_warning request; closed by
     * updataOrderTask.onPostExecute or by a failed smart_warning request, while KuaiDi02Task never
     * touches it.
     */
    private HkDialogLoading dialogLoading;
    private int count = 0;

    private LoginDao loginDao;
    private DaoSession daoSession;
    private RequestQueue requestQueue;

    /**
     * The two date fields belong to the date pop-up's layout, so they stay null until popRight has
     * been opened once; getDate and the search branch of onClick read them.
     */
    private TextView textView_start_time, textView_end_time, tv_route, tv_chuli;
    private Button button_serch;
    private ImageView img_chuli, img_route;
    private LinearLayout layout_pop_close;
    private LinearLayout layout_right_close;
    private LinearLayout layout_route;
    private LinearLayout layout_chuli;
    private LinearLayout layout_none;
    private LinearLayout layout_gone;
    private View layoutLeft;
    private View layoutRight;
    /**
     * Kept so that header taps and the search button can dismiss a showing pop-up; each opening
     * replaces them with a new PopupWindow.
     */
    private PopupWindow popLeft;
    private PopupWindow popRight;
    private ListView merchBrandListView;
    /**
     * City choices for the left pop-up, each a map with keys num, route and routeName; route holds
     * the server cityID or the marker quanbu for the all-cities entry. Filled only by
     * KuaiDi02Task, which appends and does not clear.
     */
    private List<HashMap<String, Object>> dataList1 = new ArrayList<>();
    private CustAdapter merchlistAdapter;
    /**
     * Filter bounds sent by dataAnalysisTask: end_time must parse as a long there, while
     * start_time is sent as it stands.
     */
    private String start_time = "", end_time = "";
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * role decides whether the city filter exists (3, 4 or 5); city is the chosen display name and
     * cityID the value sent as the city parameter, empty for all cities.
     */
    private String role = "", city = "", cityID = "";


    /**
     * Province id of the logged-in user, sent as fatherid when the city list is loaded; it and
     * session keep their initial values when no login row is stored.
     */
    private String role_province = "";
    private String session;
    /**
     * Index of the selected city row, handed to CustAdapter when the city pop-up is built; the
     * search button sets it to -1.
     */
    private int positio = 0;
    private int positi = -1;
    private String[] date;
    /**
     * Response code of the last smart_warning reply, written in updataOrderTask.doInBackground and
     * read in onPostExecute.
     */
    String code2 = "";

    /**
     * Order matters here: initView must run before the adapter is attached because it assigns
     * recyclerview, and the login fields must be read before the refresh, whose request sends
     * session.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_neng_ti_xing);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        // Both bounds start from today's date through two different DateUtils conversions; they
        // are replaced once the user searches or picks a date.
        start_time = DateUtils.dateToStamp2(DateUtils.dayDate());
        end_time = DateUtils.dateToStamp(DateUtils.dayDate());

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored login row is used; with none, session, role and role_province keep
        // their initial values.
        zm_userList = loginDao.queryBuilder().list();
        requestQueue = NoHttp.newRequestQueue();//请求队列
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role_province = zm_userList.get(0).getRole_province();
            role = zm_userList.get(0).getRole();
        }
        layout_none = (LinearLayout) findViewById(R.id.layout_none);
        initView();
        layout_route = (LinearLayout) findViewById(R.id.layout_route);
        tv_route = (TextView) findViewById(R.id.tv_route);
        img_route = (ImageView) findViewById(R.id.img_route);
        // layout_gone is looked up with the same id as layout_none, so both fields point at the
        // view that onPostExecute shows for an empty result.
        layout_gone = (LinearLayout) findViewById(R.id.layout_none);
        layout_route.setOnClickListener(this);
        layout_chuli = (LinearLayout) findViewById(R.id.layout_chuli);
        tv_chuli = (TextView) findViewById(R.id.tv_chuli);
        img_chuli = (ImageView) findViewById(R.id.img_chuli);
        layout_chuli.setOnClickListener(this);
        dialogLoading = new HkDialogLoading(this);
        dialogLoading.show();
        mAdapter = new ZhiNengTiXingAdapter(this, ImageUrls, recyclerview, "FragmentMianDanGuanLi01");
        recyclerview.setAdapter(mAdapter);
        // Starts the first load: XRecyclerView.refresh reports to the loading listener set in
        // initView, which runs onRefresh and so dataAnalysisTask.
        recyclerview.refresh();


        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        MLog.i("role", !"1".equals(role) + "----" + role + "----" + !"2".equals(role));

        // Only roles 3, 4 and 5 get the city filter, so only they load the city list; 2 is the
        // type this screen sends to select_address.
        if ("3".equals(role) || "4".equals(role) || "5".equals(role)) {
            KuaiDi02Task("2");
        }
    }

    @Override
    public void onRefresh() {
        // A refresh drops the current rows at once and resets the page. The new rows arrive later
        // through updataOrderTask, because dataAnalysisTask only queues the request, so
        // refreshComplete here ends the pull indicator before the data is in.
        ImageUrls.clear();
        page = 1;
        dataAnalysisTask();
        mAdapter.notifyDataSetChanged();
        recyclerview.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        MLog.i("page", "page" + page);
        recyclerview.loadMoreComplete();
        mAdapter.notifyDataSetChanged();
        recyclerview.refreshComplete();
        recyclerview.setNoMore(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_serch: //查询按钮被点击

                try {
                    // The field texts are parsed again here, so dates picked since the pop-up
                    // opened take effect; any parse failure leaves both bounds empty.
                    start_time = DateUtils.dateToStamp(textView_start_time.getText().toString().trim());
                    end_time = DateUtils.dateToStamp(textView_end_time.getText().toString().trim());
                } catch (Exception e) {
                    start_time = "";
                    end_time = "";
                }
                // Clears the remembered city row index used the next time the city pop-up is
                // built.
                positio = -1;
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                }
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                }
                // Both branches reload; the first also clears cityID when city equals the escaped
                // literal, so the request then goes out without a city.
                if ("\u5168\u90e8".equals(city)) {
                    cityID = "";
                    dataAnalysisTask();
                } else {
                    dataAnalysisTask();
                }
                break;
            // Opening the date pop-up highlights its header, returns the city header to the plain
            // look and closes the city pop-up if it is showing.
            case R.id.layout_chuli:
                tv_chuli.setTextColor(Color.parseColor("#5e97f6"));
                img_chuli.setImageResource(R.drawable.jiantou2);
                tv_route.setTextColor(Color.parseColor("#000000"));
                img_route.setImageResource(R.drawable.jiantou1);
                MLog.i("role", "role--" + role);
                popRight(v);
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                }
                break;
            case R.id.layout_route:
                tv_route.setTextColor(Color.parseColor("#5e97f6"));
                img_route.setImageResource(R.drawable.jiantou2);
                tv_chuli.setTextColor(Color.parseColor("#000000"));
                img_chuli.setImageResource(R.drawable.jiantou1);
                // Other roles get the header highlight but no pop-up, since no city list was
                // loaded for them.
                if ("3".equals(role) || "4".equals(role) || "5".equals(role)) {
                    popLeft(v);
                }
                break;
            // The date fields arrive here because popRight registers this activity as their click
            // listener; each opens the picker for its own bound.
            case R.id.textView_end_time:
                getDate("end");
                break;
            case R.id.textView_start_time:
                getDate("start");
                break;
            default:
                break;
        }
    }

    /**
     * Binds the recycler, gives it a linear layout and registers this activity for pull-to-refresh
     * and load-more callbacks; onCreate relies on recyclerview being set here before the adapter
     * is attached.
     */
    private void initView() {
        recyclerview = (XRecyclerView) findViewById(R.id.zhtd_recycler);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);

        recyclerview.setLoadingListener(this);
        recyclerview.setFocusableInTouchMode(false);
    }

    /**
     * Toggles the city pop-up: a tap while it shows closes it; otherwise a new view and
     * PopupWindow are built each time from dataList1 and the current positio.
     */
    private void popLeft(View v) {
        if (popLeft != null && popLeft.isShowing()) {
            popLeft.dismiss();
        } else {
            layoutLeft = getLayoutInflater().inflate(R.layout.pop_list, null);
            merchBrandListView = (ListView) layoutLeft.findViewById(R.id.brandList);
            merchlistAdapter = new CustAdapter(ZhiNengTiXingActivity.this, dataList1, positio);
            merchBrandListView.setAdapter(merchlistAdapter);
            merchBrandListView.setCacheColorHint(0);
            merchBrandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                    positio = arg2;
                    popLeft.dismiss();
                    tv_route.setText(dataList1.get(arg2).get("routeName").toString().trim());
                    city = dataList1.get(arg2).get("routeName").toString().trim();
                    if ("quanbu".equals(dataList1.get(arg2).get("route").toString().trim())) {
                        cityID = "";
                    } else {
                        cityID = dataList1.get(arg2).get("route").toString().trim();
                    }
                    dataAnalysisTask();
                }
            });
            popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popLeft.setAnimationStyle(R.style.popup_window_anim);
            popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);//设置输入法弹出后跟着外边的属性
            popLeft.setTouchable(true);//是否响应touch事件
            popLeft.setOutsideTouchable(true);
            popLeft.setFocusable(true);
            // From Android N on (above M), the pop-up height is set to the space between the
            // anchor's bottom edge and the screen's bottom, so a 1920-pixel-high screen with the
            // anchor ending at 300 gives 1620; earlier versions keep the MATCH_PARENT height given
            // above.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                int h = v.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                popLeft.setHeight(h);
            }
            popLeft.showAsDropDown(v);
            layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);

            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popLeft.dismiss();
                }
            });
            // Touches outside the pop-up close it and are consumed; every other touch is passed on
            // to the pop-up as usual.
            popLeft.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == motionEvent.ACTION_OUTSIDE) {
                        popLeft.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Toggles the date-range pop-up. Each opening builds a fresh layout, hides layout_zhandian and
     * view_zhandian, and wires the date fields and search button.
     */
    private void popRight(View v) {
        // 一些初始化操作在这里
        if (popRight != null && popRight.isShowing()) {
            popRight.dismiss();
        } else {
            layoutRight = getLayoutInflater().inflate(R.layout.pop_menudate, null);

            LinearLayout zhandianLine = (LinearLayout) layoutRight.findViewById(R.id.layout_zhandian);
            zhandianLine.setVisibility(View.GONE);
            View zhandianView = layoutRight.findViewById(R.id.view_zhandian);
            zhandianView.setVisibility(View.GONE);
            textView_start_time = (TextView) layoutRight.findViewById(R.id.textView_start_time);
            textView_end_time = (TextView) layoutRight.findViewById(R.id.textView_end_time);
            button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
            // The fields are reset on every opening to the first day of the month and today, but
            // start_time and end_time change only when a date is picked or search is pressed, so
            // what the fields show and what was last sent can differ.
            textView_start_time.setText(DateUtils.getFirstDayOfMonth());
            textView_end_time.setText(DateUtils.dayDate());
            // All three views report to this activity's onClick, which dispatches on their ids.
            textView_start_time.setOnClickListener(ZhiNengTiXingActivity.this);
            textView_end_time.setOnClickListener(ZhiNengTiXingActivity.this);
            button_serch.setOnClickListener(ZhiNengTiXingActivity.this);

            popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popRight.setAnimationStyle(R.style.popup_window_anim);
            popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);//设置输入法弹出后跟着外边的属性
            popRight.setTouchable(true);//是否响应touch事件
            popRight.setOutsideTouchable(true);
            popRight.setFocusable(true);
            // Same height rule as popLeft; >= N here matches > M there.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                int h = v.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                popRight.setHeight(h);
            }
            popRight.showAsDropDown(v);
            layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);

            layout_right_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popRight.dismiss();
                }
            });

            popRight.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == motionEvent.ACTION_OUTSIDE) {
                        popRight.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Toggle helper: dismisses a showing pop-up and returns; otherwise shows it under anchor, on
     * Android N and later with its height trimmed to the space below the anchor and offsetY
     * applied, and before N with offsetY replaced by 0. popupWindow must be non-null when it is
     * not showing, since the else branch calls its methods.
     */
    public void showAsDropDown(PopupWindow popupWindow, View anchor, int offsetX, int offsetY) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect visibleFrame = new Rect();
                anchor.getGlobalVisibleRect(visibleFrame);
                int height = anchor.getResources().getDisplayMetrics().heightPixels
                        - visibleFrame.bottom;
                popupWindow.setHeight(height);
                popupWindow.showAsDropDown(anchor, offsetX, offsetY);
            } else {
                popupWindow.showAsDropDown(anchor, offsetX, 0);
            }
        }
    }

    /**
     * Queues a GET to smart_warning with the current filters, signed the same way as
     * KuaiDi02Task's request. The loading dialog shows on start; on success the body goes to
     * updataOrderTask, which closes the dialog, and on failure the dialog is closed here.
     */
    private void dataAnalysisTask() {
        String timestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> app_data = new HashMap<>();
        // end_time must parse as a long; 86400 seconds, one day, is added before sending, so a
        // stamp of 1000 is sent as 87400.
        app_data.put("endtime", (Long.parseLong(end_time) + 86400) + "");
        app_data.put("starttime", start_time);
        app_data.put("city", cityID);
        app_data.put("imei", Utils.getDeviceId(this));
        app_data.put("version", Utils.getVersionNo(this));
        app_data.put("session", session);
        String app_data_str = ConvertJson.simpleMapToJsonStr(app_data);
        String url = AppConfig.getInstance().getMarketUrl() + "smart_warning";
        MLog.i("photoFile", url + "?app_data=" + app_data_str + "&AppKey=" + AppConfig.getInstance().AppKey + "&check_app_time=" + timestamp + "&check_app_sha1=" + Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data_str) + timestamp));
        com.yanzhenjie.nohttp.rest.Request<String> orderRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        orderRequest.add("app_data", app_data_str);
        orderRequest.add("AppKey", AppConfig.getInstance().AppKey);
        orderRequest.add("check_app_time", timestamp);
        // The checksum is the SHA-1 of the app secret, the MD5 of the exact JSON string sent as
        // app_data, and the seconds timestamp, concatenated in that order, so app_data must not
        // change after it is computed.
        orderRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data_str) + timestamp));
        // When SSLContextUtil yields a context, its socket factory is used for this request;
        // otherwise the request keeps the library default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            orderRequest.setSSLSocketFactory(sslContext.getSocketFactory()); // 关键代码
        }
        // Both requests on this screen use what value 0, so it is their separate listeners, not
        // the what value, that tell the replies apart.
        requestQueue.add(0, orderRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                MLog.i("rphone", response.get().toString() + "");
                // JSON parsing and row building run on an AsyncTask, so the UI thread only
                // receives the finished rows.
                new updataOrderTask().execute(response.get().toString());
            }

            @Override
            public void onFailed(int what, Response<String> response) {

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

    /**
     * Turns a NoHttp failure into a toast chosen by exception type, checked in order; MthodName
     * appears only in the log line of the fallback branch.
     */
    public void exceptionMsg(Exception exception, String MthodName) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(ZhiNengTiXingActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(ZhiNengTiXingActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(ZhiNengTiXingActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(ZhiNengTiXingActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            // 没有缓存并不是错误
            Toast.makeText(ZhiNengTiXingActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(ZhiNengTiXingActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + MthodName);
            Toast.makeText(ZhiNengTiXingActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the city list for the user's province (sent as fatherid) from select_address and
     * appends it to dataList1 behind an all-cities entry; in this screen it is called only from
     * onCreate, for roles 3, 4 and 5.
     */
    private void KuaiDi02Task(String type) {
        String timestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> app_data = new HashMap<>();
        app_data.put("type", type);
        app_data.put("fatherid", role_province);
        app_data.put("imei", Utils.getDeviceId(this));
        app_data.put("version", Utils.getVersionNo(this));
        app_data.put("session", session);
        String app_data_str = ConvertJson.simpleMapToJsonStr(app_data);
        com.yanzhenjie.nohttp.rest.Request<String> orderRequest = NoHttp.createStringRequest(AppConfig.getInstance().getMarketUrl() + "select_address", RequestMethod.GET);
        orderRequest.add("app_data", app_data_str);
        orderRequest.add("AppKey", AppConfig.getInstance().AppKey);
        orderRequest.add("check_app_time", timestamp);
        orderRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data_str) + timestamp));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            orderRequest.setSSLSocketFactory(sslContext.getSocketFactory()); // 关键代码
        }
        requestQueue.add(0, orderRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // On code 200, date and dataList1 get the all-cities entry first and then one
                    // entry per returned city, so index 0 of the pop-up always means no city
                    // filter; two returned cities give three rows.
                    if ("200".equals(code)) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        date = new String[data.length() + 1];
                        date[0] = "全部";
                        HashMap<String, Object> map1 = new HashMap<String, Object>();
                        map1.put("num", "");
                        map1.put("route", "quanbu");
                        map1.put("routeName", "全部");
                        dataList1.add(map1);
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObjecti = (JSONObject) data.get(i);
                            date[i + 1] = jsonObjecti.get("city").toString().trim();
                            map1 = new HashMap<String, Object>();
                            map1.put("num", "");
                            map1.put("route", jsonObjecti.get("cityID").toString().trim());
                            map1.put("routeName", jsonObjecti.get("city").toString().trim());
                            dataList1.add(map1);
                        }
                    } else {
                        // Any other code shows the server message; 306 also deletes every stored
                        // login, opens LoginActivity and closes this screen.
                        Util.showToast(ZhiNengTiXingActivity.this, message + "2");
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent i = new Intent(ZhiNengTiXingActivity.this, LoginActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure, including a missing code, message, city or cityID key,
                    // lands here; entries added before the failure stay in dataList1.
                    e.printStackTrace();
                    Toast.makeText(ZhiNengTiXingActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Parses one smart_warning reply into rows in doInBackground, then in onPostExecute swaps them
     * into ImageUrls, shows either the list or the empty view and closes the loading dialog. Each
     * instance handles a single response.
     */
    class updataOrderTask extends AsyncTask<String, Integer, String> {

        /**
         * Built only for a 200 reply, so it stays null otherwise and onPostExecute then keeps the
         * old rows.
         */
        private List<ZhiNengTiXing> rows;

        @Override
        protected String doInBackground(String... params) {
            String analysisState = "false";
            try {
                JSONObject jsonObject = new JSONObject(params[0]);
                code2 = jsonObject.get("code").toString();
                String message = jsonObject.get("message").toString();
                if ("200".equals(code2)) {
                    // ImageUrls is replaced only once the response code is 200. Any other code
                    // leaves the previous rows in place.
                    rows = new ArrayList<>();
                    String data = jsonObject.get("data").toString();
                    MLog.i("rphone", "-rtertertertert--1--");
                    // data may be an object or an array; only an object yields rows, while an
                    // array leaves rows empty, which clears the list and shows the empty view.
                    Object json = new JSONTokener(data).nextValue();
                    MLog.i("photoFile", json.toString());
                    if (json instanceof JSONObject) {
                        JSONObject dataJson = (JSONObject) json;
                        MLog.i("rphone", "-----" + dataJson.isNull("sphone"));
                        // The three sections differ only in the name field and the page tag:
                        // sphone uses sender_tel and tag 0, rphone accept_tel and tag 1, sname
                        // sender_name and tag 2. A missing or null section adds nothing.
                        if (!dataJson.isNull("sphone")) {
                            JSONArray sphone = dataJson.getJSONArray("sphone");

                            for (int i = 0; i < sphone.length(); i++) {
                                JSONObject jsonObjecti = sphone.getJSONObject(i);
                                ZhiNengTiXing listImages = new ZhiNengTiXing();
                                // addtime is treated as seconds and multiplied by 1000 for
                                // DateUtils.todayDate, so 1500 becomes 1500000 milliseconds.
                                listImages.setTime(DateUtils.todayDate(Long.parseLong(jsonObjecti.get("addtime").toString().trim()) * 1000));
                                listImages.setName(jsonObjecti.get("sender_tel").toString().trim());
                                listImages.setWuliu(jsonObjecti.get("express").toString().trim());
                                listImages.setDanhao(jsonObjecti.get("number").toString().trim());
                                listImages.setShouhuoren(jsonObjecti.get("accept_name").toString().trim());
                                listImages.setMsg("与情报库碰撞后发现可疑情况");
                                listImages.setPage(0);
                                rows.add(listImages);
                            }
                        }

                        if (!dataJson.isNull("rphone")) {
                            JSONArray rphone = dataJson.getJSONArray("rphone");
                            for (int i = 0; i < rphone.length(); i++) {
                                JSONObject jsonObjecti = rphone.getJSONObject(i);
                                ZhiNengTiXing listImages = new ZhiNengTiXing();
                                listImages.setTime(DateUtils.todayDate(Long.parseLong(jsonObjecti.get("addtime").toString().trim()) * 1000));
                                listImages.setName(jsonObjecti.get("accept_tel").toString().trim());
                                listImages.setWuliu(jsonObjecti.get("express").toString().trim());
                                listImages.setDanhao(jsonObjecti.get("number").toString().trim());
                                listImages.setShouhuoren(jsonObjecti.get("accept_name").toString().trim());
                                listImages.setMsg("与情报库碰撞后发现可疑情况");
                                listImages.setPage(1);
                                rows.add(listImages);
                            }
                        }

                        MLog.i("rphone", "-----" + dataJson.isNull("sname"));
                        if (!dataJson.isNull("sname")) {
                            JSONArray rname = dataJson.getJSONArray("sname");
                            for (int i = 0; i < rname.length(); i++) {
                                JSONObject jsonObjecti = rname.getJSONObject(i);
                                ZhiNengTiXing listImages = new ZhiNengTiXing();
                                listImages.setTime(DateUtils.todayDate(Long.parseLong(jsonObjecti.get("addtime").toString().trim()) * 1000));
                                listImages.setName(jsonObjecti.get("sender_name").toString().trim());
                                listImages.setWuliu(jsonObjecti.get("express").toString().trim());
                                listImages.setDanhao(jsonObjecti.get("number").toString().trim());
                                listImages.setShouhuoren(jsonObjecti.get("accept_name").toString().trim());
                                listImages.setMsg("与情报库碰撞后发现可疑情况");
                                listImages.setPage(2);
                                rows.add(listImages);
                            }
                        }
                    } else if (json instanceof JSONArray) {
                        JSONArray dataJson = (JSONArray) json;
                    }
                } else {
                    // This branch still ends with analysisState true, so onPostExecute takes its
                    // success path with rows null and the current rows stay.
                    Util.showToast(ZhiNengTiXingActivity.this, message + "1");
                    if ("306".equals(code2)) {
                        loginDao.deleteAll();
                        Intent i = new Intent(ZhiNengTiXingActivity.this, LoginActivity.class);
                        startActivity(i);
                        finish();
                    }
                }
                // Reached only if nothing above threw; any exception, even halfway through a
                // section, returns false, and the partly built rows are never shown.
                analysisState = "true";
            } catch (Exception e) {
            }
            return analysisState;
        }

        @Override
        protected void onPostExecute(String result) {

            // On true, rows replace ImageUrls when present; the empty view and the recycler are
            // then swapped by whether ImageUrls has any items.
            if ("true".equals(result)) {
                MLog.i("rphone", "-rtertertertert--2--");
                if (rows != null) {
                    ImageUrls.clear();
                    ImageUrls.addAll(rows);
                }
                if (ImageUrls.size() <= 0) {
                    layout_gone.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.GONE);
                } else {
                    layout_gone.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                }
                // Code K500 also marks the list as having no more pages.
                if ("K500".equals(code2)) {
                    recyclerview.setNoMore(true);
                    mAdapter.notifyDataSetChanged();
                }
                mAdapter.notifyDataSetChanged();
                dialogLoading.cancel();
            } else if ("false".equals(result)) {
                // Parse failures close the dialog and show a toast, leaving the current rows on
                // screen.
                dialogLoading.cancel();
                Toast.makeText(ZhiNengTiXingActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
            }
        }

    }


    /**
     * The picker is seeded from the text currently in the field and given a fixed time of
     * 23:59:59. A start is stored as year-month-day text, an end as the stamp that
     * dataAnalysisTask parses.
     */
    public void getDate(final String s) {
        // The screen width and height in pixels are passed to BirthDateDialog.
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int cWidth = dm.widthPixels;
        final int cHeight = dm.heightPixels;


        // The picker opens on the date already in the tapped field; that text must be numeric
        // parts joined by dashes, and empty text gives zeros.
        String start = "start".equals(s) ? textView_start_time.getText().toString() : textView_end_time.getText().toString();
        int[] yearMonthDay = getYMDArray(start, "-");
        BirthDateDialog mDateTimePicker = new BirthDateDialog(ZhiNengTiXingActivity.this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String year, String month, String day, String hour, String minute) {
                if ("start".equals(s)) {
                    start_time = year + "-" + month + "-" + day;
                    textView_start_time.setText(year + "-" + month + "-" + day);
                } else {
                    end_time = DateUtils.dateToStamp(year + "-" + month + "-" + day);
                    textView_end_time.setText(year + "-" + month + "-" + day);
                }
                MLog.i("start_time", start_time + "---" + end_time);
            }
        }, yearMonthDay[0], yearMonthDay[1], yearMonthDay[2], 23, 59, 59, cWidth, cHeight, "选择时间");
        // The dialog window sits at the bottom of the screen with the dialogstyle animation and
        // can be cancelled with the back key.
        Window window = mDateTimePicker.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); //添加动画
        mDateTimePicker.setCancelable(true);
        mDateTimePicker.show();

    }

    /**
     * 将时间 转换 数组
     */
    public static int[] getYMDArray(String date, String splitStr) {
        // Fills at most five slots in order from the parts of date split on splitStr, which
        // String.split treats as a regular expression; unused slots stay 0. For example 12-3-4
        // with - gives {12, 3, 4, 0, 0}. Null or empty input returns all zeros, a non-numeric part
        // throws NumberFormatException, and more than five parts throw
        // ArrayIndexOutOfBoundsException.
        int[] arrays = {0, 0, 0, 0, 0};
        if (date != null && date.length() > 0) {
            int j = 0;
            for (String i : date.split(splitStr)) {
                arrays[j] = Integer.valueOf(i);
                j++;
            }
        }
        return arrays;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up arrow enabled in onCreate closes this screen.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The request queue was created for this screen in onCreate, so pending smart_warning and
        // select_address requests are cancelled here and the queue is stopped.
        super.onDestroy();
        requestQueue.cancelAll();// 取消所有队列
        requestQueue.stop();// 停止队列
        finish();
    }
}
