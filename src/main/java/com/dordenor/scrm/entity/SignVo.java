/*
 * Serializable bean for one signing entry: a sign id, a payment type code, a confirmation flag and
 * the signed SignRoom, held in public fields that also have accessors.
 */
package com.dordenor.scrm.entity;

import java.io.Serializable;

public class SignVo implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 签约ID
	 */
	public String sid;
	
	/**
	 * 付款方式 1-现金及一次性付款 2-分期付款 3-按揭贷款 4-组合付款
	 */
	public int paytype;
	/**
	 * 付款状态确认状态 true-已确认 false-未确认
	 */
	public boolean paystate;
	
	/**
	 * Public like the other fields, so direct writes skip the setter; the setters add no logic, so
	 * both routes behave the same.
	 */
	public SignRoom signroom;//户型
	
	public SignRoom getSignroom() {
		return signroom;
	}

	public void setSignroom(SignRoom signroom) {
		this.signroom = signroom;
	}

	public int getPaytype() {
		return paytype;
	}

	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public boolean getPaystate() {
		return paystate;
	}

	public void setPaystate(boolean paystate) {
		this.paystate = paystate;
	}
}
