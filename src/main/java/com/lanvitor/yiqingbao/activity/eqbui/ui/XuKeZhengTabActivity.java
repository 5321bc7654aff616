package com.lanvitor.yiqingbao.activity.eqbui.ui;

/**
 * 许可证详情的分页（基础信息、证照信息、照片信息），同 XuKeZhengDetail01Activity
 */
public class XuKeZhengTabActivity extends XuKeZhengDetail01Activity {
}
