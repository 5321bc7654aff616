// Stand-in for the app's backend server: the achievement group (home headlines and ticker, daily
// statistics per place, work circle, shared summary, yesterday's results, case totals), all
// counted from the stored waybills and cases.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.ok;
import static backend.Backend.reply;

/** api/achievement-*, api/kuaidi_market-dout_today_data and api/work_account-*. */
final class AchievementEndpoints {

    private AchievementEndpoints() {
    }

    static void register(final Backend backend) {
        backend.route("api/", "achievement-today_headlines", true, call -> {
            if (call.user() == null) return Backend.expired();
            List<JSONObject> rows = Records.list(call.store, "headlines");
            rows.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
            JSONArray out = new JSONArray();
            for (JSONObject row : rows) out.put(new JSONObject(row.toString()).put("picture", backend.url() + row.optString("picture")));
            return ok(out);
        });
        // The home ticker: today's waybills per city.
        backend.route("api/", "kuaidi_market-dout_today_data", true, call -> {
            if (call.user() == null) return Backend.expired();
            String today = Records.format(Records.DAY, System.currentTimeMillis());
            JSONArray out = new JSONArray();
            for (JSONObject place : Records.list(call.store, "places")) {
                JSONObject total = totals(Records.waybills(call.store, place.getString("cityID"), "", today, today));
                out.put(new JSONObject().put("name", place.getString("city")).put("content", "今日可疑包裹" + total.getInt("bnum")
                        + "件，已完成" + total.getInt("complete") + "件，查获卷烟" + total.getInt("jnum") + "条"));
            }
            return ok(out);
        });
        backend.route("api/", "achievement-select_place", true, call -> places(call));
        backend.route("api/", "achievement-get_today_check", true, call -> places(call));
        // Checks per place: pushed or self-found, and their results.
        backend.route("api/", "achievement-get_check_statistical", true, call -> {
            if (call.user() == null) return Backend.expired();
            List<JSONObject> rows = byPlace(call);
            JSONArray list = new JSONArray();
            for (JSONObject row : rows) list.put(row.put("area_name", row.get("plaxe")).put("area_id", row.get("plaxeid")));
            return ok(new JSONObject().put("total", totals(Records.waybills(call.store, call.data("cityid"), call.data("areaid"),
                    call.data("starttime"), call.data("endtime")))).put("list", list));
        });
        backend.route("api/", "achievement-get_today_check_20180908", true, call -> withTotal(call));
        backend.route("api/", "achievement-today_statistics_20180908", true, call -> withTotal(call));
        // type 1: rows per place (per waybill once a county is chosen), with the share received;
        // type 4: rows per logistics company.
        backend.route("api/", "achievement-today_statistics", true, call -> {
            if (call.user() == null) return Backend.expired();
            String city = call.data("city");
            String area = call.data("area");
            List<JSONObject> waybills = Records.waybills(call.store, city, area, call.data("starttime"), call.data("endtime"));
            if ("4".equals(call.data("type"))) {
                JSONArray out = new JSONArray();
                for (JSONObject row : groups(waybills, "express")) out.put(row.put("company_code", row.get("key")).put("rate_for", row.get("rate")));
                return ok(out);
            }
            JSONArray data = new JSONArray();
            if (!city.isEmpty() && !area.isEmpty()) {
                for (JSONObject waybill : waybills) {
                    data.put(new JSONObject().put("express", waybill.optString("express")).put("number", waybill.optString("number"))
                            .put("num", waybill.optInt("cigarettes")).put("amount", waybill.optDouble("amount", 0)));
                }
            } else {
                for (JSONObject row : byPlace(call)) data.put(row);
            }
            JSONObject total = totals(waybills);
            return ok(data).put("receive", new JSONObject().put("receive_no", total.get("no_receive")).put("receive_yes", total.get("receive_yes")))
                    .put("rate", waybills.isEmpty() ? 0 : total.getDouble("receive_yes") / waybills.size());
        });
        // Cigarettes seized per brand, and the waybills by the number of cartons they held.
        backend.route("api/", "achievement-today_statistics_cigarette_20180908", true, call -> {
            if (call.user() == null) return Backend.expired();
            List<JSONObject> waybills = Records.waybills(call.store, call.data("cityid"), call.data("areaid"), call.data("starttime"), call.data("endtime"));
            JSONArray list = new JSONArray();
            int[] levels = new int[5];
            List<JSONObject> seized = new ArrayList<>();
            for (JSONObject waybill : waybills) {
                int cartons = waybill.optInt("cigarettes");
                if (cartons <= 0) continue;
                seized.add(waybill);
                levels[cartons < 5 ? 0 : cartons < 10 ? 1 : cartons < 20 ? 2 : cartons < 50 ? 3 : 4]++;
            }
            for (JSONObject row : groups(seized, "brand")) list.put(row.put("cig_name", row.get("key")).put("num", row.get("jnum")));
            JSONObject total = new JSONObject();
            for (int i = 0; i < 5; i++) total.put("level_" + (i + 1), levels[i]);
            return ok(new JSONObject().put("list", list).put("total", total));
        });
        backend.route("api/", "achievement-share_content", true, call -> {
            JSONObject user = call.user();
            if (user == null) return Backend.expired();
            JSONObject total = totals(Records.waybills(call.store, "", "", call.data("start_date"), call.data("end_date")));
            return ok(user.optString("province") + "物流寄递监管==共检查可疑包裹" + total.getInt("bnum") + "件，其中推送" + total.getInt("push")
                    + "件、自查" + total.getInt("self") + "件==已完成" + total.getInt("complete") + "件，查获卷烟" + total.getInt("jnum")
                    + "条，货值" + total.getDouble("amount") + "元");
        });
        // The handled waybills, newest first; with userid only those that user handled.
        backend.route("api/", "achievement-work_circle", true, call -> {
            if (call.user() == null) return Backend.expired();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject waybill : Records.waybills(call.store)) {
                if (waybill.optString("result").isEmpty() || !Records.in(waybill, call.data("userid"), "user", "user")) continue;
                JSONObject handler = Records.find(call.store, "users", "id", waybill.optString("user"));
                JSONArray pictures = new JSONArray();
                JSONArray kept = waybill.optJSONArray("picture");
                for (int i = 0; kept != null && i < kept.length(); i++) pictures.put(new JSONObject().put("url", backend.url() + kept.getString(i)));
                rows.add(new JSONObject().put("username", handler == null ? "" : handler.optString("username"))
                        .put("city", waybill.optString("place_city")).put("county", waybill.optString("place_area"))
                        .put("submit_place", "").put("result", waybill.optString("result")).put("content", waybill.optString("content"))
                        .put("addtime", waybill.optLong("addtime")).put("picture", pictures));
            }
            rows.sort((a, b) -> Long.compare(b.optLong("addtime"), a.optLong("addtime")));
            JSONArray page = Records.page(rows, call.data("page"), "10", 10);
            return page.length() == 0 ? reply("K500", "暂无更多数据") : ok(page);
        });
        // Per city: the waybills, cartons and value seized in the period.
        backend.route("api/", "achievement-achievement_yestoday", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONArray out = new JSONArray();
            for (JSONObject place : Records.list(call.store, "places")) {
                JSONObject total = totals(Records.waybills(call.store, place.getString("cityID"), "", call.data("starttime"), call.data("endtime")));
                out.put(new JSONObject().put("pname", place.getString("city")).put("total", total.get("bnum"))
                        .put("number", total.get("jnum")).put("amount", total.get("amount")));
            }
            return ok(out);
        });
        backend.route("api/", "achievement-achievement_score", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONArray out = new JSONArray();
            for (JSONObject place : Records.list(call.store, "places")) {
                JSONObject total = totals(Records.waybills(call.store, place.getString("cityID"), "", call.data("starttime"), call.data("endtime")));
                out.put(new JSONObject().put("city", place.getString("city")).put("receive", total.get("receive_yes"))
                        .put("handle", total.get("complete")).put("score", total.get("achievement")));
            }
            return ok(out);
        });
        backend.route("api/", "work_account-areaCaseTotal", true, call -> caseTotals(call));
        backend.route("api/", "work_account-departCaseTotal", true, call -> caseTotals(call));
    }

    /** The stored cities, each with its counties. */
    private static JSONObject places(Backend.Call call) throws Exception {
        if (call.user() == null) return Backend.expired();
        return ok(Records.all(call.store, "places"));
    }

    /** The counts of a set of waybills that the statistics screens show. */
    static JSONObject totals(List<JSONObject> waybills) throws Exception {
        int[] results = new int[4];
        int push = 0, received = 0, noStart = 0, perfect = 0, complete = 0, cartons = 0;
        double amount = 0;
        for (JSONObject waybill : waybills) {
            if ("push".equals(waybill.optString("source"))) push++;
            if ("1".equals(waybill.optString("receive"))) received++;
            String status = waybill.optString("status");
            if ("no_start".equals(status)) noStart++;
            if ("perfect".equals(status)) perfect++;
            if ("complete".equals(status)) complete++;
            int result = Records.number(waybill.optString("result"), -1);
            if (result >= 0 && result < 4) results[result]++;
            cartons += waybill.optInt("cigarettes");
            amount += waybill.optDouble("amount", 0);
        }
        JSONObject total = new JSONObject().put("bnum", waybills.size()).put("all", waybills.size()).put("push", push)
                .put("self", waybills.size() - push).put("no_receive", waybills.size() - received).put("receive_yes", received)
                .put("no_start", noStart).put("perfect", perfect).put("complete", complete).put("unfinished", noStart + perfect)
                .put("no_back", waybills.size() - complete).put("rate", waybills.isEmpty() ? 0 : (double) complete / waybills.size())
                .put("jnum", cartons).put("amount", amount).put("achievement", complete * 10 + cartons);
        for (int i = 0; i < 4; i++) total.put("result_" + i, results[i]);
        return total;
    }

    /** The waybills grouped by field, each group's totals under "key" = its value. */
    static List<JSONObject> groups(List<JSONObject> waybills, String field) throws Exception {
        List<String> keys = new ArrayList<>();
        for (JSONObject waybill : waybills) if (!keys.contains(waybill.optString(field))) keys.add(waybill.optString(field));
        List<JSONObject> out = new ArrayList<>();
        for (String key : keys) {
            List<JSONObject> group = new ArrayList<>();
            for (JSONObject waybill : waybills) if (key.equals(waybill.optString(field))) group.add(waybill);
            out.add(totals(group).put("key", key));
        }
        return out;
    }

    /** Totals per city, per county of the chosen city, or per handling user of the chosen county (plaxe, plaxeid), in the period the call names. */
    private static List<JSONObject> byPlace(Backend.Call call) throws Exception {
        String city = call.data("cityid").isEmpty() ? call.data("city") : call.data("cityid");
        String start = call.data("starttime");
        String end = call.data("endtime");
        List<JSONObject> rows = new ArrayList<>();
        if (!call.data("areaid").isEmpty()) {
            for (JSONObject group : groups(Records.waybills(call.store, city, call.data("areaid"), start, end), "user")) {
                JSONObject user = Records.find(call.store, "users", "id", group.getString("key"));
                rows.add(group.put("plaxe", user == null ? "未分配" : user.optString("username")).put("plaxeid", group.getString("key")));
            }
            return rows;
        }
        for (JSONObject place : Records.list(call.store, "places")) {
            if (city.isEmpty()) {
                rows.add(totals(Records.waybills(call.store, place.getString("cityID"), "", start, end))
                        .put("plaxe", place.getString("city")).put("plaxeid", place.getString("cityID")));
            } else if (city.equals(place.getString("cityID")) || city.equals(place.getString("city"))) {
                JSONArray areas = place.getJSONArray("area");
                for (int i = 0; i < areas.length(); i++) {
                    JSONObject area = areas.getJSONObject(i);
                    rows.add(totals(Records.waybills(call.store, place.getString("cityID"), area.getString("areaID"), start, end))
                            .put("plaxe", area.getString("area")).put("plaxeid", area.getString("areaID")));
                }
            }
        }
        return rows;
    }

    /** The rows per place followed by the "合计" row the screens take their summary from. */
    private static JSONObject withTotal(Backend.Call call) throws Exception {
        if (call.user() == null) return Backend.expired();
        JSONArray out = new JSONArray(byPlace(call));
        out.put(totals(Records.waybills(call.store, call.data("cityid"), call.data("areaid"), call.data("starttime"), call.data("endtime")))
                .put("plaxe", "合计").put("plaxeid", ""));
        return ok(out);
    }

    /**
     * The stored cases (datatype 8) of the period and place, counted by kind: wz (unlicensed), xs
     * (selling), wzyc (unlicensed carriage) and qt (other), their shares in percent, and the cartons
     * and value seized.
     */
    static JSONObject caseTotals(Backend.Call call) throws Exception {
        if (call.user() == null) return Backend.expired();
        String[] kinds = {"wz", "xs", "wzyc", "qt"};
        int[] counts = new int[4];
        int cases = 0, cartons = 0;
        double money = 0;
        for (JSONObject row : Records.list(call.store, "search_records")) {
            if (!"8".equals(row.optString("datatype")) || !Records.within(row, "case_time", call.data("startdate"), call.data("enddate"))
                    || !Records.in(row, call.data("areaId"), "areaid", "area")) continue;
            cases++;
            int kind = java.util.Arrays.asList(kinds).indexOf(row.optString("case_kind"));
            counts[kind < 0 ? 3 : kind]++;
            cartons += row.optInt("cigarettes");
            money += row.optDouble("case_money", 0);
        }
        JSONObject total = new JSONObject().put("num", cases).put("number", cartons).put("total", money);
        for (int i = 0; i < 4; i++) {
            total.put(kinds[i], counts[i]).put(kinds[i] + "b", cases == 0 ? 0 : counts[i] * 100.0 / cases);
        }
        return ok(new JSONObject().put("dataTotal", total).put("data", new JSONArray()));
    }
}
