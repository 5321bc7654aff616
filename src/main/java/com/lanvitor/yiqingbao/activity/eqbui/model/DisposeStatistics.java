/*
 * Parses a named JSON array into DisposeStatistics rows. getJsonArr walks the array and passes
 * each object element to the constructor, which copies eight string keys. Counts stay strings, so
 * any arithmetic needs parsing by the caller.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row of the disposal statistics: the unit and its count per way of disposal.
 */
public class DisposeStatistics {
    /**
     * The only field with a setter, so it alone can be replaced after parsing.
     */
    private String n;
    private String name;
    private String n_0;
    private String n_1;
    private String n_2;
    private String n_3;
    private String n_4;
    private String sumnum;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getName() {
        return name;
    }

    public String getN_0() {
        return n_0;
    }

    public String getN_1() {
        return n_1;
    }

    public String getN_2() {
        return n_2;
    }

    public String getN_3() {
        return n_3;
    }

    public String getN_4() {
        return n_4;
    }

    public String getSumnum() {
        return sumnum;
    }

    public DisposeStatistics(JSONObject jsonObject) {
        // optString gives an empty string for a missing key, so the constructor never stores null.
        this.n = jsonObject.optString("n");
        this.name = jsonObject.optString("name");
        this.n_0 = jsonObject.optString("n_0");
        this.n_1 = jsonObject.optString("n_1");
        this.n_2 = jsonObject.optString("n_2");
        this.n_3 = jsonObject.optString("n_3");
        this.n_4 = jsonObject.optString("n_4");
        this.sumnum = jsonObject.optString("sumnum");
    }

    /**
     * Returns an empty list, never null, when arr is missing or is not an array. Entries that are
     * not objects are skipped, so for an array holding an object, a number and an object the list
     * has two rows, in order.
     */
    public static List<DisposeStatistics> getJsonArr(JSONObject json, String arr) {
        List<DisposeStatistics> list = new ArrayList<>();
        JSONArray jsonArray = json.optJSONArray(arr);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    list.add(new DisposeStatistics(object));
                }
            }
        }
        return list;
    }
}
