/*
 * Static values read by the share code; share_url is fixed from AppConfig.getHttpUrl() when the
 * class is first loaded.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;

/**
 * The web page that "share the app" sends (share type 3): its title, text and address, the app's
 * download page on the server.
 */
public class ShareTypeActivity {
    public static String share_title = "易情报";
    public static String share_text = "市场稽查移动办公，扫码或点击下载";
    public static String share_url = AppConfig.getHttpUrl();
}
