/*
 * Holds twenty-three values in private fields, each with a getter and setter that read or assign
 * it unchanged. The object can be built empty or with every value at once. Nothing is validated,
 * parsed, trimmed or defaulted, so a later caller reads back exactly what an earlier one stored.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/** An inspection record's site, party and case details, kept while it is written. */
public class AddSite {

    /**
     * Boxed Long, so it can be null; every other field is a String.
     */
    private Long id;
    private String idKyIt;
    /**
     * time and endTime are plain text; nothing here parses them or checks that one comes before
     * the other.
     */
    private String time;
    private String endTime;
    private String jyccwz;
    private String fuze;
    private String name;
    private String gender;
    private String phone;
    private String guanxi;
    private String idCard;
    private String address;
    private String anyou;
    private String kcAddress;
    /**
     * Coordinates are kept as text, not numbers. No parsing or range check happens here, so any
     * string, empty or not, is accepted.
     */
    private String longitude;
    private String latitude;
    /**
     * Snake-case fields keep their underscore in the accessor names, such as getChecked_ucustomer
     * and getSmoke_info; callers must use those exact names.
     */
    private String checked_ucustomer;
    private String license;
    private String legal;
    private String smoke_info;
    private String case_id;
    private String source_type;
    private String down;

    /**
     * Leaves all fields null, id included, until setters fill them.
     */
    public AddSite() {
    }

    /**
     * Assigns all twenty-three values by position, in declaration order. Twenty-two parameters are
     * Strings, so two swapped arguments still compile and silently land in the wrong fields. Keep
     * every call site in step with this order when a field is added or removed.
     */
    public AddSite(Long id, String idKyIt, String time, String endTime, String jyccwz, String fuze, String name, String gender, String phone, String guanxi, String idCard, String address, String anyou, String kcAddress, String longitude, String latitude, String checked_ucustomer, String license, String legal, String smoke_info, String case_id, String source_type, String down) {
        this.id = id;
        this.idKyIt = idKyIt;
        this.time = time;
        this.endTime = endTime;
        this.jyccwz = jyccwz;
        this.fuze = fuze;
        this.name = name;
        this.gender = gender;
        this.phone = phone;
        this.guanxi = guanxi;
        this.idCard = idCard;
        this.address = address;
        this.anyou = anyou;
        this.kcAddress = kcAddress;
        this.longitude = longitude;
        this.latitude = latitude;
        this.checked_ucustomer = checked_ucustomer;
        this.license = license;
        this.legal = legal;
        this.smoke_info = smoke_info;
        this.case_id = case_id;
        this.source_type = source_type;
        this.down = down;
    }

    /**
     * Returns null on an object built with the empty constructor until setId or the full
     * constructor supplies a value.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdKyIt() {
        return idKyIt;
    }

    /**
     * Setters store the reference as given, null included; none of them checks or copies its
     * argument.
     */
    public void setIdKyIt(String idKyIt) {
        this.idKyIt = idKyIt;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getJyccwz() {
        return jyccwz;
    }

    public void setJyccwz(String jyccwz) {
        this.jyccwz = jyccwz;
    }

    public String getFuze() {
        return fuze;
    }

    public void setFuze(String fuze) {
        this.fuze = fuze;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGuanxi() {
        return guanxi;
    }

    public void setGuanxi(String guanxi) {
        this.guanxi = guanxi;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAnyou() {
        return anyou;
    }

    public void setAnyou(String anyou) {
        this.anyou = anyou;
    }

    public String getKcAddress() {
        return kcAddress;
    }

    public void setKcAddress(String kcAddress) {
        this.kcAddress = kcAddress;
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

    public String getChecked_ucustomer() {
        return checked_ucustomer;
    }

    public void setChecked_ucustomer(String checked_ucustomer) {
        this.checked_ucustomer = checked_ucustomer;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getLegal() {
        return legal;
    }

    public void setLegal(String legal) {
        this.legal = legal;
    }

    public String getSmoke_info() {
        return smoke_info;
    }

    public void setSmoke_info(String smoke_info) {
        this.smoke_info = smoke_info;
    }

    public String getCase_id() {
        return case_id;
    }

    public void setCase_id(String case_id) {
        this.case_id = case_id;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public String getDown() {
        return down;
    }

    /**
     * This is the last field. A new field needs its own getter, its own setter and a slot in the
     * full constructor to be carried like the rest.
     */
    public void setDown(String down) {
        this.down = down;
    }
}
