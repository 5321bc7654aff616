/*
 * Keeps one app-wide loading dialog in a static field: show creates and displays it only when none
 * exists, and close dismisses it if showing and always clears the field.
 */
package com.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

/**
 * 加載
 */
public class LoadPD {
    /**
     * Holds the dialog, and through it the activity that created it, until close is called.
     */
    static Dialog dialog;

    /**
     * A second call while a dialog exists is ignored, along with its title. The context is cast to
     * Activity, so any other kind of Context throws ClassCastException.
     */
    public static void show(Context mContext, String title) {
        if (dialog == null) {
            dialog=createLoadingDialog((Activity) mContext, title);
            // The user can cancel with Back, but the field stays set, so show does nothing until
            // close has run.
            dialog.setCancelable(true);
            dialog.show();
        }

    }

    public static void close() {
        if (dialog != null) {
            // The reference is cleared even when the user has already cancelled the dialog, so the
            // next show() makes a new one.
            if (dialog.isShowing()) {
                dialog.cancel();
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    // 得到自定义的progressDialog
    private static Dialog createLoadingDialog(Context context, String msg) {
        // The dialog size comes from the screen width: at 1080 px it is 720 wide and 360 tall.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;//分辨率的宽
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
        // 获取整个布局
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_load_view);
        //重新设置对话框的宽高
        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams((int)
                (width / 1.5), width / 3);
        layout.setLayoutParams(layoutParams);
        // 页面中的LoadingView
        View imgView = view.findViewById(R.id.img_view);

        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);

        // 加载动画
        Animation rotateAnim = AnimationUtils.loadAnimation(context,
                R.anim.loading_animation);
        // 使用LoadingView显示动画
        imgView.startAnimation(rotateAnim);
        tipTextView.setText(msg); // 设置加载信息


        // The loading_dialog style is applied to the dialog window, and the inflated view becomes
        // its content.
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setContentView(view);// 设置布局
        return loadingDialog;
    }
}
