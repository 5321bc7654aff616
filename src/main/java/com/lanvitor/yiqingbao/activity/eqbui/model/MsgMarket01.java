/*
 * Holds one selectable waybill entry with sender and receiver areas, a result string, and the
 * user's city and county. Outside code can only read its fields: there are getters but no setters
 * or constructor arguments, so the private strings can only be filled by reflection.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * 智能派单（按地区）可选的一条面单
 */
public class MsgMarket01 {
    private String number;
    private String express;
    private String type;
    private String checktime;
    private String company_code;
    private String result;
    private String user_city;
    private String user_county;
    private String sender_province;
    private String sender_city;
    private String sender_area;
    private String accept_city;
    private String accept_area;

    /**
     * isSelect has no setter; the public field is the only way to change selection, and it starts
     * false.
     */
    public boolean isSelect;
    public String getNumber() {
        return number;
    }

    public String getExpress() {
        return express;
    }

    public String getType() {
        return type;
    }

    public String getChecktime() {
        return checktime;
    }

    public String getCompany_code() {
        return company_code;
    }

    public String getResult() {
        return result;
    }

    public String getUser_city() {
        return user_city;
    }

    public String getUser_county() {
        return user_county;
    }

    public String getSender_province() {
        return sender_province;
    }

    public String getSender_city() {
        return sender_city;
    }

    public String getSender_area() {
        return sender_area;
    }

    public String getAccept_city() {
        return accept_city;
    }

    public String getAccept_area() {
        return accept_area;
    }

    public boolean isSelect() {
        return isSelect;
    }
}
