/*
 * Lets a user pick one person from a server-supplied list and assign a task, identified by the
 * "id" extra, to that person. onCreate reads the first stored Login row for the session and region
 * values, shows the "number" extra, builds a four-column grid over productList and then calls
 * selectaddressTask to fill that list. Tapping a grid item marks it as the single selection and
 * stores its areaID in task_person. The button sends distributeTask, which reads that field. Both
 * requests are signed the same way, share one NoHttp queue and one loading dialog, and treat code
 * "306" by wiping the stored login and opening LoginActivity.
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

public class ZhiNengTuiDanPaiXianActivity extends AppCompatActivity {
    private TextView tv_number;
    private Button button_xiayibu;

    /**
     * Rows shown by the grid; each map holds type, flag, diming, areaID, father and id. Exactly
     * one row has flag "1" after a tap. The adapter is given this same list instance, so changes
     * appear only after notifyDataSetChanged.
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();

    /**
     * Local login rows read through greenDAO; only the first one is used.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private DaoSession daoSession;
    private LoginDao loginDao;

    /**
     * These values are copied from the first Login row in onCreate and keep their initial values
     * when no row is stored. They go into every request payload.
     */
    private String session = "";
    private String role = "";/*职位*/
    private String role_area = "";/*所在地区*/
    private String role_city = "";/*所在地区*/
    private String role_province = "";/*所在地区*/
    private String id = "";
    private String number = "";
    /**
     * Task fields sent by distributeTask; of these, only task_person is written in this class, by
     * the item click listener.
     */
    private String task_area = "";
    private String task_squadron = "";
    private String task_person = "";

    private RecyclerView recyclerView;
    private zhipaiAdapter adapter;

    private TextView btn_shi;
    private TextView btn_xianqu;

    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhinengtuidanpaixian);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        //读取本地登录信息
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Loads all Login rows; the session and role fields below are taken from index 0 only, and
        // only when the list is non-empty.
        zm_userList = loginDao.queryBuilder().list();
        tv_number = (TextView) findViewById(R.id.tv_number);
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            role_province = zm_userList.get(0).getRole_province();
        }
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key and toString() would then throw, so the
        // starting Intent must carry both "id" and "number".
        id = intent.getStringExtra("id").toString().trim();
        number = intent.getStringExtra("number").toString().trim();
        tv_number.setText(number);
        //实例化RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Four columns laid out vertically; rows are spread across them in staggered order.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        //初始化RecyclerView
        RecycleItemClickListener itemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: every row is reset to "0" before the tapped one is set to "1".
                // For example, with three rows and position 1 tapped, the flags become "0","1","0"
                // and task_person takes row 1's areaID.
                for (int i=0;i<productList.size();i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                task_person = productList.get(position).get("areaID");
                adapter.notifyDataSetChanged();
            }
        };
        // The adapter reads productList for the flag values set by the click listener and calls
        // itemClickListener on taps.
        adapter = new zhipaiAdapter(this, productList, itemClickListener);
        recyclerView.setAdapter(adapter);//将适配器装入RecyclerView中
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new MarginDecoration(this));//recyclerview中的item添加边框

        //初始化分类区域标题
        btn_shi = (TextView) findViewById(R.id.btn_shi);
        btn_xianqu = (TextView) findViewById(R.id.btn_xianqu);

        button_xiayibu = (Button) findViewById(R.id.button_xiayibu);
        // The assignment is sent with whatever task_person holds at click time, which is its
        // initial value if no row was tapped.
        button_xiayibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                distributeTask();
            }
        });
        //加载数据
        selectaddressTask();
    }

    /**
     * 获取可指派的人员数据
     */
    private void selectaddressTask() {
        //时间戳
        String jishi = System.currentTimeMillis() / 1000 + "";
        //参数
        Map<String, String> map = new HashMap<>();
        // Query payload: the constant type plus the user's province, city and area, device id, app
        // version and stored session.
        map.put("type", "3");
        map.put("role_city",role_city);
        map.put("role_area",role_area);
        map.put("role_province",role_province);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        // All parameters travel as a single JSON string in app_data; the checksum below is
        // computed over exactly this string.
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        AppConfig.getInstance();
        String BasePath = AppConfig.getMarketUrl()+"select_person_squadron";
        MLog.i("1111",app_data.toString());
        // GET request; the four add() calls become query parameters.
        Request<String> request = NoHttp.createStringRequest(BasePath, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", jishi);
        AppConfig.getInstance();
        // Signature is SHA-1 of app secret + MD5(app_data) + timestamp. For example, 1700000000123
        // ms gives jishi "1700000000", so the server can recompute the hash from the same three
        // inputs.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + jishi));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // A custom SSL socket factory is attached only when SSLContextUtil supplies a context;
        // otherwise the request keeps NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory()); // 配置SSLSocketFactory。
        }
        // what is 0 for both requests in this class, so the callbacks do not tell them apart by
        // what.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                //显示dialog
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    // The body must be JSON with "code" and "message"; a missing key or non-JSON
                    // body throws and lands in the catch block.
                    JSONObject responseccsBody = new JSONObject(response.get().toString());
                    MLog.i("photoFile", responseccsBody.toString());
                    String code = responseccsBody.get("code").toString();
                    String msg = responseccsBody.get("message").toString();
                    // On "200", every element of "data" becomes one grid row; rows are appended,
                    // not replacing earlier ones.
                    if ("200".equals(code)) {
                        JSONArray array = responseccsBody.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = (JSONObject) array.get(i);
                            // Each row starts unselected (flag "0"); areaID and id both hold the
                            // server's id, and areaID is what a tap later copies into task_person.
                            HashMap<String, String> productMap = new HashMap<>();
                            MLog.i("imgUrl", "----" + (what % 2));
                            productMap.put("type", "0");
                            productMap.put("flag", "0");/*未被标记*/
                            productMap.put("diming", obj.get("username").toString());
                            productMap.put("areaID", obj.get("id").toString());
                            productMap.put("father", obj.get("squadron").toString());
                            productMap.put("id", obj.get("id").toString());
                            productList.add(productMap);
                        }
                        //刷新recyclerView
                        adapter.notifyDataSetChanged();
                        Util.showToast(ZhiNengTuiDanPaiXianActivity.this, msg);
                    } else {
                        Util.showToast(ZhiNengTuiDanPaiXianActivity.this, msg);
                        // Code "306" clears every stored Login row before opening LoginActivity
                        // and closing this screen, so the stale session is not reused.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(ZhiNengTuiDanPaiXianActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // The dialog shown in onStart is closed on both the success and error
                    // branches, and again in the catch block and in onFailed.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(ZhiNengTuiDanPaiXianActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network-level failures are turned into a toast by exceptionMsg; the "updateTask"
                // flag only shows up in its fallback log line.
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
     * 指派任务给所选人员
     */
    private void distributeTask() {
        //时间戳
        String jishi = System.currentTimeMillis() / 1000 + "";
        //参数
        Map<String, String> map = new HashMap<>();
        // Assignment payload: the task id from the Intent, the chosen person and the two other
        // task fields, plus role, device id, version and session.
        map.put("role", role);
        map.put("id",id);
        map.put("task_squadron",task_squadron);
        map.put("task_person",task_person);
        map.put("task_area",task_area);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        //动态路径
        AppConfig.getInstance();
        String BasePath = AppConfig.getMarketUrl()+"distribute_task";
        MLog.i("1111",app_data.toString());
        Request<String> request = NoHttp.createStringRequest(BasePath, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", jishi);
        AppConfig.getInstance();
        // Signed with the same secret + MD5(app_data) + timestamp scheme as selectaddressTask.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + jishi));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory()); // 配置SSLSocketFactory。
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                //显示dialog
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject responseccsBody = new JSONObject(response.get().toString());
                    MLog.i("photoFile", responseccsBody.toString());
                    String code = responseccsBody.get("code").toString();
                    String msg = responseccsBody.get("message").toString();
                    // On success, three static AppConfig flags are set to "true" before this
                    // screen closes.
                    if ("200".equals(code)) {
                        AppConfig.getInstance();
                        AppConfig.persionFlag = "true";
                        AppConfig.getInstance();
                        AppConfig.persionFlag1 = "true";
                        AppConfig.getInstance();
                        AppConfig.persionFlag2 = "true";
                        Util.showToast(ZhiNengTuiDanPaiXianActivity.this, msg);
                        finish();
                    } else {
                        Util.showToast(ZhiNengTuiDanPaiXianActivity.this, msg);
                        // Same session-expiry handling as in selectaddressTask.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(ZhiNengTuiDanPaiXianActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(ZhiNengTuiDanPaiXianActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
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
     * exceptionMsg()匹配相关字段
     */
    public void exceptionMsg(Exception exception, String flag){
        // Checks exception types in order and shows the first matching message; an unmatched type
        // is logged with flag and gets a generic message.
        if (exception instanceof NetworkError) {/*没有网络*/
            Toast.makeText(ZhiNengTuiDanPaiXianActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {/*连接超时*/
            Toast.makeText(ZhiNengTuiDanPaiXianActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {/*未发现指定服务器*/
            Toast.makeText(ZhiNengTuiDanPaiXianActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {/*URL是错的*/
            Toast.makeText(ZhiNengTuiDanPaiXianActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {/*没有缓存*/
            Toast.makeText(ZhiNengTuiDanPaiXianActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(ZhiNengTuiDanPaiXianActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() +"---"+ flag);
            Toast.makeText(ZhiNengTuiDanPaiXianActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     ActionBar返回按钮设置监听事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            // The ActionBar up arrow enabled in onCreate arrives here and simply closes the
            // screen.
            case android.R.id.home://返回图标的id
                //结束当前界面
                finish() ;
                return true ;
        }
        return super.onOptionsItemSelected(item) ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending and running requests are cancelled and the queue stopped, so no callback tries
        // to update this screen after it is gone.
        requestQueue.cancelAll();//取消请求队列中的请求
        requestQueue.stop();//停止请求队列
        finish();
    }
}
