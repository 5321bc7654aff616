/*
 * Posts a tracking query for a carrier code and waybill number as a form, signing the request data
 * with the EBusinessID and AppKey fields, which must be set first. It returns the whole response
 * body as text, or "" when the body is empty. It blocks the calling thread and throws any network
 * or encoding error.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.util.Base64;

import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Scanner;

/**
 * 快递鸟即时查询（RequestType 1002）：请求数据签名为 base64(md5(数据 + AppKey))。
 * 商户号与 AppKey 由运营方开通后填写，这里不带账号。
 * The address is a path on the backend (the "backend.url" setting, as AppConfig's URLs are).
 */
public class KdniaoTrackQueryAPI {
    public String EBusinessID = "";
    public String AppKey = "";
    public static final String ReqURL = AppConfig.BASE_URL + "Ebusiness/EbusinessOrderHandle.aspx";

    public String getOrderTracesByJson(String expCode, String expNo) throws Exception {
        // The request data is JSON-like text with single quotes; the exact same string is both
        // sent and signed, so the two must stay identical.
        String requestData = "{'OrderCode':'','ShipperCode':'" + expCode + "','LogisticCode':'" + expNo + "'}";
        String params = "RequestData=" + urlEncoder(requestData, "UTF-8") + "&EBusinessID=" + EBusinessID
                + "&RequestType=1002&DataSign=" + urlEncoder(encrypt(requestData, AppKey, "UTF-8"), "UTF-8")
                + "&DataType=2";
        HttpURLConnection conn = (HttpURLConnection) new URL(ReqURL).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        out.write(params.getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getInputStream();
        // The "\\A" delimiter makes next() return the whole stream at once.
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String result = scanner.hasNext() ? scanner.next() : "";
        in.close();
        return result;
    }

    public String encrypt(String content, String keyValue, String charset) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] digest = md.digest((content + keyValue).getBytes(charset));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Each of the 16 digest bytes becomes two lowercase hex digits, and it is these 32 hex
            // characters, not the raw digest, that get Base64-encoded, giving 44 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return Base64.encodeToString(hex.toString().getBytes(charset), Base64.NO_WRAP);
    }

    public String urlEncoder(String str, String charset) throws Exception {
        return URLEncoder.encode(str, charset);
    }
}
