/*
 * Shows an editable share text fetched from the server for a chosen date range, and lets the user
 * send it through JShare. onCreate reads the stored session, sets both dates and calls
 * selectdoubtexpressTask. That method signs a GET request and writes the returned text into the
 * edit box, and each date picked in getDate triggers the same request again. The share button
 * copies the trimmed text into fenxiang and opens a ShareBoard that is built on first use; the
 * board's click listener passes that text to JShareInterface.share. Share results come back
 * through mShareListener and are posted to handler, which shows a toast and closes the progress
 * dialog opened when the share started.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatFavorite;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;
import cn.jiguang.share.weibo.SinaWeiboMessage;

import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.uitool.ShareBoard;
import com.lanvitor.yiqingbao.activity.eqbui.uitool.ShareBoardlistener;
import com.lanvitor.yiqingbao.activity.eqbui.uitool.SnsPlatform;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.InputManagerHelper;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.wheel.view.BirthDateDialog;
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

public class FenXiangDanHaoActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    private TextView textView_startTime,textView_endTime;
    private EditText textView_fenxiangmsg;
    private Button button_fenxiang;
    private ShareBoard mShareBoard;
    /**
     * Selects the branch in mShareBoardlistener; 9 is the only value the shown code sets or
     * handles, so a share only happens while it stays 9.
     */
    private int mAction = 9;
    /**
     * Holds the text the board listener shares; it stays empty until the share button is first
     * pressed.
     */
    private String fenxiang="";
    /**
     * Current range as year-month-day text; both are converted with DateUtils.dateToStamp before
     * being sent, and getDate rewrites one of them whenever the picker returns.
     */
    private String start_time="",end_time="";
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Session token of the first stored Login row; it stays empty when no row exists and is still
     * sent as the session parameter.
     */
    private String session="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fen_xiang_dan_hao);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Shown only while a share is in progress; back can cancel it but a tap outside cannot,
        // and handler dismisses it when the share reports back.
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        //设置标题
        progressDialog.setTitle("请稍候,正在分享......");

        textView_startTime=(TextView)findViewById(R.id.textView_startTime);
        textView_endTime=(TextView)findViewById(R.id.textView_endTime);
        textView_fenxiangmsg=(EditText)findViewById(R.id.textView_fenxiangmsg);
        button_fenxiang=(Button)findViewById(R.id.button_fenxiang);


        textView_startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate("start");
            }
        });
        textView_endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate("end");
            }
        });
        button_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read here rather than in the board callback, so the text shared is the text
                // present when the button was pressed, not any later edit.
                fenxiang=textView_fenxiangmsg.getText().toString().trim();
                // Reset before opening the board so the listener takes the share branch.
                mAction = 9;
                showBroadView();
            }
        });
        //统一的遮盖层
        dialogLoading = new HkDialogLoading(this);
        requestQueue = MainApplication.getmRequestQueue();
        //本地化存储
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Loads every stored Login row; only the first is used, and an empty result leaves session
        // as the empty string.
        zm_userList = loginDao.queryBuilder().list();
        if(zm_userList.size()>0){
            session=zm_userList.get(0).getmSession();
        }

        // Both ends start on the same day, so the first request covers a single-day range.
        start_time= DateUtils.dayDate();
        end_time= DateUtils.dayDate();
        textView_startTime.setText(start_time);
        textView_endTime.setText(end_time);
        // Fetches the share text once on open; later fetches come from the date picker callback in
        // getDate.
        selectdoubtexpressTask();



        LinearLayout layout = findViewById(R.id.layout_keyboard);
        InputManagerHelper.attachToActivity(this)
                .bind(layout, button_fenxiang)
                .offset(16);
    }

    /**
     * Requests the share text for the current range. The five parameters are packed into one JSON
     * string, app_data, and the request also carries a seconds timestamp and a checksum computed
     * from both. Because it reads start_time, end_time and session at call time, callers must
     * update those fields before calling it.
     */
    private void selectdoubtexpressTask(){
        MLog.i("1111",DateUtils.dateToStamp(start_time)+"--"+DateUtils.dateToStamp(end_time));
        // Unix time in whole seconds; for example 1700000000123 ms becomes "1700000000", and the
        // same value feeds the checksum below.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("start_date",DateUtils.dateToStamp(start_time));
        params.put("end_date",DateUtils.dateToStamp(end_time));
        params.put("imei",Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version",Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session",session);
        String app_data = ConvertJson.simpleMapToJsonStr(params);
        AppConfig.getInstance();
        String url=AppConfig.getUrl()+"achievement-share_content";//统计获得分享文案
        MLog.i("1111",url+"--"+app_data.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        // 添加参数
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time);
        AppConfig.getInstance();
        // Checksum is SHA-1 over app secret + MD5 of app_data + check_app_time, so any change to
        // the JSON or the timestamp changes it.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret()+
                MD5Util.toMD5(app_data.toString())+check_app_time)
        );
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // Without an SSLContext from SSLContextUtil the request keeps NoHttp's default socket
        // factory.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Queued with what=0. The loading overlay opens in onStart and is cancelled on several
        // paths, including onFinish after success or failure, so a single request may cancel it
        // more than once.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile",response.get().toString());
                    JSONObject jsonobject = new JSONObject(response.get().toString());
                    MLog.i("photoFile",jsonobject.toString());
                    String str_code = jsonobject.get("code").toString();
                    String str_message = jsonobject.get("message").toString();
                    if ("200".equals(str_code)) {
                        // Each "==" in data becomes a newline plus six spaces, and the whole text
                        // gets five leading spaces, so "a==b" shows as "     a" on one line and "
                        // b" on the next.
                        textView_fenxiangmsg.setText("     "+jsonobject.getString("data").toString().replace("==","\n      "));
                        // Puts the cursor after the last character so editing continues at the
                        // end.
                        textView_fenxiangmsg.setSelection(textView_fenxiangmsg.getText().toString().length());

                    } else {
                        Util.showToast(FenXiangDanHaoActivity.this, str_message);
                        // Code 306 deletes every stored Login row, opens LoginActivity and closes
                        // this screen; other non-200 codes only show the server message.
                        if ("306".equals(str_code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(FenXiangDanHaoActivity.this, LoginActivity.class);
                            startActivity(intent);
                            FenXiangDanHaoActivity.this.finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FenXiangDanHaoActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Maps the failure to a toast; the "updateTask" tag only appears in the log for
                // unrecognised errors.
                exceptionMsg(exception,"updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-"+exception.toString());
            }

            @Override
            public void onFinish(int what) {

                dialogLoading.cancel();
            }
        });
    }

    /**
     * Picks one toast by testing the exception against NoHttp's network, timeout, unknown-host,
     * URL and missing-cache errors in that order, then ProtocolException. Anything else is logged
     * with tag and gets the generic unknown-error text.
     */
    public void exceptionMsg(Exception exception,String tag){
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        }else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        }else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--"+exception.toString()+"---"+tag);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id){
            case android.R.id.home://返回键
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens a date picker for one end of the range: flag "start" selects the start field and any
     * other value the end field. The picker is seeded from that field's current text, so the text
     * must stay in year-month-day form with "-" separators and numeric parts. The chosen date is
     * written to both the field and start_time or end_time, and the share text is fetched again.
     */
    public void getDate(final String flag){
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width_ = dm.widthPixels;
        int height_ = dm.heightPixels;

        // For "2020-03-05" this yields {2020, 3, 5, 0, 0}; only the first three entries reach the
        // dialog.
        int []start_timeList= getYMDArray("start".equals(flag)?textView_startTime.getText().toString():textView_endTime.getText().toString(),"-");

        final BirthDateDialog birth = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String year, String month, String day,
                                          String hour, String minute) {
                if("start".equals(flag)){
                    start_time=year+"-"+month+"-"+day;
                    textView_startTime.setText(year + "-" + month+ "-" + day);
                }else{
                    end_time=year+"-"+month+"-"+day;
                    textView_endTime.setText(year + "-" + month+ "-" + day);
                }
                MLog.i("start_time",start_time+"---"+end_time);
                selectdoubtexpressTask();
            }
        },start_timeList[0], start_timeList[1], start_timeList[2], 23 , 59, 59, width_ ,
                height_ , "选择" +"时间" );
        // Anchors the picker at the bottom of the screen and applies the dialogstyle animation.
        Window window = birth.getWindow();
        window.setGravity( Gravity.BOTTOM);
        //添加动画
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        birth.setCancelable( true);
        birth.show();
    }

    // 把按分隔符拆开的日期字符串转换成数字数组
    public static int[] getYMDArray(String datetime, String splitChar) {
        // The result always has five zero-filled slots, and null or empty input returns all zeros.
        // Each part must parse as an integer, and more than five parts would index past the array.
        int[] result = {0, 0, 0, 0, 0};
        if (datetime != null && datetime.length() > 0) {
            String[] parts = datetime.split(splitChar);
            int index = 0;
            for (int i = 0; i < parts.length; i++) {
                result[index] = Integer.valueOf(parts[i]);
                index++;
            }
        }
        return result;
    }

    /**
     * Called when a platform is picked on the board; platform is the JShare platform name and is
     * passed straight to share.
     */
    private ShareBoardlistener mShareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, String platform) {
            switch (mAction) {
                case 9:
                    // Opened before the share starts and closed only by handler once one of the
                    // three share callbacks posts its result.
                    progressDialog.show();
                    ShareParams shareParams = new ShareParams();
                    // Text-only share; no image or link is set, so fenxiang is the whole payload.
                    shareParams.setShareType(Platform.SHARE_TEXT);
                    shareParams.setText(fenxiang);
                    JShareInterface.share(platform, shareParams, mShareListener);
                    break;
            }
        }
    };
    /**
     * The activity is constructed on the main thread, so this handler runs on the main looper.
     * Messages from the share callbacks are therefore handled there whatever thread sent them, and
     * the toast and dismiss depend on that.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is a String here, set by one of the three mShareListener callbacks.
            String des=(String)msg.obj;
            Toast.makeText(FenXiangDanHaoActivity.this, des, Toast.LENGTH_SHORT).show();
            if(progressDialog!=null&&progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    };
    /**
     * Turns each share outcome into a message for handler carrying the toast text: success,
     * failure with the throwable's message, or cancel.
     */
    private PlatActionListener mShareListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享成功";
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onError(Platform platform, int i, int errorCode, Throwable throwable) {
            MLog.i("sa","error:"+errorCode+",msg:"+throwable);
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享失败:" + throwable.getMessage();
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享取消";
                handler.sendMessage(msg);
            }
        }
    };
    /**
     * Builds a board entry for one platform name. Each recognised name maps to a keyword/flag pair
     * and a separate name key; SinaWeibo and SinaWeiboMessage share keyword and flag but differ in
     * name key. An unrecognised name becomes the display name itself with empty keyword and flag,
     * and the index is 0 for every entry.
     */
    public static SnsPlatform createSnsPlatform(String mplatform) {
        String name = "";
        String keywords = "";
        String newFlag = "";
        int mIndex = 0;
        if (mplatform.equals(Wechat.Name)) {
            keywords = keywords = "jiguang_socialize_wechat";
            newFlag = "jiguang_socialize_wechat";
            name = "jiguang_socialize_text_weixin_key";
        } else if (mplatform.equals(WechatMoments.Name)) {
            keywords = keywords = "jiguang_socialize_wxcircle";
            newFlag = "jiguang_socialize_wxcircle";
            name = "jiguang_socialize_text_weixin_circle_key";
        } else if (mplatform.equals(WechatFavorite.Name)) {
            keywords = keywords = "jiguang_socialize_wxfavorite";
            newFlag = "jiguang_socialize_wxfavorite";
            name = "jiguang_socialize_text_weixin_favorite_key";
        } else if (mplatform.equals(SinaWeibo.Name)) {
            keywords = keywords = "jiguang_socialize_sina";
            newFlag = "jiguang_socialize_sina";
            name = "jiguang_socialize_text_sina_key";
        } else if (mplatform.equals(SinaWeiboMessage.Name)) {
            keywords = keywords = "jiguang_socialize_sina";
            newFlag = "jiguang_socialize_sina";
            name = "jiguang_socialize_text_sina_msg_key";
        } else if (mplatform.equals(QQ.Name)) {
            keywords = keywords = "jiguang_socialize_qq";
            newFlag = "jiguang_socialize_qq";
            name = "jiguang_socialize_text_qq_key";
        } else if (mplatform.equals(QZone.Name)) {
            keywords = keywords = "jiguang_socialize_qzone";
            newFlag = "jiguang_socialize_qzone";
            name = "jiguang_socialize_text_qq_zone_key";
        } else {
            name = mplatform;
        }
        return ShareBoard.createSnsPlatform(name, mplatform, keywords, newFlag, mIndex);
    }
    /**
     * Builds the board only on first use and reads JShare's platform list just that once, so later
     * calls reuse the same entries. A null list leaves the board with no platforms, and the
     * listener is attached either way.
     */
    private void showBroadView() {

        if (mShareBoard == null) {
            mShareBoard = new ShareBoard(this);
            List<String> mList = JShareInterface.getPlatformList();
            if (null != mList) {
                for (String platform : mList) {
                    SnsPlatform snsPlatform = createSnsPlatform(platform);
                    mShareBoard.addPlatform(snsPlatform);
                }
            }
            mShareBoard.setShareboardclickCallback(mShareBoardlistener);
        }
        mShareBoard.show();
    }
}
