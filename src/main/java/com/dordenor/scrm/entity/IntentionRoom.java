/*
 * Serializable bean holding one room entry: rid, number, bulidnum, unitnum, tiernum, roomnum and
 * totalprice. All of them are Strings read and written by plain getters and setters with no
 * checks.
 */
package com.dordenor.scrm.entity;

import java.io.Serializable;

public class IntentionRoom implements Serializable{

	private static final long serialVersionUID = 1L;
	private String rid;
	private String number;
	private String bulidnum;
	private String unitnum;
	private String tiernum;
	private String roomnum;
	/**
	 * The price is stored as text, so any arithmetic or formatting requires callers to parse it
	 * and to handle null or non-numeric values.
	 */
	private String totalprice;
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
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
	public String getTotalprice() {
		return totalprice;
	}
	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}
}
