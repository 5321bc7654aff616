/*
 * Helpers shared by the statistics presenters that turn JSON arrays and objects into string maps,
 * along with a time parser, an expiry check and a percentage split.
 */
package com.obvovel.workstat.logistics.packages;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers of the logistics statistics screens: the saved filter's expiry, the package pie shares,
 * and the server's rows as maps.
 */
public class PackagesUtils {

    /** Reads a "yyyy-MM-dd HH:mm:ss" time. */
    public static Date getDate(String time) throws ParseException {
        // A new formatter is made on every call and uses the default time zone and locale. Text
        // that does not start with the pattern throws ParseException.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
    }

    /** True once now has reached the validity time, i.e. the saved filter has expired. */
    public static boolean getDatePoor(Date now, Date validity) {
        // Equal times count as expired: when now equals validity, before is false and the result
        // is true.
        return !now.before(validity);
    }

    /** The share in percent of each of the four package kinds (sheyan, feiyan, yizhipai, qita). */
    public Map<String, Float> getMakeUpAll(Map<String, String> map) {
        String[] keys = {"sheyan", "feiyan", "yizhipai", "qita"};
        float sum = 0;
        Map<String, Float> counts = new HashMap<>();
        for (String key : keys) {
            String value = map.get(key);
            // Null, empty text or the text "null" counts as zero. Any other text that is not a
            // number throws NumberFormatException.
            float count = value == null || "".equals(value) || "null".equals(value) ? 0f : Float.parseFloat(value);
            counts.put(key, count);
            sum += count;
        }
        for (String key : keys) {
            // Example: counts of 2, 1, 1 and 0 sum to 4 and give 50, 25, 25 and 0. A zero sum
            // gives all zeros instead of dividing by zero.
            counts.put(key, sum == 0 ? 0f : counts.get(key) / sum * 100f);
        }
        return counts;
    }

    /** Each object of the array as a map of its values as text; none gives an empty list. */
    public static List<Map<String, String>> toList(JSONArray array) {
        List<Map<String, String>> list = new ArrayList<>();
        // A null array gives an empty list. An entry that is not an object becomes an empty map
        // through toMap(null).
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(toMap(array.optJSONObject(i)));
        }
        return list;
    }

    /** The object's values as text; none gives an empty map. */
    public static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns numbers and booleans into text and a JSON null into "null",
                // which getMakeUpAll treats as zero.
                map.put(key, object.optString(key));
            }
        }
        return map;
    }
}
