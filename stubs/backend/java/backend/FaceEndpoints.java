// Stand-in for the app's backend server: the face group. No face recogniser is rebuilt here: a
// picture is compared with the stored faces by a plain rule of this stand-in's own, the share of
// equal bits of their 8x8 average-brightness hashes, in percent with its fraction (identical files score 100).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import static backend.Backend.ok;
import static backend.Backend.reply;

/** face/: picture uploads, the face search (FaceImageActivity, FaceImageDetailActivity) and adding a suspect with a face (AddKeYiRenYuanActivity). */
final class FaceEndpoints {

    /** The least score (of 100) that counts as a match. */
    private static final int MATCH = 60;

    private FaceEndpoints() {
    }

    static void register(final Backend backend) {
        backend.route("face/", "facePic", false, call -> upload(backend, call));
        backend.route("face/", "uploadPic", false, call -> upload(backend, call));
        // The stored faces that the uploaded picture matches, best first.
        backend.route("face/", "face_query", true, call -> {
            if (call.user() == null) return Backend.expired();
            byte[] picture = call.store.file(call.data("photo"));
            if (picture == null) return reply("400", "图片不存在，请重新上传");
            List<JSONObject> candidates = new ArrayList<>();
            for (JSONObject face : faces(call.store)) {
                double confidence = score(picture, call.store.file(face.getString("photo")));
                if (confidence >= MATCH && !face.optString("person_id").isEmpty()) {
                    candidates.add(new JSONObject().put("face_id", face.getString("face_id"))
                            .put("person_id", face.getString("person_id")).put("confidence", confidence));
                }
            }
            candidates.sort((a, b) -> Double.compare(b.optDouble("confidence"), a.optDouble("confidence")));
            return reply("200", candidates.isEmpty() ? "未找到相似人员" : "成功").put("candidates", new JSONArray(candidates));
        });
        // A face's picture with the person it belongs to.
        backend.route("face/", "getpicinfo", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject face = Records.find(call.store, "faces", "face_id", call.data("code"));
            JSONObject person = face == null ? null : SearchEndpoints.record(call.store, face.optString("person_id"));
            if (person == null) return reply("400", "人脸信息不存在");
            return ok(new JSONArray().put(new JSONObject(person.toString()).put("code", face.getString("face_id"))
                    .put("url", backend.url()).put("photo", face.getString("photo"))));
        });
        backend.route("face/", "face_query_details", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject person = SearchEndpoints.record(call.store, call.data("person_id"));
            if (person == null) return reply("400", "人员信息不存在");
            return ok(new JSONObject().put("main", person).put("case", SearchEndpoints.cases(call.store, person)));
        });
        // A new suspect record (datatype 9), labelled as the seeded ones, its picture given by addpic; data is its id.
        backend.route("face/", "addSuspect", true, call -> {
            if (call.user() == null) return Backend.expired();
            if (call.data("name").trim().isEmpty()) return reply("400", "请输入姓名");
            JSONObject row = new JSONObject(call.appData.toString());
            row.remove("session");
            row.remove("imei");
            row.remove("version");
            String id = "9" + System.nanoTime();
            row.put("datatype", "9").put("id", id).put("info", "").put("addtime", String.valueOf(System.currentTimeMillis() / 1000))
                    .put("data_type", "1").put("source_type", "1").put("city", call.data("source_city")).put("area", call.data("source_area"))
                    .put("photo", "").put("type_name", "嫌疑人");
            Records.all(call.store, "search_records").put(row);
            return ok(id);
        });
        // Registers an uploaded picture as a face; addpic then gives it to the suspect.
        backend.route("face/", "face_upload", true, call -> {
            if (call.user() == null) return Backend.expired();
            if (call.store.file(call.data("photo")) == null) return reply("400", "图片不存在，请重新上传");
            String faceId = "f" + System.nanoTime();
            Records.all(call.store, "faces").put(new JSONObject().put("face_id", faceId).put("person_id", "").put("photo", call.data("photo")));
            return reply("200", "成功").put("url", backend.url()).put("photo", call.data("photo"))
                    .put("person", call.data("person")).put("faceid", faceId);
        });
        backend.route("face/", "addpic", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject face = Records.find(call.store, "faces", "face_id", call.data("code"));
            JSONObject person = SearchEndpoints.record(call.store, call.data("suspectid"));
            if (face == null || person == null) return reply("400", "人脸或人员信息不存在");
            face.put("person_id", person.getString("id"));
            if (person.optString("photo").isEmpty()) person.put("photo", face.getString("photo"));
            return reply("200", "添加成功");
        });
        // No ID-card reader here: the card's picture is compared with the stored faces, and the
        // best-matching person's record answers for what the card says.
        backend.route("face/", "idcard", true, call -> {
            if (call.user() == null) return Backend.expired();
            String face = call.data("face");
            byte[] picture = face.startsWith(backend.url()) ? call.store.file(face.substring(backend.url().length())) : null;
            if (picture == null) return reply("400", "图片不存在，请重新上传");
            JSONObject best = null;
            int bestScore = MATCH - 1;
            for (JSONObject stored : faces(call.store)) {
                int score = (int) score(picture, call.store.file(stored.getString("photo")));
                JSONObject person = SearchEndpoints.record(call.store, stored.optString("person_id"));
                if (score > bestScore && person != null) {
                    best = person;
                    bestScore = score;
                }
            }
            if (best == null) return reply("400", "未能识别身份证信息");
            return ok(new JSONObject().put("face", new JSONObject().put("name", best.optString("name"))
                    .put("nationality", best.optString("ethnic")).put("sex", best.optString("gender"))
                    .put("num", best.optString("cardid")).put("address", best.optString("domicile"))));
        });
    }

    /** Keeps the "file" part; url + photo is where this server serves it. */
    private static JSONObject upload(Backend backend, Backend.Call call) throws Exception {
        Backend.Upload file = call.files.get("file");
        if (file == null) return reply("400", "请选择图片");
        return reply("200", "上传成功").put("url", backend.url()).put("photo", call.store.keep(file));
    }

    /** The stored faces; a seeded suspect's picture ("face", base64) becomes a kept file (its "photo") and a face on first use. */
    static List<JSONObject> faces(Store store) throws Exception {
        for (JSONObject row : Records.list(store, "search_records")) {
            if (!row.has("face")) continue;
            String photo = store.keep(new Backend.Upload("face.png", Base64.getDecoder().decode((String) row.remove("face"))));
            row.put("photo", photo);
            Records.all(store, "faces").put(new JSONObject().put("face_id", "f" + row.getString("id"))
                    .put("person_id", row.getString("id")).put("photo", photo));
        }
        return Records.list(store, "faces");
    }

    /** 100 for identical files; else the share of equal bits of the two pictures' hashes, 0 when one is no picture. */
    static double score(byte[] a, byte[] b) throws Exception {
        if (a == null || b == null) return 0;
        if (java.util.Arrays.equals(a, b)) return 100;
        long ha = hash(a);
        long hb = hash(b);
        if (ha == 0 || hb == 0) return 0;
        return (64 - Long.bitCount(ha ^ hb)) * 100.0 / 64;
    }

    /** Bit i is set when cell i of an 8x8 grid is brighter than the picture's mean; 0 for no picture. */
    private static long hash(byte[] content) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(content));
        if (image == null) return 0;
        double[] cells = new double[64];
        double mean = 0;
        for (int i = 0; i < 64; i++) {
            int rgb = image.getRGB((i % 8) * image.getWidth() / 8, (i / 8) * image.getHeight() / 8);
            cells[i] = ((rgb >> 16) & 255) * 0.299 + ((rgb >> 8) & 255) * 0.587 + (rgb & 255) * 0.114;
            mean += cells[i] / 64;
        }
        long hash = 1L << 63;
        for (int i = 0; i < 63; i++) if (cells[i] > mean) hash |= 1L << i;
        return hash;
    }
}
