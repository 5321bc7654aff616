/*
 * Entity for one stored record of five fields, an optional id plus four nullable strings,
 * persisted through KyQkAndYjDao.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/** An inspection record's findings (xcqk), handling opinion (clyj) and suggestion (sheanjy). */
public class KyQkAndYj {

    /**
     * Null until the row is inserted; the DAO then fills it with the SQLite row id.
     */
    private Long id;
    private String xcqk;
    private String clyj;
    /**
     * isdoubt is held as a String, not a boolean, and the DAO stores it as TEXT, so whatever text
     * the caller puts here is kept as is.
     */
    private String isdoubt;
    private String sheanjy;

    public KyQkAndYj() {
    }

    public KyQkAndYj(Long id, String xcqk, String clyj, String isdoubt, String sheanjy) {
        this.id = id;
        this.xcqk = xcqk;
        this.clyj = clyj;
        this.isdoubt = isdoubt;
        this.sheanjy = sheanjy;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getXcqk() {
        return xcqk;
    }

    public void setXcqk(String xcqk) {
        this.xcqk = xcqk;
    }

    public String getClyj() {
        return clyj;
    }

    public void setClyj(String clyj) {
        this.clyj = clyj;
    }

    public String getIsdoubt() {
        return isdoubt;
    }

    public void setIsdoubt(String isdoubt) {
        this.isdoubt = isdoubt;
    }

    public String getSheanjy() {
        return sheanjy;
    }

    public void setSheanjy(String sheanjy) {
        this.sheanjy = sheanjy;
    }
}
