// Stand-in for the ZBar scanner (cn.bertsir.zbar), which no registry serves and which needs a camera: it
// opens QRActivity, where the code is typed, and hands what was typed to the callback as the scan result.
package cn.bertsir.zbar;

import android.app.Activity;
import android.content.Intent;

public class QrManager {

    public interface OnScanResultCallback {
        void onScanSuccess(String result);
    }

    private static final QrManager INSTANCE = new QrManager();
    QrConfig config = new QrConfig();
    OnScanResultCallback callback;

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public QrManager init(QrConfig config) {
        this.config = config;
        return this;
    }

    public void startScan(Activity activity, OnScanResultCallback callback) {
        this.callback = callback;
        activity.startActivity(new Intent(activity, QRActivity.class));
    }
}
