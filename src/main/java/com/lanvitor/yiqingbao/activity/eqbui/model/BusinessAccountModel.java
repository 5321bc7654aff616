/*
 * Holds one department's row of eight string values, set all at once through the constructor and
 * changed afterwards only through the setters. No parsing or checks happen here.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

public class BusinessAccountModel {
    private String department;
    private String xinban;
    private String biangeng;
    private String buban;
    private String yanxu;
    private String xieye;
    private String tingye;
    private String huifuyingye;

    /**
     * Arguments are not in field order. After department come xinban, yanxu, biangeng, xieye,
     * tingye, huifuyingye and, last, buban, so callers must pass them in exactly that sequence.
     * Each value is stored as given, null included.
     */
    public BusinessAccountModel(String department, String xinban, String yanxu, String biangeng, String xieye, String tingye, String huifuyingye, String buban) {
        this.department = department;
        this.xinban = xinban;
        this.biangeng = biangeng;
        this.buban = buban;
        this.yanxu = yanxu;
        this.xieye = xieye;
        this.tingye = tingye;
        this.huifuyingye = huifuyingye;
    }

    public String getYanxu() {
        return yanxu;
    }

    public void setYanxu(String yanxu) {
        this.yanxu = yanxu;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getXinban() {
        return xinban;
    }

    public void setXinban(String xinban) {
        this.xinban = xinban;
    }

    public String getBiangeng() {
        return biangeng;
    }

    public void setBiangeng(String biangeng) {
        this.biangeng = biangeng;
    }

    public String getBuban() {
        return buban;
    }

    public void setBuban(String buban) {
        this.buban = buban;
    }

    public String getXieye() {
        return xieye;
    }

    public void setXieye(String xieye) {
        this.xieye = xieye;
    }

    public String getTingye() {
        return tingye;
    }

    public void setTingye(String tingye) {
        this.tingye = tingye;
    }

    public String getHuifuyingye() {
        return huifuyingye;
    }

    public void setHuifuyingye(String huifuyingye) {
        this.huifuyingye = huifuyingye;
    }

}
