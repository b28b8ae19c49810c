/*
 * Plain holder for a client's id, login name, name, head image and cmark as strings, plus a
 * distance kept as a double. Getters and setters store and return values unchanged.
 */
package com.dordenor.scrm.activity.marketing.entity;

public class RadarClient {
	private String cid;
	private String cloginname;
	private String cname;
	private String cheadimg;
	/**
	 * Defaults to 0.0 until set, so an unset distance can't be told apart from a real zero.
	 */
	private double distance; // 范围
	private String cmark;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCloginname() {
		return cloginname;
	}

	public void setCloginname(String cloginname) {
		this.cloginname = cloginname;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCheadimg() {
		return cheadimg;
	}

	public void setCheadimg(String cheadimg) {
		this.cheadimg = cheadimg;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getCmark() {
		return cmark;
	}

	public void setCmark(String cmark) {
		this.cmark = cmark;
	}

}
