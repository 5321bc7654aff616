// Stand-in for the app's backend server: the logistics data-map group (the charts of
// ChartActivity, HomeChart2/3Activity and YueDuDuiBiActivity), counted from the stored waybills.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.ok;
import static backend.Backend.reply;

/** api/datamap, api/datamap-* and api/search-search_date. */
final class DataMapEndpoints {

    private DataMapEndpoints() {
    }

    static void register(final Backend backend) {
        // The charts' default period: the first to the last day that a waybill was checked.
        backend.route("api/", "search-search_date", true, call -> {
            if (call.user() == null) return Backend.expired();
            String first = "";
            String last = "";
            for (JSONObject waybill : Records.waybills(call.store)) {
                String day = waybill.getString("date").substring(0, 10);
                if (first.isEmpty() || day.compareTo(first) < 0) first = day;
                if (day.compareTo(last) > 0) last = day;
            }
            return ok(new JSONObject().put("startdate", first).put("enddate", last));
        });
        backend.route("api/", "datamap-select_city", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONArray out = new JSONArray();
            for (JSONObject place : Records.list(call.store, "places")) out.put(new JSONObject().put("check_city", place.getString("city")));
            return ok(out);
        });
        backend.route("api/", "datamap-select_area", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONArray out = new JSONArray();
            for (JSONObject place : Records.list(call.store, "places")) {
                if (!Records.in(place, call.data("city"), "cityID", "city")) continue;
                out.put(new JSONObject().put("city", place.getString("city")).put("area", place.getJSONArray("area")));
            }
            return ok(out);
        });
        backend.route("api/", "datamap-data_map", true, call -> chart(call));
        backend.route("api/", "datamap-index", true, call -> chart(call));
        backend.route("api/", "datamap", true, call -> chart(call));
        // Every chart of a city's (or county's) page at once.
        backend.route("api/", "datamap-index_1", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject data = new JSONObject();
            List<JSONObject> waybills = waybills(call);
            boolean place = !call.data("city").isEmpty() || !call.data("area").isEmpty();
            for (String type : new String[]{"1", "2", "3", "4", "5", "6", "7", "11", "12", "13", "14", "16"}) {
                data.put("type_" + type, series(type, waybills, place));
            }
            return ok(data.put("type_8", shares(waybills)));
        });
    }

    /** The waybills of the call's city or county and period (all when not named). */
    private static List<JSONObject> waybills(Backend.Call call) throws Exception {
        return Records.waybills(call.store, call.data("city"), call.data("area"), call.data("startdate"), call.data("enddate"));
    }

    private static JSONObject chart(Backend.Call call) throws Exception {
        if (call.user() == null) return Backend.expired();
        String type = call.data("type");
        List<JSONObject> waybills = waybills(call);
        if ("8".equals(type)) return ok(shares(waybills));
        JSONArray series = series(type, waybills, !call.data("city").isEmpty() || !call.data("area").isEmpty());
        return series == null ? reply("400", "未知的统计类型") : ok(series);
    }

    /**
     * One chart: 1 cartons and 2 waybills per logistics company, 3 waybills per sending site, 4
     * cartons per brand, 5 cartons and 6 waybills per destination city (county within a place),
     * 7 per month, 11 and 12 waybills per sender's and receiver's phone, 13 and 14 waybills per
     * destination city, 16 per sending province.
     */
    private static JSONArray series(String type, List<JSONObject> waybills, boolean local) throws Exception {
        String place = local ? "accept_area" : "accept_city";
        switch (type) {
            case "1": return Records.top(Records.group(waybills, "express", "sendcorp"), "month_rnumber");
            case "2": return Records.top(Records.group(waybills, "express", "sendcorp"), "total_parcel");
            case "3": return Records.top(Records.group(waybills, "siteone", "siteone"), "total_parcel");
            case "4": return Records.top(Records.group(seized(waybills), "brand", "rcrade"), "month_rnumber");
            case "5": return Records.top(Records.group(seized(waybills), place, "dcity", "check_area"), "month_rnumber");
            case "6": return Records.top(Records.group(waybills, place, "dcity", "check_area"), "total_parcel");
            case "11": return Records.top(Records.group(waybills, "sender_tel", "sphone"), "total_parcel");
            case "12": return Records.top(Records.group(waybills, "accept_tel", "rphone"), "total_parcel");
            case "13": return Records.top(Records.group(waybills, "accept_city", "city"), "total_parcel");
            case "14": return Records.top(Records.group(waybills, "accept_city", "dcity"), "total_parcel");
            case "16": return Records.top(Records.group(waybills, "sender_province", "start_province"), "total_parcel");
            case "7": {
                List<JSONObject> months = new ArrayList<>();
                JSONArray groups = Records.group(waybills, "month", "month");
                for (int i = 0; i < groups.length(); i++) {
                    JSONObject group = groups.getJSONObject(i);
                    months.add(new JSONObject().put("month", group.get("month")).put("parcel_number", group.get("total_parcel"))
                            .put("cigarette_number", group.get("month_rnumber")).put("cigarette_money", group.get("month_rvalue")));
                }
                months.sort((a, b) -> a.optString("month").compareTo(b.optString("month")));
                return new JSONArray(months);
            }
            default: return null;
        }
    }

    /** Chart 8: the waybills pushed, received and checked, each out of all. */
    private static JSONObject shares(List<JSONObject> waybills) throws Exception {
        JSONObject total = AchievementEndpoints.totals(waybills);
        return new JSONObject()
                .put("distribute_data", new JSONObject().put("distribute", total.get("push")).put("total", total.get("bnum")))
                .put("receive_data", new JSONObject().put("receive", total.get("receive_yes")).put("total", total.get("bnum")))
                .put("check_data", new JSONObject().put("check", total.get("complete")).put("total", total.get("bnum")));
    }

    private static List<JSONObject> seized(List<JSONObject> waybills) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject waybill : waybills) if (waybill.optInt("cigarettes") > 0) out.add(waybill);
        return out;
    }
}
