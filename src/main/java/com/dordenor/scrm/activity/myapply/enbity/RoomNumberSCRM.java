/*
 * Describes one room number: its rid, the number itself, a house name and four further name
 * strings, all plain String fields with getters and setters and no validation.
 */
package com.dordenor.scrm.activity.myapply.enbity;

/**
 * 房号信息
 * 
 */
public class RoomNumberSCRM {

	/**
	 * Null until set, since no constructor fills any field; this type is what FloorRoomSCRM holds
	 * as its room.
	 */
	private String rid;
	private String roomnumber;
	private String housename;
	private String fpname;
	private String fbname;
	private String funame;
	private String flname;

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getRoomnumber() {
		return roomnumber;
	}

	public void setRoomnumber(String roomnumber) {
		this.roomnumber = roomnumber;
	}

	public String getHousename() {
		return housename;
	}

	public void setHousename(String housename) {
		this.housename = housename;
	}

	public String getFpname() {
		return fpname;
	}

	public void setFpname(String fpname) {
		this.fpname = fpname;
	}

	public String getFbname() {
		return fbname;
	}

	public void setFbname(String fbname) {
		this.fbname = fbname;
	}

	public String getFuname() {
		return funame;
	}

	public void setFuname(String funame) {
		this.funame = funame;
	}

	public String getFlname() {
		return flname;
	}

	public void setFlname(String flname) {
		this.flname = flname;
	}

}
