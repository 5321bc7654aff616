/*
 * Entity with only a nullable Long id, stored by StatisticsDao in STATISTICS; null means not yet
 * inserted.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

public class Statistics {

    private Long id;

    public Statistics() {
    }

    public Statistics(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
