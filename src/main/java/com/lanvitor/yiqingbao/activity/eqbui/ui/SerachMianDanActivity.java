/*
 * Searches the server for sender or receiver contacts as the user types, lists the matches, and
 * hands the picked entry back to the calling screen through setResult. onCreate reads the stored
 * login session and maps the "flag" extra to a request type. It then builds the views and fires
 * one query with empty content, and each later text change with non-empty text fires another.
 * send_accept_personTask signs each GET request and refills the shared ImageUrls list from the
 * reply. The adapter and the item-click handler both read that list. searchSeq tags every request
 * so that a reply to an older query can't overwrite newer results.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.RecyclerMianDanAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice2;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ActivityManagement;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class SerachMianDanActivity extends AppCompatActivity implements XRecyclerView.LoadingListener {
    private ImageView iv_fanhui;
    private ImageView iv_search;
    private EditText et_search;
    private LoginDao loginDao;
    /**
     * Taken from the first stored Login row; if there is none it stays empty and is still sent
     * with every request.
     */
    private String session = "";
    private DaoSession daoSession;
    private ImageView tv_clear;
    private TextView tv_tip;
    /**
     * Becomes "1" when the flag extra is "fahuoren" and "2" when it is "shouhuoren"; any other
     * flag leaves it empty, and it is sent as it is.
     */
    private String type="";
    private RequestQueue requestQueue;
    private String item = "";
    private String flag = "";
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * One result row per map, with keys sender_name, sender_tel, sender_address, sender_province,
     * sender_city, sender_area, provinceid, cityid and areaid. The adapter is built with this same
     * list instance, so it is always cleared and refilled in place; notifyDataSetChanged would not
     * show a replacement list.
     */
    private List<HashMap<String, String>> ImageUrls = new ArrayList<>();
    private int page = 1;
    private RecyclerMianDanAdapter mAdapter;
    private static XRecyclerView recyclerview;
    private ImageView iv_shanchu;
    private Voice2 voice;
    /**
     * Last raw text read from the search box; onRefresh reuses it so that pull-to-refresh repeats
     * the current query.
     */
    private String tempName = "";
    /**
     * Raised by one for each request; each callback keeps its own value and compares it on
     * success. Example: typing "a" then "ab" sends seq 1 and then seq 2; if the reply for seq 1
     * arrives last, 1 != 2 and it is ignored.
     */
    private int searchSeq = 0;

    private String status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serach_miandan);
        getSupportActionBar().hide();
        voice = new Voice2(this);
        ActivityManagement.getInstance().addActivityRegiser(this);
        requestQueue = NoHttp.newRequestQueue();
        //获取当前登录用户
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Every stored login is loaded, but only the first one supplies the session.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        // The caller must put a "flag" extra; if it is missing, getStringExtra returns null and
        // toString throws.
        status = getIntent().getStringExtra("flag").toString().trim();
        if("fahuoren".equals(status)){
            type="1";
        }
        if("shouhuoren".equals(status)){
            type="2";
        }
        // Must run before the listeners below are attached, because et_search is only assigned
        // inside initView.
        initView();

        //点击软键盘回车键收起键盘
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the ACTION_DOWN half of an Enter press, so the keyboard is hidden
                // once per press. Returning false leaves the key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        //隐藏键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                MLog.i("iv_shanchu", s.toString() + "---" + start + "--" + count + "---" + after);
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                MLog.i("iv_shanchu", s.toString() + "---" + start + "--" + before + "---" + count);
            }

            @Override
            public void afterTextChanged(final Editable s) {
                MLog.i("iv_shanchu", s.toString().trim().length() + "");
                // Blank or whitespace-only text shows the history heading; any other text shows
                // the results heading and the clear icon.
                if (s.toString().trim().length() == 0) {
                    tv_tip.setText("搜索历史");
                } else {
                    tv_tip.setText("搜索结果");
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
                if(s.toString().trim().length()>0 && s.toString().trim().length()<2){
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
                //获取EditText的文字
                tempName = et_search.getText().toString();
                if (tempName.length() != 0) {
                    send_accept_personTask(tempName);
                }
            }
        });
        // Initial query with empty content, so the list is filled before the user types anything.
        send_accept_personTask("");
    }

    /**
     * Builds a JSON payload from type, content, device id, app version and session, then GETs the
     * market URL plus "send_accept_person". The payload, a timestamp, a checksum and the AppKey go
     * out as query parameters.
     */
    private void send_accept_personTask(String content){
        // Seconds since the epoch, as a string; the same value is sent as check_app_time and
        // folded into the checksum, so the two always agree.
        String timestamp = "" + (System.currentTimeMillis() / 1000);

        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("content", content);
        map.put("imei", Utils.getDeviceId(SerachMianDanActivity.this));
        map.put("version", Utils.getVersionNo(SerachMianDanActivity.this));
        map.put("session", session);
        String appData = ConvertJson.simpleMapToJsonStr(map);

        String url = AppConfig.getInstance().getMarketUrl() + "send_accept_person";
        MLog.i("1111", appData.toString());
        final Request<String> request = NoHttp.createStringRequest(url,
                RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", timestamp);
        // checksum = SHA-1 of (app secret + MD5 of appData + timestamp). Any change to appData or
        // the timestamp after this point would leave the checksum out of step with the values
        // sent.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + timestamp));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom socket factory is set only when SSLContextUtil returns a context; otherwise
        // the request keeps NoHttp's default.
        if (sslContext != null) {
            // 如果连接是Https的话，那么需要设置SSLSocketFactory
            // 参数是构造好的SSLSocketFactory。
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // what用来区别请求，会传递到请求结果中用来区分。
        final int seq = ++searchSeq;
        // Every request uses what = 0, so stale replies are told apart by the captured seq rather
        // than by what.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {}
            /**
             * 成功的时候。
             * @param response 请求结果。
             */
            @Override
            public void onSucceed(int what, Response<String> response) {
                // Drops the reply to any request that is no longer the newest, leaving the list as
                // it is.
                if (seq != searchSeq) return;
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code1 = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // On code "200", the list is replaced by the "data" array, with user, tel and
                    // address renamed to their sender_ keys. Each field is stringified and
                    // trimmed, and a missing key throws into the catch below.
                    if ("200".equals(code1)) {
                        JSONArray jsonDataArray = jsonObject.getJSONArray("data");
                        ImageUrls.clear();
                        for (int j = 0; j < jsonDataArray.length(); j++) {
                            JSONObject jsonObject2 = jsonDataArray.getJSONObject(j);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("sender_name", jsonObject2.get("user").toString().trim());
                            map.put("sender_tel", jsonObject2.get("tel").toString().trim());
                            map.put("sender_address", jsonObject2.get("address").toString().trim());
                            map.put("sender_province", jsonObject2.get("province").toString().trim());
                            map.put("sender_city", jsonObject2.get("city").toString().trim());
                            map.put("sender_area", jsonObject2.get("area").toString().trim());
                            map.put("provinceid", jsonObject2.get("provinceid").toString().trim());
                            map.put("cityid", jsonObject2.get("cityid").toString().trim());
                            map.put("areaid", jsonObject2.get("areaid").toString().trim());
                            ImageUrls.add(map);
                        }
                        // All matches arrive in one reply, so load-more is switched off;
                        // onLoadMore is empty.
                        recyclerview.setNoMore(true);
                        mAdapter.notifyDataSetChanged();
                        Util.showToast(SerachMianDanActivity.this, message);
                    } else {
                        Util.showToast(SerachMianDanActivity.this, message);
                        // Code "306" is treated as an expired session: the stored logins are
                        // deleted, the login screen opens, and this screen finishes. The server
                        // message is shown as a toast for every non-200 code.
                        if ("306".equals(code1)) {
                            loginDao.deleteAll();
                            //会话过期，跳转到登录界面
                            Intent intent = new Intent(SerachMianDanActivity.this, LoginActivity.class);
                            startActivity(intent);
                            SerachMianDanActivity.this.finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SerachMianDanActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }
            /**
             * 失败的时候。
             * @param response 请求结果。
             */
            @Override
            public void onFailed(int what, Response<String> response) {
                // Unlike onSucceed, this path does not check seq, so a failed stale request still
                // shows its error toast.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }
            /**
             * 完成后。
             */
            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * 请求异常回调。
     */
    public void exceptionMsg(Exception e, String taskName) {
        if (e instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else {
            if (e instanceof TimeoutError) {// 请求超时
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
                MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + taskName);
                Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initView() {
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SerachMianDanActivity.this.finish();
            }
        });
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voice._openVoice(et_search, 1);
            }
        });
        et_search = (EditText) findViewById(R.id.et_search);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_clear = (ImageView) findViewById(R.id.tv_clear);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text goes through afterTextChanged, which restores the history
                // heading and sends no request.
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
            }
        });
        //中间数据
        recyclerview = (XRecyclerView) findViewById(R.id.zhtd_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setRefreshProgressStyle(22);
        recyclerview.setLoadingMoreProgressStyle(7);
        recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerview.setLoadingListener(this);
        recyclerview.setFocusableInTouchMode(true);
        // Adapter positions are one ahead of list indices, so position 1 reads ImageUrls index 0.
        RecycleItemClickListener itemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reuses the launching intent, so its original extras, such as "flag", go back to
                // the caller along with the picked fields.
                Intent intent = getIntent();
                intent.putExtra("sender_name", ImageUrls.get(position - 1).get("sender_name").toString().trim());
                intent.putExtra("sender_tel", ImageUrls.get(position - 1).get("sender_tel").toString().trim());
                intent.putExtra("sender_address", ImageUrls.get(position - 1).get("sender_address").toString().trim());
                intent.putExtra("sender_province", ImageUrls.get(position - 1).get("sender_province").toString().trim());
                intent.putExtra("sender_city", ImageUrls.get(position - 1).get("sender_city").toString().trim());
                intent.putExtra("sender_area", ImageUrls.get(position - 1).get("sender_area").toString().trim());
                intent.putExtra("provinceid", ImageUrls.get(position - 1).get("provinceid").toString().trim());
                intent.putExtra("cityid", ImageUrls.get(position - 1).get("cityid").toString().trim());
                intent.putExtra("areaid", ImageUrls.get(position - 1).get("areaid").toString().trim());
                // RESULT_OK plus finish delivers these extras to the caller's onActivityResult.
                setResult(Activity.RESULT_OK, intent);
                SerachMianDanActivity.this.finish();
            }
        };
        mAdapter = new RecyclerMianDanAdapter(this, ImageUrls, recyclerview, itemClickListener, status);
        recyclerview.setAdapter(mAdapter);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // After 100 ms the list is cleared, the current query is resent and the refresh spinner is
        // stopped at once. The new results arrive later through onSucceed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageUrls.clear();
                page = 1;
                send_accept_personTask(tempName);
                mAdapter.notifyDataSetChanged();
                recyclerview.refreshComplete();
            }
        }, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their callbacks don't run against a destroyed screen, then
        // stops the queue.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        MLog.i("flag", "onBackPressed1" + flag);
        ActivityManagement.removeRegisterAll();
        super.onBackPressed();
    }
}
