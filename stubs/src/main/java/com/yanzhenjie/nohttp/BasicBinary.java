// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which no registry serves: only the members the app calls.
package com.yanzhenjie.nohttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/** A file part of a multipart/form-data body; its upload listener hears on the main thread. */
public abstract class BasicBinary {

    private int what;
    private OnUploadListener listener;

    public void setUploadListener(int what, OnUploadListener listener) {
        this.what = what;
        this.listener = listener;
    }

    public abstract String getFileName();

    public abstract String getMimeType();

    public abstract long getLength();

    protected abstract InputStream getInputStream() throws IOException;

    /** Writes the content to out, telling the listener the progress in percent. */
    public void writeTo(OutputStream out) throws IOException {
        post(0, 0, null);
        long length = getLength();
        long written = 0;
        int percent = 0;
        try (InputStream in = getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                if (Thread.currentThread().isInterrupted()) throw new InterruptedIOException("upload cancelled");
                out.write(buffer, 0, n);
                written += n;
                int now = length > 0 ? (int) (written * 100 / length) : 100;
                if (now != percent) post(2, percent = now, null);
            }
        } catch (InterruptedIOException e) {
            post(1, 0, null);
            throw e;
        } catch (IOException e) {
            post(4, 0, e);
            throw e;
        }
        post(3, 0, null);
    }

    private void post(final int event, final int progress, final Exception exception) {
        final OnUploadListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case 0: l.onStart(what); break;
                    case 1: l.onCancel(what); break;
                    case 2: l.onProgress(what, progress); break;
                    case 3: l.onFinish(what); break;
                    default: l.onError(what, exception);
                }
            }
        });
    }
}
