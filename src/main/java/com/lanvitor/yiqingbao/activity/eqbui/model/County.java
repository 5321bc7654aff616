/*
 * Keeps two separate identifiers. A nullable Long mId is what CountyDao uses as the row key, and a
 * String id is stored as an ordinary column next to the county's name, countyId and father.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/** A county of the areas_company list; father is its city's cityID. */
public class County {

    private Long mId;
    private String id;
    private String countyName;
    private String countyId;
    private String father;

    public County() {
    }

    /**
     * Full form including mId; CountyDao.readEntity calls it in column order.
     */
    public County(Long mId, String id, String countyName, String countyId, String father) {
        this.mId = mId;
        this.id = id;
        this.countyName = countyName;
        this.countyId = countyId;
        this.father = father;
    }

    /**
     * Leaves mId null, so an insert through CountyDao gets a row id from SQLite.
     */
    public County(String id, String countyName, String countyId, String father) {
        this.id = id;
        this.countyName = countyName;
        this.countyId = countyId;
        this.father = father;
    }

    /**
     * getMId and setMId are the names CountyDao calls for the key.
     */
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

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getFather() {
        return father;
    }

    public void setFather(String father) {
        this.father = father;
    }
}
