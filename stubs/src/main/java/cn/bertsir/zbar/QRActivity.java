// Stand-in for the ZBar scanner screen (cn.bertsir.zbar), which no registry serves and which needs a
// camera: the code is typed in, and "确定" hands it to QrManager's callback as the scan result.
package cn.bertsir.zbar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QRActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final QrManager manager = QrManager.getInstance();
        QrConfig config = manager.config;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (config.showTitle) {
            TextView title = new TextView(this);
            title.setText(config.titleText);
            title.setTextColor(config.titleTextColor);
            title.setBackgroundColor(config.titleBackgroundColor);
            title.setPadding(30, 30, 30, 30);
            layout.addView(title);
        }
        final EditText code = new EditText(this);
        code.setSingleLine();
        layout.addView(code);
        if (config.showDes) {
            TextView des = new TextView(this);
            des.setText(config.desText);
            layout.addView(des);
        }
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (manager.callback != null) {
                    // An empty field still reports a scan success, with an empty string, while the
                    // real ZBar scanner calls onScanSuccess only after it has decoded a code.
                    manager.callback.onScanSuccess(code.getText().toString());
                }
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }
}
