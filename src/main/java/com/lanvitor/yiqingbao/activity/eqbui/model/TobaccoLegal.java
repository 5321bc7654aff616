/*
 * Read-only holder for a title, unit and creation-date string; this class never assigns them, so a
 * fresh instance returns null.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * 烟草法规的一条
 */
public class TobaccoLegal {
    private String title;
    private String unit;
    private String date_created;

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public String getDate_created() {
        return date_created;
    }
}
