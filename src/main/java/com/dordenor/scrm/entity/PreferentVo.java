/*
 * Serializable bean holding discount data: two String-to-String maps and two String values,
 * exposed through getters and setters that pass references straight through.
 */
package com.dordenor.scrm.entity;

import java.io.Serializable;
import java.util.Map;

public class PreferentVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Both maps are stored by reference, so later changes by the caller show up here.
	 */
	private Map<String, String> special; //特殊优惠
	private Map<String, String> networkuser;//外网客户优惠
	private String cCountprice; 	//优惠
	private String fhouse;//商品房折扣
	
	public Map<String, String> getNetworkuser() {
		return networkuser;
	}
	
	public void setNetworkuser(Map<String, String> networkuser) {
		this.networkuser = networkuser;
	}
	
	public String getFhouse() {
		return fhouse;
	}
	
	public void setFhouse(String fhouse) {
		this.fhouse = fhouse;
	}
	
	public Map<String, String> getSpecial() {
		return special;
	}
	public void setSpecial(Map<String, String> special) {
		this.special = special;
	}
	/**
	 * The accessor names keep the field's leading lowercase c, giving getcCountprice and
	 * setcCountprice.
	 */
	public String getcCountprice() {
		return cCountprice;
	}
	public void setcCountprice(String cCountprice) {
		this.cCountprice = cCountprice;
	}
}
