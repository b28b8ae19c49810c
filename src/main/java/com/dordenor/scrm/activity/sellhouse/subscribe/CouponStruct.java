package com.dordenor.scrm.activity.sellhouse.subscribe;

import java.io.Serializable;

/**
 * A coupon the customer may use (/subscription/favourablelist), filled by Gson.
 */
public class CouponStruct implements Serializable {
	private static final long serialVersionUID = 1L;

	private String fid; // 优惠券id
	private String title;
	private String housename;
	private String validtime; // 有效期, seconds

	public String getFid() {
		return fid;
	}

	public String getTitle() {
		return title;
	}

	public String getHousename() {
		return housename;
	}

	public String getValidtime() {
		return validtime;
	}
}
