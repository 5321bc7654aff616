/*
 * Keeps one shared OkHttp client and a main-thread Handler behind a lazily created singleton.
 * download queues an asynchronous request; the body is streamed on OkHttp's worker thread into
 * saveDir/fileName, and every progress step, the success and any failure are posted to the main
 * thread, so the listener may touch views. Each download ends in exactly one of success or
 * failure, after zero or more progress calls.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads a file into a folder, reporting progress and the result on the main thread. */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        /** progress: 0 to 100. */
        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    /**
     * synchronized so two threads asking at once can't create two instances.
     */
    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        final Request request;
        try {
            // A malformed URL makes Request.Builder throw IllegalArgumentException; it goes to the
            // listener like any other failure instead of to the caller.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            failed(listener, e);
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an exception, so it ends in onDownloadFailed
                        // with text such as "HTTP 404".
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = new File(saveDir);
                    dir.mkdirs();
                    final File file = new File(dir, fileName);
                    long total = response.body().contentLength();
                    long sum = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream is = response.body().byteStream(); OutputStream fos = new FileOutputStream(file)) {
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // contentLength is -1 when the size is unknown, and then progress
                            // stays 0; otherwise 500 of 2000 bytes gives 25, and sum is long so
                            // sum * 100 can't overflow.
                            final int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloading(progress);
                                }
                            });
                        }
                    }
                    // Posted only after both streams close, so the file is complete when the
                    // listener gets it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(file);
                        }
                    });
                } catch (Exception e) {
                    failed(listener, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void failed(final OnDownloadListener listener, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed(e);
            }
        });
    }
}
