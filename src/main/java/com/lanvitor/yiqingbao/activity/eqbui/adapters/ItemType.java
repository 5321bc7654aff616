/*
 * View-type constants. NORMAL is 0 and the rest are distinct single bits (1, 2, 4, 8, 16), so they
 * can be combined as flags.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

/**
 * 定义Item 的组成方式
 */
public class ItemType {
    public static final int HEADER = 1;      // RecycleView 视图头
    public static final int FOOTER = 1 << 1; // RecycleView 视图尾部
    public static final int NORMAL = 0;      // normal

    public static final int START = 1 << 2;
    public static final int END = 1 << 3;
    public static final int ATOM = 1 << 4;


}
