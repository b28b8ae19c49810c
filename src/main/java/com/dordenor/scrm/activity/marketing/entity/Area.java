/*
 * Holds one area's numeric code and name, exposed only through getters.
 */
package com.dordenor.scrm.activity.marketing.entity;

/**
 * 城市区域，由 /city/areas/list 返回。字段名即 JSON 键。
 */
public class Area {
	private int areacode;
	private String areaname;

	public int getAreacode() {
		return areacode;
	}

	public String getAreaname() {
		return areaname;
	}
}
