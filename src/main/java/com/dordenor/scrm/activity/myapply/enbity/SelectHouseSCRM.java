/*
 * Holds one building's id, name and count of units for sale, all as read-only strings.
 */
package com.dordenor.scrm.activity.myapply.enbity;

/**
 * 楼盘 (one entry of /app/v1/subscription/house/list)
 */
public class SelectHouseSCRM {

	private String hid;
	private String name;
	private String number; // 可售房源套数

	public String getHid() {
		return hid;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

}
