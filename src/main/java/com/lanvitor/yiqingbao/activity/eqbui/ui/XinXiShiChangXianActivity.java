/*
 * Shows a statistics screen: onCreate copies role, region, session and id values from the first
 * stored Login row, then refresh() starts a load in which two signed GET requests go out on one
 * NoHttp queue. The first request fills three counter buttons in the list header. The second
 * replaces the rows of the shared list and sets a new adapter over it. Tapping a counter opens
 * TheParcelQueryActivity with all three counts and a flag of 0, 1 or 2. A response code of 306
 * from either request deletes the stored logins and switches to LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SheetJinRiTongJIAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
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

/**
 * 信息市场线 数据统计页面
 */
public class XinXiShiChangXianActivity extends AppCompatActivity implements View.OnClickListener,XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private SheetJinRiTongJIAdapter sheetAdapter;
    private Button tv_weifenpei,tv_yichuli,tv_daiwanshan;
    private LinearLayout layout_weifenpei,layout_yichuli,layout_daiwanshan;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading; //loading加载
    private  LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Loaded from LoginDao in onCreate and again in onResume; only the first element is ever read.
     */
    private List<Login> zm_userList=new ArrayList<Login>();
    private  View view;
    /**
     * role_area and the next three fields are sent in both requests; onCreate overwrites role_area
     * according to role.
     */
    private  String role_area="";
    private  String role_city="";
    private  String role_province="";
    private  String task_person="";
    /**
     * One list object shared with every adapter built here; it is cleared in onRefresh and again
     * before the list response refills it.
     */
    private  List<entity> list =new ArrayList<entity>();
    /**
     * When equal to "true", the back key closes the PopupXingUtil popup instead of leaving the
     * screen.
     */
    private String popFlag="";
    private ImageView iv_jinritongji;
    /**
     * Refreshed in onResume so the next request uses the latest stored session.
     */
    private String session="";
    private String role="";
    private LinearLayoutManager mLayoutManager;
    private String cityid="";
    private int positio=0;
    /**
     * Chosen by role in onCreate: role city for "3" and unknown roles, role area for "4", the user
     * id for "5".
     */
    private String id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinxishichangxian);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        //初始化
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new MyDecoration(this,1,Color.parseColor("#dddddd"),1));
        // Inflated against the content view with attachToRoot false, so it gets layout params but
        // is attached only by addHeaderView below.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_xinxishichangxian_header,(ViewGroup) findViewById(android.R.id.content),false);
        iv_jinritongji= (ImageView) view.findViewById(R.id.iv_jinritongji);
        tv_weifenpei= (Button) view.findViewById(R.id.tv_weifenpei);
        tv_daiwanshan = (Button) view.findViewById(R.id.tv_daiwanshan);
        tv_yichuli= (Button) view.findViewById(R.id.tv_yichuli);
        tv_weifenpei.setOnClickListener(this);
        tv_daiwanshan.setOnClickListener(this);
        tv_yichuli.setOnClickListener(this);
        // Each counter button and its surrounding layout use the same click case, so either one
        // opens the same query.
        iv_jinritongji.setOnClickListener(this);

        layout_weifenpei= (LinearLayout) view.findViewById(R.id.layout_weifenpei);
        layout_daiwanshan = (LinearLayout) view.findViewById(R.id.layout_daiwanshan);
        layout_yichuli= (LinearLayout)view. findViewById(R.id.layout_yichuli);
        layout_weifenpei.setOnClickListener(this);
        layout_daiwanshan.setOnClickListener(this);
        layout_yichuli.setOnClickListener(this);
        recyclerView.addHeaderView(view);
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);

        // The adapter wraps the same list object, so clearing or refilling list and notifying
        // updates the visible rows.
        sheetAdapter = new SheetJinRiTongJIAdapter(list);
        recyclerView.setAdapter(sheetAdapter);

        //登录数据获取
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao=daoSession.getLoginDao();
        // With no stored Login row every field stays "", and both requests are sent with empty
        // values.
        zm_userList = loginDao.queryBuilder().list();
        if(zm_userList.size()>0) {
            session=zm_userList.get(0).getmSession();
            role= zm_userList.get(0).getRole();
            role_area=zm_userList.get(0).getRole_area();
            role_city=zm_userList.get(0).getRole_city();
            role_province=zm_userList.get(0).getRole_province();
            task_person=zm_userList.get(0).getId();
            // Example: role "4" sets id and role_area to the user's role area; role "5" keeps
            // role_area and uses the user id for id; role "3" and any other role put the role city
            // into both, so the requests then send the city under role_area.
            if("3".equals(role)){
                id=zm_userList.get(0).getRole_city();
                role_area=zm_userList.get(0).getRole_city();
            }else if("4".equals(role)){
                id=zm_userList.get(0).getRole_area();
                role_area=zm_userList.get(0).getRole_area();
            }else if("5".equals(role)){
                id=zm_userList.get(0).getId();
                role_area=zm_userList.get(0).getRole_area();
            }else{
                id=zm_userList.get(0).getRole_city();
                role_area=zm_userList.get(0).getRole_city();
            }
        }

        // Triggers onRefresh, which sends the first pair of requests after the fields above are
        // set.
        recyclerView.refresh();
    }

    public void onResume(){
        super.onResume();

        // Re-reads the stored login so that a session changed while this screen was in the
        // background is used by the next refresh.
        zm_userList=loginDao.queryBuilder().list();
        if(zm_userList.size()>0) {
            session=zm_userList.get(0).getmSession();
        }

    }
    @Override
    public void onRefresh() {
        // Both requests are asynchronous. The notify and refreshComplete below therefore run on
        // the cleared list, before any response arrives. The list handler later sets a new adapter
        // over the refilled list.
        list.clear();
        statisticalDoubtTask(); //统计
        statisticaltodaydoubtTask();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();  //停掉刷新动画

    }

    @Override
    public void onLoadMore() {
        // Paging is not offered: every pull-up only marks that there is no more data.
        recyclerView.setNoMore(true);  //禁止上拉加载
        sheetAdapter.notifyDataSetChanged();

    }

    /**
     * get请求的异步统计请求
     */
    private void statisticalDoubtTask(){
        // Seconds since the epoch; the same string goes into check_app_time and into the checksum,
        // so both sides can hash the same input.
        String mtime = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> data = new HashMap<String, String>();
        data.put("role", this.role);              //角色
        data.put("role_area", this.role_area);    //区域名称
        data.put("role_city", this.role_city);   //市
        data.put("role_province",this.role_province);              //省
        // task_person is sent only by this request; statisticaltodaydoubtTask omits it.
        data.put("task_person",this.task_person);              //task_person

        data.put("imei", Utils.getDeviceId(this));
        data.put("version", Utils.getVersionNo(this));
        data.put("session", this.session);

        // The whole map travels as one JSON string in the app_data parameter.
        String data_json = ConvertJson.simpleMapToJsonStr(data);
        String urls = AppConfig.getInstance().getMarketUrl()
                + "select_doubt_express_number";
        MLog.i("1111", data_json.toString());
        Request<String> stringRequest = NoHttp.createStringRequest(urls,
                RequestMethod.GET);
        stringRequest.add("app_data", data_json.toString());
        stringRequest.add("check_app_time", mtime);
        // checksum = SHA-1 of (app secret + MD5 of the JSON + mtime); changing the JSON or the
        // timestamp after this line would break the match.
        stringRequest.add(
                "checksum",
                Utils.getSha1(AppConfig.getInstance().getAppSecret()
                        + MD5Util.toMD5(data_json.toString()) + mtime));

        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        // If no SSL context is available, the request keeps NoHttp's default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory()); // 支持https请求
        }
        // Both requests use what = 0; the listeners ignore it.
        requestQueue.add(0, stringRequest,
                new OnResponseListener<String>() {

                    public void onSucceed(int what, Response<String> response) {
                        try {
                            MLog.i("photoFile", response.get().toString()
                                    .toString());
                            JSONObject result = new JSONObject(response.get()
                                    .toString());
                            MLog.i("photoFile", result.toString());
                            String code = result.get("code").toString();
                            String msg = result.get("message").toString();

                            if ("200".equals(code)) {
                                JSONObject resultJSONArray = result.getJSONObject("data");
                                // Each counter is reset to "0" first, so a JSON null leaves it at
                                // 0. Example: {"not":5,"complete":null,"pending":2} shows 5
                                // unassigned, 0 processed and 2 pending. A missing key makes get
                                // throw, and the catch shows the parse-error toast instead.
                                tv_weifenpei.setText("0");
                                tv_daiwanshan.setText("0");
                                tv_yichuli.setText("0");
                                // toString turns a JSON null into the text "null", which the
                                // equals test filters out.
                                if(resultJSONArray.get("not").toString().trim()!=null&&!"null".equals(resultJSONArray.get("not").toString().trim())&& "null"!=resultJSONArray.get("not").toString().trim()){
                                    tv_weifenpei.setText(resultJSONArray.get("not").toString().trim());
                                }
                                if(resultJSONArray.get("complete").toString().trim()!=null&&!"null".equals(resultJSONArray.get("complete").toString().trim())&& "null"!=resultJSONArray.get("complete").toString().trim()){
                                    tv_yichuli.setText(resultJSONArray.get("complete").toString().trim());
                                }
                                if(resultJSONArray.get("pending").toString().trim()!=null&&!"null".equals(resultJSONArray.get("pending").toString().trim())&& "null"!=resultJSONArray.get("pending").toString().trim()){
                                    tv_daiwanshan.setText(resultJSONArray.get("pending").toString().trim());
                                }
                            } else {
                                // On any code other than 200, the server message is shown. For
                                // code 306, every stored Login row is deleted and LoginActivity
                                // replaces this screen.
                                Util.showToast(XinXiShiChangXianActivity.this, msg);
                                if("306".equals(code)){
                                    loginDao.deleteAll();
                                    Intent intent = new Intent(
                                            XinXiShiChangXianActivity.this,
                                            LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                            // Both requests share one loading dialog, so the first response to
                            // arrive hides it even if the other request is still pending.
                            dialogLoading.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialogLoading.cancel();
                            Toast.makeText(XinXiShiChangXianActivity.this,
                                    "JSON解析错误", Toast.LENGTH_LONG).show();
                        }
                    }

                    public void onStart(int what) {

                        dialogLoading.show();
                    }

                    public void onFinish(int what) {

                    }

                    // Maps the failure to a toast through exceptionMsg; the tag appears only in
                    // the log for unrecognised exception types.
                    public void onFailed(int what, Response<String> response) {
                        Exception exception = response.getException();
                        exceptionMsg(exception, "updateTask");
                        dialogLoading.cancel();
                        MLog.i("LoginActivity", "UserInfoTask-onFailed-"
                                + exception.toString());
                    }
                });

    }
    /**
     * 网络异常的处理
     *
     * @param exception 请求异常
     * @param tag 日志标记
     */
    public void exceptionMsg(Exception exception, String tag) {
        // The checks run in order, and the first matching type picks the toast. Any other
        // exception is logged with the tag and shown as an unknown error.
        if (exception instanceof NetworkError) {
            Toast.makeText(this, R.string.error_please_check_network,
                    Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT)
                    .show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(this, R.string.error_not_found_server,
                    Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT)
                    .show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache,
                    Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString()
                    + "---" + tag);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public void showToast(CharSequence info) {
        // Calls toString on info, so info must not be null.
        DialogUIUtils.showToastLong(info.toString());
    }
    @Override
    public void onClick(View v) {

        // The three counter cases pass the same three counts, read from the current button text,
        // and differ only in flag. Unassigned sends "0", pending sends "1" and processed sends
        // "2". Before the first response arrives, the counts are whatever text the header layout
        // starts with.
        switch (v.getId()) {

            case R.id.tv_weifenpei:    //待分配
            case R.id.layout_weifenpei:
                Intent intent = new Intent(this,TheParcelQueryActivity.class); //待派件查看
                intent.putExtra("weifenpei",tv_weifenpei.getText().toString().trim());
                intent.putExtra("daiwancheng",tv_daiwanshan.getText().toString().trim());
                intent.putExtra("yiwancheng",tv_yichuli.getText().toString().trim());
                intent.putExtra("flag","0");
                startActivity(intent);
                break;
            case R.id.tv_daiwanshan:    //待处理
            case R.id.layout_daiwanshan:
                Intent intent1 = new Intent(this,TheParcelQueryActivity.class); //待派件查看
                intent1.putExtra("weifenpei",tv_weifenpei.getText().toString().trim());
                intent1.putExtra("daiwancheng",tv_daiwanshan.getText().toString().trim());
                intent1.putExtra("yiwancheng",tv_yichuli.getText().toString().trim());
                intent1.putExtra("flag","1");
                startActivity(intent1);
                break;
            case R.id.tv_yichuli:     //已处理
            case R.id.layout_yichuli:
                Intent intent2 = new Intent(this,TheParcelQueryActivity.class); //待派件查看
                intent2.putExtra("weifenpei",tv_weifenpei.getText().toString().trim());
                intent2.putExtra("daiwancheng",tv_daiwanshan.getText().toString().trim());
                intent2.putExtra("yiwancheng",tv_yichuli.getText().toString().trim());
                intent2.putExtra("flag","2");
                startActivity(intent2);
                break;
            // Today's statistics screen is opened with no extras.
            case R.id.iv_jinritongji:     //今日统计
                Intent i=new Intent(XinXiShiChangXianActivity.this,JinRiTongJiActivity.class);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if("true".equals(popFlag)){
            // The flag is reset before closing, so the next back press leaves the screen.
            popFlag="";
            PopupXingUtil.getInstance()._close();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * 统计列表
     */

    private void statisticaltodaydoubtTask(){
        // Signed the same way as statisticalDoubtTask but without task_person, and sent to the
        // statistical_doubt_s endpoint.
        String mtime = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> data = new HashMap<String, String>();
        data.put("role", this.role);              //角色
        data.put("role_area", this.role_area);    //区域名称
        data.put("role_city", this.role_city);   //市
        data.put("role_province",this.role_province);              //省

        data.put("imei", Utils.getDeviceId(this));
        data.put("version", Utils.getVersionNo(this));
        data.put("session", this.session);

        String data_json = ConvertJson.simpleMapToJsonStr(data);
        String urls = AppConfig.getInstance().getMarketUrl()
                + "statistical_doubt_s";
        Request<String> stringRequest = NoHttp.createStringRequest(urls,
                RequestMethod.GET);
        stringRequest.add("app_data", data_json.toString());
        stringRequest.add("check_app_time", mtime);
        stringRequest.add(
                "checksum",
                Utils.getSha1(AppConfig.getInstance().getAppSecret()
                        + MD5Util.toMD5(data_json.toString()) + mtime));

        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory()); // 支持https请求
        }
        requestQueue.add(0, stringRequest,
                new OnResponseListener<String>() {

                    public void onSucceed(int what, Response<String> response) {
                        try {
                            MLog.i("photoFile", response.get().toString()
                                    .toString());
                            JSONObject result = new JSONObject(response.get()
                                    .toString());
                            MLog.i("photoFile", result.toString());
                            String code = result.get("code").toString();
                            String msg = result.get("message").toString();

                            if ("200".equals(code)) {
                                // Each row is built from name, no, already and complete. Example:
                                // [{"name":"A","no":"3","already":"1","complete":"2"}] yields one
                                // entity("A","3","1","2"). If any key is missing, get throws, the
                                // catch shows the toast, and the rows added so far stay in list.
                                list.clear();
                                JSONArray resultJSONArray = result.getJSONArray("data");
                                for (int i=0;i<resultJSONArray.length();i++){
                                    JSONObject resultJSONObject = resultJSONArray.getJSONObject(i);
                                    entity entitys = new entity(resultJSONObject.get("name").toString().trim(),resultJSONObject.get("no").toString().trim(),
                                            resultJSONObject.get("already").toString().trim(),resultJSONObject.get("complete").toString().trim());
                                    list.add(entitys);
                                }
                                // A new adapter is built over the same list and set again, so the
                                // recycler view rebinds every row.
                                sheetAdapter = new SheetJinRiTongJIAdapter(list);
                                recyclerView.setAdapter(sheetAdapter);
                            } else {
                                Util.showToast(XinXiShiChangXianActivity.this, msg);
                                if("306".equals(code)){
                                    loginDao.deleteAll();
                                    Intent intent = new Intent(
                                            XinXiShiChangXianActivity.this,
                                            LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                            dialogLoading.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialogLoading.cancel();
                            Toast.makeText(XinXiShiChangXianActivity.this,
                                    "JSON解析错误", Toast.LENGTH_LONG).show();
                        }
                    }

                    public void onStart(int what) {

                        dialogLoading.show();
                    }

                    public void onFinish(int what) {

                    }

                    public void onFailed(int what, Response<String> response) {
                        Exception exception = response.getException();
                        exceptionMsg(exception, "updateTask");
                        dialogLoading.cancel();
                        MLog.i("LoginActivity", "UserInfoTask-onFailed-"
                                + exception.toString());
                    }
                });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate closes the screen; other items go to the superclass.
        switch (item.getItemId()){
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
        // Pending requests are cancelled and the queue stopped, so no more responses are handled
        // for this screen.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
