/*
 * Holds one statistics row with a name, a source_area and three count strings, built from a JSON
 * object. getJsonArr turns a named JSON array into a list of these rows, one per object element.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyModeStatistics {
    private String n;
    private String name;
    private String source_area;
    private String sumnum;
    private String wxnum;
    private String xcblnum;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource_area() {
        return source_area;
    }

    public void setSource_area(String source_area) {
        this.source_area = source_area;
    }

    public String getSumnum() {
        return sumnum;
    }

    public void setSumnum(String sumnum) {
        this.sumnum = sumnum;
    }

    public String getWxnum() {
        return wxnum;
    }

    public void setWxnum(String wxnum) {
        this.wxnum = wxnum;
    }

    public String getXcblnum() {
        return xcblnum;
    }

    public void setXcblnum(String xcblnum) {
        this.xcblnum = xcblnum;
    }

    public ApplyModeStatistics(JSONObject jsonObject) {
        // Missing keys become empty strings through optString. n is not read here and stays null
        // unless setN is called.
        this.name = jsonObject.optString("name");
        this.source_area = jsonObject.optString("source_area");
        this.sumnum = jsonObject.optString("sumnum");
        this.wxnum = jsonObject.optString("wxnum");
        this.xcblnum = jsonObject.optString("xcblnum");
    }

    /**
     * Returns an empty list, never null, when the key is missing, empty or not an array.
     * Non-object elements are skipped, so for an array such as [{...}, 5, {...}] the list holds
     * two rows.
     */
    public static List<ApplyModeStatistics> getJsonArr(JSONObject json, String arr) {
        List<ApplyModeStatistics> list = new ArrayList<>();
        JSONObject object;
        String jsonObjectStr = json.optString(arr);
        if (jsonObjectStr != null && !"".equals(jsonObjectStr)) {
            JSONArray jsonArray = json.optJSONArray(arr);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    object = jsonArray.optJSONObject(i);
                    if (object != null) {
                        list.add(new ApplyModeStatistics(object));
                    }
                }
            }
        }
        return list;
    }
}
