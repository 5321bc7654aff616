// Stand-in for the app's backend server: the data search group. The records each have a
// datatype: those the app's jobs store, 1 logistics (the waybills), 3 unlicensed sellers, 4 licence
// applications, 5 continuation households (once collected) and 10 advance registrations, and in
// "search_records" 2 retailers, 6 address books, 7 judgements, 8 cases, 9 suspects, 11 inspection
// records, 12 passage records, 13 watched cars, 14 watched persons, 15 call lists, 16 large power
// users. Lists, counts and details read them.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static backend.Backend.ok;
import static backend.Backend.reply;

/** api/search-*, api/search_data-* and the deep search at search/ (list_datas, search_list, search_list_total_1, search_detail) and search0/. */
final class SearchEndpoints {

    /** The deep search's types (1 licences, 2 cases, 3 passages, 4 logistics, 5 suspects, 6 address books, 7 cars, 8 judgements) as datatypes. */
    private static final String[][] DEEP = {{"1", "2"}, {"2", "8"}, {"3", "12"}, {"4", "1"}, {"5", "9"}, {"6", "6"}, {"7", "13"}, {"8", "7"}};

    private SearchEndpoints() {
    }

    static void register(final Backend backend) {
        backend.route("api/", "search_data-data_statistical", true, call -> counts(call, false, false));
        backend.route("api/", "search_data-my_data_summary", true, call -> counts(call, true, false));
        // The types a person (name, phone, licence ...) is found in.
        backend.route("api/", "search_data-all_data_search", true, call -> counts(call, false, true));
        backend.route("api/", "search_data-all_data_search_list", true, call -> list(backend, call, false));
        // "My data" lists the user's own records: its lists send the user's own place; the statistics' lists name another place.
        backend.route("api/", "search_data-my_data_list", true, call -> list(backend, call, call.user() != null
                && (call.data("provinceid") + call.data("cityid") + call.data("areaid")).equals(call.user().optString("role_province")
                + call.user().optString("role_city") + call.user().optString("role_area"))));
        backend.route("api/", "search_data-my_data_details", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject row = record(call.store, call.data("detailsid"));
            return row == null ? reply("400", "记录不存在") : ok(withHead(backend, row));
        });
        // Retailers to pick as a case's party, by name, licence number, address or phone.
        backend.route("api/", "search-search_customer", true, call -> {
            if (call.user() == null) return Backend.expired();
            List<JSONObject> rows = records(call, "2", call.data("search"), false);
            JSONArray page = Records.page(rows, call.data("page"), call.data("num"), 15);
            return page.length() == 0 ? reply("K500", "暂无更多数据") : ok(page);
        });
        // The filter of the record lists: each city with its counties' offices ("a,b"), which the
        // lists send back as source_city and source_area.
        backend.route("api/", "search-search_area_company", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONArray out = new JSONArray();
            for (JSONObject place : Records.list(call.store, "places")) {
                StringBuilder companies = new StringBuilder();
                JSONArray areas = place.getJSONArray("area");
                for (int i = 0; i < areas.length(); i++) companies.append(i == 0 ? "" : ",").append(areas.getJSONObject(i).getString("area"));
                out.put(new JSONObject().put("city", place.getString("city")).put("cityID", place.getString("cityID"))
                        .put("company", companies.toString()));
            }
            return ok(out);
        });
        // A case with its suspects, cars and cigarettes.
        backend.route("api/", "search-search_detail", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject row = record(call.store, call.data("detailsid"));
            if (row == null) return reply("400", "记录不存在");
            return ok(new JSONObject().put("case", row).put("suspect", array(row, "suspect"))
                    .put("case_car", array(row, "case_car")).put("case_cigarette", array(row, "case_cigarette")));
        });
        Backend.Endpoint listDatas = call -> {
            if (call.user() == null) return Backend.expired();
            List<JSONObject> rows = deep(call);
            if (rows == null) return reply("400", "未知的查询类型");
            JSONArray page = Records.page(rows, call.data("page"), call.data("num"), 15);
            if (page.length() == 0) return reply("K500", "暂无更多数据");
            for (int i = 0; i < page.length(); i++) withHead(backend, page.getJSONObject(i));
            return ok(new JSONObject().put("datas", page).put("num", rows.size()));
        };
        Backend.Endpoint searchList = call -> {
            if (call.user() == null) return Backend.expired();
            List<JSONObject> rows = deep(call);
            if (rows == null) return reply("400", "未知的查询类型");
            JSONArray page = Records.page(rows, call.data("page"), call.data("num"), 15);
            for (int i = 0; i < page.length(); i++) withHead(backend, page.getJSONObject(i));
            return page.length() == 0 ? reply("K500", "暂无更多数据") : ok(page).put("total", rows.size());
        };
        // search0/search_list_total: the type's count.
        Backend.Endpoint typeTotal = call -> {
            if (call.user() == null) return Backend.expired();
            List<JSONObject> rows = deep(call);
            if (rows == null) return reply("400", "未知的查询类型");
            return ok(new JSONObject().put("type", call.data("type")).put("total", rows.size()));
        };
        // search/search_list_total_1: the count of every type (type_1 ... type_8) and their sum.
        Backend.Endpoint totals = call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject data = new JSONObject();
            int sum = 0;
            for (String[] pair : DEEP) {
                int total = records(call, pair[1], call.data("search"), false).size();
                data.put("type_" + pair[0], new JSONObject().put("type", pair[0]).put("total", total));
                sum += total;
            }
            return ok(data.put("total", sum));
        };
        // search0/ is the same search, which the passage records (type 3) are asked at.
        for (String base : new String[]{"search/", "search0/"}) {
            backend.route(base, "list_datas", true, listDatas);
            backend.route(base, "search_list", true, searchList);
        }
        backend.route("search/", "search_list_total_1", true, totals);
        backend.route("search0/", "search_list_total", true, typeTotal);
        // Type 1 answers a list holding the licence; 4 the record under data with its pictures; 5 the suspect with their cases; others the record.
        backend.route("search/", "search_detail", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject row = record(call.store, call.data("detailsid"));
            if (row == null) return reply("400", "记录不存在");
            withHead(backend, row);
            if ("1".equals(call.data("type"))) return ok(new JSONArray().put(row));
            if ("5".equals(call.data("type"))) return ok(new JSONObject().put("suspect", row).put("case", cases(call.store, row)));
            JSONArray pictures = row.optJSONArray("picture");
            for (int i = 0; pictures != null && i < pictures.length(); i++) pictures.getJSONObject(i).put("picture_heade", backend.url());
            row.put("picture_heade", backend.url());
            return ok("4".equals(call.data("type")) ? new JSONObject().put("data", row).put("picture", array(row, "picture")) : row);
        });
    }

    /** The records of a datatype (all when empty) matching search, in the call's place; only the user's own, from any place, when mine. */
    static List<JSONObject> records(Backend.Call call, String datatype, String search, boolean mine) throws Exception {
        String city = mine ? "" : first(call, "cityid", "city", "source_city");
        String area = mine ? "" : first(call, "areaid", "area", "source_area");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : all(call.store)) {
            if ((datatype.isEmpty() || datatype.equals(row.optString("datatype"))) && found(row, search)
                    && Records.in(row, city, "cityid", "city") && Records.in(row, area, "areaid", "area")
                    && (!mine || call.user().optString("username").equals(row.optString("source_person")))) rows.add(row);
        }
        return rows;
    }

    /** Every record: those the app's jobs stored, as the record lists read them, then the seeded ones. */
    static List<JSONObject> all(Store store) throws Exception {
        FaceEndpoints.faces(store);
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject waybill : Records.waybills(store)) all.add(view(store, waybill));
        for (JSONObject row : Records.list(store, "unlicensed")) {
            all.add(UnlicensedEndpoints.listed(store, row).put("datatype", "3").put("source_person", row.optString("collect_user")));
        }
        for (JSONObject apply : Records.list(store, "applications")) all.add(WxCertificateEndpoints.record(store, apply));
        for (JSONObject row : Records.list(store, "continue_customers")) {
            if (!"1".equals(row.optString("file_status"))) continue;
            all.add(placed(LicContinueEndpoints.listed(row).put("datatype", "5").put("source_person", row.optString("apply_user")), row.optString("province_id"),
                    row.optString("source_province"), row.optString("city_id"), row.optString("source_city"), row.optString("area_id"), row.optString("source_area")));
        }
        for (JSONObject row : Records.list(store, "cases")) {
            all.add(placed(SceneEndpoints.summary(row).put("datatype", "10").put("source_person", row.optString("zm_tel")), casePlace(row)));
        }
        all.addAll(Records.list(store, "search_records"));
        return all;
    }

    /** The row with its place (province id and name, city's, county's) under the names the filters read. */
    static JSONObject placed(JSONObject row, String... place) throws Exception {
        String[] keys = {"provinceid", "province", "cityid", "city", "areaid", "area"};
        for (int i = 0; i < keys.length; i++) row.put(keys[i], place[i]);
        return row;
    }

    /** An advance registration's place (province id and name, city's, county's), as placed takes it. */
    static String[] casePlace(JSONObject row) {
        return new String[]{row.optString("source_provinceid"), row.optString("source_province"), row.optString("source_cityid"),
                row.optString("source_city"), row.optString("source_areaid"), row.optString("source_area")};
    }

    /** True when search is empty or one of the row's values contains it, those in its nested lists (a case's suspects ...) too. */
    private static boolean found(JSONObject row, String search) {
        if (Records.contains(row, search)) return true;
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            JSONArray list = row.optJSONArray(keys.next());
            for (int i = 0; list != null && i < list.length(); i++) {
                Object item = list.opt(i);
                if (item instanceof JSONObject ? found((JSONObject) item, search) : String.valueOf(item).contains(search)) return true;
            }
        }
        return false;
    }

    /** The first of the app_data fields that is not empty, or "" ("null" is what a screen sends for no place). */
    private static String first(Backend.Call call, String... keys) {
        for (String key : keys) if (!call.data(key).isEmpty() && !"null".equals(call.data(key))) return call.data(key);
        return "";
    }

    static JSONObject record(Store store, String id) throws Exception {
        FaceEndpoints.faces(store);
        if (id.startsWith("w")) {
            for (JSONObject waybill : Records.waybills(store)) if (id.equals("w" + waybill.optString("id"))) return view(store, waybill);
        }
        return id.isEmpty() ? null : Records.find(store, "search_records", "id", id);
    }

    /** A stored waybill as a logistics record (datatype 1; data_type 1, a seized parcel, once cigarettes were found), under the names the lists and details read. */
    private static JSONObject view(Store store, JSONObject waybill) throws Exception {
        JSONObject handler = Records.find(store, "users", "id", waybill.optString("user"));
        String status = waybill.optString("status");
        JSONArray kept = waybill.optJSONArray("picture");
        JSONArray pictures = new JSONArray();
        for (int i = 0; kept != null && i < kept.length(); i++) pictures.put(new JSONObject().put("picture_heade", "").put("picture_url", kept.getString(i)));
        String[][] names = {{"express", "company_code", "sendcorp"}, {"number", "shipcode", "noticeno", "register_number"},
                {"siteone", "cur_site", "check_site"}, {"accept_city", "dcity", "check_city"}, {"place_city", "city", "user_city"},
                {"place_cityid", "cityid"}, {"accept_area", "darea", "check_area", "inarea", "rposition"}, {"place_area", "area", "user_county"},
                {"place_areaid", "areaid"}, {"accept_province", "source_province", "province"}, {"sender_name", "sname"},
                {"sender_tel", "sphone"}, {"sender_city", "saddress", "start_city"}, {"sender_area"}, {"sender_province", "rsource"},
                {"accept_name", "rname"}, {"accept_tel", "rphone"}, {"brand", "rcrade"}, {"cigarettes", "rnumber", "numone"},
                {"amount", "rvalue"}, {"date", "aftertime", "deliverytime"}, {"month", "datemonth"}, {"content", "loginfo"}};
        JSONObject row = new JSONObject().put("datatype", "1").put("data_type", "0".equals(waybill.optString("result")) ? "1" : "").put("id", "w" + waybill.optString("id"))
                .put("source_city", waybill.optString("accept_city")).put("source_area", waybill.optString("accept_area"))
                .put("source_person", handler == null ? "" : handler.optString("username")).put("datasource", "物流寄递")
                .put("result", waybill.optString("result")).put("type", "push".equals(waybill.optString("source")) ? "1" : "2")
                .put("complete", "complete".equals(status) ? "1" : "0").put("pending", "perfect".equals(status) ? "1" : "0")
                .put("not", "no_start".equals(status) ? "1" : "0").put("addtime", waybill.optLong("addtime")).put("checktime", MarketEndpoints.checktime(waybill)).put("rcard", "")
                .put("picture", pictures).put("picture_url", kept == null || kept.length() == 0 ? "" : kept.getString(0));
        for (String[] name : names) for (String alias : name) row.put(alias, waybill.optString(name[0]));
        return row;
    }

    /**
     * Per datatype: its title, description and the number of records matching the call (only the
     * types found when hitsOnly); with a datatype named (and not for "my data"), that type's number
     * per city, or per county of the call's city, each row named by its place (title, city, cityid,
     * area, areaid).
     */
    private static JSONObject counts(Backend.Call call, boolean mine, boolean hitsOnly) throws Exception {
        if (call.user() == null) return Backend.expired();
        JSONArray out = new JSONArray();
        JSONObject named = Records.find(call.store, "search_types", "datatype", call.data("datatype"));
        if (named != null && !mine) {
            String city = first(call, "cityid", "city");
            List<JSONObject> rows = records(call, named.getString("datatype"), call.data("search"), false);
            for (JSONObject place : Records.list(call.store, "places")) {
                List<String[]> targets = new ArrayList<>();
                if (city.isEmpty()) targets.add(new String[]{place.getString("cityID"), place.getString("city"), "cityid", "city"});
                JSONArray areas = place.getJSONArray("area");
                for (int i = 0; Records.in(place, city, "cityID", "city") && !city.isEmpty() && i < areas.length(); i++) {
                    targets.add(new String[]{areas.getJSONObject(i).getString("areaID"), areas.getJSONObject(i).getString("area"), "areaid", "area"});
                }
                for (String[] target : targets) {
                    int total = 0;
                    for (JSONObject row : rows) if (target[0].equals(row.optString(target[2])) || target[1].equals(row.optString(target[3]))) total++;
                    out.put(new JSONObject(named.toString()).put("total", total).put("title", target[1]).put("city", place.getString("city"))
                            .put("cityid", place.getString("cityID")).put("area", target[1]).put("areaid", target[0]));
                }
            }
            return ok(out);
        }
        for (JSONObject type : Records.list(call.store, "search_types")) {
            if (named != null && named != type) continue;
            int total = records(call, type.getString("datatype"), call.data("search"), mine).size();
            if (total > 0 || !hitsOnly) out.put(new JSONObject(type.toString()).put("total", total));
        }
        return ok(out);
    }

    /** A page of one datatype's records (of the year, when one is sent), under the key its screen reads ("list" for 10, "datas" for 12), with the total ("num" for 12). */
    private static JSONObject list(Backend backend, Backend.Call call, boolean mine) throws Exception {
        if (call.user() == null) return Backend.expired();
        String datatype = call.data("datatype");
        List<JSONObject> rows = records(call, datatype, call.data("search"), mine);
        // A year picked in a list's date filter keeps the records added in that year.
        String year = call.data("year");
        if (!year.isEmpty()) rows.removeIf(row -> !year.equals(Records.format("yyyy", Records.seconds(row.optString("addtime")) * 1000)));
        JSONArray page = Records.page(rows, call.data("page"), call.data("num"), 15);
        if (page.length() == 0) return reply("K500", "暂无更多数据");
        for (int i = 0; i < page.length(); i++) withHead(backend, page.getJSONObject(i));
        String key = "10".equals(datatype) ? "list" : "12".equals(datatype) ? "datas" : "data";
        return ok(new JSONObject().put(key, page).put("12".equals(datatype) ? "num" : "total", rows.size()));
    }

    /** The deep search's records of the call's type (null for an unknown type), filtered by search and data_type. */
    private static List<JSONObject> deep(Backend.Call call) throws Exception {
        for (String[] pair : DEEP) {
            if (!pair[0].equals(call.data("type"))) continue;
            List<JSONObject> rows = new ArrayList<>();
            boolean ranked = "4".equals(pair[0]) && call.data("data_type").matches("[23]");
            for (JSONObject row : records(call, pair[1], call.data("search"), false)) {
                if (ranked || call.data("data_type").isEmpty() || call.data("data_type").equals(row.optString("data_type"))) rows.add(row);
            }
            if (!ranked) return rows;
            // Logistics data_type 2 and 3: the receivers and the senders, by their number of waybills.
            String phone = "2".equals(call.data("data_type")) ? "rphone" : "sphone";
            JSONArray groups = Records.group(rows, phone);
            rows = new ArrayList<>();
            for (int i = 0; i < groups.length(); i++) rows.add(groups.getJSONObject(i).put("num", groups.getJSONObject(i).get("total_parcel")));
            rows.sort((a, b) -> b.optInt("num") - a.optInt("num"));
            return rows;
        }
        return null;
    }

    /** The cases (datatype 8) naming the person's ID number among their suspects, then the advance registrations naming the person as their party. */
    static JSONArray cases(Store store, JSONObject person) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject row : Records.list(store, "search_records")) {
            JSONArray suspects = row.optJSONArray("suspect");
            for (int i = 0; "8".equals(row.optString("datatype")) && suspects != null && i < suspects.length(); i++) {
                if (suspects.getJSONObject(i).optString("cardid").equals(person.optString("cardid"))) {
                    out.put(row);
                    break;
                }
            }
        }
        for (JSONObject row : Records.list(store, "cases")) {
            if (person.optString("name").isEmpty() || !person.optString("name").equals(row.optString("party"))) continue;
            JSONObject registration = SceneEndpoints.summary(row);
            out.put(registration.put("case_address", row.optString("seized_place")).put("case_time", row.optString("seized_date"))
                    .put("case_info", row.optString("case_reason") + " " + registration.optString("smoke_info"))
                    .put("deal_unit", row.optString("source_squadron")).put("deal_depart", row.optString("check_squadron")));
        }
        return out;
    }

    private static JSONArray array(JSONObject row, String key) {
        JSONArray list = row.optJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    /** Sets url_head and url to this server, which the screens put before stored picture paths. */
    private static JSONObject withHead(Backend backend, JSONObject row) throws Exception {
        return row.put("url_head", backend.url()).put("url", backend.url());
    }
}
