/*
 * Reads area-level progress rows from JSON. getJsonArr takes the array stored under a key and
 * turns each object element into a HandlingStatistics through the constructor, which copies six
 * string keys. totalNum, finish and nofinish are kept as text and never checked against each
 * other, so finish plus nofinish need not equal totalNum.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row of the handling progress statistics: the area, its total, finished and unfinished counts.
 */
public class HandlingStatistics {
    private String n;
    private String area;
    private String source_area;
    private String totalNum;
    private String finish;
    private String nofinish;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getArea() {
        return area;
    }

    public String getSource_area() {
        return source_area;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public String getFinish() {
        return finish;
    }

    public String getNofinish() {
        return nofinish;
    }

    public HandlingStatistics(JSONObject jsonObject) {
        // optString gives an empty string for a missing key, so a row without source_area reads
        // back as empty, not null.
        this.n = jsonObject.optString("n");
        this.area = jsonObject.optString("area");
        this.source_area = jsonObject.optString("source_area");
        this.totalNum = jsonObject.optString("totalNum");
        this.finish = jsonObject.optString("finish");
        this.nofinish = jsonObject.optString("nofinish");
    }

    public static List<HandlingStatistics> getJsonArr(JSONObject json, String arr) {
        List<HandlingStatistics> list = new ArrayList<>();
        JSONArray jsonArray = json.optJSONArray(arr);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                // Non-object entries are skipped silently, so the list can be shorter than the
                // JSON array.
                if (object != null) {
                    list.add(new HandlingStatistics(object));
                }
            }
        }
        return list;
    }
}
