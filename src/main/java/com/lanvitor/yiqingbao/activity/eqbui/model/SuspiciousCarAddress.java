/*
 * Simple holder for a nullable Long id and a free-text address, stored by SuspiciousCarAddressDao
 * as columns _id and ADDRESS.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/** Where a suspicious car was seen. */
public class SuspiciousCarAddress {

    private Long id;
    private String address;

    public SuspiciousCarAddress() {
    }

    /**
     * Argument order (id, address) matches the column order SuspiciousCarAddressDao reads.
     */
    public SuspiciousCarAddress(Long id, String address) {
        this.id = id;
        this.address = address;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
