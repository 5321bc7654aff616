/*
 * Shows a three-tab pager of registration-authority query fragments and puts record counts in the
 * tab titles, using counts fetched from the server. On creation it reads the stored login row for
 * credentials and region IDs, then builds the fragments, titles, adapter and sliding tab strip.
 * Each resume, if AppConfig.persionFlag is "true", statisticalDoubtTask sends a signed GET
 * request. Its success handler rebuilds the titles and adapter and picks the page from the
 * launching intent's "flag" extra. The tab callbacks record the last tapped tab in pos, which
 * onResume uses to restore the page.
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
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SimpleFragmentPagerAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.frament.RegistratAuthorityQuery01;
import com.lanvitor.yiqingbao.activity.eqbui.frament.RegistratAuthorityQuery02;
import com.lanvitor.yiqingbao.activity.eqbui.frament.RegistratAuthorityQuery03;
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

public class RegistrationAuthorityTabActivity extends AppCompatActivity implements
        OnTabSelectListener {

    private TabLayout tabLayout;

    private SlidingTabLayout tabLayout_2;

    private View decorView;

    private ViewPager viewPager;

    private SimpleFragmentPagerAdapter pagerAdapter;

    /**
     * Fragments and titles are filled in the same order in onCreate, so the fragment and title at
     * each index go together; the success handler rebuilds only the titles and reuses these
     * fragments.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();

    private ArrayList<String> list_title = new ArrayList<>();

    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    /**
     * Session and the role fields below stay empty strings unless a stored Login row exists, and
     * they are sent as they are in every request.
     */
    private String session = "";

    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Base text of the first tab title once counts arrive; a count is appended to it only when it
     * is not "0".
     */
    private String mingzi = "全部";
    private Intent intent;
    /**
     * Last tab the user selected or reselected; -1 until a tab is tapped, so onResume changes no
     * page before that.
     */
    private int pos = -1;

    private List<Login> zm_userList = new ArrayList<>();
    private String role_area = "";
    private String role_city = "";
    private String role_province = "";
    private String task_person = "";


    /**
     * Sets up the screen once; the first stored Login row supplies identity and region data, and
     * with no row those fields keep their defaults and AppConfig.role is not assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theparcelquery);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        requestQueue = MainApplication.getmRequestQueue();

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Only the first row is read, even when the query returns several.
        if (zm_userList.size() > 0) {
            task_person = zm_userList.get(0).getId();

            session = zm_userList.get(0).getmSession();
            AppConfig.getInstance();
            // AppConfig.role is a static shared value, and statisticalDoubtTask reads it from
            // there rather than from a field of this activity.
            AppConfig.role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            role_province = zm_userList.get(0).getRole_province();
        }

        // Kept so the success handler can read the "flag" extra each time counts are refreshed.
        intent = getIntent();

        MLog.i("111","1111----" + list_fragment.size());

        dialogLoading = new HkDialogLoading(this);


        // Clearing before adding keeps exactly three entries in each list, in matching order, even
        // if these lists already held entries.
        list_fragment.clear();
        list_fragment.add(new RegistratAuthorityQuery01());
        list_fragment.add(new RegistratAuthorityQuery02());
        list_fragment.add(new RegistratAuthorityQuery03());

        list_title.clear();
        list_title.add("全部");
        list_title.add("待延续");
        list_title.add("正常经营");


        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Same list instances are passed to the adapter that the success handler later rebuilds,
        // so the titles cleared there are these same lists.
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment, list_title);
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


        /**下划线的*/
        decorView = getWindow().getDecorView();
        tabLayout_2 = ViewFindUtils.find(decorView, R.id.tl_2);
        // Binding the tab strip to the pager keeps them in sync; registering this activity lets
        // onTabSelect and onTabReselect update pos.
        tabLayout_2.setViewPager(viewPager);
        tabLayout_2.setOnTabSelectListener(this);

        // Opens on the second tab ("待延续") until a server response or onResume picks another page.
        viewPager.setCurrentItem(1);


    }


    /**
     * Refreshes counts only when the shared persionFlag is "true"; otherwise the pager is left as
     * it was.
     */
    @Override
    protected void onResume() {
        super.onResume();

        AppConfig.getInstance();
        if ("true".equals(AppConfig.persionFlag)) {

            // Passing "" sends the success handler to its else branch, so the page is chosen from
            // the intent's "flag" extra once the response arrives.
            statisticalDoubtTask("");

            // Restores the last tapped tab right away; pos values 0 to 2 map one-to-one to pager
            // items, and -1 matches none.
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


    /**
     * Selection and reselection both store the index so the next onResume can return to that tab.
     */
    @Override
    public void onTabSelect(int position) {
        this.pos = position;
    }

    @Override
    public void onTabReselect(int position) {

        this.pos = position;
    }


    /**
     * Builds a JSON payload of role, region IDs, person ID, device ID, app version and session,
     * signs it, and queues it on the shared request queue; flag "true" forces the first page after
     * success, any other value defers to the intent extra.
     */
    public void statisticalDoubtTask(final String flag) {


        /**系统当前时间**/
        String appTime = System.currentTimeMillis() / 1000 + "";
        final Map<String, String> zm_map = new HashMap<>();
        AppConfig.getInstance();
        zm_map.put("role", AppConfig.role);
        zm_map.put("role_area", role_area);//当前上报人的区的ID
        zm_map.put("role_city", role_city);//当前上报人的市的ID
        zm_map.put("role_province", role_province);//当前上报人的省的ID

        zm_map.put("task_person", task_person);//当前上报人的ID
        zm_map.put("imei", Utils.getDeviceId(this));
        zm_map.put("version", Utils.getVersionNo(this));
        zm_map.put("session", session);


        String app_data = ConvertJson.simpleMapToJsonStr(zm_map);


        AppConfig.getInstance();
        String mUrl = AppConfig.getMarketUrl() + "select_doubt_express_number";
        Request<String> mRequest = NoHttp.createStringRequest(mUrl, RequestMethod.GET);

        mRequest.add("app_data", app_data.toString());
        mRequest.add("check_app_time", appTime);
        AppConfig.getInstance();
        // Checksum is Utils.getSha1 applied to the app secret, then MD5Util.toMD5 of the exact
        // app_data string, then appTime, joined in that order; changing any of them, or the
        // payload after this point, changes the checksum.
        mRequest.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + appTime));
        AppConfig.getInstance();
        mRequest.add("AppKey", AppConfig.AppKey);
        // Tags the request with this activity so onDestroy's cancelBySign can cancel it.
        mRequest.setCancelSign(this);

        // A custom socket factory is used only when SSLContextUtil returns a context; otherwise
        // NoHttp's default is left in place.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            mRequest.setSSLSocketFactory(sslContext
                    .getSocketFactory());

        // The loading dialog is shown in onStart and cancelled on every path below, and again in
        // onFinish.
        requestQueue.add(0, mRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {


                try {

                    MLog.i("123456", response.get().toString());
                    // Expects a top-level object with "code" and "message"; a missing key or
                    // invalid JSON throws and lands in the catch, which shows the parse-error
                    // toast.
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String code_0 = jsonObject.get("code").toString();
                    String msg_0 = jsonObject.get("message").toString();
                    // Code "200" means success, and its "data" object holds the "not", "complete"
                    // and "pending" counts.
                    if ("200".equals(code_0)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String one = "0";
                        String two = "0";
                        String three = "0";
                        // org.json turns a JSON null into the text "null", so that text is
                        // rejected here and the default "0" is kept.
                        if (data.get("not").toString().trim() != null && !"null".equals(data.get("not").toString().trim()) && null != data.get("not").toString().trim()) {
                            one = data.get("not").toString().trim();
                        }
                        if (data.get("complete").toString().trim() != null && !"null".equals(data.get("complete").toString().trim()) && null != data.get("complete").toString().trim()) {
                            three = data.get("complete").toString().trim();
                        }
                        if (data.get("pending").toString().trim() != null && !"null".equals(data.get("pending").toString().trim()) && null != data.get("pending").toString().trim()) {
                            two = data.get("pending").toString().trim();
                        }

                        /**得到条数**/

                        list_title.clear();
                        if (!"0".equals(one)) {
                            list_title.add(mingzi + "(" + one + ")");
                        } else {
                            list_title.add(mingzi);
                        }

                        if (!"0".equals(two)) {
                            list_title.add("待完成(" + two + ")");
                        } else {
                            list_title.add("待完成");
                        }

                        list_title.add("已完成");

                        // A new adapter over the same fragments and the new titles is attached,
                        // which is how the changed titles reach the pager.
                        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), RegistrationAuthorityTabActivity.this, list_fragment, list_title);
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


                        /**下划线的*/
                        tabLayout_2.setViewPager(viewPager);
                        tabLayout_2.setOnTabSelectListener(RegistrationAuthorityTabActivity.this);

                        if ("true".equals(flag)) {
                            viewPager.setCurrentItem(0);
                        } else {

                            // Extra values "0", "1" and "2" select that page, and any other value
                            // leaves the page the new adapter opened on; a missing extra throws
                            // and is handled by the catch.
                            if ("0".equals(intent.getStringExtra("flag").toString().trim())) {
                                viewPager.setCurrentItem(0);
                            }

                            if ("1".equals(intent.getStringExtra("flag").toString().trim())) {
                                viewPager.setCurrentItem(1);
                            }


                            if ("2".equals(intent.getStringExtra("flag").toString().trim())) {
                                viewPager.setCurrentItem(2);
                            }
                        }

                        AppConfig.getInstance();
                        // The shared xinxishuaxin value is reset to empty after each successful
                        // refresh.
                        AppConfig.xinxishuaxin = "";


                    } else {


                        Util.showToast(RegistrationAuthorityTabActivity.this, msg_0);
                        // Code 306 clears every stored Login row, then opens LoginActivity and
                        // closes this screen; other non-200 codes only show the server's message.
                        if ("306".equals(code_0)) {

                            loginDao.deleteAll();

                            Intent intent = new Intent(RegistrationAuthorityTabActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }

                    }
                    dialogLoading.cancel();

                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(RegistrationAuthorityTabActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Maps the failure to a toast through exceptionMsg, passing "updateTask" as the
                // source tag that is logged for unrecognised errors.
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
     * Checks the exception against known NoHttp error types in order and shows the first matching
     * message; anything else is logged with from and shown as an unknown error.
     */
    public void exceptionMsg(Exception exception, String from) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + from);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Long toast through DialogUIUtils, using the message's text form.
     */
    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and closes the screen;
            // other items go to the default handling.
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only this screen's requests; the shared queue keeps running.
        requestQueue.cancelBySign(this);
        finish();
    }


}
