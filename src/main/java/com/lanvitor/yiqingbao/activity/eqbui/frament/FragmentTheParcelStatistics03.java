/*
 * Sets two inherited fields after the parent constructor has run, so only the parent's later calls
 * see "3" and "shouhuoren".
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

/**
 * 包裹数据统计：同一收货人分析. The per-consignee list: FragmentTheParcelStatistics04 asking
 * person_analysis for type 3, whose rows open the consignee popup.
 */
public class FragmentTheParcelStatistics03 extends FragmentTheParcelStatistics04 {
    public FragmentTheParcelStatistics03() {
        analysisType = "3";
        person = "shouhuoren";
    }
}
