/*
 * Loads how many items each county or district can take and lets the user send one distribution
 * request for all of them. onCreate reads role and area scope from the first stored Login row and
 * then calls selectdoubtexpressTask. Its reply fills productList with one labelled cell per area
 * for a four-column grid and shows the summed count. The button copies each area's id and
 * task_area into distribute_data and calls intelligent_distributeTask. Both requests use the same
 * signing scheme, treat code "306" as logged out, and run on a queue this activity creates and
 * stops in onDestroy.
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
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipaiAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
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

public class ZhiNengPaiActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private zhipaiAdapter adapter;
    //数据源
    private List<HashMap<String, String>> productList = new ArrayList<>();
    /**
     * Scratch list of id/task_area pairs, cleared and rebuilt before each use.
     */
    private List<HashMap<String, String>> numberList = new ArrayList<>();
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    private String session = "";
    /**
     * Sent as "2" when no Login row exists, because the block in onCreate then leaves it
     * unchanged.
     */
    private String role = "2";
    private String role_area = "";
    private String role_city = "";
    private String role_province = "";
    /**
     * JSON text built on each button press and read by intelligent_distributeTask.
     */
    private String distribute_data = "";
    private Button button_xiayibu;
    private TextView tv_zhipaoixian;
    private TextView tv_number;
    /**
     * Sum of every area's "num" from the last successful load, shown in tv_number.
     */
    private int number = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhinengtuidanpai);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        dialogLoading = new HkDialogLoading(this);
        // A queue private to this activity, which is why onDestroy may stop it without affecting
        // other screens.
        requestQueue = NoHttp.newRequestQueue();
        // 初始化数据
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
        tv_zhipaoixian = (TextView) findViewById(R.id.tv_zhipaoixian);
        tv_zhipaoixian.setText("要指派给的县/区：");
        tv_number = (TextView) findViewById(R.id.tv_number);
        recyclerView =(RecyclerView) findViewById(R.id.recycler_view);
        // 创建一个四列的瀑布流布局管理器
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        // 设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // The loading dialog opens before the request and is cancelled by each branch of its
        // listener.
        dialogLoading.show();
        // NoHttp delivers callbacks on the main thread, so onSucceed cannot run before onCreate
        // returns and adapter is already assigned when it does.
        selectdoubtexpressTask();
        // 设置item的点击事件监听
        RecycleItemClickListener listener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        };

        adapter = new zhipaiAdapter(this,productList,listener);
        // 设置适配器
        recyclerView.setAdapter(adapter);
        // 关闭焦点和嵌套滑动
        recyclerView.setFocusable(false);
        // Focus and nested scrolling are turned off, so the grid does not take focus or
        // nested-scroll events from its parent.
        recyclerView.setNestedScrollingEnabled(false);
        // 设置item之间的间隔
        recyclerView.addItemDecoration(new MarginDecoration(this));
        button_xiayibu = (Button) findViewById(R.id.button_xiayibu);
        button_xiayibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds numberList from scratch, so pressing the button twice does not send an
                // area twice.
                numberList.clear();
                for (int i = 0; i < productList.size(); i++) {
                    HashMap<String, String> map = new HashMap<String,String>();
                    // Calls toString on the stored values, so a row without "id" or "task_area"
                    // would throw NullPointerException here.
                    map.put("id", productList.get(i).get("id").toString().trim());
                    map.put("task_area", productList.get(i).get("task_area").toString().trim());
                    numberList.add(map);
                }
                // Gives text such as [{"id":"7","task_area":"A"}], and every backslash is removed
                // from it before it goes into app_data.
                distribute_data = ConvertJson.list2json(numberList).replaceAll("\\\\","");
                intelligent_distributeTask();
            }
        });
    }

    /**
     * 智能推单规则
     */
    private void intelligent_distributeTask(){
        // Sends role and distribute_data together with the device, version and session fields,
        // signed the same way as selectdoubtexpressTask.
        String t= System.currentTimeMillis()/1000+"";
        Map<String,String > data= new HashMap<>();
        data.put("role",role);
        data.put("distribute_data",distribute_data);
        data.put("imei", Utils.getDeviceId(this));
        data.put("version", Utils.getVersionNo(this));
        data.put("session",session);
        String appData= ConvertJson.simpleMapToJsonStr(data);
        String httpUrl= AppConfig.getInstance().getMarketUrl()+"intelligent_distribute_task";
        Request<String > request= NoHttp.createStringRequest(httpUrl,RequestMethod.GET);
        request.add("app_data",appData.toString());
        request.add("check_app_time",t);
        request.add("checksum",Utils.getSha1(AppConfig.getInstance().getAppSecret()+ MD5Util.toMD5(appData.toString())+t));
        request.add("AppKey",AppConfig.getInstance().AppKey);
        // The custom SSL socket factory is set only when SSLContextUtil returns a context, and
        // otherwise the default is used.
        SSLContext sslContext= SSLContextUtil.getSSLContext();
        if (sslContext!=null){
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0,request,new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile",response.get().toString());
                    JSONObject jo=new JSONObject(response.get().toString());
                    MLog.i("photoFile",jo.toString());
                    String code=jo.get("code").toString();
                    String mess=jo.get("message").toString();
                    // On success both AppConfig flags become "true" and the server message is
                    // shown, and the screen then closes.
                    if ("200".equals(code)){
                        AppConfig.getInstance().persionFlag = "true";
                        AppConfig.getInstance().persionFlag2 = "true";
                        Util.showToast(ZhiNengPaiActivity.this, mess);
                        finish();
                        PopupXingUtil.getInstance()._show(ZhiNengPaiActivity.this,recyclerView,mess);
                    }else{
                        Util.showToast(ZhiNengPaiActivity.this, mess);
                        // Code "306" means the session is no longer valid, so every stored Login
                        // row is deleted and the login screen is opened.
                        if ("306".equals(code)){
                            //如果未登陆
                            loginDao.deleteAll();
                            Intent intent = new Intent(ZhiNengPaiActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Reached after either branch, and any parsing exception skips it but cancels
                    // the dialog in the catch.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(ZhiNengPaiActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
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
    /**
     * 获取各县/区可指派的单号数量
     */
    private void selectdoubtexpressTask() {
        // Asks the server for the count per area within the user's role_area, role_city and
        // role_province scope.
        String t= System.currentTimeMillis()/1000+"";
        Map<String,String > data= new HashMap<>();
        data.put("role",role);
        data.put("role_area",role_area);
        data.put("role_city",role_city);
        data.put("role_province",role_province);
        data.put("imei", Utils.getDeviceId(this));
        data.put("version", Utils.getVersionNo(this));
        data.put("session",session);
        String appData = ConvertJson.simpleMapToJsonStr(data);
        String httpUrl = AppConfig.getInstance().getMarketUrl() + "intelligent_distribution";
        Request<String> request = NoHttp.createStringRequest(httpUrl, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", t);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + t));
        request.add("AppKey", AppConfig.getInstance().AppKey);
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
                    MLog.i("photoFile",response.get().toString());
                    JSONObject jo=new JSONObject(response.get().toString());
                    MLog.i("photoFile",jo.toString());
                    String code=jo.get("code").toString();
                    String mess=jo.get("message").toString();
                    if ("200".equals(code)){
                        // Resets numberList and the running total, while productList only has the
                        // new rows appended to it.
                        numberList.clear();
                        number = 0;
                        JSONArray jsonArray =jo.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject job = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            // "what" is the 0 passed to requestQueue.add, so this logs "----0".
                            MLog.i("imgUrl","----"+what%2);
                            map.put("type","1");
                            map.put("flag","0");
                            // Cell label of area name and count, for example areaname "A" with num
                            // "3" gives "A[3]".
                            map.put("diming",job.get("areaname").toString().trim() +"["+job.get("num").toString().trim()+"]");
                            map.put("task_area",job.get("task_area").toString().trim());
                            map.put("id",job.get("id").toString().trim());
                            // A "num" that is not an integer throws NumberFormatException, which
                            // the catch below reports with the same toast as bad JSON.
                            number = number+Integer.parseInt(job.get("num").toString().trim());
                            productList.add(map);
                        }
                        // With no rows the button is hidden, so intelligent_distributeTask cannot
                        // be started with empty data.
                        if(productList.size()<=0){
                            button_xiayibu.setVisibility(View.GONE);
                            tv_zhipaoixian.setText("无可指派单号");
                        }
                        // For example counts 3 and 5 give "8".
                        tv_number.setText(number+"");
                        adapter.notifyDataSetChanged();
                        Util.showToast(ZhiNengPaiActivity.this, mess);
                    }else{
                        Util.showToast(ZhiNengPaiActivity.this, mess);
                        if ("306".equals(code)){
                            //如果未登陆
                            loginDao.deleteAll();
                            Intent intent = new Intent(ZhiNengPaiActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(ZhiNengPaiActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Requests that fail to complete land here, and the dialog opened in onCreate is
                // cancelled after the toast.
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
     * Same mapping as in the other screens, but the type label is logged only in the fallback
     * branch.
     */
    public void exceptionMsg(Exception exception, String type) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + type);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled and the queue stopped, so no callback reaches views of
        // the destroyed activity.
        requestQueue.cancelAll();
        requestQueue.stop();
        this.finish();
    }
}
