/*
 * A single shared popup menu drawn over an Activity for one parcel tracking number. Each _show
 * call reads the first stored Login row for the session and role, then inflates a full-screen
 * PopupWindow. It sets which buttons are visible from the state, role and query-type strings,
 * binds indexed click handlers, shows the window at the origin and slides the buttons up into
 * place. Button taps do one of three things: open a detail screen with the tracking number, call
 * back into the calling fragment, or send a signed task_back GET request. A successful task_back
 * refreshes one of two parcel-query task lists.
 */
package com.lanvitor.yiqingbao.activity.eqbui.pop;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelQuery01;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelQuery02;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CaptureDetail123Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CaptureDetail12Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CaptureDetail1Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.SuspiciousNumberDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.FenXiang;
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

/**
 * Single shared instance that rebuilds its popup and login data on every _show call, and builds
 * its request queue once. Fields that only the longer _show sets (theParcelQuery, wuliu,
 * fenXiang) keep the values from the last call that set them; the shorter one clears mContext1.
 */
public class PopupMsgUtil1 {

    private static final String TAG = "PopupMenuUtil";
    /**
     * Replaced on every _createView with all Login rows from the local database, though only the
     * first row is read.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private TextView btn_wuliudanhao;
    /**
     * Carrier text shown before the tracking number in btn_wuliudanhao; if no call has ever set
     * it, string concatenation prints "null".
     */
    private String wuliu;
    /**
     * Built lazily on the first show and reused by every later task_back request.
     */
    private RequestQueue requestQueue;
    private DaoSession daoSession;                                           //数据库相关操作
    private LoginDao loginDao;                 //用户信息表
    private HkDialogLoading dialogLoading;
    private FenXiang fenXiang;
    private String wuliudanhao;
    private LinearLayout btn_sougou;
    /**
     * "01" hides the details button and, after a successful task_back, refreshes
     * FragmentTheParcelQuery01; "02" refreshes FragmentTheParcelQuery02 instead.
     */
    String theParcelQuery;
    private PopupWindow popupWindow;
    private View rootVew;

    private RelativeLayout rlClick;
    private ImageView ivBtn;
    private LinearLayout layout_pop;

    private LinearLayout btn_chakanwuliu;
    private LinearLayout btn_chakanwuliu1;
    private LinearLayout btn_chakanxiangqing;
    private LinearLayout btn_chakanhuitui;
    private LinearLayout btn_fenxiang;

    /**
     * Open-animation translationY keyframes, computed only once from the first activity's density.
     * Example at density 3: top = (int)(930 + 0.5) = 930, bottom = 630, giving keyframes {630, 60,
     * -30, -30, 0}.
     */
    float[] animatorProperty = null;
    int top = 0;
    int bottom = 0;

    /**
     * Holder idiom: INSTANCE is created when MenuUtilHolder is first loaded, which is on the first
     * call here, and the JVM makes that class initialization thread-safe.
     */
    public static PopupMsgUtil1 getInstance() {
        return MenuUtilHolder.INSTANCE;
    }
    /**
     * session and role are only assigned when a Login row exists, so with an empty table they keep
     * their previous values or stay empty.
     */
    private String session="";
    private String role="";
    private String id="";

    /**
     * Fragment notified by the share button; the shorter _show clears it so that button then only
     * closes the popup.
     */
    public FragmentTheParcelQuery02 mContext1;
    public Activity mContext;
    /**
     * Reused by showToast so repeated messages replace the text of one toast instead of queueing
     * several.
     */
    Toast toast=null;

    private static class MenuUtilHolder {
        public static PopupMsgUtil1 INSTANCE = new PopupMsgUtil1();
    }

