/*
 * Mutable bean for a parcel's sender, receiver and cigarette details, filled field by field
 * through setters. Only the waybill, name, address and smoke_info fields have getters; id and the
 * cigarette fields can be set but not read back through this class. Every field is a String that
 * starts as null, and nothing is checked or converted on set, so numbers such as amount keep
 * whatever text the caller supplies.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * 物流包裹：收发件人、地址、卷烟信息
 */
public class WuLiuAdd {
    private String id;
    private String express;
    private String number;
    private String sender_name;
    private String sendaddr;
    private String accept_name;
    private String acceptaddr;
    private String smoke_info;
    /**
     * From here down the fields are write-only in this class; WuLiuAdd2 carries the same fields
     * with getters for cig_name, type, amount and wholesale.
     */
    private String cig_id;
    private String cig_name;
    private String type;
    private String bar;
    private String amount;
    private String wholesale;

    public void setId(String id) {
        this.id = id;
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

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getSendaddr() {
        return sendaddr;
    }

    public void setSendaddr(String sendaddr) {
        this.sendaddr = sendaddr;
    }

    public String getAccept_name() {
        return accept_name;
    }

    public void setAccept_name(String accept_name) {
        this.accept_name = accept_name;
    }

    public String getAcceptaddr() {
        return acceptaddr;
    }

    public void setAcceptaddr(String acceptaddr) {
        this.acceptaddr = acceptaddr;
    }

    public String getSmoke_info() {
        return smoke_info;
    }

    public void setSmoke_info(String smoke_info) {
        this.smoke_info = smoke_info;
    }

    public void setCig_id(String cig_id) {
        this.cig_id = cig_id;
    }

    public void setCig_name(String cig_name) {
        this.cig_name = cig_name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBar(String bar) {
        this.bar = bar;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setWholesale(String wholesale) {
        this.wholesale = wholesale;
    }
}
