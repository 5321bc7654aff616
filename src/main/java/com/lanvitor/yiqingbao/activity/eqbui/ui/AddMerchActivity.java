/*
 * Screen for entering a cigarette item (name, bar code, box code, wholesale and retail price) and
 * sending it to the market server's add_cigarette endpoint. On creation it takes the session from
 * the first stored Login row and pre-fills the bar code from the launching intent's "info" extra.
 * It also asks price_cigarette for a price at once, and the answer fills both price fields. Two
 * scan buttons write scanner results into the bar code or box code field, and the submit button
 * checks the fields before sending. Both requests share one queue, one loading dialog and the same
 * signing steps, and a server code of "306" from either one clears stored logins and opens
 * LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.dou361.dialogui.DialogUIUtils;
import com.lanvitor.yiqingbao.activity.LoginActivity;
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

import org.json.JSONObject;

public class AddMerchActivity extends AppCompatActivity{

    private QrConfig qrConfig;                                          //扫码的配置参数
    private Button btn_tianma,btn_tianma2;
    private Button button_tijiao;
    private EditText ed_name,ed_bar,ed_boxcode,ed_wholesale,ed_retail;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Starts empty but is replaced by the query result in onCreate, so it only holds the stored
     * Login rows.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;

    /**
     * Stays null when no Login row is stored, and is then put into the request parameters as null.
     */
    private String session;
    /**
     * Filled from the edit texts on each submit; retail is also overwritten by the price_cigarette
     * response.
     */
    private String name,bar,wholesale,retail;        //名字
    /**
     * Not checked on submit, so an empty box code is sent as an empty string.
     */
    private String boxcode;                    //整箱二维码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_march);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowCustomEnabled(true);
        // Shows the up arrow, whose android.R.id.home click is handled in onOptionsItemSelected.
        mActionBar.setDisplayHomeAsUpEnabled(true);

        button_tijiao = (Button) findViewById(R.id.button_tijiao);

        ed_name = (EditText)findViewById(R.id.text_input_layout_name);
        ed_bar = (EditText)findViewById(R.id.text_input_layout_tianma);
        ed_boxcode = (EditText)findViewById(R.id.text_input_layout_tianmahe);
        ed_wholesale = (EditText)findViewById(R.id.text_input_layout_pafajia);
        ed_retail= (EditText)findViewById(R.id.text_input_layout_lingshoujia);

        dialogLoading = new HkDialogLoading(AddMerchActivity.this);

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Lets up to five requests run at once; both tasks add to this queue, and onDestroy stops
        // it.
        requestQueue = NoHttp.newRequestQueue(5);

        // Only the first row's session is used; with no rows, session keeps its null default.
        zm_userList = loginDao.queryBuilder().list();
        if(zm_userList.size()>0){
            session = zm_userList.get(0).getmSession();
        }

        Intent intent = getIntent();
        // A missing "info" extra gives null, leaving the bar code field empty.
        ed_bar.setText(intent.getStringExtra("info"));

        btn_tianma = (Button) findViewById(R.id.btn_tianma);
        btn_tianma2 = (Button) findViewById(R.id.btn_tianma2);
        btn_tianma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // qrConfig is read when the button is clicked, not when the listener is set;
                // initScannerParams runs at the end of onCreate, so it is already built when a
                // user can tap.
                QrManager.getInstance().init(qrConfig)                                     //传入配置
                        .startScan(AddMerchActivity.this, new QrManager.OnScanResultCallback() {//启动扫描
                            @Override
                            public void onScanSuccess(String result) {
                                // The field is updated as well, but submit reads the bar code from
                                // the edit text again, so the text in the field is what gets sent.
                                bar = result;
                                ed_bar.setText(bar);
                            }
                        });
            }
        });
        btn_tianma2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QrManager.getInstance().init(qrConfig)                                     //传入配置
                        .startScan(AddMerchActivity.this, new QrManager.OnScanResultCallback() {//启动扫描
                            @Override
                            public void onScanSuccess(String result) {
                                boxcode = result;
                                ed_boxcode.setText(boxcode);
                            }
                        });
            }
        });

        button_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read and trimmed on every click, so both typed text and scan results
                // count, and text that is only spaces counts as empty.
                name = ed_name.getText().toString().trim();
                bar = ed_bar.getText().toString().trim();
                boxcode = ed_boxcode.getText().toString().trim();
                wholesale = ed_wholesale.getText().toString().trim();
                retail = ed_retail.getText().toString().trim();
                // Only the first empty field is reported; for example, with name "" and bar ""
                // only the name message is shown.
                if("".equals(name))
                    showToast("卷烟名称不能为空");
                else if("".equals(bar))
                    showToast("卷烟条码不能为空");
                else if("".equals(wholesale))
                    showToast("卷烟批发价不能为空");
                else if("".equals(retail))
                    showToast("卷烟零售价不能为空");
                else if(!"".equals(name)&&!"".equals(bar)&&!"".equals(wholesale)&&!"".equals(retail)){
                    // Reached only when name, bar, wholesale and retail are all non-empty, since
                    // each earlier branch handles one empty field.
                    AddKeYiRenYuanTask();
                }

            }
        });

        initScannerParams();
        // Starts the price request as the screen opens, so the loading dialog shows right away.
        price_cigaretteTask();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    private void initScannerParams() {
        // Built once and shared by both scan buttons; each flag goes straight to the scanner
        // library.
        qrConfig = new QrConfig.Builder()
                .setDesText("将条形码放入框中，即可自动扫描")                     //扫码View下文字描述
                .setShowDes(true)                                       //是否显示扫码View下文字描述
                .setShowLight(true)                                     //显示手电筒按钮
                .setShowTitle(true)                                     //显示Title
                .setShowAlbum(true)                                     //显示从相册选择按钮
                .setCornerColor(0xffffffff)                             //扫码自定义View颜色
                .setLineColor(0xffffffff)                               //扫码线颜色
                .setLineSpeed(3 * 1000)                                 //线条扫动速度
                .setScanType(2)                                         //扫码类型
                .setScanViewType(2)                                     //扫码View类型
                .setCustombarcodeformat(25)                             //设置条形码格式
                .setPlaySound(true)                                     //扫描成功后播放提示音
                .setIsOnlyCenter(true)
                .setTitleText("扫描条形码")                                //设置Tilte文字
                .setTitleBackgroudColor(Color.parseColor("#138BEC"))                   //设置Title背景颜色
                .setTitleTextColor(Color.WHITE)
                .create();
    }

    /**
     * 烟名称和二维码
     */
    private void AddKeYiRenYuanTask() {

        // Whole seconds since the epoch as a string; for example, 5999 ms becomes "5".
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("bar", bar);
        params.put("wholesale", wholesale);
        params.put("retail", retail);
        params.put("boxcode", boxcode);
        params.put("imei", Utils.getDeviceId(this));
        params.put("version", Utils.getVersionNo(this));
        params.put("session",session);
        // All fields, including session and boxcode, are packed into one JSON string sent as
        // app_data.
        String app_data = ConvertJson.simpleMapToJsonStr(params);

        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getMarketUrl() + "add_cigarette",
                RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        // The checksum is SHA-1 of the app secret + MD5(app_data) + check_app_time. The app_data
        // and check_app_time sent must therefore be the exact strings hashed here.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()
                + MD5Util.toMD5(app_data.toString())
                + check_app_time));

        //HTTPS请求
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise the
        // request keeps the library default.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Uses what=0, which the listener ignores; both tasks pass 0 and tell their responses
        // apart only by listener.
        requestQueue.add(0, request, onResponseListener);
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

            // The dialog opened here is cancelled in onSucceed or onFailed; onFinish does nothing.
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                MLog.i("photoFile", response.get().toString());

                JSONObject jsonObject = new JSONObject(response.get().toString())  ;
                MLog.i("photoFile", jsonObject.toString());

                // get throws when "code" or "message" is missing, and the catch below then shows
                // the JSON parse error toast.
                String code = jsonObject.get("code").toString();
                String message = jsonObject.get("message").toString();
                // Code is compared as a string, so a numeric 200 and a text "200" both match after
                // toString.
                if("200".equals(code)){
                    Util.showToast(AddMerchActivity.this, message);
                    // On success the server message is shown and the screen closes.
                    finish();
                }else {
                    Util.showToast(AddMerchActivity.this, message);
                    if("306".equals(code)) {
                        // Removes every stored Login row, so no session is left for later
                        // requests, before opening LoginActivity.
                        loginDao.deleteAll();
                        Intent intent = new  Intent(AddMerchActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                // Runs for every code, including after finish, so the dialog never stays open
                // after a parsed response.
                dialogLoading.cancel();
            } catch (Exception e) {
                e.printStackTrace();
                dialogLoading.cancel();
                Toast.makeText(AddMerchActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // The cause of the failure is passed to exceptionMsg, which picks the toast text from
            // its type.
            Exception e = response.getException();
            exceptionMsg(e, "updateTask");
            dialogLoading.cancel();
            MLog.i("LoginActivity", "UserInfoTask-onFailed-" + e.toString());
        }

        @Override
        public void onFinish(int what) {
        }
    };

    /**
     * 接口请求错误异常提示
     *
     * @param e
     */
    public void exceptionMsg(Exception e, String str) {
        if (e instanceof NetworkError) {//     判断当读取网络成功，失败时，给出提示.
            Toast.makeText(AddMerchActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(AddMerchActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(AddMerchActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(AddMerchActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(AddMerchActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(AddMerchActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + str);
            Toast.makeText(AddMerchActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * toast
     *
     * @param msg
     */
    public void showToast(CharSequence msg) {
        // Long toast through DialogUIUtils; used for the submit checks, while server messages go
        // through Util.showToast.
        DialogUIUtils.showToastLong(msg.toString());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Closes the screen when the up arrow enabled in onCreate is pressed.
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels queued and running requests, then stops the queue, since both listeners update
        // this activity's views and dialog.
        requestQueue.cancelAll();
        requestQueue.stop();// 停止队列
        finish();
    }


    /**
     * 烟限价
     */
    private void price_cigaretteTask() {

        // Signed the same way as AddKeYiRenYuanTask, but app_data holds only imei, version and
        // session.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("imei", Utils.getDeviceId(this));
        params.put("version", Utils.getVersionNo(this));
        params.put("session",session);
        String app_data = ConvertJson.simpleMapToJsonStr(params);

        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getMarketUrl() + "price_cigarette",
                RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()
                + MD5Util.toMD5(app_data.toString())
                + check_app_time));

        //HTTPS请求
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Same what=0 as the add request; in_onResponseListener handles the price answer.
        requestQueue.add(0, request, in_onResponseListener);
    }

    private OnResponseListener<String> in_onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                MLog.i("photoFile", response.get().toString());

                JSONObject jsonObject = new JSONObject(response.get().toString())  ;
                MLog.i("photoFile", jsonObject.toString());

                String code = jsonObject.get("code").toString();
                String message = jsonObject.get("message").toString();
                if("200".equals(code)){
                    // The "data" value's string form is put in retail and in both price fields;
                    // submit reads the fields again, so a user can change either before sending.
                    retail = jsonObject.get("data").toString()  ;
                    ed_retail.setText(retail);
                    ed_wholesale.setText(retail);
                    Util.showToast(AddMerchActivity.this, message);
                }else {
                    Util.showToast(AddMerchActivity.this, message);
                    // Same handling as for the add request: stored logins are cleared and the
                    // login screen opens.
                    if("306".equals(code)) {
                        loginDao.deleteAll();
                        Intent intent = new  Intent(AddMerchActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                dialogLoading.cancel();
            } catch (Exception e) {
                e.printStackTrace();
                dialogLoading.cancel();
                Toast.makeText(AddMerchActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception e = response.getException();
            exceptionMsg(e, "updateTask");
            dialogLoading.cancel();
            MLog.i("LoginActivity", "UserInfoTask-onFailed-" + e.toString());
        }

        @Override
        public void onFinish(int what) {
        }
    };

}
