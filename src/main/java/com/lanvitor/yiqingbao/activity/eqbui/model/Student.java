/*
 * Entity holding only a nullable Long id; StudentDao leaves a null id unbound so the insert
 * assigns one.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

public class Student {

    private Long id;

    public Student() {
    }

    public Student(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
