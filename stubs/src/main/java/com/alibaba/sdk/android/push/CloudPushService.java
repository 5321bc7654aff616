// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push), a cloud service that can't be had here:
// nothing is recorded, and each call reports that there is no push service.
package com.alibaba.sdk.android.push;

public class CloudPushService {

    private static final String UNAVAILABLE = "no push service here";

    /**
     * Fails at once on the calling thread, whereas Alibaba's SDK calls back later.
     */
    public void bindAccount(String account, CommonCallback callback) {
        callback.onFailed("UNAVAILABLE", UNAVAILABLE);
    }

    public void unbindAccount(CommonCallback callback) {
        callback.onFailed("UNAVAILABLE", UNAVAILABLE);
    }
}
