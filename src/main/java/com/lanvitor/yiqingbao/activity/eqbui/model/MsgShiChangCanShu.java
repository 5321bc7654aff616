/*
 * Entity for one stored row linking a doubt_id to a danhao, wuliu and time, persisted through
 * MsgShiChangCanShuDao.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/** The waybill last added: its record id, number, carrier and time. */
public class MsgShiChangCanShu {

    /**
     * The local row key: null before insert, then filled by the DAO with the SQLite row id.
     */
    private Long id;
    /**
     * doubt_id is a separate String from id; the local key and this value are not tied to each
     * other here.
     */
    private String doubt_id;
    private String danhao;
    private String wuliu;
    private String time;

    public MsgShiChangCanShu() {
    }

    public MsgShiChangCanShu(Long id, String doubt_id, String danhao, String wuliu, String time) {
        this.id = id;
        this.doubt_id = doubt_id;
        this.danhao = danhao;
        this.wuliu = wuliu;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDoubt_id() {
        return doubt_id;
    }

    public void setDoubt_id(String doubt_id) {
        this.doubt_id = doubt_id;
    }

    public String getDanhao() {
        return danhao;
    }

    public void setDanhao(String danhao) {
        this.danhao = danhao;
    }

    public String getWuliu() {
        return wuliu;
    }

    public void setWuliu(String wuliu) {
        this.wuliu = wuliu;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
