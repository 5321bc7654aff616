/*
 * Entity holding a single nullable Long key, which zm_customerDao reads and writes as the _id
 * column.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

public class zm_customer {

    private Long id;

    public zm_customer() {
    }

    public zm_customer(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
