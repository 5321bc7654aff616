/*
 * Shows a full-screen popup that displays the given rawResult text and closes from any of its
 * three click targets, using one shared singleton instance. _show calls _createView, which
 * inflates the layout, builds a new non-focusable PopupWindow and lets initLayout bind the views
 * and attach an MViewClick to each target. The window is then shown with no opening animation. The
 * background target closes after a 300 ms delay, the layout_chakanwuliu target closes at once, and
 * layout_pop closes and then shows a toast with its index.
 */
package com.lanvitor.yiqingbao.activity.eqbui.pop;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.R;

public class PopupXingUtil {
    private static final String TAG = "PopupMenuUtil";
    private PopupWindow popupWindow;
    private View rootVew;
    private LinearLayout rlClick;
    private LinearLayout layout_pop;
    private ImageView ivBtn;

    private LinearLayout layout_chakanwuliu;
    private TextView btn_wuliudanhao;

    /**
     * Built once on the first _createView from that context's density; at density 3.0, for
     * example, bottom is 630 and the keyframes are {630, 60, -30, -30, 0}.
     */
    float[] animatorProperty = null;
    int top = 0;
    int bottom = 0;
    Toast toast = null;

    /**
     * Lazy singleton through the holder class, initialised once on the first call.
     */
    public static PopupXingUtil getInstance() {
        return MenuUtilHolder.INSTANCE;
    }

    private static class MenuUtilHolder {
        public static PopupXingUtil INSTANCE = new PopupXingUtil();
    }

    private void _createView(Context context, String rawResult) {
        //1.加载布局
        rootVew = LayoutInflater.from(context).inflate(R.layout.pupxing_menu, null);

        //2.创建popupwindow
        popupWindow = new PopupWindow(rootVew, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);

        if (animatorProperty == null) {
            top = dip2px(context, 310f);
            bottom = dip2px(context, 210f);
            animatorProperty = new float[]{bottom, 60f, -30f, -30f, 0f};
        }

        //3.初始化控件
        initLayout(context, rawResult);
    }

    /**
     * Rounds dp times density to the nearest pixel for positive input; 310 dp at density 2.0 gives
     * 620.5, cast to 620.
     */
    public static int dip2px(Context context, float dpVale) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpVale * scale + 0.5F);
    }

    private void initLayout(final Context context, final String rawResult) {
        rlClick = (LinearLayout) rootVew.findViewById(R.id.pop_rl_click);
        ivBtn = (ImageView) rootVew.findViewById(R.id.pop_iv_img);
        layout_chakanwuliu = (LinearLayout) rootVew.findViewById(R.id.layout_chakanwuliu);
        btn_wuliudanhao = (TextView) rootVew.findViewById(R.id.btn_wuliudanhao);
        // The passed string is shown unchanged in this view.
        btn_wuliudanhao.setText(rawResult);
        //设置监听
        rlClick.setOnClickListener(new MViewClick(0, context, rawResult));
        layout_pop = (LinearLayout) rootVew.findViewById(R.id.layout_pop);
        layout_chakanwuliu.setOnClickListener(new MViewClick(1, context, rawResult));
        layout_pop.setOnClickListener(new MViewClick(2, context, rawResult));
    }

    /**
     * Toast短提示
     *
     * @param msg
     */
    private void showToast(Context context, String msg) {
        // One Toast is reused and its text replaced, so messages do not queue; it keeps the first
        // context it was made with.
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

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
            // Any index other than 0 and 1 reaches the last branch, which dismisses the window
            // before showing the toast.
            if (index == 0) {
                _rlClickAction();
            } else if (index == 1) {
                _close();
            } else {

                _close();
                showToast(context, "index=" + index);
            }
        }
    }


    /* ***********************************实现动画************************************/

    /**
     * 延时关闭菜单
     **/
    public void _rlClickAction() {
        // Does nothing until a first _show has bound the views; no animation is played here, so
        // the 300 ms delay is only a pause before _close.
        if (ivBtn != null && rlClick != null) {


            //关闭当前窗口
            rlClick.postDelayed(new Runnable() {
                @Override
                public void run() {
                    _close();
                }
            }, 300);
        }
    }

    public void _show(Context context, View parent, String rawResult) {
        _createView(context, rawResult);
        // A window just built by _createView is not yet showing, so it is always placed here at
        // offset 0,0.
        if (popupWindow != null && !popupWindow.isShowing()) {
            //显示popupwindow
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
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

    /**
     * 打开菜单动画
     *
     * @param view
     * @param duration
     * @param values
     */
    private void _startAnimation(View view, int duration, float[] values) {
        // Animates translationY through the given values as evenly spaced keyframes over the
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
        // Animates translationY from 0 to value pixels.
        ObjectAnimator animator = ObjectAnimator.
                ofFloat(view, "translationY", 0, value);
        animator.setDuration(duration);
        animator.start();
    }


}
