package com.dordenor.scrm.entity;

import java.util.List;
import java.util.Map;

/**
 * A node of a building's room tree (/subscription/house/tree), filled by Gson: a building
 * (did, dname) holds units (uid, uname), a unit floors (fid, fname), a floor rooms (room: rid, roomnumber).
 */
public class HouseParam {
	private String did; // 楼栋id
	private String dname; // 楼栋
	private String uid; // 单元id
	private String uname; // 单元
	private String fid; // 楼层id
	private String fname; // 楼层
	private Map<String, String> room; // rid, roomnumber
	private List<HouseParam> childs; // the next level

	public String getDid() {
		return did;
	}

	public String getDname() {
		return dname;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getFid() {
		return fid;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public Map<String, String> getRoom() {
		return room;
	}

	public void setRoom(Map<String, String> room) {
		this.room = room;
	}

	public List<HouseParam> getChilds() {
		return childs;
	}
}
