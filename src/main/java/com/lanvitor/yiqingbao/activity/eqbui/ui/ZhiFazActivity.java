/*
 * Saves a law_number for the logged-in user by sending it to the server. onCreate fills the text
 * field from the "law_number" intent extra and takes the session and user id from the first stored
 * Login row. The save button runs judeSpace first, and only a non-empty value goes to getZfzh.
 * getZfzh builds a signed GET request and hands it to the application-wide request queue.
 * updateTask closes the screen when the reply code is "200" and otherwise shows the server's
 * message.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiFazActivity extends AppCompatActivity {
    EditText zfzEdit;
    Button buttonBaocun;
    private DaoSession daoSession;
    private RequestQueue   requestQueue;
    private LoginDao loginDao;
    private HkDialogLoading dialogLoading;
    /**
     * Stays "" and session stays null when no Login row is stored, and both are sent as they are.
     */
    private String userid = "";
    private String session;
    private boolean isPrepared;
    /**
     * Null when the intent carries no "law_number" extra, which is why the prefill below checks
     * for null first.
     */
    private String law_number = "";
    private List<Login> zm_userList = new ArrayList<>();
    private boolean isFirstLoad = false;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhifaz);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        law_number = getIntent().getStringExtra("law_number");
        zfzEdit = (EditText) findViewById(R.id.zfz_edit);

        buttonBaocun=(Button)findViewById(R.id.button_baocun);

        if(law_number!=null && !law_number.equals("")) {
            zfzEdit.setText(law_number);
        }
        // Shared with updateTask, which shows it in onStart and cancels it on every outcome.
        dialogLoading = new HkDialogLoading(this,"提交中.....");
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        requestQueue = MainApplication.getmRequestQueue();
        // Only the first stored Login row supplies the credentials, and any further rows are
        // ignored.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() >0 ){
            session = zm_userList.get(0).getmSession();
            userid = zm_userList.get(0).getId();
        }
        buttonBaocun.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // judeSpace has already shown a toast when it returns false, so nothing more is
                // needed here.
                if (judeSpace()){
                    getZfzh(zfzEdit.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Returns false and shows a prompt when the trimmed text is empty, so input of only spaces
     * also counts as empty.
     */
    public boolean judeSpace(){
        boolean  b = true;
        if(zfzEdit.getText().toString().trim().equals("") || zfzEdit.getText().toString().trim()==null ){
            b =false;
            Toast.makeText(this,"请输入您的执法证号",Toast.LENGTH_SHORT).show();
        }
        return b;
    }

    private void getZfzh(String zfzhNumber) {
        // Unix time in whole seconds as a string, for example 12345678 ms gives "12345".
        String t = System.currentTimeMillis() / 1000 + "";
        Map<String, String> data = new HashMap<>();
        data.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        data.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        data.put("session", session);
        data.put("userid", userid);
        data.put("law_number", zfzhNumber);
        // The same appData string is sent as app_data and hashed into checksum, so the two must
        // never be built separately.
        String appData = ConvertJson.simpleMapToJsonStr(data);
        String httpUrl = AppConfig.Url+"user-update_user_law_number";
        Request<String> request = NoHttp.createStringRequest(httpUrl, RequestMethod.GET);
        request.add("userid",userid);
        request.add("app_data", appData.toString());
        request.add("check_app_time", t);
        // checksum is the SHA-1 of the app secret followed by MD5(appData) and t, and t also goes
        // out as check_app_time so the server can recompute it.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + t));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        MLog.i("getHttpUrl",httpUrl);
        // Uses the queue owned by MainApplication, so this activity neither stops it nor cancels
        // its requests.
        requestQueue.add(1, request, updateTask);
    }

    private OnResponseListener<String> updateTask =new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            dialogLoading.show();
        }
        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                String resultStr = response.get().toString();
                JSONObject jo = new JSONObject(resultStr);
                MLog.i("getHttpUrl","ZhiFazActivity"+jo.toString());
                // A reply without "message" or "code" throws JSONException, which the catch below
                // handles by cancelling the dialog.
                String mess = jo.get("message").toString();
                String code = jo.get("code").toString();
                // The code is compared as text, so a numeric 200 in the JSON also matches after
                // toString.
                if( "200".equals(code) ){
                    dialogLoading.cancel();
                    finish();
                }else{
                    dialogLoading.cancel();
                    Util.showToast(MainApplication.getInstance(), mess);
                }
            } catch (JSONException e) {
                dialogLoading.cancel();
                e.printStackTrace();
            }
            dialogLoading.cancel();
        }
        @Override
        public void onFailed(int what, Response<String> response) {
            // Network-level failures end here rather than in onSucceed, and exceptionMsg picks the
            // toast text.
            Exception exception = response.getException();
            exceptionMsg(exception,"updateTask");
            dialogLoading.cancel();
        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * Picks a toast message by exception type, where the first matching check wins and type is not
     * consulted.
     */
    public void exceptionMsg(Exception exception,String type) {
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
        } else if (exception instanceof ProtocolException ) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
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
}
