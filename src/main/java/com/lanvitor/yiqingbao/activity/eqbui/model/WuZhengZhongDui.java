/*
 * Entity for one squadron row, shaped like WuZhengDaDui but with area and areaID in place of city
 * and cityID. As there, mId is a separate Long key, while id is ordinary text, and every field may
 * be null.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/** A squadron of the unlicensed-seller filter; father is its brigade's cityID. */
public class WuZhengZhongDui {

    private Long mId;
    private String id;
    private String area;
    /**
     * areaID and father are free text; nothing here checks that father matches an existing
     * brigade's cityID.
     */
    private String areaID;
    private String father;

    public WuZhengZhongDui() {
    }

    public WuZhengZhongDui(Long mId, String id, String area, String areaID, String father) {
        this.mId = mId;
        this.id = id;
        this.area = area;
        this.areaID = areaID;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getFather() {
        return father;
    }

    public void setFather(String father) {
        this.father = father;
    }
}
