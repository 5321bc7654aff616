/*
 * Plain mutable holder for one involved-case record: a local numeric id, a server id string, two
 * photo fields and an info text. It has a getter and setter for each field and a toString that
 * prints all five.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 *  涉案信息
 */
public class InvolvedMsg {

    /**
     * A boxed Long, so an unset id is null rather than 0.
     */
    private Long id;

    /**
     * Stored separately from id; nothing here derives either identifier from the other.
     */
    private String serverId;

    private String case_photo;  //涉案照片

    private String case_photo2; //2号照片

    private String case_info;  //涉案信息


    /**
     * Assigns all five fields exactly as given, with no null checks or validation.
     */
    public InvolvedMsg(Long id, String serverId, String case_photo, String case_photo2, String case_info) {
        this.id = id;
        this.serverId = serverId;
        this.case_photo = case_photo;
        this.case_photo2 = case_photo2;
        this.case_info = case_info;
    }

    /**
     * Leaves every field null.
     */
    public InvolvedMsg() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getCase_photo() {
        return case_photo;
    }

    public void setCase_photo(String case_photo) {
        this.case_photo = case_photo;
    }

    public String getCase_photo2() {
        return case_photo2;
    }

    public void setCase_photo2(String case_photo2) {
        this.case_photo2 = case_photo2;
    }

    public String getCase_info() {
        return case_info;
    }

    public void setCase_info(String case_info) {
        this.case_info = case_info;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and id is not, so a null string prints as
        // 'null' with quotes while a null id prints as bare null.
        return "InvolvedMsg{" +
                "id=" + id +
                ", serverId='" + serverId + '\'' +
                ", case_photo='" + case_photo + '\'' +
                ", case_photo2='" + case_photo2 + '\'' +
                ", case_info='" + case_info + '\'' +
                '}';
    }
}
