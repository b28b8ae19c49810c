/*
 * Pairs two strings, ucid and usname, as a plain bean with a getter and setter for each and no
 * other behaviour.
 */
package com.dordenor.scrm.entity;

public class channelItem {

	private String ucid;
	private String usname;

	public String getUcid() {
		return ucid;
	}

	public void setUcid(String ucid) {
		this.ucid = ucid;
	}

	public String getUsname() {
		return usname;
	}

	public void setUsname(String usname) {
		this.usname = usname;
	}

}
