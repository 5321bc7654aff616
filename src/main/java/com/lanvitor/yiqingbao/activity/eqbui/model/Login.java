/*
 * Holds one signed-in user: name, phone, password and session strings, place fields from province
 * down to squadron, and role and company fields. It is a plain holder with two constructors and
 * accessor pairs. Two ids sit side by side, a numeric mId and a String id. Several fields have two
 * getters spelled differently, and both return the same field.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/** The signed-in user, one row, as the server's login answer gives it. */
public class Login {

    /**
     * Primitive long, so it reads 0 whenever the String-id constructor or the no-argument
     * constructor is used.
     */
    private long mId;
    /**
     * A String, separate from mId; nothing here links the two values.
     */
    private String id;
    private String mName;
    private String mPhone;
    private String mPassword;
    private String mSession;
    /**
     * tel is a field apart from mPhone, and each has its own accessors and constructor argument.
     */
    private String tel;
    /**
     * province, city, county, brigade and squadron are independent Strings; nothing here checks
     * that a county belongs to the given city.
     */
    private String province;
    private String city;
    private String county;
    private String brigade;
    private String squadron;
    private String role;
    private String role_area;
    private String role_province;
    private String role_city;
    private String type;
    private String company_code;
    private String status;
    private String special;

    public Login() {
    }

    /**
     * Full constructor: arguments follow field order, with mId first and role_province and
     * role_city before type.
     */
    public Login(long mId, String id, String mName, String mPhone, String mPassword, String mSession, String tel, String province, String city, String county, String brigade, String squadron, String role, String role_area, String role_province, String role_city, String type, String company_code, String status, String special) {
        this.mId = mId;
        this.id = id;
        this.mName = mName;
        this.mPhone = mPhone;
        this.mPassword = mPassword;
        this.mSession = mSession;
        this.tel = tel;
        this.province = province;
        this.city = city;
        this.county = county;
        this.brigade = brigade;
        this.squadron = squadron;
        this.role = role;
        this.role_area = role_area;
        this.role_province = role_province;
        this.role_city = role_city;
        this.type = type;
        this.company_code = company_code;
        this.status = status;
        this.special = special;
    }

    /**
     * Leaves mId at 0. After role_area its arguments run type, status, role_province, role_city,
     * company_code, special, which is not the full constructor's order. Callers switching between
     * the two must reorder, and since all are Strings the compiler will not catch a swap.
     */
    public Login(String id, String mName, String mPhone, String mPassword, String mSession, String tel, String province, String city, String county, String brigade, String squadron, String role, String role_area, String type, String status, String role_province, String role_city, String company_code, String special) {
        this.id = id;
        this.mName = mName;
        this.mPhone = mPhone;
        this.mPassword = mPassword;
        this.mSession = mSession;
        this.tel = tel;
        this.province = province;
        this.city = city;
        this.county = county;
        this.brigade = brigade;
        this.squadron = squadron;
        this.role = role;
        this.role_area = role_area;
        this.type = type;
        this.status = status;
        this.role_province = role_province;
        this.role_city = role_city;
        this.company_code = company_code;
        this.special = special;
    }

    public long getMId() {
        return mId;
    }

    public void setMId(long mId) {
        this.mId = mId;
    }

    public String getId() {
        return id;
    }

    /**
     * setId changes the String id only; mId changes only through setMId or the full constructor.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getMName() {
        return mName;
    }

    public void setMName(String mName) {
        this.mName = mName;
    }

    public String getMPhone() {
        return mPhone;
    }

    public void setMPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getMPassword() {
        return mPassword;
    }

    public void setMPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public String getMSession() {
        return mSession;
    }

    public void setMSession(String mSession) {
        this.mSession = mSession;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getBrigade() {
        return brigade;
    }

    public void setBrigade(String brigade) {
        this.brigade = brigade;
    }

    public String getSquadron() {
        return squadron;
    }

    public void setSquadron(String squadron) {
        this.squadron = squadron;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRole_area() {
        return role_area;
    }

    public void setRole_area(String role_area) {
        this.role_area = role_area;
    }

    public String getRole_province() {
        return role_province;
    }

    public void setRole_province(String role_province) {
        this.role_province = role_province;
    }

    public String getRole_city() {
        return role_city;
    }

    public void setRole_city(String role_city) {
        this.role_city = role_city;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    /**
     * getmName, getmPhone, getmPassword and getmSession repeat getMName, getMPhone, getMPassword
     * and getMSession with a lower-case m. Both spellings read the same fields, so renaming a
     * field means updating both.
     */
    public String getmName() {
        return mName;
    }

    public String getmPhone() {
        return mPhone;
    }

    public String getmPassword() {
        return mPassword;
    }

    public String getmSession() {
        return mSession;
    }
}
