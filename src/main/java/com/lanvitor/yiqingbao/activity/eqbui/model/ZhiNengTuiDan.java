/*
 * Read-only holder of six strings: it has only getters, and no method or constructor here assigns
 * a field, so each getter returns null unless the fields are filled by something other than these
 * methods.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * 智能推单的一条：单号、站点、指派单位、指派人、时间
 */
public class ZhiNengTuiDan {
    private String danhao;
    private String name;
    private String zhandian;
    private String zhipaidanwei;
    private String zhipairen;
    private String time;

    public String getDanhao() {
        return danhao;
    }

    public String getName() {
        return name;
    }

    public String getZhandian() {
        return zhandian;
    }

    public String getZhipaidanwei() {
        return zhipaidanwei;
    }

    public String getZhipairen() {
        return zhipairen;
    }

    public String getTime() {
        return time;
    }
}
