/*
 * Holds one company's id and name; toString returns the name, which ArrayAdapter shows as the row
 * text.
 */
package com.dordenor.scrm.activity.personal.entity;

/**
 * 公司 (one entry of /app/v1/user/company/list)
 */
public class SelectCompany {

	private String cid;
	private String cname;

	public String getCid() {
		return cid;
	}

	public String getCname() {
		return cname;
	}

	@Override
	public String toString() {
		return cname;
	}
}
