/*
 * Holds one prize-share activity as serializable, read-only text fields so that a whole object can
 * travel between screens; PrizeShareDVo adds no fields and reuses this shape.
 */
package com.dordenor.scrm.activity.marketing.entity;

import java.io.Serializable;

/**
 * 有奖分享活动，由 /activity/list 返回；整条作为 Serializable extra "PrizeSharevO" 传给活动详情。
 * 字段名即 JSON 键。
 */
public class PrizeSharevO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String aid;
	private String hname;
	private String award;
	private String img;
	private String shareurl;

	public String getAid() {
		return aid;
	}

	public String getHname() {
		return hname;
	}

	public String getAward() {
		return award;
	}

	public String getImg() {
		return img;
	}

	public String getShareurl() {
		return shareurl;
	}
}
