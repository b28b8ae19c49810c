/*
 * Serializable bean for one room entry: location numbers (bulidnum, unitnum, tiernum, roomnum),
 * the ids rid and hid, a number and three money amounts. All of them are Strings with plain
 * getters and setters.
 */
package com.dordenor.scrm.entity;

import java.io.Serializable;

public class RoomVo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The field spelling bulidnum is kept in its accessors, getBulidnum and setBulidnum.
	 */
	private String bulidnum;
	private String unitnum;
	private String tiernum;
	private String roomnum;
	private String rid;
	private String hid;
	/**
	 * money, smoney and littlemoney are Strings, while SignRoom keeps smoney and littleamount as
	 * ints. Copying between the two therefore needs parsing that handles null and non-numeric
	 * text.
	 */
	private String money;
	private String number;
	private String smoney;
	private String littlemoney;

	public String getBulidnum() {
		return bulidnum;
	}

	public void setBulidnum(String bulidnum) {
		this.bulidnum = bulidnum;
	}

	public String getUnitnum() {
		return unitnum;
	}

	public void setUnitnum(String unitnum) {
		this.unitnum = unitnum;
	}

	public String getTiernum() {
		return tiernum;
	}

	public void setTiernum(String tiernum) {
		this.tiernum = tiernum;
	}

	public String getRoomnum() {
		return roomnum;
	}

	public void setRoomnum(String roomnum) {
		this.roomnum = roomnum;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getSmoney() {
		return smoney;
	}

	public void setSmoney(String smoney) {
		this.smoney = smoney;
	}

	public String getLittlemoney() {
		return littlemoney;
	}

	public void setLittlemoney(String littlemoney) {
		this.littlemoney = littlemoney;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

}
