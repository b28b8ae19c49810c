/*
 * Holds one row of the user's referral list as private text fields with read-only getters; with no
 * setters or constructor, the fields can only be filled reflectively, as by a JSON mapper.
 */
package com.dordenor.scrm.activity.marketing.entity;

/**
 * 我的推荐列表的一条，由 /user/referral/list 返回。字段名即 JSON 键；id 作为 String extra 传给详情。
 */
public class MyRecommend {
	private String id;
	private String cname;
	private String statename;
	private String ctel;
	private String commission;
	private String housename;

	public String getId() {
		return id;
	}

	public String getCname() {
		return cname;
	}

	public String getStatename() {
		return statename;
	}

	public String getCtel() {
		return ctel;
	}

	public String getCommission() {
		return commission;
	}

	public String getHousename() {
		return housename;
	}
}
