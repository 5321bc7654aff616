/*
 * Shows a full-screen popup menu of actions for one parcel tracking number, with animated buttons,
 * and routes each tap to a detail screen, a fragment callback or a network task. Each _show
 * overload records the caller's Activity and its optional extra (fragment, recycler view, query
 * activity or flag code), then _createView reads the first stored login and the first
 * MsgShiChangCanShu record from the greenDAO session, builds a new PopupWindow, and initLayout
 * sets labels and listeners. Taps reach MViewClick, which switches on the index given at binding
 * time; most branches start an Activity and then _close dismisses the window. All state lives in
 * one shared instance, so each _show call overwrites what an earlier call stored, and fields it
 * does not assign keep their old values.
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

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelQuery02;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShu;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShuDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CaptureDetail123Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CaptureDetail12Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CaptureDetail1Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.DanHaoMsgActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.FeiYanDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.QiTaDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.SuspiciousNumberDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.TheParcelQueryActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.UpdateMDGLActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.YiPaiSongDetailActivity;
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

public class PopupRenUtil {

    /**
     * Context for every Intent, Toast and dialog the popup opens; each _show overload assigns it
     * before _createView runs, and initLayout depends on that order when it builds progressDialog.
     */
    public Activity mContext;
    private View rootVew;
    private PopupWindow popupWindow;
    private static final String TAG = "PopupMenuUtil";
    private LinearLayout btn_beizhu, btn_chakanwuliu, btn_chulidanhao, btn_chakanwuliu1, btn_sougou, btn_chakanxiangqing, btn_fenxiang, btn_beizhu2;
    private TextView btn_wuliudanhao, tv_chakanxiangqing, tv_chakanwuliu, tv_chulidanhao, tv_fenxiang;
    private LinearLayout layout_pop;
    private RelativeLayout rlClick;
    private ImageView ivBtn, img_chulidanhao, img_chakanxiangqing, img_fenxiang, img_chakanwuliu;
    private String wuliudanhao;
    private String flagCode;
    /**
     * Refilled on each _createView with every Login row; only the first row is read.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Translation keyframes for the opening animation, built once by the first _createView and
     * kept by the singleton. At a density of 2.0, bottom is 420 px, giving {420, 60, -30, -30, 0}:
     * each button starts 420 px below its place, overshoots 30 px above it and settles at 0.
     */
    float[] animatorProperty = null;
    /**
     * top is the downward offset the buttons slide to on close (310 dp); bottom is the start
     * offset of the opening keyframes (210 dp).
     */
    int top = 0, bottom = 0;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    /**
     * session and role come from the first stored login and are sent with the task_back request;
     * if no login row exists they keep their earlier values, which start as "".
     */
    private String session = "";
    private String role = "";
    /**
     * Starts as the id passed to _show, but initLayout replaces it with the first
     * MsgShiChangCanShu doubt_id when such a record exists; it is sent as "id" in
     * selectdoubtexpressTask.
     */
    private String id = "";
    private MsgShiChangCanShuDao msgShiChangCanShuDao;
    private List<MsgShiChangCanShu> msgShiChangCanShuDaoList = new ArrayList<MsgShiChangCanShu>();
    private ProgressDialog progressDialog;
    Toast toast = null;
    private FenXiang fenXiang;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private String wuliu;
    /**
     * Set only by the FragmentTheParcelQuery02 overload of _show and cleared to null by the other
     * overloads.
     */
    public FragmentTheParcelQuery02 mContext1;
    TheParcelQueryActivity theParcelQueryActivity;

    /**
     * Assigned only by the XRecyclerView overload of _show; the other overloads leave it
     * unchanged.
     */
    XRecyclerView recyclerview;

    /**
     * Lazy-holder singleton: the JVM initializes MenuUtilHolder, and so creates INSTANCE, only on
     * the first call to getInstance, and class initialization runs only once.
     */
    public static PopupRenUtil getInstance() {
        return MenuUtilHolder.INSTANCE;
    }

    private static class MenuUtilHolder {
        public static PopupRenUtil INSTANCE = new PopupRenUtil();
    }


    /**
     * Each call inflates a new root view and a new PopupWindow, replacing the references from any
     * earlier call. The request queue is created on the first call and reused after that, while
     * the loading dialog is rebuilt for the current context.
     */
    private void _createView(Activity context, String rawResult,String id,String wuliudanhao) {
        rootVew = LayoutInflater.from(context).inflate(R.layout.pupren_menu, null);
        this.id = id;
        this.wuliudanhao = wuliudanhao;
        if (requestQueue == null) {
            requestQueue = NoHttp.newRequestQueue();
        }
        dialogLoading = new HkDialogLoading(context);
        daoSession = GreenDaoManager.getInstance().getSession();
        msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session and role are left as they were instead of being cleared.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
        }

        // The window fills the screen and is neither focusable nor closed by an outside touch, so
        // it is dismissed only through _close, which the click handlers call.
        popupWindow = new PopupWindow(rootVew, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);

        // The density comes from the context passed on the first call; later calls reuse the
        // cached offsets.
        if (animatorProperty == null) {
            top = dip2px(context, 310);
            bottom = dip2px(context, 210);
            animatorProperty = new float[]{bottom, 60, -30, -30, 0};
        }
        initLayout(context, rawResult);
    }

    /**
     * 根据手机的分辨率dp 的单位 转成为px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Multiplying by density converts dp to px, and adding 0.5 before the int cast rounds
        // positive values to the nearest pixel; for example, 210 dp at density 2.75 gives 577.5 +
        // 0.5 = 578.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Binds the views of the freshly inflated rootVew, so it must run after _createView inflates
     * it; rawResult picks the labels here and the tap behaviour in MViewClick.
     */
    private void initLayout(final Activity context, final String rawResult) {

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("请稍候");

        rlClick = (RelativeLayout) rootVew.findViewById(R.id.pop_rl_click);
        ivBtn = (ImageView) rootVew.findViewById(R.id.pop_iv_img);
        btn_wuliudanhao = (TextView) rootVew.findViewById(R.id.btn_wuliudanhao);
        btn_beizhu = (LinearLayout) rootVew.findViewById(R.id.btn_beizhu);
        btn_chakanwuliu = (LinearLayout) rootVew.findViewById(R.id.btn_chakanwuliu);
        btn_chakanwuliu1 = (LinearLayout) rootVew.findViewById(R.id.btn_chakanwuliu1);
        btn_chulidanhao = (LinearLayout) rootVew.findViewById(R.id.btn_chulidanhao);
        btn_chakanxiangqing = (LinearLayout) rootVew.findViewById(R.id.btn_chakanxiangqing);
        btn_fenxiang = (LinearLayout) rootVew.findViewById(R.id.btn_fenxiang);
        img_chakanwuliu = (ImageView) rootVew.findViewById(R.id.img_chakanwuliu);
        img_chulidanhao = (ImageView) rootVew.findViewById(R.id.img_chulidanhao);
        img_chakanxiangqing = (ImageView) rootVew.findViewById(R.id.img_chakanxiangqing);
        img_fenxiang = (ImageView) rootVew.findViewById(R.id.img_fenxiang);
        btn_sougou = (LinearLayout) rootVew.findViewById(R.id.btn_sougou);
        tv_chakanwuliu = (TextView) rootVew.findViewById(R.id.tv_chakanwuliu);
        tv_chulidanhao = (TextView) rootVew.findViewById(R.id.tv_chulidanhao);
        tv_chakanxiangqing = (TextView) rootVew.findViewById(R.id.tv_chakanxiangqing);
        tv_fenxiang = (TextView) rootVew.findViewById(R.id.tv_fenxiang);

        // Only the first record is used; when it exists, its wuliu value becomes a prefix of the
        // title, so wuliu "A" and number "123" display "A(123)". Otherwise the bare tracking
        // number is shown.
        msgShiChangCanShuDaoList = msgShiChangCanShuDao.queryBuilder().list();
        if (msgShiChangCanShuDaoList.size() > 0) {
            id = msgShiChangCanShuDaoList.get(0).getDoubt_id();
            wuliu = msgShiChangCanShuDaoList.get(0).getWuliu();
            btn_wuliudanhao.setText(msgShiChangCanShuDaoList.get(0).getWuliu() + "(" + wuliudanhao + ")");
        } else {
            btn_wuliudanhao.setText(wuliudanhao);
        }
        // "daiwanshan" relabels the process button and shows the share button with a
        // return-and-re-enter label; "yiwancheng" hides the process button. Any other rawResult
        // keeps the labels and visibility from the layout.
        if ("daiwanshan".equals(rawResult)) {
            img_chulidanhao.setImageResource(R.drawable.pbuquanxinxi);
            tv_chulidanhao.setText("补全信息");
            btn_fenxiang.setVisibility(View.VISIBLE);
            tv_fenxiang.setText("退回重录");
        }
        if ("yiwancheng".equals(rawResult)) {
            img_chulidanhao.setImageResource(R.drawable.pbuquanxinxi);
            btn_chulidanhao.setVisibility(View.GONE);
        }
        if ("daiwanshan".equals(rawResult)) {
            img_chakanxiangqing.setImageResource(R.drawable.pchakanxiangqing);
            tv_chakanxiangqing.setText("查看详情");
        }
        if ("yiwancheng".equals(rawResult)) {
            img_chakanxiangqing.setImageResource(R.drawable.pchakanxiangqing);
            tv_chakanxiangqing.setText("查看详情");
        }

        // The listener index decides the action: 0 is the backdrop (animated close), 1 to 5 and 7
        // to 8 are the menu buttons, and 6 (layout_pop) falls through to the plain close branch.
        rlClick.setOnClickListener(new MViewClick(0, context, rawResult));
        layout_pop = (LinearLayout) rootVew.findViewById(R.id.layout_pop);
        btn_chakanwuliu.setOnClickListener(new MViewClick(1, context, rawResult));
        btn_chulidanhao.setOnClickListener(new MViewClick(2, context, rawResult));
        btn_chakanxiangqing.setOnClickListener(new MViewClick(3, context, rawResult));
        btn_fenxiang.setOnClickListener(new MViewClick(4, context, rawResult));
        btn_beizhu.setOnClickListener(new MViewClick(5, context, rawResult));
        layout_pop.setOnClickListener(new MViewClick(6, context, rawResult));
        btn_chakanwuliu1.setOnClickListener(new MViewClick(7, context, rawResult));
        btn_sougou.setOnClickListener(new MViewClick(8, context, rawResult));
    }

    /**
     * 显示Toast信息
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
     * Turns the icon from 135° back to 0°, slides four buttons down by top pixels, and dismisses
     * after 300 ms. It does nothing if the views were never bound.
     */
    public void _rlClickAction() {
        if (ivBtn != null && rlClick != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(ivBtn, "rotation", 135f, 0f);
            animator.setDuration(300);
            animator.start();
            _closeAnimation(btn_chakanwuliu, 300, top);
            _closeAnimation(btn_chakanxiangqing, 200, top);
            _closeAnimation(btn_chulidanhao, 200, top);
            _closeAnimation(btn_fenxiang, 200, top);
            // The delay matches the longest close animation (300 ms); dismissing sooner would
            // remove the window before the buttons finish sliding.
            rlClick.postDelayed(new Runnable() {
                @Override
                public void run() {
                    _close();
                }
            }, 300);
        }
    }

    private void _closeAnimation(View view, int duration, int height) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, height);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Clears mContext1 and flagCode, so the fragment actions (indexes 4 and 5) do nothing and
     * index 3 with "yiwancheng" falls to the default branch; recyclerview keeps any earlier value.
     */
    public void _show(final Activity context, View anchor, final String rawResult, String id, String wuliudanhao,TheParcelQueryActivity theParcelQueryActivity) {
        MLog.i("wuliu","物流公司：------" +context);
        fenXiang = new FenXiang(context);
        this.mContext = context;
        this.mContext1 = null;
        this.flagCode = null;
        this.theParcelQueryActivity = theParcelQueryActivity;
        _createView(context, rawResult,id,wuliudanhao);
        // popupWindow here is the new window _createView just built, so the show-and-animate steps
        // run whenever that build succeeded.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
            _openPopupWindowAction();
        }
    }

    /**
     * The only overload that stores recyclerview, which a successful task_back response refreshes.
     */
    public void _show(final Activity context, View anchor, final String rawResult, String id, String wuliudanhao,XRecyclerView recyclerview,TheParcelQueryActivity theParcelQueryActivity) {
        fenXiang = new FenXiang(context);
        this.mContext = context;
        this.mContext1 = null;
        this.flagCode = null;
        this.theParcelQueryActivity = theParcelQueryActivity;
        this.recyclerview = recyclerview;
        _createView(context, rawResult,id,wuliudanhao);
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
            _openPopupWindowAction();
        }
    }

    /**
     * The only overload that sets mContext1, which enables indexes 4 and 5.
     */
    public void _show(FragmentTheParcelQuery02 context1, final Activity context, View anchor, final String rawResult, String id, String wuliudanhao,TheParcelQueryActivity theParcelQueryActivity) {
        MLog.i("wuliu","物流公司：------" +context);
        fenXiang = new FenXiang(context);
        this.mContext = context;
        this.mContext1 = context1;
        this.flagCode = null;
        this.theParcelQueryActivity = theParcelQueryActivity;
        _createView(context, rawResult,id,wuliudanhao);
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
            _openPopupWindowAction();
        }
    }

    /**
     * Stores flagCode for the "yiwancheng" branch of index 3. Unlike the other overloads, it
     * neither creates fenXiang nor assigns theParcelQueryActivity, so those keep values from
     * earlier calls.
     */
    public void _show(final Activity context, View anchor, final String rawResult, String id, String wuliudanhao,String flagCode) {
        this.mContext = context;
        this.mContext1 = null;
        this.flagCode = flagCode;
        _createView(context, rawResult,id,wuliudanhao);
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
            _openPopupWindowAction();
        }
    }

    /**
     * Runs the same keyframes with different durations, so the buttons arrive staggered: fenxiang
     * after 330 ms, the middle two after 430 ms, chakanwuliu last after 500 ms.
     */
    private void _openPopupWindowAction() {
        _startAnimation(btn_chakanwuliu, 500, animatorProperty);
        _startAnimation(btn_chulidanhao, 430, animatorProperty);
        _startAnimation(btn_chakanxiangqing, 430, animatorProperty);
        _startAnimation(btn_fenxiang, 330, animatorProperty);
    }


    private void _startAnimation(View view, int duration, float[] ys) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", ys);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Setting the field to null makes _isShowing return false and turns repeated _close calls into
     * no-ops until _show builds a new window.
     */
    public void _close() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public boolean _isShowing() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }

    /**
     * Each instance keeps the index and rawResult given at binding time, but reads mContext and
     * wuliudanhao from the singleton when tapped, so it sees the values from the latest _show.
     */
    private class MViewClick implements View.OnClickListener {
        public int index;
        public Activity context;
        public String rawResult;

        public MViewClick(int index, Activity context, String rawResult) {
            this.index = index;
            this.context = context;
            this.rawResult = rawResult;
        }

        @Override
        public void onClick(View v) {
            if (index == 0) {
                _rlClickAction();
            } else if (index == 1) {
                Intent intent = new Intent(mContext, CaptureDetail12Activity.class);
                intent.putExtra("rawResult", wuliudanhao);
                mContext.startActivity(intent);
                _close();
            } else if (index == 2) {
                if ("daiwanshan".equals(rawResult)) {
                    Intent intent = new Intent(mContext, UpdateMDGLActivity.class);
                    intent.putExtra("rawResult", wuliudanhao);
                    intent.putExtra("flag", "buquan");
                    mContext.startActivity(intent);
                } else if ("yiwancheng".equals(rawResult)) {
                    Intent intent = new Intent(mContext, SuspiciousNumberDetailActivity.class);
                    intent.putExtra("rawResult", wuliudanhao);
                    intent.putExtra("zhuangtai", "pop");
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, DanHaoMsgActivity.class);
                    intent.putExtra("rawResult", wuliudanhao);
                    mContext.startActivity(intent);
                }
                _close();
            } else if (index == 3) {
                // For any status other than the two named ones, this button sends the task_back
                // request; _close then runs at once while the request continues, and its callbacks
                // still use mContext.
                if ("daiwanshan".equals(rawResult)) {
                    Intent intent = new Intent(mContext, SuspiciousNumberDetailActivity.class);
                    intent.putExtra("rawResult", wuliudanhao);
                    intent.putExtra("zhuangtai", "pop");
                    mContext.startActivity(intent);
                } else if ("yiwancheng".equals(rawResult)) {
                    // flagCode is assigned only by the flagCode overload of _show; the other
                    // overloads clear it. "3", "2" and "1" open their own detail screens, and
                    // anything else opens SuspiciousNumberDetailActivity with result "0".
                    if ("3".equals(flagCode)) {
                        Intent intent = new Intent(mContext, QiTaDetailActivity.class);
                        intent.putExtra("result", "3");
                        mContext.startActivity(intent);
                    } else if ("2".equals(flagCode)) {
                        Intent intent = new Intent(mContext, YiPaiSongDetailActivity.class);
                        intent.putExtra("result", "2");
                        mContext.startActivity(intent);
                    } else if ("1".equals(flagCode)) {
                        Intent intent = new Intent(mContext, FeiYanDetailActivity.class);
                        intent.putExtra("result", "1");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, SuspiciousNumberDetailActivity.class);
                        intent.putExtra("result", "0");
                        intent.putExtra("zhuangtai", "");
                        mContext.startActivity(intent);
                    }
                } else {
                    selectdoubtexpressTask();
                }
                _close();
            } else if (index == 4) {
                // mContext1 is assigned only by the FragmentTheParcelQuery02 overload of _show, so
                // indexes 4 and 5 act only after that overload has been used.
                if (mContext1 != null) {
                    mContext1.tuihuichonglu();
                }
                _close();
            } else if (index == 5) {
                if (mContext1 != null) {
                    mContext1.beizhu();
                }
                _close();
            } else if (index == 7) {
                Intent intent = new Intent(mContext, CaptureDetail1Activity.class);
                intent.putExtra("rawResult", wuliudanhao);
                mContext.startActivity(intent);
                _close();
            } else if (index == 8) {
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
     * Builds a JSON app_data from role, id, device id, app version and session, then signs it:
     * checksum = SHA-1(app secret + MD5(app_data) + timestamp). The timestamp is in whole seconds,
     * so 1234567 ms becomes "1234". The four values go as parameters of a GET to the market URL
     * plus "task_back".
     */
    private void selectdoubtexpressTask() {
        String timestamp = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("role", role);
        map.put("id", id);
        map.put("imei", Utils.getDeviceId(mContext));
        map.put("version", Utils.getVersionNo(mContext));
        map.put("session", session);
        String is = ConvertJson.simpleMapToJsonStr(map);
        String appDataMD5 = MD5Util.toMD5(is.toString());
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getMarketUrl() + "task_back", RequestMethod.GET);
        MLog.i("1111", is.toString());
        request.add("app_data", is.toString());
        request.add("check_app_time", timestamp);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + appDataMD5 + timestamp));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        // The custom SSL socket factory is applied only when SSLContextUtil returns a context;
        // otherwise the request uses NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // The request is queued with what = 0. onStart shows the loading dialog, and each success
        // or failure path cancels it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    // A body that is not valid JSON, or lacks "code" or "message", throws inside
                    // this try and ends in the generic parse-error toast.
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // The code is compared as text, so a numeric 200 or a string "200" both pass.
                    // Either way the server message is shown.
                    if ("200".equals(code)) {
                        // A 200 response sets both flags and refreshes recyclerview when set; it is
                        // assigned only by the XRecyclerView overload of _show.
                        AppConfig.getInstance().persionFlag = "true";
                        AppConfig.getInstance().persionFlag2 = "true";
                        Util.showToast(mContext, message);
                        if (recyclerview != null) {
                            recyclerview.refresh();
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
                // The failure is turned into a user message by exceptionMsg and then logged under
                // the task name.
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
     * Checks the exception types in order and shows the toast for the first match. Anything
     * unmatched is logged with the caller's label, which here hides the class constant TAG, and
     * then gets a generic error toast.
     */
    public void exceptionMsg(Exception e, String TAG) {
        if (e instanceof NetworkError) {
            Toast.makeText(mContext, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(mContext, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(mContext, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(mContext, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(mContext, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(mContext, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + TAG);
            Toast.makeText(mContext, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
