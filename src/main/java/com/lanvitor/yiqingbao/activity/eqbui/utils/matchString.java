/*
 * Counts how many times a piece of text occurs in another, treating the text as a literal.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 统计关键字在文本中出现的次数
 */
public class matchString {

    public static int matchStringByRegularExpression(String parent, String child) {
        int count = 0;
        // Pattern.quote makes regex characters in child literal; matches do not overlap, so "aa"
        // in "aaaa" counts 2.
        Matcher m = Pattern.compile(Pattern.quote(child)).matcher(parent);
        while (m.find()) {
            count++;
        }
        return count;
    }
}
