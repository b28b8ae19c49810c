/*
 * Holds a user's identity data for certification: real name, city name and code, card number,
 * front and back card images, business card, ID photo and sex, each behind a plain getter and
 * setter. Unlike the subscription beans, it does not implement Serializable. Image and photo
 * fields are strings rather than byte arrays.
 */
package com.dordenor.scrm.entity;

public class UserCertify {
	private String realname;
	private String cityname;
	/**
	 * Stored separately from cityname with nothing keeping the two consistent; reads 0 when never
	 * set.
	 */
	private int citycode;
	/**
	 * A String, so leading zeros and non-digit characters are kept as given.
	 */
	private String cardnum;
	private String cardimgobverse;
	private String cardimgreverse;

	private String businesscard;
	private String idphoto;
	/**
	 * Reads 0 until set, and the setter accepts any int with no range check.
	 */
	private int sex;//性别
	
	
	
	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getIdphoto() {
		return idphoto;
	}

	public void setIdphoto(String idphoto) {
		this.idphoto = idphoto;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public int getCitycode() {
		return citycode;
	}

	public void setCitycode(int citycode) {
		this.citycode = citycode;
	}

	public String getCardnum() {
		return cardnum;
	}

	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}

	public String getCardimgobverse() {
		return cardimgobverse;
	}

	public void setCardimgobverse(String cardimgobverse) {
		this.cardimgobverse = cardimgobverse;
	}

	public String getCardimgreverse() {
		return cardimgreverse;
	}

	public void setCardimgreverse(String cardimgreverse) {
		this.cardimgreverse = cardimgreverse;
	}

	public String getBusinesscard() {
		return businesscard;
	}

	public void setBusinesscard(String businesscard) {
		this.businesscard = businesscard;
	}

}
