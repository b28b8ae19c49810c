package com.dordenor.scrm.activity.sellhouse.subscribe;

/**
 * A group discount the customer may use; it has the same fields as a coupon.
 */
public class GroupStruct extends CouponStruct {
	private static final long serialVersionUID = 1L;
}
