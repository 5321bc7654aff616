/*
 * Holds one record's details as thirty string fields, with getters and setters and no logic of its
 * own. It can be filled by the no-arg constructor followed by setters, or all at once by the
 * all-args constructor, whose parameters follow the field declaration order. Every value is a
 * String, so numbers, coordinates and flags are stored as text, and any parsing or validation is
 * left to the code that reads them.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/** An imported bill's details. */
public class Impdetails {

    /**
     * id and case_id are separate strings, and nothing here keeps them consistent or non-null.
     */
    private String id;
    private String case_id;
    /**
     * time is plain text with no format enforced, so comparing or sorting by it depends on how it
     * was written.
     */
    private String time;
    private String check_addr;
    private String case_reason;
    private String checked_ucustomer;
    private String legal;
    private String checked_user;
    private String checked_sex;
    private String license;
    private String address;
    private String tel;
    /**
     * idcard is text, so leading zeros and any other characters are kept exactly.
     */
    private String idcard;
    private String scene_person;
    private String relationship;
    private String situation;
    private String result;
    private String url_head;
    private String pic_url;
    private String pdf_url;
    /**
     * The four source_ fields are independent strings; setting source_city neither clears nor
     * checks source_area or source_squadron.
     */
    private String source_province;
    private String source_city;
    private String source_area;
    private String source_squadron;
    private String user_id;
    /**
     * longitude and latitude are strings, so a caller must parse them before any arithmetic, and a
     * non-numeric value is accepted here.
     */
    private String longitude;
    private String latitude;
    /**
     * is_doubt is a String rather than a boolean, so its meaning depends on the text it is
     * compared against.
     */
    private String is_doubt;
    private String smoke_info;
    /**
     * smokeArr holds text, not a list, so any array it carries must be parsed by whoever reads it.
     */
    private String smokeArr;

    /**
     * Leaves every field null until the matching setter is called.
     */
    public Impdetails() {
    }

    /**
     * All thirty parameters are Strings in declaration order, so swapping two arguments still
     * compiles and silently stores values in the wrong fields. For example, passing tel before
     * address puts the tel text into address.
     */
    public Impdetails(String id, String case_id, String time, String check_addr, String case_reason, String checked_ucustomer, String legal, String checked_user, String checked_sex, String license, String address, String tel, String idcard, String scene_person, String relationship, String situation, String result, String url_head, String pic_url, String pdf_url, String source_province, String source_city, String source_area, String source_squadron, String user_id, String longitude, String latitude, String is_doubt, String smoke_info, String smokeArr) {
        this.id = id;
        this.case_id = case_id;
        this.time = time;
        this.check_addr = check_addr;
        this.case_reason = case_reason;
        this.checked_ucustomer = checked_ucustomer;
        this.legal = legal;
        this.checked_user = checked_user;
        this.checked_sex = checked_sex;
        this.license = license;
        this.address = address;
        this.tel = tel;
        this.idcard = idcard;
        this.scene_person = scene_person;
        this.relationship = relationship;
        this.situation = situation;
        this.result = result;
        // url_head, pic_url and pdf_url are stored independently, and this class never combines
        // them.
        this.url_head = url_head;
        this.pic_url = pic_url;
        this.pdf_url = pdf_url;
        this.source_province = source_province;
        this.source_city = source_city;
        this.source_area = source_area;
        this.source_squadron = source_squadron;
        this.user_id = user_id;
        this.longitude = longitude;
        this.latitude = latitude;
        this.is_doubt = is_doubt;
        this.smoke_info = smoke_info;
        this.smokeArr = smokeArr;
    }

    /**
     * Getters return the stored reference as is, which is null for any field never set.
     */
    public String getId() {
        return id;
    }

    /**
     * Setters overwrite without checks, so null or empty strings are accepted for any field.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getCase_id() {
        return case_id;
    }

    public void setCase_id(String case_id) {
        this.case_id = case_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCheck_addr() {
        return check_addr;
    }

    public void setCheck_addr(String check_addr) {
        this.check_addr = check_addr;
    }

    public String getCase_reason() {
        return case_reason;
    }

    public void setCase_reason(String case_reason) {
        this.case_reason = case_reason;
    }

    public String getChecked_ucustomer() {
        return checked_ucustomer;
    }

    public void setChecked_ucustomer(String checked_ucustomer) {
        this.checked_ucustomer = checked_ucustomer;
    }

    public String getLegal() {
        return legal;
    }

    public void setLegal(String legal) {
        this.legal = legal;
    }

    public String getChecked_user() {
        return checked_user;
    }

    public void setChecked_user(String checked_user) {
        this.checked_user = checked_user;
    }

    public String getChecked_sex() {
        return checked_sex;
    }

    public void setChecked_sex(String checked_sex) {
        this.checked_sex = checked_sex;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getScene_person() {
        return scene_person;
    }

    public void setScene_person(String scene_person) {
        this.scene_person = scene_person;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getSituation() {
        return situation;
    }

    public void setSituation(String situation) {
        this.situation = situation;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUrl_head() {
        return url_head;
    }

    public void setUrl_head(String url_head) {
        this.url_head = url_head;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getPdf_url() {
        return pdf_url;
    }

    public void setPdf_url(String pdf_url) {
        this.pdf_url = pdf_url;
    }

    public String getSource_province() {
        return source_province;
    }

    public void setSource_province(String source_province) {
        this.source_province = source_province;
    }

    public String getSource_city() {
        return source_city;
    }

    public void setSource_city(String source_city) {
        this.source_city = source_city;
    }

    public String getSource_area() {
        return source_area;
    }

    public void setSource_area(String source_area) {
        this.source_area = source_area;
    }

    public String getSource_squadron() {
        return source_squadron;
    }

    public void setSource_squadron(String source_squadron) {
        this.source_squadron = source_squadron;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getIs_doubt() {
        return is_doubt;
    }

    public void setIs_doubt(String is_doubt) {
        this.is_doubt = is_doubt;
    }

    /**
     * smoke_info and smokeArr are kept apart, so updating one leaves the other unchanged.
     */
    public String getSmoke_info() {
        return smoke_info;
    }

    public void setSmoke_info(String smoke_info) {
        this.smoke_info = smoke_info;
    }

    public String getSmokeArr() {
        return smokeArr;
    }

    /**
     * Replaces the whole smokeArr text at once; this class offers no way to change part of it.
     */
    public void setSmokeArr(String smokeArr) {
        this.smokeArr = smokeArr;
    }
}
