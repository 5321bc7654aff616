// Stand-in for the app's backend server: its in-memory store, seeded from seed.json.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** What the server holds: the seed data, the users' sessions and the SMS codes it issued. */
public class Store {

    private final JSONObject seed;
    private final Map<String, String[]> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> files = new HashMap<>();

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            seed = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            // pictures the seed names ("files/<name>") are served from resources backend/files
            JSONArray seeded = seed.optJSONArray("files");
            for (int i = 0; seeded != null && i < seeded.length(); i++) {
                try (InputStream file = Store.class.getResourceAsStream("/backend/" + seeded.getString(i))) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    for (int b; (b = file.read()) != -1; ) bytes.write(b);
                    files.put(seeded.getString(i), bytes.toByteArray());
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("backend/seed.json cannot be read", e);
        }
    }

    /** The seeded data; each group reads and adds to its own keys. */
    public synchronized JSONObject seed() {
        return seed;
    }

    public synchronized JSONObject userByPhone(String phone) {
        return find("username", phone);
    }

    public synchronized JSONObject userBySession(String session) {
        return session.isEmpty() ? null : find("session", session);
    }

    private JSONObject find(String key, String value) {
        JSONArray users = seed.optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            if (value.equals(user.optString(key))) return user;
        }
        return null;
    }

    /** Issues a six-digit code for the phone in place of any earlier one; returns the id the app sends back with it. */
    synchronized String issueCode(String phone) {
        codes.values().removeIf(issued -> issued[0].equals(phone));
        String id = UUID.randomUUID().toString();
        codes.put(id, new String[]{phone, String.format("%06d", random.nextInt(1000000))});
        return id;
    }

    /** True when code is the one issued under id for phone; a code that matches is used up. */
    synchronized boolean useCode(String id, String phone, String code) {
        String[] issued = codes.get(id);
        if (issued == null || !issued[0].equals(phone) || !issued[1].equals(code)) return false;
        codes.remove(id);
        return true;
    }

    /** The code issued for the phone and not used yet (what the SMS would have said), or null. */
    public synchronized String issuedCode(String phone) {
        for (String[] issued : codes.values()) if (issued[0].equals(phone)) return issued[1];
        return null;
    }

    /** Opens a new session for the user; the one it had before no longer counts. */
    synchronized String openSession(JSONObject user) throws JSONException {
        String session = UUID.randomUUID().toString().replace("-", "");
        user.put("session", session);
        return session;
    }

    /** Keeps an uploaded file; returns the path under the server's address that serves it back. */
    public synchronized String keep(Backend.Upload upload) {
        String path = "files/" + UUID.randomUUID().toString().replace("-", "") + "-" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, upload.content);
        return path;
    }

    /** The content of a kept file, or null. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }
}
