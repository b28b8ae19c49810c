/*
 * Plain holder for a client's id, login name, display name, head image, chanle and searchcontent,
 * all kept as strings. Getters and setters store and return values unchanged with no checks, and
 * every field is null until it is set.
 */
package com.dordenor.scrm.activity.marketing.entity;

public class QianClient {
	private String cid;
	private String cloginname;
	private String cname;
	private String cheadimg;
	private String chanle;
	private String searchcontent;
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
	public String getChanle() {
		return chanle;
	}
	public void setChanle(String chanle) {
		this.chanle = chanle;
	}
	public String getSearchcontent() {
		return searchcontent;
	}
	public void setSearchcontent(String searchcontent) {
		this.searchcontent = searchcontent;
	}
	
	

}
