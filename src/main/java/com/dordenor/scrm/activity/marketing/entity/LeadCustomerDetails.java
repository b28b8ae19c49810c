/*
 * Read-only holder for one customer's details: fourteen fields exposed through getters, with no
 * setters and no logic.
 */
package com.dordenor.scrm.activity.marketing.entity;

/**
 * 带看客户信息，由 take/people 的详情、按电话查询和保存接口返回。字段名即 JSON 键；
 * errorcode 1-4 表示无权使用，sex 在详情中为 77/70、在按电话查询中为 1/2，level 为 65-68。
 */
public class LeadCustomerDetails {
	private String taskid;
	private String hid;
	private String name;
	/**
	 * An int left unfilled stays 0, which is outside both sex encodings.
	 */
	private int sex;
	private String tel;
	private String area;
	private String housetype;
	private String remark;
	private String driver;
	private String drivernumber;
	private String drivertel;
	/**
	 * Likewise stays 0 when unfilled, outside the level range.
	 */
	private int level;
	private int orderedcus;
	/**
	 * Stays 0 when unfilled, which is not among the no-permission codes.
	 */
	private int errorcode;

	public String getTaskid() {
		return taskid;
	}

	public String getHid() {
		return hid;
	}

	public String getName() {
		return name;
	}

	public int getSex() {
		return sex;
	}

	public String getTel() {
		return tel;
	}

	public String getArea() {
		return area;
	}

	public String getHousetype() {
		return housetype;
	}

	public String getRemark() {
		return remark;
	}

	public String getDriver() {
		return driver;
	}

	public String getDrivernumber() {
		return drivernumber;
	}

	public String getDrivertel() {
		return drivertel;
	}

	public int getLevel() {
		return level;
	}

	public int getOrderedcus() {
		return orderedcus;
	}

	public int getErrorcode() {
		return errorcode;
	}
}
