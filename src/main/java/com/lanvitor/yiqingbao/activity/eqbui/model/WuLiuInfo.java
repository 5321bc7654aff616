/*
 * greenDAO entity pairing a local row key, id, filled by WuLiuInfoDao after an insert, with the
 * waybill record id wuLiuId kept as text.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/** A waybill record id chosen for a case. */
public class WuLiuInfo {

    private Long id;
    private String wuLiuId;

    public WuLiuInfo() {
    }

    public WuLiuInfo(Long id, String wuLiuId) {
        this.id = id;
        this.wuLiuId = wuLiuId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWuLiuId() {
        return wuLiuId;
    }

    public void setWuLiuId(String wuLiuId) {
        this.wuLiuId = wuLiuId;
    }
}
