/*
 * Turns a JSON response into statistics rows: getJsonArr finds a named array and passes each
 * object element to the constructor, which copies six string fields with optString. Missing keys
 * become empty strings rather than null, so an instance built from JSON never returns null from a
 * getter unless n is later replaced through setN.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row of the true and fake cigarette statistics of a unit.
 */
public class TrueAndFalseStatistics {
    private String n;
    private String name;
    private String company_name;
    private String true_smoke;
    private String false_smoke;
    private String sm_smoke;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getName() {
        return name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getTrue_smoke() {
        return true_smoke;
    }

    public String getFalse_smoke() {
        return false_smoke;
    }

    public String getSm_smoke() {
        return sm_smoke;
    }

    /**
     * optString turns non-string values into their text, so a numeric true_smoke of 12 reads back
     * as "12", and an absent key gives "".
     */
    public TrueAndFalseStatistics(JSONObject jsonObject) {
        this.n = jsonObject.optString("n");
        this.name = jsonObject.optString("name");
        this.company_name = jsonObject.optString("company_name");
        this.true_smoke = jsonObject.optString("true_smoke");
        this.false_smoke = jsonObject.optString("false_smoke");
        this.sm_smoke = jsonObject.optString("sm_smoke");
    }

    /**
     * Returns an empty list, never null, when arr is absent or not an array; elements that are not
     * objects are skipped, so [{...}, 5, {...}] yields two rows. json itself must not be null.
     */
    public static List<TrueAndFalseStatistics> getJsonArr(JSONObject json, String arr) {
        List<TrueAndFalseStatistics> list = new ArrayList<>();
        JSONArray jsonArray = json.optJSONArray(arr);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    list.add(new TrueAndFalseStatistics(object));
                }
            }
        }
        return list;
    }
}
