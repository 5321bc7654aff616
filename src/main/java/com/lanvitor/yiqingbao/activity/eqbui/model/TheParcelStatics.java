package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * A row of the parcel statistics search; the search screen only holds a list of them.
 */
public class TheParcelStatics {
}
