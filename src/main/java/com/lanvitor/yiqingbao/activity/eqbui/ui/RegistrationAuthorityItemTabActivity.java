/*
 * Shows a three-page tabbed screen of registration-authority item lists, scoped to an area taken
 * from the launching intent or from the locally stored login. onCreate copies the first stored
 * Login record into the role, scope and session fields, builds the three fragments with the area
 * id, area name and type, and binds them through the pager adapter to the ViewPager and the
 * sliding tab strip. Each time the screen resumes while the shared AppConfig.persionFlag is
 * "true", statisticalDoubtTask sends a signed GET request on the application's shared queue. A
 * reply with code 200 rebuilds the tab titles and adapter from the returned counts. The last tab
 * tapped, recorded in pos by the tab listener, is selected again on that resume.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.mikephil.charting.charts.PieChart;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SimpleFragmentPagerAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.frament.RegistratAuthorityItemQuery01;
import com.lanvitor.yiqingbao.activity.eqbui.frament.RegistratAuthorityItemQuery02;
import com.lanvitor.yiqingbao.activity.eqbui.frament.RegistratAuthorityItemQuery03;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.example.zsk.myapplication.util.ViewFindUtils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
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

import org.json.JSONObject;

/**
 * Implements OnTabSelectListener so the sliding tab strip reports both a first tap and a repeated
 * tap on a tab; each records the tapped index in pos.
 */
