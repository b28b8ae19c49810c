/*
 * Read-only view of one customer-consultant link detail: with no setters, every field comes from
 * the response data, and starttime and endtime stay raw second counts.
 */
package com.dordenor.scrm.entity;

/**
 * 客户与置业顾问的关联详情（/house/otheruser/detail）；starttime、endtime 为秒数。
 */
public class ConsulantVo {

	private long starttime;//开始时间
	private long endtime;//结束时间
	private String content;//备注
	private String state;//1 关联，0 取消
	private String name;//顾问姓名
	private String headimg;//头像

	public long getStarttime() {
		return starttime;
	}

	public long getEndtime() {
		return endtime;
	}

	public String getContent() {
		return content;
	}

	public String getState() {
		return state;
	}

	public String getName() {
		return name;
	}

	public String getHeadimg() {
		return headimg;
	}
}
