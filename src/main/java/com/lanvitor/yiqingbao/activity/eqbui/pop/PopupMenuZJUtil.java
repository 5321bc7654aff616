/*
 * Shows a full-screen popup menu whose entries each close the menu, and most of them also open a
 * screen with a "flag" extra. It also fetches a list of strings from the server for a follow-up
 * dialog. The class is a single shared instance, so the window, request queue, session and result
 * list carry over from one caller to the next. _show rebuilds the window each time, reads the
 * stored login session, shows the window and starts resultTask. That request's success handler
 * refills resultlist, which showPromitDialog1 later hands to its adapter. _close dismisses the
 * window and clears the reference.
 */
package com.lanvitor.yiqingbao.activity.eqbui.pop;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zsk.myapplication.adapter.HandleConditionAdapter1;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ContinueActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CustTingYeActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XinBanImageActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XinBanZhengJianActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.eqbui.wuzhengui.WuZhengMapAddressActivity;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopupMenuZJUtil {

    private static final String TAG = "PopupMenuUtil";

    /**
     * Replaced with a new window on every _show; set to null by _close, and _isShowing reads that
     * null as closed.
     */
    private PopupWindow popupWindow;
    private View rootVew;

    private ImageView ivBtn;

    private LinearLayout btn_keyirenyuan;
    private LinearLayout btn_yixingbaoguo;
    private LinearLayout btn_wuliubaoguo;
    private LinearLayout ll_tingye;
    private LinearLayout ll_xieye;
    private LinearLayout ll_huifuyingye;
    private LinearLayout btn_yanxu;


    private RelativeLayout rlClick;
    private RelativeLayout layout_pop;

    /**
     * The instance is built the first time MenuUtilHolder is initialized, which the JVM does
     * lazily on the first getInstance call, so every caller shares the same fields.
     */
    public static PopupMenuZJUtil getInstance() {
        return MenuUtilHolder.INSTANCE;
    }
    private static class MenuUtilHolder {
        public static PopupMenuZJUtil INSTANCE = new PopupMenuZJUtil();
    }


    /**
     * The layout is inflated with a null parent, so the root's XML layout params are not applied;
     * the window itself is sized MATCH_PARENT in both directions.
     */
    private void _createView(Context context) {

        rootVew = LayoutInflater.from(context).inflate(R.layout.popup_menuzj, null);
        popupWindow = new PopupWindow(rootVew,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);

        // Computed only on the first call, with that call's screen density, and reused afterwards.
        // At density 2.0, top = 620 and bottom = 420, giving keyframes {420, 60, -30, -30, 0}: an
        // item starts 420 px low, rises past its place to -30 and settles at 0.
        if(animatorProperty == null) {
            top = dip2px(context, 310f);
            bottom = dip2px(context, 210f);
            animatorProperty = new float[] { bottom, 60f, -30f, -30f, 0 };
        }
        initLayout(context);
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel; at density 1.5,
     * 210 dp gives 315.0 + 0.5 = 315.5, which becomes 315.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Every id looked up here must exist in popup_menuzj, or the setOnClickListener calls below
     * throw a NullPointerException. Each view gets an MViewClick whose index picks its action.
     */
    private void initLayout(Context context) {
        rlClick = (RelativeLayout)rootVew.findViewById(R.id.pop_rl_click);
        ivBtn = (ImageView)rootVew.findViewById(R.id.pop_iv_img);
        btn_keyirenyuan = (LinearLayout)rootVew.findViewById(R.id.btn_keyirenyuan);
        btn_yixingbaoguo = (LinearLayout)rootVew.findViewById(R.id.btn_yixingbaoguo);
        btn_wuliubaoguo = (LinearLayout)rootVew.findViewById(R.id.btn_wuliubaoguo);
        ll_tingye = (LinearLayout)rootVew.findViewById(R.id.ll_tingye);
        ll_xieye = (LinearLayout)rootVew.findViewById(R.id.ll_xieye);
        ll_huifuyingye = (LinearLayout)rootVew.findViewById(R.id.ll_huifuyingye);
        btn_yanxu = (LinearLayout)rootVew.findViewById(R.id.btn_yanxu);
        rlClick.setOnClickListener(new MViewClick(0,context));
        layout_pop = (RelativeLayout)rootVew.findViewById(R.id.layout_pop);
        btn_yixingbaoguo.setOnClickListener(new MViewClick(1,context));
        btn_wuliubaoguo.setOnClickListener(new MViewClick(2,context));
        btn_keyirenyuan.setOnClickListener(new MViewClick(3,context));
        ll_tingye.setOnClickListener(new MViewClick(4,context));
        ll_xieye.setOnClickListener(new MViewClick(5,context));
        ll_huifuyingye.setOnClickListener(new MViewClick(6,context));
        btn_yanxu.setOnClickListener(new MViewClick(7,context));
        layout_pop.setOnClickListener(new MViewClick(8,context));
    }

    private Dialog mDdialog;

    /**
     * A new Dialog is built on each call and overwrites mDdialog, so the click handlers always
     * dismiss the most recent one; listeners are attached after show().
     */
    private void showPromitDialog(Context context) {
        mDdialog = new Dialog(context);
        mDdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(R.layout.select_service_layout, null);
        mDdialog.setContentView(contentView);
        mDdialog.show();
        initDialogClick(contentView, context);
    }

    /**
     * The two checkboxes behave like a radio pair: the clicked one ends checked and the other is
     * cleared before navigation.
     */
    private void initDialogClick(View contentItem, Context context) {
        final CheckBox takeNewCB = (CheckBox) contentItem.findViewById(R.id.cbs_take_new);
        final CheckBox takeNoLicenceCB = (CheckBox) contentItem.findViewById(R.id.cb_take_no_licence);

        takeNewCB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click that would uncheck the box re-checks it, so a repeat tap still counts as
                // choosing this option.
                if (takeNewCB.isChecked() == false)
                    takeNewCB.setChecked(true);
                takeNoLicenceCB.setChecked(false);
                Intent intent = null;
                intent = new Intent(context,
                        XinBanImageActivity.class);
                intent.putExtra("flag", "0");
                context.startActivity(intent);
                mDdialog.dismiss();
            }
        });

        takeNoLicenceCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (takeNoLicenceCB.isChecked() == false)
                    takeNoLicenceCB.setChecked(true);
                takeNewCB.setChecked(false);
                // The list dialog is opened before this dialog is dismissed; both use the same
                // context.
                showPromitDialog1(context);
                mDdialog.dismiss();
            }
        });
    }


    private Dialog mDdialog1;
    private RecyclerView recyclerViewmDdialog;

    /**
     * The adapter wraps the shared resultlist, so the rows shown are whatever the latest
     * successful resultTask response left in it. The list is empty if no response has arrived yet.
     */
    private void showPromitDialog1(Context context) {
        mDdialog1 = new Dialog(context);
        mDdialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(context).inflate(R.layout.select_wuzheng_layout, null);
        recyclerViewmDdialog = (RecyclerView) contentView.findViewById(R.id.rv_condition_recycler);
        // 创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // 设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultadapterNo = new HandleConditionAdapter1(resultlist);
        recyclerViewmDdialog.setAdapter(resultadapterNo);
        recyclerViewmDdialog.setLayoutManager(layoutManager);
        mDdialog1.setContentView(contentView);
        mDdialog1.show();
        initDialogClick1(contentView, context);
    }

    /**
     * Tapping the text view opens the map address screen with flag "Main1Fragment", dismisses the
     * list dialog and closes the popup menu.
     */
    private void initDialogClick1(View contentItem, Context context) {
        TextView takeNewCB = (TextView) contentItem.findViewById(R.id.cbs_take_new);

        takeNewCB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WuZhengMapAddressActivity.class);
                intent.putExtra("flag", "Main1Fragment");
                context.startActivity(intent);
                mDdialog1.dismiss();
                _close();
            }
        });
    }

    /**
     * A single Toast is kept: the first call creates it with the given context, and later calls
     * only change its text. A new message therefore replaces the one on screen instead of queueing
     * behind it.
     */
    Toast toast = null;

    private void showToast(Context context,String msg){
        if(toast == null){
            toast = Toast.makeText(context,msg,Toast.LENGTH_SHORT);
        }else{
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * Null until the first _createView. top is the pixel offset items slide down to when closing;
     * bottom is where they start when opening.
     */
    float[] animatorProperty = null;
    int top = 0;
    int bottom = 0;
    /**
     * The first two items run 430 ms and the other four 300 ms; btn_yanxu gets no animation here.
     */
    private void _openPopupWindowAction() {
        _startAnimation(btn_yixingbaoguo, 430, animatorProperty);
        _startAnimation(btn_wuliubaoguo, 430, animatorProperty);
        _startAnimation(btn_keyirenyuan, 300, animatorProperty);
        _startAnimation(ll_tingye, 300, animatorProperty);
        _startAnimation(ll_xieye, 300, animatorProperty);
        _startAnimation(ll_huifuyingye, 300, animatorProperty);
    }

    /**
     * Returns early if initLayout has not yet bound the views. Otherwise each item slides from 0
     * down to top pixels, and the window is closed 300 ms later through a Runnable posted on
     * rlClick.
     */
    public void _rlClickAction() {
        if(ivBtn == null || rlClick == null) {
            return;
        }

        _closeAnimation(btn_yixingbaoguo, 400, top);
        _closeAnimation(btn_wuliubaoguo, 200,top);
        _closeAnimation(btn_keyirenyuan, 150,top);
        _closeAnimation(ll_tingye, 150,top);
        _closeAnimation(ll_xieye, 150,top);
        _closeAnimation(ll_huifuyingye, 150,top);

        rlClick.postDelayed(new Runnable() {
            @Override
            public void run() {
                _close();

            }
        }, 300);
    }

    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();

    private String role;
    private String session = "";

    public RequestQueue requestQueue;

    /**
     * Reads the login row, starts the request queue once, shows the window, then fetches the list
     * used by the no-licence dialog.
     */
    public void _show(Context context, View target1) {
        _createView(context);

        // Only the first Login row is read. With no rows, role and session keep their values from
        // an earlier _show, or null and "" on the very first call.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            role = zm_userList.get(0).getRole();
            session = zm_userList.get(0).getmSession();
        }

        // The queue is created once and reused for every later request from this shared instance.
        if (requestQueue == null) {
            requestQueue = NoHttp.newRequestQueue();
        }

        // NO_GRAVITY with offset 0,0 places the full-screen window at the top-left; target1 only
        // supplies the window token.
        if(popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(target1,Gravity.NO_GRAVITY,0,0);
        }
        // Runs after the window is shown; its result arrives asynchronously and only fills
        // resultlist.
        resultTask();
    }

    /**
     * Clearing the reference makes repeated _close calls no-ops and lets _isShowing report false.
     */
    public void _close() {
        if(popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public boolean _isShowing() {
        if(popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }

    /**
     * The "delay" argument is used as the animation duration, not a start delay. The view moves
     * from 0 to startY pixels.
     */
    private void _closeAnimation(View target, int delay, int startY) {

        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationY", 0f, startY);
        translationY.setDuration(delay);
        translationY.start();
    }

    /**
     * ObjectAnimator spaces multiple values evenly over the duration; with 5 keyframes and 300 ms,
     * each of the 4 steps takes 75 ms.
     */
    private void _startAnimation(View target, int delay, float[] startY) {

        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationY", startY);
        translationY.setDuration(delay);
        translationY.start();
    }

    /**
     * Holds the index chosen in initLayout and the context given to _show, which is used to start
     * activities.
     */
    private class MViewClick implements View.OnClickListener {

        public int index;
        public Context context;

        public MViewClick(int index, Context context) {
            this.index = index;
            this.context = context;
        }

        @Override
        public void onClick(View v) {

            // Index 0 is the background area and only closes the menu. Indexes 1 to 7 start a
            // screen and then close it: 1 opens XinBanZhengJianActivity with flag "0"; 2 to 6 open
            // CustTingYeActivity with flags "5", "4", "1", "2", "3"; 7 opens ContinueActivity with
            // flag "6".
            if(index == 0) {
                _close();
            } else if (index == 1){
                Intent intent = null;
                intent = new Intent(context, XinBanZhengJianActivity.class);
                intent.putExtra("flag", "0");
                context.startActivity(intent);
                _close();
            } else if (index == 2){
                // Toasts use the application instance rather than the activity context.
                Toast.makeText(MainApplication.getInstance(),
                        "变更", Toast.LENGTH_SHORT).show();
                Intent intent = null;
                intent = new Intent(context, CustTingYeActivity.class);
                intent.putExtra("flag","5");
                context.startActivity(intent);
                _close();
            }else if (index == 3){
                Toast.makeText(MainApplication.getInstance(),
                        "补办", Toast.LENGTH_SHORT).show();
                Intent intent = null;
                intent = new Intent(context, CustTingYeActivity.class);
                intent.putExtra("flag","4");
                context.startActivity(intent);
                _close();
            } else if (index == 4){
                Toast.makeText(MainApplication.getInstance(),
                        "停业", Toast.LENGTH_SHORT).show();
                Intent intent = null;
                intent = new Intent(context, CustTingYeActivity.class);
                intent.putExtra("flag", "1");
                context.startActivity(intent);
                _close();
            }else if (index == 5){
                Toast.makeText(MainApplication.getInstance(),
                        "歇业", Toast.LENGTH_SHORT).show();
                Intent intent = null;
                intent = new Intent(context, CustTingYeActivity.class);
                intent.putExtra("flag", "2");
                context.startActivity(intent);
                _close();
            } else if (index == 6){
                Toast.makeText(MainApplication.getInstance(),
                        "恢复营业", Toast.LENGTH_SHORT).show();
                Intent intent = null;
                intent = new Intent(context, CustTingYeActivity.class);
                intent.putExtra("flag", "3");
                context.startActivity(intent);
                _close();
            } else if (index == 7){
                Toast.makeText(MainApplication.getInstance(),
                        "延续", Toast.LENGTH_SHORT).show();
                Intent intent = null;
                intent = new Intent(context, ContinueActivity.class);
                intent.putExtra("flag", "6");
                context.startActivity(intent);
                _close();
            } else {
                _close();
            }
        }
    }
    /**
     * Shared between resultTask, which refills it, and the adapter built in showPromitDialog1.
     */
    private List<String> resultlist = new ArrayList<>();
    private HandleConditionAdapter1 resultadapterNo;
    private void resultTask() {
        // Seconds since the epoch as a string: 12345678 ms gives "12345". The same string is sent
        // as check_app_time and is also part of the checksum input.
        String checkAppTime = "" + System.currentTimeMillis() / 1000;
        String appData;
        Map<String, String> appDataMap = new HashMap<String, String>();
        String imei = Utils.getDeviceId(MainApplication.getInstance());
        String vCode = Utils.getVersionNo(MainApplication.getInstance());
        appDataMap.put("type", "4");
        appDataMap.put("imei", imei);
        appDataMap.put("version", vCode);
        // Empty when no login row has been found since this instance was created.
        appDataMap.put("session", session);
        appData = ConvertJson.simpleMapToJsonStr(appDataMap);
        // 访问接口地址
        Request request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "unlicensed-get_result",
                RequestMethod.GET);
        // 接口参数
        request.add("app_data", appData.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", checkAppTime);
        // The checksum is the SHA-1 of the app secret + MD5(app_data JSON) + the timestamp string,
        // joined in that order; it is computed over the same appData text that is sent.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + checkAppTime));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // When no custom SSLContext is available, the request keeps NoHttp's default socket
        // factory.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory()); // 提供 SSLSocketFactory
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // 得到json的内容
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // The list is replaced only when code is "200"; any other code leaves the
                    // previous entries. Clearing happens before getJSONArray, so a "200" reply
                    // without "data" throws, leaves the list empty and shows the parse-error
                    // toast.
                    if ("200".equals(code)) {
                        resultlist.clear();
                        JSONArray jsonArray1 = jsonObject.getJSONArray("data");
                        // Each array element is converted to a string, so non-string entries are
                        // stored in their JSON text form.
                        for (int a = 0; a < jsonArray1.length(); a++) {
                            resultlist.add(jsonArray1.getString(a));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(),
                            "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failure is only logged; resultlist keeps whatever an earlier success stored.
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + response.getException().toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }
}