public class RegistrationAuthorityItemTabActivity extends AppCompatActivity implements OnTabSelectListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private DaoSession daoSession;
    /**
     * Used both to read the stored user in onCreate and to delete every stored login when the
     * server answers with code 306.
     */
    private LoginDao loginDao;
    private Intent intent;

    private RequestQueue requestQueue;
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ArrayList<String> list_title = new ArrayList<>();

    private LinearLayout layout_none;

    /**
     * Stays empty until onCreate copies the stored login's session; it is then sent unchanged in
     * each count request.
     */
    private String session = "";
    /**
     * Base label of the first tab after a count refresh; a nonzero count is appended in
     * parentheses.
     */
    private String mingzi = "全部";
    /**
     * -1 means no tab has been tapped yet, so onResume matches none of its three page checks.
     */
    private int pos = -1;
    private List<Login> zm_userList = new ArrayList<>();

    private View decorView;
    private SlidingTabLayout tabLayout_2;
    private String role_area = "";
    private String role_city = "";
    private String role_province = "";

    private String task_person = "";
    private String rote_city = "";
    private String rote_area = "";
    private String roteAreaName = "";
    private HkDialogLoading dialogLoading;
    /**
     * Passed to every fragment; it starts as "4" and onCreate only ever assigns "4" again.
     */
    private String type="4";

    private PieChart mChart;

    /**
     * Holds the launching intent's "type" extra, which picks the opening page in onCreate.
     */
    private String chuanCanType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theparcelquery);
        //设置自定义标题栏
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);

        // The queue is shared by the whole application, so this screen's requests carry the
        // activity as cancel sign and are cancelled by it in onDestroy.
        requestQueue = MainApplication.getmRequestQueue();

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Every stored Login row is read but only the first is used; with an empty table the role,
        // scope and session fields keep their empty defaults.
        zm_userList = loginDao.queryBuilder().list();

        if (zm_userList.size() > 0) {
            task_person = zm_userList.get(0).getId();
            session = zm_userList.get(0).getmSession();
            // AppConfig's fields are static, so getInstance's return value is not used; the role
            // written here is read later by the type check below and by statisticalDoubtTask.
            AppConfig.getInstance();
            AppConfig.role=zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            role_province = zm_userList.get(0).getRole_province();
            roteAreaName = zm_userList.get(0).getCounty();
        }

        intent = getIntent();
        Intent intent2 = getIntent();
        AppConfig.getInstance();
        if("3".equals(AppConfig.role)){
            type="4";
        }
        chuanCanType = intent2.getStringExtra("type");

        // The "area_id" extra replaces rote_area only when it is present and non-empty; otherwise
        // rote_area stays empty.
        String area_id = intent2.getStringExtra("area_id");
        if (null != area_id && !"".equals(area_id)) {
            rote_area = area_id;
        }
        MLog.i("roteAreaName", roteAreaName + "-1111----" + rote_area);
        // The county copied from the stored login is replaced by the "area" extra; when that extra
        // is missing or reads "null", the county is read back from the first stored Login row, so
        // this step needs at least one stored row.
        roteAreaName = intent2.getStringExtra("area");
        if (null == roteAreaName || "null".equals(roteAreaName) || "null" == roteAreaName || "" == roteAreaName) {
            roteAreaName = zm_userList.get(0).getCounty();
        }
        MLog.i("roteAreaName", roteAreaName + "--1111----");

        dialogLoading = new HkDialogLoading(this);

        // Both lists are cleared before filling so fragments and titles line up index by index:
        // page 0 is "全部", page 1 "待延续" and page 2 "正常经营".
        list_fragment.clear();
        //tab_fragment
        list_fragment.add(RegistratAuthorityItemQuery01.getInstance(rote_area, roteAreaName, type));
        list_fragment.add(RegistratAuthorityItemQuery02.getInstance(rote_area, roteAreaName, type));
        list_fragment.add(RegistratAuthorityItemQuery03.getInstance(rote_area, roteAreaName, type));

        list_title.clear();
        list_title.add("全部");
        list_title.add("待延续");
        list_title.add("正常经营");

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
        viewPager.setAdapter(pagerAdapter);


        // Every callback is empty; page changes are tracked through the tab strip's onTabSelect
        // instead.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        decorView = getWindow().getDecorView();

        tabLayout_2 = (SlidingTabLayout) ViewFindUtils.find(decorView, R.id.tl_2);
        tabLayout_2.setViewPager(viewPager);
        tabLayout_2.setOnTabSelectListener(this);
        // Page 1 is the default; the checks below let a "type" extra of "1" open page 0, "2" page
        // 1 and "3" page 2, while any other value or a missing extra leaves page 1.
        viewPager.setCurrentItem(1);

        if ("1".equals(chuanCanType)) {
            viewPager.setCurrentItem(0);
        }
        if ("2".equals(chuanCanType)) {
            viewPager.setCurrentItem(1);
        }
        if ("3".equals(chuanCanType)) {
            viewPager.setCurrentItem(2);
        }

    }
    /**
     * Maps null or the text "null" to an empty string and returns any other value unchanged.
     */
    private String name(String value){
        if (null == value || "null".equals(value) || "null" == value || "" == value) {
            value="";
        }
        return value;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConfig.getInstance();
        // The refresh and the page restore run only while the shared flag is "true"; the request
        // goes out with an empty flag, so a later successful reply picks its page from the
        // intent's "flag" extra instead.
        if ("true".equals(AppConfig.persionFlag)) {
            statisticalDoubtTask("");
            // With pos still -1, none of the three checks matches and the pager keeps its current
            // page.
            if (pos == 0) {
                viewPager.setCurrentItem(0);
            }
            if (pos == 1) {
                viewPager.setCurrentItem(1);
            }
            if (pos == 2) {
                viewPager.setCurrentItem(2);
            }
        }
    }

    @Override
    public void onTabSelect(int position) {
        pos = position;
    }

    @Override
    public void onTabReselect(int position) {
        pos = position;
    }

    /***
     * 统计疑似异常件数   接口
     */
    public void statisticalDoubtTask(final String flag) {
        // Time in whole seconds as decimal text; the same string is sent as check_app_time and
        // also enters the checksum, so both must come from this one value.
        long time = System.currentTimeMillis() / 1000;
        String time_s = time + "";
        // The payload carries the role and area scope from the stored login, the device id, the
        // app version and the session, serialized into one JSON string for app_data.
        Map<String, String> appData = new HashMap<>();
        AppConfig.getInstance();
        appData.put("role", AppConfig.role);
        appData.put("role_area", role_area);
        appData.put("role_city", role_city);
        appData.put("role_province", role_province);
        appData.put("task_person", task_person);
        appData.put("imei", Utils.getDeviceId(this));//Android唯一标识
        appData.put("version", Utils.getVersionNo(this));
        appData.put("session", session);
        AppConfig.getInstance();
        String url = AppConfig.getMarketUrl() + "select_doubt_express_number";
        String appDataJobNews = ConvertJson.simpleMapToJsonStr(appData);
        MLog.i("1111", appDataJobNews.toString());

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appDataJobNews.toString());
        request.add("check_app_time", time_s);
        AppConfig.getInstance();
        // The checksum is the SHA-1 of three parts joined in order: the app secret, the MD5 of the
        // exact app_data JSON string, and the time string; changing any sent value without
        // recomputing it yields a different checksum.
        String sha1 = Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appDataJobNews.toString()) + time_s);
        request.add("checksum", sha1);
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // This sign is what cancelBySign in onDestroy matches.
        request.setCancelSign(this);

        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise the
        // request uses NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // The what value 0 tags this request in the callbacks; onStart shows the loading dialog
        // and each of the other three callbacks cancels it.
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("123456", response.get().toString());
                    JSONObject result = new JSONObject(response.get().toString());
                    // Both "code" and "message" must be present; org.json throws for a missing
                    // key, which lands in the catch below.
                    String loginresult = result.get("code").toString();
                    String message = result.get("message").toString();

                    if ("200".equals(loginresult)) {
                        JSONObject object = result.getJSONObject("data");

                        // Each count defaults to "0" and otherwise takes the trimmed server value,
                        // except JSON null, which org.json turns into the text "null"; for example
                        // {"not":5,"complete":null,"pending":0} gives wsy "5", complete "0" and
                        // pending "0".
                        String wsy = "0", complete = "0", pending = "0";
                        if (object.get("not").toString().trim() == null || "null".equals(object.get("not").toString().trim()) || "null" == object.get("not").toString().trim()) {
                            wsy = "0";
                        } else {
                            wsy = object.get("not").toString().trim();
                        }
                        if (object.get("complete").toString().trim() == null || "null".equals(object.get("complete").toString().trim()) || "null" == object.get("complete").toString().trim()) {
                            complete = "0";
                        } else {
                            complete = object.get("complete").toString().trim();
                        }
                        if (object.get("pending").toString().trim() == null || "null".equals(object.get("pending").toString().trim()) || "null" == object.get("pending").toString().trim()) {
                            pending = "0";
                        } else {
                            pending = object.get("pending").toString().trim();
                        }
                        // Titles are rebuilt in page order: wsy "5" gives "全部(5)" and "0" gives
                        // plain "全部"; the second tab shows "待完成" with the pending count the same
                        // way, and the third is always "已完成".
                        list_title.clear();

                        if (!"0".equals(wsy)) {
                            list_title.add(mingzi + "(" + wsy + ")");
                        } else {
                            list_title.add(mingzi);
                        }

                        if (!"0".equals(pending)) {
                            list_title.add("待完成" + "(" + pending + ")");
                        } else {
                            list_title.add("待完成");
                        }
                        list_title.add("已完成");

                        // A new adapter over the same fragment list carries the new titles, and
                        // setViewPager is called again so the tab strip reads them.
                        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), RegistrationAuthorityItemTabActivity.this, list_fragment, list_title);
                        viewPager.setAdapter(pagerAdapter);

                        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });
                        tabLayout_2.setViewPager(viewPager);
                        tabLayout_2.setOnTabSelectListener(RegistrationAuthorityItemTabActivity.this);

                        // A flag of "true" forces page 0; otherwise the intent's "flag" extra "0",
                        // "1" or "2" picks that page, and any other value leaves the current page.
                        if ("true".equals(flag)) {
                            viewPager.setCurrentItem(0);
                        } else {
                            if ("0".equals(intent.getStringExtra("flag").toString().trim())) {
                                viewPager.setCurrentItem(0);
                            } else if ("1".equals(intent.getStringExtra("flag").toString().trim())) {
                                viewPager.setCurrentItem(1);
                            } else if ("2".equals(intent.getStringExtra("flag").toString().trim())) {
                                viewPager.setCurrentItem(2);
                            }
                        }

                        AppConfig.getInstance();
                        // The shared refresh marker is cleared only after a successful rebuild.
                        AppConfig.xinxishuaxin = "";

                    } else {
                        // Any code other than 200 shows the server's message; 306 also deletes
                        // every stored login, opens the login screen and finishes this one.
                        Util.showToast(RegistrationAuthorityItemTabActivity.this, message);
                        if ("306".equals(loginresult)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(RegistrationAuthorityItemTabActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    // The dialog is also cancelled in onFinish, so it is closed on every path
                    // through the callbacks.
                    dialogLoading.cancel();

                } catch (Exception e) {
                    // Any exception while parsing or rebuilding the tabs ends here: the dialog
                    // closes and a long toast is shown, with no retry.
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(RegistrationAuthorityItemTabActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The label "updateTask" reaches the log only when exceptionMsg meets an exception
                // type it does not list.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    /**
     * 异常信息提示
     */
    public void exceptionMsg(Exception e, String clasName) {
        // The instanceof checks run in order and the first match picks the toast text; any other
        // exception is logged with the caller's label and shows the generic unknown-error string.
        if (e instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + clasName);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(CharSequence msg) {
        // Shows the text of msg as a long toast through DialogUIUtils.
        DialogUIUtils.showToastLong(msg.toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow enabled in onCreate arrives as android.R.id.home; finishing returns to the
        // previous screen, and other items fall through to the default handling.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels this screen's requests so no response callback touches this activity's views
        // after destruction; the shared queue keeps running.
        requestQueue.cancelBySign(this);
        finish();
    }

}
