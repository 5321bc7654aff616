// Stand-in for the app's backend server: the cigarette, origin and 32-digit code queries, read from
// the seeded cigarettes ("smokes") and the codes on their packs ("smoke_codes").
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.ok;

/** scene/smoke_list, code_query and region_list, as SmokeListActivity, SmokeDetailsActivity, CodeQueryActivity and RegionListActivity call them. */
final class QueryEndpoints {

    private QueryEndpoints() {
    }

    static void register(Backend backend) {
        // the cigarettes whose name, box or bar code holds the keywords; "num" is how many match
        backend.route("scene/", "smoke_list", true, call -> {
            if (call.user() == null) return Backend.expired();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : Records.list(call.store, "smokes")) {
                if (Records.contains(row, call.data("keywords").trim())) rows.add(row);
            }
            return ok(Records.page(rows, call.data("page"), call.data("num"), rows.size() + 1)).put("num", String.valueOf(rows.size()));
        });
        // the codes that hold the keywords, with the cigarette and where it was sent
        backend.route("scene/", "code_query", true, call -> codes(call, new String[]{"id", "code", "name", "region", "customer", "time"}));
        // where the cigarettes named by the keywords (a name, code or place) were sent
        backend.route("scene/", "region_list", true, call -> codes(call, new String[]{"id", "name", "region"}));
    }

    private static JSONObject codes(Backend.Call call, String[] fields) throws Exception {
        if (call.user() == null) return Backend.expired();
        JSONArray out = new JSONArray();
        for (JSONObject row : Records.list(call.store, "smoke_codes")) {
            if (!Records.contains(row, call.data("keywords").trim())) continue;
            JSONObject shown = new JSONObject();
            for (String field : fields) shown.put(field, row.optString(field));
            out.put(shown);
        }
        return ok(out);
    }
}
