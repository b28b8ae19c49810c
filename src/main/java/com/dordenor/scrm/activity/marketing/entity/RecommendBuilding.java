/*
 * Holds one building that can be referred, with read-only getters; propertytype is the only int
 * and reads 0 when the key is absent, while every other field is text and stays null when absent.
 */
package com.dordenor.scrm.activity.marketing.entity;

/**
 * 可推荐的楼盘，由 /referral/house/list 返回。字段名即 JSON 键；hid、gameid、commission、name、
 * rule 作为 String extra 传给楼盘详情和立即推荐。
 */
public class RecommendBuilding {
	private String hid;
	private int propertytype;
	private String gameid;
	private String commission;
	private String name;
	private String rule;
	private String img;
	/**
	 * Kept as text, so no number parsing or unit conversion happens here.
	 */
	private String price;
	private String address;

	public String getHid() {
		return hid;
	}

	public int getPropertytype() {
		return propertytype;
	}

	public String getGameid() {
		return gameid;
	}

	public String getCommission() {
		return commission;
	}

	public String getName() {
		return name;
	}

	public String getRule() {
		return rule;
	}

	public String getImg() {
		return img;
	}

	public String getPrice() {
		return price;
	}

	public String getAddress() {
		return address;
	}
}
