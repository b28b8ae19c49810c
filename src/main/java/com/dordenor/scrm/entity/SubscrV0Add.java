/*
 * Carries the input for adding a subscription as a serializable bean of plain fields with getters
 * and setters. Payment type, money, group discount and staged-payment flag are held as strings, so
 * any parsing into numbers or booleans happens wherever they are read. The discount type and value
 * start at -1 rather than 0, so a 0 set by a caller can be told apart from a value never set.
 */
package com.dordenor.scrm.entity;

import java.io.Serializable;

public class SubscrV0Add implements Serializable {
	private static final long serialVersionUID = 1L;

	private String paytype;
	private String cid;
	private String rid;

	private int discounttype = -1;
	/**
	 * The field name starts with a capital letter, but the accessors are getDiscountvalue and
	 * setDiscountvalue, so the bean property is still discountvalue; the setter needs no this.
	 * because the parameter differs in case.
	 */
	private int Discountvalue = -1;
	/**
	 * Starts as an empty string rather than null, so a read before any set call returns a non-null
	 * value.
	 */
	private String discountcontent = "";
	private int subscriptiontype;
	private String money;
	private String discountcard;
	private String groupdiscount;
	private String stagespay;
	/**
	 * Unlike the discount fields this has no explicit default, so it reads 0 until set.
	 */
	private int housetype;// 房产类型
	private String hid;

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public int getDiscounttype() {
		return discounttype;
	}

	public void setDiscounttype(int discounttype) {
		this.discounttype = discounttype;
	}

	public int getDiscountvalue() {
		return Discountvalue;
	}

	public void setDiscountvalue(int discountvalue) {
		Discountvalue = discountvalue;
	}

	public String getDiscountcontent() {
		return discountcontent;
	}

	public void setDiscountcontent(String discountcontent) {
		this.discountcontent = discountcontent;
	}

	public int getSubscriptiontype() {
		return subscriptiontype;
	}

	public void setSubscriptiontype(int subscriptiontype) {
		this.subscriptiontype = subscriptiontype;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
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

	public String getStagespay() {
		return stagespay;
	}

	public void setStagespay(String stagespay) {
		this.stagespay = stagespay;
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
}
