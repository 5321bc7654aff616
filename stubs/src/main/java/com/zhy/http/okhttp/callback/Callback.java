// Stand-in for okhttputils' callback (com.zhy.http.okhttp), which no registry serves.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Has no onBefore, onAfter or inProgress, unlike okhttputils' Callback.
 */
public abstract class Callback<T> {

    /** Reads the response on the network thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
