/*
 * Read-only list item built straight from one JSON object of a server response; it has no setters
 * and no local key, so the seven String fields keep whatever the response held.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import org.json.JSONObject;

/**
 * 可疑车辆列表的一条
 */
public class SuspiciousCarList {
    private String id;
    private String car_num;          //车牌号
    private String own;              //车主
    private String username;         //采集人
    private String addtime;          //采集时间
    private String collect_address;  //采集地点
    private String dataTypeCn;       //数据类型（如"随手采"）

    public SuspiciousCarList(JSONObject object) {
        // optString does not throw on a missing key and returns a non-null default, so the getters
        // never return null for an object built here.
        id = object.optString("id");
        car_num = object.optString("car_num");
        own = object.optString("own");
        username = object.optString("username");
        addtime = object.optString("addtime");
        collect_address = object.optString("collect_address");
        dataTypeCn = object.optString("dataTypeCn");
    }

    public String getId() {
        return id;
    }

    public String getCar_num() {
        return car_num;
    }

    public String getOwn() {
        return own;
    }

    public String getUsername() {
        return username;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getCollect_address() {
        return collect_address;
    }

    public String getDataTypeCn() {
        return dataTypeCn;
    }
}
