/*
 * Mutable bean holding one entry of a pick list; every String field starts null and checked starts
 * false until set. No setter validates or trims its input, so an id, name or number given as null
 * stays null.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * 可选的办案人员：姓名、编号（age）、电话，是否选中
 */
public class Person {
    private String id;
    private String name;
    private String age;
    private String tel;
    private boolean checked;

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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
