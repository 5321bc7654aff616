// Stand-in for the app's backend server: the market group (getMarketUrl()): suspicious waybills
// (registering, assigning, handling, details, counts, smart warnings) and the cigarette catalogue,
// all read from and written to the stored waybills, places, users and cigarettes.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.ok;
import static backend.Backend.reply;

/**
 * market/: a waybill's status is "no_start" (未分配, the screens' status 1), "perfect" (待完成, 2) or
 * "complete" (已完成, 3); its result, once handled, is "0" cigarettes found, "1" no cigarettes,
 * "2" delivered, "3" other (task_handle's type 1-4); source "push" (推单) or "self" (自查).
 */
final class MarketEndpoints {

    private static final String[] STATUS = {"", "no_start", "perfect", "complete"};

    private MarketEndpoints() {
    }

    /** An endpoint that needs a logged-in user; a session that no user holds gets 306. */
    private static Backend.Endpoint signedIn(Backend.Endpoint endpoint) {
        return call -> call.user() == null ? Backend.expired() : endpoint.handle(call);
    }

    private static void route(Backend backend, String action, Backend.Endpoint endpoint) {
        backend.route("market/", action, true, signedIn(endpoint));
    }

    static void register(final Backend backend) {
        backend.route("market/", "uploadPic", false, call -> {
            Backend.Upload file = call.files.get("file");
            if (file == null) return reply("400", "请选择图片");
            return reply("200", "上传成功").put("url", backend.url()).put("photo", call.store.keep(file));
        });
        registerWaybills(backend);
        registerHandling(backend);
        registerPlaces(backend);
        registerStatistics(backend);
        registerCigarettes(backend);
    }

    // ---- registering and listing waybills

