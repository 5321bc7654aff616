/*
 * Turns a JSON object into a list of rows: getJsonArr finds the array under the given key and
 * builds one object per element through the constructor, which copies five keys as strings.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row of the take-off-the-shelf statistics: the unit, its total, the done count and rate.
 */
public class SoldOutStatistics {
    private String n;
    private String name;
    private String total;
    private String go;
    private String rate;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getName() {
        return name;
    }

    public String getTotal() {
        return total;
    }

    public String getGo() {
        return go;
    }

    public String getRate() {
        return rate;
    }

    /**
     * optString gives a non-null string for each field, even when the key is missing.
     */
    public SoldOutStatistics(JSONObject jsonObject) {
        this.n = jsonObject.optString("n");
        this.name = jsonObject.optString("name");
        this.total = jsonObject.optString("total");
        this.go = jsonObject.optString("go");
        this.rate = jsonObject.optString("rate");
    }

    public static List<SoldOutStatistics> getJsonArr(JSONObject json, String arr) {
        List<SoldOutStatistics> list = new ArrayList<>();
        JSONArray jsonArray = json.optJSONArray(arr);
        // A missing or non-array key gives an empty list, never null.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                // Elements that are not JSON objects, such as a number or null, are skipped, so
                // the list can be shorter than the array: [{...}, 5, {...}] gives two rows.
                if (object != null) {
                    list.add(new SoldOutStatistics(object));
                }
            }
        }
        return list;
    }
}
