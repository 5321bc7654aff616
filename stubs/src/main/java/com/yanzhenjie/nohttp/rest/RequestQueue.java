// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which no registry serves: only the members the app calls.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on its own worker threads and hands each outcome to its listener on the main thread.
 * After stop() it takes new requests again on fresh threads, as the app's shared queue is stopped by
 * one screen and used by the next.
 */
public class RequestQueue {

    private final int threadPoolSize;
    private final List<Request<?>> requests = new ArrayList<>();
    private ExecutorService executor;

    public RequestQueue(int threadPoolSize) {
        this.threadPoolSize = Math.max(1, threadPoolSize);
    }

    public synchronized <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threadPoolSize, r -> {
                Thread thread = new Thread(r, "NoHttp-worker");
                thread.setDaemon(true);
                return thread;
            });
        }
        requests.add(request);
        request.future = executor.submit(() -> {
            deliver(request, () -> listener.onStart(what));
            Response<T> response;
            try {
                response = new Response<>(request.perform(), null);
            } catch (Exception e) {
                response = new Response<>(null, e);
            }
            final Response<T> outcome = response;
            deliver(request, () -> {
                if (outcome.getException() == null) listener.onSucceed(what, outcome);
                else listener.onFailed(what, outcome);
            });
            deliver(request, () -> listener.onFinish(what));
            synchronized (RequestQueue.this) {
                requests.remove(request);
            }
        });
    }

    private static void deliver(final Request<?> request, final Runnable callback) {
        if (request.isCanceled()) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!request.isCanceled()) callback.run();
        });
    }

    /** How many requests added are neither finished nor cancelled. */
    public synchronized int unFinishSize() {
        return requests.size();
    }

    /** Cancels the requests that were given this sign with Request.setCancelSign. */
    public synchronized void cancelBySign(Object sign) {
        for (Iterator<Request<?>> it = requests.iterator(); it.hasNext(); ) {
            Request<?> request = it.next();
            if (sign != null && sign.equals(request.getCancelSign())) {
                request.cancel();
                it.remove();
            }
        }
    }

    public synchronized void cancelAll() {
        for (Request<?> request : requests) request.cancel();
        requests.clear();
    }

    /** Cancels everything and lets the worker threads go. */
    public synchronized void stop() {
        cancelAll();
        if (executor != null) executor.shutdownNow();
        executor = null;
    }
}
