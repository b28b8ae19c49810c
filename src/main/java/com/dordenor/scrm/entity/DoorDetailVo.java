/*
 * Read-only view of one unit layout's detail; every value, price and areas included, is kept as
 * the response's text, so callers parse it before any arithmetic.
 */
package com.dordenor.scrm.entity;

/**
 * 户型详情（/newhouse/housetype/show）。
 */
public class DoorDetailVo {

	private String timg;//户型图
	private String totalprice;//总价
	private String salenum;//可售套数
	private String buildarea;//建筑面积
	private String area;//实得面积

	public String getTimg() {
		return timg;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public String getSalenum() {
		return salenum;
	}

	public String getBuildarea() {
		return buildarea;
	}

	public String getArea() {
		return area;
	}
}
