/*
 * Holds six String fields and one int page, each with a plain getter and setter. None of the
 * accessors validates, converts or derives any value.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

public class MerchMsg {
    private String name;

    private String danhao;

    private String zhipairen;

    private String zhipaidanwei;

    private String zhandian;

    private String time;

    /**
     * Because page is a primitive int, it reads as 0 when never set, while the String fields read
     * as null.
     */
    private int page;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDanhao() {
        return danhao;
    }

    public void setDanhao(String danhao) {
        this.danhao = danhao;
    }

    public String getZhipairen() {
        return zhipairen;
    }

    public void setZhipairen(String zhipairen) {
        this.zhipairen = zhipairen;
    }

    public String getZhipaidanwei() {
        return zhipaidanwei;
    }

    public void setZhipaidanwei(String zhipaidanwei) {
        this.zhipaidanwei = zhipaidanwei;
    }

    public String getZhandian() {
        return zhandian;
    }

    public void setZhandian(String zhandian) {
        this.zhandian = zhandian;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
