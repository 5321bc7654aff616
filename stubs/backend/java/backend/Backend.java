// Stand-in for the app's backend server, which is not to be had: a plain HTTP server on loopback that
// checks each call's checksum and answers from an in-memory store (Store) seeded from seed.json.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server. Each of AppConfig's base URLs is a path on it: getUrl() and Url are "api/", getHttpUrl()
 * "http/", getMarketUrl() "market/", getSceneUrl() "scene/", getSerachUrl() "search/", getSerachUrl0() "search0/",
 * getData_analysisUrl() "analysis/", getFaceUrl() "face/", getKuaidiUrl() "kuaidi/". An endpoint is
 * that base and the action the app appends (e.g. "api/user-send_code"); each group of endpoints is
 * a file of its own that registers them in the constructor below.
 * Settings (system properties): backend.port (8089), backend.appKey and backend.appSecret (the
 * AppKey and secret AppConfig sends).
 */
public class Backend {

    /** An endpoint: answers one call with the JSON the app reads. */
    public interface Endpoint {
        JSONObject handle(Call call) throws Exception;
    }

    /** A file sent in a multipart/form-data body. */
    public static final class Upload {
        public final String fileName;
        public final byte[] content;

        Upload(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }

    /** One call: its fields (query or form), its files, and app_data parsed. */
    public static final class Call {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();
        public JSONObject appData = new JSONObject();
        public final Store store;

        Call(Store store) {
            this.store = store;
        }

        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        /** A field of app_data, "" when it is missing or null. */
        public String data(String key) {
            return appData.isNull(key) ? "" : appData.optString(key);
        }

        /** The user whose session app_data names, or null when no user has it. */
        public JSONObject user() {
            return store.userBySession(data("session"));
        }
    }

    public static final int DEFAULT_PORT = 8089;
    static final String APP_KEY = System.getProperty("backend.appKey", "eqb-android");
    static final String APP_SECRET = System.getProperty("backend.appSecret", "eqb-stand-in-secret");

    private static Backend running;

    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, Boolean> signed = new HashMap<>();
    private final Store store = new Store();
    private final HttpServer server;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        UserEndpoints.register(this);
        UserApiEndpoints.register(this);
        AchievementEndpoints.register(this);
        DataMapEndpoints.register(this);
        SearchEndpoints.register(this);
        FaceEndpoints.register(this);
        AnalysisEndpoints.register(this);
        WorkStatisticsEndpoints.register(this);
        SceneEndpoints.register(this);
        MarketEndpoints.register(this);
        UnlicensedEndpoints.register(this);
        LicContinueEndpoints.register(this);
        WxCertificateEndpoints.register(this);
        QueryEndpoints.register(this);
        SuspectEndpoints.register(this);
        CourierEndpoints.register(this);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the stand-in in this process on the configured port, once. */
    public static synchronized Backend start() throws IOException {
        if (running == null) running = new Backend(Integer.getInteger("backend.port", DEFAULT_PORT));
        return running;
    }

    public static synchronized void stop() {
        if (running != null) running.server.stop(0);
        running = null;
    }

    public Store store() {
        return store;
    }

    /** The server's own address, which the app's base URLs start with. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        System.out.println("[backend] listening on " + start().url());
    }

    /** Routes base + action to an endpoint; a signed one needs AppKey and a valid checksum. */
    public void route(String base, String action, boolean isSigned, Endpoint endpoint) {
        routes.put(base + action, endpoint);
        signed.put(base + action, isSigned);
    }

    public static JSONObject reply(String code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    public static JSONObject ok(Object data) throws JSONException {
        return reply("200", "成功").put("data", data);
    }

    /** The answer to a call whose session no user holds: the app sends the user back to log in. */
    public static JSONObject expired() throws JSONException {
        return reply("306", "登录已失效，请重新登录");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int status = 200;
        String body;
        try {
            Endpoint endpoint = routes.get(path);
            byte[] file = store.file(path);
            if (endpoint == null && file != null) {
                exchange.sendResponseHeaders(200, file.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file);
                }
                return;
            }
            if (endpoint == null) {
                status = 404;
                body = reply("404", "未知接口: " + path).toString();
            } else {
                Call call = parse(exchange);
                if (signed.get(path) && !signatureValid(call)) {
                    body = reply("403", "签名校验失败").toString();
                } else {
                    body = endpoint.handle(call).toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = "{\"code\":\"500\",\"message\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        System.out.println("[backend] " + exchange.getRequestMethod() + " /" + path + " -> " + status);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private boolean signatureValid(Call call) throws Exception {
        String expected = hex("SHA-1", APP_SECRET + hex("MD5", call.param("app_data")) + call.param("check_app_time"));
        return APP_KEY.equals(call.param("AppKey")) && expected.equalsIgnoreCase(call.param("checksum"));
    }

    static String hex(String algorithm, String text) throws Exception {
        byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
    }

    private Call parse(HttpExchange exchange) throws Exception {
        Call call = new Call(store);
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, call.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), call.params);
        }
        if (!call.param("app_data").isEmpty()) call.appData = new JSONObject(call.param("app_data"));
        return call;
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!params.containsKey(key)) params.put(key, value);
        }
    }

    /** Splits a multipart/form-data body on its boundary into fields and files. */
    private static void parseMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (name == null) continue;
            if (fileName != null) {
                call.files.put(name, new Upload(fileName, content.getBytes(StandardCharsets.ISO_8859_1)));
            } else if (!call.params.containsKey(name)) {
                call.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        String key = " " + name + "=\"";
        int start = head.indexOf(key);
        if (start < 0) return null;
        start += key.length();
        return head.substring(start, head.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
