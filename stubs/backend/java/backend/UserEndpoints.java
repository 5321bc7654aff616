// Stand-in for the app's backend server: the login group (version check, SMS code, code login).
package backend;

import org.json.JSONObject;

import static backend.Backend.ok;
import static backend.Backend.reply;

/** http/upgradeCheck, api/user-send_code and api/user-check_code1, as LoginActivity calls them. */
final class UserEndpoints {

    private UserEndpoints() {
    }

    static void register(final Backend backend) {
        // Offers the seeded version when the app's ("v" + versionName) is older; else 306 for a
        // session that no user holds, as the main screen sends the user back to log in then.
        backend.route("http/", "upgradeCheck", false, call -> {
            JSONObject upgrade = call.store.seed().getJSONObject("upgrade");
            if (older(call.param("version"), upgrade.getString("versions"))) {
                return reply("100", "有新版本").put("versions", upgrade.getString("versions"))
                        .put("force", upgrade.getString("force")).put("changecon", upgrade.getString("changecon"))
                        .put("downUrl", backend.url() + upgrade.getString("apk"));
            }
            JSONObject answer = call.user() == null ? Backend.expired() : reply("200", "已是最新版本");
            return answer.put("changecon", "");
        });
        // No SMS gateway here: the code goes to this server's log.
        backend.route("api/", "user-send_code", true, call -> {
            String phone = call.data("mobile");
            if (call.store.userByPhone(phone) == null) return reply("305", "该手机号未开通，请联系管理员");
            String id = call.store.issueCode(phone);
            System.out.println("[backend] SMS code for " + phone + ": " + call.store.issuedCode(phone));
            return ok(new JSONObject().put("id", id));
        });
        backend.route("api/", "user-check_code1", true, call -> {
            String phone = call.data("mobile");
            JSONObject user = call.store.userByPhone(phone);
            if (user == null) return reply("305", "该手机号未开通，请联系管理员");
            if (!call.store.useCode(call.data("id"), phone, call.data("code"))) {
                return ok(new JSONObject().put("status", "0").put("result", "验证码错误"));
            }
            call.store.openSession(user);
            return ok(new JSONObject().put("status", "1").put("result", "登录成功").put("user", user));
        });
    }

    /** True when version (e.g. "v1.0") is below latest (e.g. "1.1"), comparing number by number. */
    static boolean older(String version, String latest) {
        String[] have = version.replaceAll("[^0-9.]", "").split("\\.");
        String[] want = latest.split("\\.");
        for (int i = 0; i < Math.max(have.length, want.length); i++) {
            int a = i < have.length && !have[i].isEmpty() ? Integer.parseInt(have[i]) : 0;
            int b = i < want.length ? Integer.parseInt(want[i]) : 0;
            if (a != b) return a < b;
        }
        return false;
    }
}
