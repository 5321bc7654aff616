// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which no registry serves: only the members the app calls.
package com.yanzhenjie.nohttp.error;

/** No cached response was found. */
public class NotFoundCacheError extends Exception {
    public NotFoundCacheError(String message, Throwable cause) {
        super(message, cause);
    }
}
