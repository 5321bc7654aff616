package com.lanvitor.yiqingbao.activity.eqbui.zsk;

/**
 * The handling-condition screen for a shop whose need_con is "1"; NoFinishDetailActivity sets
 * Constant.flagBanzheng to false before it opens it. It works as HandleCondition2Activity, which
 * reads that flag.
 */
public class HandleConditionActivity extends HandleCondition2Activity {
}
