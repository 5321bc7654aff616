/*
 * Both fields are static, so every screen in the process shares one pair.
 */
package com.obvovel.xiajia;

/**
 * The route last parsed by OnLine.getRoute.
 */
public class APPAPI {
    public static String routeId;
    public static String routeName;
}
