/*
 * Serializable bean for the room on a signing, nested in SignDetailVo and SignVo. It holds
 * location names, a house name, room identifiers and two int amounts, each behind a plain getter
 * and setter.
 */
package com.dordenor.scrm.entity;

import java.io.Serializable;

public class SignRoom implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * roomid and rid are separate fields; nothing here links them or requires either one to be
	 * set.
	 */
	private String roomid;

	private String fbname; // 楼栋号

	private String fpname; // 单元号

	private String flname; // 楼层号

	private String housename;// 房源名称

	private String funame;// 房号

	private String roomnumber;// 房号编号

	private String rid;// 房号id
	
	/**
	 * Both amounts are ints that read as 0 when never set, so a 0 cannot be told apart from a
	 * missing value.
	 */
	private int smoney;//商务费
	
	private int littleamount;//小定金额

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public String getFbname() {
		return fbname;
	}

	public void setFbname(String fbname) {
		this.fbname = fbname;
	}

	public String getFpname() {
		return fpname;
	}

	public void setFpname(String fpname) {
		this.fpname = fpname;
	}

	public String getFlname() {
		return flname;
	}

	public void setFlname(String flname) {
		this.flname = flname;
	}

	public String getHousename() {
		return housename;
	}

	public void setHousename(String housename) {
		this.housename = housename;
	}

	public String getFuname() {
		return funame;
	}

	public void setFuname(String funame) {
		this.funame = funame;
	}

	public String getRoomnumber() {
		return roomnumber;
	}

	public void setRoomnumber(String roomnumber) {
		this.roomnumber = roomnumber;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public int getSmoney() {
		return smoney;
	}

	public void setSmoney(int smoney) {
		this.smoney = smoney;
	}

	public int getLittleamount() {
		return littleamount;
	}

	public void setLittleamount(int littleamount) {
		this.littleamount = littleamount;
	}

	/**
	 * Lists the location, name and id fields but leaves out smoney and littleamount, so log output
	 * does not show the amounts.
	 */
	@Override
	public String toString() {
		return "SignRoom [fbname=" + fbname + ", fpname=" + fpname + ", flname=" + flname + ", housename=" + housename
				+ ", funame=" + funame + ", roomnumber=" + roomnumber + ", rid=" + rid + ", roomid=" + roomid + "]";
	}

}
