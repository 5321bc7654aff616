/*
 * Gives the great-circle distance between two latitude/longitude points in degrees, using the
 * haversine formula on a sphere of fixed radius.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

/**
 * 两个经纬度点之间的距离（米）
 */
public class LocationDistanceOf {
    /**
     * Radius in metres, so the result comes out in metres.
     */
    private static final double EARTH_RADIUS = 6378137;

    public static double DistanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // s is the central angle in radians; a and b are the latitude and longitude differences.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // Rounds to four decimal places, so 123.456789 becomes 1234567.89, then 1234568, then
        // 123.4568.
        return Math.round(s * EARTH_RADIUS * 10000) / 10000.0;
    }
}
