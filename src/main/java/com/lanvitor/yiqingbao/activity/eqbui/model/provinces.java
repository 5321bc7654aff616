/*
 * Plain row object for the PROVINCES table, which provincesDao maps column for column through
 * these accessors and the four-argument constructor.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/** A province of the area list the server sends. */
public class provinces {

    /**
     * Local key in _id; it is null until provincesDao inserts the row and writes the new row id
     * back.
     */
    private Long mId;
    private String id;
    private String province;
    private String provinceID;

    public provinces() {
    }

    /**
     * The argument order matches the columns provincesDao reads: _id, ID, PROVINCE, PROVINCE_ID.
     */
    public provinces(Long mId, String id, String province, String provinceID) {
        this.mId = mId;
        this.id = id;
        this.province = province;
        this.provinceID = provinceID;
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }
}
