// Stand-in for the app's backend server: the licence-continuation group (licence holders whose
// licence is due, collecting their continuation data on site, and counting it by area).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.ok;
import static backend.Backend.reply;

/** api/lic_continue-*, as the continuation screens (RegistrationAuthority*, ContinueDetailActivity's lists, the detail and collect screens) call them. */
final class LicContinueEndpoints {

    /** The continuation data a collect screen may send for a holder. */
    private static final String[] DETAIL = {"url_head", "sign_url", "idcard_face", "idcard_back", "photo_url", "start_date", "end_date",
            "name", "sex", "nation", "address", "idcard_number", "agencies", "val_date", "contact_tel", "site_permissions",
            "longitude", "latitude", "apply_address"};

    private LicContinueEndpoints() {
    }

    static void register(final Backend backend) {
        backend.route("api/", "lic_continue-upload_pic", true, call -> {
            if (call.user() == null) return Backend.expired();
            Backend.Upload file = call.files.get("file");
            if (file == null) return reply("400", "请选择图片");
            return reply("200", "上传成功").put("url", backend.url()).put("photo", call.store.keep(file));
        });
        // The holders in the user's area, grouped by county (type 3) or by squadron (type 4), with the totals.
        backend.route("api/", "lic_continue-con_statistics_2", true, call -> {
            if (call.user() == null) return Backend.expired();
            boolean bySquadron = "4".equals(call.data("type"));
            Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject row : Records.list(call.store, "continue_customers")) {
                if (!inArea(call, row, bySquadron)) continue;
                all.add(row);
                groups.computeIfAbsent(row.optString(bySquadron ? "squadron" : "source_area"), k -> new ArrayList<>()).add(row);
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> group : groups.entrySet()) {
                JSONObject first = group.getValue().get(0);
                list.put(counts(group.getValue()).put("area", group.getKey()).put("area_id", first.optString("area_id"))
                        .put("source_province", first.optString("source_province")).put("source_city", first.optString("source_city"))
                        .put("source_area", first.optString("source_area")));
            }
            return ok(new JSONObject().put("total", counts(all)).put("list", list));
        });
        // One tab of ContinueDetailActivity: status 1 all, 11 collected but incomplete, 7 handled at the
        // counter, else by file_status (0 not collected, 1 collected); need_con 1 only the holders due.
        backend.route("api/", "lic_continue-customer_list_2", true, call -> {
            if (call.user() == null) return Backend.expired();
            String status = call.data("status");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : Records.list(call.store, "continue_customers")) {
                if (inArea(call, row, true) && Records.contains(row, call.data("search"))
                        && ("1".equals(status) || row.optString("file_status").equals(call.data("file_status")))
                        && (!"1".equals(call.data("need_con")) || "1".equals(row.optString("need_con")))
                        && (!"11".equals(status) || "0".equals(row.optString("completion_status")))
                        && (!"7".equals(status) || "1".equals(row.optString("bar")))) {
                    rows.add(listed(row));
                }
            }
            JSONArray page = Records.page(rows, call.data("page"), call.data("page_num"), 15);
            if (page.length() == 0) return reply("K500", "暂无数据");
            return reply("200", "成功").put("total", String.valueOf(rows.size())).put("data", page);
        });
        backend.route("api/", "lic_continue-get_customer_details", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject row = Records.find(call.store, "continue_customers", "id", call.data("customer_id"));
            if (row == null) return reply("K500", "暂无数据");
            JSONObject detail = Records.find(call.store, "continue_details", "customer_id", row.getString("id"));
            JSONObject out = listed(row).put("head_url", backend.url()).put("completion", row.optString("completion_status"))
                    .put("detail", detail == null ? new JSONObject() : new JSONObject(detail.toString()).put("url_head", backend.url()));
            return ok(out);
        });
        // The reasons a holder may or may not go on (need 2: both lists).
        backend.route("api/", "lic_continue-conform_item_remark", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject items = call.store.seed().getJSONObject("continue_items");
            return ok(new JSONObject().put("no", items.getJSONArray("no")).put("yes", items.getJSONArray("yes")));
        });
        // Collects a holder who will not go on with the licence.
        backend.route("api/", "lic_continue-submit_not_continue", true, call -> {
            JSONObject user = call.user();
            if (user == null) return Backend.expired();
            JSONObject row = Records.find(call.store, "continue_customers", "id", call.data("customer_id"));
            if (row == null) return reply("400", "经营户不存在");
            if (call.data("remark").trim().isEmpty() && call.data("note").trim().isEmpty()) return reply("400", "请选择原因");
            collected(row, call, user).put("continue_status", "2").put("remark", call.data("remark")).put("note", call.data("note"))
                    .put("completion_status", "1");
            return reply("200", "提交成功");
        });
        // Stores what a collect screen sends into the holder's continuation data (detail_id, or the
        // holder's own when customer_id names one); the holder counts as collected, complete once
        // the card, photo and signature are all there.
        backend.route("api/", "lic_continue-update_coninfo", true, call -> {
            JSONObject user = call.user();
            if (user == null) return Backend.expired();
            JSONObject detail = Records.find(call.store, "continue_details", "id", call.data("detail_id"));
            JSONObject row = Records.find(call.store, "continue_customers", "id", detail == null ? call.data("customer_id") : detail.optString("customer_id"));
            if (row == null) return reply("400", "经营户不存在");
            if (detail == null) detail = Records.find(call.store, "continue_details", "customer_id", row.getString("id"));
            if (detail == null) {
                detail = new JSONObject().put("id", UnlicensedEndpoints.next(call.store, "continue_details")).put("customer_id", row.getString("id"));
                for (String field : DETAIL) detail.put(field, "");
                Records.all(call.store, "continue_details").put(detail);
            }
            for (String field : DETAIL) if (call.appData.has(field)) detail.put(field, call.data(field));
            detail.remove("url_head");
            for (String field : new String[]{"remark", "note", "reg_number"}) if (call.appData.has(field)) row.put(field, call.data(field));
            if (!"0".equals(row.optString("continue_status")) && !"1".equals(row.optString("continue_status"))) row.put("continue_status", "0");
            boolean complete = true;
            for (String field : new String[]{"name", "idcard_number", "idcard_face", "photo_url", "sign_url"}) complete &= !detail.optString(field).isEmpty();
            collected(row, call, user).put("completion_status", complete ? "1" : "0");
            return reply("200", "保存成功");
        });
    }

    /** Marks the holder collected now by the user. */
    private static JSONObject collected(JSONObject row, Backend.Call call, JSONObject user) throws Exception {
        String applyUser = call.data("apply_user").isEmpty() ? user.optString("username") : call.data("apply_user");
        return row.put("file_status", "1").put("apply_user", applyUser)
                .put("apply_time", Records.format(Records.TIME, System.currentTimeMillis()));
    }

    /** True when the holder lies in the province, city and (when withArea) area sent, and in the squadron sent. */
    private static boolean inArea(Backend.Call call, JSONObject row, boolean withArea) {
        String squadron = "null".equals(call.data("squadron")) ? "" : call.data("squadron");
        return Records.in(row, call.data("province"), "province_id", "source_province") && Records.in(row, call.data("city"), "city_id", "source_city")
                && (!withArea || Records.in(row, call.data("area"), "area_id", "source_area")) && Records.in(row, squadron, "squadron", "squadron");
    }

    /** The holder as lists and details read it. */
    static JSONObject listed(JSONObject row) throws Exception {
        JSONObject out = new JSONObject(row.toString());
        for (String field : new String[]{"apply_user", "apply_time", "remark", "note", "reg_number", "continue_status"}) if (!out.has(field)) out.put(field, "");
        return out;
    }

    /**
     * The counts the screens show: all_n all, zc_num in normal business, need_alrn due, all_nocom
     * collected, con_noneed normal and collected, all_zn normal and not collected, con_need due and
     * collected, all_alrn due and not collected, all_bar handled at the counter, all_xn newly taken in.
     */
    private static JSONObject counts(List<JSONObject> rows) throws Exception {
        int[] n = new int[10];
        for (JSONObject row : rows) {
            boolean due = "1".equals(row.optString("need_con"));
            boolean collected = "1".equals(row.optString("file_status"));
            n[0]++;
            n[due ? 2 : 1]++;
            if (collected) n[3]++;
            n[due ? (collected ? 6 : 7) : (collected ? 4 : 5)]++;
            if ("1".equals(row.optString("bar"))) n[8]++;
            if ("1".equals(row.optString("xn"))) n[9]++;
        }
        String[] names = {"all_n", "zc_num", "need_alrn", "all_nocom", "con_noneed", "all_zn", "con_need", "all_alrn", "all_bar", "all_xn"};
        JSONObject out = new JSONObject();
        for (int i = 0; i < names.length; i++) out.put(names[i], String.valueOf(n[i]));
        return out;
    }
}
