/*
 * Holds one customer row with contact, grade, follow-up state and time fields. Besides plain
 * getters and setters, copy overwrites every field of this object with the values from another
 * instance, so a caller can refresh an existing object in place instead of swapping the reference.
 */
package com.dordenor.scrm.activity.marketing.entity;

public class SeletCustomerSCRM {

	private String cname;
	private String name;
	private String cid;
	private String tel;
	private String usergrade;
	private int cstate; // 跟进状态
	private String followstate;
	private int addtime; // 添加时间
	private int returntime; // 回访时间

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getUsergrade() {
		return usergrade;
	}

	public void setUsergrade(String usergrade) {
		this.usergrade = usergrade;
	}

	public int getCstate() {
		return cstate;
	}

	public void setCstate(int cstate) {
		this.cstate = cstate;
	}

	public String getFollowstate() {
		return followstate;
	}

	public void setFollowstate(String followstate) {
		this.followstate = followstate;
	}

	public int getAddtime() {
		return addtime;
	}

	public void setAddtime(int addtime) {
		this.addtime = addtime;
	}

	public int getReturntime() {
		return returntime;
	}

	public void setReturntime(int returntime) {
		this.returntime = returntime;
	}

	/**
	 * Copies all nine fields directly. The strings become shared references, which is harmless
	 * because String is immutable. A null argument throws NullPointerException. Any field added to
	 * the class must also be added here, or copy will leave it stale.
	 */
	public void copy(SeletCustomerSCRM seletCustomerSCRM) {

		this.cname = seletCustomerSCRM.cname;
		this.name = seletCustomerSCRM.name;
		this.cid = seletCustomerSCRM.cid;
		this.tel = seletCustomerSCRM.tel;
		this.usergrade = seletCustomerSCRM.usergrade;
		this.cstate = seletCustomerSCRM.cstate;
		this.followstate = seletCustomerSCRM.followstate;
		this.addtime = seletCustomerSCRM.addtime;
		this.returntime = seletCustomerSCRM.returntime;

	}
}
