package com.example.zsk.yiqingbaotest.utils;

/**
 * The app's utilities (device id, version, SHA-1), under this package's name.
 */
public class Utils extends com.lanvitor.yiqingbao.activity.eqbui.utils.Utils {
}
