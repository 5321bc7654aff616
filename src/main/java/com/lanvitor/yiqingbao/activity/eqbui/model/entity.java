/*
 * Wraps the cells of one statistics sheet row in a fixed array and exposes them through getters
 * named for several sheet layouts, some of which read the same cell. The number of cells given
 * decides which position the layout-dependent getters read.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import java.util.Arrays;

/**
 * One row of a statistics sheet, built from its cells in order. Short rows (up to seven cells)
 * hold sheetRow1 to sheetRow5, then sheetRow0 (the key a click hands on, e.g. a city id), then
 * sheetRow6. The licence-registration sheets give twelve cells (the totals: zc_num 3, need_alrn 4,
 * then source province, city and area or con_noneed, all_zn, con_need in 6 to 8, all_bar 10,
 * area_id 12) or fourteen (source province, city and area in 6 to 8, then con_noneed, all_zn,
 * con_need, all_alrn, all_bar in 10 to 14). Cells that are not given are null.
 */
public class entity {
    /**
     * Always at least 14 long, so every getter's cell number is in range; slots past the cells
     * given are null.
     */
    private final String[] rows;
    /**
     * True for 13 or more cells, for example 14, and false for 12 or fewer.
     */
    private final boolean detail;

    public entity(String... rows) {
        // Copies the arguments, so later changes to the caller's array do not show here; with 7
        // cells, slots 8 to 14 hold null.
        this.rows = Arrays.copyOf(rows, Math.max(rows.length, 14));
        this.detail = rows.length > 12;
    }

    /**
     * Cell numbers are 1-based: cell(6) reads rows[5].
     */
    private String cell(int n) {
        return rows[n - 1];
    }

    public String getSheetRow0() {
        // Reads the same cell as getSource_province, and getSheetRow6 reads the same cell as
        // getSource_city.
        return cell(6);
    }

    public String getSheetRow1() {
        return cell(1);
    }

    public String getSheetRow2() {
        return cell(2);
    }

    public String getSheetRow3() {
        return cell(3);
    }

    public void setSheetRow3(String sheetRow3) {
        // Writes the slot that both getSheetRow3 and getZc_num read.
        rows[2] = sheetRow3;
    }

    public String getSheetRow4() {
        return cell(4);
    }

    public void setSheetRow4(String sheetRow4) {
        rows[3] = sheetRow4;
    }

    public String getSheetRow5() {
        return cell(5);
    }

    public String getSheetRow6() {
        return cell(7);
    }

    public String getZc_num() {
        return cell(3);
    }

    public String getNeed_alrn() {
        return cell(4);
    }

    public String getSource_province() {
        return cell(6);
    }

    public String getSource_city() {
        return cell(7);
    }

    public String getSource_area() {
        return cell(8);
    }

    public String getCon_noneed() {
        // With 12 cells this reads cell 6, the same slot as getSource_province; with 14 cells it
        // reads cell 10.
        return cell(detail ? 10 : 6);
    }

    public String getAll_zn() {
        return cell(detail ? 11 : 7);
    }

    public String getCon_need() {
        return cell(detail ? 12 : 8);
    }

    public String getAll_bar() {
        return cell(detail ? 14 : 10);
    }

    public String getArea_id() {
        return cell(12);
    }
}
