// Stand-in for the app's backend server: the work statistics (com.obvovel.workstat), which call
// api/work_statistical-<x> through okhttputils with plain parameters (no app_data, no checksum).
// Each counts stored records of the period per city (per county once a city is chosen):
// waybills for the logistics screens, unlicensed sellers (datatype 3), licence applications
// (datatype 4) and the advance registrations (as cases) for the others.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static backend.Backend.ok;

/** api/work_statistical-*: answers {data: {data: [row per place], dataTotal: {...}}}. */
final class WorkStatisticsEndpoints {

    /** Counts a set of records into one row's (or the total's) numbers. */
    private interface Counter {
        JSONObject count(List<JSONObject> rows) throws Exception;
    }

    private static final String[] KINDS = {"wz", "xs", "wzyc", "qt"};
    private static final String[] APPLY_TYPES = {"新办", "延续", "变更", "歇业", "停业", "恢复营业", "补办"};
    private static final String[] APPLY_KEYS = {"xbnum", "yxnum", "bgnum", "xynum", "tynum", "hfnum", "bbnum"};
    /** The unlicensed sellers' handling results, in the order of the handling counts n_0 .. n_3 (n_4, gave up, has none). */
    private static final String[] RESULTS = {"未处理", "已办证", "已取缔", "移交立案"};

    private WorkStatisticsEndpoints() {
    }

