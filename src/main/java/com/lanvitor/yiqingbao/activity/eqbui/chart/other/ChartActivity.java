/*
 * Lets the user pick a date range and a region (whole province, a city or a county) and then opens
 * one of three chart screens for that choice. onCreate reads the session and province of the first
 * stored login row and queues two signed GET requests: one replaces the dates with the server's
 * range, the other fills mainList with parent rows and mChildrenListLists with one child list per
 * parent index. Clicking the region label opens a two-list popup built from those lists; picking a
 * child row sets the region IDs and the flag that the search button dispatches on.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.other;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMainAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMoreAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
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

public class ChartActivity extends AppCompatActivity {
    @BindView(R.id.button_chongzhi)
    Button buttonChongzhi;
    @BindView(R.id.textView_start_time)
    TextView textViewStartTime;
    @BindView(R.id.textView_end_time)
    TextView textViewEndTime;
    @BindView(R.id.textView_shi)
    TextView textViewShi;
    @BindView(R.id.button_serch)
    Button buttonSerch;
    /**
     * Date strings sent as extras to the chart screens; set by the server date reply or the date
     * picker and cleared by the reset button. The defaults shown in onCreate are not copied here,
     * so they stay "" until one of those sets them.
     */
    private String start_time = "";
    private String end_time = "";
    private LoginDao loginDao;
    private String session;
    private RequestQueue requestQueue;
    private DaoSession daoSession;
    /**
     * Only the first row is read, for session and province.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private String role_province = "";
    /**
     * Both role_province and province come from the same login column; only province is sent, in
     * the region request.
     */
    private String province = "";
    /**
     * Current region choice, written by the popup list clicks and cleared by reset. city and area
     * only feed the label; the IDs go into the search extras.
     */
    private String cityID = "";
    private String areaID = "";
    private String city = "";
    private String area = "";
    private HkDialogLoading dialogLoading;
    /**
     * Parent rows of the region popup: index 0 is the whole-province entry, index i+1 is the i-th
     * city of the server reply.
     */
    private List<Map<String, Object>> mainList = new ArrayList<>();

    private ListView mainlist;
    private ListView morelist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private PopupWindow popLeft;
    private LinearLayout layout_pop_close;
    private View layoutLeft;
    private HashMap<String, Object> mParentLists = new HashMap<>();
    /**
     * Parallel to mainList by index: entry 0 holds the single province row flagged "sheng", each
     * city's list starts with the city itself flagged "shi" followed by its counties flagged
     * "xian".
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();        //子各分类集合

    /**
     * Set to "false" when a label click opens the popup and "true" when a label click closes it;
     * other ways of dismissing leave it as it is.
     */
    private String diquflag = "true";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        // Must run before any bound view is touched below, or those fields are still null.
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Shown as placeholders until the server date reply overwrites them; start_time and
        // end_time remain "".
        textViewStartTime.setText(DateUtils.getFirstDayOfMonth());
        textViewEndTime.setText(DateUtils.dayDate());
        // The label names the province while flag is still "", so an immediate search opens the
        // province chart.
        textViewShi.setText("河南省");

        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // NoHttp request queue with a five-thread pool, shared by both requests and stopped in
        // onDestroy.
        requestQueue = NoHttp.newRequestQueue(5);
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session stays null and province stays "", and both requests are
        // still sent with those values.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role_province = zm_userList.get(0).getRole_province();
            province = zm_userList.get(0).getRole_province();
        }
        // The two requests run independently; either reply may arrive first.
        searchDateTask();
        KuaiDi02Task();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Cancelling queued requests first keeps their listeners from updating views of an
            // activity that is being destroyed.
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @OnClick(R.id.textView_end_time)
    void textViewEndTimeClicked(View view) {
        getDate("end");
    }

    @OnClick(R.id.textView_start_time)
    void textViewStartTimeClicked(View view) {
        getDate("start");
    }

    /**
     * Clears the displayed text, the region fields, flag, start_time and end_time, so search falls
     * back to the province chart.
     */
    @OnClick(R.id.button_chongzhi)
    void buttonChongzhiClicked(View view) {
        // After reset the date labels are empty, so a later date pick seeds the picker with zeros
        // from getYMDArray.
        textViewShi.setText("");
        textViewStartTime.setText("");
        textViewEndTime.setText("");
        cityID = "";
        areaID = "";
        city = "";
        area = "";
        flag = "";
        start_time = "";
        end_time = "";
    }

    @OnClick(R.id.textView_shi)
    void textViewShiClicked(View view) {
        // The label acts as a toggle: a second click closes the open popup instead of building a
        // new one.
        if (popLeft != null && popLeft.isShowing()) {
            popLeft.dismiss();
            diquflag = "true";

        } else {
            popLeft(view);
            diquflag = "false";
        }
    }

    @OnClick(R.id.button_serch)
    void buttonSerchClicked(View view) {
        // "xian" opens the county chart with city and area IDs, "shi" opens the city chart with
        // the city ID, and any other flag, including "" and "sheng", opens the province chart with
        // only the dates. The city extra carries cityID and the area extra carries areaID, not the
        // names.
        if ("xian".equals(flag)) {
            Intent intent = new Intent(this, HomeChart3Activity.class);
            intent.putExtra("city", cityID);
            intent.putExtra("cityID", cityID);
            intent.putExtra("area", areaID);
            intent.putExtra("areaID", areaID);
            intent.putExtra("start_time", start_time);
            intent.putExtra("end_time", end_time);
            startActivity(intent);
        } else if ("shi".equals(flag)) {
            Intent intent = new Intent(this, HomeChart2Activity.class);
            intent.putExtra("city", cityID);
            intent.putExtra("cityID", cityID);
            intent.putExtra("start_time", start_time);
            intent.putExtra("end_time", end_time);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, HomeChart1Activity.class);
            intent.putExtra("start_time", start_time);
            intent.putExtra("end_time", end_time);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results return here without reaching super; all others go to the default
        // handling.
        if (resultCode == RESULT_CANCELED) {

            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The action bar up arrow closes this screen.
            case android.R.id.home:

                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Seeds a date picker from the current text of the start or end label and, on confirm, writes
     * "year-month-day" into both the matching label and start_time or end_time. The local flag
     * holds the label text and hides the region field of the same name; the time is fixed at
     * 23:59:59 and the screen size is passed through to the dialog.
     */
    public void getDate(String flags) {
        DisplayMetrics mDisplayMetrics;
        mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int width = mDisplayMetrics.widthPixels;
        int height = mDisplayMetrics.heightPixels;
        String flag = "";
        if ("start".equals(flags)) {
            flag = textViewStartTime.getText().toString();
        } else {
            flag = textViewEndTime.getText().toString();
        }
        int[] ymdArray = getYMDArray(flag, "-");
        BirthDateDialog dateDialog = new BirthDateDialog(ChartActivity.this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String year, String month, String day, String hour, String minute) {
                if ("start".equals(flags)) {
                    start_time = year + "-" + month + "-" + day;
                    textViewStartTime.setText(year + "-" + month + "-" + day);
                } else {
                    end_time = year + "-" + month + "-" + day;
                    textViewEndTime.setText(year + "-" + month + "-" + day);
                }
                MLog.i("start_time", start_time + "---" + end_time);
            }
        }, ymdArray[0], ymdArray[1], ymdArray[2], 23, 59, 59, width, height, "选择时间");
        Window window = dateDialog.getWindow();
        // Shown at the bottom of the window with the dialogstyle animation.
        window.setGravity(Gravity.BOTTOM); // 放到底部
        window.setWindowAnimations(R.style.dialogstyle);
        dateDialog.setCancelable(true);
        dateDialog.show();
    }


    /**
     * Splits dateStr by tag (a regular expression, as String.split takes) and parses each piece
     * into consecutive slots of a five-slot array; unused slots stay 0. For example "2020-03-01"
     * with "-" gives {2020, 3, 1, 0, 0}; null or "" gives all zeros. A non-numeric piece throws
     * NumberFormatException and more than five pieces overflow the array.
     */
    public static int[] getYMDArray(String dateStr, String tag) {
        int[] ymd = {0, 0, 0, 0, 0};
        if (dateStr == null || dateStr.length() <= 0) {
            return ymd;
        }
        String[] strs = null;
        strs = dateStr.split(tag);
        int i = 0;
        int length = strs.length;
        for (int j = 0; j < length; j++) {
            String str = strs[j];
            ymd[i] = Integer.valueOf(str);
            i++;
        }
        return ymd;
    }

    /**
     * 获取地区
     */
    private void KuaiDi02Task() {
        // Fetches the region tree for the stored province and rebuilds the popup data from it.
        // app_data is a JSON object of device id, version, session and province; checksum is
        // Utils.getSha1 over the app secret, the MD5 of that exact app_data string and the same
        // seconds timestamp, so app_data must not change after the checksum is built.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> mapApp = new HashMap<String, String>();
        String deviceId = Utils.getDeviceId(MainApplication.getInstance());
        mapApp.put("imei", deviceId);
        String versionNo = Utils.getVersionNo(MainApplication.getInstance());
        mapApp.put("version", versionNo);
        mapApp.put("session", session);
        mapApp.put("province", province);
        String jsonMapApp = ConvertJson.simpleMapToJsonStr(mapApp);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "achievement-select_place", RequestMethod.GET);
        request.add("app_data", jsonMapApp.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", timestamp);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonMapApp.toString()) + timestamp));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise the
        // request keeps the default one.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonArray = new JSONObject(response.get().toString());
                    String code = jsonArray.get("code").toString();
                    String message = jsonArray.get("message").toString();
                    // Only code "200" touches the lists. Both lists are appended to, never
                    // cleared, and grow in step: a reply with two cities yields three parent rows
                    // and three child lists.
                    if ("200".equals(code)) {
                        JSONArray data = jsonArray.getJSONArray("data");
                        HashMap<String, Object> map = new HashMap<>();
                        // Whole-province parent row with an empty cityID, so selecting it clears
                        // the city choice.
                        map.put("img", R.drawable.u288);
                        map.put("txt", "全省");
                        map.put("cityID", "");
                        map.put("id", "");
                        mainList.add(map);

                        List<Map<String, Object>> childrenList = new ArrayList<>();
                        HashMap<String, Object> childMap = new HashMap<>();
                        childMap.put("areaID", "");
                        childMap.put("area", "河南省全省");
                        // The province child row uses id "-1" and flag "sheng"; its area text is
                        // matched again in the child click handler.
                        childMap.put("id", "-1");
                        childMap.put("flag", "sheng");
                        childrenList.add(childMap);
                        mChildrenListLists.add(childrenList);
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject sossit = data.getJSONObject(i);
                            HashMap<String, Object> mMap = new HashMap<>();
                            mMap.put("img", R.drawable.u288);
                            mMap.put("txt", sossit.get("city").toString().trim());
                            mMap.put("cityID", sossit.get("cityID").toString().trim());
                            // id is the index in the reply, one less than the row's position in
                            // mainList: the first city sits at position 1 with id "0".
                            mMap.put("id", i + "");
                            mainList.add(mMap);

                            List<Map<String, Object>> childrenLists = new ArrayList<>();
                            // Each city list starts with the city itself, areaID set to the cityID
                            // and flag "shi", so choosing it selects the whole city.
                            HashMap<String, Object> mChildMap = new HashMap<>();
                            mChildMap.put("areaID", sossit.get("cityID").toString().trim());
                            mChildMap.put("area", "" + sossit.get("city").toString().trim());
                            mChildMap.put("id", i + "");
                            mChildMap.put("flag", "shi");
                            childrenLists.add(mChildMap);

                            JSONArray area = sossit.getJSONArray("area");
                            MLog.i("parentKey", "showText :" + area.toString().trim());
                            // County rows take flag "xian"; their id is the index within that
                            // city's area array.
                            for (int j = 0; j < area.length(); j++) {
                                JSONObject cypt = area.getJSONObject(j);
                                HashMap<String, Object> childMap1 = new HashMap<>();
                                childMap1.put("areaID", cypt.get("areaID").toString().trim());
                                childMap1.put("area", cypt.get("area").toString().trim());
                                childMap1.put("id", j + "");
                                childMap1.put("flag", "xian");
                                childrenLists.add(childMap1);

                            }
                            mChildrenListLists.add(childrenLists);

                        }
                    } else {
                        // Any other code shows the server message; code "306" also deletes every
                        // stored login row and returns to the login screen, ending this one.
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent0 = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent0);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON, a missing key or a wrong type anywhere above lands here,
                    // possibly after some rows were already added.
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network-level failures are turned into a user message by exceptionMsg; the tag
                // string only appears in its log line.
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
     * Maps a NoHttp failure to a short toast by checking the exception type in order, first match
     * winning; a type matching none of them is logged together with the given tag and reported as
     * an unknown error.
     */
    public void exceptionMsg(Exception exception, String string) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + string);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化组件
     */
    private void initView(View view) {
        // Wires the two lists inside the freshly inflated popup layout, with the parent list
        // highlighting row 0.
        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(ChartActivity.this, mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Shows the child list at the same index and records that parent's city name and
                // cityID, clearing areaID. flag is left unchanged here; it is set only when a
                // child row is picked.
                initAdapter(mChildrenListLists.get(i));//初始化chlid里面的数据,监听那个parent的item，那个它就显示对应的子ListView
                mainAdapter.setSelectItem(i);
                mainAdapter.notifyDataSetChanged();
                // For row 0 this stores the whole-province text and an empty cityID.
                city = mainList.get(i).get("txt").toString();
                cityID = mainList.get(i).get("cityID").toString();
                areaID = "";
                MLog.i("mainlist", mChildrenListLists.get(i).toString());
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Copies the picked child row into area, areaID and flag and labels the selection
                // as "city-area". Picking a city's first row, for example, gives flag "shi" with
                // areaID equal to the cityID.
                moreAdapter.setSelectItem(i);
                moreAdapter.notifyDataSetChanged();
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(i);
                MLog.i("mainlist", "" + mParentLists.get("area").toString());
                textViewShi.setText(city + "-"+mParentLists.get("area").toString());
                area = mParentLists.get("area").toString();
                areaID = mParentLists.get("areaID").toString();
                popLeft.dismiss();

                flag = mParentLists.get("flag").toString();
                // The province row is recognised by its area text, which must match the text given
                // to it in KuaiDi02Task; it resets every region field so search opens the province
                // chart.
                if ("河南省全省".equals(mParentLists.get("area").toString())) {
                    flag = "sheng";
                    areaID = "";
                    cityID = "";
                    area = "";
                    city = "";
                    textViewShi.setText(mParentLists.get("area").toString());
                }
            }
        });

    }

    /**
     * Region level of the last picked child row: "sheng", "shi", "xian", or "" before any pick and
     * after reset.
     */
    private String flag = "";
    /**
     * Builds a new adapter for the given child list each time instead of swapping data in the
     * existing one.
     */
    private void initAdapter(List<Map<String, Object>> mChildrenListList) {

        moreAdapter = new ClassifyMoreAdapter(ChartActivity.this, mChildrenListList);
        morelist.setAdapter(moreAdapter);

        moreAdapter.notifyDataSetChanged();
    }


    /**
     * Returns without showing anything until the region reply has filled mChildrenListLists. Each
     * opening inflates a new layout and new adapters, so earlier highlights are not kept, and the
     * child side starts with list 0, the province row.
     */
    private void popLeft(View view) {
        if (mChildrenListLists.isEmpty()) {
            return;
        }
        layoutLeft = getLayoutInflater().inflate(R.layout.pop_diqulist, null);

        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        initAdapter(mChildrenListLists.get(0));

        popLeft = new PopupWindow(layoutLeft, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        // Full-screen popup with a semi-transparent black backdrop.
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Below Android N it drops down under the label; from N on it is placed at x 0 and just
        // under the label's bottom edge on screen, e.g. a label with top 300 and height 120 puts
        // the popup at y 420.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(view);
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int position1 = location[0];
            int position2 = location[1];
            popLeft.showAtLocation(view, Gravity.NO_GRAVITY, 0, position2 + view.getHeight());
        }
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
            }
        });

        // Touches outside the popup dismiss it and are consumed; all other touches pass through to
        // the popup content.
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popLeft.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 查询统计时间段
     */
    private void searchDateTask() {
        //设置参数（checkum字段需要）
        String timestamp = System.currentTimeMillis() / 1000 + "";
        // Asks the server for the statistics date range, signed the same way as the region request
        // but without a province. A "200" reply writes startdate and enddate into both labels and
        // start_time and end_time, replacing whatever is shown when the reply arrives, including a
        // date the user already picked.
        Map<String, String> mapApp = new HashMap<String, String>();
        String deviceId = Utils.getDeviceId(MainApplication.getInstance());
        mapApp.put("imei", deviceId);
        String versionNo = Utils.getVersionNo(MainApplication.getInstance());
        mapApp.put("version", versionNo);
        mapApp.put("session", session);
        String jsonMapApp = ConvertJson.simpleMapToJsonStr(mapApp);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "search-search_date", RequestMethod.GET);
        request.add("app_data", jsonMapApp.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", timestamp);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonMapApp.toString()) + timestamp));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonArray = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonArray.toString());
                    String code = jsonArray.get("code").toString();
                    String message = jsonArray.get("message").toString();
                    if ("200".equals(code)) {
                        JSONObject date = jsonArray.getJSONObject("data");

                        textViewStartTime.setText(date.get("startdate").toString());
                        textViewEndTime.setText(date.get("enddate").toString());
                        start_time = date.get("startdate").toString();
                        end_time = date.get("enddate").toString();
                    } else {
                        // Any other code shows the server message; code "306" also deletes the
                        // stored login rows and returns to the login screen.
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // A reply that is not JSON or lacks data, startdate or enddate lands here and
                    // leaves the dates as they were.
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Failures share exceptionMsg with the region request, passing the same tag.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

}
