// Stand-in for okhttputils' call (com.zhy.http.okhttp), which no registry serves: execute() runs the
// request on OkHttp, reads the body on OkHttp's thread and hands the result or the error to the
// callback on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestCall {

    private final String url;
    private final Map<String, String> params;
    private final Object tag;
    private final RequestBody body;

    public RequestCall(String url, Map<String, String> params, Object tag) {
        this(url, params, tag, null);
    }

    /** A POST of body, when body is not null; params then stay out of the query string. */
    public RequestCall(String url, Map<String, String> params, Object tag, RequestBody body) {
        this.url = url;
        this.params = params;
        this.tag = tag;
        this.body = body;
    }

    public <T> void execute(final Callback<T> callback) {
        // The id is always 0 here, unlike okhttputils, where the builder's id() sets the value
        // passed to every callback.
        final int id = 0;
        HttpUrl base = url == null ? null : HttpUrl.parse(url);
        if (base == null) {
            deliverError(callback, null, new IllegalArgumentException("invalid url: " + url), id);
            return;
        }
        HttpUrl.Builder builder = base.newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        Request request = body != null ? new Request.Builder().url(base).tag(tag).post(body).build()
                : new Request.Builder().url(builder.build()).tag(tag).get().build();
        OkHttpUtils.getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliverError(callback, call, e, id);
                }
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    OkHttpUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (!call.isCanceled()) {
                                callback.onResponse(result, id);
                            }
                        }
                    });
                } catch (Exception e) {
                    if (!call.isCanceled()) {
                        deliverError(callback, call, e, id);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final Callback<?> callback, final Call call, final Exception e, final int id) {
        OkHttpUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
