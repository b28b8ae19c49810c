/*
 * Holds one winning share record; backnum is the only int field and reads 0 when the JSON omits
 * it.
 */
package com.dordenor.scrm.activity.marketing.entity;

/**
 * 分享中奖记录，由 /shared/success/show 返回。字段名即 JSON 键。
 */
public class SharePireVo {
	private String aname;
	private String award;
	private String img;
	private int backnum;

	public String getAname() {
		return aname;
	}

	public String getAward() {
		return award;
	}

	public String getImg() {
		return img;
	}

	public int getBacknum() {
		return backnum;
	}
}
