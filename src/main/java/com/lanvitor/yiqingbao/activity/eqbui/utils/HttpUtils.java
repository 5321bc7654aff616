/*
 * Sends GET or POST requests through Apache HttpClient to host plus path, with URL-encoded query
 * values and the given headers. Each call builds a new client that speaks only plain http, runs
 * the request at once on the calling thread, and returns the raw response, whose entity the caller
 * must read and release.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 调用 API 市场接口：host + path + 查询参数，带请求头
 */
public class HttpUtils {

    public static HttpResponse doGet(String host, String path, String method,
                                     Map<String, String> headers, Map<String, String> querys) throws Exception {
        return execute(new HttpGet(buildUrl(host, path, querys)), headers);
    }

    public static HttpResponse doPost(String host, String path, String method, Map<String, String> headers,
                                      Map<String, String> querys, String body) throws Exception {
        HttpPost request = new HttpPost(buildUrl(host, path, querys));
        if (body != null) {
            // A null body sends the POST with no entity; otherwise the text goes out as UTF-8.
            request.setEntity(new StringEntity(body, "utf-8"));
        }
        return execute(request, headers);
    }

    private static HttpResponse execute(HttpRequestBase request, Map<String, String> headers) throws Exception {
        // headers must not be null, since it is iterated directly.
        for (Map.Entry<String, String> e : headers.entrySet()) {
            request.addHeader(e.getKey(), e.getValue());
        }
        // http only: this HttpClient's TLS socket factory can't load beside the platform's own org.apache.http classes
        return HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build().execute(request);
    }

    private static String buildUrl(String host, String path, Map<String, String> querys) throws Exception {
        StringBuilder url = new StringBuilder(host).append(path);
        if (querys != null && !querys.isEmpty()) {
            String sep = "?";
            for (Map.Entry<String, String> q : querys.entrySet()) {
                // Only values are encoded, as form encoding with spaces turned into '+'; keys go
                // in as given. For {a: "x y", b: "1"} the URL ends with "?a=x+y&b=1", in the map's
                // iteration order.
                url.append(sep).append(q.getKey()).append('=').append(URLEncoder.encode(q.getValue(), "utf-8"));
                sep = "&";
            }
        }
        return url.toString();
    }
}
