/*
 * Shows one city's order list as a two-tab pager and, for some users, a button that submits a
 * doubt_receive request for that city. onCreate reads the city, count, type and city id from the
 * launching Intent and copies the credentials of the first stored Login record into fields. It
 * then decides whether the button is shown and builds one SimpleFragment per title. Pressing the
 * button signs a JSON payload and sends it on a NoHttp queue; the result decides whether the
 * button hides, an error toast appears or the user is sent back to login. The queue is created in
 * onCreate and stopped in onDestroy.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.frament.SimpleFragment;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.pop.PopupXingUtil;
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

public class TouMIngActivity extends AppCompatActivity {
    /**
     * Supplies both the tab labels and, through the loop in onCreate, the number and order of
     * fragments, so the pager and the tab strip stay the same length.
     */
    private String[] mTitles = {"物流公司", "区县"};
    /**
     * Index i holds the fragment built for mTitles[i]; MyPagerAdapter serves pages straight from
     * this list.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private View mDecorView;
    private SegmentTabLayout tabLayout_1;
    private String mType;
    private String mCity;
    private String mTitle;
    private Button button_tijiao;
    private TextView textView2;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * The credential fields start as empty strings and stay empty when no Login row exists, so
     * requests then carry empty values rather than null.
     */
    private String session = "";
    private String role = "";
    private String role_area = "";
    private String role_city = "";
    private String role_province = "";
    private String receive_status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touming);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        Intent intent = getIntent();
        mType = intent.getStringExtra("type");
        mCity = intent.getStringExtra("cityid");
        textView2 = (TextView) this.findViewById(R.id.textView2);
        // If the city or num extra is missing, string concatenation inserts the text null into the
        // header.
        textView2.setText(intent.getStringExtra("city") + intent.getStringExtra("num") + "单");
        actionBar.setTitle(intent.getStringExtra("city") + intent.getStringExtra("num") + "单");
        button_tijiao = (Button) this.findViewById(R.id.button_tijiao);
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(TouMIngActivity.this);
        //获取用户session；身份信息
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored row is used; any further rows are ignored.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            role_province = zm_userList.get(0).getRole_province();
        }
        MLog.i("mType",role+"----"+mType);
        // Putting the constants first keeps the check from throwing when role or mType is null; in
        // that case the button is hidden.
        if ("3".equals(role) && "0".equals(mType)) {
            button_tijiao.setVisibility(View.VISIBLE);
            receive_status = "0";
        } else {
            button_tijiao.setVisibility(View.GONE);
            receive_status = "1";
        }

        //提交
        button_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doubtReceiveTask();
            }
        });

        mDecorView = getWindow().getDecorView();
        for (String title :
                mTitles) {
            // Both fragments get the same type and city id; only the title passed differs.
            mFragments.add(SimpleFragment.getInstance(title, intent.getStringExtra("type"), intent.getStringExtra("cityid")));
        }
        // Must be assigned before setupTabsAndPager, which dereferences tabLayout_1.
        tabLayout_1 = ViewFindUtils.find(mDecorView, R.id.tl_1);
        setupTabsAndPager();
    }

    /**
     * Wires the pager and the segment tabs to each other, with each one's listener moving the
     * other to the same index.
     */
    private void setupTabsAndPager() {
        final ViewPager viewPager = ViewFindUtils.find(mDecorView, R.id.vp_2);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // Tab data comes from mTitles while the adapter counts mFragments, so the two must have
        // the same size or a tab would point at a missing page.
        tabLayout_1.setTabData(mTitles);
        tabLayout_1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab moves the pager, which then fires onPageSelected and sets the
                // same tab again; setting the current tab again keeps the loop from going further.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Keeps the tab strip in step when the user swipes the pager instead of tapping a
                // tab.
                tabLayout_1.setCurrentTab(position);
                MLog.i("1111", "onPageSelected");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                MLog.i("1111", "onPageScrollStateChanged");
            }
        });
    }

    /**
     * Reads the activity's fragment list directly, so fragments must be added before the adapter
     * is attached.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    //提交 doubt_receive 请求
    private void doubtReceiveTask() {
        // Unix time in whole seconds as text, e.g. 1700000000123 ms becomes "1700000000"; the same
        // string is sent and hashed below.
        String time = System.currentTimeMillis() / 1000 + "";

        Map<String, String> msg = new HashMap<>();
        msg.put("role", role);
        msg.put("role_area", role_area);
        msg.put("role_city", role_city);
        msg.put("role_province", role_province);
        msg.put("cityid", mCity);
        msg.put("imei", Utils.getDeviceId(TouMIngActivity.this));
        msg.put("version", Utils.getVersionNo(TouMIngActivity.this));
        msg.put("session", session);
        // The JSON built here is both sent as app_data and hashed into the checksum, so the two
        // must come from the same string.
        String msgJson = ConvertJson.simpleMapToJsonStr(msg);

        Request<String> request_photo = NoHttp.createStringRequest(AppConfig.getInstance().getMarketUrl() + "doubt_receive", RequestMethod.GET);
        request_photo.add("app_data", msgJson.toString());
        request_photo.add("check_app_time", time);
        // Checksum is SHA-1 over the app secret, the MD5 of the JSON and the time, in that order,
        // letting the server recompute it from app_data and check_app_time.
        request_photo.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(msgJson.toString()) + time));
        request_photo.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslcontext = SSLContextUtil.getSSLContext();
        // Without an SSL context the request keeps NoHttp's default socket factory.
        if (sslcontext != null) {
            request_photo.setSSLSocketFactory(sslcontext.getSocketFactory());
        }
        requestQueue.add(0, request_photo, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

                // The loading dialog opens here and is closed separately in onSucceed and
                // onFailed, since onFinish does nothing.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject obj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", obj.toString());
                    // A response lacking code or message makes get() throw, which lands in the
                    // catch below and shows the JSON parse toast.
                    String code = obj.get("code").toString();
                    String message = obj.get("message").toString();
                    if ("200".equals(code)) {
                        PopupXingUtil.getInstance()._show(TouMIngActivity.this, button_tijiao, message);
                        // After a 200 result the button is hidden, so this screen offers no second
                        // submission.
                        mType = "1";
                        button_tijiao.setVisibility(View.GONE);
                        Util.showToast(TouMIngActivity.this, message);
                    } else {
                        Util.showToast(TouMIngActivity.this, message);
                        if ("306".equals(code)) {
                            // On code 306 every stored Login row is deleted, so the next onCreate
                            // finds no credentials, and the login screen is opened; this activity
                            // is not finished here.
                            loginDao.deleteAll();
                            Intent intent = new Intent(TouMIngActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                    // Reached on every code, so the dialog closes whether the result was accepted
                    // or not.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(TouMIngActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Turns the failure into a user toast first, then closes the dialog.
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
     * Checks the exception types in order and shows a toast for the first match; anything
     * unmatched is logged with logCutStr and gets the generic message.
     */
    public void exceptionMsg(Exception exception, String logCutStr) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(TouMIngActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(TouMIngActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(TouMIngActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(TouMIngActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(TouMIngActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(TouMIngActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + logCutStr);
            Toast.makeText(TouMIngActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's home button closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling pending requests before stopping the queue keeps late callbacks from touching
        // this destroyed activity's views and dialog.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
