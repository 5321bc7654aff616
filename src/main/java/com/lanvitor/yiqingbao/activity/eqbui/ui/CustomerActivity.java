/*
 * Shows a paged, searchable list of customers fetched from the server and hands the chosen
 * customer back to the calling screen. onCreate reads the stored session from the first Login row,
 * wires the search box, voice input and clear button, and starts a refresh. Each refresh or
 * load-more goes through the recycler's listener into selectdoubtexpressTask, which signs a GET
 * request and fills customersList, the list the adapter shares. Tapping a row saves its fields to
 * SharedPreferences and finishes with result 10, while back or home finish with result 10 and a
 * placeholder name of "1".
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.hzw.srecyclerview.SRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.CustomerAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.util.SpaceItemDecoration;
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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description : 客户
 */
public class CustomerActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_fanhui;
    private SRecyclerView recyclerView;
    private CustomerAdapter custormAdapter;

    /**
     * 1-based page index sent to the server; a refresh or a new search resets it to 1, load-more
     * increments it, and a failed request steps it back down.
     */
    private int page = 1;
    /**
     * Same list instance the CustomerAdapter was built with, so it is only cleared or appended to,
     * never replaced, and each change is followed by notifyDataSetChanged.
     */
    private List<HashMap<String, String>> customersList = new ArrayList<>();
    private List<Login> zm_userList = new ArrayList<>();
    private DaoSession daoSession;
    private LoginDao loginDao;
    private String session = ""; // session标识
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    private RequestQueue requestQueue;
    private View emptyView;

    private EditText et_search;
    private ImageView iv_search;
    private Voice voice;
    private ImageView iv_shanchu;
    /**
     * Trimmed search text sent with every page request; set from the search box on Enter or from
     * the search screen's result, and empty until then.
     */
    private String search = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer1);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar.hide();

        // Chosen customer details are stored in this preferences file when a row is tapped, for
        // other screens to read.
        sharedPreferences = getSharedPreferences("xianxingdengji", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        requestQueue = MainApplication.getmRequestQueue();

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored Login row supplies the session; with no rows, session stays "" and
        // is still sent that way.
        zm_userList = loginDao.queryBuilder().
                list();
        if (zm_userList.size() > 0)
            session = zm_userList.get(0).getmSession();

        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerActivity.this.finish();
            }
        });

        actionBar.setTitle("商户信息");

        recyclerView = (SRecyclerView) findViewById(R.id.srv_test);
        emptyView = findViewById(R.id.emptyView);

        voice = new Voice(CustomerActivity.this);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voice._openVoice(et_search);
            }
        });

        et_search = (EditText) findViewById(R.id.et_search);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
            iv_shanchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_search.setText("");
                    iv_shanchu.setVisibility(View.GONE);
                }
            });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down of Enter, so a single key press does not start two
                // searches.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 隐藏键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The page is reset before startRefresh so the refresh callback and the
                    // response handler both treat this as a fresh first page.
                    page = 1;
                    search = et_search.getText().toString().trim();
                    recyclerView.startRefresh(true);
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default handling.
                return false;
            }
        });

        recyclerView.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                // Pull-to-refresh: after a 100 ms delay the list is emptied and page 1 is
                // requested again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        customersList.clear();
                        page = 1;
                        selectdoubtexpressTask();
                    }
                }, 100);
            }

            @Override
            public void loading() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more asks for the next page; if that request fails, onFailed steps
                        // page back, so the next load-more asks for the same page again (page 3
                        // failing leaves page at 2, then the next load asks for 3).
                        page++;
                        selectdoubtexpressTask();
                    }
                }, 100);
            }
        });

        recyclerView.setItemClickListener(new SRecyclerView.ItemClickListener() {
            @Override
            public void click(View view, int p) {

                // Row position p indexes customersList directly, so the maps must hold every key
                // read here; a missing key would throw on toString.
                editor.putString("customer", customersList.get(p).get("custname").toString().trim());
                editor.putString("corporation", customersList.get(p).get("corporation").toString().trim());
                editor.putString("license", customersList.get(p).get("licence_num").toString().trim());
                editor.putString("phone", customersList.get(p).get("tel").toString().trim());
                editor.putString("addr", customersList.get(p).get("addr").toString().trim());
                // Both "license" and "licenceNum" are written from the same licence_num value.
                editor.putString("licenceNum", customersList.get(p).get("licence_num").toString().trim());

                editor.commit();
                Intent intent = new Intent();
                intent.putExtra("custName", customersList.get(p).get("custname").toString().trim());
                intent.putExtra("addr", customersList.get(p).get("addr").toString().trim());
                intent.putExtra("tel", customersList.get(p).get("tel").toString().trim());
                intent.putExtra("customerId", customersList.get(p).get("customer_id").toString().trim());
                intent.putExtra("licenceNum", customersList.get(p).get("licence_num").toString().trim());
                intent.putExtra("corporation", customersList.get(p).get("corporation").toString().trim());
                // Result code 10 with the customer's fields as extras; onBackPressed and home also
                // use 10 but send custName "1".
                setResult(10, intent);
                CustomerActivity.this.finish();
            }
        });

        custormAdapter = new CustomerAdapter(this, customersList);

        recyclerView.setAdapter(custormAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(25));
        // Starts the first load as soon as the screen is built, through the refresh listener
        // above.
        recyclerView.startRefresh(true);

    }

    /**
     * Builds the query map, signs it and queues a GET request for one page; the response handler
     * clears or appends customersList depending on page.
     */
    private void selectdoubtexpressTask() {
        // Timestamp in whole seconds, used both as check_app_time and inside the checksum, so both
        // must come from this one value.
        String timestap = System.currentTimeMillis() / 1000 + "";

        Map<String, String> map = new HashMap<String, String>();
        map.put("search", search);
        map.put("page", page + "");
        // Page size is fixed at 15 rows per request.
        map.put("num", "15");
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        // The query map is turned into a JSON string; that same string is sent as app_data and
        // hashed into the checksum.
        String mapMD5 = ConvertJson.simpleMapToJsonStr(map);
        String url = AppConfig.getInstance().getUrl() + "search-search_customer";
        MLog.i("1111", url + "--" + mapMD5.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", mapMD5.toString());
        request.add("check_app_time", timestap);
        // checksum is Utils.getSha1 applied to the app secret, then MD5Util.toMD5 of the JSON,
        // then the timestamp, joined in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(mapMD5.toString()) + timestap));
        request.add("AppKey", AppConfig.AppKey);
        // A custom SSL socket factory is set only when SSLContextUtil returns a context; otherwise
        // the request keeps NoHttp's default.
        final SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Every request uses what = 0, so callbacks for different pages cannot be told apart by
        // what.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject obj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", obj.toString());
                    String code = obj.get("code").toString();
                    String message = obj.get("message").toString();
                    if ("200".equals(code)) {
                        // Page 1 replaces the list; later pages are appended after the rows
                        // already shown.
                        if (page == 1) {
                            customersList.clear();
                        }
                        JSONArray array = obj.getJSONArray("data");
                        // An empty data array marks the end of the list, so load-more stops; the
                        // rows already shown are kept.
                        if (array.length() <= 0) {
                            recyclerView.loadNoMoreData();
                            custormAdapter.notifyDataSetChanged();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject array_json = array.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            // what is always 0 here, so "position" is "1" for every row.
                            map.put("position", (what + 1) + "");
                            map.put("cust_name", array_json.get("cust_name").toString().trim());
                            map.put("corporation", array_json.get("corporation").toString().trim());
                            map.put("custname", array_json.get("cust_name").toString().trim());
                            map.put("licence_num", array_json.get("licence_num").toString().trim());
                            map.put("addr", array_json.get("addr").toString().trim());
                            map.put("tel", array_json.get("tel").toString().trim());
                            map.put("customer_id", array_json.get("customer_id").toString().trim());
                            customersList.add(map);
                        }
                        custormAdapter.notifyDataSetChanged();
                        recyclerView.refreshComplete();
                    } else {
                        Util.showToast(CustomerActivity.this, message);
                        recyclerView.refreshComplete();
                        // Besides showing the server message, code K500 also stops further
                        // load-more.
                        if ("K500".equals(code)) {
                            recyclerView.loadNoMoreData();
                            custormAdapter.notifyDataSetChanged();
                        }
                        // Code 306 deletes all stored Login rows and sends the user to
                        // LoginActivity, closing this screen.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent =
                                    new Intent(CustomerActivity.this,
                                            LoginActivity.class);
                            startActivity(intent);
                            CustomerActivity.this.finish();
                        }
                    }
                } catch (Exception e) {
                    // A parse error or a missing key ends the refresh indicator but leaves page
                    // unchanged, unlike onFailed.
                    e.printStackTrace();
                    Toast.makeText(CustomerActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Page 1 is never decremented, so a failed first load still retries page 1.
                if (page > 1) {
                    page--;
                }
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
                recyclerView.refreshComplete();
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Picks a toast for the NoHttp error type by instanceof in order; tag is only logged for
     * unrecognised exceptions.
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
            // Falls through here for any other exception type, including null, where
            // exception.toString() would throw.
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads an asset text file and returns it as one string; on any read error it returns whatever
     * was read so far, possibly "".
     */
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            // Lines are appended without separators, so line breaks in the file are dropped.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 多秒显示Toast
     *
     * @param toast
     * @param timeLife 显示时间
     */
    public void showMyToast(final Toast toast, final int timeLife) {
        // Re-shows the toast every 1000 ms starting at once, so a short toast stays visible beyond
        // its normal length.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 1000);
        // A second timer cancels the toast and the repeat timer after timeLife ms; for 3500 the
        // toast is shown at 0, 1000, 2000 and 3000 ms, then cancelled.
        Timer cancelTimer = new Timer();
        cancelTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, timeLife);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results return here without reaching super.
        if (resultCode == RESULT_CANCELED) {
            return;
        } else if (requestCode == 108) {
            // Request code 108 is the search screen opened from the options menu; its rawResult
            // becomes the new search text and page returns to 1.
            MLog.i("rawResult", data.getStringExtra("rawResult").toString().trim());
            page = 1;
            search = data.getStringExtra("rawResult").toString().trim();
            // A refresh runs only when the returned flag is "0"; otherwise the new search text is
            // used by the next refresh or load.
            if ("0".equals(data.getStringExtra("flag").toString().trim())) {
                recyclerView.startRefresh(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // No view is registered with this listener, so clicks reaching it do nothing.
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes with result 10 and custName "1" rather than a real customer's fields, so
        // the caller can tell no row was chosen.
        Intent intent = new Intent();
        intent.putExtra("custName", "1");
        setResult(10, intent);
        CustomerActivity.this.finish();
        return;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the customer search screen for a result; its answer arrives in
            // onActivityResult under request code 108.
            case R.id.menu_info_details:
                Intent intent = new Intent(this, CustomerSerachActivity.class);
                intent.putExtra("flag", "CustomerActivity");
                startActivityForResult(intent, 108);
                break;
            // Home behaves like back: result 10 with custName "1", and the event is consumed.
            case android.R.id.home:// 主页
                Intent intent1 = new Intent();
                intent1.putExtra("custName", "1");
                setResult(10, intent1);
                CustomerActivity.this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
