/*
 * Collects a new signing on the client before it is sent: each field is set through its setter and
 * read back through its getter, whose name is the request field. Every value is a string, the loan
 * amount and discount value included, so any formatting or checking happens before the value is
 * set. Serializable lets a partly filled object be passed along as one value.
 */
package com.dordenor.scrm.entity;

import java.io.Serializable;

/**
 * A new signing sent to /user/sign/add: every getter is a request field.
 */
public class SignedAddVo implements Serializable {
	/**
	 * The fixed version id keeps a serialized copy readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String cid;
	private String cname;
	private String rid;
	private String room;
	private String industry; // 业态
	private String paytype;
	private String bankid; // 贷款银行
	private String loanamout; // 贷款金额
	/**
	 * A discount is described by three strings, a type, a value and free text, each sent as its
	 * own field.
	 */
	private String discounttype;
	private String discountvalue;
	private String discountcontent;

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

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getBankid() {
		return bankid;
	}

	public void setBankid(String bankid) {
		this.bankid = bankid;
	}

	public String getLoanamout() {
		return loanamout;
	}

	public void setLoanamout(String loanamout) {
		this.loanamout = loanamout;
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
}
