/*
 * Mutable holder with a getter and setter for each field; no value is checked or converted, so the
 * string fields start null and page starts at 0 until set.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * 智能提醒的一条
 */
public class ZhiNengTiXing {
    /**
     * Like the other string fields, stored exactly as given, with no trimming or format check.
     */
    private String danhao;
    private String name;
    private String shouhuoren;
    private String wuliu;
    private String time;
    private String msg;
    /**
     * The only primitive field, so when never set it reads 0 rather than null; nothing here limits
     * its range.
     */
    private int page;

    public String getDanhao() {
        return danhao;
    }

    public void setDanhao(String danhao) {
        this.danhao = danhao;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShouhuoren() {
        return shouhuoren;
    }

    public void setShouhuoren(String shouhuoren) {
        this.shouhuoren = shouhuoren;
    }

    public String getWuliu() {
        return wuliu;
    }

    public void setWuliu(String wuliu) {
        this.wuliu = wuliu;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
