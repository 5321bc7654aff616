/*
 * Returns SSLContext.getDefault(), or null when obtaining it throws, so callers may receive null.
 */
package com.lanvitor.yiqingbao.activity.nohttp.util;

import javax.net.ssl.SSLContext;

/** The SSL context given to each request: the platform's default, which trusts the system's certificates. */
public class SSLContextUtil {

    public static SSLContext getSSLContext() {
        try {
            return SSLContext.getDefault();
        } catch (Exception e) {
            return null;
        }
    }
}
