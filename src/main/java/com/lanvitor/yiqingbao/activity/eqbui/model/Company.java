/*
 * One nullable Long id, which CompanyDao uses as the primary key and sets after insert.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

public class Company {

    private Long id;

    public Company() {
    }

    public Company(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
