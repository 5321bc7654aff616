/*
 * Holds one face-image record as a long id and eight String fields, all read and written through
 * plain getters and setters. DaoSession registers this class with FaceIMageDao, which persists and
 * loads it. toString renders every field as one line of text.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

public class FaceIMage {

    /**
     * Primitive long, so it can never be null; an object built with the no-arg constructor has id
     * 0 until setId is called.
     */
    private long id;
    /**
     * Every other field is a String, times included, so no parsing or checking happens here; any
     * text, or null, is stored as given.
     */
    private String imageId;
    private String idcard;
    private String case_source;
    private String case_address;
    private String case_time;
    private String case_info;
    private String addtime;
    private String status;


    /**
     * Assigns every field without validation. Arguments are positional, so swapping two String
     * values still compiles but stores them under the wrong fields.
     */
    public FaceIMage(long id, String imageId, String idcard, String case_source, String case_address,
            String case_time, String case_info, String addtime, String status) {
        this.id = id;
        this.imageId = imageId;
        this.idcard = idcard;
        this.case_source = case_source;
        this.case_address = case_address;
        this.case_time = case_time;
        this.case_info = case_info;
        this.addtime = addtime;
        this.status = status;
    }

    /**
     * Leaves id at 0 and every String null.
     */
    public FaceIMage() {
    }


    public long getId() {
        return this.id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public String getImageId() {
        return this.imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getIdcard() {
        return this.idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getCase_source() {
        return this.case_source;
    }

    public void setCase_source(String case_source) {
        this.case_source = case_source;
    }

    public String getCase_address() {
        return this.case_address;
    }

    public void setCase_address(String case_address) {
        this.case_address = case_address;
    }

    public String getCase_time() {
        return this.case_time;
    }

    public void setCase_time(String case_time) {
        this.case_time = case_time;
    }

    public String getCase_info() {
        return this.case_info;
    }

    public void setCase_info(String case_info) {
        this.case_info = case_info;
    }

    public String getAddtime() {
        return this.addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Strings are wrapped in single quotes and id is not. A fresh no-arg object prints as
     * FaceIMage{id=0, imageId='null', ...}, with each null shown as the text null inside quotes.
     */
    @Override
    public String toString() {
        return "FaceIMage{" +
                "id=" + id +
                ", imageId='" + imageId + '\'' +
                ", idcard='" + idcard + '\'' +
                ", case_source='" + case_source + '\'' +
                ", case_address='" + case_address + '\'' +
                ", case_time='" + case_time + '\'' +
                ", case_info='" + case_info + '\'' +
                ", addtime='" + addtime + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
