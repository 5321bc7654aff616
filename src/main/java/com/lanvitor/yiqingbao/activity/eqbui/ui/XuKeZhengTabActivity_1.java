package com.lanvitor.yiqingbao.activity.eqbui.ui;

/**
 * 零售户/许可证列表点开的许可证详情，同 XuKeZhengDetailActivity（读取相同的 extras）
 */
public class XuKeZhengTabActivity_1 extends XuKeZhengDetailActivity {
}
