/*
 * Plain data holder with public fields and no behavior or checks.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

public class InfoBean {
	public String name;
	public String content;
	public String avator;
	public int id;
	public String time;
	public String[] urls;
}
