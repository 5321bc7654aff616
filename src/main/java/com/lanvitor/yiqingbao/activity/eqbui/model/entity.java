package com.lanvitor.yiqingbao.activity.eqbui.model;

import java.util.Arrays;

/**
 * One row of a statistics sheet. The constructor takes the cells in the order sheetRow1 to
 * sheetRow5, then sheetRow0 (the key a click hands on, e.g. a city id), then sheetRow6 and on.
 * Cells that are not given stay null.
 */
public class entity {
    private final String[] rows;

    public entity(String... rows) {
        this.rows = Arrays.copyOf(rows, Math.max(rows.length, 7));
    }

    public String getSheetRow0() {
        return rows[5];
    }

    public String getSheetRow1() {
        return rows[0];
    }

    public String getSheetRow2() {
        return rows[1];
    }

    public String getSheetRow3() {
        return rows[2];
    }

    public void setSheetRow3(String sheetRow3) {
        rows[2] = sheetRow3;
    }

    public String getSheetRow4() {
        return rows[3];
    }

    public void setSheetRow4(String sheetRow4) {
        rows[3] = sheetRow4;
    }

    public String getSheetRow5() {
        return rows[4];
    }

    public String getSheetRow6() {
        return rows[6];
    }
}
