/*
 * Entity persisted by OrderMerchDao into the ORDER_MERCH table, with mId as the primary key and
 * every other column stored as text, number and amount included. The no-argument constructor and
 * the setters let the DAO refill an existing instance, while the full constructor builds a new one
 * from a cursor row.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/** A cigarette line of a case. */
public class OrderMerch {

    /**
     * Boxed Long so that null can mean not yet stored; OrderMerchDao binds no key while it is null
     * and writes the new row id back into it after insert.
     */
    private Long mId;
    private String doubt_id;
    private String bar;
    private String type;
    private String cig_id;
    private String cig_name;
    private String number;
    private String amount;

    public OrderMerch() {
    }

    public OrderMerch(Long mId, String doubt_id, String bar, String type, String cig_id, String cig_name, String number, String amount) {
        this.mId = mId;
        this.doubt_id = doubt_id;
        this.bar = bar;
        this.type = type;
        this.cig_id = cig_id;
        this.cig_name = cig_name;
        this.number = number;
        this.amount = amount;
    }

    /**
     * Leaves mId null, so OrderMerchDao.hasKey reports the entity as new and an insert assigns its
     * key.
     */
    public OrderMerch(String doubt_id, String bar, String type, String cig_id, String cig_name, String number, String amount) {
        this.doubt_id = doubt_id;
        this.bar = bar;
        this.type = type;
        this.cig_id = cig_id;
        this.cig_name = cig_name;
        this.number = number;
        this.amount = amount;
    }

    public Long getMId() {
        return mId;
    }

    public void setMId(Long mId) {
        this.mId = mId;
    }

    public String getDoubt_id() {
        return doubt_id;
    }

    public void setDoubt_id(String doubt_id) {
        this.doubt_id = doubt_id;
    }

    public String getBar() {
        return bar;
    }

    public void setBar(String bar) {
        this.bar = bar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCig_id() {
        return cig_id;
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
