/*
 * Activity that shows a paged list of merchant records fetched from a server and returns one
 * chosen record to the screen that opened it. onCreate wires the views, reads the session from the
 * first row of the local Login table and starts the list's refresh. The refresh and load-more
 * callbacks set the shared page counter and call selectdoubtexpressTask, which sends a signed GET
 * request and fills customersList from the JSON reply. The two tab layouts switch chaxunStaute,
 * which picks the endpoint and also decides how each JSON item is mapped into a row. Tapping a
 * row, pressing back and the home button all finish with result code 123, and a search screen
 * opened with request code 108 feeds its text back as the search term.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.TextView;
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
 * 商户信息
 */
public class Customer1Activity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_fanhui, img_route, img_chuli;
    /**
     * One-based page number sent to the server. It is reset to 1 by a refresh, a search or a tab
     * switch, raised by load-more, and stepped back by a failed request.
     */
    private int page = 1;
    private LinearLayout layout_route, layout_chuli;
    private TextView tv_route, tv_chuli;
    private View emptyView;
    private EditText et_search;
    private ImageView iv_shanchu;
    private ImageView iv_search;
    private SRecyclerView recyclerView;
    private CustomerAdapter custormAdapter;
    /**
     * Row data shared by the adapter and the response handler. The adapter is built over this same
     * list, so changing it and then calling notifyDataSetChanged updates the display. Each map
     * holds the keys that the item click handler reads.
     */
    private List<HashMap<String, String>> customersList = new ArrayList<>();

    private Voice voice;
    private RequestQueue requestQueue;
    private DaoSession daoSession;
    /**
     * Rows of the local Login table. Only the first row's session is used.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private LoginDao loginDao;
    /**
     * Stays empty when no Login row is stored, and is then sent to the server as the empty string.
     */
    private String session = "";
    private String search = "";//搜索
    /**
     * Read both when the request URL is built and again when each response is parsed.
     */
    private String chaxunStaute = "false";//false为默认查询所有商户，true为查询未处理的商户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer1);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);

        }
        actionBar.hide();
        // Created once for this activity and reused by the search icon's click handler below.
        voice = new Voice(this);
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Customer1Activity.this.finish();
            }
        });
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voice._openVoice(et_search);
            }
        });
        et_search = (EditText) findViewById(R.id.et_search);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        // Clearing the field does not reset search or reload the list. The previous results stay
        // until Enter is pressed again.
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
            }
        });


        //设置搜索功能
        et_search.setOnKeyListener(new View.OnKeyListener() { //输入完后按回车键搜索
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                /*判断是否是“回车键”*/
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //隐藏软键盘

                    page = 1;
                    // The text is trimmed, so input made only of spaces searches with an empty
                    // term.
                    search = et_search.getText().toString().trim();
                    // Goes through the list's refresh listener, which calls selectdoubtexpressTask
                    // after a 100 ms delay.
                    recyclerView.startRefresh(true);

                }
                return false;
            }
        });
        layout_route = (LinearLayout) findViewById(R.id.layout_route);//查询所有商户
        tv_route = (TextView) findViewById(R.id.tv_route);
        img_route = (ImageView) findViewById(R.id.img_route);
        layout_route.setOnClickListener(this);
        layout_chuli = (LinearLayout) findViewById(R.id.layout_chuli);//查询未处理的
        tv_chuli = (TextView) findViewById(R.id.tv_chuli);
        img_chuli = (ImageView) findViewById(R.id.img_chuli);
        layout_chuli.setOnClickListener(this);
        // The request queue is shared from the application object, not created per screen.
        requestQueue = MainApplication.getmRequestQueue();

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        //查询个人信息表
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        //设置标题栏标题
        actionBar.setTitle("商户信息");
        recyclerView = (SRecyclerView) findViewById(R.id.srv_test);
        emptyView = findViewById(R.id.emptyView);

        // Both callbacks post to a Handler created on the main thread, so page is changed on the
        // UI thread after a 100 ms delay. For example, after page 1 has loaded, loading() sets
        // page to 2 and asks for the next 15 rows.
        recyclerView.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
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

                        page++;
                        selectdoubtexpressTask();

                    }
                }, 100);
            }
        });
        recyclerView.setItemClickListener(new SRecyclerView.ItemClickListener() {

            // position indexes customersList directly. Both mapping branches in onSucceed fill
            // every key read here, so no lookup comes back empty. The extra names differ from some
            // map keys: custname becomes custName and licence_num becomes licenceNum.
            @Override
            public void click(View view, int position) {
                /**
                 *  1.这个方法点击之后应该是直接关闭当前页面，然后将相关的信息传递到上一个页面，
                 *  然后使用这些信息到另外一个页面进行查询
                 *  2.使用setResult();方法关闭
                 */
                Intent intent = new Intent();
                intent.putExtra("custName", customersList.get(position).get("custname").toString().trim());//商户名称1
                intent.putExtra("addr", customersList.get(position).get("addr").toString().trim());//商户地址
                intent.putExtra("tel", customersList.get(position).get("tel").toString().trim()); //手机号码
                intent.putExtra("card_number", customersList.get(position).get("card_number").toString().trim());//身份证1
                intent.putExtra("licenceNum", customersList.get(position).get("licence_num").toString().trim());//营业执照号1
                intent.putExtra("corporation", customersList.get(position).get("corporation").toString().trim());//法人1
                intent.putExtra("checked_user", customersList.get(position).get("checked_user").toString().trim());//管理人1
                intent.putExtra("checked_sex", customersList.get(position).get("checked_sex").toString().trim());//管理人性别1
                intent.putExtra("scene_person", customersList.get(position).get("scene_person").toString().trim());//调查人姓名1
                intent.putExtra("scene_sex", customersList.get(position).get("scene_sex").toString().trim());//调查人性别1；
                intent.putExtra("scene_idcard", customersList.get(position).get("scene_idcard").toString().trim());//调查人身份证1
                intent.putExtra("relationship", customersList.get(position).get("relationship").toString().trim());//调查人与管理人(被访人)关系
                intent.putExtra("situation", customersList.get(position).get("situation").toString().trim());//管理人反馈情况
                intent.putExtra("result", customersList.get(position).get("result").toString().trim());
                intent.putExtra("check_addr", customersList.get(position).get("check_addr").toString().trim());//商户检查地址1
                intent.putExtra("time", customersList.get(position).get("time").toString().trim());//检查时间1
                // The caller reads these extras in its own onActivityResult. Back and home use the
                // same code 123 but carry only custName "1".
                setResult(123, intent);
                finish();
            }
        });
        recyclerView.setEmptyView(emptyView);
        recyclerView.setDivider(Color.LTGRAY, 3f, 30f, 0f);

        // The adapter is given the list itself, which the response handler later clears and fills.
        custormAdapter = new CustomerAdapter(this, customersList);
        recyclerView.setAdapter(custormAdapter);
        // The first load runs through the same refresh path as a pull-to-refresh.
        recyclerView.startRefresh(true);
    }

    @Override
    public void onClick(View v) {
        // The selected tab turns blue (#5e97f6) and shows jiantou2, and the other tab turns black
        // and shows jiantou1. The current search term is kept across the switch, and the task is
        // called directly rather than through startRefresh.
        switch (v.getId()) {
            case R.id.layout_route://查询所有商户
                tv_route.setTextColor(Color.parseColor("#5e97f6"));
                img_route.setImageResource(R.drawable.jiantou2);
                tv_chuli.setTextColor(Color.parseColor("#000000"));
                img_chuli.setImageResource(R.drawable.jiantou1);
                chaxunStaute = "false";
                //查询所有商户的接口
                page = 1;
                selectdoubtexpressTask();
                break;
            case R.id.layout_chuli://查询未处理的
                tv_chuli.setTextColor(Color.parseColor("#5e97f6"));
                img_chuli.setImageResource(R.drawable.jiantou2);
                tv_route.setTextColor(Color.parseColor("#000000"));
                img_route.setImageResource(R.drawable.jiantou1);
                chaxunStaute = "true";
                //查询未处理的接口
                page = 1;
                selectdoubtexpressTask();
                break;
        }
    }

    /**
     * 这个方法从服务器获取数据，查询相关的商户信息
     */
    private void selectdoubtexpressTask() {
        // Seconds since the epoch. The same value goes into check_app_time and into the checksum,
        // so both sides can sign the same input.
        long timestamp = System.currentTimeMillis() / 1000;
        Map<String, String> mapData = new HashMap<>();//转换成json数据，在传输
        mapData.put("search", search);
        mapData.put("page", page + "");
        // The page size is fixed at 15 rows per request.
        mapData.put("num", "15");
        mapData.put("imei", Utils.getDeviceId(this));
        mapData.put("version", Utils.getVersionNo(this));
        mapData.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(mapData);//转换成json
        String mineInfoUrl = null;
        // The two modes use different base URLs, getUrl and getSceneUrl, as well as different
        // paths.
        if ("false".equals(chaxunStaute)) { //false为默认查询所有商户，true为查询未处理的商户
            mineInfoUrl = AppConfig.getInstance().getUrl() + "search-search_customer";
        } else {
            mineInfoUrl = AppConfig.getInstance().getSceneUrl() + "select_verification_list";

        }

        MLog.i("1111", mineInfoUrl + "--" + app_data.toString());
        Request<String> request = NoHttp.createStringRequest(mineInfoUrl, RequestMethod.GET);
        //设置请求参数
        request.add("app_data", app_data.toString());
        request.add("check_app_time", timestamp + "");
        // checksum is SHA-1 over the concatenation of the app secret, the MD5 of app_data and the
        // timestamp, in that order. Changing any part or the order changes the digest.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()
                + MD5Util.toMD5(app_data.toString())
                + timestamp + ""));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // A custom socket factory is set only when SSLContextUtil returns a context. Otherwise the
        // library's default is used.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // Requests are queued with what = 0. Because of this, the all-merchants branch below sets
        // every row's id to "1" (0 + 1).
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject root = new JSONObject(response.get().toString());
                    MLog.i("photoFile", root.toString());
                    // get throws if code or message is missing, which sends control to the catch
                    // block and its parse-error toast.
                    String code = root.get("code").toString();
                    String message = root.get("message").toString();
                    if ("200".equals(code)) {
                        // A first-page response replaces the list, and any later page is appended
                        // to it.
                        if (page == 1) {
                            customersList.clear();
                            custormAdapter.notifyDataSetChanged();
                        }
                        // getJSONArray throws if data is absent or not an array.
                        JSONArray dataList = root.getJSONArray("data");
                        for (int j = 0; j < dataList.length(); j++) {
                            JSONObject item = dataList.getJSONObject(j);

                            HashMap<String, String> map = new HashMap<>();
                            // The verification list uses different field names, which are mapped
                            // onto the shared keys: checked_ucustomer becomes custname, legal
                            // becomes corporation, license becomes licence_num, address becomes
                            // addr and idcard becomes card_number.
                            if ("true".equals(chaxunStaute)) { //查询未处理的商户时可以获取调查人信息
                                map.put("id", item.get("id").toString().trim());
                                map.put("situation", item.get("situation").toString().trim());//管理人反馈情况
                                map.put("result", item.get("result").toString().trim());
                                map.put("time", item.get("time").toString().trim());//检查时间
                                map.put("check_addr", item.get("check_addr").toString().trim());//商户检查地址
                                // The display name joins the name and phone, so "A" with tel "555"
                                // becomes "A[555]".
                                map.put("cust_name", item.get("checked_ucustomer").toString().trim() + "[" + item.get("tel").toString().trim() + "]");//商户名称
                                map.put("custname", item.get("checked_ucustomer").toString().trim());
                                map.put("corporation", item.get("legal").toString().trim());//法人
                                map.put("checked_user", item.get("checked_user").toString().trim());//管理人
                                map.put("checked_sex", item.get("checked_sex").toString().trim());//管理人性别
                                map.put("licence_num", item.get("license").toString().trim());//营业执照号
                                map.put("addr", item.get("address").toString().trim());//商户地址
                                map.put("tel", item.get("tel").toString().trim());//手机号码
                                map.put("card_number", item.get("idcard").toString().trim());//身份证号

                                map.put("scene_person", item.get("scene_person").toString().trim());//调查人姓名
                                map.put("scene_sex", item.get("scene_sex").toString().trim());//调查人性别
                                map.put("scene_idcard", item.get("scene_idcard").toString().trim());//调查人身份证
                                map.put("relationship", item.get("relationship").toString().trim());//调查人和管理人的关系
                            } else { //查询所有商户时没有调查人信息
                                // In this mode the inspection and investigator fields are filled
                                // with empty strings, so the click handler still finds every key.
                                // customer_id is stored only in this branch.
                                map.put("id", "" + (what + 1));
                                map.put("situation", "");//管理人反馈情况
                                map.put("result", "");
                                map.put("time", "");//检查时间
                                map.put("check_addr", "");//商户检查地址
                                map.put("cust_name", item.get("cust_name").toString().trim() + "[" + item.get("tel").toString().trim() + "]");//商户名称
                                map.put("corporation", item.get("corporation").toString().trim());//法人
                                map.put("checked_user", "");//管理人
                                map.put("checked_sex", "");//管理人性别
                                map.put("custname", item.get("cust_name").toString().trim());
                                map.put("licence_num", item.get("licence_num").toString().trim());//营业执照号
                                map.put("addr", item.get("addr").toString().trim());//商户地址
                                map.put("tel", item.get("tel").toString().trim());//手机号码
                                map.put("customer_id", item.get("customer_id").toString().trim());

                                // For a JSON null, org.json's get returns JSONObject.NULL, whose
                                // text is "null". name() turns that into "".
                                map.put("card_number", name(item.get("card_number").toString().trim()));//身份证号
                                //下边的暂时为空
                                map.put("scene_person", "");//调查人姓名
                                map.put("scene_sex", "");//调查人性别
                                map.put("scene_idcard", "");//调查人身份证
                                map.put("relationship", "");//调查人和管理人的关系

                            }

                            customersList.add(map);

                        }
                        // 通知数据改变的对象
                        custormAdapter.notifyDataSetChanged(); // 发生改变对象的适配器
                        // Ends the indicator for both a refresh and a load-more.
                        recyclerView.refreshComplete();

                        // An empty data array means there are no more pages. The rows already
                        // loaded stay in the list.
                        if (dataList.length() <= 0) {//如果数据返回为空
                            recyclerView.loadNoMoreData();
                            custormAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // For any code other than 200, the server message is shown first. Then
                        // K500 marks the end of the data, and 306 triggers the re-login path.
                        Util.showToast(Customer1Activity.this, message);
                        recyclerView.refreshComplete();
                        if ("K500".equals(code)) {//如果数据已经加载完成
                            recyclerView.loadNoMoreData();
                            custormAdapter.notifyDataSetChanged();
                        }


                        if ("306".equals(code)) {//账号被顶掉
                            // Deleting all Login rows means the next screen finds no stored
                            // session. This activity is finished, so the user cannot return to it
                            // with the old session.
                            loginDao.deleteAll();
                            Intent intent = new Intent(Customer1Activity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }


                } catch (Exception e) {
                    // Catches any failure in parsing or mapping, including a missing item field,
                    // which stops processing the remaining rows.
                    e.printStackTrace();
                    Toast.makeText(Customer1Activity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Stepping back lets the next load-more ask for the same page again. For example,
                // if page 3 fails, page becomes 2 and the next loading() requests 3 again. At page
                // 1 it stays 1.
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
     * Returns "" for a Java null or for the text "null". Any other value is returned unchanged.
     */
    private String name(String name) {
        if (name == null || "null".equals(name) || "null" == name || "" == name) {
            return "";
        }
        return name;

    }


    /**
     * 异常错误信息定义
     *
     * @param exception
     */
    public void exceptionMsg(Exception exception, String updateTask) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {// 没有缓存 （仅仅在只读缓存下发生）
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + updateTask);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result reads nothing from data.
        if (resultCode == RESULT_CANCELED) {//没有返回结果时不处理
            return;
        }
        // Request 108 is the search screen opened from the menu. Its rawResult always replaces
        // search and resets page to 1, but the list reloads only when flag is "0". Otherwise the
        // new term is used by the next refresh or load-more.
        if (requestCode == 108) {
            MLog.i("rawResult", data.getStringExtra("rawResult").toString().trim());
            page = 1;
            search = data.getStringExtra("rawResult").toString().trim();
            if ("0".equals(data.getStringExtra("flag").toString().trim())) {
                recyclerView.startRefresh(true);
            }

        }
        // Called only on the non-cancelled path, because the cancelled case returns early above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. The finish below is what closes the screen.
        Intent intent = new Intent();
        intent.putExtra("custName", "1");//商户名称1
        // 123 is the same result code a selection uses. Only the single custName "1" extra
        // tells this case apart.
        setResult(123, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button returns the same result as back. The menu entry opens
        // CustomerSerachActivity with flag "CustomerActivity", and its result arrives in
        // onActivityResult under request code 108.
        switch (item.getItemId()) {
            case android.R.id.home: //左上角返回按钮
                Intent intent = new Intent();
                intent.putExtra("custName", "1");//商户名称1
                setResult(123, intent);
                finish();
                return true;
            case R.id.menu_info_details: //最右侧搜索按钮
                Intent contentIntent = new Intent(Customer1Activity.this, CustomerSerachActivity.class);
                contentIntent.putExtra("flag", "CustomerActivity");
                startActivityForResult(contentIntent, 108);
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

}
