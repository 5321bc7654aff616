/*
 * Same fourteen String fields as WuLiuAdd, but the readable members differ: getters exist only for
 * number, cig_name, type, amount and wholesale, while id, sender and receiver fields, smoke_info,
 * cig_id and bar are set-only. Nothing is validated or converted, so each getter returns exactly
 * the text set, or null if it was never set.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * 物流包裹中的一种卷烟
 */
public class WuLiuAdd2 {
    private String id;
    private String express;
    private String number;
    private String sender_name;
    private String sendaddr;
    private String accept_name;
    private String acceptaddr;
    private String smoke_info;
    private String cig_id;
    private String cig_name;
    private String type;
    private String bar;
    private String amount;
    private String wholesale;

    public void setId(String id) {
        this.id = id;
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

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public void setSendaddr(String sendaddr) {
        this.sendaddr = sendaddr;
    }

    public void setAccept_name(String accept_name) {
        this.accept_name = accept_name;
    }

    public void setAcceptaddr(String acceptaddr) {
        this.acceptaddr = acceptaddr;
    }

    public void setSmoke_info(String smoke_info) {
        this.smoke_info = smoke_info;
    }

    public void setCig_id(String cig_id) {
        this.cig_id = cig_id;
    }

    public String getCig_name() {
        return cig_name;
    }

    public void setCig_name(String cig_name) {
        this.cig_name = cig_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBar(String bar) {
        this.bar = bar;
    }

    /**
     * amount comes back as text; a caller doing arithmetic must parse it and handle null or
     * non-numeric values itself, and the same holds for wholesale.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getWholesale() {
        return wholesale;
    }

    public void setWholesale(String wholesale) {
        this.wholesale = wholesale;
    }
}
