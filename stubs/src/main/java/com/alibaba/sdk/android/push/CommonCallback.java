// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push), a cloud service that can't be had here.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
