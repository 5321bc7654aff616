// Stand-in for the app's backend server: the licence-application group (on-site applications for a
// new licence, continuation, change, suspension, closing, resumption and reissue, taken through
// acceptance, the on-site check and the delivery of the licence).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** api/wx_certificate-*, as the licensing screens (CustTingYe/ContinueActivity, the *MessageDetail screens, XinBan*, the check and delivery screens, TongJi01/02Fragment) call them. */
final class WxCertificateEndpoints {

    /** apply_type 1..7. */
    private static final String[] TYPES = {"", "新办", "延续", "变更", "停业", "歇业", "恢复营业", "补办"};
    /** The steps after submission; an application's node is the index of the step it waits for. */
    private static final String[] STEPS = {"受理", "实地核查", "审批制证", "预约取证、证件送达", "已完成"};
    private static final int DONE = STEPS.length - 1;
    /** apply_source 1..4, as the lists show it. */
    private static final String[] SOURCES = {"", "微信申请", "现场办理", "意向办证", "网站后台"};
    /** The fields the detail screens read of an application, its on-site check and its delivery. */
    private static final String[] APPLY = {"address", "agencies", "apply_type", "apply_typename", "birthdata", "business_address",
            "business_end_date", "business_name", "business_start_date", "business_url", "business_user", "certificates_type", "changeitem", "eco_code",
            "contact_name", "contact_tel", "cur_address", "cur_address1", "cur_area", "cur_city", "cur_province", "eco_type",
            "effective_term_type", "end_date", "idcard", "idcard_back", "idcard_face", "ischange", "latitude", "lease_end_date",
            "lease_start_date", "lease_type", "licence_pic", "longitude", "name", "nation", "photo_url", "present_address", "reason",
            "reg_number", "resume_date", "sex", "site_permissions", "start_date", "val_date", "val_date1", "certificate_service",
            "license_copy", "license_original", "power_attorney", "lease_contract", "auxiliary_info", "sign_url", "license"};
    private static final String[] SURVEY = {"street", "community", "operating_area", "regional_category", "school_around", "around_remark",
            "hidden_danger", "danger_remark", "fixed_place", "independent", "storefront", "counter_photo", "survey_chart1", "survey_chart2",
            "auxiliary_info", "survey_remark", "is_return", "is_close", "return_cause", "close_cause", "user_list"};

    private WxCertificateEndpoints() {
    }

    /** This group answers its message under "msg" (as the screens read it) and "message". */
    private static JSONObject reply(String code, String message) throws Exception {
        return Backend.reply(code, message).put("msg", message);
    }

    private static JSONObject ok(Object data) throws Exception {
        return reply("200", "成功").put("data", data);
    }

