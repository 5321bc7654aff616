/*
 * Recolours the provinces of a MyMap from a list of per-province statistics, using the scheme
 * tables in the static arrays. The scheme is chosen by name, and each item's value for that scheme
 * is placed in a range by its lower bounds. Every province whose name is a prefix of the item's
 * name, or starts with it, gets that range's colour. The caller then has to redraw the map.
 */
package com.lanvitor.yiqingbao.activity.eqbui.mymapview.util;

import android.graphics.Color;

import com.lanvitor.yiqingbao.activity.eqbui.mymapview.bean.MyMap;
import com.lanvitor.yiqingbao.activity.eqbui.mymapview.view.City;

import java.util.List;

/**
 * Colour schemes of the province map. nameStrings, colorStrings and textStrings are parallel:
 * scheme i colours a value with the colour of the last range of textStrings[i] whose lower bound
 * it reaches.
 */
public class ColorChangeHelp {
    public static String[] nameStrings = {"包裹数量", "卷烟数量", "案件数量"};
    public static String[] colorStrings = {
            "#b5baa4,#abcfc5,#83ae9b,#84cf41,#079241,#006138",
            "#b5baa4,#abcfc5,#83ae9b,#84cf41,#079241,#006138",
            "#b5baa4,#abcfc5,#83ae9b,#84cf41,#079241,#006138"};
    public static String[] textStrings = {
            "0~100,100~300,300~500,500~800,800~1000,1000~",
            "0~100,100~300,300~500,500~800,800~1000,1000~",
            "0~100,100~300,300~500,500~800,800~1000,1000~"};

    /**
     * Colours the provinces named in list, whose entries read "province_value_value_value" with one
     * value per scheme, in the colours of the scheme called name.
     */
    public static void changeMapColors(List<String> list, MyMap map, String name) {
        // A name that matches no entry of nameStrings leaves scheme 0.
        int scheme = 0;
        for (int i = 0; i < nameStrings.length; i++) {
            if (nameStrings[i].equals(name)) {
                scheme = i;
            }
        }
        String[] colors = colorStrings[scheme].split(",");
        String[] texts = textStrings[scheme].split(",");
        for (String item : list) {
            String[] parts = item.split("_");
            // parts[0] is the province name and parts[1 + scheme] its value, so with scheme 1 the
            // item "A_50_350_10" yields 350. A missing part or a non-numeric value throws out of
            // the method, and items already handled stay coloured.
            float value = Float.parseFloat(parts[1 + scheme]);
            int level = 0;
            // The lower bounds ascend, so the last one reached wins. For 350 the bounds 0, 100 and
            // 300 pass but 500 does not, giving level 2. Values below 0 stay at level 0, and
            // "1000~" splits to the bound 1000.
            for (int i = 0; i < texts.length; i++) {
                if (value >= Float.parseFloat(texts[i].split("~")[0])) {
                    level = i;
                }
            }
            for (City province : map.getProvinces()) {
                if (parts[0].startsWith(province.getName()) || province.getName().startsWith(parts[0])) {
                    province.setColor(Color.parseColor(colors[level]));
                }
            }
        }
    }
}
