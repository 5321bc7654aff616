/*
 * Parses one JSON object into nine String fields in its constructor and exposes them read-only
 * through getters. optString never returns null: a missing key gives its default empty value, and
 * a non-string value gives its string form, so every getter returns a non-null String. All fields
 * are Strings, so the Serializable object serializes with no extra code.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 卷烟信息（卷烟查询的一条结果）
 */
public class SmokeList implements Serializable {
    private String name;        //卷烟名称
    private String packages;    //规格
    private String wholesale;   //批发价
    private String retail;      //零售价
    private String boxcode;     //盒码
    private String bar;         //条码
    private String facturer;    //生产厂家
    private String producttpe;  //产品类型
    private String category;    //类别

    /**
     * A null object throws NullPointerException on the first optString call; the JSON keys must
     * match the spellings used here exactly, including producttpe and facturer.
     */
    public SmokeList(JSONObject object) {
        name = object.optString("name");
        packages = object.optString("packages");
        wholesale = object.optString("wholesale");
        retail = object.optString("retail");
        boxcode = object.optString("boxcode");
        bar = object.optString("bar");
        facturer = object.optString("facturer");
        producttpe = object.optString("producttpe");
        category = object.optString("category");
    }

    public String getName() {
        return name;
    }

    public String getPackages() {
        return packages;
    }

    public String getWholesale() {
        return wholesale;
    }

    public String getRetail() {
        return retail;
    }

    public String getBoxcode() {
        return boxcode;
    }

    public String getBar() {
        return bar;
    }

    public String getFacturer() {
        return facturer;
    }

    public String getProducttpe() {
        return producttpe;
    }

    public String getCategory() {
        return category;
    }
}
