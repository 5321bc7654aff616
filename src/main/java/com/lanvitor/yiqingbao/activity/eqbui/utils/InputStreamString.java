/*
 * Breaks become "<br/>" before control characters, tabs included, are stripped, so the breaks
 * survive.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

/**
 * 文书正文整理：换行改为 html 换行，去掉其余控制字符
 */
public class InputStreamString {

    public static String filterString(String str) {
        return str.replaceAll("\r\n|\r|\n", "<br/>").replaceAll("[\\p{Cntrl}]", "");
    }
}
