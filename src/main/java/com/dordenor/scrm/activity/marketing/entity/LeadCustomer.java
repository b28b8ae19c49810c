/*
 * Holds one guided-viewing customer record for the marketing list. LeadCustomerActivity builds a
 * list of these by having Gson parse the server reply, so each field name must match a JSON key in
 * that reply. Along with the customer, property and driver details, it carries taskid, which the
 * list passes on as the "guid" extra when it opens the details screen.
 */
package com.dordenor.scrm.activity.marketing.entity;

/**
 * 
 * 营销->带看客户
 * 
 * 
 */
public class LeadCustomer {
	private String taskid;
	private String name; // 客户姓名
	private int sex;
	private String tel; // 电话
	private String housename; // 楼盘项目
	private String watchtime; // 带看时间
	private String driver; // 司机姓名
	private String drivernumber; // 车牌号
	private String drivertel; // 司机电话
	private String level; // 等级
	/**
	 * Takes the same codes the list screen sends as its watchtype parameter, 82 for viewings and
	 * 85 for ratings, but stored as an int.
	 */
	private int watchtype; // 带看类型
	private String hid;// 房源id
	/**
	 * Filled only if an item in the reply has an errorcode key; the list screen checks the
	 * top-level errorcode of the reply and never reads this field.
	 */
	private int errorcode;

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getHousename() {
		return housename;
	}

	public void setHousename(String housename) {
		this.housename = housename;
	}

	public String getWatchtime() {
		return watchtime;
	}

	public void setWatchtime(String watchtime) {
		this.watchtime = watchtime;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getDrivernumber() {
		return drivernumber;
	}

	public void setDrivernumber(String drivernumber) {
		this.drivernumber = drivernumber;
	}

	public String getDrivertel() {
		return drivertel;
	}

	public void setDrivertel(String drivertel) {
		this.drivertel = drivertel;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getWatchtype() {
		return watchtype;
	}

	public void setWatchtype(int watchtype) {
		this.watchtype = watchtype;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public int getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(int errorcode) {
		this.errorcode = errorcode;
	}

}
