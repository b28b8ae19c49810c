package com.dordenor.scrm.entity;

/**
 * 可关联的置业顾问（/house/otheruser/list 的数组元素）；cid 是顾问的用户 id。
 */
public class ConsulVo {

	private String cid;//顾问用户 id
	private String headimg;//头像
	private String name;//姓名
	private String RRmark;//备注

	public String getCid() {
		return cid;
	}

	public String getHeadimg() {
		return headimg;
	}

	public String getName() {
		return name;
	}

	public String getRRmark() {
		return RRmark;
	}
}