    static void register(final Backend backend) {
        // Logistics: waybills self-found and pushed, and their results.
        backend.route("api/", "work_statistical-packages", false, call -> stats(call, Records.waybills(call.store), "date", rows -> {
            JSONObject total = AchievementEndpoints.totals(rows);
            return new JSONObject().put("zicha", total.get("self")).put("tuidan", total.get("push")).put("sheyan", total.get("result_0"))
                    .put("feiyan", total.get("result_1")).put("yizhipai", total.get("result_2")).put("qita", total.get("result_3"));
        }));
        // The three columns are not handled, to complete and completed.
        backend.route("api/", "work_statistical-renwu", false, call -> stats(call, Records.waybills(call.store), "date", rows -> {
            JSONObject total = AchievementEndpoints.totals(rows);
            return new JSONObject().put("weichuli", total.get("no_start")).put("daiwanshan", total.get("perfect")).put("yiwancheng", total.get("complete"));
        }));
        // Seizures: waybills with cigarettes, cartons and value (also as the three columns).
        backend.route("api/", "work_statistical-sheyan", false, call -> stats(call, Records.waybills(call.store), "date", rows -> {
            JSONObject total = AchievementEndpoints.totals(rows);
            return new JSONObject().put("baoguo", total.get("result_0")).put("juanyan", total.get("jnum")).put("jine", total.get("amount"))
                    .put("weichuli", total.get("result_0")).put("daiwanshan", total.get("jnum")).put("yiwancheng", total.get("amount"));
        }));
        // Per brand: waybills, cartons and value; price: the cartons by price a carton (to 100, 200, 450, 600, above).
        backend.route("api/", "work_statistical-juanyan", false, call -> {
            List<JSONObject> waybills = new ArrayList<>();
            for (JSONObject waybill : Records.waybills(call.store, place(call, "cityid", "city"), place(call, "areaid", "area"), start(call), end(call))) {
                if (waybill.optInt("cigarettes") > 0) waybills.add(waybill);
            }
            JSONArray rows = new JSONArray();
            for (JSONObject group : AchievementEndpoints.groups(waybills, "brand")) {
                rows.put(new JSONObject().put("danwei", group.get("key")).put("weichuli", group.get("bnum"))
                        .put("daiwanshan", group.get("jnum")).put("yiwancheng", group.get("amount")));
            }
            double[] price = new double[5];
            double[] bounds = {100, 200, 450, 600};
            for (JSONObject waybill : waybills) {
                double each = waybill.optDouble("amount", 0) / waybill.getInt("cigarettes");
                int band = 0;
                while (band < 4 && each > bounds[band]) band++;
                price[band] += waybill.getInt("cigarettes");
            }
            return ok(new JSONObject().put("data", rows).put("price", new JSONArray(price)));
        });
        // Cases: number, cartons and value, and the shares of the four kinds in percent.
        backend.route("api/", "work_statistical-anjian", false, call -> stats(call, cases(call), "case_time", rows -> {
            JSONObject count = kinds(rows);
            return count.put("danshu", rows.size()).put("juanyan", count.get("number")).put("jine", count.get("total"))
                    .put("weichuli", rows.size()).put("daiwanshan", count.get("number")).put("yiwancheng", count.get("total"));
        }));
        backend.route("api/", "work_statistical-anyou", false, call -> stats(call, cases(call), "case_time", rows -> {
            JSONObject count = kinds(rows).put("rowNum", rows.size());
            for (String kind : KINDS) count.put(kind + "_num", count.get(kind));
            return count;
        }));
        // Seized cigarettes of the cases by what they were found to be.
        backend.route("api/", "work_statistical-true_false", false, call -> stats(call, cases(call), "case_time", rows -> {
            JSONObject smoke = smoke(rows);
            return new JSONObject().put("true_smoke", smoke.get("stock_true")).put("false_smoke", smoke.get("stock_false")).put("sm_smoke", smoke.get("stock_sm"));
        }));
        backend.route("api/", "work_statistical-famo", false, call -> stats(call, cases(call), "case_time", rows -> {
            JSONObject smoke = smoke(rows);
            double all = smoke.getDouble("stock_true") + smoke.getDouble("stock_false") + smoke.getDouble("stock_sm");
            for (String kind : new String[]{"true", "false", "sm"}) {
                smoke.put(kind + "_zb", all == 0 ? 0 : smoke.getDouble("stock_" + kind) * 100 / all);
            }
            return smoke.put("totalN", all);
        }));
        // One place's (company: a row's city or county) seized cigarettes per brand, a page (of num) at a time.
        backend.route("api/", "work_statistical-famo_stock", false, call -> {
            List<JSONObject> brands = new ArrayList<>();
            for (JSONObject row : cases(call)) {
                String company = call.param("company");
                if (!Records.in(row, company, "cityid", "city") && !Records.in(row, company, "areaid", "area")) continue;
                JSONArray cigarettes = row.optJSONArray("case_cigarette");
                for (int i = 0; cigarettes != null && i < cigarettes.length(); i++) {
                    JSONObject cigarette = cigarettes.getJSONObject(i);
                    JSONObject brand = null;
                    for (JSONObject seen : brands) if (seen.getString("cigarette").equals(cigarette.optString("brand"))) brand = seen;
                    if (brand == null) {
                        brand = new JSONObject().put("cigarette", cigarette.optString("brand")).put("stock_true", 0).put("stock_false", 0).put("stock_sm", 0);
                        brands.add(brand);
                    }
                    String key = "stock_" + truth(cigarette.optString("result"));
                    brand.put(key, brand.getInt(key) + cigarette.optInt("number"));
                }
            }
            return ok(new JSONObject().put("details", Records.page(brands, call.param("page"), call.param("num"), 15)).put("total", brands.size()));
        });
        // Unlicensed sellers collected; taken off the shelves; handled (n_0 still unlicensed, 1
        // joined the network, 2 banned, 3 handed to industry and commerce, 4 gave up).
        backend.route("api/", "work_statistical-wuzheng", false, call -> stats(call, records(call, "3"), "collect_time", rows ->
                new JSONObject().put("num", rows.size())));
        backend.route("api/", "work_statistical-sold_out", false, call -> stats(call, records(call, "3"), "collect_time", rows -> {
            int off = 0;
            for (JSONObject row : rows) if (row.optInt("shelves_num") > 0) off++;
            return new JSONObject().put("total", rows.size()).put("go", off).put("rate", rows.isEmpty() ? 0 : off * 100.0 / rows.size());
        }));
        backend.route("api/", "work_statistical-dispose", false, call -> stats(call, records(call, "3"), "collect_time", rows -> {
            int[] results = new int[5];
            for (JSONObject row : rows) results[Math.max(0, Arrays.asList(RESULTS).indexOf(row.optString("handle_result")))]++;
            JSONObject count = new JSONObject().put("sumnum", rows.size());
            for (int i = 0; i < 5; i++) count.put("n_" + i, results[i]);
            return count;
        }));
        // Licence applications: by channel, by kind, and finished or not.
        backend.route("api/", "work_statistical-apply_mode", false, call -> stats(call, records(call, "4"), "addtime", rows -> {
            int wechat = 0;
            for (JSONObject row : rows) if ("1".equals(row.optString("apply_source"))) wechat++;
            return new JSONObject().put("sumnum", rows.size()).put("wxnum", wechat).put("xcblnum", rows.size() - wechat);
        }));
        backend.route("api/", "work_statistical-apply_type", false, call -> stats(call, records(call, "4"), "addtime", rows -> {
            int[] counts = new int[APPLY_TYPES.length];
            for (JSONObject row : rows) {
                int type = Arrays.asList(APPLY_TYPES).indexOf(row.optString("apply_typename"));
                if (type >= 0) counts[type]++;
            }
            JSONObject count = new JSONObject().put("sumnum", rows.size());
            for (int i = 0; i < counts.length; i++) count.put(APPLY_KEYS[i], counts[i]);
            return count;
        }));
        backend.route("api/", "work_statistical-handling", false, call -> stats(call, records(call, "4"), "addtime", rows -> {
            int finished = 0;
            for (JSONObject row : rows) if ("1".equals(row.optString("status"))) finished++;
            double share = rows.isEmpty() ? 0 : finished * 100.0 / rows.size();
            return new JSONObject().put("totalNum", rows.size()).put("finish", finished).put("nofinish", rows.size() - finished)
                    .put("finish_zb", share).put("nofinish_zb", rows.isEmpty() ? 0 : 100 - share);
        }));
    }

