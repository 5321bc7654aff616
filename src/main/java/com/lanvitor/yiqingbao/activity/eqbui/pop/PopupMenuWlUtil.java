/*
 * A singleton full-screen popup menu that opens several screens. _show inflates a new PopupWindow
 * when none is showing, reads the Login rows from the GreenDao session, shows the window at (0,0)
 * and slides the buttons up along shared keyframes. Each tap goes to MViewClick, which switches on
 * the index it was given: index 0 slides the buttons down and closes the window 300 ms later,
 * indexes 1 to 6 start an activity and close at once, and anything else just closes. _close
 * dismisses the window and drops it, so the next _show builds everything again.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.chart.other.ChartActivity;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.FenXiangDanHaoActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.TheParcelQueryActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.TheParcelStatisticsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu that slides its buttons up from below on show and back down on close. The window is rebuilt
 * on each _show that finds none showing and dropped again by _close.
 */
public class PopupMenuWlUtil {
    private static final String TAG = "PopupMenuUtil";
    private RelativeLayout layout_pop;
    private PopupWindow popupWindow;
    private LinearLayout btn_chaxun;
    private LinearLayout btn_shyujufenxi;
    private LinearLayout btn_fankui;
    private LinearLayout btn_lingqu;
    private LinearLayout btn_fenpei;
    private LinearLayout btn_danhao;
    private RelativeLayout rlClick;
    private ImageView ivBtn;
    private View rootVew;
    private List<Login> zm_userList = new ArrayList<>();
    private LoginDao loginDao;
    private DaoSession daoSession;
    private String role;
    /**
     * Keyframes for translationY in pixels, built once on the first _createView and kept across
     * rebuilds, so the density of the first context stays in use. Only the first keyframe is
     * scaled by density; 60 and -30 are raw pixels.
     */
    float[] animatorProperty = null;
    /**
     * Distance in pixels each button slides down on close: 310dp, so 930 px at density 3.
     */
    int top = 0;
    int bottom = 0;
    Toast toast = null;

    /**
     * Holder idiom: the JVM initialises this nested class, and so creates the instance, only on
     * the first getInstance call.
     */
    private static class MenuUtilHolder {
        public static PopupMenuWlUtil INSTANCE = new PopupMenuWlUtil();
    }

    public static PopupMenuWlUtil getInstance() {
        return MenuUtilHolder.INSTANCE;
    }

