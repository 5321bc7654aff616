// Stand-in for the app's backend server: the scene group (advance registrations of seized goods,
// their cigarettes' codes and evidence cabinets, inspection records) and the squadron lists of
// casedeal-*. Cases ("cases") keep what the screens send; the codes of a case's cigarettes are
// "case_codes", those captured before the case is saved "temp_codes" (per user, with their
// cigarettes in "temp_smokes"); inspection records are "verifications".
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import static backend.Backend.ok;
import static backend.Backend.reply;

/** scene/*: cases, codes, cabinets, inspection records; app/interface_yqb/casedeal-*, nyyczm/interface_yqb/caseprocess-departAll: squadrons. */
final class SceneEndpoints {

    /** app_data fields that say who calls, not what is stored. */
    private static final List<String> COMMON = Arrays.asList("imei", "version", "session", "action", "type", "id", "case_id");
    /** Fields that the screens send as JSON lists in a string. */
    private static final List<String> LISTS = Arrays.asList("smokesdetails", "smokesdata", "doubt_detail", "case_handle", "verification_list_handle");
    private static final String[] TYPES = {"", "真烟", "假烟", "走私烟"};

    private SceneEndpoints() {
    }

    static void register(final Backend backend) {
        backend.route("scene/", "zm_ware", true, call -> {
            JSONObject user = call.user();
            if (user == null) return expired();
            return user.optString("squadron").isEmpty() ? fail("400", "没有权限添加案件") : fail("200", "成功");
        });
        backend.route("scene/", "get_case_list_back", true, call -> {
            if (call.user() == null) return expired();
            JSONObject depart = Records.find(call.store, "departs", "id", call.data("source_squadron"));
            String timeField = call.data("case_time").matches("seized_date|create_time|storage_time") ? call.data("case_time") : "seized_date";
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : Records.list(call.store, "cases")) {
                if (is(row, "source_provinceid", call.data("source_provinceid")) && is(row, "source_cityid", call.data("source_cityid"))
                        && is(row, "source_areaid", call.data("source_areaid")) && is(row, "is_doubt", call.data("is_doubt"))
                        && is(row, "warehouse_status", call.data("warehouse_status")) && is(row, "state", call.data("smokeArea"))
                        && is(row, "case_reason", call.data("case_reason"))
                        && is(row, "source_squadron", depart == null ? call.data("source_squadron") : depart.optString("name"))
                        && Records.within(row, timeField, call.data("startdate"), call.data("enddate"))
                        && Records.contains(row, call.data("search"))) rows.add(0, summary(row));
            }
            return ok(new JSONObject().put("list", Records.page(rows, call.data("page"), call.data("num"), 15)).put("num", String.valueOf(rows.size())));
        });
        // type 1: case reasons, type 2: handling opinions.
        backend.route("scene/", "select_zm_case_reason", true, call -> {
            if (call.user() == null) return expired();
            if (!call.data("type").matches("[12]")) return fail("400", "参数错误");
            JSONArray out = new JSONArray();
            for (JSONObject row : Records.list(call.store, "case_reasons")) {
                if (is(row, "type", call.data("type")) && is(row, "id", call.data("id"))) out.put(row);
            }
            return ok(out);
        });
        backend.route("scene/", "select_handle_user", true, call -> {
            if (call.user() == null) return expired();
            return ok(Records.all(call.store, "case_handlers"));
        });
        // A new registration with its number.
        backend.route("scene/", "add_zm_case", true, call -> {
            JSONObject user = call.user();
            if (user == null) return expired();
            if (call.data("case_reason").isEmpty()) return fail("400", "请选择案由");
            JSONObject row = newCase(call, user);
            return fail("200", "登记成功").put("register_number", row.getString("register_number")).put("case_id", row.getString("case_id"));
        });
        backend.route("scene/", "update_zm_case", true, call -> {
            if (call.user() == null) return expired();
            JSONObject row = Records.find(call.store, "cases", "register_number", call.data("id"));
            if (row == null) return fail("400", "案件不存在");
            store(call, row);
            return fail("200", "修改成功");
        });
        backend.route("scene/", "select_zm_case_details", true, call -> {
            JSONObject user = call.user();
            if (user == null) return expired();
            JSONObject row = caseOf(call);
            if (row == null) return fail("400", "案件不存在");
            return ok(new JSONObject().put("main", view(backend, call.store, row, user)).put("content", smokes(row)));
        });
        backend.route("scene/", "select_zm_case_details_license", true, call -> {
            JSONObject user = call.user();
            if (user == null) return expired();
            if (call.data("license").isEmpty()) return fail("400", "请输入许可证号");
            JSONArray out = new JSONArray();
            for (JSONObject row : Records.list(call.store, "cases")) {
                if (row.optString("license").equals(call.data("license"))) out.put(view(backend, call.store, row, user));
            }
            return ok(Records.page(rows(out), call.data("page"), call.data("num"), 15));
        });
        Backend.Endpoint details = call -> {
            JSONObject user = call.user();
            if (user == null) return expired();
            JSONObject row = caseOf(call);
            if (row == null) return fail("400", "案件不存在");
            JSONObject main = view(backend, call.store, row, user);
            return ok(new JSONObject().put("main", main).put("smokesdetails", main.get("content"))
                    .put("doubt_detail", row.optJSONArray("doubt_detail") == null ? new JSONArray() : row.getJSONArray("doubt_detail"))
                    .put("case_handle", handles(row)).put("chest", new JSONArray(codes(call.store, "chests", "case", row.getString("id"))))
                    .put("downdetails", groups(rows(smokes(row)), codes(call.store, "case_codes", "case", row.getString("id")))));
        };
        backend.route("scene/", "get_case_details", true, details);
        backend.route("scene/", "get_case_details_test", true, details);
        // The whole case at once; one whose registration number is stored is completed, and is_down 1 takes the user's captured codes into it.
        backend.route("scene/", "insert_zm_case", true, call -> {
            JSONObject user = call.user();
            if (user == null) return expired();
            if (call.data("case_reason").isEmpty() || call.data("seized_date").isEmpty()) return fail("400", "请填写查获日期和案由");
            JSONObject row = call.data("register_number").isEmpty() ? null : Records.find(call.store, "cases", "register_number", call.data("register_number"));
            if (row == null) row = newCase(call, user);
            else store(call, row);
            if ("1".equals(call.data("is_down"))) {
                JSONArray caseCodes = Records.all(call.store, "case_codes");
                for (JSONObject code : codes(call.store, "temp_codes", "userid", user.getString("id"))) {
                    caseCodes.put(new JSONObject(code.toString()).put("id", nextId(caseCodes)).put("case", row.getString("id")));
                }
                remove(call.store, "temp_codes", "userid", user.getString("id"));
                remove(call.store, "temp_smokes", "userid", user.getString("id"));
            }
            return fail("200", "提交成功").put("data", row.getString("id"));
        });
        // type 3: reason and goods, 4: place, 5: signature.
        backend.route("scene/", "update_case_info", true, call -> {
            if (call.user() == null) return expired();
            JSONObject row = caseOf(call);
            if (row == null) return fail("400", "案件不存在");
            store(call, row);
            return fail("200", "修改成功");
        });
        backend.route("scene/", "upload_file_scene", false, call -> {
            JSONObject row = Records.find(call.store, "cases", "register_number", call.param("register_number"));
            if (row == null || call.files.get("picfile") == null) return fail("400", "上传失败");
            row.put("url_head", backend.url()).put("pic_url", call.store.keep(call.files.get("picfile")));
            if (call.files.get("pdffile") != null) row.put("pdf_url", call.store.keep(call.files.get("pdffile")));
            return fail("200", "上传成功");
        });
        backend.route("scene/", "upload_file_scene_20190124", false, call -> {
            if (call.files.get("picfile") == null) return fail("400", "请选择要上传的图片");
            return fail("200", "上传成功").put("url_head", backend.url()).put("pic_url", call.store.keep(call.files.get("picfile")));
        });
        // squadron opens its cabinet, warehouse takes the goods in; each opening is kept as the case's chest record.
        backend.route("scene/", "bcabinet", true, call -> cabinet(call, "squadron", "dPassword", "password"));
        backend.route("scene/", "bcabinetcg", true, call -> cabinet(call, "warehouse", "cgPassword", "cg_password"));
        // The suspicious waybills (the stored waybills), with those already chosen marked.
        backend.route("scene/", "select_doubt_smoke", true, call -> {
            if (call.user() == null) return expired();
            List<String> chosen = Arrays.asList(call.data("doubt_id").split(","));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject waybill : Records.waybills(call.store)) {
                if (Records.contains(waybill, call.data("keyword"))) rows.add(doubt(waybill).put("select_status", chosen.contains(waybill.optString("id"))));
            }
            return ok(Records.page(rows, call.data("page"), call.data("num"), 10));
        });
        // The chosen waybills and their cigarettes (the waybill's list, or its brand and count) summed by name and type; amount is the price of one.
        backend.route("scene/", "get_doubt_summary", true, call -> {
            if (call.user() == null) return expired();
            JSONArray rows = new JSONArray();
            List<JSONObject> smokes = new ArrayList<>();
            for (String id : call.data("doubt_id").split(",")) {
                JSONObject waybill = Records.find(call.store, "waybills", "id", id.trim());
                if (waybill == null) continue;
                rows.put(doubt(waybill));
                JSONArray items = waybill.optJSONArray("cigarette");
                if (items == null || items.length() == 0) {
                    items = new JSONArray().put(new JSONObject().put("cig_name", waybill.optString("brand")).put("number", waybill.optInt("cigarettes"))
                            .put("amount", waybill.optInt("cigarettes") == 0 ? 0 : waybill.optDouble("amount", 0) / waybill.optInt("cigarettes")));
                }
                for (JSONObject item : rows(items)) {
                    int number = Records.number(item.optString("number"), 0);
                    if (number == 0) continue;
                    String name = item.optString("cig_name", item.optString("crade"));
                    String type = item.optString("type", "1");
                    type = type.matches("[123]") ? TYPES[Integer.parseInt(type)] : type;
                    JSONObject smoke = null;
                    for (JSONObject row : smokes) if (row.getString("crade").equals(name) && row.getString("type").equals(type)) smoke = row;
                    if (smoke == null) {
                        smokes.add(smoke = new JSONObject().put("crade", name).put("type", type).put("type_cn", type).put("s_type", type).put("number", 0)
                                .put("value", 0.0).put("cigarette_id", item.optString("cigarette_id")).put("bar", item.optString("bar")));
                    }
                    smoke.put("number", smoke.getInt("number") + number).put("value", smoke.getDouble("value") + number * item.optDouble("amount", 0));
                    double price = smoke.getInt("number") == 0 ? 0 : smoke.getDouble("value") / smoke.getInt("number");
                    smoke.put("amount", price).put("wholesale_price", price);
                }
            }
            if (rows.length() == 0) return fail("400", "请选择疑似运单");
            return ok(new JSONObject().put("doubt_detail", rows).put("smokesdetails", new JSONArray(smokes)));
        });
        backend.route("scene/", "smoke_code", true, call -> {
            if (call.user() == null) return expired();
            if ("list".equals(call.data("action"))) {
                JSONObject row = Records.find(call.store, "cases", "id", call.data("id"));
                if (row == null) return fail("400", "案件不存在");
                return fail("200", "成功").put("data", groups(rows(smokes(row)), codes(call.store, "case_codes", "case", row.getString("id"))));
            }
            if ("del".equals(call.data("action"))) {
                return remove(call.store, "case_codes", "id", call.data("down_id")) ? fail("200", "删除成功") : fail("400", "记录不存在");
            }
            JSONObject row = Records.find(call.store, "cases", "id", call.data("id"));
            if (row == null) row = Records.find(call.store, "cases", "case_id", call.data("case_id"));
            if (row == null) return fail("400", "案件不存在");
            return code(call, "case_codes", "case", row.getString("id"), rows(smokes(row)), call.data("down_id"));
        });
        backend.route("scene/", "temp_code", true, call -> {
            JSONObject user = call.user();
            if (user == null) return expired();
            String userid = user.getString("id");
            switch (call.data("action")) {
                case "init_smoke":
                    JSONArray smokes;
                    try {
                        smokes = new JSONArray(call.data("smokelist"));
                    } catch (JSONException e) {
                        return fail("400", "卷烟信息有误");
                    }
                    remove(call.store, "temp_smokes", "userid", userid);
                    for (int i = 0; i < smokes.length(); i++) Records.all(call.store, "temp_smokes").put(smokes.getJSONObject(i).put("userid", userid));
                    return fail("200", "成功");
                case "list":
                    return fail("200", "成功").put("data", groups(codes(call.store, "temp_smokes", "userid", userid), codes(call.store, "temp_codes", "userid", userid)));
                case "del":
                    return remove(call.store, "temp_codes", "id", call.data("id")) ? fail("200", "删除成功") : fail("400", "记录不存在");
                case "delAll":
                    remove(call.store, "temp_codes", "userid", userid);
                    return fail("200", "删除成功");
                default:
                    return code(call, "temp_codes", "userid", userid, codes(call.store, "temp_smokes", "userid", userid), call.data("id"));
            }
        });
        backend.route("scene/", "select_verification_list", true, call -> {
            if (call.user() == null) return expired();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : Records.list(call.store, "verifications")) {
                if (row.optString("result").isEmpty() && Records.contains(row, call.data("search"))) rows.add(0, row);
            }
            return ok(Records.page(rows, call.data("page"), call.data("num"), 15));
        });
        backend.route("scene/", "select_verification_list_1", true, call -> {
            if (call.user() == null) return expired();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : Records.list(call.store, "verifications")) {
                if (is(row, "source_provinceid", call.data("source_provinceid")) && is(row, "source_cityid", call.data("source_cityid"))
                        && is(row, "source_areaid", call.data("source_areaid")) && Records.contains(row, call.data("search"))) {
                    rows.add(0, new JSONObject(row.toString()).put("handle", row.optJSONArray("verification_list_handle") == null ? new JSONArray() : row.get("verification_list_handle")));
                }
            }
            return ok(new JSONObject().put("data", Records.page(rows, call.data("page"), call.data("num"), 15)).put("total", String.valueOf(rows.size())));
        });
        backend.route("scene/", "add_verification_list", true, call -> {
            JSONObject user = call.user();
            if (user == null) return expired();
            if (call.data("checked_ucustomer").isEmpty()) return fail("400", "请选择被检查商户");
            JSONArray all = Records.all(call.store, "verifications");
            JSONObject row = new JSONObject().put("id", nextId(all)).put("userid", user.getString("id"));
            store(call, row);
            all.put(row);
            return fail("200", "保存成功").put("data", new JSONObject().put("id", row.getString("id")));
        });
        backend.route("scene/", "update_verification_list", true, call -> {
            if (call.user() == null) return expired();
            JSONObject row = Records.find(call.store, "verifications", "id", call.data("id"));
            if (row == null) return fail("400", "勘验笔录不存在");
            store(call, row);
            return fail("200", "修改成功");
        });
        // Inspection records of the record screens (RecordActivity and the edits beside it): site, situation (qk) and opinion (yj) parts.
        backend.route("scene/", "record_list", true, call -> {
            if (call.user() == null) return expired();
            JSONArray out = new JSONArray();
            for (JSONObject row : Records.list(call.store, "records")) {
                if (Records.contains(row, call.data("keywords"))) {
                    out.put(new JSONObject().put("id", row.optString("id")).put("time", row.optString("time")).put("name", row.optString("name"))
                            .put("anyou", row.optString("anyou")).put("kcAddress", row.optString("kcAddress")));
                }
            }
            return ok(out);
        });
        backend.route("scene/", "record_details", true, call -> {
            if (call.user() == null) return expired();
            JSONObject row = Records.find(call.store, "records", "id", call.data("id"));
            if (row == null && !call.data("xianchang_id").isEmpty()) row = Records.find(call.store, "records", "xianchang_id", call.data("xianchang_id"));
            return row == null ? fail("400", "勘验笔录不存在") : ok(row);
        });
        backend.route("scene/", "record_update_site", true, call -> record(call, "name"));
        backend.route("scene/", "record_update_qk", true, call -> record(call, "xcqk"));
        backend.route("scene/", "record_update_yj", true, call -> record(call, "clyj"));
        backend.route("scene/", "record_delete", true, call -> {
            if (call.user() == null) return expired();
            return remove(call.store, "records", "id", call.data("id")) ? fail("200", "删除成功") : fail("400", "勘验笔录不存在");
        });
        // The squadrons: those of the user's brigade, all of them with all=1, or those whose name holds name.
        backend.route("app/interface_yqb/", "casedeal-departAll", false, call -> departs(call, ""));
        backend.route("app/interface_yqb/", "casedeal-matchDepart", false, call -> departs(call, call.param("name")));
        backend.route("nyyczm/interface_yqb/", "caseprocess-departAll", false, call -> departs(call, ""));
    }

    /** A reply whose text is under both message and remark, as the screens read either. */
    private static JSONObject fail(String code, String text) throws JSONException {
        return reply(code, text).put("remark", text);
    }

    private static JSONObject expired() throws JSONException {
        return Backend.expired().put("remark", "登录已失效，请重新登录");
    }

    /** True when value is empty or the row's field equals it. */
    private static boolean is(JSONObject row, String field, String value) {
        return value.isEmpty() || value.equals(row.optString(field));
    }

    private static String nextId(JSONArray rows) {
        int max = 0;
        for (int i = 0; i < rows.length(); i++) max = Math.max(max, Records.number(rows.optJSONObject(i).optString("id"), 0));
        return String.valueOf(max + 1);
    }

    /** The case that id (its id or registration number) or case_id names. */
    private static JSONObject caseOf(Backend.Call call) throws JSONException {
        JSONObject row = Records.find(call.store, "cases", "id", call.data("id"));
        if (row == null && !call.data("id").isEmpty()) row = Records.find(call.store, "cases", "register_number", call.data("id"));
        if (row == null && !call.data("case_id").isEmpty()) row = Records.find(call.store, "cases", "case_id", call.data("case_id"));
        return row;
    }

    /** Copies the call's fields into row (the JSON lists as lists). */
    private static void store(Backend.Call call, JSONObject row) throws JSONException {
        for (Iterator<String> keys = call.appData.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (COMMON.contains(key)) continue;
            String value = call.data(key);
            if (LISTS.contains(key)) {
                try {
                    row.put(key, new JSONArray(value.isEmpty() ? "[]" : value));
                } catch (JSONException e) {
                    row.put(key, new JSONArray());
                }
            } else {
                row.put(key, value);
            }
        }
    }

    private static JSONObject newCase(Backend.Call call, JSONObject user) throws JSONException {
        JSONArray all = Records.all(call.store, "cases");
        String id = nextId(all);
        long now = System.currentTimeMillis();
        JSONObject row = new JSONObject().put("id", id).put("userid", user.getString("id")).put("zm_tel", user.optString("tel"))
                .put("case_id", "AJ" + Records.format("yyyyMMdd", now) + id)
                .put("create_time", Records.format(Records.TIME, now)).put("storage_time", "").put("is_doubt", "0").put("is_customer", "0")
                .put("warehouse_status", "0").put("state", "0").put("check_squadron", user.optString("squadron"))
                .put("source_squadron", user.optString("squadron")).put("url_head", "").put("pic_url", "").put("pdf_url", "");
        for (String field : new String[]{"party", "customer", "license", "phone", "seized_place", "address", "code"}) row.put(field, "");
        // the user's own region unless the call names one
        for (String place : new String[]{"province", "city", "area"}) {
            row.put("source_" + place, user.optString(place)).put("source_" + place + "id", user.optString("role_" + place));
        }
        store(call, row);
        // the number the form gave, or one made here where it gave none
        if (row.optString("register_number").isEmpty()) row.put("register_number", "XXDJ" + Records.format("yyyyMMddHHmmss", now) + id);
        all.put(row);
        return row;
    }

    private static JSONArray smokes(JSONObject row) {
        JSONArray smokes = row.optJSONArray("smokesdetails");
        return smokes == null ? new JSONArray() : smokes;
    }

    private static List<JSONObject> rows(JSONArray array) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) rows.add(array.getJSONObject(i));
        return rows;
    }

    private static JSONArray handles(JSONObject row) {
        JSONArray handles = row.optJSONArray("case_handle");
        return handles == null ? new JSONArray() : handles;
    }

    /** The case as the lists show it: its cigarettes in words and counted, its handlers, whether it has a chest record; type 1 (no more changes) once it is in the warehouse. */
    static JSONObject summary(JSONObject row) throws JSONException {
        StringBuilder info = new StringBuilder();
        StringBuilder names = new StringBuilder();
        double total = 0;
        JSONArray smokes = smokes(row);
        for (int i = 0; i < smokes.length(); i++) {
            JSONObject smoke = smokes.getJSONObject(i);
            info.append(i == 0 ? "" : ",").append(smoke.optString("crade", smoke.optString("cig_name"))).append(smoke.optString("number")).append("条");
            total += smoke.optDouble("number", 0);
        }
        for (int i = 0; i < handles(row).length(); i++) names.append(i == 0 ? "" : ",").append(handles(row).getJSONObject(i).optString("handle_user"));
        return new JSONObject(row.toString()).put("smoke_info", info.toString()).put("smoke_total", String.valueOf((long) total))
                .put("cc_name", names.toString()).put("typeName", "1".equals(row.optString("is_doubt")) ? "物流案件" : "先行登记")
                .put("type", "1".equals(row.optString("warehouse_status")) ? "1" : "0").put("library", "1".equals(row.optString("warehouse_status")) ? "已入库" : "")
                .put("is_chest", row.optString("is_chest", "0"));
    }

    /** The case for its details: with the caller's cabinet role, the server address and the lists under the names each screen reads. */
    private static JSONObject view(Backend backend, Store store, JSONObject row, JSONObject user) throws JSONException {
        JSONObject cabinet = cabinetOf(store, user);
        String auth = cabinet == null ? "" : user.optString("tel").equals(cabinet.optString("warehouse_user")) ? "warehouse" : "squadron";
        JSONArray smokes = new JSONArray();
        for (int i = 0; i < smokes(row).length(); i++) {
            JSONObject smoke = new JSONObject(smokes(row).getJSONObject(i).toString());
            String type = smoke.optString("type");
            String name = type.matches("[123]") ? TYPES[Integer.parseInt(type)] : type;
            smoke.put("crade", smoke.optString("crade", smoke.optString("cig_name"))).put("type_cn", name).put("s_type", name)
                    .put("total", smoke.optString("total", String.valueOf(smoke.optDouble("number", 0) * smoke.optDouble("wholesale_price", 0))));
            for (String field : new String[]{"bar", "cigarette_id", "wholesale_price", "number"}) smoke.put(field, smoke.optString(field));
            smokes.put(smoke.put("amount", smoke.optString("amount", smoke.optString("wholesale_price"))));
        }
        return summary(row).put("smokesdetails", smokes).put("userAuth", auth).put("change_auth", user.getString("id").equals(row.optString("userid")) ? "1" : "0")
                .put("url_head", row.optString("pic_url").isEmpty() ? "" : backend.url())
                .put("content", smokes).put("handle", handles(row));
    }

    /** The cabinet of the user's squadron, or the one the user keeps the warehouse of; null when none. */
    private static JSONObject cabinetOf(Store store, JSONObject user) throws JSONException {
        for (JSONObject cabinet : Records.list(store, "cabinets")) {
            if (cabinet.optString("squadron").equals(user.optString("squadron")) || cabinet.optString("warehouse_user").equals(user.optString("tel"))) return cabinet;
        }
        return null;
    }

    private static JSONObject cabinet(Backend.Call call, String role, String passwordField, String cabinetField) throws JSONException {
        JSONObject user = call.user();
        if (user == null) return expired();
        JSONObject row = Records.find(call.store, "cases", "case_id", call.data("case_id"));
        JSONObject cabinet = cabinetOf(call.store, user);
        boolean warehouse = cabinet != null && user.optString("tel").equals(cabinet.optString("warehouse_user"));
        if (row == null) return fail("400", "案件不存在");
        if (cabinet == null || warehouse != "warehouse".equals(role)) return fail("400", "没有开柜权限");
        if (!cabinet.optString(cabinetField).equals(call.data(passwordField))) return fail("400", "密码错误");
        JSONArray chests = Records.all(call.store, "chests");
        chests.put(new JSONObject().put("case", row.getString("id")).put("n", String.valueOf(codes(call.store, "chests", "case", row.getString("id")).size() + 1))
                .put("n_num", cabinet.optString("n_num")).put("m_num", cabinet.optString("m_num")).put("create_time", Records.format(Records.TIME, System.currentTimeMillis())));
        row.put("is_chest", "1");
        if (warehouse) row.put("warehouse_status", "1").put("state", "1").put("storage_time", Records.format(Records.TIME, System.currentTimeMillis()));
        return fail("200", warehouse ? "开柜成功，已入库" : "开柜成功");
    }

    /** The rows of key whose field is value. */
    private static List<JSONObject> codes(Store store, String key, String field, String value) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : Records.list(store, key)) if (row.optString(field).equals(value)) rows.add(row);
        return rows;
    }

    /** Removes the rows of key whose field is value; true when one was. */
    private static boolean remove(Store store, String key, String field, String value) throws JSONException {
        JSONArray all = Records.all(store, key);
        boolean removed = false;
        for (int i = all.length() - 1; i >= 0; i--) {
            if (all.getJSONObject(i).optString(field).equals(value)) {
                all.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    private static String typeCode(String type) {
        int i = Arrays.asList(TYPES).indexOf(type);
        return i > 0 ? String.valueOf(i) : type;
    }

    /** Per cigarette (name and type) its count, the codes captured for it and how many are left to capture. */
    private static JSONArray groups(List<JSONObject> smokes, List<JSONObject> codes) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject smoke : smokes) {
            String name = smoke.optString("crade", smoke.optString("smoke", smoke.optString("cig_name")));
            String type = typeCode(smoke.optString("type"));
            long total = (long) smoke.optDouble("number", smoke.optDouble("total", 0));
            JSONArray down = new JSONArray();
            long counted = 0;
            for (JSONObject code : codes) {
                if (code.optString("smoke").equals(name) && typeCode(code.optString("type")).equals(type)) {
                    down.put(code);
                    counted += Records.number(code.optString("number"), 0);
                }
            }
            out.put(new JSONObject().put("smoke", name).put("crade", name).put("type", type).put("number", String.valueOf(total))
                    .put("total", String.valueOf(total)).put("remain", String.valueOf(total - counted)).put("down", down));
        }
        return out;
    }

    /** Adds (id empty) or edits a code record of key, for the cigarette it names, within what is left of that cigarette. */
    private static JSONObject code(Backend.Call call, String key, String ownerField, String owner, List<JSONObject> smokes, String id) throws JSONException {
        if (!"add".equals(call.data("action")) && !"edit".equals(call.data("action"))) return fail("400", "参数错误");
        int number = Records.number(call.data("number"), 0);
        if (number <= 0 || call.data("source").isEmpty()) return fail("400", "请填写卷烟来源地和数量");
        JSONObject code = "edit".equals(call.data("action")) ? Records.find(call.store, key, "id", id) : null;
        if ("edit".equals(call.data("action")) && code == null) return fail("400", "记录不存在");
        JSONArray groups = groups(smokes, codes(call.store, key, ownerField, owner));
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            if (group.getString("smoke").equals(call.data("smoke")) && group.getString("type").equals(typeCode(call.data("type")))) {
                int left = Records.number(group.getString("remain"), 0) + (code == null ? 0 : Records.number(code.optString("number"), 0));
                if (number > left) return fail("400", "数量超出剩余条数" + left);
                if (code == null) Records.all(call.store, key).put(code = new JSONObject().put("id", nextId(Records.all(call.store, key))).put(ownerField, owner));
                for (String field : new String[]{"smoke", "type", "total", "upward", "down", "source", "province", "city", "county", "number"}) code.put(field, call.data(field));
                return fail("200", "保存成功");
            }
        }
        return fail("400", "案件中没有该卷烟");
    }

    /** Saves one part of an inspection record (a new record when id is empty); required is the part's field that must be filled. */
    private static JSONObject record(Backend.Call call, String required) throws JSONException {
        JSONObject user = call.user();
        if (user == null) return expired();
        if (call.data(required).trim().isEmpty()) return fail("400", "请填写完整信息");
        JSONArray all = Records.all(call.store, "records");
        JSONObject row = call.data("id").isEmpty() ? null : Records.find(call.store, "records", "id", call.data("id"));
        if (row == null && !call.data("id").isEmpty()) return fail("400", "勘验笔录不存在");
        if (row == null) all.put(row = new JSONObject().put("id", nextId(all)).put("userid", user.getString("id")));
        store(call, row);
        if (!call.data("case_id").isEmpty()) row.put("case_id", call.data("case_id"));
        return fail("200", "保存成功").put("id", row.getString("id"));
    }

    /** A waybill as a suspicious-waybill row. */
    private static JSONObject doubt(JSONObject waybill) throws JSONException {
        return new JSONObject().put("id", waybill.optString("id")).put("doubt_id", waybill.optString("id")).put("number", waybill.optString("number"))
                .put("express", waybill.optString("express"))
                .put("sendaddr", waybill.optString("sender_province") + waybill.optString("sender_city") + waybill.optString("sender_area"))
                .put("acceptaddr", waybill.optString("accept_province") + waybill.optString("accept_city") + waybill.optString("accept_area"))
                .put("sender_name", waybill.optString("sender_name")).put("accept_name", waybill.optString("accept_name"))
                .put("smoke_info", waybill.optString("brand") + waybill.optInt("cigarettes") + "条");
    }

    private static JSONObject departs(Backend.Call call, String name) throws JSONException {
        JSONObject user = call.store.userByPhone(call.param("zm_tel"));
        if (user == null) return fail("400", "用户不存在");
        JSONArray out = new JSONArray();
        for (JSONObject depart : Records.list(call.store, "departs")) {
            boolean mine = "1".equals(call.param("all")) || !name.isEmpty() || depart.optString("brigade").equals(user.optString("brigade"));
            if (mine && depart.optString("name").contains(name)) out.put(depart);
        }
        return fail("200", "成功").put("depart", out);
    }
}
