/*
 * Shows a full-screen popup menu of actions for one parcel tracking number over an Activity,
 * through a single shared instance. _show stores the fragment and Activity, then _createView
 * inflates the layout, reads session and role from the first stored Login row and builds a new
 * PopupWindow. initLayout then picks which buttons are visible from rawResult, role and
 * theParcelQuery, and wires each button to an MViewClick with a fixed index. Clicks start a detail
 * Activity with the tracking number, call zhuanfa on the fragment, or close the popup, and
 * _rlClickAction plays close animations before dismissing. selectdoubtexpressTask sends a signed
 * GET to the task_back endpoint and, when the reply code is "200", refreshes one of two fragments'
 * task lists; the per-popup fields are overwritten on every _show, so only one popup is served at
 * a time.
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
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShu;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShuDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CaptureDetail123Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CaptureDetail12Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CaptureDetail1Activity;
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

public class PopupMsgUtil {
    private static final String TAG = "PopupMenuUtil";
    private View rootVew;  // 总的view
    private RelativeLayout rlClick;  // 展示点击事件的view
    private ImageView ivBtn;   // 展示图片
    private PopupWindow popupWindow;
    private TextView btn_wuliudanhao;
    private LinearLayout btn_chakanxiangqing,btn_chakanwuliu,btn_chakanhuitui,btn_fenxiang,btn_chakanxiangqing1,btn_fenxiang1,btn_chakanwuliu1,btn_sougou,btn_sougou1;
    private LinearLayout layout_pop; //pop框
    /**
     * Keyframes for translationY on open: each button starts bottom pixels down, rises to 60 and
     * then -30, and settles at 0. The 60 and -30 are raw pixels, not dp.
     */
    float[] animatorProperty = null;  // 弹出动画的translationY取值
    /**
     * The translationY that the close animation moves buttons to, set from 310 dp on the first
     * _createView.
     */
    int top = 0;   // 关闭动画的位移（y）
    int bottom = 0;  // 弹出动画的起始位移（y）
    public  Activity mContext;
    private RequestQueue requestQueue;
    private ProgressDialog progressDialog;
    private DaoSession daoSession;//数据库
    private MsgShiChangCanShuDao msgShiChangCanShuDao;//数据库
    private List<MsgShiChangCanShu> msgShiChangCanShuDaoList = new ArrayList<>();//数据库
    private String wuliu,wuliudanhao;
    private FenXiang fenXiang;
    private HkDialogLoading dialogLoading;
    /**
     * Stays empty until a Login row is found, and keeps its last value if a later query finds no
     * rows.
     */
    private String session = "";
    private String role = "";
    private List<Login> zm_userList = new ArrayList<>();
    private LoginDao loginDao;
    /**
     * The id sent to task_back, replaced on each _createView.
     */
    private String id = "";
    /**
     * The nested holder class is initialised only when getInstance first reads INSTANCE, so the
     * shared popup helper is created lazily, exactly once.
     */
    private static class MenuUtilHolder {
        public static PopupMsgUtil INSTANCE = new PopupMsgUtil();
    }
    public static PopupMsgUtil getInstance() {
        return MenuUtilHolder.INSTANCE;
    }

    /**
     * Each call inflates a fresh layout and builds a new PopupWindow; the request queue is built
     * once. The id and tracking number are replaced, but the animation values are not recomputed.
     */
    private void _createView(Activity context, String rawResult,String id ,String wuliudanhao) {
        rootVew = LayoutInflater.from(context).inflate(R.layout.pupmsg_menu, null);
        this.id = id;
        this.wuliudanhao = wuliudanhao;
        if (requestQueue == null) requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(context);
        daoSession = GreenDaoManager.getInstance().getSession();
        msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao();
        loginDao = daoSession.getLoginDao();
        // Only the first Login row supplies session and role. With no rows, both keep their
        // earlier values, which start out empty.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
        }
        /**
         * 参数：
         *   layout：view
         *   width和height：大小
         */
        popupWindow = new PopupWindow(rootVew, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(false);  // 重要，获得焦点之后，外面就触摸不了了
        popupWindow.setBackgroundDrawable(new BitmapDrawable());  // 重要
        /**
         * 设置点击外部是否关闭popupwindow
         */
        popupWindow.setOutsideTouchable(false);
        // Because the values are cached, the density of the first Activity is used for every later
        // popup. For example, at density 2.0, top is 620 and bottom is 420.
        if (animatorProperty == null) {  // 动画参数只计算一次
            top = dip2px(context, 310);
            bottom = dip2px(context, 210);
            animatorProperty = new float[]{bottom, 60, -30, -30, 0};
        }
        initLayout(context,rawResult );
    }

    /**
     * Converts dp to pixels, rounding half up. For example, at density 1.5, 210 dp gives
     * 210*1.5+0.5 = 315.5, which truncates to 315.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 初始化btn
     */
    private void initLayout(Activity context,String rawResult) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("请稍候");
        rlClick = (RelativeLayout) rootVew.findViewById(R.id.pop_rl_click);
        ivBtn = (ImageView) rootVew.findViewById(R.id.pop_iv_img);
        btn_chakanxiangqing1 = (LinearLayout) rootVew.findViewById(R.id.btn_chakanxiangqing1);  //运单详情
        btn_chakanwuliu = (LinearLayout) rootVew.findViewById(R.id.btn_chakanwuliu);            //运单 物流跟踪
        btn_chakanwuliu1 = (LinearLayout) rootVew.findViewById(R.id.btn_chakanwuliu1);          //运单物流跟踪
        btn_chakanxiangqing = (LinearLayout) rootVew.findViewById(R.id.btn_chakanxiangqing);    //运单详情
        btn_chakanhuitui = (LinearLayout) rootVew.findViewById(R.id.btn_chakanhuitui);
        btn_fenxiang = (LinearLayout) rootVew.findViewById(R.id.btn_fenxiang);
        btn_fenxiang1 = (LinearLayout) rootVew.findViewById(R.id.btn_fenxiang1);
        btn_sougou = (LinearLayout) rootVew.findViewById(R.id.btn_sougou);
        btn_sougou1 = (LinearLayout) rootVew.findViewById(R.id.btn_sougou1);
        // When rawResult is "1", the alternate share and search buttons are shown and the return
        // button is hidden. Any other value, including null, takes the else branch, which leaves
        // btn_chakanxiangqing1 at its layout default.
        if("1".equals(rawResult)){
            btn_chakanhuitui.setVisibility(View.GONE);
            btn_fenxiang.setVisibility(View.GONE);
            btn_fenxiang1.setVisibility(View.VISIBLE);
            btn_chakanxiangqing1.setVisibility(View.GONE);
            btn_sougou1.setVisibility(View.VISIBLE);
        }else {
            btn_fenxiang.setVisibility(View.VISIBLE);
            btn_fenxiang1.setVisibility(View.GONE);
            btn_chakanhuitui.setVisibility(View.VISIBLE);
            btn_sougou1.setVisibility(View.GONE);
        }
        // The role checks run after the rawResult branch and override it for the return button.
        // For example, rawResult "1" with role "4" first hides btn_chakanhuitui and then shows it
        // again.
        if("4".equals(role)){
            btn_chakanhuitui.setVisibility(View.VISIBLE);
        }
        if("2".equals(role)){
            btn_chakanhuitui.setVisibility(View.GONE);
        }
        // theParcelQuery is checked last, so "01" always hides btn_chakanxiangqing and shows
        // btn_sougou1, whatever the earlier branches chose.
        if("01".equals(theParcelQuery)){
            btn_chakanxiangqing.setVisibility(View.GONE);
            btn_sougou1.setVisibility(View.VISIBLE);
        }
        btn_wuliudanhao = (TextView) rootVew.findViewById(R.id.btn_wuliudanhao);
        // The title uses the wuliu value of the first stored MsgShiChangCanShu row, followed by
        // the tracking number in parentheses, for example "X(123)". An empty table shows the
        // number alone.
        msgShiChangCanShuDaoList = msgShiChangCanShuDao.queryBuilder().list();
        if (msgShiChangCanShuDaoList.size() > 0) {
            btn_wuliudanhao.setText(msgShiChangCanShuDaoList.get(0).getWuliu() + "(" + wuliudanhao + ")");
        } else {
            btn_wuliudanhao.setText(wuliudanhao);
        }
        // The index passed to MViewClick selects the action in onClick. Indices 0 and 5 go to the
        // background views, and the other indices go to the action buttons.
        rlClick.setOnClickListener(new MViewClick(0, context, rawResult));
        layout_pop = (LinearLayout) rootVew.findViewById(R.id.layout_pop);
        btn_chakanwuliu.setOnClickListener(new MViewClick(1, context, rawResult));
        btn_chakanxiangqing.setOnClickListener(new MViewClick(2, context, rawResult));
        btn_chakanhuitui.setOnClickListener(new MViewClick(3, context, rawResult));
        btn_fenxiang.setOnClickListener(new MViewClick(4, context, rawResult));
        layout_pop.setOnClickListener(new MViewClick(5, context, rawResult));
        btn_chakanwuliu1.setOnClickListener(new MViewClick(6, context, rawResult));
        btn_fenxiang1.setOnClickListener(new MViewClick(7, context, rawResult));
        btn_sougou.setOnClickListener(new MViewClick(8, context, rawResult));
        btn_sougou1.setOnClickListener(new MViewClick(9, context, rawResult));
    }

    /*
  屏蔽连续快速点击
   */
    Toast toast = null;

    /**
     * Reuses one Toast, so quick repeated calls replace its text instead of queuing several
     * toasts. The first call fixes which context the Toast is bound to.
     */
    private void showToast(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();  // 这行必须需要
    }

    /**
     * A single listener class serves every button, with the stored index deciding which branch of
     * onClick runs.
     */
    private class MViewClick implements View.OnClickListener {
        public int index;  // 哪个view按钮
        public Activity contex;  // 当前act
        public String rawResult;

        public MViewClick(int index, Activity contex, String rawResult) {
            this.index = index;
            this.contex = contex;
            this.rawResult = rawResult;
        }

        /**
         * Reads mContext, mContext1 and wuliudanhao from the outer instance at click time, so the
         * latest _show determines what every listener uses.
         */
        @Override
        public void onClick(View view) {
            // 主按钮
            if (index == 0) {
                _rlClickAction();
            } else if (index == 1) {
                // The tracking number is passed as the "rawResult" extra, and the popup is closed
                // after the Activity is started.
                Intent intent = new Intent(mContext, CaptureDetail1Activity.class);
                intent.putExtra("rawResult", wuliudanhao);
                mContext.startActivity(intent);
                _close();
            } else if (index == 2) {
                //快递详情/快递物流跟踪
            } else if (index == 3) {
                _close();
            } else if (index == 4) {
                // Sharing is delegated to the fragment given to _show. If that fragment is null,
                // this call throws before _close runs.
                mContext1.zhuanfa();
                MLog.i("wuliu","物流公司："+wuliu+"\n"+"单号："+wuliudanhao+"----"+mContext+"--"+fenXiang);
                _close();
            } else if (index == 6) {
                // Same flow as index 1, but it opens CaptureDetail12Activity.
                Intent intent = new Intent(mContext, CaptureDetail12Activity.class);
                intent.putExtra("rawResult", wuliudanhao);
                mContext.startActivity(intent);
                _close();
            } else if (index == 8) {
                //查询物流信息
                Intent intent = new Intent(mContext, CaptureDetail123Activity.class);
                // Indices 8 and 9 both open CaptureDetail123Activity with the same extra.
                intent.putExtra("rawResult", wuliudanhao);
                mContext.startActivity(intent);
                _close();
            } else if (index == 9) {
                //查询物流信息
                Intent intent = new Intent(mContext, CaptureDetail123Activity.class);
                intent.putExtra("rawResult", wuliudanhao);
                mContext.startActivity(intent);
                _close();
            } else if (index == 7) {
                mContext1.zhuanfa();
                _close();
            } else {
                // Reached by index 5, the layout_pop container, so tapping the panel closes the
                // popup.
                _close();
            }
        }
    }

    /**
     * Returns early when initLayout has never run, because the views are still null before the
     * first _show.
     */
    public void _rlClickAction() {
        if (ivBtn == null || rlClick == null) return;
        /**
         * 属性动画，用于图片选择效果
         * rotation：Z轴旋转；rotationX：x轴旋转；translationX：X轴平移
         */
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivBtn, "rotation", 135, 0);
        animator.setDuration(300);
        animator.start();
        // Only these four buttons animate out, and the variant and search buttons do not move. The
        // slowest animation lasts 300 ms, which matches the dismiss delay below, so the movement
        // finishes before the window goes away.
        _closeAnimation(btn_chakanwuliu, 300, top);
        _closeAnimation(btn_chakanxiangqing, 200, top);
        _closeAnimation(btn_chakanhuitui, 200, top);
        _closeAnimation(btn_fenxiang, 200, top);
        // 延迟关闭当前popupwindow
        rlClick.postDelayed(new Runnable() {
            @Override
            public void run() {
                _close();
            }
        }, 300);
    }


    /**
     * 关闭动画显示
     */
    private void _closeAnimation(final View view, int time, int top) {
        // Moves the view from its resting place down by top pixels over time milliseconds.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, top);
        animator.setDuration(time);
        animator.start();
    }
    /**
     * Supplies zhuanfa for the share buttons. It is set on every _show.
     */
    public FragmentTheParcelQuery01 mContext1;
    /**
     * Set only by the seven-argument _show, so the six-argument _show keeps whatever value an
     * earlier call left here.
     */
    String theParcelQuery;
    /**
     * 显示出popupWindow的方法
     *
     * @param context -- 显示到哪里
     * @param view    -- 显示的view
     */
    public void _show(FragmentTheParcelQuery01 mContext1,Activity context, View view, String rawResult,String id ,String wuliudanhao) {
        // The window was just created by _createView and is not yet showing, so the check below
        // passes and the popup opens at the top-left of view's window.
        this.mContext1 = mContext1;
        this.mContext = context;
        MLog.i("wuliu", "物流公司：--sad--1--");
        _createView(context, rawResult,id ,wuliudanhao);
        // showAtLocation needs the window attached before the open animation can run on the
        // buttons.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            _openPopupWindowAction();
        }
    }

    /**
     * Same as the other _show, except that it also records theParcelQuery, which drives
     * initLayout's button choice and the fragment refresh in selectdoubtexpressTask.
     */
    public void _show(FragmentTheParcelQuery01 mContext1,Activity context, View view, String rawResult,String id ,String wuliudanhao,String theParcelQuery) {
        MLog.i("wuliu", "物流公司：------"+context);
        this.theParcelQuery = theParcelQuery;
        this.mContext = context;
        this.mContext1 = mContext1;
        _createView(context, rawResult,id ,wuliudanhao);
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);

            _openPopupWindowAction();
        }
    }

    /**
     * popwindow打开动画
     */
    private void _openPopupWindowAction() {
        // The first button runs 500 ms and the other three run 430 ms, so it lands last.
        _startAnimation(btn_chakanwuliu, 500, animatorProperty);
        _startAnimation(btn_chakanhuitui, 430, animatorProperty);
        _startAnimation(btn_chakanxiangqing, 430, animatorProperty);
        _startAnimation(btn_fenxiang, 430, animatorProperty);
    }

    private void _startAnimation(View view, int time, float[] array) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", array);
        animator.setDuration(time);
        animator.start();

    }


    // 关闭popupWindow
    public void _close() {
        // Dropping the reference lets _isShowing report false and lets the next _createView build
        // a fresh window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Null-safe, so it returns false both before the first _show and after _close.
     */
    public boolean _isShowing() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }

    /**
     * 提交task_back请求
     */
    private void selectdoubtexpressTask() {
        // Seconds since the epoch as a string. The same value is sent as check_app_time and mixed
        // into the checksum.
        String timestamp = System.currentTimeMillis() / 1000L + "";
        Map<String, String> parameterApp = new HashMap<>();
        parameterApp.put("role", role);
        parameterApp.put("id", id);
        parameterApp.put("imei", Utils.getDeviceId(mContext));
        parameterApp.put("version", Utils.getVersionNo(mContext));
        parameterApp.put("session", session);
        // The parameter map is serialised to a single JSON string, which is sent as app_data and
        // also hashed for the checksum.
        String jsonStr = ConvertJson.simpleMapToJsonStr(parameterApp);

        String url = AppConfig.getInstance().getMarketUrl() + "task_back";
        MLog.i("1111", jsonStr.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", jsonStr.toString());
        request.add("check_app_time", timestamp);
        // The checksum is the SHA-1 of the app secret, then the MD5 of the JSON, then the
        // timestamp, concatenated in that order. Changing the order or the encoding alters the
        // hash.
        String checksum = MD5Util.toMD5(jsonStr.toString());
        checksum = AppConfig.getInstance().getAppSecret() + checksum + timestamp;
        checksum = Utils.getSha1(checksum);
        request.add("checksum", checksum);
        request.add("AppKey", AppConfig.AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // The request is queued with what set to 0. onStart shows the loading dialog, and each
        // success or failure path cancels it.
        requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject bookJsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", bookJsonObject.toString());
                    // A reply without "code" or "message" throws. The catch below then closes the
                    // dialog and shows a JSON parse error toast.
                    String code = bookJsonObject.get("code").toString();
                    String message = bookJsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        Util.showToast(mContext, message);
                        // On success, only the fragment named by theParcelQuery is refreshed. Any
                        // other value refreshes neither list.
                        if("01".equals(theParcelQuery)){
                            FragmentTheParcelQuery01.getTask();
                        }
                        if("02".equals(theParcelQuery)){
                            FragmentTheParcelQuery02.getTask();
                        }
                    } else {
                        Util.showToast(mContext, message);
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(mContext, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                // The NoHttp failure is mapped to a user message by exceptionMsg, tagged
                // "updateTask".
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
     * Tests the exception types in order, and the first match picks the toast. Anything unmatched
     * is logged with Tag and reported as an unknown error.
     */
    public void exceptionMsg(Exception exception, String Tag) {
        if (exception instanceof NetworkError) {
            Toast.makeText(mContext, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(mContext, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(mContext, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
            Toast.makeText(mContext, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            //这个异常只会在仅仅查找缓存时没有找到缓存时返回。
            Toast.makeText(mContext, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(mContext, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            // The fallback logs with Tag so the failing request can be identified, then shows the
            // generic error string.
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + Tag);
            Toast.makeText(mContext, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
