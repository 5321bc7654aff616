/*
 * Shows a paged, pull-to-refresh list of records fetched from a server, filtered by the type and
 * info strings passed in the launching intent. onCreate reads those extras and the first stored
 * Login row, then initView wires an XRecyclerView to ZhiNengAdapter over the shared ImageUrls list
 * and starts the first load. onRefresh and onLoadMore set the page counter and call
 * smartWamingListTask, whose asynchronous signed GET request appends parsed rows to ImageUrls in
 * onSucceed. Failed or rejected requests roll the page back, show a toast, and a 306 code clears
 * stored logins and sends the user to LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ZhiNengAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.model.ZhiNengTiXing02;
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

public class ZhiNengTiXing02Activity extends AppCompatActivity implements XRecyclerView.LoadingListener {
    private ZhiNengAdapter mAdapter;
    /**
     * Static, so this field holds the view of whichever instance of this activity ran initView
     * most recently.
     */
    private static XRecyclerView recyclerview;
    /**
     * This same list is handed to ZhiNengAdapter and is only changed in place (clear/add), never
     * reassigned, so click positions and the adapter index into the same data.
     */
    private List<ZhiNengTiXing02> ImageUrls = new ArrayList<>();
    /**
     * One-based page number sent with each request. onRefresh resets it to 1, onLoadMore raises it
     * before requesting, and both failure paths lower it again when it is above 1, so a failed
     * page is asked for again next time.
     */
    private int page = 1;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    private String role_area = "";
    private String role_city = "";
    private String role_province = "";
    /**
     * Empty session and role "2" stay in effect when no Login row is stored.
     */
    private String session = "";
    private String role = "2";

    private HkDialogLoading dialogLoading;
    private LinearLayout layout_none;
    private RequestQueue requestQueue;

    private String type = "";
    private String info = "";
    private String name = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_neng_ti_xing02);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent =getIntent();
        // getStringExtra returns null for a missing extra, so the caller must supply type, info
        // and name or toString() throws here.
        type=intent.getStringExtra("type").toString().trim();
        info=intent.getStringExtra("info").toString().trim();
        name=intent.getStringExtra("name").toString().trim();


        requestQueue = NoHttp.newRequestQueue();
        daoSession=GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first Login row is used; with an empty table the request is still sent with an
        // empty session.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            role_province = zm_userList.get(0).getRole_province();
        }
        dialogLoading = new HkDialogLoading(this);

        layout_none=(LinearLayout)findViewById(R.id.layout_none);
        initView();
    }

    private void initView() {
        recyclerview = (XRecyclerView) findViewById(R.id.zhtd_recycler);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(mLinearLayoutManager);


        recyclerview.setRefreshProgressStyle(22);//设置下拉刷新样式
        recyclerview.setLoadingMoreProgressStyle(7);//设置加载更多样式
        recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerview.setLoadingListener(this);
        recyclerview.setFocusableInTouchMode(false);
        //XRecyclerView item的点击事件
        RecycleItemClickListener recycleItemClickListener= new RecycleItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent zhxqIntent = new Intent(ZhiNengTiXing02Activity.this, DanJuActivity.class);
                // The listener's position is one ahead of the list index, so the first row of
                // ImageUrls is opened at position 1; its id is passed to DanJuActivity as the "id"
                // extra.
                zhxqIntent.putExtra("id",ImageUrls.get(position-1).getId());
                startActivity(zhxqIntent);
            }
        };
        mAdapter = new ZhiNengAdapter(this, ImageUrls,recyclerview,recycleItemClickListener);
        recyclerview.setAdapter(mAdapter);
        // Starts the first load by going through the loading listener's refresh path.
        recyclerview.refresh();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The list is cleared and the request queued, but the response arrives later, so
        // notifyDataSetChanged here only shows the cleared list and refreshComplete ends the pull
        // indicator before any data comes back.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ImageUrls.clear();
                page = 1;
                smartWamingListTask();
                mAdapter.notifyDataSetChanged();
                recyclerview.refreshComplete();
            }
        }, 100);

    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        MLog.i("page", "page" + page);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Raised before the request is built, e.g. after the first page this asks for page
                // 2; if that request fails, page drops back to 1.
                page++;
                smartWamingListTask();
                recyclerview.loadMoreComplete();
                mAdapter.notifyDataSetChanged();
                recyclerview.refreshComplete();

            }
        }, 100);
    }

    /**
     * 数据请求
     */
    private void smartWamingListTask() {
        String courierAction = "smart_warning_list";
        String appData = "";
        String app_sign_url = "";
        // Whole seconds, e.g. 12345678 ms gives "12345"; the same value goes into both
        // check_app_time and the checksum.
        String currenttime = System.currentTimeMillis()/1000+"";//系统当前时间
        //将map数据转为json字符串
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("type",type);
        dataMap.put("info",info);
        dataMap.put("page", page + "");
        dataMap.put("imei", Utils.getDeviceId(ZhiNengTiXing02Activity.this));
        dataMap.put("version",Utils.getVersionNo(this));//当前app版本号
        dataMap.put("session", this.session);
        // All filter fields, the page, device id, app version and session travel as one JSON
        // string in the app_data parameter.
        appData = ConvertJson.simpleMapToJsonStr(dataMap);
        app_sign_url = AppConfig.getInstance().getMarketUrl()+ courierAction;
        MLog.i("1111", appData.toString());
        Request<String> request = NoHttp.createStringRequest(app_sign_url, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", currenttime);
        // checksum is SHA-1 over app secret, then MD5 of the exact appData string, then the
        // timestamp; appData must not change after this line or the checksum no longer matches it.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + currenttime));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // A custom socket factory is applied only when SSLContextUtil returns a context; otherwise
        // the library default is kept.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Every request uses what = 0; onStart shows the loading dialog that onSucceed, onFailed
        // and onFinish all cancel.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response)
            {
                try
                {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject testJSONObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", testJSONObject.toString());
                    // A missing code or message key throws, which lands in the catch below and
                    // shows the JSON parse toast instead.
                    String code= testJSONObject.get("code").toString();
                    String message=testJSONObject.get("message").toString();
                    if("200".equals(code)) {
                        // A page-1 response replaces the list; later pages append to it.
                        if(page==1){
                            ImageUrls.clear();
                        }
                        JSONArray jsonArray=testJSONObject.getJSONArray("data");

                       // An empty data array marks the end of paging so the view stops offering
                       // load-more.
                       if (jsonArray.length()>0) {

                       }else {
                           recyclerview.setNoMore(true);
                           mAdapter.notifyDataSetChanged();
                       }
                        for(int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jsonTemp = jsonArray.getJSONObject(i);
                            ZhiNengTiXing02 model=new ZhiNengTiXing02();
                            // Each row needs every key read here; a missing key throws part way
                            // through the loop, leaving the rows already added in the list.
                            model.setAddtime(jsonTemp.get("aftertime").toString().trim());
                            // Sender, receiver and carrier fields are stored as "name(phone)"
                            // style combined strings.
                            model.setFahuoren(jsonTemp.get("sname").toString().trim()+"("+jsonTemp.get("sphone").toString().trim()+")");
                            model.setShouhuoren(jsonTemp.get("rname").toString().trim()+"("+jsonTemp.get("rphone").toString().trim()+")");
                            model.setWuliu(jsonTemp.get("sendcorp").toString().trim()+"("+jsonTemp.get("noticeno").toString().trim()+")");
                            model.setZhandian(jsonTemp.get("siteone").toString().trim());
                            model.setId(jsonTemp.get("id").toString().trim());
                            ImageUrls.add(model);
                        }
                        // The empty layout is shown only when the whole accumulated list is empty,
                        // not merely the latest page.
                        if (ImageUrls.size() <= 0) {
                            recyclerview.setVisibility(View.GONE);
                            layout_none.setVisibility(View.VISIBLE);
                        }else {
                            recyclerview.setVisibility(View.VISIBLE);
                            layout_none.setVisibility(View.GONE);
                        }
                    }else {
                        // The page asked for never came, so the next load-more asks for it again.
                        if (page > 1) page--;
                        Util.showToast(ZhiNengTiXing02Activity.this, message);
                        // K500 also ends paging, after the message toast.
                        if("K500".equals(code)){
                            recyclerview.setNoMore(true);
                            mAdapter.notifyDataSetChanged();
                        }
                        // 306 deletes every stored Login row, opens LoginActivity and closes this
                        // screen.
                        if("306".equals(code)){
                            loginDao.deleteAll();
                            Intent first=new Intent(ZhiNengTiXing02Activity.this, LoginActivity.class);
                            startActivity(first);
                            ZhiNengTiXing02Activity.this.finish();
                        }
                    }
                    dialogLoading.cancel();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(ZhiNengTiXing02Activity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                // Transport failures arrive here rather than in onSucceed; the page rollback
                // matches the one for non-200 codes.
                Exception exception = response.getException();
                if (page > 1) page--;
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity","UserInfoTask-onFailed-"+exception.toString());
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    /**
     * Returns "0" for null, for the text "null" and for the empty-string literal; any other value
     * comes back unchanged. The == tests compare references, so only the equals call matches a
     * "null" built at runtime.
     */
    private String name(String value) {
        return value == null || "null".equals(value) || "null" == value || "" == value ? "0" : value;
    }
    /**
     * Maps NoHttp and protocol exceptions to toasts, first match winning; MName is only logged in
     * the fallback branch along with the exception text.
     */
    public void exceptionMsg(Exception exception,String MName) {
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
            MLog.i("LoginActivity","UserInfoTask--"+exception.toString()+"---"+MName);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button closes the screen and the event is consumed by returning
        // true; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home: {
                this.finish();
                break;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled before the queue is stopped when the activity is
        // destroyed.
        requestQueue.cancelAll();
        requestQueue.stop();
        this.finish();
    }
}
