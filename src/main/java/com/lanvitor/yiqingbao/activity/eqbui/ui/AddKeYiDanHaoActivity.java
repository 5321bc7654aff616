/*
 * Screen for registering a logistics tracking number, together with a logistics company, a city,
 * an optional county and a remark, and submitting it to the server. onCreate reads session and
 * role values from the first stored Login row. Picker screens are launched with
 * startActivityForResult under request codes 13 (city), 14 (county) and 15 (company), and
 * onActivityResult copies their extras into both the views and the string fields. The submit
 * button checks those fields and then calls AddKeYiRenYuanTask, which builds a signed JSON payload
 * and queues a GET through NoHttp. On server code 200 the form is cleared; on code 306 the stored
 * login is wiped and the login screen opens.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.lanvitor.yiqingbao.activity.eqbui.utils.CustomDatePicker;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class AddKeYiDanHaoActivity extends AppCompatActivity {

    @BindView(R.id.text_input_layout_shijian)
    TextView textInputLayoutShijian;
    @BindView(R.id.text_input_layout_gongsi)
    TextView textInputLayoutGongsi;
    @BindView(R.id.btn_wuliudanhao)
    Button btnWuliudanhao;
    @BindView(R.id.text_input_layout)
    LinearLayout textInputLayout;
    @BindView(R.id.ed_danhao)
    EditText edDanhao;
    @BindView(R.id.text_input_ut)
    LinearLayout textInputUt;
    @BindView(R.id.button_tijiao)
    Button buttonTijiao;
    @BindView(R.id.layout_market_feedback)
    LinearLayout layoutMarketFeedback;
    @BindView(R.id.btn_shi)
    TextView btnShi;
    @BindView(R.id.btn_xianqu)
    TextView btnXianqu;
    @BindView(R.id.btn_zhongdui)
    TextView btnZhongdui;

    /**
     * Built once in initScannerParams and reused by every scan started from danhaoClicked.
     */
    private QrConfig qrConfig;
    private CustomDatePicker customDatePicker;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Holds the greenDAO query result from onCreate; only element 0 is read.
     */
    private List<Login> zm_userList;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private String session;
    /**
     * An empty string means "not chosen yet", and that is what submit validation tests. number is
     * re-read from edDanhao on each submit. express, code and expressid come from the request-15
     * result.
     */
    private String number = "", express = "", code = "", expressid = "";
    /**
     * cityID is required for submission and is set only by a request-13 result; city holds the
     * matching display name.
     */
    private String city = "", cityID = "";
    private String fatherid = "";
    /**
     * The county is optional. A new city clears both values, and an empty areaID is still sent as
     * "area".
     */
    private String area = "", areaID = "";
    /**
     * Passed as the parent id to the city picker, so the city list is scoped to this province.
     */
    private String role_province;
    /**
     * Copied from the stored login into every submission payload.
     */
    private String company_code;
    private EditText ed_remark;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_keyidanhao);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        ButterKnife.bind(this);

        zm_userList = new ArrayList<>();
        // Must run after ButterKnife.bind, because it writes the current time into
        // textInputLayoutShijian.
        initDatePicker();
        dialogLoading = new HkDialogLoading(AddKeYiDanHaoActivity.this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();

        // Queue of up to five concurrent requests; it is cancelled and stopped in onDestroy.
        requestQueue = NoHttp.newRequestQueue(5);

        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session, fatherid, role_province and company_code stay null, and
        // null values then go into the city picker extras and the payload.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            fatherid = zm_userList.get(0).getRole_area();
            role_province = zm_userList.get(0).getRole_province();
            company_code = zm_userList.get(0).getCompany_code();
        }

        // Looked up directly rather than bound by ButterKnife, so the generated unbind does not
        // clear this field.
        ed_remark = (EditText) findViewById(R.id.ed_remark);

        initScannerParams();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initDatePicker() {
        // Uses the same yyyy-MM-dd HH:mm pattern the picker requires, and serves both as the
        // displayed default and as the picker's upper bound.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        textInputLayoutShijian.setText(now);

        // The selectable range runs from 2010-01-01 00:00 to the moment this picker was created;
        // later times cannot be chosen.
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                textInputLayoutShijian.setText(time);
            }
        }, "2010-01-01 00:00", now); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
    }


    @OnClick(R.id.text_input_layout_shijian)
    void timeClicked(View view) {
        // Opens the picker positioned at the time currently shown, which is either the default or
        // the last choice.
        customDatePicker.show(textInputLayoutShijian.getText().toString());
    }

    @OnClick(R.id.text_input_layout_gongsi)
    void gongsiClicked(View view) {
        Intent intent = new Intent(this, WuLiuXuanZeActivity.class);
        intent.putExtra("status", "");
        // Request code 15 routes the chosen company to the matching branch of onActivityResult.
        startActivityForResult(intent, 15);
    }

    @OnClick(R.id.btn_wuliudanhao)
    void danhaoClicked(View view) {
        // Each successful scan is appended on a new line. For example, a field holding "A1" plus a
        // scan of " B2 " becomes "A1\nB2", so several numbers can go into one submission.
        QrManager.getInstance().init(qrConfig).startScan(this, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(String result) {
                //取已经输入的条码
                if (!"".equals(edDanhao.getText().toString().trim())) {
                    edDanhao.setText(edDanhao.getText().toString().trim() + "\n" + result.trim());
                } else {
                    edDanhao.setText(result.trim());
                }
            }
        });
    }

    @OnClick({R.id.btn_shi, R.id.btn_xianqu, R.id.button_tijiao})
    void editViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.button_tijiao:
                // Checks run in order (number, then company, then city) and only the first missing
                // one is reported.
                number = edDanhao.getText().toString().trim();
                if ("".equals(number)) {
                    showToast("物流单据号不能为空");
                } else if ("".equals(express)) {
                    showToast("请选择物流公司");
                } else if ("".equals(cityID)) {
                    showToast("请选择市公司");
                } else {
                    if (!"".equals(number) && !"".equals(express) && !"".equals(cityID)) {
                        AddKeYiRenYuanTask();
                    }
                }
                break;
            case R.id.btn_shi:
                Intent intent = new Intent(this, CityXuanZeActivity.class);
                intent.putExtra("status", "");
                intent.putExtra("type", "2");
                // Type "2" with the province id as parent; the picker's answer comes back under
                // request code 13.
                intent.putExtra("fatherid", role_province);
                startActivityForResult(intent, 13);
                break;
            case R.id.btn_xianqu:
                // The county picker needs a city first, checked through the city label's text, and
                // uses cityID as its parent.
                if (!"".equals(btnShi.getText().toString().trim())) {
                    Intent intent1 = new Intent(this, XianXuanZeActivity.class);
                    intent1.putExtra("status", "");
                    intent1.putExtra("type", "3");
                    intent1.putExtra("fatherid", cityID);
                    startActivityForResult(intent1, 14);
                } else {
                    Util.showToast(this, "请先选择市");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers leave the form unchanged; every branch below reads extras from data.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        //处理扫描结果（在界面上显示）
        if (requestCode == 11) {
            //取已经输入的条码
            if (!"".equals(edDanhao.getText().toString().trim())) {
                // Same append-on-new-line rule as the scanner callback in danhaoClicked.
                edDanhao.setText(edDanhao.getText().toString().trim() + "\n" + data.getStringExtra("result").toString().trim());
            } else {
                edDanhao.setText(data.getStringExtra("result").toString().trim());
            }
        } else if (requestCode == 13) {
            // A result is applied only when "rawResult" is non-empty. Picking a city clears the
            // county, because the old county belonged to the previous city.
            if (!"".equals(data.getStringExtra("rawResult").toString().trim())) {
                btnShi.setText(data.getStringExtra("city").toString().trim());
                btnXianqu.setText("");
                area = "";
                areaID = "";
                city = data.getStringExtra("city").toString().trim();
                cityID = data.getStringExtra("cityID").toString().trim();
                MLog.i("fatherid", cityID);
            }

        } else if (requestCode == 14) {
            // Only the county is replaced; the city and its id stay as they were.
            if (!"".equals(data.getStringExtra("rawResult").toString().trim())) {
                btnXianqu.setText(data.getStringExtra("area").toString().trim());
                area = data.getStringExtra("area").toString().trim();
                areaID = data.getStringExtra("areaID").toString().trim();
            }

        } else if (requestCode == 15) {
            // express holds the display name that validation checks, expressid is sent to the
            // server, and code is kept but not added to the payload.
            if (!"".equals(data.getStringExtra("rawResult").toString().trim())) {
                textInputLayoutGongsi.setText(data.getStringExtra("express").toString().trim());
                express = data.getStringExtra("express").toString().trim();
                code = data.getStringExtra("code").toString().trim();
                expressid = data.getStringExtra("expressid").toString().trim();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void AddKeYiRenYuanTask() {
        // Unix time in whole seconds as text; for example, 1234567890123 ms becomes "1234567890".
        String checkTime = System.currentTimeMillis() / 1000 + "";
        // Keys "city" and "area" carry the selected ids, not the display names.
        Map<String, String> mapData = new HashMap<String, String>();
        mapData.put("number", number);
        mapData.put("express", express);
        mapData.put("expressid", expressid);
        mapData.put("city", cityID);
        mapData.put("area", areaID);
        mapData.put("company_code", company_code);
        mapData.put("remark", ed_remark.getText().toString().trim());
        mapData.put("imei", Utils.getDeviceId(this));
        mapData.put("version", Utils.getVersionNo(this));
        mapData.put("session", session);

        // This exact string is both sent as app_data and hashed for the checksum, so the two must
        // stay identical.
        String app_data = ConvertJson.simpleMapToJsonStr(mapData);

        Request<String> request = null;
        // Endpoint name appended to the configured market base URL; the parameters below travel as
        // GET parameters.
        request = NoHttp.createStringRequest(AppConfig.getInstance().getMarketUrl() + "add_doubt_express", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", checkTime);
        // checksum = SHA-1 of (app secret + MD5 of app_data + checkTime), joined in that order.
        // Changing app_data or checkTime after this line would leave the checksum stale.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + checkTime));

        // Uses a custom SSL context when SSLContextUtil supplies one; otherwise NoHttp's default
        // socket factory applies.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // Every submission uses what = 0; the listener does not tell requests apart.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            // 开始请求
            @Override
            public void onStart(int what) {
                // The loading dialog opened here is closed in onSucceed, including its catch
                // branch, and in onFailed.
                dialogLoading.show();
            }

            // 请求成功
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("photoFile", object.toString());
                    // The body must be JSON with "code" and "message". A missing key or unparsable
                    // text throws, and the catch below reports a parse error.
                    String code = object.get("code").toString();
                    String message = object.get("message").toString();
                    // On success, the company and location choices, number and remark are cleared
                    // so the next entry starts empty. The shown time, code and company_code are
                    // left as they are.
                    if ("200".equals(code)) {
                        btnShi.setText("");
                        btnXianqu.setText("");
                        area = "";
                        areaID = "";
                        city = "";
                        cityID = "";
                        textInputLayoutGongsi.setText("");
                        express = "";
                        expressid = "";
                        edDanhao.setText("");
                        ed_remark.setText("");
                        Util.showToast(AddKeYiDanHaoActivity.this, message);
                    } else {
                        Util.showToast(AddKeYiDanHaoActivity.this, message);
                        // Code 306 deletes every stored Login row, opens LoginActivity and
                        // finishes this screen after the message toast.
                        if ("306".equals(code)) {
                            //清除用户信息表中的数据
                            loginDao.deleteAll();
                            //跳转到登录页面
                            Intent intent1 = new Intent(AddKeYiDanHaoActivity.this, LoginActivity.class);
                            startActivity(intent1);
                            finish();
                        }
                    }

                    // Runs for both the success and the non-200 paths, including after finish() in
                    // the 306 case.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(AddKeYiDanHaoActivity.this, "JSON解析错误",
                            Toast.LENGTH_LONG).show();
                }
            }

            // 请求失败
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // The task name passed here is logged only when exceptionMsg falls through to its
                // generic branch.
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
     * Checks exception types in order and shows the first matching message. Any other type,
     * including null, reaches the last branch, which logs and shows a generic error.
     */
    public void exceptionMsg(Exception exception, String taskName) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT)
                    .show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT)
                    .show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT)
                    .show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + taskName);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Long toast through DialogUIUtils, used for submit validation; other messages in this screen
     * use Util.showToast or Toast.
     */
    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }

    // 当toolbar中item选项被点击后
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending submissions are cancelled first, then the queue's worker threads are stopped.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }

    private void initScannerParams() {
        // Settings for the barcode scanner screen, annotated inline; the numeric options are
        // passed to the scanner library as they stand.
        qrConfig = new QrConfig.Builder()
                .setDesText("将条形码放入框中，即可自动扫描")//扫码框下的提示语
                .setShowDes(true)//是否显示扫码框下的提示语  默认显示
                .setShowLight(true)//显示手电筒按钮
                .setShowTitle(true)//显示Title
                .setShowAlbum(true)//显示从相册选择按钮
                .setCornerColor(Color.WHITE)//设置扫码框颜色
                .setLineColor(Color.WHITE)//设置扫码线颜色
                .setLineSpeed(3000)//设置扫码线速度
                .setScanType(2)//设置扫码类型
                .setScanViewType(2)//设置扫码框的类型,扫条形码和扫二维码的界面不同
                .setCustombarcodeformat(25)//只能扫一种条形码
                .setPlaySound(true)//是否扫描成功后有“哔哔”的声音
                .setIsOnlyCenter(true)//是否只识别框中内容(默认为全屏识别)
                .setTitleText("扫描条形码")//设置Tilte文字
                .setTitleBackgroudColor(Color.parseColor("#138BEC"))//设置Title背景颜色
                .setTitleTextColor(Color.WHITE)//设置Title文字颜色
                .create();
    }

}
