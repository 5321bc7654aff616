package com.lanvitor.yiqingbao.activity.eqbui.ui;

/**
 * Cigarettes of a new or listed case: the editor of Edit2Activity, opened from the case list and
 * from the case details.
 */
public class Edit1Activity extends Edit2Activity {
}
