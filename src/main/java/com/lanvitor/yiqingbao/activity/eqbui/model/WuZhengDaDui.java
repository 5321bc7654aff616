/*
 * greenDAO entity for one brigade row: mId is the local row key filled by WuZhengDaDuiDao, while
 * id, city, cityID and father are plain text values.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/** A brigade of the unlicensed-seller filter; father is its area's provinceID. */
public class WuZhengDaDui {

    /**
     * mId, not id, is the database key; id is an ordinary TEXT column with no unique rule, so two
     * rows may share it.
     */
    private Long mId;
    private String id;
    private String city;
    private String cityID;
    private String father;

    public WuZhengDaDui() {
    }

    public WuZhengDaDui(Long mId, String id, String city, String cityID, String father) {
        this.mId = mId;
        this.id = id;
        this.city = city;
        this.cityID = cityID;
        this.father = father;
    }

    public Long getMId() {
        return mId;
    }

    public void setMId(Long mId) {
        this.mId = mId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getFather() {
        return father;
    }

    public void setFather(String father) {
        this.father = father;
    }
}
