/*
 * Holds the backend base address, the request-signing key pair and the signed-in user's fields as
 * static state that any screen reads and writes. Every URL getter builds from BASE_URL on each
 * call, except getUrl, which returns the mutable Url field. The single instance has no state of
 * its own; getInstance only lets callers reach the static getters through an object.
 */
package com.lanvitor.yiqingbao.activity.nohttp.config;

import android.os.Environment;

import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;

/**
 * The server's addresses and the signed user's state, shared by every screen.
 * The base address is the system property "backend.url" (default http://127.0.0.1:8089/, this machine);
 * each getter returns the base plus its own path, and callers append the action:
 * getUrl() and Url = base + "api/", getMarketUrl() = base + "market/", getSceneUrl() = base + "scene/",
 * getSerachUrl() = base + "search/", getSerachUrl0() = base + "search0/", getData_analysisUrl() = base + "analysis/",
 * getFaceUrl() = base + "face/", getKuaidiUrl() = base + "kuaidi/", getHttpUrl() = base + "http/".
 * Requests are signed with AppKey and checksum = sha1(getAppSecret() + md5(app_data) + check_app_time);
 * both come from the settings "backend.appKey" and "backend.appSecret", with the server's defaults.
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    /**
     * Read once when the class loads; setting the property later changes no URL.
     */
    public static final String BASE_URL = System.getProperty("backend.url", "http://127.0.0.1:8089/");
    /**
     * Public and mutable: reassigning Url changes what getUrl returns, but the other getters
     * always build from BASE_URL.
     */
    public static String Url = BASE_URL + "api/";
    public static String AppKey = System.getProperty("backend.appKey", "eqb-android");
    /**
     * Private, so the secret is reached only through getAppSecret.
     */
    private static final String APP_SECRET = System.getProperty("backend.appSecret", "eqb-stand-in-secret");

    /**
     * Built at class load from the external storage root, ending in a slash so file names can be
     * appended directly.
     */
    public static String APP_PATH_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yiqingbao/";

    /**
     * The static fields below are shared by all screens and stay null or false until some code
     * assigns them.
     */
    public static DaoSession daoSession;
    public static String status;
    public static String userName;
    public static String phone;
    public static String password;
    public static String role;
    public static boolean wuzheng;
    public static String persionFlag;
    public static String persionFlag1;
    public static String persionFlag2;
    public static String persionFlag3;
    public static String dayin;
    public static String xinxishuaxin;
    public static String home;

    public static AppConfig getInstance() {
        return instance;
    }

    public static String getAppSecret() {
        return APP_SECRET;
    }

    public static String getUrl() {
        return Url;
    }

    public static String getHttpUrl() {
        return BASE_URL + "http/";
    }

    public static String getMarketUrl() {
        return BASE_URL + "market/";
    }

    public static String getSceneUrl() {
        return BASE_URL + "scene/";
    }

    public static String getSerachUrl() {
        return BASE_URL + "search/";
    }

    public static String getSerachUrl0() {
        return BASE_URL + "search0/";
    }

    public static String getData_analysisUrl() {
        return BASE_URL + "analysis/";
    }

    public static String getFaceUrl() {
        return BASE_URL + "face/";
    }

    public static String getKuaidiUrl() {
        return BASE_URL + "kuaidi/";
    }
}
