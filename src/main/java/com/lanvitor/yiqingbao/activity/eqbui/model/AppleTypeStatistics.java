/*
 * Holds one statistics row read from a JSON object: a name, a source_area and seven count values,
 * all kept as strings. getJsonArr walks a named JSON array and builds one instance per object
 * element through the constructor. toString prints every field for logging or debugging.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppleTypeStatistics {
    private String n;
    private String name;
    private String source_area;
    private String xbnum;
    private String yxnum;
    private String bgnum;
    private String xynum;
    private String tynum;
    private String hfnum;
    private String bbnum;

    @Override
    public String toString() {
        // Lists all ten fields in declaration order, each wrapped in single quotes. A field that
        // was never set prints as null, giving for example n='null' for an instance built from
        // JSON.
        return "AppleTypeStatistics{" +
                "n='" + n + '\'' +
                ", name='" + name + '\'' +
                ", source_area='" + source_area + '\'' +
                ", xbnum='" + xbnum + '\'' +
                ", yxnum='" + yxnum + '\'' +
                ", bgnum='" + bgnum + '\'' +
                ", xynum='" + xynum + '\'' +
                ", tynum='" + tynum + '\'' +
                ", hfnum='" + hfnum + '\'' +
                ", bbnum='" + bbnum + '\'' +
                '}';
    }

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

    public String getXbnum() {
        return xbnum;
    }

    public void setXbnum(String xbnum) {
        this.xbnum = xbnum;
    }

    public String getYxnum() {
        return yxnum;
    }

    public void setYxnum(String yxnum) {
        this.yxnum = yxnum;
    }

    public String getBgnum() {
        return bgnum;
    }

    public void setBgnum(String bgnum) {
        this.bgnum = bgnum;
    }

    public String getXynum() {
        return xynum;
    }

    public void setXynum(String xynum) {
        this.xynum = xynum;
    }

    public String getTynum() {
        return tynum;
    }

    public void setTynum(String tynum) {
        this.tynum = tynum;
    }

    public String getHfnum() {
        return hfnum;
    }

    public void setHfnum(String hfnum) {
        this.hfnum = hfnum;
    }

    public String getBbnum() {
        return bbnum;
    }

    public void setBbnum(String bbnum) {
        this.bbnum = bbnum;
    }

    public AppleTypeStatistics(JSONObject jsonObject) {
        // Reads name, source_area and the seven count keys, each becoming an empty string when
        // absent. n is not read here and stays null unless setN is called.
        this.name = jsonObject.optString("name");
        this.source_area = jsonObject.optString("source_area");
        this.xbnum = jsonObject.optString("xbnum");
        this.yxnum = jsonObject.optString("yxnum");
        this.bgnum = jsonObject.optString("bgnum");
        this.xynum = jsonObject.optString("xynum");
        this.tynum = jsonObject.optString("tynum");
        this.hfnum = jsonObject.optString("hfnum");
        this.bbnum = jsonObject.optString("bbnum");
    }

    /**
     * Returns an empty list, never null, when the key is missing, empty or not an array. Array
     * elements that are not JSON objects are skipped rather than added as empty rows.
     */
    public static List<AppleTypeStatistics> getJsonArr(JSONObject json, String arr) {
        List<AppleTypeStatistics> list = new ArrayList<>();
        JSONObject object;
        String jsonObjectStr = json.optString(arr);
        if (jsonObjectStr != null && !"".equals(jsonObjectStr)) {
            JSONArray jsonArray = json.optJSONArray(arr);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    object = jsonArray.optJSONObject(i);
                    if (object != null) {
                        list.add(new AppleTypeStatistics(object));
                    }
                }
            }
        }
        return list;
    }
}
