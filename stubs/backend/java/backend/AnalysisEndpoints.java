// Stand-in for the app's backend server: the logistics data-analysis group (TheParcelStatisticsActivity
// and its fragments) and the courier conditions, counted from the stored waybills.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static backend.Backend.ok;
import static backend.Backend.reply;

/** analysis/data_analysis_index, data_analysis, person_analysis, get_conditions and kuaidi/get_conditions. */
final class AnalysisEndpoints {

    /** The person fields a person_analysis "type" searches: 1 sender, 2 sender's phone, 3 receiver, 4 receiver's phone. */
    private static final String[] PERSON = {"sender_name", "sender_tel", "accept_name", "accept_tel"};

    /** Each waybill field with the names the screens read it under. */
    private static final String[][] ALIASES = {{"place_city", "city", "dcity"}, {"place_cityid", "cityid", "cityID"},
            {"place_area", "area", "darea"}, {"month", "n_month"}, {"siteone", "check_site"}, {"sender_name", "sname"},
            {"sender_tel", "sphone"}, {"accept_name", "rname"}, {"accept_tel", "rphone"}, {"sender_city", "start_city"}, {"day", "aftertime"}};

    private AnalysisEndpoints() {
    }

    static void register(final Backend backend) {
        // This month's totals.
        backend.route("analysis/", "data_analysis_index", true, call -> {
            if (call.user() == null) return Backend.expired();
            Calendar first = Calendar.getInstance();
            first.set(Calendar.DAY_OF_MONTH, 1);
            String start = Records.format(Records.DAY, first.getTimeInMillis());
            String end = Records.format(Records.DAY, System.currentTimeMillis());
            JSONObject total = AchievementEndpoints.totals(Records.waybills(call.store, "", "", start, end));
            return ok(new JSONObject().put("total_parcel", total.get("bnum")).put("month_rnumber", total.get("jnum"))
                    .put("month_rvalue", total.get("amount")).put("starttime", start).put("endtime", end));
        });
        backend.route("analysis/", "get_conditions", true, call -> conditions(call));
        backend.route("kuaidi/", "get_conditions", true, call -> conditions(call));
        // type 1 per city, 2 per month, 3 per logistics company, 4 per sending site (or, for a
        // chosen site, per analysis_type's field); a chosen city, month or company gives its
        // counties or cities.
        backend.route("analysis/", "data_analysis", true, call -> {
            if (call.user() == null) return Backend.expired();
            List<JSONObject> waybills = new ArrayList<>();
            for (JSONObject waybill : dated(call)) {
                if (Records.in(waybill, call.data("month"), "month", "month") && Records.in(waybill, call.data("express"), "express", "express")
                        && Records.in(waybill, call.data("siteone"), "siteone", "siteone")) waybills.add(waybill);
            }
            String field;
            switch (call.data("type")) {
                case "1": field = ""; break;
                case "2": field = call.data("month").isEmpty() ? "month" : ""; break;
                case "3": field = call.data("express").isEmpty() ? "express" : ""; break;
                case "4": field = by(SITE_ANALYSIS, call.data("analysis_type")); break;
                default: return reply("400", "未知的分析类型");
            }
            return field == null ? reply("400", "未知的分析类型") : page(call, waybills, field);
        });
        // The waybills of one person (person_info in the field "type" names; type 1, which the county
        // drill-down sends for every row, also finds a whole phone number on either side), or of every
        // person, per person (named under "name"), per city or county, or per analysis_type's field.
        backend.route("analysis/", "person_analysis", true, call -> {
            if (call.user() == null) return Backend.expired();
            int type = Records.number(call.data("type"), 0);
            if (type < 1 || type > 4) return reply("400", "未知的分析类型");
            String info = call.data("person_info");
            List<JSONObject> waybills = new ArrayList<>();
            for (JSONObject waybill : dated(call)) {
                boolean phone = type == 1 && !info.isEmpty() && (info.equals(waybill.optString("sender_tel")) || info.equals(waybill.optString("accept_tel")));
                if ((waybill.optString(PERSON[type - 1]).contains(info) || phone)
                        && Records.in(waybill, call.data("siteone"), "siteone", "siteone")) waybills.add(waybill);
            }
            String field = call.data("analysis_type").isEmpty() ? PERSON[type - 1] : personField(type, call.data("analysis_type"));
            return field == null ? reply("400", "未知的分析类型") : page(call, waybills, field, "name");
        });
    }

