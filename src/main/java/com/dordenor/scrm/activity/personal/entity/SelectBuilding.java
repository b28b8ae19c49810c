/*
 * Holds one building's id and name; toString returns the name, which ArrayAdapter shows as the row
 * text.
 */
package com.dordenor.scrm.activity.personal.entity;

/**
 * 楼盘 (one entry of /app/v1/user/house/list)
 */
public class SelectBuilding {

	private String hid;
	private String hname;

	public String getHid() {
		return hid;
	}

	public String getHname() {
		return hname;
	}

	@Override
	public String toString() {
		return hname;
	}
}
