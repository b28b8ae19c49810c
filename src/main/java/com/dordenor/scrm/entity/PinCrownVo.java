/*
 * Read-only row of the sales ranking: a seller's name, avatar, project, and deal total and count,
 * all kept as the response's text, so sorting or summing needs parsing first.
 */
package com.dordenor.scrm.entity;

/**
 * 销售排行的一行（/user/salesrank/list 的数组元素），字段名即 JSON 键。
 */
public class PinCrownVo {

	private String realname;//姓名
	private String hname;//楼盘名
	private String totalprice;//成交金额（元）
	private String totalnum;//成交套数
	private String headimg;//头像地址

	public String getRealname() {
		return realname;
	}

	public String getHname() {
		return hname;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public String getTotalnum() {
		return totalnum;
	}

	public String getHeadimg() {
		return headimg;
	}
}
