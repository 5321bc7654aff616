// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which no registry serves: only the members the app calls.
package com.yanzhenjie.nohttp.rest;

/** The outcome of one request: the body's text, or the exception that stopped it. */
public class Response<T> {

    /**
     * Keeps no status code or headers, unlike NoHttp's Response, which gives them through
     * responseCode() and getHeaders().
     */
    private final T result;
    private final Exception exception;

    Response(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return exception != null ? String.valueOf(exception) : String.valueOf(result);
    }
}
