/*
 * Holds an edited subscription before it is sent: each field has a setter and a getter whose name
 * is the request field. Only housetype is an int, so it reads 0 until set, while every other field
 * stays null until its setter runs. Unlike SignedAddVo, this class does not implement
 * Serializable.
 */
package com.dordenor.scrm.entity;

/**
 * The edited subscription sent to /user/subscription/update: every getter is a request field.
 */
public class SubscrEditVo {
	/**
	 * Identifies which subscription the update applies to.
	 */
	private String sid; // 认购id
	private String cname;
	private String cid;
	/**
	 * The discount comes as a type, a value and free text, the same three fields the signing
	 * object uses.
	 */
	private String discounttype;
	private String discountvalue;
	private String discountcontent;
	/**
	 * Subscription type and money are kept as text, so the amount is sent exactly as it was set.
	 */
	private String subscriptiontype;
	private String subscriptionmoney;
	private String paytype;
	private String discountcard; // 优惠券id
	private String groupdiscount;
	/**
	 * The only int field; it reads 0 until setHousetype runs.
	 */
	private int housetype; // 业态
	/**
	 * hid and rid name the project and room by id, and room is a separate string beside them.
	 */
	private String hid;
	private String rid;
	private String room;
	/**
	 * The flag is compared as text, so a numeric value must be turned into the string before it is
	 * set.
	 */
	private String stagespay; // "1" 分期

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getDiscounttype() {
		return discounttype;
	}

	public void setDiscounttype(String discounttype) {
		this.discounttype = discounttype;
	}

	public String getDiscountvalue() {
		return discountvalue;
	}

	public void setDiscountvalue(String discountvalue) {
		this.discountvalue = discountvalue;
	}

	public String getDiscountcontent() {
		return discountcontent;
	}

	public void setDiscountcontent(String discountcontent) {
		this.discountcontent = discountcontent;
	}

	public String getSubscriptiontype() {
		return subscriptiontype;
	}

	public void setSubscriptiontype(String subscriptiontype) {
		this.subscriptiontype = subscriptiontype;
	}

	public String getSubscriptionmoney() {
		return subscriptionmoney;
	}

	public void setSubscriptionmoney(String subscriptionmoney) {
		this.subscriptionmoney = subscriptionmoney;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getDiscountcard() {
		return discountcard;
	}

	public void setDiscountcard(String discountcard) {
		this.discountcard = discountcard;
	}

	public String getGroupdiscount() {
		return groupdiscount;
	}

	public void setGroupdiscount(String groupdiscount) {
		this.groupdiscount = groupdiscount;
	}

	public int getHousetype() {
		return housetype;
	}

	public void setHousetype(int housetype) {
		this.housetype = housetype;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getStagespay() {
		return stagespay;
	}

	public void setStagespay(String stagespay) {
		this.stagespay = stagespay;
	}
}
