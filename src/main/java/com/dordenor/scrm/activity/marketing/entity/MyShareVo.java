/*
 * Holds one shared-activity row with read-only getters; looknum is the only int field, so it stays
 * at Java's default 0 when the JSON omits it.
 */
package com.dordenor.scrm.activity.marketing.entity;

/**
 * 我参与的分享活动，由 /user/activity/list 返回。字段名即 JSON 键。
 */
public class MyShareVo {
	private String hname;
	private String award;
	private int looknum;
	private String img;

	public String getHname() {
		return hname;
	}

	public String getAward() {
		return award;
	}

	public int getLooknum() {
		return looknum;
	}

	public String getImg() {
		return img;
	}
}
