/*
 * Holds one parcel record as strings: carrier, number, sender and receiver names and addresses,
 * and cargo info. A checked flag marks whether the parcel is ticked in a list. There are only
 * plain getters and setters; nothing validates or links the fields.
 */
package com.lanvitor.yiqingbao.activity.eqbui.bean;

/**
 * 可勾选的物流包裹
 */
public class WuLiuEntity {
    /**
     * The text fields start null and change only through their setters, so readers must expect
     * null for any field that was never filled.
     */
    private String id;
    private String express;
    private String number;
    private String sender_name;
    private String sendaddr;
    private String accept_name;
    private String acceptaddr;
    private String smoke_info;
    /**
     * Defaults to false, so a new record starts unticked until setChecked(true) is called.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
