/*
 * Plain holder pairing a payment method's ID with its display name, both strings with getters and
 * setters.
 */
package com.dordenor.scrm.utils;

public class PayTypeStruct {
	private String pyid;       //支付方式ID
	private String pyname;     //支付方式名称
	public String getPyid() {
		return pyid;
	}
	public void setPyid(String pyid) {
		this.pyid = pyid;
	}
	public String getPyname() {
		return pyname;
	}
	public void setPyname(String pyname) {
		this.pyname = pyname;
	}

	
	
	
}
