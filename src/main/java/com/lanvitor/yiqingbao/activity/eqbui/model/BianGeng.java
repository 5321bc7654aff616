/*
 * Pairs an id and a name with a selection flag. isSelect is public, and isSelect() and setSelect()
 * read and write that same field, so both routes stay in step.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * One change item that can be selected.
 */
public class BianGeng {
    private String id;
    private String name;
    public boolean isSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }
}
