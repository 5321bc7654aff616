/*
 * Entity for one stored row of koudanhao and bianhao counters with a time string, read and written
 * through KouDanHaoDao.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/** The next seizure order number and serial number. */
public class KouDanHao {

    /**
     * Boxed so it can be null before insert; the DAO leaves a null id unbound and writes the
     * assigned row id back after insert.
     */
    private Long id;
    private String time;
    private long koudanhao;
    private long bianhao;

    public KouDanHao() {
    }

    public KouDanHao(Long id, String time, long koudanhao, long bianhao) {
        this.id = id;
        this.time = time;
        this.koudanhao = koudanhao;
        this.bianhao = bianhao;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getKoudanhao() {
        return koudanhao;
    }

    public void setKoudanhao(long koudanhao) {
        this.koudanhao = koudanhao;
    }

    public long getBianhao() {
        return bianhao;
    }

    public void setBianhao(long bianhao) {
        this.bianhao = bianhao;
    }
}
