/*
 * Picks an installed map app and opens a driving route to a destination in it. selectMap checks
 * packages in a fixed order, Baidu first, then Gaode, then Tencent, and calls the matching
 * launcher. Each launcher builds an app-specific URI and fires a VIEW intent through the stored
 * Context. The Baidu launcher receives the caller's coordinate strings unchanged, tagged bd09ll,
 * while the other two receive values passed through bdToGaoDe; gaoDeToBaidu runs the same steps in
 * reverse.
 */
package com.obvovel.susperson.susperson_list;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lanvitor.yiqingbao.activity.eqbui.utils.ToastUitl;

public class NavMap {
    private Context context;

    public NavMap(Context context) {
        this.context = context;
    }

    /**
     * Asks the package manager for the package with no extra flags; a NameNotFoundException leaves
     * packageInfo null, so a missing app returns false instead of throwing.
     */
    public boolean isAppInstalled(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public void selectMap(String address, String lat, String lng) {
        // Both strings are parsed before any install check, so a non-numeric lat or lng throws
        // NumberFormatException even when only the Baidu branch would run; latlng holds [lat, lng]
        // in that order.
        double latlng[] = bdToGaoDe(Double.parseDouble(lat), Double.parseDouble(lng));
        if (isAppInstalled("com.baidu.BaiduMap")) {
            goToBBaiDuMap(address, lat, lng);
        } else if (isAppInstalled("com.autonavi.minimap")) {// 有安装高德
            goToBGaoDeMap(address, latlng[0], latlng[1]);
        } else if (isAppInstalled("com.tencent.map")) {// 有安装腾讯
            gotoTengxun(address, latlng[0], latlng[1]);
        } else {
            // Reached only when none of the three packages is found, so no intent is sent.
            ToastUitl.showShort("您尚未安装地图！");
        }
    }

    /**
     * 打开百度地图app
     *
     * @param terminalName 终点名称
     * @param latitude     纬度
     * @param longitude    经度
     */
    public void goToBBaiDuMap(String terminalName, String latitude, String longitude) {
        // The destination name is URI-encoded but the coordinates are inserted as given, so lat
        // and lng must already be plain decimal text.
        String uriString = "baidumap://map/direction?origin=我的位置&destination=name:"
                + Uri.encode(terminalName) + "|latlng:" + latitude + "," + longitude +
                "&coord_type=bd09ll&mode=driving&src=andr.companyName.appName";
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse(uriString));
        intent.addCategory("android.intent.category.DEFAULT");
        // Unlike the Gaode and Tencent launchers, no target package is set, so any app that
        // handles the baidumap scheme can answer.
        context.startActivity(intent);
    }

    /**
     * 打开高德地图
     *
     * @param terminalName 终点名称
     * @param lat          纬度
     * @param lon          经度
     */
    public void goToBGaoDeMap(String terminalName, double lat, double lon) {
        String uriString = "amapuri://route/plan/?dlat=" + lat + "&dlon=" + lon + "&sname=我的位置" + "&dname=" + Uri.encode(terminalName) + "&dev=1&t=0";
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse(uriString));
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);

    }

    /**
     * 打开腾讯地图
     *
     * @param terminalName 终点名称
     * @param latitude     纬度
     * @param longitude    经度
     */
    public void gotoTengxun(String terminalName, double latitude, double longitude) {
        String s = "qqmap://map/routeplan?type=drive&from=&fromcoord=&to=" + Uri.encode(terminalName) + "&tocoord=" + latitude + "," + longitude + "&policy=0&referer=appName";
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse(s));
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage("com.tencent.map");
        context.startActivity(intent);
    }

    /**
     * 百度地图转高德
     *
     * @param bd_lat
     * @param bd_lon
     * @return gd_lat =高德lat gd_lon =高德lon
     */
    public static double[] bdToGaoDe(double bd_lat, double bd_lon) {
        double gd_lat = 0;
        double gd_lon = 0;
        // Removes the fixed offsets first, then adjusts the polar radius and angle by small sine
        // and cosine terms; for example bd_lat 0.006 and bd_lon 0.0065 give x = y = 0, so z = 0
        // and the result is [0, 0].
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
        gd_lon = z * Math.cos(theta);
        gd_lat = z * Math.sin(theta);
        return new double[]{gd_lat, gd_lon};
    }

    /**
     * 高德转百度地图
     *
     * @param gd_lat =高德lat
     * @param gd_lon =高德lon
     * @return bd_lat = 百度lat   bd_lon = 百度lon
     */
    public static double[] gaoDeToBaidu(double gd_lat, double gd_lon) {
        double bd_lat;
        double bd_lon;
        // Mirrors bdToGaoDe: the radius and angle terms are added rather than subtracted, and the
        // offsets 0.0065 and 0.006 are added back after the polar step; output is [lat, lon].
        double x = gd_lon, y = gd_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);
        bd_lon = z * Math.cos(theta) + 0.0065;
        bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lat, bd_lon};
    }
}
