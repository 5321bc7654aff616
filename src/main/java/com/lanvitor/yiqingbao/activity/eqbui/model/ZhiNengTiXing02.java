/*
 * Mutable holder of six string fields, each with a getter and setter; nothing here checks or
 * converts values, so each reads null until set.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * 智能提醒（站点）的一条
 */
public class ZhiNengTiXing02 {
    /**
     * Kept as text with no numeric parsing, so two ids compare as strings.
     */
    private String id;
    private String fahuoren;
    private String shouhuoren;
    private String wuliu;
    private String zhandian;
    /**
     * Stored as a String, so sorting or comparing two values compares their text, not the times
     * they name.
     */
    private String addtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFahuoren() {
        return fahuoren;
    }

    public void setFahuoren(String fahuoren) {
        this.fahuoren = fahuoren;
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

    public String getZhandian() {
        return zhandian;
    }

    public void setZhandian(String zhandian) {
        this.zhandian = zhandian;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
