// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which no registry serves: only the members the app calls.
package com.yanzhenjie.nohttp.error;

/** The URL is malformed. */
public class URLError extends Exception {
    public URLError(String message, Throwable cause) {
        super(message, cause);
    }
}
