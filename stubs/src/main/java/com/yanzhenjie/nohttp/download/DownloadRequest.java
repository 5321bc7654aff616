// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which no registry serves: only the members the app calls.
package com.yanzhenjie.nohttp.download;

/** The app only declares fields of this type; it downloads through its own DownloadUtil. */
public class DownloadRequest {
}
