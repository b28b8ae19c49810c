/*
 * Holds the details of one subscription record as a serializable bean: signing time, room map,
 * amounts, payment and discount settings, house data and state flags. Each field is read and
 * written only through its matching getter and setter, with no validation, conversion or derived
 * values, so whatever a caller sets comes back unchanged. Primitive fields start at zero or false
 * and object fields at null until set.
 */
package com.dordenor.scrm.entity;

import java.io.Serializable;
import java.util.Map;

public class SubscrDetailVo implements Serializable {

	/**
	 * Fixed at 1, so serialized copies stay readable after field changes that Java serialization
	 * treats as compatible; only a new value makes older copies fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * Kept as a long count rather than a date object; the unit is whatever the caller supplies.
	 */
	private long signtime;
	private String cid;
	private String cname;
	/**
	 * Stored by reference: getRoom returns the same map instance passed to setRoom, so changes
	 * made through either side show on the other.
	 */
	private Map<String, String> room;
	private double favorable;
	private double contract;
	/**
	 * An int, unlike the double amounts around it, so no fractional part can be stored here.
	 */
	private int subscription;
	private double money;
	private int paytype;
	private boolean stagespay;
	private int discounttype;//折扣类型
	private int discountvalue;//折扣对应情况值
	private String discountcontent;//折扣卡对应发放文字描述
	private String disdes;//折扣描述
	private String discountcardtitle;//折扣卡抬头
	private String groupdiscounttitle;//团购优惠描述
	private String discountcard;//折扣卡

	/**
	 * Only a flag, exposed through isGroupdiscount; the matching text lives separately in
	 * groupdiscounttitle and neither setter touches the other.
	 */
	private boolean groupdiscount;
	
	private String hid;
	private int housetype;//房产类型

	/**
	 * The getter is named getPaystate rather than isPaystate; JavaBeans introspection accepts
	 * either form for a primitive boolean, so the property name is still paystate.
	 */
	private boolean paystate;	
	private String gid;//公司团队
	
	/**
	 * Defaults to 0 until set, and the setter accepts any int without a range check.
	 */
	private int specialstate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getSigntime() {
		return signtime;
	}

	public void setSigntime(long signtime) {
		this.signtime = signtime;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public Map<String, String> getRoom() {
		return room;
	}

	public void setRoom(Map<String, String> room) {
		this.room = room;
	}

	public double getFavorable() {
		return favorable;
	}

	public void setFavorable(double favorable) {
		this.favorable = favorable;
	}

	public double getContract() {
		return contract;
	}

	public void setContract(double contract) {
		this.contract = contract;
	}

	public int getSubscription() {
		return subscription;
	}

	public void setSubscription(int subscription) {
		this.subscription = subscription;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getPaytype() {
		return paytype;
	}

	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}

	public boolean isStagespay() {
		return stagespay;
	}

	public void setStagespay(boolean stagespay) {
		this.stagespay = stagespay;
	}

	public String getDiscountcard() {
		return discountcard;
	}

	public void setDiscountcard(String discountcard) {
		this.discountcard = discountcard;
	}

	public boolean isGroupdiscount() {
		return groupdiscount;
	}

	public void setGroupdiscount(boolean groupdiscount) {
		this.groupdiscount = groupdiscount;
	}

	public int getDiscounttype() {
		return discounttype;
	}

	public void setDiscounttype(int discounttype) {
		this.discounttype = discounttype;
	}

	public int getDiscountvalue() {
		return discountvalue;
	}

	public void setDiscountvalue(int discountvalue) {
		this.discountvalue = discountvalue;
	}

	public String getDiscountcontent() {
		return discountcontent;
	}

	public void setDiscountcontent(String discountcontent) {
		this.discountcontent = discountcontent;
	}

	public String getDisdes() {
		return disdes;
	}

	public void setDisdes(String disdes) {
		this.disdes = disdes;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public int getHousetype() {
		return housetype;
	}

	public void setHousetype(int housetype) {
		this.housetype = housetype;
	}

	public boolean getPaystate() {
		return paystate;
	}

	public void setPaystate(boolean paystate) {
		this.paystate = paystate;
	}

	public int getSpecialstate() {
		return specialstate;
	}

	public void setSpecialstate(int specialstate) {
		this.specialstate = specialstate;
	}

	public String getDiscountcardtitle() {
		return discountcardtitle;
	}

	public void setDiscountcardtitle(String discountcardtitle) {
		this.discountcardtitle = discountcardtitle;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getGroupdiscounttitle() {
		return groupdiscounttitle;
	}

	public void setGroupdiscounttitle(String groupdiscounttitle) {
		this.groupdiscounttitle = groupdiscounttitle;
	}
	
}
