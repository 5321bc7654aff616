/*
 * One nullable Long id, which ContinueDao uses as the row key and sets after insert.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

public class Continue {

    private Long id;

    public Continue() {
    }

    public Continue(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
