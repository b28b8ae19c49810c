/*
 * Carries one application record as a serializable value object: ids, names and prices for a
 * previous and a current room, customer ids and names, free text, a numeric state, and leave and
 * time fields. Every member is a private field behind a plain getter and setter, so nothing is
 * checked or derived; toString is the only method with logic.
 */
package com.dordenor.scrm.activity.myapply.enbity;

import com.dordenor.scrm.entity.SignRoom;

import java.io.Serializable;

/**
 * 我的申请
 * 
 */
public class MyApplyVo implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization keeps accepting streams written before fields were added
	 * or removed; the three SignRoom fields must be serializable or null for writing to succeed.
	 */
	private static final long serialVersionUID = 1L;
	private String aid;
	/**
	 * Kept as an int, so an unset value reads 0 rather than null; state below behaves the same
	 * way.
	 */
	private int atype;
	private SignRoom room; // 房源信息
	private SignRoom oldroom; // 旧房源
	private SignRoom newroom; // 新房源
	private String oldrid;
	private String oldrname;
	/**
	 * Prices and down payments are held as text, so any arithmetic on them needs parsing by the
	 * caller.
	 */
	private String oldtotalprice;
	private String olddownpay;
	private String rid;
	private String rname;
	private String totalprice;
	private String downpay;
	private String cid;
	private String cname;
	private String acontent;
	private String susername;
	/**
	 * Defaults to 0 on a new object; the class puts no range on it.
	 */
	private int state;
	private String leavetype;
	private String leavename;
	/**
	 * Start and end times are plain strings with no format check, and stime is never compared to
	 * etime here.
	 */
	private String stime;
	private String etime;
	private String oldcid;
	private String oldcname;
	private String newcname;
	private String time;
	private String dvalue;
	private String dtype;
	
	public String getLeavetype() {
		return leavetype;
	}

	public void setLeavetype(String leavetype) {
		this.leavetype = leavetype;
	}

	public String getLeavename() {
		return leavename;
	}

	public void setLeavename(String leavename) {
		this.leavename = leavename;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public String getOldcid() {
		return oldcid;
	}

	public void setOldcid(String oldcid) {
		this.oldcid = oldcid;
	}

	public String getOldcname() {
		return oldcname;
	}

	public void setOldcname(String oldcname) {
		this.oldcname = oldcname;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDvalue() {
		return dvalue;
	}

	public void setDvalue(String dvalue) {
		this.dvalue = dvalue;
	}

	public String getDtype() {
		return dtype;
	}

	public void setDtype(String dtype) {
		this.dtype = dtype;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public int getAtype() {
		return atype;
	}

	public void setAtype(int atype) {
		this.atype = atype;
	}

	public String getOldrid() {
		return oldrid;
	}

	public void setOldrid(String oldrid) {
		this.oldrid = oldrid;
	}

	public String getOldrname() {
		return oldrname;
	}

	public void setOldrname(String oldrname) {
		this.oldrname = oldrname;
	}

	public String getOldtotalprice() {
		return oldtotalprice;
	}

	public void setOldtotalprice(String oldtotalprice) {
		this.oldtotalprice = oldtotalprice;
	}

	public String getOlddownpay() {
		return olddownpay;
	}

	public void setOlddownpay(String olddownpay) {
		this.olddownpay = olddownpay;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}

	public String getDownpay() {
		return downpay;
	}

	public void setDownpay(String downpay) {
		this.downpay = downpay;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getAcontent() {
		return acontent;
	}

	public void setAcontent(String acontent) {
		this.acontent = acontent;
	}

	public String getSusername() {
		return susername;
	}

	public void setSusername(String susername) {
		this.susername = susername;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public SignRoom getRoom() {
		return room;
	}

	public void setRoom(SignRoom room) {
		this.room = room;
	}

	@Override
	public String toString() {
		return "MyApplyVo [aid=" + aid + ", atype=" + atype + ", room="
				+ (room == null ? "" : room.toString()) + ", oldrid=" + oldrid
				+ ", oldrname=" + oldrname + ", oldtotalprice=" + oldtotalprice + ", olddownpay=" + olddownpay + ", rid=" + rid + ", rname=" + rname
				+ ", totalprice=" + totalprice + ", downpay=" + downpay
				+ ", cid=" + cid + ", cname=" + cname + ", acontent="
				+ acontent + ", susername=" + susername + ", state=" + state
				+ ", leavetype=" + leavetype + ", leavename=" + leavename
				+ ", stime=" + stime + ", etime=" + etime + ", oldcid=" + oldcid
				+ ", oldcname=" + oldcname + ", time=" + time + ", dvalue="
				+ dvalue + ", dtype=" + dtype + "]";
	}

	public SignRoom getOldroom() {
		return oldroom;
	}

	public void setOldroom(SignRoom oldroom) {
		this.oldroom = oldroom;
	}

	public SignRoom getNewroom() {
		return newroom;
	}

	public void setNewroom(SignRoom newroom) {
		this.newroom = newroom;
	}

	public String getNewcname() {
		return newcname;
	}

	public void setNewcname(String newcname) {
		this.newcname = newcname;
	}

	
}
