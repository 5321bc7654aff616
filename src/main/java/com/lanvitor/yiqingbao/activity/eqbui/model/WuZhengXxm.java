/*
 * Read-only record of four strings; no constructor or setter here assigns them, so a new instance
 * returns null from every getter.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * 无证户的卷烟喷码记录
 */
public class WuZhengXxm {
    private String code;
    private String smoke;
    private String tenant;
    private String address;

    public String getCode() {
        return code;
    }

    public String getSmoke() {
        return smoke;
    }

    public String getTenant() {
        return tenant;
    }

    public String getAddress() {
        return address;
    }
}
