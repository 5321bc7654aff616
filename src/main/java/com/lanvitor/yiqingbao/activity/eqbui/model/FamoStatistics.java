/*
 * Builds FamoStatistics rows from a JSON response. getJsonArr finds the array under the given key
 * and makes one row per object element through the constructor, which reads six string keys.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row of the confiscated-goods statistics of a unit.
 */
public class FamoStatistics {
    /**
     * n alone has a setter, so it is the one field a caller can overwrite after the row is parsed.
     */
    private String n;
    private String company;
    private String city;
    private String stock_true;
    private String stock_false;
    private String stock_sm;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getCompany() {
        return company;
    }

    public String getCity() {
        return city;
    }

    public String getStock_true() {
        return stock_true;
    }

    public String getStock_false() {
        return stock_false;
    }

    public String getStock_sm() {
        return stock_sm;
    }

    public FamoStatistics(JSONObject jsonObject) {
        // Missing keys become empty strings via optString. The stock values are copied as text and
        // not checked.
        this.n = jsonObject.optString("n");
        this.company = jsonObject.optString("company");
        this.city = jsonObject.optString("city");
        this.stock_true = jsonObject.optString("stock_true");
        this.stock_false = jsonObject.optString("stock_false");
        this.stock_sm = jsonObject.optString("stock_sm");
    }

    public static List<FamoStatistics> getJsonArr(JSONObject json, String arr) {
        List<FamoStatistics> list = new ArrayList<>();
        JSONArray jsonArray = json.optJSONArray(arr);
        // A missing or non-array value under arr leaves the list empty rather than null. For an
        // array of four elements where one is a string, three rows come back.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    list.add(new FamoStatistics(object));
                }
            }
        }
        return list;
    }
}
