/*
 * Shows the details of one record: the fields arrive first as Intent extras and are then refreshed
 * from the server. onCreate binds the views, reads the session from the first stored Login row,
 * fills the text views from the extras and calls selectdoubtexpressTask, which sends a signed GET
 * to search_detail. Its listener overwrites every field with server values passed through name(),
 * rebuilds listUrl from the picture array, and shows either the two-column grid or the placeholder
 * image. Failures go through exceptionMsg, code 306 clears the Login table and opens
 * LoginActivity, and onDestroy cancels requests tagged with this activity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.NormalRecyclerViewAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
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

public class WuLiuDetailActivity extends AppCompatActivity {
    /**
     * ButterKnife.bind fills the fields from here to ivPhotoNone through
     * WuLiuDetailActivity_ViewBinding, so each id must exist in activity_wuliu_detail with the
     * declared view type.
     */
    @BindView(R.id.text_register_number)
    TextView textRegisterNumber;
    @BindView(R.id.text_aftertime)
    TextView textAftertime;
    @BindView(R.id.text_sendcorp)
    TextView textSendcorp;
    @BindView(R.id.text_noticeno)
    TextView textNoticeno;
    @BindView(R.id.text_numone)
    TextView textNumone;
    @BindView(R.id.text_deliverytime)
    TextView textDeliverytime;
    @BindView(R.id.text_loginfo)
    TextView textLoginfo;
    @BindView(R.id.text_siteone)
    TextView textSiteone;
    @BindView(R.id.text_sname)
    TextView textSname;
    @BindView(R.id.text_sphone)
    TextView textSphone;
    @BindView(R.id.text_saddress)
    TextView textSaddress;
    @BindView(R.id.text_rname)
    TextView textRname;
    @BindView(R.id.text_rphone)
    TextView textRphone;
    @BindView(R.id.text_rsource)
    TextView textRsource;
    @BindView(R.id.text_rcrade)
    TextView textRcrade;
    @BindView(R.id.text_rnumber)
    TextView textRnumber;
    @BindView(R.id.text_rvalue)
    TextView textRvalue;
    @BindView(R.id.text_datasource)
    TextView textDatasource;
    @BindView(R.id.text_rposition)
    TextView textRposition;
    @BindView(R.id.iv_photo_none)
    ImageView ivPhotoNone;
    /**
     * Holds the same view as ivPhotoNone, looked up by id; the response handler toggles this one.
     */
    private ImageView iv_photo_none;
    private RecyclerView recyclerView;
    private NormalRecyclerViewAdapter normalRecyclerViewAdapter;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Replaced in onCreate by the query result; only element 0 is read.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * Stays empty when the Login table has no rows, and is sent as is in the request.
     */
    private String session = "";
    /**
     * Record id taken from the "id" extra and sent as detailsid.
     */
    private String detailsid = "";
    /**
     * The same list object given to the adapter in onCreate; the response handler clears and
     * refills it in place, then calls notifyDataSetChanged.
     */
    private List<String> listUrl=new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuliu_detail);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Must follow setContentView, because the binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        iv_photo_none = findViewById(R.id.iv_photo_none);
        recyclerView = findViewById(R.id.line_recycler1);
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        //设置适配器
        normalRecyclerViewAdapter=new NormalRecyclerViewAdapter(this, listUrl);
        recyclerView.setAdapter(normalRecyclerViewAdapter);

        dialogLoading = new HkDialogLoading(this);
        // Requests on this shared queue carry this activity as their cancel sign, so onDestroy can
        // cancel them.
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Guards an empty table; without it get(0) would throw.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }

        AppConfig.getInstance().getAppSecret();
        Intent intent = getIntent();
        // Each extra read here must be present: getStringExtra returns null for a missing key, and
        // toString would then throw. These values show at once, before the request returns.
        detailsid = intent.getStringExtra("id").toString().trim();
        textRegisterNumber.setText(intent.getStringExtra("register_number").toString().trim());
        textAftertime.setText(intent.getStringExtra("aftertime").toString().trim());
        textSendcorp.setText(intent.getStringExtra("sendcorp").toString().trim());
        textNoticeno.setText(intent.getStringExtra("noticeno").toString().trim());
        textNumone.setText(intent.getStringExtra("numone").toString().trim());
        textDeliverytime.setText(intent.getStringExtra("deliverytime").toString().trim());
        textLoginfo.setText(intent.getStringExtra("loginfo").toString().trim());
        textSiteone.setText(intent.getStringExtra("siteone").toString().trim());
        textSname.setText(intent.getStringExtra("sname").toString().trim());
        textSphone.setText(intent.getStringExtra("sphone").toString().trim());
        textSaddress.setText(intent.getStringExtra("saddress").toString().trim());
        textRname.setText(intent.getStringExtra("rname").toString().trim());
        textRphone.setText(intent.getStringExtra("rphone").toString().trim());

        textRsource.setText(intent.getStringExtra("rsource").toString().trim());
        textRcrade.setText(intent.getStringExtra("rcrade").toString().trim());
        textRnumber.setText(intent.getStringExtra("rnumber").toString().trim());
        textRvalue.setText(intent.getStringExtra("rvalue").toString().trim());
        textDatasource.setText(intent.getStringExtra("datasource").toString().trim());
        textRposition.setText(intent.getStringExtra("rposition").toString().trim());
        // Called last, because detailsid and session, which go into the request, are set above.
        selectdoubtexpressTask();

    }

    /**
     * 查询详情及图片
     */
    private void selectdoubtexpressTask(){
        // Whole seconds as text: 1234567 ms gives "1234". The same string is sent and hashed into
        // the checksum.
        String check_app_time= System.currentTimeMillis()/1000+"";
        Map<String,String> map=new HashMap<>();
        map.put("type","4");
        map.put("detailsid",""+detailsid);
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version",Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session",session);
        // JSON of the five keys above; this exact string is both sent and hashed, so it must not
        // change between the two uses.
        String app_data=ConvertJson.simpleMapToJsonStr(map);
        String BaseUrl= AppConfig.getInstance().getSerachUrl()+"search_detail";
        MLog.i("1111",BaseUrl+"--"+app_data.toString());
        Request<String> request= NoHttp.createStringRequest(BaseUrl, RequestMethod.GET);
        request.add("app_data",app_data.toString());
        request.add("check_app_time",check_app_time);
        // checksum is the SHA-1 of the app secret, then MD5(app_data), then check_app_time, joined
        // in that order.
        request.add("checksum",Utils.getSha1(AppConfig.getInstance().getAppSecret()
                +MD5Util.toMD5(app_data.toString())
                +check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.setCancelSign(this);
        SSLContext sslContext = SSLContextUtil.getSSLContext(); // 自定义的ssl上下文
        // When SSLContextUtil returns null, the request keeps its default socket factory.
        if(sslContext != null) {
            request.setSSLSocketFactory (sslContext.getSocketFactory()); // 使用信任的证书激活请求的https.

        }
        requestQueue.add(0,request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Shown when the request starts; every end path below cancels it.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile",response.get().toString()+"");
                    JSONObject jsonObject=new JSONObject(response.get().toString());
                    MLog.i("photoFile",jsonObject.toString());
                    // get throws JSONException when code or message is missing; the catch below
                    // then shows the parse-error toast.
                    String code=jsonObject.get("code").toString();
                    String message=jsonObject.get("message").toString();
                    if("200".equals(code)){
                        // Expected shape: data.data holds the record fields and data.picture holds
                        // the image entries.
                        JSONObject jsonObject2=  jsonObject.getJSONObject("data");
                        JSONObject jsonObject3=jsonObject2.getJSONObject("data");
                        JSONArray jsonArray=jsonObject2.getJSONArray("picture");
                        // Server values replace the extra-based text; name() turns null, "null" or
                        // empty values into 无.
                        textRegisterNumber.setText(name(jsonObject3.get("register_number").toString().trim()));
                        textAftertime.setText(name(jsonObject3.get("aftertime").toString().trim()));
                        textSendcorp.setText(name(jsonObject3.get("sendcorp").toString().trim()));
                        textNoticeno.setText(name(jsonObject3.get("noticeno").toString().trim()));
                        textNumone.setText(name(jsonObject3.get("numone").toString().trim()));
                        textDeliverytime.setText(name(jsonObject3.get("deliverytime").toString().trim()));
                        textLoginfo.setText(name(jsonObject3.get("loginfo").toString().trim()));
                        textSiteone.setText(name(jsonObject3.get("siteone").toString().trim()));
                        textSname.setText(name(jsonObject3.get("sname").toString().trim()));
                        textSphone.setText(name(jsonObject3.get("sphone").toString().trim()));
                        textSaddress.setText(name(jsonObject3.get("saddress").toString().trim()));
                        textRname.setText(name(jsonObject3.get("rname").toString().trim()));
                        textRphone.setText(name(jsonObject3.get("rphone").toString().trim()));
                        textRsource.setText(name(jsonObject3.get("rsource").toString().trim()));
                        textRcrade.setText(name(jsonObject3.get("rcrade").toString().trim()));
                        textRnumber.setText(name(jsonObject3.get("rnumber").toString().trim()));
                        textRvalue.setText(name(jsonObject3.get("rvalue").toString().trim()));
                        textDatasource.setText(name(jsonObject3.get("datasource").toString().trim()));
                        textRposition.setText(name(jsonObject3.get("rposition").toString().trim()));
                        // Cleared first, so a repeated response does not append duplicate URLs.
                        listUrl.clear();
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject4=jsonArray.getJSONObject(i);
                            // Each URL is picture_heade followed by picture_url, each trimmed:
                            // "h/" plus " a.jpg" gives "h/a.jpg".
                            listUrl.add(jsonObject4.get("picture_heade").toString().trim()+jsonObject4.get("picture_url").toString().trim());
                        }
                        // With no pictures the grid is hidden and the placeholder image shows
                        // instead.
                        if(listUrl.size()>0){
                            iv_photo_none.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }else{
                            iv_photo_none.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        normalRecyclerViewAdapter.notifyDataSetChanged();

                    }else {
                        // Any code other than 200 shows the server message; 306 also deletes every
                        // Login row, opens LoginActivity and finishes this screen.
                        Util.showToast(WuLiuDetailActivity.this,message);
                        if("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(WuLiuDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(WuLiuDetailActivity.this,"JSON解析错误",Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // The "updateTask" label only appears in the log for exception types that have no
                // specific message.
                exceptionMsg(exception,"updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity","UserInfoTask-onFailed-"+exception.toString());
            }

            @Override
            public void onFinish(int what) {
                // Also cancels the dialog here, so it closes after both success and failure.
                dialogLoading.cancel();
            }
        });
    }

    /**
     * Checks the exception types in order and shows a toast for the first match; any other type is
     * logged with msg and gets the generic error text.
     */
    public void exceptionMsg(Exception exception,String msg){
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity","UserInfoTask--"+exception.toString()+"---"+msg);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Maps missing values to 无: null, "", and "null" all give 无, while "abc" is returned
     * unchanged.
     */
    private String name(String yname){
        // "null" covers JSONObject.NULL, whose toString gives that text.
        if(null==yname||"null".equals(yname)||"null" ==yname||"".equals(yname)){
            return "无";
        }else{
            return yname;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow closes the screen, the same as back.
            case android.R.id.home:// 点击返回图标事件
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the requests tagged with this activity, so pending responses for this
        // screen are dropped.
        requestQueue.cancelBySign(this);// 取消本页面的请求
        finish();

    }
}
