/*
 * Shows a full-screen two-button popup, using one shared singleton instance, and routes its clicks
 * to one of two detail activities. _show hands id, type, info and name to _createView, which
 * stores them in fields, reads the first stored Login row through the GreenDao session for session
 * and role, builds a new PopupWindow and has initLayout attach one MViewClick per target. The
 * window is then shown, and _openPopupWindowAction slides both buttons up while rotating the icon.
 * The background target runs _rlClickAction, which reverses the animation and dismisses after 300
 * ms. Listeners read id, type, info and name from the fields at click time, so they see the values
 * of the latest _show.
 */
package com.lanvitor.yiqingbao.activity.eqbui.pop;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.DanJuActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ZhiNengTiXing01Activity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.util.ArrayList;
import java.util.List;

public class PopupZhiNengUtil {
    private static final String TAG = "PopupMenuUtil";
    private PopupWindow popupWindow;
    private View rootVew;

    private Button btn_chakanxiangqing;
    private Button btn_danjuxiangqing;
    private RelativeLayout rlClick;
    private ImageView ivBtn;
    private LinearLayout layout_pop;

    //设置公共信息
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Replaced by the query result on every _createView.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private String flagCode;
    /**
     * id, type, info and name hold the arguments of the latest _show; MViewClick reads them when a
     * click happens, not when the listener is created.
     */
    private String id = "";

    private String type = "";
    private String info = "";
    private String name = "";
    /**
     * Keyframes built once from the first context's density and reused on every later show.
     */
    float[] animatorProperty = null;
    int top = 0;
    int bottom = 0;
    public Context mContext;
    /**
     * Starts empty and is overwritten only when the Login table has at least one row; otherwise
     * the previous value stays.
     */
    private String session = "";
    private String role = "";

    Toast toast = null;

    /**
     * Lazy singleton through the holder class, initialised once on the first call.
     */
    public static PopupZhiNengUtil getInstance() {
        return MenuUtilHolder.INSTANCE;
    }

    private static class MenuUtilHolder {
        public static PopupZhiNengUtil INSTANCE = new PopupZhiNengUtil();
    }

    /**
     * Refreshes the stored arguments and user data on every call; rootVew must be inflated before
     * initLayout runs at the end.
     */
    private void _createView(Context context, String id, String type, String info, String name) {
        //1.加载布局
        rootVew = LayoutInflater.from(context).inflate(R.layout.pupzhineng_menu, null);
        this.id = id;
        this.type = type;
        this.info = info;
        this.name = name;

        // The request queue is created once and kept across shows, while a new loading dialog is
        // built on each call with the current context.
        if (requestQueue == null) requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(context);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Only the first row is used; with an empty table, session and role keep their earlier
        // values, which are empty strings at first.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
        }

        //2.创建popupwindow
        popupWindow = new PopupWindow(rootVew, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);

        // At density 1.0, top = (int)(310+0.5) = 310 and bottom = 210, giving {210, 60, -30, -30,
        // 0}: each button starts 210 px below its place and settles at 0 after passing 30 px above
        // it.
        if (animatorProperty == null) {
            top = dip2px(context, 310f);
            bottom = dip2px(context, 210f);
            animatorProperty = new float[]{bottom, 60f, -30f, -30f, 0f};
        }

