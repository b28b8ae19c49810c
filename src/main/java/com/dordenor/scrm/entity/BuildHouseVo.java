/*
 * Serializable bean describing one house entry: an int id and five String fields (ptype, hid,
 * imgurl, hname, salenum), each exposed through a getter and setter that reads or assigns the
 * field with no validation or conversion.
 */
package com.dordenor.scrm.entity;

import java.io.Serializable;

public class BuildHouseVo implements Serializable {

	/**
	 * Pinned at 1L so serialized copies keep matching across recompiles that leave the fields
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String ptype;
	private String hid;
	private String imgurl;
	private String hname;
	private String salenum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getHname() {
		return hname;
	}

	public void setHname(String hname) {
		this.hname = hname;
	}

	public String getSalenum() {
		return salenum;
	}

	public void setSalenum(String salenum) {
		this.salenum = salenum;
	}


}
