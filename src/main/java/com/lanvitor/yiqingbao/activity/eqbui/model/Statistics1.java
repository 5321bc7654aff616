/*
 * Entity for Statistics1Dao with a primitive long id, which is never null and defaults to 0; the
 * DAO always binds it, unlike the nullable keys of the other entities here.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/** A line of the home screen's headlines. */
public class Statistics1 {

    private long id;
    private String name;
    private String content;

    public Statistics1() {
    }

    public Statistics1(long id, String name, String content) {
        this.id = id;
        this.name = name;
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
