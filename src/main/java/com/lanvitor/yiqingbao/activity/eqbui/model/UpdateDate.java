/*
 * Entity holding only a nullable Long id, which UpdateDateDao stores as the table's primary key.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

public class UpdateDate {

    private Long id;

    public UpdateDate() {
    }

    public UpdateDate(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
