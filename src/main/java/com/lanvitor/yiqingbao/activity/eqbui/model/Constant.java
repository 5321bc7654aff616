/*
 * Mixes final Intent keys and mode codes with non-final static fields. The non-final fields act as
 * process-wide state shared by every screen that touches them. They return to their start values
 * if the app process is recreated.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * Intent keys and the flags that the licence screens share.
 */
public class Constant {
    /**
     * Intent key of the screen type: COMETYPE, ADDTYPE or a screen's own number. Not "type", which
     * WriteByHandleDetailActivity puts beside it for WriteByHandleActivity.
     */
    public static final String type = "comeType";
    /** Intent key of the skip flag. */
    public static final String skip = "skip";
    /** Opened from a finished record to change one item. */
    public static final int COMETYPE = 1;
    /** Opened to add an item to a record. */
    public static final int ADDTYPE = 2;
    /** List refresh flag: 1 and 2 reload the list. */
    public static int isFresh;
    /** Tab the list was opened from. */
    public static int index;
    /** 0 makes a task read-only. */
    public static int taskType = 1;
    /**
     * These have no start value, so the booleans here begin false and the ints begin 0.
     */
    public static boolean permissionCheck;
    public static int xinbanType;
    public static boolean isClear;
    public static boolean flagBanzheng;
    public static int intentType;
}
