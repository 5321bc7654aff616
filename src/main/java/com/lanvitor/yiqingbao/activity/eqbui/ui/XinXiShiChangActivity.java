/*
 * Shows a two-column grid of per-city task cards and three task counts, all loaded from the
 * server, for the user whose login row is stored locally. onCreate wires the views and copies
 * session and role fields from the first stored Login row. Each onResume empties the card list and
 * calls statisticalDoubtTask, whose reply fills the counts and appends unclaimed (type 0), claimed
 * (type 1) and no-task (type 2) cards, then drops type 2 cards for cities already listed.
 * doubtReceiveTask claims the tasks for cityid and turns the card at positio into a claimed one.
 * Both requests are signed the same way, and a 306 reply code wipes the stored login and returns
 * to LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MasonryAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.Product;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.model.SpacesItemDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.pop.PopupXingUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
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
import org.json.JSONTokener;

public class XinXiShiChangActivity extends AppCompatActivity implements View.OnClickListener {
    private View view;
    private LinearLayout layout_weifenpei, layout_daiwanshan, layout_yichuli, layout_jinritongji;
    private RecyclerView recyclerView;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    private Button tv_daiwanshan;
    private Button tv_weifenpei;
    private Button tv_yichuli;
    private ImageView iv_jinritongji;
    private DaoSession daoSession;
    /**
     * Rows read from LoginDao; only the first row is ever read, and an empty result leaves the
     * role fields as empty strings.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    private LoginDao loginDao;
    /**
     * Cards shown by the grid; it is handed to MasonryAdapter, and every change below is followed
     * by notifyDataSetChanged so the grid redraws.
     */
    private List<Product> productList = new ArrayList<Product>();
    private List<Product> productList1 = new ArrayList<Product>();
    private MasonryAdapter adapter;
    /**
     * Holds "true" while the claim result popup is open, so onBackPressed closes the popup before
     * leaving the screen.
     */
    private String popFlag = "";
    private String session = "";//会话id
    private String role = "";//职位
    private String cityid = "";//点击所选城市id
    /**
     * Index into productList of the card whose type doubtReceiveTask's success branch checks and
     * replaces.
     */
    private int positio = 0;//点击所选项位置
    private String role_area = "";//区域
    private String role_city = "";//城市
    private String role_province = "";//省

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinxishichang);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);//设置显示左侧按钮

        dialogLoading = new HkDialogLoading(this);
        iv_jinritongji = (ImageView) findViewById(R.id.iv_jinritongji);
        tv_weifenpei = (Button) findViewById(R.id.tv_weifenpei);
        tv_daiwanshan = (Button) findViewById(R.id.tv_daiwanshan);
        tv_yichuli = (Button) findViewById(R.id.tv_yichuli);

        tv_weifenpei.setOnClickListener(this);
        tv_daiwanshan.setOnClickListener(this);
        tv_yichuli.setOnClickListener(this);
        iv_jinritongji.setOnClickListener(this);
        //初始化视图控件
        layout_jinritongji = (LinearLayout) findViewById(R.id.layout_jinritongji);
        layout_weifenpei = (LinearLayout) findViewById(R.id.layout_weifenpei);
        layout_daiwanshan = (LinearLayout) findViewById(R.id.layout_daiwanshan);
        layout_yichuli = (LinearLayout) findViewById(R.id.layout_yichuli);

        layout_weifenpei.setOnClickListener(this);
        layout_daiwanshan.setOnClickListener(this);
        layout_yichuli.setOnClickListener(this);
        layout_jinritongji.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Two columns laid out vertically, so cards of different heights stack in a staggered
        // grid.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        RecycleItemClickListener itemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Logs the card type and the user's city id before the city check below.
                MLog.i("1111", productList.get(position).getType() + "----" + role_city);
                // A card opens only when its city id equals the user's role_city; with no stored
                // login role_city stays "", so only a card with an empty city id would pass.
                if (role_city.equals(productList.get(position).getCityId())) {
                    Intent intent = new Intent(XinXiShiChangActivity.this, TouMIngActivity.class);
                    intent.putExtra("city", productList.get(position).getCity());
                    intent.putExtra("num", productList.get(position).getDanshu());
                    // The int type is sent as a string, so a type 0 card sends "0".
                    intent.putExtra("type", "" + productList.get(position).getType());
                    intent.putExtra("cityid", productList.get(position).getCityId());
                    startActivity(intent);
                } else {
                    Toast.makeText(XinXiShiChangActivity.this, "非本市不能领取任务", Toast.LENGTH_LONG).show();
                }

            }
        };
        // Five worker threads; both requests below and onDestroy use this one queue.
        requestQueue = NoHttp.newRequestQueue(5);
        adapter = new MasonryAdapter(this, productList, itemClickListener);
        //设置适配器
        recyclerView.setAdapter(adapter);
        // The grid neither takes focus nor dispatches scrolling to a nested-scrolling parent.
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        /************************** Item衬距 *****************************************/
        int spacingInPixels = 15;
        // 15 is passed to SpacesItemDecoration as the spacing in pixels between cards.
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));


        // Reads the stored login once here; onResume rereads only the session.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            role_province = zm_userList.get(0).getRole_province();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lists are emptied before the fetch because the reply only appends cards; without
        // this each resume would add a second copy of every card.
        productList.clear();
        productList1.clear();
        // Redraws the grid as empty while the new data loads.
        adapter.notifyDataSetChanged();
        // The request is built from the session value held now, so the session reread below only
        // affects requests built later.
        statisticalDoubtTask();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }

    }

    /**
     * 任务领取接口
     */
    private void doubtReceiveTask() {
        // Seconds since the epoch as a string: 1700000000123 ms becomes "1700000000".
        String check_app_time = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("role", role);
        map.put("role_area", role_area);
        map.put("role_city", role_city);
        map.put("role_province", role_province);
        map.put("cityid", cityid);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        // Both app_data and the checksum below come from this one string, so the signature always
        // matches the payload sent.
        String simpleMapToJsonStr = ConvertJson.simpleMapToJsonStr(map);
        MLog.i("1111", simpleMapToJsonStr.toString());
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getMarketUrl() + "doubt_receive", RequestMethod.GET);
        request.add("app_data", simpleMapToJsonStr.toString());
        request.add("check_app_time", check_app_time);
        // checksum is the SHA-1 of the app secret, the MD5 of the JSON payload and the timestamp
        // joined in that order, tying it to this exact app_data and check_app_time.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(simpleMapToJsonStr.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // SSL 安全链接
        if (sslContext != null) request.setSSLSocketFactory(sslContext.getSocketFactory());
        // onStart shows the loading dialog, and each success, parse-error and failure path cancels
        // it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject respJson = new JSONObject(response.get().toString());
                    MLog.i("photoFile", respJson.toString());
                    // get throws if code or message is absent; that lands in the catch below as a
                    // JSON parse error toast.
                    String respCode = respJson.get("code").toString();
                    String respMsg = respJson.get("message").toString();
                    if ("200".equals(respCode)) {
                        // Acts only when the card at positio is still unclaimed (type 0); any
                        // other type just shows the server message.
                        if ("0".equals("" + productList.get(positio).getType())) {
                            popFlag = "true";
                            // The replacement keeps the count, city and city id but becomes type 1
                            // with the two icon resources swapped and the label changed to
                            // claimed.
                            Product product = new Product(1, R.mipmap.weilinqu, R.mipmap.yilingqu, "已领取", productList.get(positio).getDanshu(), productList.get(positio).getCity(), productList.get(positio).getCityId());
                            productList.set(positio, product);
                            // popFlag is set before the popup opens, so a back press while it
                            // shows closes it instead of finishing.
                            PopupXingUtil.getInstance()._show(XinXiShiChangActivity.this, view, respMsg);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(XinXiShiChangActivity.this, respMsg, Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Util.showToast(XinXiShiChangActivity.this, respMsg);
                        // Code 306 deletes every stored login row, opens the login screen and
                        // finishes this one, so the user must sign in again.
                        if ("306".equals(respCode)) {
                            loginDao.deleteAll();
                            Intent inte = new Intent(XinXiShiChangActivity.this, LoginActivity.class);
                            startActivity(inte);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(XinXiShiChangActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Turns the failure into a toast; the "updateTask" flag only appears in the
                // fallback log.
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
     * 获取总任务接口
     */
    private void statisticalDoubtTask() {
        final String check_app_time = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("role", role);
        map.put("role_area", role_area);
        map.put("role_city", role_city);
        map.put("role_province", role_province);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        String simpleMapToJsonStr = ConvertJson.simpleMapToJsonStr(map);
        String urlString = AppConfig.getInstance().getMarketUrl() + "statistical_doubt";


        MLog.i("1111", simpleMapToJsonStr.toString());
        Request<String> request = NoHttp.createStringRequest(urlString, RequestMethod.GET);
        request.add("app_data", simpleMapToJsonStr.toString());
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(simpleMapToJsonStr.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // SSL 安全链接
        if (sslContext != null) request.setSSLSocketFactory(sslContext.getSocketFactory());
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject respJson = new JSONObject(response.get().toString());
                    MLog.i("photoFile", respJson.toString());
                    String respCode = respJson.get("code").toString();
                    String respMsg = respJson.get("message").toString();
                    if ("200".equals(respCode)) {
                        // nextValue parses the data string to learn whether the server sent an
                        // array or an object; getString returns an object's JSON text, so both
                        // shapes can be tested here.
                        Object json = new JSONTokener(respJson.getString("data")).nextValue();

                        // Array data means no statistics: the three count buttons and the image
                        // lose their click listeners, while the four layouts keep theirs.
                        if (json instanceof JSONArray) {
                            tv_weifenpei.setOnClickListener(null);
                            tv_daiwanshan.setOnClickListener(null);
                            tv_yichuli.setOnClickListener(null);
                            iv_jinritongji.setOnClickListener(null);
                        } else if (json instanceof JSONObject) {

                            JSONObject respDoSomething = respJson.getJSONObject("data");
                            // More than five keys is needed to read the six below; a key that is
                            // still missing makes a get call throw and ends in the parse error
                            // toast.
                            if (respDoSomething.length() > 5) {
                                // The three counts replace the button texts, and onClick later
                                // forwards these texts to the detail screen.
                                tv_weifenpei.setText(respDoSomething.get("not").toString().trim());
                                tv_daiwanshan.setText(respDoSomething.get("pending").toString().trim());
                                tv_yichuli.setText(respDoSomething.get("complete").toString().trim());
                                JSONArray receive_not = respDoSomething.getJSONArray("eceive_not");
                                for (int i = 0; i < receive_not.length(); i++) {
                                    JSONObject activityInfo = receive_not.getJSONObject(i);
                                    // Unclaimed card: type 0, the "n" value as its count, the city
                                    // name and city id.
                                    Product product = new Product(0, R.mipmap.yilingqu, R.mipmap.weilinqu, "点击领取", activityInfo.get("n").toString().trim(), activityInfo.get("city").toString().trim(), activityInfo.get("cityID").toString().trim());
                                    productList.add(product);
                                }
                                JSONArray receive_yes = respDoSomething.getJSONArray("eceive_yes");
                                for (int i = 0; i < receive_yes.length(); i++) {
                                    JSONObject activityInfo = receive_yes.getJSONObject(i);
                                    // Claimed card: type 1 with the icon order reversed from the
                                    // unclaimed card.
                                    Product product = new Product(1, R.mipmap.weilinqu, R.mipmap.yilingqu, "已领取", activityInfo.get("n").toString().trim(), activityInfo.get("city").toString().trim(), activityInfo.get("cityID").toString().trim());
                                    productList.add(product);
                                }
                                productList1.clear();
                                JSONArray citys = respDoSomething.getJSONArray("citys");
                                for (int i = 0; i < citys.length(); i++) {
                                    JSONObject activityInfo = citys.getJSONObject(i);
                                    // No-task card: type 2 with the same placeholder icon twice,
                                    // and the "id" value fills the count slot.
                                    Product product = new Product(2, R.mipmap.meiyou, R.mipmap.meiyou, "无", activityInfo.get("id").toString().trim(), activityInfo.get("city").toString().trim(), activityInfo.get("cityID").toString().trim());
                                    productList.add(product);
                                }
                                // 去掉与已有城市重复的类型2条目
                                for (int i = 0; i < productList.size() - 1; i++) {
                                    for (int j = productList.size() - 1; j > i; j--) {
                                        if (productList.get(j).getCityId().equals(productList.get(i).getCityId()) && 2 == productList.get(j).getType()) {
                                            productList.remove(j);

                                        }

                                    }
                                }
                                adapter.notifyDataSetChanged();

                            } else {
                                // Data with five or fewer keys gets the same treatment as array
                                // data.
                                tv_weifenpei.setOnClickListener(null);
                                tv_daiwanshan.setOnClickListener(null);
                                tv_yichuli.setOnClickListener(null);
                                iv_jinritongji.setOnClickListener(null);
                            }
                        }
                    } else {
                        Util.showToast(XinXiShiChangActivity.this, respMsg);
                        if ("306".equals(respCode)) {
                            loginDao.deleteAll();
                            Intent inte = new Intent(XinXiShiChangActivity.this, LoginActivity.class);
                            startActivity(inte);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(XinXiShiChangActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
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


    //NoHttp请求错误异常信息
    public void exceptionMsg(Exception exception, String flag) {
        // Each NoHttp error class maps to its own string resource toast; ProtocolException comes
        // from java.net, and any other exception is logged with the flag and shown as unknown.
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(XinXiShiChangActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(XinXiShiChangActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(XinXiShiChangActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(XinXiShiChangActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 找不到缓存
            Toast.makeText(XinXiShiChangActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(XinXiShiChangActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {// 所有其他错误
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + flag);
            Toast.makeText(XinXiShiChangActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 长时间显示toast提示
     */
    public void showToast(CharSequence msg) {
        // Calls toString on msg, so a null message throws NullPointerException.
        DialogUIUtils.showToastLong(msg.toString());
    }

    @Override
    public void onClick(View view) {
        // Each button and its surrounding layout share a branch; the three task branches differ
        // only in flag "0", "1" or "2", and all pass the current texts of the three count buttons.
        switch (view.getId()) {
            case R.id.tv_weifenpei:
            case R.id.layout_weifenpei:
            /*任务统计总*/
                Intent intent3 = new Intent(XinXiShiChangActivity.this, TheParcelQueryActivity.class);
                intent3.putExtra("weifenpei", tv_weifenpei.getText().toString().trim());
                intent3.putExtra("daiwancheng", tv_daiwanshan.getText().toString().trim());
                intent3.putExtra("yiwancheng", tv_yichuli.getText().toString().trim());
                intent3.putExtra("flag", "0");
                startActivity(intent3);
                break;

            case R.id.tv_daiwanshan:
            case R.id.layout_daiwanshan:
            /*任务统计总*/
                Intent intent4 = new Intent(XinXiShiChangActivity.this, TheParcelQueryActivity.class);
                intent4.putExtra("weifenpei", tv_weifenpei.getText().toString().trim());
                intent4.putExtra("daiwancheng", tv_daiwanshan.getText().toString().trim());
                intent4.putExtra("yiwancheng", tv_yichuli.getText().toString().trim());
                intent4.putExtra("flag", "1");
                startActivity(intent4);
                break;
            case R.id.tv_yichuli:
            case R.id.layout_yichuli:
            /*任务统计总*/
                Intent intent5 = new Intent(XinXiShiChangActivity.this, TheParcelQueryActivity.class);
                intent5.putExtra("weifenpei", tv_weifenpei.getText().toString().trim());
                intent5.putExtra("daiwancheng", tv_daiwanshan.getText().toString().trim());
                intent5.putExtra("yiwancheng", tv_yichuli.getText().toString().trim());
                intent5.putExtra("flag", "2");
                startActivity(intent5);
                break;
            case R.id.iv_jinritongji:
            case R.id.layout_jinritongji://今日统计
                // The today statistics screen gets no extras.
                Intent intent = new Intent(XinXiShiChangActivity.this, JinRiTongJiActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending and running requests are cancelled first, then the queue's threads are stopped.
        requestQueue.cancelAll();// 取消队列中所有请求。
        requestQueue.stop();// 停止队列。
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the popup and resets the flag; the next one leaves the
        // screen.
        if ("true".equals(popFlag)) {
            popFlag = "";
            PopupXingUtil.getInstance()._close();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up button enabled in onCreate finishes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
