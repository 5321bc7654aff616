/*
 * A plain holder for one waybill entry: strings for id, danhao, wuliu, type, time, msg, area,
 * company and task areas, change status and change time, a page number, and a public selection
 * flag. Values go in through setters and come out through getters, except area, change_time and
 * page, which have setters only.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * One waybill of the suspicious-parcel lists: number, carrier, area, time, message, its change
 * status, and whether it is selected.
 */
public class MsgShiChang {
    private String id;
    private String danhao;
    private String wuliu;
    private String type;
    private String time;
    private String msg;
    private String area;
    private String company_code;
    private String task_area;
    private String task_city;
    /**
     * Public and also reached through isSelect() and setSelect(); both routes change the same
     * state, and a new object starts with false.
     */
    public boolean isSelect;
    /**
     * change_status is a String, so callers compare its text rather than a number or flag.
     */
    private String change_status;
    private String change_time;
    /**
     * An int, so it is 0 until setPage is called; unlike the other fields it has no null state.
     */
    private int page;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public String getTask_area() {
        return task_area;
    }

    public void setTask_area(String task_area) {
        this.task_area = task_area;
    }

    public String getTask_city() {
        return task_city;
    }

    public void setTask_city(String task_city) {
        this.task_city = task_city;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getChange_status() {
        return change_status;
    }

    public void setChange_status(String change_status) {
        this.change_status = change_status;
    }

    public void setChange_time(String change_time) {
        this.change_time = change_time;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
