package com.dordenor.scrm.entity;

/**
 * A building that has rooms for sale (/subscription/house/list), filled by Gson.
 */
public class HouseVo {
	private String hid; // 楼盘id
	private String name; // 楼盘名称
	private String number; // 可售房源套数
	private String imgurl;

	public String getHid() {
		return hid;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getImgurl() {
		return imgurl;
	}
}
