/*
 * Builds a full-screen, focusable popup menu from take_photo_pop, with a dimmed background and the
 * take_photo_anim enter and exit style. The constructor inflates the layout, wires a click handler
 * to each control, and only then sets the content view and window properties. It does not show
 * itself.
 */
package com.lanvitor.yiqingbao.activity.eqbui.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.ui.AddKeYiRenYuanActivity;

/**
 * 自定义的弹出菜单窗口
 */
public class TakePhotoPopWin extends PopupWindow {
    private View view;
    /**
     * Kept so the click handlers can start activities and show toasts after construction.
     */
    private Context context;

    private Button btn_keyirenyuan;
    private Button btn_yixingbaoguo;
    private Button btn_wuliubaoguo;
    private TextView btn_cancel;
    private LinearLayout pop_layout;

    public TakePhotoPopWin(Context context) {
        super();
        this.context = context;

        view = LayoutInflater.from(context).inflate(R.layout.take_photo_pop,null);

        btn_keyirenyuan = (Button) view.findViewById(R.id.btn_keyirenyuan);
        // Starts AddKeYiRenYuanActivity with no extras, then dismisses the popup.
        btn_keyirenyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TakePhotoPopWin.this.context, AddKeYiRenYuanActivity.class);
                TakePhotoPopWin.this.context.startActivity(intent);
                dismiss();
            }
        });
        btn_yixingbaoguo = (Button) view.findViewById(R.id.btn_yixingbaoguo);
        // This handler and the next only show a fixed toast and leave the popup open.
        btn_yixingbaoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showToast(TakePhotoPopWin.this.context,"异形包裹");
            }
        });
        btn_wuliubaoguo = (Button) view.findViewById(R.id.btn_wuliubaoguo);
        btn_wuliubaoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showToast(TakePhotoPopWin.this.context,"物流包裹");
            }
        });
        btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        // The cancel text and the outer pop_layout both dismiss the popup.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        pop_layout = (LinearLayout) view.findViewById(R.id.pop_layout);
        pop_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable, so the window takes key input and the back key dismisses it.
        setFocusable(true);
        // ARGB colour: black with alpha 0xB0 (176 of 255), drawn behind the content across the
        // whole screen.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setAnimationStyle(R.style.take_photo_anim);
    }
}
