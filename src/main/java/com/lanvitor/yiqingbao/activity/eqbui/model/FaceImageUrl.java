/*
 * Holds one person of a face comparison result as thirteen independent string fields. Each is set
 * and read through plain accessors, with no parsing, checks or derived values. Nothing ties the
 * fields together; for example, baifenbi and bfb are stored separately and neither is computed
 * from the other.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * 人脸比对结果的一人
 */
public class FaceImageUrl {
    /**
     * Any string or null is accepted here and by every other setter. No field has a default, so an
     * unset field reads back as null.
     */
    private String url;
    private String name;
    private String gender;
    /**
     * cardid, tel and person_id are plain strings, so leading zeros and any formatting survive
     * unchanged.
     */
    private String cardid;
    private String tel;
    private String person_id;
    private String domicile;
    private String residence;
    private String business;
    private String vehicle;
    /**
     * baifenbi is kept as text, so a caller must parse it before comparing or ranking results by
     * it.
     */
    private String baifenbi;
    private String bfb;
    private String code;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    public String getDomicile() {
        return domicile;
    }

    public void setDomicile(String domicile) {
        this.domicile = domicile;
    }

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getBaifenbi() {
        return baifenbi;
    }

    public void setBaifenbi(String baifenbi) {
        this.baifenbi = baifenbi;
    }

    public String getBfb() {
        return bfb;
    }

    public void setBfb(String bfb) {
        this.bfb = bfb;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
