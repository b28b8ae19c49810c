/*
 * Serializable bean for the details of one signing: a house id, two customer name and id pairs,
 * loan and discount data, filing data, a payment type and state, and a nested SignRoom. Each
 * accessor reads or assigns its field directly, so the nested room and all Strings are shared by
 * reference and may be null. Because SignRoom is itself Serializable, the whole object graph can
 * be serialized as one unit.
 */
package com.dordenor.scrm.entity;

import java.io.Serializable;

public class SignDetailVo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String hid;

	private String id;

	private String industry; // 贷款行业

	private String bankname; // 贷款银行

	/**
	 * Money amounts such as camount, loanamout and discountvalue are Strings; callers must parse
	 * them and handle null or non-numeric text.
	 */
	private String camount;// 筹备金额

	private String loanamout;// 贷款金额

	/**
	 * Each name and id is set separately, so nothing here keeps a name matched to its id or
	 * requires the second pair to be filled.
	 */
	private String cname1;// 客户1姓名(认购人)

	private String cid1; // 客户1id(认购人)

	private String discounttype;// 折扣类型

	private String discountvalue;// 折扣额

	private String limittime;// 限时时间

	private String discountcontent;// 折扣内容

	private String filednum;// 备案编号

	private String filedtime;// 备案时间

	/**
	 * Nested room object; SignRoom must stay Serializable, or serializing a SignDetailVo with a
	 * non-null room fails with NotSerializableException.
	 */
	private SignRoom room;

	private String cname2;// 客户2姓名(贷款人)

	private String cid2; // 客户2id(贷款人)

	private String favorable;// 优惠内容

	private String stagespay;// 分期付款

	/**
	 * Reads as 0 when never set, which lies outside the documented codes 1 to 4, so readers need a
	 * case for it.
	 */
	private int paytype;// 付款方式 1-现金及一次性付款 2-分期付款 3-按揭贷款 4-组合付款

	/**
	 * Defaults to false; its getter is named getPaystate rather than isPaystate.
	 */
	private boolean paystate;// 付款状态

	public String getDiscountvalue() {
		return discountvalue;
	}

	public void setDiscountvalue(String discountvalue) {
		this.discountvalue = discountvalue;
	}

	public String getStagespay() {
		return stagespay;
	}

	public void setStagespay(String stagespay) {
		this.stagespay = stagespay;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getCamount() {
		return camount;
	}

	public void setCamount(String camount) {
		this.camount = camount;
	}

	public String getLoanamout() {
		return loanamout;
	}

	public void setLoanamout(String loanamout) {
		this.loanamout = loanamout;
	}

	public String getCname1() {
		return cname1;
	}

	public void setCname1(String cname1) {
		this.cname1 = cname1;
	}

	public String getCid1() {
		return cid1;
	}

	public void setCid1(String cid1) {
		this.cid1 = cid1;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDiscountcontent() {
		return discountcontent;
	}

	public void setDiscountcontent(String discountcontent) {
		this.discountcontent = discountcontent;
	}

	public String getDiscounttype() {
		return discounttype;
	}

	public void setDiscounttype(String discounttype) {
		this.discounttype = discounttype;
	}

	public String getLimittime() {
		return limittime;
	}

	public void setLimittime(String limittime) {
		this.limittime = limittime;
	}

	public String getFavorable() {
		return favorable;
	}

	public void setFavorable(String favorable) {
		this.favorable = favorable;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getFilednum() {
		return filednum;
	}

	public void setFilednum(String filednum) {
		this.filednum = filednum;
	}

	public int getPaytype() {
		return paytype;
	}

	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}

	public String getFiledtime() {
		return filedtime;
	}

	public void setFiledtime(String filedtime) {
		this.filedtime = filedtime;
	}

	public SignRoom getRoom() {
		return room;
	}

	public void setRoom(SignRoom room) {
		this.room = room;
	}

	public String getCname2() {
		return cname2;
	}

	public void setCname2(String cname2) {
		this.cname2 = cname2;
	}

	public String getCid2() {
		return cid2;
	}

	public void setCid2(String cid2) {
		this.cid2 = cid2;
	}

	public boolean getPaystate() {
		return paystate;
	}

	public void setPaystate(boolean paystate) {
		this.paystate = paystate;
	}

}
