/*
 * Holds one selectable waybill entry: descriptive strings such as number, express, type and the
 * user's city and county, plus an isSelect flag that starts false and is flipped by callers as
 * entries are picked.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * 智能派单可选的一条面单
 */
public class MsgMarket {
    /**
     * All values, including id, number and checktime, are kept as Strings; no parsing or format
     * checks happen here.
     */
    private String id;
    private String username;
    private String checktime;
    private String company_code;
    private String express;
    private String number;
    private String type;
    private String user_city;
    private String user_county;
    private String handle_status;

    /**
     * isSelect is public and also exposed through isSelect() and setSelect(), so the field and the
     * accessors are two ways to the same state; a new instance starts unselected.
     */
    public boolean isSelect;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getChecktime() {
        return checktime;
    }

    public void setChecktime(String checktime) {
        this.checktime = checktime;
    }

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_city() {
        return user_city;
    }

    public void setUser_city(String user_city) {
        this.user_city = user_city;
    }

    public String getUser_county() {
        return user_county;
    }

    public void setUser_county(String user_county) {
        this.user_county = user_county;
    }

    public void setHandle_status(String handle_status) {
        this.handle_status = handle_status;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Changes only this object; keeping one or many entries selected across a list is up to the
     * caller.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }
}
