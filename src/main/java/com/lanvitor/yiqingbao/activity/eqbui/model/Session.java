/*
 * Entity with only a nullable Long id, stored by SessionDao in the SESSION table; null means not
 * yet inserted.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

public class Session {

    private Long id;

    public Session() {
    }

    public Session(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
