/*
 * Read-only holder for five text fields; nothing in this class assigns them, so a new instance
 * returns null from every getter.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * 时间轴的一条：名称、公司、物流、时间、图片
 */
public class TimeLineModel {
    private String name;
    private String gongsi;
    private String wuliu;
    private String time;
    private String url;

    public String getName() {
        return name;
    }

    public String getGongsi() {
        return gongsi;
    }

    public String getWuliu() {
        return wuliu;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }
}
