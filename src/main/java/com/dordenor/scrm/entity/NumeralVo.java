package com.dordenor.scrm.entity;

import java.util.Map;

/**
 * One row of my queue numbers (/user/linenumber/list), filled by Gson.
 */
public class NumeralVo {
	private String nid; // 排号id
	private String cname; // 客户姓名
	private String number; // 排号
	private Map<String, String> room; // housename, fbname, funame, flname, roomnumber

	public String getNid() {
		return nid;
	}

	public String getCname() {
		return cname;
	}

	public String getNumber() {
		return number;
	}

	public Map<String, String> getRoom() {
		return room;
	}
}
