// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which no registry serves: only the members the app calls.
package com.yanzhenjie.nohttp;

/**
 * Only GET and POST; the library also has PUT, DELETE and others.
 */
public enum RequestMethod {
    GET, POST
}
