/*
 * Builds statistics rows from JSON: getJsonArr finds a named array and passes each object element
 * to the constructor, which copies n, name and num with optString.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row of the unlicensed-seller capture statistics: the unit and its count.
 */
public class WuZhengStatistics {
    private String n;
    private String name;
    private String num;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    /**
     * Missing keys become empty strings, and a numeric num such as 8 is kept as the text "8".
     */
    public WuZhengStatistics(JSONObject jsonObject) {
        this.n = jsonObject.optString("n");
        this.name = jsonObject.optString("name");
        this.num = jsonObject.optString("num");
    }

    /**
     * Returns an empty list, not null, when arr is missing or not an array, and skips elements
     * that are not objects; json must not be null.
     */
    public static List<WuZhengStatistics> getJsonArr(JSONObject json, String arr) {
        List<WuZhengStatistics> list = new ArrayList<>();
        JSONArray jsonArray = json.optJSONArray(arr);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    list.add(new WuZhengStatistics(object));
                }
            }
        }
        return list;
    }
}
