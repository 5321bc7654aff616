// Stand-in for the app's backend server: the signed user's own endpoints (learning materials,
// certificate pictures, law-enforcement number).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.ok;
import static backend.Backend.reply;

/** api/user-*: the learning tab (FragmentTwo, SimpleCardFragment, VideoDetailActivity) and the Me tab's pictures and number. */
final class UserApiEndpoints {

    private UserApiEndpoints() {
    }

    static void register(final Backend backend) {
        backend.route("api/", "user-get_learning_class", true, call -> {
            if (call.user() == null) return Backend.expired();
            return ok(Records.all(call.store, "learning_classes"));
        });
        // Filtered by class and keywords, a page of page_num at a time; url_head is this server.
        backend.route("api/", "user-learning_data", true, call -> {
            if (call.user() == null) return Backend.expired();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : Records.list(call.store, "learning")) {
                if ((call.data("class").isEmpty() || call.data("class").equals(row.optString("class")))
                        && (row.optString("title").contains(call.data("keywords")) || row.optString("content").contains(call.data("keywords")))) {
                    rows.add(row.put("url_head", backend.url()));
                }
            }
            JSONArray page = Records.page(rows, call.data("page"), call.data("page_num"), 10);
            return page.length() == 0 ? reply("K500", "暂无更多数据") : ok(page);
        });
        backend.route("api/", "user-learning_data_read_num", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject row = Records.find(call.store, "learning", "id", call.data("id"));
            if (row == null) return reply("400", "资料不存在");
            row.put("read_num", String.valueOf(Records.number(row.optString("read_num"), 0) + 1));
            return ok(row.getString("read_num"));
        });
        // A picture of type 1 (certificate front), 2 (back) or 3 (signature) replaces the user's earlier one.
        backend.route("api/", "user-user_upload_pic", true, call -> {
            JSONObject user = call.user();
            if (user == null) return Backend.expired();
            Backend.Upload file = call.files.get("file");
            String type = call.param("type").isEmpty() ? call.data("type") : call.param("type");
            if (file == null || !type.matches("[123]")) return reply("400", "请选择要上传的图片");
            JSONArray pics = Records.all(call.store, "user_pics");
            for (int i = pics.length() - 1; i >= 0; i--) {
                JSONObject pic = pics.getJSONObject(i);
                if (pic.optString("userid").equals(user.optString("id")) && pic.optString("type").equals(type)) pics.remove(i);
            }
            pics.put(new JSONObject().put("userid", user.optString("id")).put("type", type).put("file_url", call.store.keep(file)));
            return reply("200", "上传成功");
        });
        backend.route("api/", "user-get_user_pic_info", true, call -> {
            JSONObject user = call.user();
            if (user == null) return Backend.expired();
            return ok(pictures(backend, call.store, user));
        });
        backend.route("api/", "user-get_user_info", true, call -> {
            JSONObject user = call.user();
            if (user == null) return Backend.expired();
            return ok(new JSONObject().put("pic", pictures(backend, call.store, user))
                    .put("law", new JSONObject().put("law_number", user.optString("law_number"))));
        });
        backend.route("api/", "user-update_user_law_number", true, call -> {
            JSONObject user = call.user();
            if (user == null) return Backend.expired();
            if (call.data("law_number").trim().isEmpty()) return reply("400", "请输入执法证号");
            user.put("law_number", call.data("law_number").trim());
            return reply("200", "保存成功");
        });
    }

    private static JSONArray pictures(Backend backend, Store store, JSONObject user) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject pic : Records.list(store, "user_pics")) {
            if (pic.optString("userid").equals(user.optString("id"))) out.put(new JSONObject(pic.toString()).put("url_head", backend.url()));
        }
        return out;
    }
}
