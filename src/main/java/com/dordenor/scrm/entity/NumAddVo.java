/*
 * Serializable bean that bundles a customer name and cid with a budget, three intention type
 * strings, a floor range, a room string, a remark and a rid. Each field is a String with a plain
 * getter and setter, and nothing checks the values against one another.
 */
package com.dordenor.scrm.entity;

import java.io.Serializable;

public class NumAddVo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String cname;  		//客户姓名
	
	private String budget;
	
	private String cid; 		//客户cid
	
	/**
	 * Three independent intention type slots are kept, and each may be null when unset.
	 */
	private String intentiontype; 	//置业倾向(几房一厅)
	
	private String intentiontype2; 	//置业倾向(几房一厅)
	
	private String intentiontype3; 	//置业倾向(几房一厅)
	
	private String remark; 		//备注
	
	private String rid;//号源id
	
	/**
	 * Floors are Strings here, unlike the int floor fields of CustomerD, so moving values between
	 * the two needs conversion.
	 */
	private String lowfloor;//最低楼层
	
	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	/**
	 * Paired with lowfloor; nothing checks that this value is the higher one.
	 */
	private String topfloor;//最高楼层
	
	private String room;//户型
	
	public String getCname() {
		return cname;
	}

	public String getBudget() {
		return budget;
	}

	public void setBudget(String budget) {
		this.budget = budget;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getIntentiontype() {
		return intentiontype;
	}

	public void setIntentiontype(String intentiontype) {
		this.intentiontype = intentiontype;
	}
	
	public String getIntentiontype2() {
		return intentiontype2;
	}

	public void setIntentiontype2(String intentiontype2) {
		this.intentiontype2 = intentiontype2;
	}
	public String getIntentiontype3() {
		return intentiontype3;
	}

	public void setIntentiontype3(String intentiontype3) {
		this.intentiontype3 = intentiontype3;
	}	

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLowfloor() {
		return lowfloor;
	}

	public void setLowfloor(String lowfloor) {
		this.lowfloor = lowfloor;
	}

	public String getTopfloor() {
		return topfloor;
	}

	public void setTopfloor(String topfloor) {
		this.topfloor = topfloor;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}




}
