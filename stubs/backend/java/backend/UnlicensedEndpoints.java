// Stand-in for the app's backend server: the unlicensed-seller group (stores without a tobacco
// licence: their record, owner, pictures, goods taken off the shelf, and their statistics).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.ok;
import static backend.Backend.reply;

/** api/unlicensed-*, as WuZhengActivity, its detail fragments, the add/handle screens and the statistics screens call them. */
final class UnlicensedEndpoints {

    /** The fields of a store's own record that add and update take from app_data. */
    private static final String[] FIELDS = {"user", "address", "collect_address", "detail_address", "apply_conditions",
            "handle_conditions", "reason", "remark", "longitude", "latitude", "collect_user", "collect_brigade",
            "collect_squadron", "brigade", "squadron", "province", "provinceid", "city", "cityid", "area", "areaid"};
    /** The fields of the store owner's ID card. */
    private static final String[] OWNER = {"name", "sex", "tel", "nation", "birthdata", "idcard", "card_address", "agencies",
            "val_date", "url_head", "idcard_face", "idcard_back", "photo"};

    private UnlicensedEndpoints() {
    }

    static void register(final Backend backend) {
        // The seeded lists of choices: 1 handling results, 2 reasons, 3 result filter, 4 services, 5 shelf remarks.
        backend.route("api/", "unlicensed-get_result", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONArray values = call.store.seed().getJSONObject("unlicensed_dictionary").optJSONArray(call.data("type"));
            return values == null ? reply("400", "字典类型错误") : ok(values);
        });
        backend.route("api/", "unlicensed-upload_pic", false, call -> {
            Backend.Upload file = call.files.get("file");
            if (file == null) return reply("400", "请选择图片");
            return reply("200", "上传成功").put("url", backend.url()).put("photo", call.store.keep(file));
        });
        backend.route("api/", "unlicensed-add_unlicensed_info", true, call -> {
            if (call.user() == null) return Backend.expired();
            if (call.data("user").trim().isEmpty()) return reply("400", "请填写经营户名称");
            return ok(add(call).getString("id"));
        });
        // type 1: the store's record; 2: its pictures (pic_data) and owner; 3: its owner.
        backend.route("api/", "unlicensed-update_unlicensed", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject row = Records.find(call.store, "unlicensed", "id", call.data("customerid"));
            if (row == null) return reply("400", "无证户不存在");
            if ("1".equals(call.data("type"))) {
                copy(call, row, FIELDS);
                row.put("collect_time", stamp(call.data("collect_time")));
            } else {
                if (call.appData.has("pic_data")) pictures(call, row.getString("id"), null);
                if (call.appData.has("name") || call.appData.has("idcard")) owner(call, row.getString("id"), false);
            }
            return reply("200", "保存成功");
        });
        backend.route("api/", "unlicensed-add_unlicensed_user_info", true, call -> {
            if (call.user() == null) return Backend.expired();
            if (Records.find(call.store, "unlicensed", "id", call.data("customerid")) == null) return reply("400", "无证户不存在");
            owner(call, call.data("customerid"), true);
            return reply("200", "保存成功");
        });
        // The store, its owner, its pictures and a first taking-off-the-shelf, in one call.
        backend.route("api/", "unlicensed-add_unlicensed_info_2", true, call -> {
            JSONObject user = call.user();
            if (user == null) return Backend.expired();
            if (call.data("user").trim().isEmpty()) return reply("400", "请填写经营户名称");
            JSONObject row = Records.find(call.store, "unlicensed", "id", call.data("customerid"));
            if (row == null) row = add(call);
            String id = row.getString("id");
            owner(call, id, false);
            JSONObject shelves = shelves(call, id, user, call.data("collect_user"));
            return ok(new JSONObject().put("customerid", id).put("customer_id", id).put("shelves_id", shelves.getString("id")));
        });
        backend.route("api/", "unlicensed-add_unlicensed_shelves_info", true, call -> {
            JSONObject user = call.user();
            if (user == null) return Backend.expired();
            if (Records.find(call.store, "unlicensed", "id", call.data("customerid")) == null) return reply("400", "无证户不存在");
            JSONObject shelves = shelves(call, call.data("customerid"), user, call.data("shelves_user"));
            return ok(new JSONObject().put("customer_id", call.data("customerid")).put("shelves_id", shelves.getString("id")));
        });
        // Whether this user may take the store's goods off the shelf now: once a day each.
        backend.route("api/", "unlicensed-unlicensed_shelves_is_user", true, call -> {
            if (call.user() == null) return Backend.expired();
            if (Records.find(call.store, "unlicensed", "id", call.data("customerid")) == null) return reply("400", "无证户不存在");
            String today = Records.format(Records.DAY, System.currentTimeMillis());
            for (JSONObject row : Records.list(call.store, "unlicensed_shelves")) {
                if (row.optString("customerid").equals(call.data("customerid")) && row.optString("shelves_user").equals(call.data("shelves_user"))
                        && Records.format(Records.DAY, row.optLong("shelves_time") * 1000).equals(today)) {
                    return reply("201", "您今天已对该户进行过下架，是否继续？");
                }
            }
            return reply("200", "可以下架");
        });
        // result is the position of the chosen handling result in list 1.
        backend.route("api/", "unlicensed-unlicensed_result", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject row = Records.find(call.store, "unlicensed", "id", call.data("customerid"));
            JSONArray results = call.store.seed().getJSONObject("unlicensed_dictionary").getJSONArray("1");
            int result = Records.number(call.data("result"), -1);
            if (row == null) return reply("400", "无证户不存在");
            if (result < 0 || result >= results.length()) return reply("400", "请选择处理结果");
            row.put("handle_result", results.getString(result));
            return reply("200", "处理成功");
        });
        backend.route("api/", "unlicensed-get_unlicensed_customer_list", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONArray filter = call.store.seed().getJSONObject("unlicensed_dictionary").getJSONArray("3");
            int result = Records.number(call.data("handle_result"), -1);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : Records.list(call.store, "unlicensed")) {
                if (Records.contains(row, call.data("search")) && Records.within(row, "collect_time", call.data("startdate"), call.data("enddate"))
                        && Records.in(row, call.data("area"), "areaid", "area") && Records.in(row, call.data("province"), "provinceid", "province")
                        && Records.in(row, call.data("city"), "cityid", "city") && Records.in(row, call.data("brigade"), "brigade", "brigade")
                        && Records.in(row, call.data("squadron"), "squadron", "squadron") && Records.in(row, call.data("collect_user"), "collect_user", "collect_user")
                        && (result < 0 || result >= filter.length() || filter.getString(result).equals(row.optString("handle_result")))) {
                    rows.add(listed(call.store, row).put("url_head", backend.url()));
                }
            }
            return ok(new JSONObject().put("total", String.valueOf(rows.size())).put("list", Records.page(rows, call.data("page"), call.data("page_num"), 15)));
        });
        // type 1: the store with its pictures and owner; 2: its taking-off-the-shelf records; 3: its owners.
        backend.route("api/", "unlicensed-get_unlicensed_customer_details", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject row = Records.find(call.store, "unlicensed", "id", call.data("customerid"));
            if (row == null) return reply("400", "无证户不存在");
            String id = row.getString("id");
            if ("2".equals(call.data("type"))) {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject shelves : of(call.store, "unlicensed_shelves", id)) {
                    JSONArray pics = new JSONArray();
                    for (JSONObject pic : of(call.store, "unlicensed_pics", id)) {
                        if (pic.optString("shelves_id").equals(shelves.getString("id"))) pics.put(served(backend, pic));
                    }
                    out.add(new JSONObject(shelves.toString()).put("pic", pics));
                }
                return ok(new JSONArray(out));
            }
            JSONArray owners = new JSONArray();
            for (JSONObject owner : of(call.store, "unlicensed_users", id)) owners.put(served(backend, owner));
            if ("3".equals(call.data("type"))) return ok(owners);
            JSONArray pics = new JSONArray();
            for (JSONObject pic : of(call.store, "unlicensed_pics", id)) if (pic.optString("shelves_id").isEmpty()) pics.put(served(backend, pic));
            return ok(new JSONObject().put("nain", listed(call.store, row).put("url_head", backend.url())).put("pic", pics).put("user", owners));
        });
        // The spray codes read off the cigarettes of one taking-off-the-shelf.
        backend.route("api/", "unlicensed-get_shelves_code", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONArray codes = new JSONArray();
            for (JSONObject code : of(call.store, "unlicensed_codes", call.data("customerid"))) {
                if (code.optString("shelves_id").equals(call.data("id"))) codes.put(code);
            }
            return codes.length() == 0 ? reply("400", "暂无喷码信息") : ok(codes);
        });
        // The users' squadrons in the given province and city: area > brigade > squadron.
        backend.route("api/", "unlicensed-get_user_squadron", true, call -> {
            if (call.user() == null) return Backend.expired();
            Map<String, Map<String, JSONArray>> areas = new LinkedHashMap<>();
            for (JSONObject user : Records.list(call.store, "users")) {
                if (!Records.in(user, call.data("province"), "role_province", "province") || !Records.in(user, call.data("city"), "role_city", "city")) continue;
                Map<String, JSONArray> brigades = areas.computeIfAbsent(user.optString("area"), k -> new LinkedHashMap<>());
                JSONArray squadrons = brigades.computeIfAbsent(user.optString("brigade"), k -> new JSONArray());
                if (!squadrons.toString().contains("\"" + user.optString("squadron") + "\"")) squadrons.put(new JSONObject().put("squadron", user.optString("squadron")));
            }
            JSONArray out = new JSONArray();
            for (Map.Entry<String, Map<String, JSONArray>> area : areas.entrySet()) {
                JSONArray brigades = new JSONArray();
                for (Map.Entry<String, JSONArray> brigade : area.getValue().entrySet()) {
                    brigades.put(new JSONObject().put("brigade", brigade.getKey()).put("squadron", brigade.getValue()));
                }
                out.put(new JSONObject().put("area", area.getKey()).put("brigade", brigades));
            }
            return ok(out);
        });
        // The squadrons of the users in the given area (role ids), one row each.
        backend.route("api/", "unlicensed-get_squadron", true, call -> {
            if (call.user() == null) return Backend.expired();
            Map<String, JSONObject> squadrons = new LinkedHashMap<>();
            for (JSONObject user : Records.list(call.store, "users")) {
                if (Records.in(user, call.data("provinceid"), "role_province", "province") && Records.in(user, call.data("cityid"), "role_city", "city")
                        && Records.in(user, call.data("areaid"), "role_area", "area")) {
                    squadrons.putIfAbsent(user.optString("brigade") + "/" + user.optString("squadron"), user);
                }
            }
            JSONArray out = new JSONArray();
            for (JSONObject user : squadrons.values()) {
                JSONObject row = new JSONObject();
                for (String key : new String[]{"role_province", "role_city", "role_area", "province", "city", "area", "brigade", "squadron"}) row.put(key, user.optString(key));
                out.put(row);
            }
            return ok(out);
        });
        // The stores counted (n) per collecting user (type 1), squadron (2), brigade (3) or area (4).
        backend.route("api/", "unlicensed-unlicensed_result_statistical", true, call -> {
            if (call.user() == null) return Backend.expired();
            String[] by = {"", "collect_user", "squadron", "brigade", "area"};
            int type = Records.number(call.data("type"), 0);
            if (type < 1 || type > 4) return reply("400", "统计类型错误");
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JSONObject row : Records.list(call.store, "unlicensed")) {
                if (Records.in(row, call.data("province"), "provinceid", "province") && Records.in(row, call.data("city"), "cityid", "city")
                        && Records.in(row, call.data("area"), "areaid", "area") && Records.in(row, call.data("brigade"), "brigade", "brigade")
                        && Records.in(row, call.data("squadron"), "squadron", "squadron")) {
                    counts.merge(row.optString(by[type]), 1, Integer::sum);
                }
            }
            JSONArray out = new JSONArray();
            for (Map.Entry<String, Integer> count : counts.entrySet()) {
                out.put(new JSONObject().put(by[type], count.getKey()).put("n", String.valueOf(count.getValue())));
            }
            return ok(out);
        });
    }

    /** Stores a new store from app_data, collected now unless a time is given; handling has not started. */
    private static JSONObject add(Backend.Call call) throws Exception {
        JSONObject row = new JSONObject().put("id", next(call.store, "unlicensed")).put("handle_result", "未处理");
        copy(call, row, FIELDS);
        row.put("collect_time", stamp(call.data("collect_time")));
        Records.all(call.store, "unlicensed").put(row);
        if (call.appData.has("pic_data")) pictures(call, row.getString("id"), null);
        return row;
    }

    /** Updates the store's owner that customer_userid names (else its first one), or adds one when there is none or adding. */
    private static void owner(Backend.Call call, String customerid, boolean adding) throws Exception {
        JSONObject owner = Records.find(call.store, "unlicensed_users", "id", call.data("customer_userid"));
        if (owner == null && !adding && !of(call.store, "unlicensed_users", customerid).isEmpty()) owner = of(call.store, "unlicensed_users", customerid).get(0);
        if (owner == null || (adding && call.data("customer_userid").isEmpty())) {
            owner = new JSONObject().put("id", next(call.store, "unlicensed_users")).put("customerid", customerid);
            Records.all(call.store, "unlicensed_users").put(owner);
        }
        copy(call, owner, OWNER);
        owner.remove("url_head");
    }

    /** Stores a taking-off-the-shelf of the store with its pictures. */
    private static JSONObject shelves(Backend.Call call, String customerid, JSONObject user, String shelvesUser) throws Exception {
        JSONObject row = new JSONObject().put("id", next(call.store, "unlicensed_shelves")).put("customerid", customerid)
                .put("shelves_user", shelvesUser.isEmpty() ? user.optString("username") : shelvesUser)
                .put("squadron", call.data("squadron").isEmpty() ? user.optString("squadron") : call.data("squadron"))
                .put("shelves_address", call.data("shelves_address")).put("remark", call.data("remark"))
                .put("note", call.data("note")).put("shelves_time", stamp(call.data("shelves_time")));
        Records.all(call.store, "unlicensed_shelves").put(row);
        pictures(call, customerid, row.getString("id"));
        return row;
    }

    /** Replaces the store's own pictures (or adds a shelf record's) with those of pic_data: [{img_url, type}]. */
    private static void pictures(Backend.Call call, String customerid, String shelvesId) throws Exception {
        JSONArray pics = Records.all(call.store, "unlicensed_pics");
        for (int i = pics.length() - 1; shelvesId == null && i >= 0; i--) {
            JSONObject pic = pics.getJSONObject(i);
            if (pic.optString("customerid").equals(customerid) && pic.optString("shelves_id").isEmpty()) pics.remove(i);
        }
        String data = call.data("pic_data").trim();
        JSONArray sent = data.startsWith("[") ? new JSONArray(data) : new JSONArray();
        for (int i = 0; i < sent.length(); i++) {
            JSONObject pic = sent.getJSONObject(i);
            if (pic.optString("img_url").isEmpty()) continue;
            pics.put(new JSONObject().put("customerid", customerid).put("shelves_id", shelvesId == null ? "" : shelvesId)
                    .put("type", pic.optString("type")).put("img_url", pic.optString("img_url")));
        }
    }

    /** The store as lists and details read it: its owner's phone, its shop-front picture and how often its goods were taken off. */
    static JSONObject listed(Store store, JSONObject row) throws Exception {
        JSONObject out = new JSONObject(row.toString()).put("img_url", "").put("group_person", "")
                .put("shelves_num", String.valueOf(of(store, "unlicensed_shelves", row.getString("id")).size())).put("tel", "");
        for (JSONObject pic : of(store, "unlicensed_pics", row.getString("id"))) {
            if ("store".equals(pic.optString("type")) && pic.optString("shelves_id").isEmpty()) out.put("img_url", pic.optString("img_url"));
        }
        for (JSONObject owner : of(store, "unlicensed_users", row.getString("id"))) if (!owner.optString("tel").isEmpty()) out.put("tel", owner.optString("tel"));
        for (String key : FIELDS) if (!out.has(key)) out.put(key, "");
        return out;
    }

    private static JSONObject served(Backend backend, JSONObject row) throws Exception {
        return new JSONObject(row.toString()).put("url_head", backend.url());
    }

    /** The rows of key that belong to the store. */
    private static List<JSONObject> of(Store store, String key, String customerid) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : Records.list(store, key)) if (row.optString("customerid").equals(customerid)) rows.add(row);
        return rows;
    }

    private static void copy(Backend.Call call, JSONObject row, String[] fields) throws Exception {
        for (String field : fields) if (call.appData.has(field)) row.put(field, call.data(field).trim());
    }

    /** The time in seconds as the screens read it back; now when none or none readable is sent. */
    static String stamp(String text) {
        long seconds = Records.seconds(text);
        return String.valueOf(seconds < 0 ? System.currentTimeMillis() / 1000 : seconds);
    }

    /** One more than the largest numeric id stored under key. */
    static String next(Store store, String key) throws Exception {
        int max = 0;
        for (JSONObject row : Records.list(store, key)) max = Math.max(max, Records.number(row.optString("id"), 0));
        return String.valueOf(max + 1);
    }
}