    static void register(final Backend backend) {
        for (String action : new String[]{"wx_certificate-uploadPic", "wx_certificate-picUpload"}) {
            backend.route("api/", action, true, call -> {
                if (call.user() == null) return Backend.expired();
                Backend.Upload file = call.files.get("file");
                if (file == null) return reply("400", "请选择图片");
                return reply("200", "上传成功").put("url", backend.url()).put("photo", call.store.keep(file));
            });
        }
        // Licences matching keystr, a page of num: type 2 those in business, 3 those suspended, else all.
        backend.route("api/", "wx_certificate-get_customer", true, call -> {
            if (call.user() == null) return Backend.expired();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject licence : Records.list(call.store, "licences")) {
                String status = licence.optString("status");
                if (Records.contains(licence, call.data("keystr")) && ("2".equals(call.data("type")) ? "1".equals(status)
                        : "3".equals(call.data("type")) ? "2".equals(status) : !"3".equals(status))) {
                    rows.add(new JSONObject(licence.toString()).put("applynum", String.valueOf(open(call.store, licence.getString("license")))));
                }
            }
            JSONArray page = Records.page(rows, call.data("page"), call.data("num"), 15);
            if (page.length() == 0) return reply("K500", "暂无数据");
            return ok(new JSONObject().put("datas", page).put("num", String.valueOf(rows.size())));
        });
        backend.route("api/", "wx_certificate-get_customerinfo", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject licence = Records.find(call.store, "licences", "license", call.data("license"));
            if (licence == null) return reply("K500", "未找到该许可证");
            return ok(new JSONArray().put(new JSONObject(licence.toString()).put("image_head", backend.url())));
        });
        // The holder's ID card as the latest application for the licence gave it.
        backend.route("api/", "wx_certificate-get_continue_customer_info", true, call -> {
            if (call.user() == null) return Backend.expired();
            if (call.data("license").isEmpty()) return reply("400", "请选择许可证");
            JSONObject latest = null;
            for (JSONObject apply : Records.list(call.store, "applications")) {
                if (apply.optString("license").equals(call.data("license")) && !apply.optString("idcard").isEmpty()) latest = apply;
            }
            if (latest == null) return reply("400", "暂无该户证件信息");
            JSONObject out = new JSONObject().put("url_head", backend.url()).put("idcard_number", latest.optString("idcard"));
            for (String key : new String[]{"photo_url", "idcard_face", "idcard_back", "name", "sex", "nation", "address", "agencies", "val_date", "contact_tel"}) {
                out.put(key, latest.optString(key));
            }
            return ok(out);
        });
        // 200 when neither the phone nor the ID number is on the blacklist; else the entry.
        backend.route("api/", "wx_certificate-check_backlist", true, call -> {
            if (call.user() == null) return Backend.expired();
            for (JSONObject entry : Records.list(call.store, "blacklist")) {
                if ((!call.data("tel").isEmpty() && call.data("tel").equals(entry.optString("tel")))
                        || (!call.data("idcard").isEmpty() && call.data("idcard").equalsIgnoreCase(entry.optString("idcard")))) {
                    return reply("400", "该申请人已列入黑名单").put("data", entry);
                }
            }
            return reply("200", "未列入黑名单");
        });
        // A new application, waiting for acceptance.
        backend.route("api/", "wx_certificate-add_scene_handle", true, call -> {
            JSONObject user = call.user();
            if (user == null) return Backend.expired();
            int type = Records.number(call.data("apply_type"), 0);
            if (type < 1 || type >= TYPES.length) return reply("400", "申请类型错误");
            String id = UnlicensedEndpoints.next(call.store, "applications");
            JSONObject apply = new JSONObject().put("id", id).put("register_id", call.data("register_id").isEmpty() ? id : call.data("register_id"))
                    .put("apply_number", "SQ" + Records.format("yyyyMMdd", System.currentTimeMillis()) + String.format("%04d", Integer.parseInt(id)))
                    .put("apply_typename", TYPES[type]).put("apply_source", call.data("apply_source").isEmpty() ? "2" : call.data("apply_source"))
                    .put("user_tel", user.optString("username")).put("handler", user.optString("username"))
                    .put("squadron", user.optString("squadron")).put("addtime", Records.format(Records.TIME, System.currentTimeMillis()))
                    .put("node", 0).put("statustxt", "办理中").put("history", new JSONArray());
            copy(call.appData, apply, false);
            if (apply.optString("sign_url").isEmpty()) apply.put("sign_url", call.data("autograph"));
            if (apply.optString("contact_name").isEmpty()) apply.put("contact_name", call.data("applicant").isEmpty() ? call.data("name") : call.data("applicant"));
            step(apply, user, "申请", "已提交");
            Records.all(call.store, "applications").put(apply);
            return ok(state(apply).put("apply_id", id));
        });
        // Acceptance: with the data it sends, a complete application goes on to the on-site check.
        backend.route("api/", "wx_certificate-enter_accept", true, call -> {
            JSONObject user = call.user();
            if (user == null) return Backend.expired();
            JSONObject apply = application(call, call.data("apply_id"));
            if (apply == null) return reply("400", "申请不存在");
            copy(call.appData, apply, true);
            if (apply.getInt("node") != 0) return reply("400", "该申请已受理");
            if (!missing(apply).isEmpty()) return reply("400", "资料未完善不能进入受理环节");
            step(apply, user, STEPS[0], "已受理");
            apply.put("node", checked(call.store, apply) ? 2 : 1).put("handler", user.optString("username"));
            return reply("200", "受理成功");
        });
        backend.route("api/", "wx_certificate-get_apply_reason", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject reasons = call.store.seed().getJSONObject("apply_reasons");
            return ok(new JSONObject().put("return_reason", reasons.getJSONArray("return_reason")).put("close_reason", reasons.getJSONArray("close_reason")));
        });
        // Returned to the applicant: it waits for acceptance again.
        backend.route("api/", "wx_certificate-return_progress", true, call -> {
            JSONObject user = call.user();
            JSONObject apply = user == null ? null : application(call, call.data("apply_id"));
            if (user == null) return Backend.expired();
            if (apply == null || apply.getInt("node") == DONE) return reply("400", "该申请不能退回");
            step(apply, user, "退回", call.data("return_cause"));
            apply.put("node", 0).put("statustxt", "已退回").put("return_cause", call.data("return_cause"));
            return reply("200", "已退回");
        });
        backend.route("api/", "wx_certificate-close_apply", true, call -> {
            JSONObject user = call.user();
            JSONObject apply = user == null ? null : application(call, call.data("apply_id"));
            if (user == null) return Backend.expired();
            if (apply == null || apply.getInt("node") == DONE) return reply("400", "该申请不能关闭");
            step(apply, user, "关闭", call.data("close_reason"));
            apply.put("node", DONE).put("statustxt", "已关闭").put("close_cause", call.data("close_reason"));
            return reply("200", "已关闭");
        });
        // The user's applications: handle 0 those waiting for the user, 1 those the user has dealt with.
        backend.route("api/", "wx_certificate-get_applybyphone", true, call -> {
            JSONObject user = call.user();
            if (user == null) return Backend.expired();
            String phone = call.data("phone").isEmpty() ? user.optString("tel") : call.data("phone");
            JSONArray rows = new JSONArray();
            for (JSONObject apply : Records.list(call.store, "applications")) {
                boolean waiting = apply.getInt("node") < DONE && mine(apply.optString("handler"), phone, user);
                boolean dealt = !waiting && (mine(apply.optString("user_tel"), phone, user) || apply.getJSONArray("history").toString().contains("\"" + user.optString("username") + "\""));
                if (("1".equals(call.data("handle")) ? dealt : waiting) && Records.contains(apply, call.data("search"))) rows.put(listed(apply));
            }
            return ok(new JSONObject().put("sqjl", rows).put("yxbz", new JSONArray()));
        });
        // The steps taken (sqhj) and those to come (syhj).
        backend.route("api/", "wx_certificate-get_applydetails", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject apply = application(call, call.data("apply_id"));
            if (apply == null) return reply("400", "申请不存在");
            JSONArray coming = new JSONArray();
            for (int i = apply.getInt("node"); i < STEPS.length && !"已关闭".equals(apply.optString("statustxt")); i++) coming.put(new JSONObject().put("progress", STEPS[i]));
            return ok(new JSONObject().put("sqhj", apply.getJSONArray("history")).put("syhj", coming));
        });
        backend.route("api/", "wx_certificate-get_applydata_byids", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject apply = application(call, call.data("ids"));
            if (apply == null) return reply("400", "申请不存在");
            JSONObject row = detail(backend, call.store, apply);
            JSONArray surveys = new JSONArray();
            for (JSONObject survey : Records.list(call.store, "apply_surveys")) {
                if (survey.optString("apply_id").equals(apply.getString("id"))) surveys.put(new JSONObject(survey.toString()).put("url_head", backend.url()));
            }
            JSONArray deliveries = new JSONArray();
            for (JSONObject delivery : Records.list(call.store, "apply_deliveries")) {
                if (delivery.optString("apply_id").equals(apply.getString("id"))) deliveries.put(delivery);
            }
            return ok(new JSONObject().put("cjsj", new JSONArray().put(row)).put("sdhcdata", surveys).put("zjsddata", deliveries));
        });
        backend.route("api/", "wx_certificate-modify_applydata_byids", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject apply = application(call, call.data("apply_id").isEmpty() ? call.data("applydata_id") : call.data("apply_id"));
            if (apply == null) return reply("400", "申请不存在");
            copy(call.appData, apply, true);
            if (call.appData.has("autograph")) apply.put("sign_url", call.data("autograph"));
            return ok(state(apply));
        });
        // The on-site check, also before acceptance: passed it goes on to approval (once accepted); is_return
        // sends it back, is_close closes it.
        for (String action : new String[]{"wx_certificate-add_auditdata", "wx_certificate-apply_auditdata"}) {
            backend.route("api/", action, true, call -> {
                JSONObject user = call.user();
                if (user == null) return Backend.expired();
                JSONObject apply = application(call, call.data("apply_id"));
                if (apply == null) return reply("400", "申请不存在");
                if (apply.getInt("node") > 1) return reply("400", "该申请已过实地核查环节");
                JSONObject survey = new JSONObject().put("id", UnlicensedEndpoints.next(call.store, "apply_surveys")).put("apply_id", apply.getString("id"));
                for (String key : SURVEY) survey.put(key, call.data(key));
                Records.all(call.store, "apply_surveys").put(survey);
                if ("1".equals(call.data("is_close"))) {
                    step(apply, user, STEPS[1], "关闭：" + call.data("close_cause"));
                    apply.put("node", DONE).put("statustxt", "已关闭");
                } else if ("1".equals(call.data("is_return"))) {
                    step(apply, user, STEPS[1], "退回：" + call.data("return_cause"));
                    apply.put("node", 0).put("statustxt", "已退回");
                } else {
                    step(apply, user, STEPS[1], "核查通过");
                    apply.put("node", apply.getInt("node") == 1 ? 2 : 0);
                }
                return ok(state(apply));
            });
        }
        backend.route("api/", "wx_certificate-modify_apply_auditdata", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject survey = Records.find(call.store, "apply_surveys", "id", call.data("audit_id"));
            if (survey == null) return reply("400", "暂无核查信息");
            for (String key : SURVEY) if (call.appData.has(key)) survey.put(key, call.data(key));
            return ok(state(application(call, survey.getString("apply_id"))));
        });
        // The licence handed over, signed for: the application is done and its effect on the licence made.
        backend.route("api/", "wx_certificate-document_delivery", true, call -> {
            JSONObject user = call.user();
            if (user == null) return Backend.expired();
            JSONObject apply = application(call, call.data("apply_id"));
            if (apply == null) return reply("400", "申请不存在");
            if (apply.getInt("node") < 2 || apply.getInt("node") == DONE) return reply("400", "该申请不在证件送达环节");
            if (call.data("sign_url").isEmpty()) return reply("400", "请当事人签名");
            Records.all(call.store, "apply_deliveries").put(new JSONObject().put("zjsd_id", UnlicensedEndpoints.next(call.store, "apply_deliveries"))
                    .put("apply_id", apply.getString("id")).put("zjsd_url_head", backend.url()).put("zjsd_sign_url", call.data("sign_url"))
                    .put("licence_pic", call.data("licence_pic")));
            for (int i = apply.getInt("node"); i < DONE; i++) step(apply, user, STEPS[i], "已完成");
            apply.put("node", DONE).put("statustxt", "已完成").put("licence_pic", call.data("licence_pic"));
            complete(call.store, apply);
            return reply("200", "送达成功");
        });
        backend.route("api/", "wx_certificate-modify_document_delivery", true, call -> {
            if (call.user() == null) return Backend.expired();
            JSONObject delivery = Records.find(call.store, "apply_deliveries", "zjsd_id", call.data("delivery_id"));
            if (delivery == null) return reply("400", "暂无送达信息");
            if (call.appData.has("sign_url")) delivery.put("zjsd_sign_url", call.data("sign_url"));
            if (call.appData.has("licence_pic")) delivery.put("licence_pic", call.data("licence_pic"));
            return ok(state(application(call, delivery.optString("apply_id"))));
        });
        // Applications between start_date and end_date, counted by type and by source, in all and per squadron.
        backend.route("api/", "wx_certificate-get_apply_total", true, call -> {
            if (call.user() == null) return Backend.expired();
            Map<String, List<JSONObject>> bySquadron = new LinkedHashMap<>();
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject apply : Records.list(call.store, "applications")) {
                if (!Records.within(apply, "addtime", call.data("start_date"), call.data("end_date"))) continue;
                all.add(apply);
                bySquadron.computeIfAbsent(apply.optString("squadron"), k -> new ArrayList<>()).add(apply);
            }
            JSONArray typeSquadron = new JSONArray();
            JSONArray sourceSquadron = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> group : bySquadron.entrySet()) {
                typeSquadron.put(byType(group.getValue()).put("squadron", group.getKey()));
                sourceSquadron.put(bySource(group.getValue()).put("squadron", group.getKey()));
            }
            return ok(new JSONObject().put("type_total", new JSONArray().put(byType(all))).put("source_total", new JSONArray().put(bySource(all)))
                    .put("type_total_squadron", typeSquadron).put("source_total_squadron", sourceSquadron));
        });
        // The users an on-site check may be given to: the user's squadron, or all (alluser 1).
        backend.route("api/", "wx_certificate-get_user_list", true, call -> {
            JSONObject user = call.user();
            if (user == null) return Backend.expired();
            JSONArray out = new JSONArray();
            for (JSONObject other : Records.list(call.store, "users")) {
                if ("1".equals(call.data("alluser")) || other.optString("squadron").equals(user.optString("squadron"))) out.put(staff(other));
            }
            return out.length() == 0 ? reply("400", "暂无人员").put("remark", "暂无人员") : ok(out);
        });
        backend.route("api/", "wx_certificate-get_squadron_users", true, call -> {
            JSONObject user = call.user();
            if (user == null) return Backend.expired();
            Map<String, JSONArray> squadrons = new LinkedHashMap<>();
            for (JSONObject other : Records.list(call.store, "users")) {
                if (other.optString("role_city").equals(user.optString("role_city"))) squadrons.computeIfAbsent(other.optString("squadron"), k -> new JSONArray()).put(staff(other));
            }
            JSONArray out = new JSONArray();
            for (Map.Entry<String, JSONArray> squadron : squadrons.entrySet()) out.put(new JSONObject().put("squadron", squadron.getKey()).put("users", squadron.getValue()));
            return ok(out);
        });
        // Hands the application on to the user whose phone is sent.
        backend.route("api/", "wx_certificate-task_forward", true, call -> {
            JSONObject user = call.user();
            if (user == null) return Backend.expired();
            JSONObject apply = application(call, call.data("apply_id"));
            JSONObject target = call.store.userByPhone(call.data("phone"));
            if (apply == null || target == null) return reply("400", apply == null ? "申请不存在" : "请选择转发人员");
            step(apply, user, "转发", "转发给" + target.optString("username"));
            apply.put("handler", target.optString("username"));
            return reply("200", "转发成功");
        });
    }

    private static JSONObject application(Backend.Call call, String id) throws Exception {
        return Records.find(call.store, "applications", "id", id);
    }

    /** Copies the sent fields (not the call's own) into the application; only those it already holds when onlyKnown. */
    private static void copy(JSONObject from, JSONObject apply, boolean onlyKnown) throws Exception {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.matches("session|imei|version|apply_id|applydata_id|ids|id|user_tel|node|history|handler|statustxt")) continue;
            if (!onlyKnown || apply.has(key) || java.util.Arrays.asList(APPLY).contains(key)) apply.put(key, from.optString(key));
        }
    }

    /** Records a step taken by the user. */
    private static void step(JSONObject apply, JSONObject user, String name, String status) throws Exception {
        apply.getJSONArray("history").put(new JSONObject().put("progressname", name).put("actual_user", user.optString("username"))
                .put("slrtel", user.optString("tel")).put("hjstart_time", Records.format(Records.TIME, System.currentTimeMillis())).put("statustxt", status));
    }

    /** True when the application's latest on-site check neither sent it back nor closed it. */
    private static boolean checked(Store store, JSONObject apply) throws Exception {
        JSONObject last = null;
        for (JSONObject survey : Records.list(store, "apply_surveys")) if (survey.optString("apply_id").equals(apply.getString("id"))) last = survey;
        return last != null && !"1".equals(last.optString("is_return")) && !"1".equals(last.optString("is_close"));
    }

    /** What an application still lacks before it may be accepted. */
    private static List<String> missing(JSONObject apply) {
        Map<String, String> needed = new LinkedHashMap<>();
        needed.put("name", "申请人姓名");
        needed.put("idcard", "申请人身份证号");
        needed.put("idcard_face", "身份证正面照片");
        needed.put("idcard_back", "身份证背面照片");
        needed.put("sign_url", "申请人签名");
        if ("1".equals(apply.optString("apply_type"))) {
            needed.put("business_name", "经营场所名称");
            needed.put("business_url", "营业执照照片");
        }
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, String> field : needed.entrySet()) if (apply.optString(field.getKey()).isEmpty()) out.add(field.getValue());
        return out;
    }

    /** perfect, perfect_data ([{remark}]) and dqhjjd (the step it waits for, 0 acceptance). */
    private static JSONObject state(JSONObject apply) throws Exception {
        JSONArray lacks = new JSONArray();
        for (String remark : missing(apply)) lacks.put(new JSONObject().put("remark", remark));
        return new JSONObject().put("perfect", lacks.length() == 0).put("perfect_data", lacks).put("dqhjjd", String.valueOf(apply.getInt("node")));
    }

    private static boolean mine(String who, String phone, JSONObject user) {
        return who.equals(phone) || who.equals(user.optString("username")) || who.equals(user.optString("tel"));
    }

    private static JSONObject listed(JSONObject apply) throws Exception {
        JSONObject out = new JSONObject();
        for (String key : new String[]{"contact_name", "addtime", "license", "apply_number", "business_name", "business_address", "longitude",
                "latitude", "contact_tel", "apply_typename", "apply_source", "statustxt"}) out.put(key, apply.optString(key));
        return out.put("sqid", apply.getString("id")).put("id", apply.optString("register_id"))
                .put("shopaddress", apply.optString("cur_address") + apply.optString("cur_address1"))
                .put("apply_source", SOURCES[Math.max(0, Math.min(SOURCES.length - 1, Records.number(apply.optString("apply_source"), 0)))])
                .put("cur_apply_status", apply.getInt("node") == DONE ? apply.optString("statustxt") : STEPS[apply.getInt("node")]);
    }

    /** The application as the record lists read it (datatype 4): added at (seconds), finished (status 1) or not, in the place of the user who took it. */
    static JSONObject record(Store store, JSONObject apply) throws Exception {
        JSONObject row = new JSONObject(apply.toString()).put("datatype", "4").put("apply_id", apply.getString("id"))
                .put("addtime", String.valueOf(Records.seconds(apply.optString("addtime")))).put("source_person", apply.optString("user_tel"))
                .put("status", apply.getInt("node") == DONE ? "1" : "0");
        row.remove("history");
        for (String key : new String[]{"contact_name", "license", "business_name", "business_address", "longitude", "latitude", "present_address", "contact_tel"}) {
            if (!row.has(key)) row.put(key, "");
        }
        JSONObject user = Records.find(store, "users", "username", apply.optString("user_tel"));
        if (user == null) user = new JSONObject();
        return SearchEndpoints.placed(row, user.optString("role_province"), user.optString("province"), user.optString("role_city"),
                user.optString("city"), user.optString("role_area"), user.optString("area"));
    }

    /** The application with every field the detail screens read, its latest check's and its delivery's. */
    private static JSONObject detail(Backend backend, Store store, JSONObject apply) throws Exception {
        JSONObject row = new JSONObject();
        for (String key : SURVEY) row.put(key, "");
        for (JSONObject survey : Records.list(store, "apply_surveys")) {
            if (survey.optString("apply_id").equals(apply.getString("id"))) for (String key : SURVEY) row.put(key, survey.optString(key));
        }
        for (String key : APPLY) row.put(key, apply.optString(key)); // the application's own auxiliary_info, not its check's
        row.put("zjsd_id", "").put("zjsd_url_head", "").put("zjsd_sign_url", "");
        JSONObject delivery = Records.find(store, "apply_deliveries", "apply_id", apply.getString("id"));
        if (delivery != null) row.put("zjsd_id", delivery.optString("zjsd_id")).put("zjsd_url_head", delivery.optString("zjsd_url_head")).put("zjsd_sign_url", delivery.optString("zjsd_sign_url"));
        return row.put("id", apply.getString("id")).put("apply_id", apply.getString("id")).put("url_head", backend.url());
    }

    private static JSONObject staff(JSONObject user) throws Exception {
        return new JSONObject().put("id", user.optString("id")).put("username", user.optString("username"))
                .put("tel", user.optString("tel")).put("squadron", user.optString("squadron"));
    }

    /** The applications still open for a licence. */
    private static int open(Store store, String license) throws Exception {
        int n = 0;
        for (JSONObject apply : Records.list(store, "applications")) if (license.equals(apply.optString("license")) && apply.getInt("node") < DONE) n++;
        return n;
    }

    private static JSONObject byType(List<JSONObject> applies) throws Exception {
        String[] keys = {"", "xbnum", "yxnum", "bgnum", "tynum", "xynum", "hfnum", "bbnum"};
        int[] n = new int[keys.length];
        for (JSONObject apply : applies) n[Math.max(0, Math.min(keys.length - 1, Records.number(apply.optString("apply_type"), 0)))]++;
        JSONObject out = new JSONObject().put("sumnum", String.valueOf(applies.size()));
        for (int i = 1; i < keys.length; i++) out.put(keys[i], String.valueOf(n[i]));
        return out;
    }

    /** By apply_source: 1 WeChat, 2 on site, 3 at the counter. */
    private static JSONObject bySource(List<JSONObject> applies) throws Exception {
        int[] n = new int[4];
        for (JSONObject apply : applies) n[Math.max(0, Math.min(3, Records.number(apply.optString("apply_source"), 0)))]++;
        return new JSONObject().put("sumnum", String.valueOf(applies.size())).put("wxnum", String.valueOf(n[1]))
                .put("xcblnum", String.valueOf(n[2])).put("gtblnum", String.valueOf(n[3]));
    }

    /** A completed application changes its licence: a new one is issued, suspended, closed, resumed or continued. */
    private static void complete(Store store, JSONObject apply) throws Exception {
        JSONObject licence = Records.find(store, "licences", "license", apply.optString("license"));
        String type = apply.optString("apply_type");
        if (licence == null && "1".equals(type)) {
            licence = new JSONObject().put("license", apply.optString("license").isEmpty() ? "4101" + String.format("%08d", Integer.parseInt(apply.getString("id"))) : apply.optString("license"))
                    .put("status", "1").put("license_enddate", Records.format(Records.DAY, System.currentTimeMillis() + 5L * 365 * 86400000L));
            Records.all(store, "licences").put(licence);
        }
        if (licence == null) return;
        if ("1".equals(type) || "3".equals(type)) {
            licence.put("customer", apply.optString("business_name")).put("shopname", apply.optString("business_name")).put("user", apply.optString("name"))
                    .put("tel", apply.optString("contact_tel")).put("address", apply.optString("business_address")).put("squadron", apply.optString("squadron"))
                    .put("longitude", apply.optString("longitude")).put("latitude", apply.optString("latitude"))
                    .put("mapx", apply.optString("longitude")).put("mapy", apply.optString("latitude"));
            for (String key : new String[]{"nature", "image", "photo"}) if (!licence.has(key)) licence.put(key, "");
        }
        if ("4".equals(type)) licence.put("status", "2");
        if ("5".equals(type)) licence.put("status", "3");
        if ("6".equals(type)) licence.put("status", "1");
        if ("2".equals(type)) {
            long end = Math.max(Records.seconds(licence.optString("license_enddate")) * 1000, System.currentTimeMillis());
            licence.put("license_enddate", Records.format(Records.DAY, end + 5L * 365 * 86400000L));
        }
    }
}
