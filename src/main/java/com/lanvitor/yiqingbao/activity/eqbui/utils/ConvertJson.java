/*
 * Thin wrappers over org.json that turn a map into a JSON object string and a list into a JSON
 * array string.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/** Turns the request parameters into the JSON text sent as app_data. */
public class ConvertJson {

    public static String simpleMapToJsonStr(Map<String, ?> map) {
        // Entries with a null value are left out, e.g. a null "id" produces no "id" key.
        return new JSONObject(map).toString();
    }

    public static String list2json(List<?> list) {
        return new JSONArray(list).toString();
    }
}
