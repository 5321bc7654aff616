/*
 * All behaviour is inherited; the initializer only changes the status field.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

/**
 * Multi-select and share of the third parcel-query tab's records: the list of FuXuanActivity with
 * status "3", as that tab queries it.
 */
public class FuXuan3Activity extends FuXuanActivity {
    {
        status = "3";
    }
}
