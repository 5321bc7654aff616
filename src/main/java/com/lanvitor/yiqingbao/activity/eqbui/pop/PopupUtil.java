/*
 * Shows a full-screen, non-focusable popup menu over a parent view and animates it open and
 * closed, using one shared instance reached through getInstance. A call to _show stores the role,
 * then _createView inflates the layout, builds a new PopupWindow and has initLayout find the views
 * and attach one MViewClick per clickable view. The window is then shown, and
 * _openPopupWindowAction slides the buttons up while rotating the icon. A click either starts an
 * activity with the rawResult string as an extra and closes at once, or runs _rlClickAction, which
 * plays the reverse animation and dismisses after 300 ms. The view fields are shared by all these
 * calls and are replaced on every _show.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.ui.AddMDGLActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CaptureDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.DanHaoMsgActivity;

public class PopupUtil {
    private static final String TAG = "PopupMenuUtil";
    private PopupWindow popupWindow;
    private View rootVew;

    private Button btn_keyidanhao;
    private Button btn_keyirenyuan;
    private Button btn_wuliubaoguo;
    private Button btn_yixingbaoguo;
    private RelativeLayout rlClick;
    private ImageView ivBtn;
    private String role;

    /**
     * Keyframes for the opening slide, in pixels of translationY, with top as the distance the
     * buttons slide down when closing; all three are built on the first _createView and reused
     * afterwards, so their density comes from the first context seen.
     */
    float[] animatorProperty = null;
    int top = 0;
    int bottom = 0;
    Toast toast = null;

    /**
     * Lazy singleton: the holder class, and with it the instance, is initialised on the first
     * call, and JVM class initialisation makes that happen once.
     */
    public static PopupUtil getInstance() {
        return MenuUtilHolder.INSTANCE;
    }

    private static class MenuUtilHolder {
        public static PopupUtil INSTANCE = new PopupUtil();
    }

    private void _createView(Context context, String rawResult) {
        //1.加载布局
        rootVew = LayoutInflater.from(context).inflate(R.layout.pup_menu, null);

        //2.创建popupwindow
        popupWindow = new PopupWindow(rootVew, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside touches do not dismiss this window, so closing goes through _close.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);

        // Example at density 2.0: top = (int)(310*2+0.5) = 620 and bottom = 420, giving {420, 60,
        // -30, -30, 0}, so each button starts 420 px below its place, rises to 30 px above it,
        // holds there, then settles at 0.
        if (animatorProperty == null) {
            top = dip2px(context, 310f);
            bottom = dip2px(context, 210f);
            animatorProperty = new float[]{bottom, 60f, -30f, -30f, 0f};
        }

        //3.初始化控件
        initLayout(context, rawResult);
    }

    /**
     * Multiplies dp by the display density and adds 0.5 before the int cast, which rounds positive
     * values to the nearest pixel; for example 210 dp at density 1.5 gives 315.5, cast to 315.
     */
    public static int dip2px(Context context, float dpVale) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpVale * scale + 0.5F);
    }

    /**
     * Needs rootVew to be inflated first; it binds the views into fields that the animations read
     * later, and gives each clickable view an MViewClick whose index picks its action.
     */
    private void initLayout(final Context context, final String rawResult) {
        rlClick = (RelativeLayout) rootVew.findViewById(R.id.pop_rl_click);
        ivBtn = (ImageView) rootVew.findViewById(R.id.pop_iv_img);
        btn_keyirenyuan = (Button) rootVew.findViewById(R.id.btn_keyirenyuan);
        btn_yixingbaoguo = (Button) rootVew.findViewById(R.id.btn_yixingbaoguo);
        btn_wuliubaoguo = (Button) rootVew.findViewById(R.id.btn_wuliubaoguo);
        btn_keyidanhao = (Button) rootVew.findViewById(R.id.btn_keyidanhao);
        //设置监听
        rlClick.setOnClickListener(new MViewClick(0, context, rawResult));
        // role comes from _show and has to be set before this runs; "5" shows the index-2 button
        // and hides the index-4 one, and any other value, null included since equals is called on
        // the literal, does the reverse, so only one of the two can be clicked.
        if ("5".equals(role)) {
            btn_yixingbaoguo.setVisibility(View.VISIBLE);
            btn_keyirenyuan.setVisibility(View.GONE);
        } else {
            btn_keyirenyuan.setVisibility(View.VISIBLE);
            btn_yixingbaoguo.setVisibility(View.GONE);
        }


        btn_keyidanhao.setOnClickListener(new MViewClick(1, context, rawResult));
        btn_yixingbaoguo.setOnClickListener(new MViewClick(2, context, rawResult));
        btn_wuliubaoguo.setOnClickListener(new MViewClick(3, context, rawResult));
        btn_keyirenyuan.setOnClickListener(new MViewClick(4, context, rawResult));


    }

    /**
     * Toast短提示
     *
     * @param msg
     */
    private void showToast(Context context, String msg) {
        // One Toast is kept and its text is replaced, so repeated messages update the visible
        // toast instead of queueing new ones; it stays bound to the first context passed.
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * Holds the context and rawResult given when the view was bound, so a click uses the values
     * from the _show that built this window.
     */
    private class MViewClick implements View.OnClickListener {
        public int index;
        public Context context;
        public String rawResult;

        public MViewClick(int index, Context context, String rawResult) {
            this.index = index;
            this.context = context;
            this.rawResult = rawResult;
        }

        @Override
        public void onClick(View v) {
            // Index 0 is the background area and closes with animation; 1, 2 and 4 open an
            // activity with rawResult as the "rawResult" extra and then close at once; 3 only
            // closes.
            if (index == 0) {
                _rlClickAction();
            } else if (index == 1) {
                Intent intent = new Intent(context, CaptureDetailActivity.class);
                intent.putExtra("rawResult", rawResult);
                context.startActivity(intent);
                _close();
            } else if (index == 2) {
                Intent intent = new Intent(context, DanHaoMsgActivity.class);
                intent.putExtra("rawResult", rawResult);
                context.startActivity(intent);
                _close();
            } else if (index == 3) {
                _close();
            } else if (index == 4) {
                Intent intent = new Intent(context, AddMDGLActivity.class);
                intent.putExtra("rawResult", rawResult);
                context.startActivity(intent);
                _close();
            } else {
                showToast(context, "index=" + index);
            }
        }
    }


    /* ***********************************实现动画************************************/

    /**
     * 关闭菜单
     **/
    public void _rlClickAction() {
        // The views exist only after a first _show, so a call before that does nothing.
        if (ivBtn != null && rlClick != null) {
            //图片旋转 开启菜单  关闭菜单时候旋转的角度和开启菜单旋转的角度要相反！！！
            ObjectAnimator animator = ObjectAnimator.
                    ofFloat(ivBtn, "rotation", 135, 0);
            animator.setDuration(300);
            animator.start();
            //菜单动画

            //开启菜单    关闭菜单时候按钮要逆方向移动哦
            _closeAnimation(btn_keyidanhao, 300, top);
            _closeAnimation(btn_yixingbaoguo, 200, top);
            _closeAnimation(btn_wuliubaoguo, 200, top);
            _closeAnimation(btn_keyirenyuan, 150, top);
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
     * Role is stored first because initLayout reads it; a freshly built window is not yet showing,
     * so the check passes, the window is placed at offset 0,0 and the opening animation starts.
     */
    public void _show(Context context, View parent, String rawResult, String role) {
        this.role = role;
        _createView(context, rawResult);
        if (popupWindow != null && !popupWindow.isShowing()) {
            //显示popupwindow
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
            //打开popupwindow动画
            _openPopupWindowAction();
        }
    }


    /**
     * 关闭弹出窗口
     */
    public void _close() {
        // Nulling the window after dismiss makes _isShowing report false and turns a second _close
        // into a no-op.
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
     * 打开PopupWindow
     **/
    private void _openPopupWindowAction() {
        //图片旋转动画
        ObjectAnimator animator = ObjectAnimator.
                ofFloat(ivBtn, "rotation", 0, 135);
        animator.setDuration(200);
        animator.start();
        //菜单动画
        _startAnimation(btn_keyidanhao, 500, animatorProperty);
        _startAnimation(btn_yixingbaoguo, 430, animatorProperty);
        _startAnimation(btn_wuliubaoguo, 430, animatorProperty);
        _startAnimation(btn_keyirenyuan, 300, animatorProperty);
    }

    /**
     * 打开菜单动画
     *
     * @param view
     * @param duration
     * @param values
     */
    private void _startAnimation(View view, int duration, float[] values) {
        // With several values, ofFloat animates through them as evenly spaced keyframes over the
        // duration.
        ObjectAnimator animator = ObjectAnimator.
                ofFloat(view, "translationY", (values));
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * 关闭菜单动画
     *
     * @param view
     * @param duration
     * @param value
     */
    private void _closeAnimation(View view, int duration, int value) {
        // Slides the view from its rest position 0 down to value pixels; callers pass top.
        ObjectAnimator animator = ObjectAnimator.
                ofFloat(view, "translationY", 0, value);
        animator.setDuration(duration);
        animator.start();
    }


}
