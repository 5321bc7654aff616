// Stand-in for com.pub.PubBean, a shared bean library that no registry serves: one row of a JSON list;
// each getter reads the key of its name ("" when absent).
package com.pub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PubBean {

    private final JSONObject json;

    public PubBean(JSONObject json) {
        this.json = json;
    }

    /** The objects of the array under key; an empty list when the key holds no array. */
    public static List<PubBean> getJsonArr(JSONObject obj, String key) {
        List<PubBean> list = new ArrayList<>();
        JSONArray array = obj.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) != null) {
                list.add(new PubBean(array.optJSONObject(i)));
            }
        }
        return list;
    }

    public String getN() {
        return json.optString("n");
    }

    public String getCompany() {
        return json.optString("company");
    }

    public String getWz() {
        return json.optString("wz");
    }

    public String getXs() {
        return json.optString("xs");
    }

    public String getWzyc() {
        return json.optString("wzyc");
    }

    public String getQt() {
        return json.optString("qt");
    }

    public String getName() {
        return json.optString("name");
    }

    public String getNum() {
        return json.optString("num");
    }

    public String getNumber() {
        return json.optString("number");
    }

    public String getZy() {
        return json.optString("zy");
    }

    public String getJy() {
        return json.optString("jy");
    }

    public String getZsy() {
        return json.optString("zsy");
    }

    public String getWdx() {
        return json.optString("wdx");
    }

    public String getN_num() {
        return json.optString("n_num");
    }

    public String getM_num() {
        return json.optString("m_num");
    }

    public String getCreate_time() {
        return json.optString("create_time");
    }

    public String getHandle() {
        return json.optString("handle");
    }

    public String getUname() {
        return json.optString("uname");
    }

    public String getTotal() {
        return json.optString("total");
    }
}
