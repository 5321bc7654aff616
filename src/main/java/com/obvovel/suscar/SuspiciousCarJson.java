/*
 * Converts suspicious-car data between local model objects and server fields. The map builders
 * turn a car, its photos or its involved messages into request parameters, and the JSON readers
 * build model objects from a reply. Readers use optString, which gives an empty string for a
 * missing key, so an absent field becomes "" rather than null.
 */
package com.obvovel.suscar;

import com.lanvitor.yiqingbao.activity.eqbui.model.InvolvedMsg;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCar;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarphoto;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The server's field names of a suspicious car, its photos and its involved messages, shared by
 * the car models (requests) and presenters (replies).
 */
public class SuspiciousCarJson {

    /**
     * Returns a new HashMap on every call, so callers can add the car's "id" to it without
     * touching shared state.
     */
    public static Map<String, String> basics(SuspiciousCar car) {
        Map<String, String> map = new HashMap<>();
        map.put("car_num", car.getPlate());
        map.put("plate_color", car.getPlateColor());
        map.put("vehicle_type", car.getVehicleType());
        map.put("vehicle_color", car.getVehicleColor());
        map.put("frame", car.getFrame());
        map.put("engine", car.getEngine());
        map.put("own", car.getWhose());
        map.put("idcard", car.getIdcard());
        map.put("type", car.getType());
        return map;
    }

    public static SuspiciousCar car(JSONObject o) {
        // The car is always built with key 1L, so every car read from a reply carries the same
        // local key.
        return new SuspiciousCar(1L, o.optString("car_num"), o.optString("plate_color"), o.optString("vehicle_type"),
                o.optString("vehicle_color"), o.optString("frame"), o.optString("engine"), o.optString("own"),
                o.optString("idcard"), o.optString("type"), o.optString("dataTypeCn"));
    }

    /** Photo names; the "qita" ones comma-separated. */
    public static Map<String, String> photos(SuspiciousCarphoto photo) {
        Map<String, String> map = new HashMap<>();
        map.put("chepai", photo.getChepai());
        map.put("zhen", photo.getZhen());
        map.put("ce", photo.getCe());
        map.put("qita", photo.getQitaPhoto());
        return map;
    }

    /** url is the address the photo names are served under. */
    public static SuspiciousCarphoto photo(JSONObject o, String url) {
        // Example: qita "a.jpg,b.jpg" with url "U" gives "Ua.jpg,Ub.jpg,", keeping a trailing
        // comma. An empty qita splits into one empty name, which is skipped, so urls stays empty.
        StringBuilder urls = new StringBuilder();
        for (String name : o.optString("qita").split(",")) {
            if (!name.isEmpty()) {
                urls.append(url).append(name).append(",");
            }
        }
        // Each named photo is kept both as its bare name and as url plus name; a missing name
        // still yields url on its own.
        return new SuspiciousCarphoto(1L, o.optString("chepai"), url + o.optString("chepai"), o.optString("zhen"),
                url + o.optString("zhen"), o.optString("ce"), url + o.optString("ce"), o.optString("qita"), urls.toString());
    }

    public static Map<String, String> involved(InvolvedMsg msg) {
        Map<String, String> map = new HashMap<>();
        map.put("case_photo", msg.getCase_photo());
        map.put("case_photo2", msg.getCase_photo2());
        map.put("case_info", msg.getCase_info());
        return map;
    }

    public static InvolvedMsg involved(JSONObject o) {
        // Unlike car and photo, the message gets a null key; the server's "id" goes into the
        // second field.
        return new InvolvedMsg(null, o.optString("id"), o.optString("case_photo"), o.optString("case_photo2"), o.optString("case_info"));
    }
}
