/*
 * Holds one customer-association row with read-only getters: the linked adviser and customer, the
 * association's start and end times as text, and a remark.
 */
package com.dordenor.scrm.entity;

/**
 * 关联客户的一行（/user/relevance/list 的数组元素）；opentime、oldtime 为秒数文本。
 */
public class AssociatVo {

	private String otheruid;//关联的置业顾问 id
	private String cid;//客户 id
	private String cname;//客户姓名
	private String name;//置业顾问姓名
	private String opentime;//关联开始时间
	private String oldtime;//关联结束时间
	private String remark;//备注

	public String getOtheruid() {
		return otheruid;
	}

	public String getCid() {
		return cid;
	}

	public String getCname() {
		return cname;
	}

	public String getName() {
		return name;
	}

	public String getOpentime() {
		return opentime;
	}

	public String getOldtime() {
		return oldtime;
	}

	public String getRemark() {
		return remark;
	}
}