    /**
     * The order matters: role must be read and rootVew inflated before initLayout, which reads
     * both and the id/tracking-number fields set here.
     */
    private void _createView(final Activity activity,String state,String id,String wuliudanhao) {
        rootVew = LayoutInflater.from(activity).inflate(R.layout.pupmsg1_menu, null);
        this.id = id;
        this.wuliudanhao = wuliudanhao;

        if (requestQueue == null) {
            requestQueue = NoHttp.newRequestQueue();
        }
        dialogLoading = new HkDialogLoading(activity);

        daoSession = GreenDaoManager.getInstance().getSession();      //数据库操作
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Takes the first row only; with no rows the prior session and role stay in place.
        if(zm_userList.size()>0){
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
        }
        // Full screen, with focus and outside touches turned off, so taps reach the popup's own
        // views such as pop_rl_click and layout_pop.
        popupWindow = new PopupWindow(rootVew, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        if (animatorProperty == null) {
            top = dip2px(activity, 310f);
            bottom = dip2px(activity, 210f);
            animatorProperty = new float[]{bottom, 60f, -30f, -30f, 0};
        }
        initLayout(activity,state);
    }
    /**
     * Converts dp to pixels, adding 0.5 before the int cast to round to nearest: 210 dp at density
     * 1.5 gives 315.5, which becomes 315.
     */
    public static int dip2px(Context ctx, float dip) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    private ProgressDialog progressDialog;
    /**
     * The role checks run after the state checks, so they override them. For example, state "1"
     * with role "4" still shows the return button, and role "2" hides it whatever the state.
     */
    private void initLayout(Activity activity,String state) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("请稍候");
        rlClick = (RelativeLayout) rootVew.findViewById(R.id.pop_rl_click);
        ivBtn = (ImageView) rootVew.findViewById(R.id.pop_iv_img);
        btn_chakanwuliu = (LinearLayout) rootVew.findViewById(R.id.btn_chakanwuliu);
        btn_chakanwuliu1 = (LinearLayout) rootVew.findViewById(R.id.btn_chakanwuliu1);
        btn_chakanxiangqing = (LinearLayout) rootVew.findViewById(R.id.btn_chakanxiangqing);
        btn_chakanhuitui = (LinearLayout) rootVew.findViewById(R.id.btn_chakanhuitui);
        btn_fenxiang = (LinearLayout) rootVew.findViewById(R.id.btn_fenxiang);
        btn_sougou = (LinearLayout) rootVew.findViewById(R.id.btn_sougou);
        // Both branches make the share button visible; they differ only in the return button.
        if("1".equals(state)){
            btn_chakanhuitui.setVisibility(View.INVISIBLE);
            btn_fenxiang.setVisibility(View.VISIBLE);
        }else{
            btn_fenxiang.setVisibility(View.VISIBLE);
            btn_chakanhuitui.setVisibility(View.VISIBLE);
        }
        if("4".equals(role)){
            btn_chakanhuitui.setVisibility(View.VISIBLE);
        }
        if("2".equals(role)){
           btn_chakanhuitui.setVisibility(View.INVISIBLE);
        }
        // GONE, unlike INVISIBLE, also removes the button's space from the layout.
        if("01".equals(theParcelQuery)){
            btn_chakanxiangqing.setVisibility(View.GONE);
        }
        btn_wuliudanhao = (TextView) rootVew.findViewById(R.id.btn_wuliudanhao);
        btn_wuliudanhao.setText(wuliu+"("+wuliudanhao+")");
        // Each index selects a branch in MViewClick.onClick: 0 backdrop, 1, 7 and 8 detail
        // screens, 2 suspicious-number details, 3 task return, 4 share, 5 plain close.
        rlClick.setOnClickListener(new MViewClick(0, activity,state));
        layout_pop = (LinearLayout) rootVew.findViewById(R.id.layout_pop);
        btn_chakanwuliu.setOnClickListener(new MViewClick(1, activity,state));
        btn_chakanxiangqing.setOnClickListener(new MViewClick(2, activity,state));
        btn_chakanhuitui.setOnClickListener(new MViewClick(3, activity,state));
        btn_fenxiang.setOnClickListener(new MViewClick(4, activity,state));
        layout_pop.setOnClickListener(new MViewClick(5, activity,state));
        btn_sougou.setOnClickListener(new MViewClick(8, activity,state));
        btn_chakanwuliu1.setOnClickListener(new MViewClick(7, activity,state));
    }