    /** The field a site's waybills are grouped by per analysis_type ("" the place). */
    private static final String[][] SITE_ANALYSIS = {{"", "siteone"}, {"1", ""}, {"2", "sender_area"}, {"3", "sender_tel"},
            {"4", "accept_name"}, {"5", "accept_tel"}, {"6", "day"}};

    /** The field a person's waybills are grouped by per analysis_type 1-3 ("" the place). */
    private static final String[][] PERSON_ANALYSIS = {{"1", ""}, {"2", "siteone"}, {"3", "day"}};

    /** The field a person's waybills of the type are grouped by: analysis_type 4-6 the other three person fields in order, or as PERSON_ANALYSIS. */
    private static String personField(int type, String analysisType) {
        List<String> others = new ArrayList<>(Arrays.asList(PERSON));
        others.remove(type - 1);
        int other = Records.number(analysisType, 0) - 4;
        return other >= 0 && other < others.size() ? others.get(other) : by(PERSON_ANALYSIS, analysisType);
    }

    /** The field that table gives analysisType, or null for an unknown one. */
    private static String by(String[][] table, String analysisType) {
        for (String[] row : table) if (row[0].equals(analysisType)) return row[1];
        return null;
    }

    /** Type 3: the cities; 5: the sending sites of the stored waybills. */
    private static JSONObject conditions(Backend.Call call) throws Exception {
        if (call.user() == null) return Backend.expired();
        if ("3".equals(call.data("type"))) {
            JSONArray out = new JSONArray();
            for (JSONObject place : Records.list(call.store, "places")) {
                out.put(new JSONObject().put("city", place.getString("city")).put("cityID", place.getString("cityID")));
            }
            return ok(out);
        }
        if ("5".equals(call.data("type"))) {
            JSONArray sites = Records.group(Records.waybills(call.store), "siteone", "siteone");
            JSONArray out = new JSONArray();
            for (int i = 0; i < sites.length(); i++) out.put(new JSONObject().put("siteone", sites.getJSONObject(i).getString("siteone")));
            return ok(out);
        }
        return reply("400", "未知的条件类型");
    }

    /** The waybills of the call's city (cityid or city) and period (startdate to enddate). */
    private static List<JSONObject> dated(Backend.Call call) throws Exception {
        String city = call.data("cityid").isEmpty() ? call.data("city") : call.data("cityid");
        return Records.waybills(call.store, city, "", call.data("startdate"), call.data("enddate"));
    }

    /** A page (of 20) of the waybills grouped by field, or by place ("": city, county once a city is chosen), largest first, each row named under the aliases too. */
    private static JSONObject page(Backend.Call call, List<JSONObject> waybills, String field, String... aliases) throws Exception {
        boolean local = !call.data("cityid").isEmpty() || !call.data("city").isEmpty();
        JSONArray groups = Records.group(waybills, field.isEmpty() ? (local ? "place_area" : "place_city") : field, aliases);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < groups.length(); i++) {
            JSONObject row = groups.getJSONObject(i);
            for (String[] alias : ALIASES) for (int j = 1; j < alias.length; j++) row.put(alias[j], row.optString(alias[0]));
            rows.add(row);
        }
        rows.sort((a, b) -> b.optInt("total_parcel") - a.optInt("total_parcel"));
        JSONArray page = Records.page(rows, call.data("page"), "20", 20);
        return page.length() == 0 ? reply("K500", "暂无更多数据") : ok(page);
    }
}
