/*
 * Carries one queue number's detail both ways: the response fills it, and the same object's
 * getters then become the update request's fields. Setters exist only for the intended layouts,
 * room id, budget, floor range and remark, so identity fields such as nid, cid, hid, number,
 * paystate, title and htype go back exactly as the server gave them. Serializable lets the whole
 * object be passed along as one value.
 */
package com.dordenor.scrm.entity;

import java.io.Serializable;

/**
 * A queue number's detail (/user/linenumber/detail), filled by Gson. Its getters are also the
 * fields of the update request (MyNumeralEditActivity), so every getter is a server field name.
 */
public class NumeralDetalVo implements Serializable {
	/**
	 * The fixed version id keeps serialized copies readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String nid; // 排号id
	private String name; // 客户姓名
	private String cid; // 客户id
	private String hid; // 楼盘id
	private String rid; // 意向房源id
	/**
	 * Up to three intended layouts; as ints they read 0 when the response leaves them out.
	 */
	private int intentiontype; // 意向户型
	private int intentiontype2;
	private int intentiontype3;
	/**
	 * The nested room object is read-only here; rid is the separate id field that can be changed
	 * through its setter.
	 */
	private SignRoom intentionroom; // 意向房源
	private String budget; // 预算
	private String lowfloor; // 楼层下限
	private String topfloor; // 楼层上限
	private String number; // 排号
	private String paystate; // "0" 未支付
	private String title; // 排号活动
	private int htype; // 房屋类型
	private String remark; // 备注

	public String getNid() {
		return nid;
	}

	public String getName() {
		return name;
	}

	public String getCid() {
		return cid;
	}

	public String getHid() {
		return hid;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public int getIntentiontype() {
		return intentiontype;
	}

	public void setIntentiontype(int intentiontype) {
		this.intentiontype = intentiontype;
	}

	public int getIntentiontype2() {
		return intentiontype2;
	}

	public void setIntentiontype2(int intentiontype2) {
		this.intentiontype2 = intentiontype2;
	}

	public int getIntentiontype3() {
		return intentiontype3;
	}

	public void setIntentiontype3(int intentiontype3) {
		this.intentiontype3 = intentiontype3;
	}

	public SignRoom getIntentionroom() {
		return intentionroom;
	}

	public String getBudget() {
		return budget;
	}

	public void setBudget(String budget) {
		this.budget = budget;
	}

	public String getLowfloor() {
		return lowfloor;
	}

	public void setLowfloor(String lowfloor) {
		this.lowfloor = lowfloor;
	}

	public String getTopfloor() {
		return topfloor;
	}

	public void setTopfloor(String topfloor) {
		this.topfloor = topfloor;
	}

	public String getNumber() {
		return number;
	}

	public String getPaystate() {
		return paystate;
	}

	public String getTitle() {
		return title;
	}

	public int getHtype() {
		return htype;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
