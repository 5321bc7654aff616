// Stand-in for the app's backend server: the suspicious persons ("suspects") and suspicious vehicles
// ("cars") that inspectors gather, with their photos and, for a car, the cases it was seen in.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.ok;
import static backend.Backend.reply;

/** scene/suspect_* and car_*, as the susperson and suscar screens call them. */
final class SuspectEndpoints {

    private static final String[] PERSON = {"name", "gender", "ethnic", "birthday", "cardid", "residence", "card_office",
            "vehicle", "tel", "type", "remark", "address", "latitude", "longitude", "photo", "card_front", "card_back"};
    private static final String[] CAR = {"car_num", "plate_color", "vehicle_type", "vehicle_color", "frame", "engine", "own",
            "idcard", "type"};
    private static final String[] PHOTOS = {"chepai", "zhen", "ce", "qita"};
    private static final String[] INVOLVED = {"case_photo", "case_photo2", "case_info"};

    private SuspectEndpoints() {
    }

    static void register(final Backend backend) {
        backend.route("scene/", "suspect_list", true, call -> list(call, "suspects"));
        backend.route("scene/", "car_list", true, call -> list(call, "cars"));
        Backend.Endpoint upload = call -> {
            Backend.Upload file = call.files.get("file");
            if (file == null) return reply("400", "请选择图片");
            return reply("200", "上传成功").put("url", backend.url()).put("photo", call.store.keep(file));
        };
        backend.route("scene/", "suspect_upload", false, upload);
        backend.route("scene/", "car_upload", false, upload);

        // change_type 1 adds a person, 2 saves the one that id names
        backend.route("scene/", "suspect_save", true, call -> {
            if (call.user() == null) return Backend.expired();
            if (call.data("name").trim().isEmpty()) return reply("400", "请填写姓名");
            JSONObject row = "2".equals(call.data("change_type")) ? Records.find(call.store, "suspects", "id", call.data("id")) : added(call, "suspects");
            if (row == null) return reply("400", "可疑人员不存在");
            for (String field : PERSON) if (call.appData.has(field)) row.put(field, call.data(field));
            return reply("200", "保存成功");
        });
        backend.route("scene/", "suspect_update_head", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject row = Records.find(call.store, "suspects", "id", call.data("id"));
            if (row == null) return reply("400", "可疑人员不存在");
            row.put("photo", call.data("photo"));
            return reply("200", "头像已更新");
        });
        // the person with the photos as photoList: 1 head, 2 card front, 3 card back
        backend.route("scene/", "suspect_details", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject row = Records.find(call.store, "suspects", "id", call.data("id"));
            if (row == null) return reply("400", "可疑人员不存在");
            JSONObject data = new JSONObject(row.toString());
            JSONArray photos = new JSONArray();
            String[] kinds = {"photo", "card_front", "card_back"};
            for (int i = 0; i < kinds.length; i++) {
                String name = row.optString(kinds[i]);
                if (!name.isEmpty()) photos.put(new JSONObject().put("photo_type", String.valueOf(i + 1)).put("photo", name).put("photoImg", backend.url() + name));
            }
            return ok(data.put("photoList", photos));
        });
        backend.route("scene/", "suspect_delete", true, call -> delete(call, "suspects"));

        // a car with its photos, where it was seen and its cases (involved: a JSON array)
        backend.route("scene/", "car_add", true, call -> {
            if (call.user() == null) return Backend.expired();
            if (call.data("car_num").trim().isEmpty()) return reply("400", "请填写车牌号");
            JSONObject row = added(call, "cars").put("dataTypeCn", "随手采").put("collect_address", call.data("collect_address"));
            copy(call, row, CAR);
            copy(call, row, PHOTOS);
            JSONArray cases = new JSONArray();
            JSONArray sent = new JSONArray(call.data("involved").isEmpty() ? "[]" : call.data("involved"));
            for (int i = 0; i < sent.length(); i++) cases.put(involved(sent.getJSONObject(i), i + 1));
            row.put("involved", cases);
            return reply("200", "提交成功");
        });
        backend.route("scene/", "car_details", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject row = Records.find(call.store, "cars", "id", call.data("id"));
            return row == null ? reply("400", "可疑车辆不存在") : ok(row).put("url", backend.url());
        });
        backend.route("scene/", "car_delete", true, call -> delete(call, "cars"));
        backend.route("scene/", "car_update_basics", true, call -> updateCar(call, CAR));
        backend.route("scene/", "car_update_photo", true, call -> updateCar(call, PHOTOS));
        backend.route("scene/", "car_update_address", true, call -> updateCar(call, new String[]{"collect_address"}));
        backend.route("scene/", "car_involved_list", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject row = Records.find(call.store, "cars", "id", call.data("id"));
            return row == null ? reply("400", "可疑车辆不存在") : ok(row.getJSONArray("involved"));
        });
        backend.route("scene/", "car_involved_add", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject row = Records.find(call.store, "cars", "id", call.data("id"));
            if (row == null) return reply("400", "可疑车辆不存在");
            JSONArray cases = row.getJSONArray("involved");
            int next = 1;
            for (int i = 0; i < cases.length(); i++) next = Math.max(next, Records.number(cases.getJSONObject(i).optString("id"), 0) + 1);
            cases.put(involved(call.appData, next));
            return reply("200", "添加成功");
        });
        backend.route("scene/", "car_involved_update", true, call -> {
            JSONObject found = involvedOf(call);
            if (found == null) return call.user() == null ? Backend.expired() : reply("400", "涉案信息不存在");
            copy(call, found, INVOLVED);
            return reply("200", "修改成功");
        });
        backend.route("scene/", "car_involved_delete", true, call -> {
            JSONObject found = involvedOf(call);
            if (found == null) return call.user() == null ? Backend.expired() : reply("400", "涉案信息不存在");
            JSONArray cases = Records.find(call.store, "cars", "id", call.data("id")).getJSONArray("involved");
            for (int i = 0; i < cases.length(); i++) if (cases.get(i) == found) cases.remove(i);
            return reply("200", "删除成功");
        });
    }

    /**
     * The rows of key that hold keyword, are of the type (when given) and were added between startdate and enddate (when
     * given); newest first, one page. A person's type is saved as its label and filtered by its position in the seed's
     * suspect_types.
     */
    private static JSONObject list(Backend.Call call, String key) throws Exception {
        if (call.user() == null) return Backend.expired();
        String start = call.data("startdate").trim(), end = call.data("enddate").trim(), type = call.data("type").trim();
        JSONArray labels = "suspects".equals(key) ? call.store.seed().optJSONArray("suspect_types") : null;
        if (labels != null) type = labels.optString(Records.number(type, -1), type);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : Records.list(call.store, key)) {
            String day = row.optString("addtime");
            day = day.length() > 10 ? day.substring(0, 10) : day;
            if (!Records.contains(row, call.data("keyword").trim()) || !type.isEmpty() && !type.equals(row.optString("type"))
                    || !start.isEmpty() && day.compareTo(start) < 0 || !end.isEmpty() && day.compareTo(end) > 0) continue;
            rows.add(0, row);
        }
        return ok(Records.page(rows, call.data("page"), call.data("num"), 15)).put("num", rows.size());
    }

    /** A new row of key, stored with its id, the user who gathered it and the time. */
    private static JSONObject added(Backend.Call call, String key) throws Exception {
        JSONArray all = Records.all(call.store, key);
        int id = 1;
        for (int i = 0; i < all.length(); i++) id = Math.max(id, Records.number(all.getJSONObject(i).optString("id"), 0) + 1);
        JSONObject row = new JSONObject().put("id", String.valueOf(id)).put("username", call.user().optString("username"))
                .put("addtime", Records.format(Records.TIME, System.currentTimeMillis()));
        all.put(row);
        return row;
    }

    private static JSONObject delete(Backend.Call call, String key) throws Exception {
        if (call.user() == null) return Backend.expired();
        JSONArray all = Records.all(call.store, key);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("id").equals(call.data("id"))) {
                all.remove(i);
                return reply("200", "删除成功");
            }
        }
        return reply("400", "记录不存在");
    }

    private static JSONObject updateCar(Backend.Call call, String[] fields) throws Exception {
        if (call.user() == null) return Backend.expired();
        JSONObject row = Records.find(call.store, "cars", "id", call.data("id"));
        if (row == null) return reply("400", "可疑车辆不存在");
        copy(call, row, fields);
        return reply("200", "修改成功");
    }

    /** The case involved_id of the car id, or null. */
    private static JSONObject involvedOf(Backend.Call call) throws Exception {
        JSONObject row = call.user() == null ? null : Records.find(call.store, "cars", "id", call.data("id"));
        if (row == null) return null;
        JSONArray cases = row.getJSONArray("involved");
        for (int i = 0; i < cases.length(); i++) if (cases.getJSONObject(i).optString("id").equals(call.data("involved_id"))) return cases.getJSONObject(i);
        return null;
    }

    private static JSONObject involved(JSONObject sent, int id) throws Exception {
        JSONObject out = new JSONObject().put("id", String.valueOf(id));
        for (String field : INVOLVED) out.put(field, sent.optString(field));
        return out;
    }

    private static void copy(Backend.Call call, JSONObject row, String[] fields) throws Exception {
        for (String field : fields) if (call.appData.has(field)) row.put(field, call.data(field));
    }
}
