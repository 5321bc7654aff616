/*
 * Compares two rows by the float parsed from their trimmed "rnumber" entry. Sorting is numeric,
 * not textual, so "3.5" comes before "12".
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.Utils;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders top-ten rows by their "rnumber" value, smallest first, so that the largest bar of a
 * horizontal chart is drawn at the top.
 */
public class ComparatorValuestripNumber implements Comparator<HashMap<String, String>> {
    @Override
    public int compare(HashMap<String, String> a, HashMap<String, String> b) {
        return Float.compare(Float.parseFloat(a.get("rnumber").trim()), Float.parseFloat(b.get("rnumber").trim()));
    }
}
