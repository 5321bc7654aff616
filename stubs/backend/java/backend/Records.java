// Stand-in for the app's backend server: what the statistics, search and face groups share
// (reading the seeded lists, filtering by place and time, paging, counting waybills).
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Records {

    static final String DAY = "yyyy-MM-dd";
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private Records() {
    }

    /** The stored list under key, made empty on first use. */
    static JSONArray all(Store store, String key) throws JSONException {
        JSONArray list = store.seed().optJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            store.seed().put(key, list);
        }
        return list;
    }

    static List<JSONObject> list(Store store, String key) throws JSONException {
        JSONArray all = all(store, key);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) rows.add(all.getJSONObject(i));
        return rows;
    }

    /** The stored row of key whose field holds value, or null. */
    static JSONObject find(Store store, String key, String field, String value) throws JSONException {
        for (JSONObject row : list(store, key)) if (row.optString(field).equals(value)) return row;
        return null;
    }

    /** True when search is empty or one of the row's plain values contains it. */
    static boolean contains(JSONObject row, String search) {
        if (search.isEmpty()) return true;
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            Object value = row.opt(keys.next());
            if (!(value instanceof JSONArray) && !(value instanceof JSONObject) && String.valueOf(value).contains(search)) return true;
        }
        return false;
    }

    /** One page (counted from 1) of num rows; num defaults to fallback. */
    static JSONArray page(List<JSONObject> rows, String page, String num, int fallback) {
        int size = number(num, fallback);
        int from = (Math.max(1, number(page, 1)) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < rows.size() && i < from + size; i++) out.put(rows.get(i));
        return out;
    }

    static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Seconds since 1970 of a stamp (seconds or milliseconds) or of a "yyyy-MM-dd[ H:m:s]" or "yyyy-MM" time; -1 when empty or unreadable. */
    static long seconds(String text) {
        text = text.trim();
        if (text.matches("\\d{9,}")) return text.length() > 11 ? Long.parseLong(text) / 1000 : Long.parseLong(text);
        for (String pattern : new String[]{"yyyy-MM-dd H:m:s", "yyyy-MM-dd H:m", DAY, "yyyy-MM"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(text).getTime() / 1000;
            } catch (java.text.ParseException ignored) {
            }
        }
        return -1;
    }

    /**
     * True when the row's time field lies between start and end (either may be empty); an end at midnight (a day's stamp
     * or date) takes the whole day, unless it is the day after the start: the daily screens ask for one day as that day
     * and the next, which the window then ends before.
     */
    static boolean within(JSONObject row, String field, String start, String end) {
        long time = seconds(row.optString(field));
        long from = seconds(start);
        long to = seconds(end);
        if (to >= 0 && !end.trim().matches("\\d{4}-\\d{1,2}") && format("HH:mm:ss", to * 1000).equals("00:00:00")) to += to == from + 86400 ? -1 : 86399;
        if (to >= 0 && end.trim().matches("\\d{4}-\\d{1,2}")) to = seconds(format("yyyy-MM", (to + 32 * 86400) * 1000)) - 1;
        return (from < 0 || time >= from) && (to < 0 || time <= to);
    }

    /** The stored waybills, each with the place it counts for; a seeded one dated "days_ago" gets its date (and handling time) relative to today on first use. */
    static List<JSONObject> waybills(Store store) throws JSONException {
        List<JSONObject> rows = list(store, "waybills");
        for (JSONObject row : rows) {
            if (!row.has("date")) {
                long millis = System.currentTimeMillis() - row.optLong("days_ago") * 86400000L;
                row.put("date", format(TIME, millis)).put("day", format(DAY, millis)).put("addtime", millis / 1000).put("month", format("yyyy-MM", millis));
            }
            // The place the waybill counts for (place_cityid, place_city, place_areaid, place_area), which scopes, counts and the unit
            // shown go by: a self-inspected parcel's is the one that registered it (task_city, task_area), whatever receiver its
            // details later name; any other's is its receiver's.
            boolean self = "self".equals(row.optString("source")) && row.has("task_city");
            for (String level : new String[]{"city", "area"}) {
                String id = row.optString(self ? "task_" + level : "accept_" + level + "id");
                row.put("place_" + level + "id", id).put("place_" + level, self ? MarketEndpoints.placeName(store, id) : row.optString("accept_" + level));
            }
        }
        return rows;
    }

    /** Waybills checked in the given place (ids or names, empty for all) between start and end. */
    static List<JSONObject> waybills(Store store, String city, String area, String start, String end) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : waybills(store)) {
            if (in(row, city, "place_cityid", "place_city") && in(row, area, "place_areaid", "place_area")
                    && within(row, "date", start, end)) rows.add(row);
        }
        return rows;
    }

    /** True when value is empty or equals the row's id or name field. */
    static boolean in(JSONObject row, String value, String idField, String nameField) {
        return value.isEmpty() || value.equals(row.optString(idField)) || value.equals(row.optString(nameField));
    }

    /**
     * Groups waybills by one field: per group the count (total_parcel, and "rnumber" under countKey
     * when it is set), the cigarettes (month_rnumber) and their value (month_rvalue). Each row
     * names its group under every alias the screens read, plus each field that all its waybills share.
     */
    static JSONArray group(List<JSONObject> waybills, String field, String... aliases) throws JSONException {
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject waybill : waybills) {
            String key = waybill.optString(field);
            JSONObject group = groups.get(key);
            if (group == null) {
                group = new JSONObject();
                for (Iterator<String> keys = waybill.keys(); keys.hasNext(); ) {
                    String name = keys.next();
                    if (!(waybill.get(name) instanceof JSONArray)) group.put(name, waybill.get(name));
                }
                group.put("total_parcel", 0).put("month_rnumber", 0).put("month_rvalue", 0.0);
                groups.put(key, group);
            }
            for (Iterator<String> keys = waybill.keys(); keys.hasNext(); ) {
                String name = keys.next();
                if (group.has(name) && !group.optString(name).equals(waybill.optString(name))) group.put(name, "");
            }
            group.put("total_parcel", group.getInt("total_parcel") + 1)
                    .put("month_rnumber", group.getInt("month_rnumber") + waybill.optInt("cigarettes"))
                    .put("month_rvalue", group.getDouble("month_rvalue") + waybill.optDouble("amount", 0));
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, JSONObject> entry : groups.entrySet()) {
            for (String alias : aliases) entry.getValue().put(alias, entry.getKey());
            out.put(entry.getValue());
        }
        return out;
    }

    /** The group rows with "rnumber" set to the field named (e.g. total_parcel or month_rnumber), largest first, at most ten. */
    static JSONArray top(JSONArray groups, String countField) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < groups.length(); i++) rows.add(groups.getJSONObject(i).put("rnumber", groups.getJSONObject(i).get(countField)));
        rows.sort((a, b) -> Double.compare(b.optDouble("rnumber"), a.optDouble("rnumber")));
        return page(rows, "1", "10", 10);
    }
}
