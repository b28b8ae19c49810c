/*
 * Serializable bean for one sales task: an id, a period type code and three float amounts, with
 * plain accessors and a toString that lists every field.
 */
package com.dordenor.scrm.entity;

import java.io.Serializable;

/**
 * 销售 任务
 */
public class SaleTaskVo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String taskid;//任务id
	
	private int    tasktype;//任务类型	1-月度任务	2-季度任务	3-年度任务
	
	/**
	 * Amounts are floats, which hold about seven significant digits; for example, 123456789 is
	 * stored as 123456792.
	 */
	private float taskvalue;//任务目标值
	
	private float soldvalue;//已售额
	
	private float totalvalue;//总任务达成额
	public String getTaskid() {
		return taskid;
	}
	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}
	public int getTasktype() {
		return tasktype;
	}
	public void setTasktype(int tasktype) {
		this.tasktype = tasktype;
	}
	public float getTaskvalue() {
		return taskvalue;
	}
	public void setTaskvalue(float taskvalue) {
		this.taskvalue = taskvalue;
	}
	public float getSoldvalue() {
		return soldvalue;
	}
	public void setSoldvalue(float soldvalue) {
		this.soldvalue = soldvalue;
	}
	public float getTotalvalue() {
		return totalvalue;
	}
	public void setTotalvalue(float totalvalue) {
		this.totalvalue = totalvalue;
	}
	/**
	 * Builds a one-line text form that lists all five fields in declaration order.
	 */
	@Override
	public String toString() {
		return "SaleTaskVo [taskid=" + taskid + ", tasktype=" + tasktype
				+ ", taskvalue=" + taskvalue + ", soldvalue=" + soldvalue
				+ ", totalvalue=" + totalvalue + "]";
	}
	
	
}
