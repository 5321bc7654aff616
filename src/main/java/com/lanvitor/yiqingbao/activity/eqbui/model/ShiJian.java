/*
 * Entity stored by ShiJianDao in SHI_JIAN, with a nullable Long key and both times kept as text;
 * nothing here parses or orders the two times, so any string is accepted. The two-argument
 * constructor leaves id null, so inserting such an object lets the database assign the key.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/** The statistics period: addtime is its end. */
public class ShiJian {

    private Long id;
    private String addtime;
    private String starttime;

    public ShiJian() {
    }

    public ShiJian(Long id, String addtime, String starttime) {
        this.id = id;
        this.addtime = addtime;
        this.starttime = starttime;
    }

    public ShiJian(String addtime, String starttime) {
        this.addtime = addtime;
        this.starttime = starttime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }
}
