/*
 * Reuses the whole inherited form; only the submitted type value changes.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

/**
 * Form for report type "3" (parcel already delivered): the form of DanHao04Activity, submitted
 * with type "3".
 */
public class DanHao03Activity extends DanHao04Activity {
    {
        type = "3";
    }
}