        //3.初始化控件
        initLayout(context);
    }

    /**
     * Rounds dp times density to the nearest pixel for positive input; 210 dp at density 1.5 gives
     * 315.5, cast to 315.
     */
    public static int dip2px(Context context, float dpVale) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpVale * scale + 0.5F);
    }

    /**
     * Stores the context in the public mContext field and binds the views; indexes 0 to 3 select
     * the action taken in MViewClick.
     */
    private void initLayout(Context mContext) {
        this.mContext = mContext;
        rlClick = (RelativeLayout) rootVew.findViewById(R.id.pop_rl_click);
        ivBtn = (ImageView) rootVew.findViewById(R.id.pop_iv_img);
        btn_chakanxiangqing = (Button) rootVew.findViewById(R.id.btn_chakanxiangqing);
        btn_danjuxiangqing = (Button) rootVew.findViewById(R.id.btn_danjuxiangqing);
        //设置监听
        rlClick.setOnClickListener(new MViewClick(0, mContext));
        //设置监听
        layout_pop = (LinearLayout) rootVew.findViewById(R.id.layout_pop);
        btn_chakanxiangqing.setOnClickListener(new MViewClick(1, mContext));
        btn_danjuxiangqing.setOnClickListener(new MViewClick(2, mContext));
        layout_pop.setOnClickListener(new MViewClick(3, mContext));
    }

    /**
     * Toast短提示
     *
     * @param msg
     */
    private void showToast(Context context, String msg) {
        // One Toast is reused and its text replaced, so messages update it instead of queueing; it
        // keeps the first context it was made with.
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * Only index and context are captured; the extras come from the outer instance's fields.
     */
    private class MViewClick implements View.OnClickListener {
        public String rawResult;
        public int index;
        public Context context;


        public MViewClick(int index, Context context) {
            this.index = index;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // 0 closes with animation, 1 opens ZhiNengTiXing01Activity with type, info and name, 2
            // opens DanJuActivity with id, and layout_pop's index 3 reaches the last branch, which
            // closes and shows "index=3".
            if (index == 0) {
                _rlClickAction();
            } else if (index == 1) {
                Intent intent = new Intent(context, ZhiNengTiXing01Activity.class);
                intent.putExtra("type", type);
                intent.putExtra("info", info);
                intent.putExtra("name", name);
                context.startActivity(intent);
                _close();
            } else if (index == 2) {
                Intent intent = new Intent(context, DanJuActivity.class);
                intent.putExtra("id", id);
                context.startActivity(intent);
                _close();
            } else {

                _close();
                showToast(context, "index=" + index);
            }
        }
    }


    /* ***********************************实现动画************************************/

    /**
     * 关闭菜单
     **/
    public void _rlClickAction() {
        // The views are bound only by a first _show, so a call before that does nothing.
        if (ivBtn != null && rlClick != null) {
            //图片旋转 开启菜单  关闭菜单时候旋转的角度和开启菜单旋转的角度要相反！！！
            ObjectAnimator animator = ObjectAnimator.
                    ofFloat(ivBtn, "rotation", 135, 0);
            animator.setDuration(300);
            animator.start();
            //菜单动画

            //开启菜单    关闭菜单时候按钮要逆方向移动哦
            _closeAnimation(btn_chakanxiangqing, 300, top);
            _closeAnimation(btn_danjuxiangqing, 200, top);


            //关闭当前窗口
            rlClick.postDelayed(new Runnable() {
                @Override
                public void run() {
                    _close();
                }
            }, 300);
        }
    }

    /**
     * 关闭菜单动画
     *
     * @param view
     * @param duration
     * @param value
     */
    private void _closeAnimation(View view, int duration, int value) {
        // Animates translationY from the rest position 0 down to value pixels.
        ObjectAnimator animator = ObjectAnimator.
                ofFloat(view, "translationY", 0, value);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * The new window is not yet showing, so it is placed at offset 0,0 and the opening animation
     * starts.
     */
    public void _show(Context context, View parent, String id, String type, String info, String name) {
        _createView(context, id, type, info, name);
        if (popupWindow != null && !popupWindow.isShowing()) {
            //显示popupwindow
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
            //打开popupwindow动画
            _openPopupWindowAction();
        }
    }

    /**
     * 打开PopupWindow
     **/
    private void _openPopupWindowAction() {
        //图片旋转动画
        ObjectAnimator animator = ObjectAnimator.
                ofFloat(ivBtn, "rotation", 0, 135);
        animator.setDuration(200);
        animator.start();
        //菜单动画
        _startAnimation(btn_chakanxiangqing, 500, animatorProperty);
        _startAnimation(btn_danjuxiangqing, 430, animatorProperty);

    }


    /**
     * 打开菜单动画
     *
     * @param view
     * @param duration
     * @param values
     */
    private void _startAnimation(View view, int duration, float[] values) {
        // Animates translationY through the values as evenly spaced keyframes over the duration.
        ObjectAnimator animator = ObjectAnimator.
                ofFloat(view, "translationY", (values));
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * 关闭弹出窗口
     */
    public void _close() {
        // Dismissing and then nulling makes _isShowing return false and a repeated _close a no-op.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Returns false when no window exists, which includes every state after _close.
     */
    public boolean _isShowing() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }


}
