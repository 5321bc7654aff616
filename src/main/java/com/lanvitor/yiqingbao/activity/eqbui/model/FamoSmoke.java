/*
 * Parses a named JSON array into FamoSmoke rows. getJsonArr walks the array and passes each object
 * element to the constructor, which copies five string keys. Only n can be replaced afterwards,
 * through setN.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One cigarette of the confiscated-goods stock with its true, fake and smuggled counts.
 */
public class FamoSmoke {
    private String n;
    private String cigarette;
    private String stock_true;
    private String stock_false;
    private String stock_sm;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getCigarette() {
        return cigarette;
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

    public FamoSmoke(JSONObject jsonObject) {
        // optString returns an empty string for an absent key, so parsed fields are never null.
        // The three stock counts stay strings for the caller to parse.
        this.n = jsonObject.optString("n");
        this.cigarette = jsonObject.optString("cigarette");
        this.stock_true = jsonObject.optString("stock_true");
        this.stock_false = jsonObject.optString("stock_false");
        this.stock_sm = jsonObject.optString("stock_sm");
    }

    /**
     * Yields an empty list when arr is missing or holds no objects. Non-object elements are
     * skipped and the rest keep their order.
     */
    public static List<FamoSmoke> getJsonArr(JSONObject json, String arr) {
        List<FamoSmoke> list = new ArrayList<>();
        JSONArray jsonArray = json.optJSONArray(arr);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    list.add(new FamoSmoke(object));
                }
            }
        }
        return list;
    }
}
