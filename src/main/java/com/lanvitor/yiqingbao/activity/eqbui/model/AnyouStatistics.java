/*
 * Holds one statistics row read from a JSON object, with every value kept as a string. The
 * constructor copies three plain fields and joins five pairs of count keys into "a/b" strings.
 * getJsonArr turns a named JSON array into a list of these rows, building each through the
 * constructor.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnyouStatistics {
    private String n;
    private String company_name;
    private String departName;
    private String sum;
    private String wz;
    private String wzyc;
    private String fz;
    private String qt;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getWz() {
        return wz;
    }

    public void setWz(String wz) {
        this.wz = wz;
    }

    public String getWzyc() {
        return wzyc;
    }

    public void setWzyc(String wzyc) {
        this.wzyc = wzyc;
    }

    public String getFz() {
        return fz;
    }

    public void setFz(String fz) {
        this.fz = fz;
    }

    public String getQt() {
        return qt;
    }

    public void setQt(String qt) {
        this.qt = qt;
    }

    public AnyouStatistics(JSONObject jsonObject) {
        // optString gives an empty string, not null, for a missing key, so every field set here is
        // non-null after construction.
        this.n = jsonObject.optString("n");
        this.company_name = jsonObject.optString("company_name");
        this.departName = jsonObject.optString("departName");
        // Each pair joins two keys with a slash; num 3 and number 10 give "3/10". A missing key
        // contributes an empty part, so two missing keys give "/". Note that fz is filled from the
        // xs and xs_num keys.
        this.sum = jsonObject.optString("num") + "/" + jsonObject.optString("number");
        this.wz = jsonObject.optString("wz") + "/" + jsonObject.optString("wz_num");
        this.wzyc = jsonObject.optString("wzyc") + "/" + jsonObject.optString("wzyc_num");
        this.fz = jsonObject.optString("xs") + "/" + jsonObject.optString("xs_num");
        this.qt = jsonObject.optString("qt") + "/" + jsonObject.optString("qt_num");
    }

    /**
     * Returns an empty list, never null, when the key is missing, empty or not an array. Elements
     * that are not JSON objects are skipped, so the list can be shorter than the array.
     */
    public static List<AnyouStatistics> getJsonArr(JSONObject json, String arr) {
        List<AnyouStatistics> list = new ArrayList<>();
        JSONObject object;
        String jsonObjectStr = json.optString(arr);
        // An empty optString result means the key is absent or empty, and in that case the array
        // lookup is skipped.
        if (jsonObjectStr != null && !"".equals(jsonObjectStr)) {
            JSONArray jsonArray = json.optJSONArray(arr);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    object = jsonArray.optJSONObject(i);
                    if (object != null) {
                        list.add(new AnyouStatistics(object));
                    }
                }
            }
        }
        return list;
    }
}