    /**
     * Creates the toast with the first context given and only swaps its text afterwards.
     */
    private void showToast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * Returns early if no layout has been built. It spins the icon back from 135 to 0 degrees and
     * slides four buttons down by top pixels. It dismisses after 300 ms so the longest slide can
     * finish; btn_chakanwuliu1 and btn_sougou are not animated.
     */
    public void _rlClickAction() {
        if (ivBtn == null || rlClick == null) return;
        ObjectAnimator anim = ObjectAnimator.ofFloat(ivBtn, "rotation", new float[]{135.0F, 0.0F});
        anim.setDuration(300);
        anim.start();
        _closeAnimation(btn_chakanwuliu, 300, top);
        _closeAnimation(btn_chakanxiangqing, 200, top);
        _closeAnimation(btn_chakanhuitui, 200, top);
        _closeAnimation(btn_fenxiang, 200, top);
        rlClick.postDelayed(new Runnable() {
            @Override
            public void run() {
                _close();
            }
        }, 300);
    }

    /**
     * Moves the view from its resting place down by h pixels over duringTime milliseconds.
     */
    private void _closeAnimation(View view, int duringTime, int h) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[]{0f, h});
        objectAnimator.setDuration(duringTime);
        objectAnimator.start();
    }

    /**
     * Shorter variant: it clears mContext1 but leaves wuliu, theParcelQuery and fenXiang as the
     * last longer call set them.
     */
    public void _show(Activity activity, View parentView,String state,String id,String wuliudanhao) {
        this.mContext = activity;
        this.mContext1 = null;
        MLog.i("wuliu","物流公司：--sad--1--");
        _createView(activity,state,id,wuliudanhao);
        // _createView has just replaced popupWindow, so this check is made on the freshly built
        // window.
        if ((this.popupWindow != null) && (!this.popupWindow.isShowing())) {
            this.popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
            _openPopupWindowAction();
        }
    }
    /**
     * theParcelQuery and wuliu are stored before _createView because initLayout reads them for
     * visibility and the carrier label.
     */
    public void _show(FragmentTheParcelQuery02 mContext1, Activity activity, View parentView,String state,String id,String wuliudanhao, String theParcelQuery, String wuliu) {
        MLog.i("wuliu","物流公司：------"+ activity);
        fenXiang = new FenXiang(activity);
        this.theParcelQuery = theParcelQuery;
        this.wuliu = wuliu;
        this.mContext1 = mContext1;
        this.mContext = activity;
        _createView(activity,state,id,wuliudanhao);
        if ((this.popupWindow != null) && (!this.popupWindow.isShowing())) {
            this.popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
            _openPopupWindowAction();
        }
    }

    /**
     * The main button takes 500 ms and the others 430 ms. Each starts bottom pixels low,
     * overshoots to -30 and settles at 0.
     */
    private void _openPopupWindowAction() {
        _startAnimation(btn_chakanwuliu, 500, animatorProperty);
        _startAnimation(btn_chakanhuitui, 430, animatorProperty);
        _startAnimation(btn_chakanxiangqing, 430, animatorProperty);
        _startAnimation(btn_fenxiang, 430, animatorProperty);
    }

    private void _startAnimation(View view, int duringTime, float[] animatorProperty) {
        ObjectAnimator obj = ObjectAnimator.ofFloat(view, "translationY", animatorProperty);
        obj.setDuration(duringTime);
        obj.start();
    }

    /**
     * Nulls the field after dismissing, so _isShowing reports false until the next _show.
     */
    public void _close() {
        if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
    }

    public boolean _isShowing() {
        if (this.popupWindow == null) {
            return false;
        }
        return this.popupWindow.isShowing();
    }

    /**
     * 菜单项点击处理
     */
    private class MViewClick implements View.OnClickListener {
        /**
         * Index picks the branch in onClick; rawResult holds the state string passed at binding
         * time.
         */
        public int index;
        public Activity contex;
        public String rawResult;
        public MViewClick(int index, Activity contex,String rawResult) {
            this.index = index;
            this.contex = contex;
            this.rawResult = rawResult;
        }
        @Override
        public void onClick(View v) {
            // The intents read wuliudanhao from the outer instance when the tap happens, so a
            // later _show changes what an old listener sends.
            if (this.index == 0) {
                _rlClickAction();
            } else if (this.index == 1) {
                Intent intent = new Intent(mContext, CaptureDetail1Activity.class);
                intent.putExtra("rawResult", wuliudanhao);
                mContext.startActivity(intent);
                _close();
            } else if (this.index == 2) {
                Intent intent = new Intent(mContext, SuspiciousNumberDetailActivity.class);
                intent.putExtra("rawResult", wuliudanhao);
                intent.putExtra("zhuangtai", "pop");
                mContext.startActivity(intent);
                _close();
            } else if (this.index == 3) {
                // The request runs asynchronously; the popup closes at once and the response is
                // handled later through mContext.
                selectdoubtexpressTask();
                _close();
            } else if (this.index == 4) {
                // Guard needed because the shorter _show leaves mContext1 null.
                if (mContext1 != null) {
                    mContext1.zhuanfa();
                }
                _close();
            } else if (this.index == 6) {
                mContext1.zhuanfa();
                _close();
            } else if (this.index == 7) {
                Intent intent = new Intent(mContext, CaptureDetail12Activity.class);
                intent.putExtra("rawResult", wuliudanhao);
                mContext.startActivity(intent);
                _close();
            } else if (this.index == 8) {
                Intent intent = new Intent(mContext, CaptureDetail123Activity.class);
                intent.putExtra("rawResult", wuliudanhao);
                mContext.startActivity(intent);
                _close();
            } else {
                _close();
            }
        }
    }

    /**
     * 提交任务退回请求
     */
    private void selectdoubtexpressTask() {
        //上传用户信息参数
        String time = System.currentTimeMillis() / 1000 + "";//当前时间--秒
        // These fields are serialized to JSON and sent as the single app_data parameter.
        Map<String, String> map = new HashMap<>();
        map.put("role",role);
        map.put("id",id);
        map.put("imei", Utils.getDeviceId(mContext));
        //  apk版本号
        map.put("version", Utils.getVersionNo(mContext));
        map.put("session",session);
        String app_data=ConvertJson.simpleMapToJsonStr(map);
        String url = AppConfig.getInstance().getMarketUrl() + "task_back";
        MLog.i("1111",app_data.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data",app_data.toString());
        request.add("check_app_time",time);
        // checksum = SHA-1 of app secret + MD5(app_data) + time, where time is in whole seconds.
        // The same app_data and time must be sent alongside it.
        request.add("checksum",Utils.getSha1(AppConfig.getInstance().getAppSecret()+MD5Util.toMD5(app_data.toString())+time));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        // A custom socket factory is applied only when SSLContextUtil returns a context; otherwise
        // the request uses the default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());   // HTTPS
        }
        // Queued with what = 0; the callbacks ignore what.
        requestQueue.add(0,request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile",response.get().toString());
                    // get throws if "code" or "message" is missing, and the catch below then
                    // reports it as a JSON parse error.
                    JSONObject responseObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile",responseObject.toString());
                    // 返回编码，值为200表示提交成功
                    String code = responseObject.get("code").toString();
                    // 返回提示信息，可用于Toast显示
                    String message1 = responseObject.get("message").toString();
                    if ("200".equals(code)) {
                        Util.showToast(mContext,message1);
                        // The static getTask call refreshes the list matching the query type; any
                        // other value refreshes nothing.
                        if("01".equals(theParcelQuery)){
                           FragmentTheParcelQuery01.getTask();
                        }
                        if("02".equals(theParcelQuery)){
                            FragmentTheParcelQuery02.getTask();
                        }
                    } else {
                        Util.showToast(mContext,message1);
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    // 捕获异常
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(mContext, "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Failures are shown through exceptionMsg, tagged "updateTask", which appears only
                // in the fallback log line.
                Exception exception = response.getException();
                exceptionMsg( exception,"updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });

    }
    /**
     * Checks run in order and the first instanceof match wins. Known NoHttp errors and
     * ProtocolException get a specific toast; anything else logs the exception with the url tag
     * and shows a generic error.
     */
    public void exceptionMsg(Exception exception,String url) {
        if (exception instanceof NetworkError) {
            Toast.makeText(mContext, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(mContext, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(mContext, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
            Toast.makeText(mContext, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(mContext, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(mContext, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString()+"---"+url);
            Toast.makeText(mContext, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
