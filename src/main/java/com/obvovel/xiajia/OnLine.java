/*
 * Static parsers turn the server's JSON replies into HashMap<String, Object> results, and many of
 * them come in pairs: one takes a Response and parses it with asJSONObject(), the other takes an
 * already parsed JSONObject and runs the same lookups. Each reads "status" with get().toString(),
 * so a JSON boolean true and the string "true" both pass the "true" checks, and a JSON null field
 * turns into the text "null". Values are read with get, getJSONObject or getJSONArray, which throw
 * JSONException for a missing key, and that exception leaves through the declared throws
 * Exception. In many methods a status other than "true" skips the nested parts and returns
 * defaults or empty lists instead. getRouteData is the one parser that also writes shared state,
 * into APPAPI's static fields, and FORUM_HOST is fixed once when the class loads.
 */
package com.obvovel.xiajia;

import android.util.Log;

import com.obvovel.http.Response;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnLine {

    /** The forum server: the backend's host and port, from the same setting as AppConfig. */
    private static final String FORUM_HOST = java.net.URI.create(AppConfig.BASE_URL).getAuthority();

    private static DaoSession daoSession = GreenDaoManager.getInstance()
            .getSession();

    /**
     * Parses the reply with asJSONObject and builds the same map as the JSONObject overload below:
     * status and exam_psid as text, and marketList with one map per element of the "room" array.
     * exam_psid is read before the status check, so a reply without it throws even when status is
     * false.
     */
    public static HashMap<String, Object> getOnline(Response response)
            throws Exception {

        // Created before the status check so the result always carries a list; a reply whose
        // status is not "true" yields an empty one.
        List<HashMap<String, Object>> marketList = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();

        JSONObject jsonObject = response.asJSONObject();
        String status = jsonObject.get("status").toString();
        String shiJuan = jsonObject.get("exam_psid").toString();
        Log.i("信息", "shijuan---" + shiJuan);
        // The comparison is on toString() text, so both a JSON boolean true and the string "true"
        // pass; anything else, including "TRUE", skips the room array.
        if ("true".equals(status)) {

            // getJSONArray throws if "room" is missing or not an array, even though status was
            // "true".
            JSONArray jsonArray = jsonObject.getJSONArray("room");
            for (int i = 0; i < jsonArray.length(); i++) {

                HashMap<String, Object> map2 = new HashMap<>();

                JSONObject jsonObject1 = jsonArray
                        .getJSONObject(i);

                // trim() strips surrounding whitespace only; a JSON null field arrives as
                // JSONObject.NULL and is stored as the text "null".
                map2.put("basicid", jsonObject1.get("basicid").toString()
                        .trim());
                map2.put("basic", jsonObject1.get("basic").toString().trim());
                map2.put("basicthumb", jsonObject1.get("basicthumb").toString()
                        .trim());

                marketList.add(map2);
            }

        }
        map.put("status", status);
        map.put("exam_psid", shiJuan);
        map.put("marketList", marketList);
        return map;
    }

    /**
     * Same parsing as the Response overload, for callers that already hold the parsed JSONObject;
     * the two bodies must be changed together when a key changes.
     */
    public static HashMap<String, Object> getOnline(JSONObject jsonObject)
            throws Exception {

        List<HashMap<String, Object>> marketList = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();

        String status = jsonObject.get("status").toString();
        String shiJuan = jsonObject.get("exam_psid").toString();
        Log.i("信息", "shijuan---" + shiJuan);
        if ("true".equals(status)) {

            JSONArray jsonArray = jsonObject.getJSONArray("room");
            for (int i = 0; i < jsonArray.length(); i++) {

                HashMap<String, Object> map2 = new HashMap<>();

                JSONObject jsonObject1 = jsonArray
                        .getJSONObject(i);

                map2.put("basicid", jsonObject1.get("basicid").toString()
                        .trim());
                map2.put("basic", jsonObject1.get("basic").toString().trim());
                map2.put("basicthumb", jsonObject1.get("basicthumb").toString()
                        .trim());

                marketList.add(map2);
            }

        }
        map.put("status", status);
        map.put("exam_psid", shiJuan);
        map.put("marketList", marketList);
        return map;
    }

    /**
     * Returns the four contact fields from the "data" object on success; on any other status it
     * fills them with empty strings, so saler, tel, user_name and remark are present in the map in
     * both cases.
     */
    public static HashMap<String, Object> getGetZhuCiChaXun(Response response)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        JSONObject jsonObject = response.asJSONObject();
        String status = jsonObject.get("status").toString();

        if ("true".equals(status)) {

            // getJSONObject throws if "data" is missing or not an object, so a success reply must
            // carry it.
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");

            map.put("saler", jsonObject1.get("saler").toString().trim());
            map.put("tel", jsonObject1.get("tel").toString().trim());
            map.put("user_name", jsonObject1.get("user_name").toString()
                    .trim());
            map.put("remark", jsonObject1.get("remark").toString().trim());

        } else {

            map.put("saler", "");
            map.put("tel", "");
            map.put("user_name", "");
            map.put("remark", "");

        }
        map.put("status", status);

        return map;
    }

    /**
     * Passes status and remark through as raw text, without trimming; both keys are required even
     * on a failed reply.
     */
    public static HashMap<String, Object> getGetZhuCi(Response response)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        JSONObject jsonObject = response.asJSONObject();
        String status = jsonObject.get("status").toString();
        String remark = jsonObject.get("remark").toString();
        map.put("status", status);
        map.put("remark", remark);

        return map;
    }

    public static HashMap<String, Object> getGetZhuCi2(JSONObject jsonObject)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();
        String status = jsonObject.get("status").toString();
        String remark = jsonObject.get("remark").toString();
        map.put("status", status);
        map.put("remark", remark);

        return map;
    }

    /**
     * Unlike getGetZhuCi2(JSONObject), remark comes from the "flag" field: a non-empty flag is
     * used as is, an empty one is replaced by the fixed message "更新成功". For example flag "" gives
     * remark "更新成功", flag "exists" gives "exists".
     */
    public static HashMap<String, Object> getGetZhuCi4(JSONObject jsonObject)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();
        String status = jsonObject.get("status").toString();
        String remark = "";
        if (!"".equals(jsonObject.get("flag").toString())) {
            remark = jsonObject.get("flag").toString();
        } else {
            remark = "更新成功";
        }
        map.put("status", status);
        map.put("remark", remark);

        return map;
    }

    /**
     * Response counterpart of getGetZhuCi4, not of getGetZhuCi2(JSONObject): remark is built from
     * "flag" with the same "更新成功" fallback.
     */
    public static HashMap<String, Object> getGetZhuCi2(Response response)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        JSONObject jsonObject = response.asJSONObject();
        String status = jsonObject.get("status").toString();
        String remark = "";
        if (!"".equals(jsonObject.get("flag").toString())) {
            remark = jsonObject.get("flag").toString();
        } else {
            remark = "更新成功";
        }
        map.put("status", status);
        map.put("remark", remark);

        return map;
    }

    /**
     * On success visit is read from data.visit, while msg and visit_status come from a separate
     * top-level "visit" object, so a success reply needs both objects. Otherwise the map holds
     * visit "1" and empty msg and visit_status.
     */
    public static HashMap<String, Object> getGetIsVist2(JSONObject jsonObject)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        String status = jsonObject.get("status").toString();
        String visit = "1";
        String msg = "";
        String visit_status = "";

        if ("true".equals(status)) {

            visit = jsonObject.getJSONObject("data").get("visit").toString()
                    .trim();
            msg = jsonObject.getJSONObject("visit").get("msg").toString()
                    .trim();
            visit_status = jsonObject.getJSONObject("visit").get("visit_status")
                    .toString().trim();

        }
        map.put("status", status);
        map.put("visit", visit);
        map.put("msg", msg);
        map.put("visit_status", visit_status);

        return map;
    }

    /**
     * Reads only data.visit on success; any other status leaves visit at "1". This overload never
     * puts msg or visit_status.
     */
    public static HashMap<String, Object> getGetIsVist(Response response)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        JSONObject jsonObject = response.asJSONObject();
        String status = jsonObject.get("status").toString();
        String businessCard = "1";
        if ("true".equals(status)) {

            JSONObject jsonObject1 = jsonObject.getJSONObject("data");

            businessCard = jsonObject1.get("visit").toString().trim();

        }
        map.put("status", status);
        map.put("visit", businessCard);

        return map;
    }

    /**
     * Reads the update info from "data", whose shape depends on status: an array of records on
     * success, a single object otherwise. status is logged and stored before branching.
     */
    public static HashMap<String, Object> getGetUpdate(Response response)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        JSONObject jsonObject = response.asJSONObject();

        Log.i("信息", "shengji =" + jsonObject.get("status").toString());

        String status = jsonObject.get("status").toString();
        String imei = "123456";
        String versions = "";
        String address = "";
        map.put("status", status);
        // Each iteration overwrites the three keys, so the last array element wins; an empty array
        // leaves imei, address and versions out of the map entirely.
        if ("true".equals(status)) {

            JSONArray jsonArray = jsonObject.getJSONArray("data");
            Log.i("信息", "b=" + jsonArray.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray
                        .getJSONObject(i);
                imei = jsonObject1.get("imei").toString().trim();
                address = jsonObject1.get("address").toString().trim();
                versions = jsonObject1.get("versions").toString().trim();

                map.put("imei", imei);
                map.put("address", address);
                map.put("versions", versions);
            }
        } else {
            // Failure branch reads values without trim. imei keeps "123456" when data's imei is
            // empty, address stays "" when data's address is empty, and versions ends as data's
            // versions value. Example: {"imei":"","versions":"2.0","address":"x"} gives imei
            // "123456", versions "2.0", address "x".
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            Log.i("信息", "b=1" + jsonObject1.toString());
            versions = jsonObject1.get("address").toString();
            versions = jsonObject1.get("versions").toString();
            if (!"".equals(jsonObject1.get("imei").toString())) {
                imei = jsonObject1.get("imei").toString();
            }
            if (!"".equals(jsonObject1.get("versions").toString())) {
                versions = jsonObject1.get("versions").toString();
            }
            if (!"".equals(jsonObject1.get("address").toString())) {
                address = jsonObject1.get("address").toString();
            }

            map.put("imei", imei);
            map.put("address", address);
            map.put("versions", versions);
        }

        return map;
    }

    /**
     * JSONObject twin of getGetUpdate, with the same two shapes of "data" and the same defaults.
     */
    public static HashMap<String, Object> getGetUpdate2(JSONObject jsonObject)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        Log.i("信息", "shengji =" + jsonObject.get("status").toString());

        String status = jsonObject.get("status").toString();
        String imei = "123456";
        String versions = "";
        String address = "";
        map.put("status", status);
        if ("true".equals(status)) {

            JSONArray jsonArray = jsonObject.getJSONArray("data");
            Log.i("信息", "b=" + jsonArray.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray
                        .getJSONObject(i);
                imei = jsonObject1.get("imei").toString().trim();
                address = jsonObject1.get("address").toString().trim();
                versions = jsonObject1.get("versions").toString().trim();

                map.put("imei", imei);
                map.put("address", address);
                map.put("versions", versions);
            }
        } else {
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            Log.i("信息", "b=1" + jsonObject1.toString());
            versions = jsonObject1.get("address").toString();
            versions = jsonObject1.get("versions").toString();
            if (!"".equals(jsonObject1.get("imei").toString())) {
                imei = jsonObject1.get("imei").toString();
            }
            if (!"".equals(jsonObject1.get("versions").toString())) {
                versions = jsonObject1.get("versions").toString();
            }
            if (!"".equals(jsonObject1.get("address").toString())) {
                address = jsonObject1.get("address").toString();
            }

            map.put("imei", imei);
            map.put("address", address);
            map.put("versions", versions);
        }

        return map;
    }

    /**
     * openRoom.open is read whatever the status, so a reply without openRoom or exam_psid throws
     * JSONException even on failure. open is stored as its raw text.
     */
    public static HashMap<String, Object> getGetRoom(Response response)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        JSONObject jsonObject = response.asJSONObject();
        String status = jsonObject.get("status").toString();
        String open = "";

        MLog.i("APPAPI", "111" + jsonObject.toString());

        JSONObject openRoomJsonObject = jsonObject.getJSONObject("openRoom");
        open = openRoomJsonObject.get("open").toString();

        String exam_psid = jsonObject.get("exam_psid").toString();
        map.put("exam_psid", exam_psid);
        map.put("status", status);
        map.put("open", open);

        return map;
    }

    /**
     * Same extraction as getGetRoom for an already parsed object; it logs the whole object before
     * reading.
     */
    public static HashMap<String, Object> getGetRoom1(JSONObject jsonObject)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        MLog.i("OnlineXuZhiActivity", jsonObject.toString());
        String status = jsonObject.get("status").toString();
        String open = "";

        JSONObject openRoomJsonObject = jsonObject.getJSONObject("openRoom");
        open = openRoomJsonObject.get("open").toString();

        String exam_psid = jsonObject.get("exam_psid").toString();
        map.put("exam_psid", exam_psid);
        map.put("status", status);
        map.put("open", open);

        return map;
    }

    /**
     * Builds the room display values from "roomInfo". starttime and endtime are Unix seconds as
     * text and are also returned raw next to the formatted open_time. status and exam_psid are
     * read at top level whatever the status is.
     */
    public static HashMap<String, Object> getGetRoomInfo(Response response)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        JSONObject jsonObject = response.asJSONObject();
        String status = jsonObject.get("status").toString();

        String exam_psid = jsonObject.get("exam_psid").toString();
        map.put("exam_psid", exam_psid);

        JSONObject jsonObject1 = jsonObject.getJSONObject("roomInfo");

        Log.i("信息", "shijian =" + jsonObject1.toString());
        String open_time = "";

        String starttime = jsonObject1.get("starttime").toString();
        String endtime = jsonObject1.get("endtime").toString();
        // An endtime of "0" is shown as "不限" and starttime is not parsed; otherwise each bound is
        // turned into milliseconds by a long multiply by 1000 and formatted by
        // DateUtils.todayDate, joined with "-". Example: starttime "1500000000" becomes
        // 1500000000000L. A non-numeric bound throws NumberFormatException.
        if ("0".equals(endtime)) {
            open_time = "不限";
        } else {
            open_time = DateUtils
                    .todayDate(Long.parseLong(starttime) * 1000l)
                    + "-"
                    + DateUtils.todayDate(Long.parseLong(endtime) * 1000l);
        }

        map.put("open_time", open_time);
        String num = jsonObject1.get("num").toString();
        // An empty num is shown as "不限"; any other value, including "0", is kept as given.
        if ("".equals(num)) {
            num = "不限";
        } else {
            num = jsonObject1.get("num").toString();
        }
        map.put("num", num);
        String rule = jsonObject1.get("rule").toString();
        map.put("rule", rule);
        // number is returned as raw text with no fallback.
        String number = jsonObject1.get("number").toString();
        map.put("status", status);
        map.put("starttime", starttime);
        map.put("endtime", endtime);
        map.put("number", number);

        return map;
    }

    /**
     * JSONObject twin of getGetRoomInfo; both produce the keys exam_psid, open_time, num, rule,
     * status, starttime, endtime and number.
     */
    public static HashMap<String, Object> getGetRoomInfo1(JSONObject jsonObject)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        String status = jsonObject.get("status").toString();

        String exam_psid = jsonObject.get("exam_psid").toString();
        map.put("exam_psid", exam_psid);

        JSONObject jsonObject1 = jsonObject.getJSONObject("roomInfo");

        Log.i("信息", "shijian =" + jsonObject1.toString());
        String open_time = "";

        String starttime = jsonObject1.get("starttime").toString();
        String endtime = jsonObject1.get("endtime").toString();
        if ("0".equals(endtime)) {
            open_time = "不限";
        } else {
            open_time = DateUtils
                    .todayDate(Long.parseLong(starttime) * 1000l)
                    + "-"
                    + DateUtils.todayDate(Long.parseLong(endtime) * 1000l);
        }

        map.put("open_time", open_time);
        String num = jsonObject1.get("num").toString();
        if ("".equals(num)) {
            num = "不限";
        } else {
            num = jsonObject1.get("num").toString();
        }
        map.put("num", num);
        String rule = jsonObject1.get("rule").toString();
        map.put("rule", rule);
        String number = jsonObject1.get("number").toString();
        map.put("status", status);
        map.put("starttime", starttime);
        map.put("endtime", endtime);
        map.put("number", number);

        return map;
    }

    /**
     * Only status is extracted; the rest of the reply is ignored.
     */
    public static HashMap<String, Object> getGetResult(Response response)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        JSONObject jsonObject = response.asJSONObject();
        String status = jsonObject.get("status").toString();

        map.put("status", status);

        return map;
    }

    public static HashMap<String, Object> getGetResult(JSONObject jsonObject)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        String status = jsonObject.get("status").toString();

        map.put("status", status);

        return map;
    }

    /**
     * time is Unix seconds: it is returned raw and as date, formatted from time multiplied by 1000
     * as a long. status is not checked first, so time must be present and numeric on every reply.
     */
    public static HashMap<String, Object> getGetResultTime(JSONObject jsonObject)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        String status = jsonObject.get("status").toString();
        String time = jsonObject.get("time").toString();
        String date = DateUtils.todayDate(Long.parseLong(time) * 1000l);
        map.put("date", date);
        map.put("time", time);
        map.put("status", status);

        return map;
    }

    /**
     * Keeps only status, like getGetResult(Response).
     */
    public static HashMap<String, Object> saveOnline(Response response)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        JSONObject jsonObject = response.asJSONObject();
        String status = jsonObject.get("status").toString();
        map.put("status", status);

        return map;
    }

    /**
     * The flag key is written only when status is "false"; for "true" or any other status the map
     * holds just status, so callers cannot rely on flag being there.
     */
    public static HashMap<String, Object> getCheckP2(JSONObject jsonObject)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        String status = jsonObject.get("status").toString();
        String flag = "0";
        if ("false".equals(status)) {
            flag = jsonObject.get("flag").toString();

            map.put("flag", flag);
        }

        map.put("status", status);

        return map;
    }

    /**
     * Response twin of getCheckP2 with the same rule: flag exists only on a "false" status.
     */
    public static HashMap<String, Object> getCheckP(Response response)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        JSONObject jsonObject = response.asJSONObject();
        String status = jsonObject.get("status").toString();
        String flag = "0";
        if ("false".equals(status)) {
            flag = jsonObject.get("flag").toString();

            map.put("flag", flag);
        }

        map.put("status", status);

        return map;
    }

    /**
     * Only time is read, as raw text; there is no status check.
     */
    public static HashMap<String, Object> getGetTime2(JSONObject jsonObject)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();
        String time = jsonObject.get("time").toString();
        map.put("time", time);

        return map;
    }

    public static HashMap<String, Object> getGetTime(Response response)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        JSONObject jsonObject = response.asJSONObject();
        String time = jsonObject.get("time").toString();
        map.put("time", time);

        return map;
    }

    /**
     * Flattens each element of "checkData" into a display row. Text fields are trimmed, results
     * and tel are wrapped in square brackets, num is the 1-based position and number is shown as
     * "number / step". The list is empty unless status is "true".
     */
    public static HashMap<String, Object> getCheckState2(JSONObject jsonObject)
            throws Exception {

        List<HashMap<String, Object>> checkData = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();

        String status = jsonObject.get("status").toString();

        if ("true".equals(status)) {

            JSONArray jsonArray = jsonObject.getJSONArray("checkData");
            for (int i = 0; i < jsonArray.length(); i++) {

                HashMap<String, Object> map2 = new HashMap<>();

                JSONObject jsonObject1 = jsonArray
                        .getJSONObject(i);

                map2.put("applyName", jsonObject1.get("applyName").toString()
                        .trim());
                map2.put("applytime",
                        jsonObject1.get("applytime").toString().trim());
                map2.put("code", jsonObject1.get("code").toString().trim());
                map2.put("customer",
                        jsonObject1.get("customer").toString().trim());
                map2.put("companyName", jsonObject1.get("companyName")
                        .toString().trim());
                // Both results are bracketed first, then an empty raw value is replaced by
                // "[未审批]". Example: resulta "ok" gives "[ok]", resulta "" gives "[未审批]". The
                // emptiness test looks at the raw trimmed field, because the bracketed string is
                // never empty.
                String resulta = "[" + jsonObject1.get("resulta").toString().trim()
                        + "]";
                String resultb = "[" + jsonObject1.get("resultb").toString().trim()
                        + "]";
                map2.put("resultb", resultb);
                if ("".equals(jsonObject1.get("resultb").toString().trim())) {
                    resultb = "[" + "未审批" + "]";
                    map2.put("resultb", resultb);
                }
                map2.put("resulta", resulta);
                if ("".equals(jsonObject1.get("resulta").toString().trim())) {
                    resulta = "[" + "未审批" + "]";
                    map2.put("resulta", resulta);
                }
                map2.put("step", jsonObject1.get("step").toString().trim());
                map2.put("fname", jsonObject1.get("fname").toString().trim());
                map2.put("tel",
                        "[" + jsonObject1.get("tel").toString().trim() + "]");
                // i + 1 + "" evaluates left to right as a numeric sum and then string
                // concatenation, so index 0 becomes "1", not "01".
                map2.put("num", i + 1 + "");
                // Joins the two counts with a slash, e.g. number "2" and step "4" give "2 / 4".
                map2.put("number",
                        jsonObject1.get("number").toString().trim() + " / "
                                + jsonObject1.get("step").toString().trim());
                map2.put("address", jsonObject1.get("address").toString()
                        .trim());
                map2.put("level", jsonObject1.get("level").toString().trim());
                map2.put("changeid", jsonObject1.get("changeid").toString()
                        .trim());
                map2.put("customerid", jsonObject1.get("customerid").toString()
                        .trim());

                checkData.add(map2);
            }

        }
        map.put("status", status);
        map.put("checkData", checkData);

        return map;
    }

    /**
     * Same row format as getCheckState2 except for customer and number: customer gets a bracketed
     * prefix and number is bracketed alone, and step is not copied into the row.
     */
    public static HashMap<String, Object> getCheckState(Response response)
            throws Exception {

        List<HashMap<String, Object>> checkData = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();

        JSONObject jsonObject = response.asJSONObject();
        String status = jsonObject.get("status").toString();

        if ("true".equals(status)) {

            JSONArray jsonArray = jsonObject.getJSONArray("checkData");
            for (int i = 0; i < jsonArray.length(); i++) {

                HashMap<String, Object> map2 = new HashMap<>();

                JSONObject jsonObject1 = jsonArray
                        .getJSONObject(i);

                map2.put("applyName", jsonObject1.get("applyName").toString()
                        .trim());
                map2.put("applytime",
                        jsonObject1.get("applytime").toString().trim());
                map2.put("code", jsonObject1.get("code").toString().trim());
                // The customer prefix is saletype when the element has that key, otherwise level.
                // Example: saletype "VIP" with customer "shop" gives "[VIP]shop".
                if (!jsonObject1.has("saletype")) {
                    String customer = "[" + jsonObject1.get("level").toString().trim()
                            + "]" + jsonObject1.get("customer").toString().trim();
                    map2.put("customer", customer);
                } else {
                    String customer = "["
                            + jsonObject1.get("saletype").toString().trim() + "]"
                            + jsonObject1.get("customer").toString().trim();
                    map2.put("customer", customer);
                }
                map2.put("companyName", jsonObject1.get("companyName")
                        .toString().trim());
                String resulta = "[" + jsonObject1.get("resulta").toString().trim()
                        + "]";
                String resultb = "[" + jsonObject1.get("resultb").toString().trim()
                        + "]";
                map2.put("resultb", resultb);
                if ("".equals(jsonObject1.get("resultb").toString().trim())) {
                    resultb = "[" + "未审批" + "]";
                    map2.put("resultb", resultb);
                }
                map2.put("resulta", resulta);
                if ("".equals(jsonObject1.get("resulta").toString().trim())) {
                    resulta = "[" + "未审批" + "]";
                    map2.put("resulta", resulta);
                }
                map2.put("fname", jsonObject1.get("fname").toString().trim());
                map2.put("tel",
                        "[" + jsonObject1.get("tel").toString().trim() + "]");
                map2.put("num", i + 1 + "");
                // number is bracketed alone here, e.g. "3" gives "[3]".
                map2.put("number", "[" + jsonObject1.get("number").toString().trim() + "]");
                map2.put("address", jsonObject1.get("address").toString()
                        .trim());
                map2.put("level", jsonObject1.get("level").toString().trim());
                map2.put("changeid", jsonObject1.get("changeid").toString()
                        .trim());
                map2.put("customerid", jsonObject1.get("customerid").toString()
                        .trim());

                checkData.add(map2);
            }

        }
        map.put("status", status);
        map.put("checkData", checkData);

        return map;
    }

    /**
     * Copies each field of every "checkSqData" element trimmed, without reformatting. Unlike the
     * other list parsers, checkData is put into the map only on a "true" status, so on failure the
     * key is absent rather than an empty list.
     */
    public static HashMap<String, Object> getCheckStateSq(Response response)
            throws Exception {

        List<HashMap<String, Object>> checkData = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();

        JSONObject jsonObject = response.asJSONObject();
        String status = jsonObject.get("status").toString();

        if ("true".equals(status)) {

            JSONArray jsonArray = jsonObject.getJSONArray("checkSqData");
            for (int i = 0; i < jsonArray.length(); i++) {

                HashMap<String, Object> map2 = new HashMap<>();

                JSONObject jsonObject1 = jsonArray
                        .getJSONObject(i);

                map2.put("code", jsonObject1.get("code").toString().trim());
                map2.put("cuname", jsonObject1.get("cuname").toString().trim());
                map2.put("fname", jsonObject1.get("fname").toString().trim());
                map2.put("address", jsonObject1.get("address").toString()
                        .trim());
                map2.put("number", jsonObject1.get("number").toString().trim());
                map2.put("tel", jsonObject1.get("tel").toString().trim());

                map2.put("saletype",
                        jsonObject1.get("saletype").toString().trim());
                map2.put("image", jsonObject1.get("image").toString().trim());

                map2.put("photo", jsonObject1.get("photo").toString().trim());
                map2.put("oldcon", jsonObject1.get("oldcon").toString().trim());

                map2.put("newcon", jsonObject1.get("newcon").toString().trim());

                map2.put("item", jsonObject1.get("item").toString().trim());

                map2.put("companyname", jsonObject1.get("companyname")
                        .toString().trim());
                // The same string serves as JSON key and map key, so callers must read
                // "managerbame" exactly.
                map2.put("managerbame", jsonObject1.get("managerbame")
                        .toString().trim());
                map2.put("opinion1", jsonObject1.get("opinion1").toString()
                        .trim());
                map2.put("opinion2", jsonObject1.get("opinion2").toString()
                        .trim());

                checkData.add(map2);
            }
            map.put("checkData", checkData);

        }
        map.put("status", status);

        return map;
    }

    /**
     * Builds a paged list from "section"; pages is read before the status check, so it must be
     * present on every reply. Each row gets a 1-based num, a view-count label and a formatted
     * time.
     */
    public static HashMap<String, Object> getOperation(Response response)
            throws Exception {

        List<HashMap<String, Object>> checkData = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();

        JSONObject jsonObject = response.asJSONObject();
        String status = jsonObject.get("status").toString();
        String pages = jsonObject.get("pages").toString();

        if ("true".equals(status)) {

            JSONArray jsonArray = jsonObject.getJSONArray("section");
            for (int i = 0; i < jsonArray.length(); i++) {

                HashMap<String, Object> map2 = new HashMap<>();

                JSONObject jsonObject1 = jsonArray
                        .getJSONObject(i);

                map2.put("title", jsonObject1.get("title").toString().trim());
                map2.put("num", i + 1 + "");
                map2.put("id", jsonObject1.get("id").toString().trim());
                // looknum becomes a label such as "阅读12次" for a count of 12.
                map2.put("looknum", "阅读"
                        + jsonObject1.get("looknum").toString().trim() + "次");
                // time is Unix seconds; the multiply by 1000l makes long milliseconds before
                // formatting, and a non-numeric value throws NumberFormatException, which aborts
                // the whole list.
                String todayDate = DateUtils.todayDate(Long
                        .parseLong(jsonObject1.get("time").toString().trim()) * 1000l);
                map2.put("time", todayDate);
                map2.put("work", jsonObject1.get("work").toString().trim());
                map2.put("no", jsonObject1.get("no").toString().trim());
                map2.put("name", jsonObject1.get("name").toString().trim());

                checkData.add(map2);
            }

        }
        map.put("status", status);
        map.put("pages", pages);
        map.put("checkData", checkData);

        return map;
    }

    /**
     * JSONObject twin of getOperation(Response); both produce the same row keys.
     */
    public static HashMap<String, Object> getOperation(JSONObject jsonObject)
            throws Exception {

        List<HashMap<String, Object>> checkData = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();

        String status = jsonObject.get("status").toString();
        String pages = jsonObject.get("pages").toString();

        if ("true".equals(status)) {

            JSONArray jsonArray = jsonObject.getJSONArray("section");
            for (int i = 0; i < jsonArray.length(); i++) {

                HashMap<String, Object> map2 = new HashMap<>();

                JSONObject jsonObject1 = jsonArray
                        .getJSONObject(i);

                map2.put("title", jsonObject1.get("title").toString().trim());
                map2.put("num", i + 1 + "");
                map2.put("id", jsonObject1.get("id").toString().trim());
                map2.put("looknum", "阅读"
                        + jsonObject1.get("looknum").toString().trim() + "次");
                String todayDate = DateUtils.todayDate(Long
                        .parseLong(jsonObject1.get("time").toString().trim()) * 1000l);
                map2.put("time", todayDate);
                map2.put("work", jsonObject1.get("work").toString().trim());
                map2.put("no", jsonObject1.get("no").toString().trim());
                map2.put("name", jsonObject1.get("name").toString().trim());

                checkData.add(map2);
            }

        }
        map.put("status", status);
        map.put("pages", pages);
        map.put("checkData", checkData);

        return map;
    }

    /**
     * Rows from "section" carry tzid, id and content instead of title and looknum, with the same
     * 1-based num and formatted time as getOperation.
     */
    public static HashMap<String, Object> getOperation1(Response response)
            throws Exception {

        List<HashMap<String, Object>> checkData = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();

        JSONObject jsonObject = response.asJSONObject();
        String status = jsonObject.get("status").toString();
        String pages = jsonObject.get("pages").toString();

        if ("true".equals(status)) {

            JSONArray jsonArray = jsonObject.getJSONArray("section");
            for (int i = 0; i < jsonArray.length(); i++) {

                HashMap<String, Object> map2 = new HashMap<>();

                JSONObject jsonObject1 = jsonArray
                        .getJSONObject(i);

                map2.put("tzid", jsonObject1.get("tzid").toString().trim());
                map2.put("num", i + 1 + "");
                map2.put("id", jsonObject1.get("id").toString().trim());
                // String.replace rewrites every literal "localhost" in the content to the forum's host
                // and port, including any that appear in ordinary text.
                map2.put(
                        "content",
                        jsonObject1.get("content").toString().trim()
                                .replace("localhost", FORUM_HOST));
                String todayDate = DateUtils.todayDate(Long
                        .parseLong(jsonObject1.get("time").toString().trim()) * 1000l);
                map2.put("time", todayDate);
                map2.put("work", jsonObject1.get("work").toString().trim());
                map2.put("no", jsonObject1.get("no").toString().trim());
                map2.put("name", jsonObject1.get("name").toString().trim());

                checkData.add(map2);
            }

        }
        map.put("status", status);
        map.put("pages", pages);
        map.put("checkData", checkData);

        return map;
    }

    public static HashMap<String, Object> getOperation2(Response response)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        // The href replacement runs first and src runs on its output; the inserted prefix contains
        // neither pattern, so the order does not change the result.
        map.put("web",
                response.asString().toString()
                        .replace("href=\"", "href=\"" + "http://" + FORUM_HOST + "/luntan/")
                        .replace("src=\"", "src=\"" + "http://" + FORUM_HOST + "/luntan/"));

        return map;
    }

    /**
     * Keeps only status and user, as raw text.
     */
    public static HashMap<String, Object> getOperation3(Response response)
            throws Exception {

        List<HashMap<String, Object>> checkData = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();

        JSONObject jsonObject = response.asJSONObject();
        String status = jsonObject.get("status").toString();
        String user = jsonObject.get("user").toString();
        map.put("status", status);
        map.put("user", user);

        return map;
    }

    /**
     * Both status and flag are required whatever the status value is.
     */
    public static HashMap<String, Object> getDelNotAudit4(JSONObject jsonObject)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        String status = jsonObject.get("status").toString();
        String flag = jsonObject.get("flag").toString();
        map.put("status", status);
        map.put("flag", flag);

        return map;
    }

    /**
     * Response twin of getDelNotAudit4.
     */
    public static HashMap<String, Object> getDelNotAudit(Response response)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        JSONObject jsonObject = response.asJSONObject();
        String status = jsonObject.get("status").toString();
        String flag = jsonObject.get("flag").toString();
        map.put("status", status);
        map.put("flag", flag);

        return map;
    }

    /**
     * Besides returning routeId and routeName, it stores them in APPAPI's static routeId and
     * routeName, so code reading those fields afterwards sees the values of the most recent call.
     * Both keys are read before either field is set, so a missing key throws without changing
     * them.
     */
    public static HashMap<String, Object> getRouteData(Response response)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        JSONObject jsonObject = response.asJSONObject();
        String routeId = jsonObject.get("routeId").toString();
        String routeName = jsonObject.get("routeName").toString();
        map.put("routeId", routeId);
        map.put("routeName", routeName);
        APPAPI.routeId = routeId;
        APPAPI.routeName = routeName;

        return map;
    }

    /**
     * examine comes from data.examine on success and defaults to "1" otherwise.
     */
    public static HashMap<String, Object> getGetIsShenHe(Response response)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        JSONObject jsonObject = response.asJSONObject();
        String status = jsonObject.get("status").toString();
        String businessCard = "1";
        if ("true".equals(status)) {

            JSONObject jsonObject1 = jsonObject.getJSONObject("data");

            businessCard = jsonObject1.get("examine").toString().trim();

        }
        map.put("status", status);
        map.put("examine", businessCard);

        return map;
    }

    /**
     * Same as getGetIsShenHe for a parsed object; the names are swapped here, so jsonObject1 is
     * the whole reply and jsonObject is its data.
     */
    public static HashMap<String, Object> getGetIsShenHe2(
            JSONObject jsonObject1) throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        String status = jsonObject1.get("status").toString();
        String businessCard = "1";
        if ("true".equals(status)) {

            JSONObject jsonObject = jsonObject1.getJSONObject("data");

            businessCard = jsonObject.get("examine").toString().trim();

        }
        map.put("status", status);
        map.put("examine", businessCard);

        return map;
    }

    /**
     * Like getGetUpdate, plus a time value: on success it comes from the nested object time.time
     * and is stored after the record loop; on failure time is "". The success branch reads time
     * before data, so a missing time object throws before any record is read.
     */
    public static HashMap<String, Object> getGetTimeUpgrade(Response response)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();

        JSONObject jsonObject = response.asJSONObject();

        Log.i("信息", "shengji =" + jsonObject.get("status").toString());

        String status = jsonObject.get("status").toString();
        String imei = "123456";
        String versions = "";
        String address = "";
        map.put("status", status);
        if ("true".equals(status)) {

            String time = jsonObject.getJSONObject("time").get("time")
                    .toString().trim();

            JSONArray jsonArray = jsonObject.getJSONArray("data");
            Log.i("信息", "b=" + jsonArray.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray
                        .getJSONObject(i);

                imei = jsonObject1.get("imei").toString().trim();
                address = jsonObject1.get("address").toString().trim();
                versions = jsonObject1.get("versions").toString().trim();

                map.put("imei", imei);
                map.put("address", address);
                map.put("versions", versions);
            }
            map.put("time", time);
        } else {
            // Failure path works as in getGetUpdate: imei falls back to "123456" when empty,
            // address stays "" when empty, and versions is data's versions.
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            Log.i("信息", "b=1" + jsonObject1.toString());

            versions = jsonObject1.get("address").toString();
            versions = jsonObject1.get("versions").toString();
            if (!"".equals(jsonObject1.get("imei").toString())) {
                imei = jsonObject1.get("imei").toString();
            }
            if (!"".equals(jsonObject1.get("versions").toString())) {
                versions = jsonObject1.get("versions").toString();
            }
            if (!"".equals(jsonObject1.get("address").toString())) {
                address = jsonObject1.get("address").toString();
            }

            map.put("time", "");
            map.put("imei", imei);
            map.put("address", address);
            map.put("versions", versions);
        }

        return map;
    }

    /**
     * Parses the book list in the "flag" array on success; each row copies the book fields and
     * adds a display line for reading progress. The list is empty for any other status.
     */
    public static HashMap<String, Object> getLearningGarden(Response response)
            throws Exception {

        List<HashMap<String, Object>> marketList = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();
        JSONObject jsonObject = response.asJSONObject();
        String status = jsonObject.get("status").toString();
        Log.i("信息", "status---" + status);
        if ("true".equals(status)) {
            // getJSONArray throws if flag is not an array, so a success reply must carry an array
            // there, even an empty one.
            if (!"".equals(jsonObject.getJSONArray("flag").toString().trim())) {
                JSONArray jsonArray = jsonObject.getJSONArray("flag");
                for (int i = 0; i < jsonArray.length(); i++) {
                    HashMap<String, Object> map2 = new HashMap<>();
                    JSONObject jsonObject1 = jsonArray
                            .getJSONObject(i);
                    map2.put("id", jsonObject1.get("id").toString().trim());
                    // 书名
                    map2.put("book_name", jsonObject1.get("book_name")
                            .toString().trim());
                    // 书籍页数
                    map2.put("book_page", jsonObject1.get("book_page")
                            .toString().trim());
                    // 导读
                    map2.put("instruction", jsonObject1.get("instruction")
                            .toString().trim());
                    map2.put("attachment", jsonObject1.get("attachment")
                            .toString().trim());
                    // 已读页数
                    if (!"".equals(jsonObject1.get("readed_page").toString()
                            .trim())) {
                        // A non-empty readed_page is kept and shown in read_page, e.g. book_page
                        // "200" and readed_page "35" give "总页数：200   已读：35页".
                        map2.put("readed_page", jsonObject1.get("readed_page")
                                .toString().trim());
                        map2.put("read_page", "总页数：" + jsonObject1.get("book_page")
                                .toString().trim()
                                + "   已读："
                                + jsonObject1.get("readed_page").toString().trim()
                                + "页");
                    } else {
                        // An empty readed_page is stored as "0" rather than "", and the label
                        // switches to the "未读：0页" form.
                        map2.put("readed_page", "0");
                        map2.put("read_page", "总页数：" + jsonObject1.get("book_page")
                                .toString().trim() + "   未读：0页");
                    }
                    // 读书时间
                    if (!"".equals(jsonObject1.get("read_time").toString()
                            .trim())
                            && jsonObject1.get("read_time").toString().trim() != null) {
                        // read_time is kept when non-empty; an empty value is stored as "0".
                        map2.put("read_time", jsonObject1.get("read_time")
                                .toString().trim());
                    }else{
                        map2.put("read_time","0");
                    }
                    marketList.add(map2);
                }
            }
        }
        map.put("status", status);
        map.put("marketList", marketList);
        return map;
    }

    public static HashMap<String, Object> getReadbook(Response response)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();
        JSONObject jsonObject = response.asJSONObject();
        String status = jsonObject.get("status").toString();
        String msg = jsonObject.get("remark").toString();
        map.put("status", status);
        map.put("remark", msg);
        return map;
    }

    /**
     * Reads only the first element of the "flag" array and turns three second counts into display
     * text: ztime as total, bz returned under wtime and byue returned under mtime. company and
     * manager are returned as company_id and manager_id.
     */
    public static HashMap<String, Object> getSelectTime(Response response)
            throws Exception {

        HashMap<String, Object> map = new HashMap<>();
        JSONObject jsonObject = response.asJSONObject();
        String status = jsonObject.get("status").toString();
        Log.i("信息", "status---" + status);
        if ("true".equals(status)) {
            if (!"".equals(jsonObject.getJSONArray("flag").toString().trim())) {
                JSONArray jsonArray = jsonObject.getJSONArray("flag");
                // With an empty array the three times are the plain text "0" rather than the "0分"
                // used for short durations, and company_id and manager_id are absent.
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject1 = jsonArray
                            .getJSONObject(0);
                    map.put("company_id", jsonObject1.get("company").toString()
                            .trim());
                    map.put("manager_id", jsonObject1.get("manager").toString()
                            .trim());

                    // ztime 总时间
                    if (Integer.parseInt(jsonObject1.get("ztime").toString()
                            .trim()) >= 60) {

                        // Durations are seconds and pick a formatter by size: below 60 gives "0分",
                        // 60 to 3599 goes to DateUtils.fen2 and 3600 or more to
                        // DateUtils.fenzhong, both given milliseconds. Example: 90 gives
                        // fen2(90000), 7200 gives fenzhong(7200000). The multiply by 1000 is int
                        // arithmetic, so counts above 2147483 wrap negative, and Integer.parseInt
                        // throws on non-integer text.
                        if (Integer.parseInt(jsonObject1.get("ztime").toString()
                                .trim()) >= 3600) {

                            map.put("ztime", DateUtils.fenzhong(Integer.parseInt(jsonObject1
                                    .get("ztime").toString().trim()) * 1000));

                        } else {
                            map.put("ztime", DateUtils.fen2(Integer.parseInt(jsonObject1
                                    .get("ztime").toString().trim()) * 1000));
                        }
                    } else {
                        map.put("ztime", "0分");
                    }

                    // 本周时间 bz
                    if (Integer.parseInt(jsonObject1.get("bz").toString()
                            .trim()) >= 60) {

                        // Same thresholds as ztime, applied to bz and stored as wtime.
                        if (Integer.parseInt(jsonObject1.get("bz").toString()
                                .trim()) >= 3600) {

                            map.put("wtime", DateUtils.fenzhong(Integer.parseInt(jsonObject1
                                    .get("bz").toString().trim()) * 1000));

                        } else {
                            map.put("wtime", DateUtils.fen2(Integer.parseInt(jsonObject1
                                    .get("bz").toString().trim()) * 1000));
                        }
                    } else {
                        map.put("wtime", "0分");
                    }
                    // 本月时间 byue
                    if (Integer.parseInt(jsonObject1.get("byue").toString()
                            .trim()) >= 60) {

                        // Same thresholds again, applied to byue and stored as mtime.
                        if (Integer.parseInt(jsonObject1.get("byue").toString()
                                .trim()) >= 3600) {

                            map.put("mtime", DateUtils.fenzhong(Integer.parseInt(jsonObject1
                                    .get("byue").toString().trim()) * 1000));

                        } else {
                            map.put("mtime", DateUtils.fen2(Integer.parseInt(jsonObject1
                                    .get("byue").toString().trim()) * 1000));
                        }
                    } else {
                        map.put("mtime", "0分");
                    }

                } else {
                    map.put("ztime", "0");
                    map.put("wtime", "0");
                    map.put("mtime", "0");
                }
            } else {
                // This branch writes ztime, stime and ctime, so wtime and mtime are absent from
                // the map on this path.
                map.put("ztime", "0");
                map.put("stime", "0");
                map.put("ctime", "0");
            }

        }
        // status is stored on every path; when it is not "true" it is the only key in the map.
        map.put("status", status);

        return map;
    }

}
