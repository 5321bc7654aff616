/*
 * Looks up a scanned barcode, passed in as the "info" extra, on the market server, shows the
 * matching cigarette's name and wholesale price, and records a chosen kind and quantity as a local
 * OrderMerch row. onCreate reads the extras, the first stored doubt_id and login session, then
 * calls taskhandleTask, which sends a signed GET request. On a 200 reply the screen is filled and
 * popRight opens the entry popup, whose confirm paths run queding and then addMerchOrder, which
 * inserts the row and finishes the activity. On code J50002 the user can add the item in
 * AddMerchActivity or rescan, and a rescan replaces info and repeats the lookup. Code 306 deletes
 * stored logins and switches to LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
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
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShu;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShuDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerch;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerchDao;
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
 * Serves as the click listener for button_addmerch and button_xiayibu, which onCreate registers
 * with this instance; onClick dispatches on the view id.
 */
public class QrCodeMerchActivity extends AppCompatActivity implements View.OnClickListener {
    private DaoSession daoSession ;
    private OrderMerchDao orderMerchDao ;
    private LoginDao loginDao ;
    private RequestQueue requestQueue ;
    private HkDialogLoading dialogLoading ;
    private QrConfig qrConfig;
    private Button button_xiayibu ;
    private Button button_addmerch ;
    private LinearLayout layout_merch ;
    private TextView text_merchdetail ;
    private TextView tv_merch_name , tv_merch_jiage;
    private LinearLayout layout_right_close;
    private View layoutRight;
    private PopupWindow popRight;
    private RadioGroup rg_merch ;
    /**
     * Holds the kind chosen in the popup and starts as "2", the value set for rb_jiayan. Because
     * it is a field, a choice survives closing and reopening the popup. addMerchOrder stores it in
     * the row and uses it to choose between the wholesale and retail price.
     */
    private String type = "2" ;
    private EditText ed_merch_num;
    private Button button_merch;
    private InputMethodManager imm;//软键盘
    /**
     * Stays empty unless a MsgShiChangCanShu row exists, in which case onCreate takes the first
     * row's value; it is written into every inserted OrderMerch.
     */
    private String doubt_id = "";
    private String bar ;
    private String cig_id ;
    private String cig_name ;
    private String amount ;
    private MsgShiChangCanShuDao msgShiChangCanShuDao ;
    private List<MsgShiChangCanShu> msgShiChangCanShuDaoList = new ArrayList<>();
    private List<OrderMerch> merchList = new ArrayList<OrderMerch>();
    private List<Login> zm_userList = new ArrayList<Login>();
    private TextView txt_user_name ;
    private TextView txt_user_list_info ;
    /**
     * Set only when a reply carries code 200. Until then it is null, so tapping layout_merch
     * throws inside that listener's try block and nothing happens.
     */
    private JSONArray jsonArray ;
    /**
     * Stays empty when no Login row is stored, and is then sent as an empty "session" parameter.
     */
    private String session = "" ;//读取存放的session
    private String info = "" ;//条码
    private String flag = "" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_codemerch);
        //左上角和右上角显示标题
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("添加卷烟");
        Intent intent = getIntent();
        // Both extras must be present in the starting intent, because toString is called on the
        // result of getStringExtra.
        info = intent.getStringExtra("info").toString().trim() ;
        flag = intent.getStringExtra("flag").toString().trim() ;

        daoSession = GreenDaoManager.getInstance().getSession();
        requestQueue = NoHttp.newRequestQueue() ;
        dialogLoading =new HkDialogLoading(this) ;

        orderMerchDao = daoSession.getOrderMerchDao() ;
        msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao() ;
        // Only the first row of the table is used, and an empty table leaves doubt_id as "".
        msgShiChangCanShuDaoList = msgShiChangCanShuDao.queryBuilder().list() ;
        if(msgShiChangCanShuDaoList.size() >0){
            doubt_id = msgShiChangCanShuDaoList.get(0).getDoubt_id() ;
        }
        layout_merch = (LinearLayout) findViewById(R.id.layout_merch) ;

        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        layout_merch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reopens the popup for the first result item only; an exception from a null
                    // or empty array is swallowed.
                    popRight(jsonArray.getJSONObject(0));
                }catch (Exception e){

                }
            }
        });
        orderMerchDao = daoSession.getOrderMerchDao() ;
        loginDao = daoSession.getLoginDao() ;
        MLog.i("merchList", merchList.toString());
        button_xiayibu = (Button) findViewById(R.id.button_xiayibu) ;
        button_xiayibu.setOnClickListener(this);
        button_addmerch = (Button) findViewById(R.id.button_addmerch) ;
        button_addmerch.setOnClickListener(this);
        text_merchdetail = (TextView) findViewById(R.id.text_merchdetail) ;
        txt_user_list_info = (TextView) findViewById(R.id.txt_user_list_info) ;
        txt_user_name = (TextView) findViewById(R.id.txt_user_name) ;

        // The first stored login supplies the session sent with each lookup.
        zm_userList = loginDao.queryBuilder().list();
        if(zm_userList.size() >0){
            session = zm_userList.get(0).getmSession();
        }

        // The lookup starts before initScannerParams runs. qrConfig is read only in the rescan
        // paths, which run on later user actions, after it has been set.
        taskhandleTask();

        // 定制扫描UI
        initScannerParams();
    }