    private static void registerWaybills(final Backend backend) {
        // 200: the number is new; D501 handled already, D502 self-registered without photos,
        // D503 self-registered awaiting its result, D504 a pushed task (handled in 面单反馈).
        route(backend, "check_number_isset", call -> {
            if (call.data("number").isEmpty()) return reply("400", "物流单据号不能为空");
            JSONObject waybill = byNumber(call.store, call.data("number"));
            if (waybill == null) return reply("200", "单号可以登记");
            JSONObject data = new JSONObject().put("id", waybill.get("id")).put("number", waybill.get("number")).put("express", waybill.optString("express"));
            if (!waybill.optString("result").isEmpty()) return reply("D501", "该单号已处理完成").put("data", data);
            if ("push".equals(waybill.optString("source"))) return reply("D504", "该单号为推送任务，请在面单反馈中处理").put("data", data);
            JSONArray pictures = waybill.optJSONArray("picture");
            if (pictures == null || pictures.length() == 0) return reply("D502", "该单号已登记，请补全照片").put("data", data);
            return reply("D503", "该单号已登记，请选择处理结果").put("data", data);
        });
        // A parcel inspected on the spot (自查包裹): stored as the user's own task, awaiting its result; the task
        // stays with the city and county that registered it, wherever the receiver's details later place it.
        route(backend, "add_doubt_express_m", call -> {
            if (call.data("number").isEmpty() || call.data("express").isEmpty()) return reply("400", "单号和物流公司不能为空");
            if (byNumber(call.store, call.data("number")) != null) return reply("D501", "该单号已存在");
            JSONObject waybill = add(call, "self", "perfect", "1");
            String person = call.data("task_person").isEmpty() ? call.user().optString("id") : call.data("task_person");
            waybill.put("task_person", person).put("user", person).put("task_area", waybill.optString("accept_areaid"))
                    .put("task_city", waybill.optString("accept_cityid")).put("submit_place", call.data("submit_place")).put("picture", photos(call.data("picture")));
            if (call.data("result").matches("[0-3]")) {
                handle(waybill, call.data("result"), call.data("content"), call.data("check_address"), person);
            }
            return ok(new JSONObject().put("id", waybill.get("id"))).put("message", "提交成功");
        });
        // A suspicious number reported for a city (可疑单号): pushed there, unreceived and unassigned.
        route(backend, "add_doubt_express", call -> {
            if (call.data("number").isEmpty() || call.data("express").isEmpty() || call.data("city").isEmpty()) {
                return reply("400", "单号、物流公司和城市不能为空");
            }
            if (byNumber(call.store, call.data("number")) != null) return reply("400", "该单号已存在");
            add(call, "push", "no_start", "0").put("remark", call.data("remark"));
            return reply("200", "提交成功");
        });
        // A page of the waybills in the user's reach, by status, number, company, city and time
        // (select_doubt_express: the same list, which FuXuan2Activity's multi-select asks for).
        for (String action : new String[]{"select_doubt_express_all", "select_doubt_express"}) route(backend, action, call -> {
            List<JSONObject> reach = reach(call);
            String status = status(call.data("status"));
            JSONObject company = Records.find(call.store, "express_companies", "id", call.data("expressid"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject waybill : reach) {
                if ((!status.isEmpty() && !status.equals(stage(waybill, role(call))))
                        || !waybill.optString("number").contains(call.data("number"))
                        || !(Records.in(waybill, call.data("expressid"), "expressid", "express")
                        || (company != null && company.optString("company").equals(waybill.optString("express"))))
                        || !Records.in(waybill, call.data("city"), "place_cityid", "place_city")
                        || !(call.data("handle_status").isEmpty() || call.data("handle_status").equals(waybill.optString("result").isEmpty() ? "0" : "1"))
                        || !Records.within(waybill, "date", call.data("starttime"), call.data("endtime"))) continue;
                rows.add(view(call.store, waybill));
            }
            rows.sort((a, b) -> "2".equals(call.data("order")) ? Long.compare(a.optLong("addtime"), b.optLong("addtime"))
                    : Long.compare(b.optLong("addtime"), a.optLong("addtime")));
            return ok(Records.page(rows, call.data("page"), call.data("page_num"), 10)).put("total", totals(reach, role(call)));
        });
        route(backend, "select_doubt_express_number", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject waybill : reach(call)) {
                if (Records.within(waybill, "date", call.data("starttime"), call.data("endtime"))) rows.add(waybill);
            }
            return ok(totals(rows, role(call)));
        });
        // result "0" (or none): the addresses, cigarettes and pictures; otherwise the handling records.
        route(backend, "select_doubt_express_details", call -> {
            JSONObject waybill = byId(call.store, call.data("doubtid"));
            if (waybill == null) return reply("400", "记录不存在");
            JSONObject data = new JSONObject().put("main", view(call.store, waybill)).put("picture", pictures(backend, waybill))
                    .put("cigarette", array(waybill, "cigarette"));
            if (call.data("result").isEmpty() || "0".equals(call.data("result"))) {
                JSONObject content = new JSONObject();
                for (String side : new String[]{"sender", "accept"}) {
                    for (String field : new String[]{"name", "tel", "address"}) {
                        content.put(side + "_" + field, waybill.optString(side + "_" + field));
                    }
                    // The places' IDs, which the edit screens send back (a row stored without them, its names).
                    for (String level : new String[]{"province", "city", "area"}) {
                        content.put(side + "_" + level, placeId(waybill, side + "_" + level))
                                .put(side + "_" + level + "_name", placeName(call.store, waybill.optString(side + "_" + level)));
                    }
                }
                for (String field : new String[]{"check_site", "identity", "identity_info", "checker_name", "checker_tel", "send_site", "content"}) {
                    content.put(field, waybill.optString(field));
                }
                data.put("content", content);
            } else {
                JSONArray handlings = array(waybill, "handlings");
                if (handlings.length() == 0 && !waybill.optString("result").isEmpty()) {
                    handlings.put(new JSONObject().put("content", waybill.optString("content"))
                            .put("check_address", waybill.optString("check_address")).put("addtime", waybill.optLong("addtime")));
                }
                data.put("content", handlings);
            }
            return ok(data);
        });
        route(backend, "select_doubt_picture", call -> {
            JSONObject waybill = byId(call.store, call.data("doubt_id"));
            return waybill == null ? reply("400", "记录不存在") : ok(pictures(backend, waybill));
        });
        // The people that sent (type 1) or received (type 2) stored waybills, matching content; a place
        // kept without its id (the seed's senders) is given by its name, which the app sends back as the id.
        route(backend, "send_accept_person", call -> {
            String side = "1".equals(call.data("type")) ? "sender" : "2".equals(call.data("type")) ? "accept" : null;
            if (side == null) return reply("400", "类型错误");
            Map<String, JSONObject> people = new LinkedHashMap<>();
            for (JSONObject waybill : Records.waybills(call.store)) {
                String name = waybill.optString(side + "_name");
                String tel = waybill.optString(side + "_tel");
                if (name.isEmpty() || !(name + tel).contains(call.data("content"))) continue;
                people.put(name + tel, new JSONObject().put("user", name).put("tel", tel)
                        .put("address", waybill.optString(side + "_address")).put("province", waybill.optString(side + "_province"))
                        .put("city", waybill.optString(side + "_city")).put("area", waybill.optString(side + "_area"))
                        .put("provinceid", placeId(waybill, side + "_province")).put("cityid", placeId(waybill, side + "_city"))
                        .put("areaid", placeId(waybill, side + "_area")));
            }
            return ok(new JSONArray(people.values()));
        });
    }

    // ---- assigning, handling and changing waybills

    private static void registerHandling(final Backend backend) {
        route(backend, "distribute_task", call -> {
            List<JSONObject> waybills = byIds(call.store, call.data("id"));
            if (waybills.isEmpty()) return reply("400", "请选择要指派的单号");
            for (JSONObject waybill : waybills) assign(waybill, call.data("task_area"), call.data("task_person"), call.data("task_squadron"));
            return reply("200", "指派成功");
        });
        // Smart dispatch proposes each unassigned waybill to the county it goes to.
        route(backend, "intelligent_distribution", call -> {
            JSONArray rows = new JSONArray();
            for (JSONObject waybill : reach(call)) {
                if (!"no_start".equals(stage(waybill, role(call)))) continue;
                rows.put(view(call.store, waybill).put("areaname", waybill.optString("accept_area"))
                        .put("task_area", waybill.optString("accept_areaid")).put("num", 1));
            }
            return ok(rows);
        });
        route(backend, "intelligent_distribute_task", call -> {
            JSONArray plan = new JSONArray(call.data("distribute_data").isEmpty() ? "[]" : call.data("distribute_data"));
            int done = 0;
            for (int i = 0; i < plan.length(); i++) {
                for (JSONObject waybill : byIds(call.store, plan.getJSONObject(i).optString("id"))) {
                    assign(waybill, plan.getJSONObject(i).optString("task_area"), "", "");
                    done++;
                }
            }
            return done == 0 ? reply("400", "请选择要派发的单号") : reply("200", "成功派发" + done + "单");
        });
        // A task goes back to the city's unassigned list; the county it was bound for no longer sees it.
        route(backend, "task_back", call -> {
            JSONObject waybill = Records.find(call.store, "waybills", "id", call.data("id"));
            if (waybill == null) return reply("400", "记录不存在");
            if (!waybill.optString("result").isEmpty()) return reply("400", "该任务已处理，不能回退");
            String area = waybill.optString("task_area").isEmpty() ? waybill.optString("accept_areaid") : waybill.optString("task_area");
            waybill.put("status", "no_start").put("task_area", "").put("task_person", "").put("task_squadron", "").put("back_from", area);
            return reply("200", "回退成功");
        });
        // The result of a task: type 1 cigarettes, 2 no cigarettes, 3 delivered, 4 other.
        route(backend, "task_handle", call -> {
            JSONObject waybill = Records.find(call.store, "waybills", "id", call.data("id"));
            if (waybill == null) return reply("400", "记录不存在");
            if (!call.data("type").matches("[1-4]")) return reply("400", "处理类型错误");
            String person = call.data("task_person").isEmpty() ? call.user().optString("id") : call.data("task_person");
            handle(waybill, String.valueOf(Integer.parseInt(call.data("type")) - 1), call.data("content"), call.data("check_address"), person);
            JSONArray kept = array(waybill, "picture");
            JSONArray added = photos(call.data("picture"));
            for (int i = 0; i < added.length(); i++) kept.put(added.get(i));
            waybill.put("picture", kept).put("submit_place", call.data("submit_place"));
            return reply("200", "提交成功");
        });
        // Withdraws a result: the task waits for one again.
        route(backend, "result_back", call -> {
            JSONObject waybill = byId(call.store, call.data("doubt_id"));
            if (waybill == null) return reply("400", "记录不存在");
            waybill.put("result", "").put("status", "perfect").put("content", "").put("handlings", new JSONArray()).remove("checktime");
            return reply("200", "撤回成功");
        });
        route(backend, "replace_doubt_area", call -> {
            JSONObject waybill = Records.find(call.store, "waybills", "id", call.data("doubtid"));
            if (waybill == null) return reply("400", "记录不存在");
            if (call.data("areaid").isEmpty() && call.data("cityid").isEmpty()) return reply("400", "请选择区域");
            waybill.put("task_area", call.data("areaid")).put("task_city", call.data("cityid")).put("task_person", "")
                    .put("change_status", "1").put("change_time", Records.format(Records.TIME, System.currentTimeMillis()))
                    .put("change_user", call.data("change_user"));
            return reply("200", "更换成功");
        });
        // update_type 1 addresses, 2 sending site and collector, 3 number and photos, 4 cigarettes, 5 remark, 6 check time.
        route(backend, "result_update", call -> {
            String id = call.data("doubt_id").isEmpty() ? call.data("id") : call.data("doubt_id");
            JSONObject waybill = byId(call.store, id);
            if (waybill == null) return reply("400", "记录不存在");
            switch (call.data("update_type")) {
                case "1":
                    copy(call, waybill, "sender_name", "sender_tel", "sender_address", "accept_name", "accept_tel", "accept_address",
                            "check_site", "identity", "identity_info");
                    // The places come as IDs: their names are stored, as the lists show them, and the IDs beside them.
                    for (String place : new String[]{"sender_province", "sender_city", "sender_area", "accept_province", "accept_city", "accept_area"}) {
                        waybill.put(place + "id", call.data(place)).put(place, placeName(call.store, call.data(place)));
                    }
                    break;
                case "2":
                    copy(call, waybill, "send_site", "checker_name", "checker_tel");
                    break;
                case "3":
                    JSONObject other = byNumber(call.store, call.data("number"));
                    if (call.data("number").isEmpty() || (other != null && other != waybill)) return reply("400", "单号为空或已存在");
                    copy(call, waybill, "number", "express", "company_code", "expressid", "submit_place", "task_person");
                    waybill.put("picture", photos(call.data("picture")));
                    break;
                case "4":
                    JSONArray cigarettes = new JSONArray(call.data("smokesdetails").isEmpty() ? "[]" : call.data("smokesdetails"));
                    int cartons = 0;
                    double amount = 0;
                    for (int i = 0; i < cigarettes.length(); i++) {
                        JSONObject cigarette = cigarettes.getJSONObject(i);
                        cigarette.put("cig_id", cigarette.optString("cigarette_id"));
                        cartons += Records.number(cigarette.optString("number"), 0);
                        amount += Records.number(cigarette.optString("number"), 0) * cigarette.optDouble("amount", 0);
                    }
                    waybill.put("cigarette", cigarettes).put("cigarettes", cartons).put("amount", amount)
                            .put("brand", cigarettes.length() > 0 ? cigarettes.getJSONObject(0).optString("cig_name") : "");
                    break;
                case "5":
                    copy(call, waybill, "remark");
                    break;
                case "6":
                    waybill.put("checktime", Records.seconds(call.data("checktime")));
                    break;
                default:
                    return reply("400", "更新类型错误");
            }
            return reply("200", "保存成功");
        });
    }

    // ---- places, companies and people

    private static void registerPlaces(final Backend backend) {
        route(backend, "select_all_area_1", call -> ok(new JSONObject().put("provinces", provinces(call.store))
                .put("citys", cities(call.store, "")).put("areas", areas(call.store, "")).put("areas_company", areas(call.store, ""))));
        // type 3: the counties of a city (or the county itself); else the cities of a province.
        route(backend, "select_address", call -> ok("3".equals(call.data("type")) ? areas(call.store, call.data("fatherid"))
                : cities(call.store, call.data("fatherid"))));
        route(backend, "select_coding", call -> {
            JSONArray rows = new JSONArray();
            for (JSONObject company : Records.list(call.store, "express_companies")) {
                if (company.optString("company").contains(call.data("kdname"))) rows.put(company);
            }
            return ok(rows);
        });
        // The staff of the user's county.
        route(backend, "select_person_squadron", call -> {
            JSONArray rows = new JSONArray();
            for (JSONObject user : Records.list(call.store, "users")) {
                if (Records.in(user, call.data("role_area"), "role_area", "role_area")) {
                    rows.put(new JSONObject().put("id", user.optString("id")).put("username", user.optString("username"))
                            .put("squadron", user.optString("squadron")));
                }
            }
            return ok(rows);
        });
    }

    // ---- counts, statistics and warnings

    private static void registerStatistics(final Backend backend) {
        // The home tiles: open waybill tasks and unfinished licence follow-ups in the user's county.
        route(backend, "nodo_doubt_number", call -> {
            JSONObject user = call.user();
            int open = 0, licences = 0;
            for (JSONObject waybill : Records.waybills(call.store)) {
                if (!"complete".equals(waybill.optString("status")) && inReach(waybill, user.optString("role"), user.optString("role_city"), user.optString("role_area"))) open++;
            }
            for (JSONObject customer : Records.list(call.store, "continue_customers")) {
                if ("0".equals(customer.optString("completion_status")) && customer.optString("area_id").equals(user.optString("role_area"))) licences++;
            }
            return ok(new JSONObject().put("num", String.valueOf(open)).put("lic_num", String.valueOf(licences)));
        });
        // Pushed waybills per city, received or not, and the cities of the province (with none counted).
        route(backend, "statistical_doubt", call -> {
            List<JSONObject> pushed = new ArrayList<>();
            List<JSONObject> received = new ArrayList<>();
            List<JSONObject> waiting = new ArrayList<>();
            for (JSONObject waybill : Records.waybills(call.store)) {
                if (!"push".equals(waybill.optString("source"))) continue;
                pushed.add(waybill);
                ("1".equals(waybill.optString("receive")) ? received : waiting).add(waybill);
            }
            return ok(totals(pushed, "").put("eceive_not", counts(waiting, "accept_cityid", "cityID", "accept_city", "city"))
                    .put("eceive_yes", counts(received, "accept_cityid", "cityID", "accept_city", "city"))
                    .put("citys", none(cities(call.store, call.data("role_province")))));
        });
        // Takes in the city's pushed waybills.
        route(backend, "doubt_receive", call -> {
            int taken = 0;
            for (JSONObject waybill : Records.waybills(call.store)) {
                if ("0".equals(waybill.optString("receive")) && Records.in(waybill, call.data("cityid"), "accept_cityid", "accept_city")) {
                    waybill.put("receive", "1");
                    taken++;
                }
            }
            return taken == 0 ? reply("400", "暂无可领取的单号") : reply("200", "成功领取" + taken + "单");
        });
        route(backend, "statistical_city_doubt", call -> ok(counts(place(call), "place_areaid", "areaID", "place_area", "area")));
        route(backend, "statistical_copany_doubt", call -> ok(counts(place(call), "expressid", "expressid", "express", "express")));
        // Today's waybills per city: unassigned, waiting and done.
        route(backend, "statistical_today_doubt", call -> {
            String today = Records.format(Records.DAY, System.currentTimeMillis());
            return ok(progress(Records.waybills(call.store, "", "", today, today), "place_city"));
        });
        // The user's city's waybills per county, as statistical_today_doubt.
        route(backend, "statistical_doubt_s", call -> ok(progress(Records.waybills(call.store, call.data("role_city"), "", "", ""), "place_area")));
        // Senders' phones, receivers' phones and senders' names that recur in the period and city.
        route(backend, "smart_warning", call -> {
            List<JSONObject> waybills = Records.waybills(call.store, call.data("city"), "", call.data("starttime"), call.data("endtime"));
            JSONObject data = new JSONObject();
            String[][] keys = {{"sphone", "sender_tel"}, {"rphone", "accept_tel"}, {"sname", "sender_name"}};
            for (String[] key : keys) {
                Map<String, Integer> seen = new LinkedHashMap<>();
                for (JSONObject waybill : waybills) seen.merge(waybill.optString(key[1]), 1, Integer::sum);
                JSONArray rows = new JSONArray();
                for (JSONObject waybill : waybills) {
                    if (!waybill.optString(key[1]).isEmpty() && seen.get(waybill.optString(key[1])) > 1) rows.put(view(call.store, waybill));
                }
                data.put(key[0], rows);
            }
            return ok(data);
        });
        // One warning's waybills (type 1 sender's phone, 2 sender's name, 3 receiver's name) per
        // destination, per person and per waybill number.
        route(backend, "smart_warning_details", call -> {
            String[][] types = {{"sphone", "sender_tel"}, {"sname", "sender_name"}, {"rname", "accept_name"}};
            int type = Records.number(call.data("type"), 0);
            if (type < 1 || type > 3 || call.data("info").isEmpty()) return reply("400", "参数错误");
            List<JSONObject> waybills = new ArrayList<>();
            for (JSONObject waybill : Records.waybills(call.store)) {
                if (call.data("info").equals(waybill.optString(types[type - 1][1]))) waybills.add(waybill);
            }
            return ok(new JSONObject().put("darea", warnings(waybills, "accept_area", "darea"))
                    .put(types[type - 1][0], warnings(waybills, types[type - 1][1], types[type - 1][0]))
                    .put("numone", warnings(waybills, "number", "numone")));
        });
        // One warning of the list above: the waybills of a sender's name (type 1), a sender's phone (2) or a receiver's phone (3), a page of them.
        route(backend, "smart_warning_list", call -> {
            String[] fields = {"sender_name", "sender_tel", "accept_tel"};
            int type = Records.number(call.data("type"), 0);
            if (type < 1 || type > 3 || call.data("info").isEmpty()) return reply("400", "参数错误");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject waybill : Records.waybills(call.store)) {
                if (!call.data("info").equals(waybill.optString(fields[type - 1]))) continue;
                rows.add(new JSONObject().put("id", waybill.optString("id")).put("aftertime", waybill.optString("date"))
                        .put("sname", waybill.optString("sender_name")).put("sphone", waybill.optString("sender_tel"))
                        .put("rname", waybill.optString("accept_name")).put("rphone", waybill.optString("accept_tel"))
                        .put("sendcorp", waybill.optString("express")).put("noticeno", waybill.optString("number")).put("siteone", waybill.optString("siteone")));
            }
            return ok(Records.page(rows, call.data("page"), call.data("num"), 10));
        });
        route(backend, "smart_warning_order_details", call -> {
            JSONObject waybill = Records.find(call.store, "waybills", "id", call.data("id"));
            if (waybill == null) waybill = byNumber(call.store, call.data("id"));
            if (waybill == null) return reply("400", "记录不存在");
            return ok(new JSONArray().put(new JSONObject().put("register_number", waybill.optString("id"))
                    .put("inarea", waybill.optString("accept_area")).put("deliverytime", waybill.optString("date"))
                    .put("sendcorp", waybill.optString("express")).put("noticeno", waybill.optString("number"))
                    .put("loginfo", waybill.optString("content")).put("numone", waybill.optString("number"))
                    .put("siteone", waybill.optString("siteone")).put("aftertime", waybill.optString("date"))
                    .put("sname", waybill.optString("sender_name")).put("sphone", waybill.optString("sender_tel"))
                    .put("saddress", waybill.optString("sender_city") + waybill.optString("sender_address"))
                    .put("rname", waybill.optString("accept_name")).put("rphone", waybill.optString("accept_tel"))
                    .put("rsource", waybill.optString("source")).put("rcrade", waybill.optString("brand"))
                    .put("rnumber", waybill.optInt("cigarettes")).put("rvalue", waybill.optDouble("amount", 0))
                    .put("rposition", waybill.optString("accept_city") + waybill.optString("accept_area"))));
        });
    }

    // ---- the cigarette catalogue

    private static void registerCigarettes(final Backend backend) {
        route(backend, "select_cigarette", call -> {
            JSONArray rows = new JSONArray();
            for (JSONObject cigarette : Records.list(call.store, "cigarettes")) {
                if (Records.contains(cigarette, call.data("info"))) rows.put(cigarette);
            }
            return ok(rows);
        });
        // A scanned bar code: the cigarette whose bar or box code it is.
        route(backend, "select_cigarette_1", call -> {
            JSONArray rows = new JSONArray();
            for (JSONObject cigarette : Records.list(call.store, "cigarettes")) {
                if (!call.data("info").isEmpty() && (call.data("info").equals(cigarette.optString("bar")) || call.data("info").equals(cigarette.optString("boxcode")))) {
                    rows.put(cigarette);
                }
            }
            return rows.length() == 0 ? reply("J50002", "未找到该卷烟，是否添加") : ok(rows);
        });
        route(backend, "add_cigarette", call -> {
            for (String field : new String[]{"name", "bar", "wholesale", "retail"}) {
                if (call.data(field).isEmpty()) return reply("400", "卷烟信息不完整");
            }
            if (Records.find(call.store, "cigarettes", "bar", call.data("bar")) != null) return reply("400", "该条码的卷烟已存在");
            JSONArray all = Records.all(call.store, "cigarettes");
            JSONObject cigarette = new JSONObject().put("id", String.valueOf(nextId(Records.list(call.store, "cigarettes"))));
            copy(call, cigarette, "name", "bar", "boxcode", "wholesale", "retail");
            String letter = call.data("name").substring(0, 1).toUpperCase();
            all.put(cigarette.put("marketprice", call.data("retail")).put("brand", call.data("name"))
                    .put("firstletter", letter.matches("[A-Z]") ? letter : "#"));
            return reply("200", "添加成功");
        });
        // The price a new cigarette is given until the user sets one: the highest stored retail price.
        route(backend, "price_cigarette", call -> {
            double price = 0;
            for (JSONObject cigarette : Records.list(call.store, "cigarettes")) price = Math.max(price, cigarette.optDouble("retail", 0));
            return ok(String.format("%.2f", price)).put("message", "已填入限价");
        });
    }

    // ---- helpers

    /** A new waybill from the call's number, company and place. */
    private static JSONObject add(Backend.Call call, String source, String status, String receive) throws JSONException {
        JSONObject user = call.user();
        String city = call.data("city").isEmpty() ? user.optString("role_city") : call.data("city");
        long now = System.currentTimeMillis();
        JSONObject waybill = new JSONObject().put("id", String.valueOf(nextId(Records.waybills(call.store))))
                .put("date", Records.format(Records.TIME, now)).put("day", Records.format(Records.DAY, now)).put("addtime", now / 1000).put("month", Records.format("yyyy-MM", now))
                .put("source", source).put("status", status).put("receive", receive).put("result", "")
                .put("accept_province", placeName(call.store, user.optString("role_province")))
                .put("accept_cityid", city).put("accept_city", placeName(call.store, city))
                .put("accept_areaid", call.data("area")).put("accept_area", placeName(call.store, call.data("area")))
                .put("cigarettes", 0).put("amount", 0).put("picture", new JSONArray()).put("reporter", user.optString("id"));
        copy(call, waybill, "number", "express", "expressid", "company_code");
        Records.all(call.store, "waybills").put(waybill);
        return waybill;
    }

    private static void handle(JSONObject waybill, String result, String content, String address, String person) throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        array(waybill, "handlings").put(new JSONObject().put("content", content).put("check_address", address).put("addtime", now));
        waybill.put("result", result).put("status", "complete").put("content", content).put("check_address", address)
                .put("user", person).put("checktime", now);
    }

    private static void assign(JSONObject waybill, String area, String person, String squadron) throws JSONException {
        if (!area.isEmpty()) waybill.put("task_area", area);
        waybill.put("task_person", person).put("task_squadron", squadron).put("receive", "1");
        if (waybill.optString("result").isEmpty()) waybill.put("status", "perfect");
    }

    /** The stored waybills that the call's role and place reach. */
    private static List<JSONObject> reach(Backend.Call call) throws JSONException {
        JSONObject user = call.user();
        String role = role(call);
        String city = call.data("role_city").isEmpty() ? user.optString("role_city") : call.data("role_city");
        String area = call.data("role_area").isEmpty() ? user.optString("role_area") : call.data("role_area");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject waybill : Records.waybills(call.store)) if (inReach(waybill, role, city, area)) rows.add(waybill);
        return rows;
    }

    /** A county user (role 4) reaches the waybills given to the county, or bound for it and not handed back; others their city's. */
    private static boolean inReach(JSONObject waybill, String role, String city, String area) {
        if ("4".equals(role)) {
            String task = waybill.optString("task_area");
            return task.isEmpty() ? waybill.optString("accept_areaid").equals(area) && !waybill.optString("back_from").equals(area) : task.equals(area);
        }
        return city.isEmpty() || "0".equals(city) || city.equals(waybill.optString("accept_cityid")) || city.equals(waybill.optString("task_city"));
    }

    /** The waybills of the place a statistics call names (role_city, else role_area: a city or a county), by receive_status. */
    private static List<JSONObject> place(Backend.Call call) throws JSONException {
        String place = call.data("role_city").isEmpty() ? call.data("role_area") : call.data("role_city");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject waybill : Records.waybills(call.store)) {
            if (("0".equals(place) || Records.in(waybill, place, "place_cityid", "place_areaid"))
                    && Records.in(waybill, call.data("receive_status"), "receive", "receive")) rows.add(waybill);
        }
        return rows;
    }

    private static String role(Backend.Call call) {
        return call.data("role").isEmpty() ? call.user().optString("role") : call.data("role");
    }

    /** The waybill's status as a user of the role sees it: to a county (role 4) a task given to it and to no one in it is unassigned. */
    private static String stage(JSONObject waybill, String role) {
        String status = waybill.optString("status");
        boolean unassigned = "perfect".equals(status) && waybill.optString("result").isEmpty() && waybill.optString("task_person").isEmpty();
        return "4".equals(role) && unassigned ? "no_start" : status;
    }

    /** The counts per status as the tabs read them. */
    private static JSONObject totals(List<JSONObject> waybills, String role) throws JSONException {
        int[] counts = new int[4];
        for (JSONObject waybill : waybills) {
            for (int i = 1; i < STATUS.length; i++) if (STATUS[i].equals(stage(waybill, role))) counts[i]++;
        }
        return new JSONObject().put("not", counts[1]).put("pending", counts[2]).put("complete", counts[3]);
    }

    /** The screens' status number (1-3) as stored, "" for any other. */
    private static String status(String number) {
        return number.matches("[1-3]") ? STATUS[Integer.parseInt(number)] : "";
    }

    /** The city rows with their count slot ("id", where the screen reads it) at 0. */
    private static JSONArray none(JSONArray cities) throws JSONException {
        for (int i = 0; i < cities.length(); i++) cities.getJSONObject(i).put("id", "0");
        return cities;
    }

    /** Rows per group: the count under "n" and "num", the group's id and name under the keys given. */
    private static JSONArray counts(List<JSONObject> waybills, String idField, String idKey, String nameField, String nameKey) throws JSONException {
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        for (JSONObject waybill : waybills) {
            JSONObject row = rows.get(waybill.optString(nameField));
            if (row == null) {
                row = new JSONObject().put(idKey, waybill.optString(idField)).put(nameKey, waybill.optString(nameField)).put("n", 0);
                rows.put(waybill.optString(nameField), row);
            }
            int n = row.getInt("n") + 1;
            row.put("n", n).put("num", n);
        }
        return new JSONArray(rows.values());
    }

    /** Rows per value of field: the count (n), the cartons (rnumber) and their value (rvalue), under key. */
    private static JSONArray warnings(List<JSONObject> waybills, String field, String key) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray groups = Records.group(waybills, field);
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            rows.put(new JSONObject().put(key, group.optString(field)).put("id", group.optString("id"))
                    .put("n", group.getInt("total_parcel")).put("rnumber", group.getInt("month_rnumber"))
                    .put("rvalue", group.getDouble("month_rvalue")));
        }
        return rows;
    }

    /** A waybill as the lists and details read it. */
    private static JSONObject view(Store store, JSONObject waybill) throws JSONException {
        JSONObject row = new JSONObject();
        for (Iterator<String> keys = waybill.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!(waybill.get(key) instanceof JSONArray)) row.put(key, waybill.get(key));
        }
        JSONObject person = Records.find(store, "users", "id", waybill.optString("task_person"));
        JSONObject handler = Records.find(store, "users", "id", waybill.optString("user"));
        String area = waybill.optString("task_area").isEmpty() ? waybill.optString("place_areaid") : waybill.optString("task_area");
        for (String key : new String[]{"expressid", "company_code", "remark", "change_status", "change_time", "check_address", "send_site",
                "sender_province", "sender_city", "sender_area", "accept_province", "accept_city", "accept_area"}) {
            if (!row.has(key)) row.put(key, "");
        }
        return row.put("checktime", checktime(waybill)).put("type", "push".equals(waybill.optString("source")) ? "1" : "2").put("wcode", waybill.optString("company_code"))
                .put("cur_date", waybill.optString("date")).put("cur_site", waybill.optString("check_site"))
                .put("check_area_name", placeName(store, area)).put("check_city_name", waybill.optString("place_city"))
                .put("task_area_name", placeName(store, area)).put("task_person_name", person == null ? "" : person.optString("username"))
                .put("handle_status", waybill.optString("result").isEmpty() ? "0" : "1")
                .put("update_status", "complete".equals(waybill.optString("status")) ? "1" : "2")
                .put("username", handler == null ? "" : handler.optString("username"))
                .put("user_city", handler == null ? "" : handler.optString("city")).put("user_county", handler == null ? "" : handler.optString("area"));
    }

    /** When the waybill was checked (Unix seconds; a handled seed's is its date), or JSON null while it waits for its result. */
    static Object checktime(JSONObject waybill) {
        if (waybill.has("checktime")) return waybill.opt("checktime");
        return waybill.optString("result").isEmpty() ? JSONObject.NULL : waybill.optLong("addtime");
    }

    /** The waybills per place (the field naming it): unassigned, waiting and done. */
    private static JSONArray progress(List<JSONObject> waybills, String place) throws JSONException {
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        for (JSONObject waybill : waybills) {
            JSONObject row = rows.get(waybill.optString(place));
            if (row == null) {
                row = new JSONObject().put("name", waybill.optString(place)).put("no", 0).put("already", 0).put("complete", 0);
                rows.put(waybill.optString(place), row);
            }
            String key = "no_start".equals(waybill.optString("status")) ? "no" : "perfect".equals(waybill.optString("status")) ? "already" : "complete";
            row.put(key, row.getInt(key) + 1);
        }
        return new JSONArray(rows.values());
    }

    /** The waybill's kept pictures as the screens read them: the server's address and the path under it. */
    private static JSONArray pictures(Backend backend, JSONObject waybill) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray kept = array(waybill, "picture");
        for (int i = 0; i < kept.length(); i++) rows.put(new JSONObject().put("picture_heade", backend.url()).put("picture_url", kept.getString(i)));
        return rows;
    }

    /** The kept paths ("photo") of a submitted picture list [{url, photo}]. */
    private static JSONArray photos(String picture) throws JSONException {
        JSONArray paths = new JSONArray();
        JSONArray list = picture.trim().startsWith("[") ? new JSONArray(picture) : new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            String photo = list.optJSONObject(i) == null ? "" : list.getJSONObject(i).optString("photo");
            if (!photo.isEmpty()) paths.put(photo);
        }
        return paths;
    }

    private static JSONArray array(JSONObject row, String key) throws JSONException {
        if (row.optJSONArray(key) == null) row.put(key, new JSONArray());
        return row.getJSONArray(key);
    }

    private static void copy(Backend.Call call, JSONObject row, String... fields) throws JSONException {
        for (String field : fields) row.put(field, call.data(field));
    }

    /** The stored waybill of an id as the market lists give it, or as the search rows do ("w" and the id). */
    private static JSONObject byId(Store store, String id) throws JSONException {
        return Records.find(store, "waybills", "id", id.startsWith("w") ? id.substring(1) : id);
    }

    private static JSONObject byNumber(Store store, String number) throws JSONException {
        return number.isEmpty() ? null : Records.find(store, "waybills", "number", number);
    }

    /** The stored waybills of a comma-separated id list. */
    private static List<JSONObject> byIds(Store store, String ids) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (String id : ids.split(",")) {
            JSONObject waybill = Records.find(store, "waybills", "id", id.trim());
            if (waybill != null) rows.add(waybill);
        }
        return rows;
    }

    private static int nextId(List<JSONObject> rows) {
        int max = 0;
        for (JSONObject row : rows) max = Math.max(max, Records.number(row.optString("id"), 0));
        return max + 1;
    }

    // ---- places (seed "provinces" and "places")

    private static JSONArray provinces(Store store) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject province : Records.list(store, "provinces")) {
            rows.put(new JSONObject().put("id", province.getString("provinceID")).put("province", province.getString("province"))
                    .put("provinceID", province.getString("provinceID")));
        }
        return rows;
    }

    /** The cities of a province (all when the id names none). */
    private static JSONArray cities(Store store, String province) throws JSONException {
        String father = Records.find(store, "provinces", "provinceID", province) == null
                ? Records.list(store, "provinces").get(0).getString("provinceID") : province;
        JSONArray rows = new JSONArray();
        for (JSONObject city : Records.list(store, "places")) {
            rows.put(new JSONObject().put("id", city.getString("cityID")).put("city", city.getString("city"))
                    .put("cityID", city.getString("cityID")).put("father", father));
        }
        return rows;
    }

    /** The counties of a city, or the county itself; all when father is empty. */
    private static JSONArray areas(Store store, String father) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject city : Records.list(store, "places")) {
            JSONArray areas = city.getJSONArray("area");
            for (int i = 0; i < areas.length(); i++) {
                JSONObject area = areas.getJSONObject(i);
                if (father.isEmpty() || father.equals(city.getString("cityID")) || father.equals(area.getString("areaID"))) {
                    rows.put(new JSONObject().put("id", area.getString("areaID")).put("area", area.getString("area"))
                            .put("areaID", area.getString("areaID")).put("father", city.getString("cityID")));
                }
            }
        }
        return rows;
    }

    /** A waybill's place (e.g. "accept_city") as its id, or as its name when it was stored without one (the seed's senders). */
    private static String placeId(JSONObject waybill, String place) {
        return waybill.optString(place + "id", waybill.optString(place));
    }

    /** The name of a province, city or county id; the value itself when it is no stored id. */
    static String placeName(Store store, String id) throws JSONException {
        for (JSONObject province : Records.list(store, "provinces")) if (id.equals(province.optString("provinceID"))) return province.getString("province");
        for (JSONObject city : Records.list(store, "places")) {
            if (id.equals(city.optString("cityID"))) return city.getString("city");
            JSONArray areas = city.getJSONArray("area");
            for (int i = 0; i < areas.length(); i++) if (id.equals(areas.getJSONObject(i).optString("areaID"))) return areas.getJSONObject(i).getString("area");
        }
        return id;
    }
}