    private static String place(Backend.Call call, String idKey, String nameKey) {
        return call.param(idKey).isEmpty() ? call.param(nameKey) : call.param(idKey);
    }

    private static String start(Backend.Call call) {
        return call.param("starttime").isEmpty() ? call.param("startdate") : call.param("starttime");
    }

    private static String end(Backend.Call call) {
        return call.param("endtime").isEmpty() ? call.param("enddate") : call.param("endtime");
    }

    /** The records of a datatype as the app's jobs stored them (3 the unlicensed sellers, 4 the licence applications). */
    private static List<JSONObject> records(Backend.Call call, String datatype) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : SearchEndpoints.all(call.store)) if (datatype.equals(row.optString("datatype"))) rows.add(row);
        return rows;
    }

    /** The advance registrations as cases: their time, kind (their reason's), cartons, value and cigarettes (brand, number, found genuine, fake or smuggled), in their place. */
    private static List<JSONObject> cases(Backend.Call call) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : Records.list(call.store, "cases")) {
            JSONArray smokes = row.optJSONArray("smokesdetails");
            JSONArray cigarettes = new JSONArray();
            int cartons = 0;
            double money = 0;
            for (int i = 0; smokes != null && i < smokes.length(); i++) {
                JSONObject smoke = smokes.getJSONObject(i);
                cartons += smoke.optInt("number");
                money += smoke.optDouble("total", smoke.optDouble("number", 0) * smoke.optDouble("wholesale_price", 0));
                String type = smoke.optString("type");
                cigarettes.put(new JSONObject().put("brand", smoke.optString("crade", smoke.optString("cig_name"))).put("number", smoke.optInt("number"))
                        .put("result", "2".equals(type) ? "假烟" : "3".equals(type) ? "走私烟" : "真烟"));
            }
            JSONObject reason = Records.find(call.store, "case_reasons", "case_reason", row.optString("case_reason"));
            rows.add(SearchEndpoints.placed(new JSONObject().put("case_time", row.optString("seized_date")).put("cigarettes", cartons).put("case_money", money)
                    .put("case_kind", reason == null ? "" : reason.optString("case_kind"))
                    .put("case_cigarette", cigarettes), SearchEndpoints.casePlace(row)));
        }
        return rows;
    }

    /**
     * The rows of the call's place and period, counted per city (per county of a chosen city) and
     * in all; each place row is named under each name the screens read.
     */
    private static JSONObject stats(Backend.Call call, List<JSONObject> all, String timeField, Counter counter) throws Exception {
        boolean waybills = timeField.equals("date");
        String cityId = waybills ? "place_cityid" : "cityid";
        String cityName = waybills ? "place_city" : "city";
        String areaId = waybills ? "place_areaid" : "areaid";
        String areaName = waybills ? "place_area" : "area";
        String city = place(call, "cityid", "city");
        List<JSONObject> chosen = new ArrayList<>();
        for (JSONObject row : all) {
            if (Records.in(row, city, cityId, cityName) && Records.in(row, place(call, "areaid", "area"), areaId, areaName)
                    && Records.within(row, timeField, start(call), end(call))) chosen.add(row);
        }
        JSONArray out = new JSONArray();
        for (JSONObject place : Records.list(call.store, "places")) {
            if (city.isEmpty()) {
                out.put(row(counter, chosen, place.getString("cityID"), place.getString("city"), cityId, cityName));
            } else if (city.equals(place.getString("cityID")) || city.equals(place.getString("city"))) {
                JSONArray areas = place.getJSONArray("area");
                for (int i = 0; i < areas.length(); i++) {
                    JSONObject area = areas.getJSONObject(i);
                    out.put(row(counter, chosen, area.getString("areaID"), area.getString("area"), areaId, areaName).put("city", place.getString("city")));
                }
            }
        }
        JSONObject total = counter.count(chosen).put("dateType", "").put("starttime", start(call)).put("endtime", end(call));
        return ok(new JSONObject().put("data", out).put("dataTotal", total));
    }

    private static JSONObject row(Counter counter, List<JSONObject> rows, String id, String name, String idField, String nameField) throws Exception {
        List<JSONObject> here = new ArrayList<>();
        for (JSONObject row : rows) if (id.equals(row.optString(idField)) || name.equals(row.optString(nameField))) here.add(row);
        JSONObject out = counter.count(here).put("id", id).put("plaxeid", id);
        for (String key : new String[]{"danwei", "name", "company_name", "departName", "area", "source_area", "city", "company"}) out.put(key, name);
        return out;
    }

    /** The cases by kind (wz, xs, wzyc, qt) with their shares in percent (wzb ...), cartons (number) and value (total). */
    private static JSONObject kinds(List<JSONObject> cases) throws Exception {
        int[] counts = new int[4];
        int cartons = 0;
        double money = 0;
        for (JSONObject row : cases) {
            int kind = Arrays.asList(KINDS).indexOf(row.optString("case_kind"));
            counts[kind < 0 ? 3 : kind]++;
            cartons += row.optInt("cigarettes");
            money += row.optDouble("case_money", 0);
        }
        JSONObject out = new JSONObject().put("num", cases.size()).put("number", cartons).put("total", money);
        for (int i = 0; i < 4; i++) out.put(KINDS[i], counts[i]).put(KINDS[i] + "b", cases.isEmpty() ? 0 : counts[i] * 100.0 / cases.size());
        return out;
    }

    /** The cartons seized in the cases that were found genuine, fake or smuggled. */
    private static JSONObject smoke(List<JSONObject> cases) throws Exception {
        JSONObject out = new JSONObject().put("stock_true", 0).put("stock_false", 0).put("stock_sm", 0);
        for (JSONObject row : cases) {
            JSONArray cigarettes = row.optJSONArray("case_cigarette");
            for (int i = 0; cigarettes != null && i < cigarettes.length(); i++) {
                String key = "stock_" + truth(cigarettes.getJSONObject(i).optString("result"));
                out.put(key, out.getInt(key) + cigarettes.getJSONObject(i).optInt("number"));
            }
        }
        return out;
    }

    private static String truth(String result) {
        return result.contains("假") ? "false" : result.contains("走私") ? "sm" : "true";
    }
}