    private void _createView(Context context) {
        rootVew = LayoutInflater.from(context).inflate(R.layout.popup_menuwl, null);
        popupWindow = new PopupWindow(rootVew,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);

        // Runs only on the first build. At density 3, top = 310*3+0.5 = 930 and bottom = 630,
        // giving keyframes {630, 60, -30, -30, 0}.
        if (animatorProperty == null) {
            top = PopupMenuWlUtil.dip2px(context, 310);
            bottom = PopupMenuWlUtil.dip2px(context, 210);

            animatorProperty = new float[]{
                    bottom,
                    60,
                    -30,
                    -30,
                    0
            };
        }
        initLayout(context);
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example,
     * 210dp at density 2.75 gives 577.5+0.5 = 578.
     */
    public static int dip2px(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }

    /**
     * Must run after rootVew is inflated, because every lookup reads from it. Each listener
     * carries the index that onClick switches on. Index 7 on the background has no branch of its
     * own, so it falls to the final close.
     */
    private void initLayout(Context context) {
        rlClick = (RelativeLayout) rootVew.findViewById(R.id.pop_rl_click);
        ivBtn = (ImageView) rootVew.findViewById(R.id.pop_iv_img);
        btn_danhao = (LinearLayout) rootVew.findViewById(R.id.btn_danhao);
        btn_chaxun = (LinearLayout) rootVew.findViewById(R.id.btn_chaxun);
        btn_shyujufenxi = (LinearLayout) rootVew.findViewById(R.id.btn_shyujufenxi);
        btn_lingqu = (LinearLayout) rootVew.findViewById(R.id.btn_lingqu);
        btn_fankui = (LinearLayout) rootVew.findViewById(R.id.btn_fankui);
        btn_fenpei = (LinearLayout) rootVew.findViewById(R.id.btn_fenpei);
        // These two stay hidden, but their listeners are still attached and the open and close
        // animations still run on them.
        btn_lingqu.setVisibility(View.GONE);
        btn_fenpei.setVisibility(View.GONE);
        rlClick.setOnClickListener(new MViewClick(0, context));//收回菜单
        layout_pop = (RelativeLayout) rootVew.findViewById(R.id.layout_pop);              //整体背景框
        btn_chaxun.setOnClickListener(new MViewClick(1, context));//查询统计

        btn_danhao.setOnClickListener(new MViewClick(3, context));//分享单号
        btn_shyujufenxi.setOnClickListener(new MViewClick(2, context));//数据分析
        btn_lingqu.setOnClickListener(new MViewClick(4, context));//领取包裹
        btn_fankui.setOnClickListener(new MViewClick(5, context));//发起反馈
        btn_fenpei.setOnClickListener(new MViewClick(6, context));//分配包裹
        layout_pop.setOnClickListener(new MViewClick(7, context));//点击背景关闭菜单
    }


    /**
     * Reuses one Toast, so a new message replaces the text of the previous one instead of queueing
     * another toast.
     */
    private void showToast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    //显示PopWindow菜单时按钮弹出的动画
    private void _openPopupWindowAction() {
        _startAnimation(btn_chaxun,430, animatorProperty);
        _startAnimation(btn_shyujufenxi,430, animatorProperty);
        _startAnimation(btn_danhao, 300, animatorProperty);
        _startAnimation(btn_lingqu, 330, animatorProperty);
        _startAnimation(btn_fenpei, 330, animatorProperty);
        _startAnimation(btn_fankui, 260, animatorProperty);
    }

    //按钮收回之后关闭PopWindow菜单
    public void _rlClickAction() {
        if (ivBtn != null && rlClick != null) {
            _closeAnimation(btn_chaxun, 200, top);
            _closeAnimation(btn_shyujufenxi, 200, top);
            _closeAnimation(btn_danhao, 150, top);
            _closeAnimation(btn_lingqu, 150, top);
            _closeAnimation(btn_fenpei, 150, top);
            _closeAnimation(btn_fankui, 260, top);

            // The 300 ms delay lets the slide-down animations, the longest being 260 ms, finish
            // before the window is dismissed.
            rlClick.postDelayed(new Runnable() {

                @Override
                public void run() {
                    _close();
                }
            }, 300);
        }
    }

    /**
     * The view only supplies the window to attach to. Because the window fills the screen at (0,0)
     * with NO_GRAVITY, it covers everything.
     */
    public void _show(Context context, View view, String role) {
        this.role = role;
        // While the window is showing, the existing views are kept and the later isShowing check
        // skips both showing and animating. So a repeated call only refreshes role and the Login
        // query.
        if (!_isShowing()) {
            _createView(context);
        }
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Reads every Login row on each call. When the table is empty, the size check below skips
        // reading a role.
        zm_userList = loginDao.queryBuilder().list();
        String s;//查询当前登录的角色
        if (zm_userList.size() > 0) {
            s = zm_userList.get(0).getRole();
        }
        if (popupWindow == null || popupWindow.isShowing()) {

        } else {
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            _openPopupWindowAction();// 显示PopWindow时的动画效果
        }
    }

    /**
     * Setting the field to null makes _isShowing false, so the next _show inflates a fresh view
     * tree and new listeners.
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
     * Always starts from 0 rather than the current offset, so a button still in its open animation
     * jumps to 0 before sliding down.
     */
    private void _closeAnimation(View view, int set_duration, int top) {
        ObjectAnimator oa_btn_suoding = ObjectAnimator.ofFloat(view, "translationY", new float[]{0, top});
        oa_btn_suoding.setDuration(set_duration);
        oa_btn_suoding.start();
    }

    /**
     * The keyframe array is passed to the animator directly, so every button shares the same
     * values.
     */
    private void _startAnimation(View view, int set_duration, float[] animatorProperty) {
        ObjectAnimator oa_btn_suoding = ObjectAnimator.ofFloat(view, "translationY", animatorProperty);
        oa_btn_suoding.setDuration(set_duration);
        oa_btn_suoding.start();
    }

    /**
     * Keeps the context given at build time, and each activity is started from it.
     */
    private class MViewClick implements View.OnClickListener {
        public int index;
        public Context context;

        public MViewClick(int i, Context context) {
            index = i;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            if (index == 0) {//收回菜单
                _rlClickAction();
            } else if (index == 1) {//包裹统计
                Intent intent = new Intent(context, TheParcelStatisticsActivity.class);
                context.startActivity(intent);
                _close();
            } else if (index == 2) {//数据分析
                Intent intent = new Intent(context, ChartActivity.class);
                context.startActivity(intent);
                _close();
            } else if (index == 3) {//分享单号
                Intent intent = new Intent(context, FenXiangDanHaoActivity.class);
                context.startActivity(intent);
                _close();
            } else if (index == 4) {//领取包裹
                // Indexes 4 and 5 send identical extras, with all three counts and flag set to
                // "0". Index 6 differs only in sending flag "1".
                Intent intent = new Intent(context, TheParcelQueryActivity.class);
                intent.putExtra("weifenpei","0");
                intent.putExtra("daiwancheng","0");
                intent.putExtra("yiwancheng","0");
                intent.putExtra("flag","0");
                context.startActivity(intent);
                _close();
            } else if (index == 5) {//发起反馈
                Intent intent = new Intent(context, TheParcelQueryActivity.class);
                intent.putExtra("weifenpei","0");
                intent.putExtra("daiwancheng","0");
                intent.putExtra("yiwancheng","0");
                intent.putExtra("flag","0");
                context.startActivity(intent);
                _close();
            } else if (index == 6) {//分配包裹
                Intent intent = new Intent(context, TheParcelQueryActivity.class);
                intent.putExtra("weifenpei","0");
                intent.putExtra("daiwancheng","0");
                intent.putExtra("yiwancheng","0");
                intent.putExtra("flag","1");
                context.startActivity(intent);
                _close();
            } else {
                _close();
            }
        }

    }
}
