package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * A licence continuation record.
 */
public class Continue {
}