/**
 * Builds app_data as JSON from the barcode, device id, app version and session, then queues a GET
 * request. The reply drives the rest of the screen, and rescans call this method again with a new
 * info value.
 */
private void taskhandleTask(){
        // Seconds since the epoch as text: 1700000000123 ms becomes "1700000000". The same string
        // is sent and also hashed into the checksum.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        // 参数
        Map<String, String> map = new HashMap<>();
        map.put("info" , info);
        map.put("imei" , Utils.getDeviceId(this));
        map.put("version" , Utils.getVersionNo(this));
        map.put("session" , session);
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        AppConfig.getInstance();
        String url = AppConfig.getMarketUrl() + "select_cigarette_1";
        MLog.i("1111" , app_data.toString()) ;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data",app_data.toString());
        request.add("check_app_time", check_app_time);
        // The checksum is SHA-1 over the app secret, the MD5 of the exact app_data string and
        // check_app_time, joined in that order; changing any of them, or the order, changes the
        // signature.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // A custom socket factory is applied only when SSLContextUtil returns a context; otherwise
        // the request keeps NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Uses what = 0. The loading dialog shown in onStart is cancelled at the end of onSucceed
        // (in both branches and in its catch) and in onFailed; onFinish does nothing.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show() ;
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonData = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonData.toString());
                    String scanResultCode = jsonData.get("code").toString();
                    String scanResultMessage = jsonData.get("message").toString();
                    // The code is compared as text after toString, so a numeric 200 and the string
                    // "200" both match.
                    if ("200".equals(scanResultCode)){
                        jsonArray = jsonData.getJSONArray("data");
                        // An empty data array changes nothing on screen and shows no toast; only
                        // the loading dialog is cancelled.
                        if(jsonArray.length() >0){
                            Util.showToast(QrCodeMerchActivity.this , scanResultMessage) ;
                            JSONObject data = jsonArray.getJSONObject(0);
                            txt_user_list_info.setText(data.get("wholesale").toString().trim());
                            txt_user_name.setText(data.get("name").toString().trim());
                            button_xiayibu.setVisibility(View.GONE);
                            text_merchdetail.setVisibility(View.GONE);
                            layout_merch.setVisibility(View.VISIBLE);
                            // Opens the entry popup automatically for the first item;
                            // layout_merch, now visible, lets the user reopen it.
                            popRight(jsonArray.getJSONObject(0));
                        }
                    }else{
                        Util.showToast(QrCodeMerchActivity.this , scanResultMessage) ;
                        // For J50002 the item panel is hidden and the message is shown together
                        // with the barcode. The dialog then offers AddMerchActivity for the same
                        // barcode, or a rescan.
                        if("J50002".equals(scanResultCode)) {
                            layout_merch.setVisibility(View.GONE);
                            button_xiayibu.setVisibility(View.VISIBLE);
                            text_merchdetail.setVisibility(View.VISIBLE);
                            text_merchdetail.setText("   "+scanResultMessage + "\n条码：" + info);
                            AlertDialog.Builder builder = new AlertDialog.Builder(QrCodeMerchActivity.this);
                            builder.setMessage(scanResultMessage + "   " + info);
                            builder.setTitle("提示");
                            builder.setPositiveButton("确认添加", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent1 = new Intent(QrCodeMerchActivity.this , AddMerchActivity.class);
                                    intent1.putExtra("info" , info);
                                    startActivity(intent1);
                                }
                            });
                            builder.setNegativeButton("重新扫码", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // A rescan reuses qrConfig; its result replaces info and runs
                                    // this whole lookup again through taskhandleTask.
                                    QrManager.getInstance().init(qrConfig).startScan(QrCodeMerchActivity.this, new QrManager.OnScanResultCallback() {
                                        @Override
                                        public void onScanSuccess(String result) {
                                            info  = result ;
                                            taskhandleTask() ;
                                        }
                                    });
                                }
                            });
                            builder.create().show();
                        }
                        if("306".equals(scanResultCode)) {
                            // Deleting every Login row means the next screen starts with no stored
                            // session; this activity finishes, so Back does not return to it.
                            loginDao.deleteAll() ;
                            Intent regIntent = new Intent(QrCodeMerchActivity.this , LoginActivity.class);
                            QrCodeMerchActivity.this.startActivity(regIntent);
                            QrCodeMerchActivity.this.finish();
                        }
                    }
                    dialogLoading.cancel() ;
                }catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel() ;
                    Toast.makeText(QrCodeMerchActivity.this ,"JSON解析错误1",Toast.LENGTH_LONG ).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // exceptionMsg turns the failure type into a toast; the tag is logged only for
                // unrecognised types.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel() ;
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_addmerch:{
                // Opens AddMerchActivity with the current barcode while this activity stays on the
                // stack.
                Intent intent = new Intent(this, AddMerchActivity.class) ;
                intent.putExtra("info" , info);
                startActivity(intent);
            }
            break;
            case R.id.button_xiayibu:{
                // This starts the scanner and keeps this activity open. The scan
                // result callback then reassigns info and repeats the lookup.
                QrManager.getInstance().init(qrConfig).startScan(QrCodeMerchActivity.this, new QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(String result) {
                        info  = result ;
                        taskhandleTask() ;
                    }
                });
            }
            break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows msg as a long toast through DialogUIUtils, converting it with toString first.
     */
    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }


    /**
     * 统一处理异常显示
     *
     * @param exception the exception
     * @param tag       the tag
     */
    public void exceptionMsg(Exception exception, String tag) {
        // The instanceof checks run in order and the first match picks the toast. Anything not
        // listed, including ProtocolException subclasses matched earlier, falls through to the
        // generic message.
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
        }else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow, enabled in onCreate, closes this screen.
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled before the queue is stopped, so a lookup still in flight
        // is dropped when the screen is destroyed.
        requestQueue.cancelAll();
        requestQueue.stop();
        this.finish();
    }


    /**
     * An empty or non-numeric quantity, or one that parses to 0 or less, inserts nothing but still
     * closes the popup. A non-empty quantity is parsed as a float, so "1.5" counts as positive.
     */
    private void queding(JSONObject jsonObject){
        if (!"".equals(ed_merch_num.getText().toString()))
            if(Util.isPositiveNumber(ed_merch_num.getText().toString())){
                addMerchOrder(jsonObject) ;
            }
        // The popup is dismissed on every path, even though a successful or failed insert in
        // addMerchOrder has already called finish.
        popRight.dismiss();

    }


    /**
     * Works as a toggle: if the popup is showing it is closed. Otherwise a new PopupWindow with
     * freshly inflated views is built, so the quantity field starts empty each time while type
     * keeps its last value.
     */
    private void popRight(JSONObject merchObject) {
        if(popRight != null && popRight.isShowing()) {
            popRight.dismiss();

        } else {

            layoutRight = getLayoutInflater().inflate(R.layout.pop_merch, null);
            popRight = new PopupWindow(layoutRight, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            tv_merch_name = (TextView) layoutRight.findViewById(R.id.tv_merch_name);
            tv_merch_jiage = (TextView) layoutRight.findViewById(R.id.tv_merch_jiage);

            try{
                tv_merch_name.setText(merchObject.get("name").toString().trim());
                // Only the wholesale price is displayed here, even when the chosen kind later
                // stores the retail price; a missing key leaves the text views unfilled.
                tv_merch_jiage.setText("￥"+merchObject.get("wholesale").toString().trim());
            }catch (Exception e){

            }
            rg_merch = layoutRight.findViewById(R.id.rg_merch) ;
            rg_merch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                   MLog.i(checkedId+"----2131297973");
                    // rb_jiayan maps to "2", rb_zousiyan to "3" and rb_zhenyan to "1"; any other
                    // id leaves type unchanged.
                    switch (checkedId){
                        case R.id.rb_jiayan:{
                            type = "2" ;
                        }
                        break;
                        case R.id.rb_zousiyan:{
                            type = "3" ;
                        }
                        break;
                        case R.id.rb_zhenyan:{
                            type = "1" ;
                        }
                        break;
                    }
                }
            });
            // toggleSoftInput flips the keyboard's current state, so it may show or hide depending
            // on whether it was already open.
            imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
            ed_merch_num = (EditText)layoutRight.findViewById(R.id.ed_merch_num);
            button_merch = (Button)layoutRight.findViewById(R.id.button_merch);
            ed_merch_num.setOnEditorActionListener(new TextView.OnEditorActionListener(){
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done action confirms; returning true consumes it, and other actions
                    // fall through to default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE){
                        queding(merchObject);
                        MLog.i("MerchActivity", "setOnEditorActionListener");
                        return true;
                    }
                    return false;
                }
            });
            button_merch.setOnClickListener( new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The button and the Done key both confirm through queding with the same item
                    // object captured when the popup was built.
                    queding(merchObject);
                    popRight.dismiss();
                }
            });

            popRight.setAnimationStyle(R.style.popup_window_anim);
            // 0x80 alpha black dims the screen behind the popup, which is sized MATCH_PARENT in
            // both directions.
            popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED );
            popRight.setTouchable(true);
            popRight.setOutsideTouchable(true);
            popRight.setFocusable(true);
            // layout_merch serves only as the anchor window; with full-screen size, Gravity.BOTTOM
            // and zero offsets the popup covers the screen.
            popRight.showAtLocation(layout_merch, Gravity.BOTTOM, 0, 0);

            //关闭事件
            layout_right_close = (LinearLayout)layoutRight.findViewById(R.id.layout_right_close);
            // A tap on the close area dismisses without saving.
            layout_right_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popRight.dismiss();
                }
            });

            popRight.setTouchInterceptor(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch outside the popup window dismisses it, and returning true consumes
                    // that event.
                    if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popRight.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 添加卷烟订单
     */
    public void addMerchOrder(JSONObject jsonObject){
        try {
            // Reads bar, id and name from the item. A missing key throws, so nothing is inserted
            // and the catch shows a toast.
            bar = jsonObject.get("bar").toString().trim();
            cig_id = jsonObject.get("id").toString().trim();
            cig_name = jsonObject.get("name").toString().trim();
            // Kind "1" stores the wholesale price and every other kind stores retail: with type
            // "3" and retail "25", amount is "25".
            if("1".equals(type)){
                amount =  jsonObject.get("wholesale").toString().trim();
            }else{
                amount =  jsonObject.get("retail").toString().trim();
            }

            // The quantity is stored as typed, so "1.5" is saved as that text; queding has already
            // rejected empty, non-numeric and non-positive input.
            orderMerchDao.insert(new OrderMerch(doubt_id,bar,type,cig_id,cig_name,ed_merch_num.getText().toString(),amount));

        }catch (Exception e){
            e.printStackTrace();
            dialogLoading.cancel() ;
            Toast.makeText(this ,"JSON解析错误",Toast.LENGTH_LONG).show();
        }
        // Runs after both success and failure, so confirming always closes this screen.
        finish();
    }

    /**
     * 初始化扫描参数
     */
    private void initScannerParams(){
        // Restricts scanning to barcodes inside the central frame, with sound, flashlight, album
        // and title enabled; the resulting qrConfig is shared by both rescan paths.
        QrConfig.Builder builder = new QrConfig.Builder()
                .setDesText("将条形码放入框中，即可自动扫描")//扫描框下文字
                .setShowDes(true)//是否显示扫描框下面文字
                .setShowLight(true)//显示手电筒按钮
                .setShowTitle(true)//显示Title
                .setShowAlbum(true)//显示从相册选择按钮
                .setCornerColor(Color.WHITE)//设置扫描框颜色
                .setLineColor(Color.WHITE)//设置扫描线颜色
                .setLineSpeed(3000)//设置扫描线速度
                .setScanType(QrConfig.TYPE_BARCODE)//设置扫码类型（二维码，条形码，全部，自定义，默认为二维码）
                .setScanViewType(QrConfig.SCANVIEW_TYPE_BARCODE)//设置扫描框类型（二维码还是条形码，默认为二维码）
                .setCustombarcodeformat(25)//此项只有在扫码类型为TYPE_CUSTOM时才有效
                .setPlaySound(true)//是否扫描成功后bi~的声音
                .setIsOnlyCenter(true)//是否只识别框中内容(默认为全屏识别)
                .setTitleText("扫描条形码")//设置Tilte文字
                .setTitleBackgroudColor(Color.parseColor("#138BEC"))//设置状态栏颜色
                .setTitleTextColor(Color.WHITE);//设置Title文字颜色

        // Scan callbacks read this field, so it must be assigned before either rescan path runs.
        qrConfig = builder.create();
    }
}
