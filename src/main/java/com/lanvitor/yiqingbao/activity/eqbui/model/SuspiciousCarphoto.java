/*
 * Entity holding a nullable Long id and eight String photo fields, stored by
 * SuspiciousCarphotoDao; the pairs chepai/chepai2, zhen/zhen2 and ce/ce2, plus qitaPhoto and
 * qitaUrl, are all set independently, so nothing here keeps a pair consistent.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/** A suspicious car's photos: local paths and uploaded addresses (the 2 fields). */
public class SuspiciousCarphoto {

    /**
     * Null until inserted through the DAO, whose updateKeyAfterInsert sets it to the new row id.
     */
    private Long id;
    private String chepai;
    private String chepai2;
    private String zhen;
    private String zhen2;
    private String ce;
    private String ce2;
    private String qitaPhoto;
    private String qitaUrl;

    public SuspiciousCarphoto() {
    }

    /**
     * Argument order must match the order SuspiciousCarphotoDao.readEntity passes: id, chepai,
     * chepai2, zhen, zhen2, ce, ce2, qitaPhoto, qitaUrl.
     */
    public SuspiciousCarphoto(Long id, String chepai, String chepai2, String zhen, String zhen2, String ce, String ce2, String qitaPhoto, String qitaUrl) {
        this.id = id;
        this.chepai = chepai;
        this.chepai2 = chepai2;
        this.zhen = zhen;
        this.zhen2 = zhen2;
        this.ce = ce;
        this.ce2 = ce2;
        this.qitaPhoto = qitaPhoto;
        this.qitaUrl = qitaUrl;
    }

    /**
     * Creates an object with only its key; all eight photo fields start null and are bound as SQL
     * NULL if inserted unchanged.
     */
    public SuspiciousCarphoto(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChepai() {
        return chepai;
    }

    public void setChepai(String chepai) {
        this.chepai = chepai;
    }

    public String getChepai2() {
        return chepai2;
    }

    public void setChepai2(String chepai2) {
        this.chepai2 = chepai2;
    }

    public String getZhen() {
        return zhen;
    }

    public void setZhen(String zhen) {
        this.zhen = zhen;
    }

    public String getZhen2() {
        return zhen2;
    }

    public void setZhen2(String zhen2) {
        this.zhen2 = zhen2;
    }

    public String getCe() {
        return ce;
    }

    public void setCe(String ce) {
        this.ce = ce;
    }

    public String getCe2() {
        return ce2;
    }

    public void setCe2(String ce2) {
        this.ce2 = ce2;
    }

    public String getQitaPhoto() {
        return qitaPhoto;
    }

    public void setQitaPhoto(String qitaPhoto) {
        this.qitaPhoto = qitaPhoto;
    }

    public String getQitaUrl() {
        return qitaUrl;
    }

    public void setQitaUrl(String qitaUrl) {
        this.qitaUrl = qitaUrl;
    }
}
