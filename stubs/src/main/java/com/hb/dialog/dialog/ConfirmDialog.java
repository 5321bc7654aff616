// Stand-in for com.hb.dialog's confirm dialog, which no registry serves: a logo, a message and the
// buttons 取消 / 确定, reported to the listener (which dismisses it as it sees fit).
package com.hb.dialog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConfirmDialog extends Dialog {

    public interface OnBtnClickListener {
        void ok();

        void cancel();
    }

    private final ImageView logo;
    private final TextView msg;
    private OnBtnClickListener listener;

    public ConfirmDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(40, 40, 40, 20);
        logo = new ImageView(context);
        msg = new TextView(context);
        msg.setPadding(0, 20, 0, 20);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button("取消", false), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button("确定", true), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(logo);
        layout.addView(msg);
        layout.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    private Button button(String text, final boolean ok) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (ok) {
                        listener.ok();
                    } else {
                        listener.cancel();
                    }
                }
            }
        });
        return button;
    }

    public ConfirmDialog setLogoImg(int resId) {
        logo.setImageResource(resId);
        return this;
    }

    public ConfirmDialog setMsg(String text) {
        msg.setText(text);
        return this;
    }

    public void setClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }
}
