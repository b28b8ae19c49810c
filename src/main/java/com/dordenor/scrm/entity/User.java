/*
 * Holds the logged-in user: the login data fills the fields, the local database keeps the record
 * keyed by id, and setters update single fields such as profile, safety and certification values.
 * Password has only a getter, so this class never changes the stored hashed value. Safepassword,
 * city, card number, sex, the card images and the business card have setters but no getters here.
 */
package com.dordenor.scrm.entity;

/**
 * 登录用户，由登录接口的 data 填充并存于本地数据库（id 为主键）
 */
public class User {

	/**
	 * This is the primary key of the local record; it has no accessor here, so it is set only by
	 * whatever fills the object.
	 */
	private int id;
	private String username;
	/** 请求时提交的密码（三次MD5） */
	private String password;
	private String nickname;
	private String headimg;
	private String tel;
	private String secureemail;
	private String safepassword;
	private String payaccount;
	/** 今日签到：0 未签到，1 已签到 */
	private int checkflag;
	/** 个人认证：1 未认证，2 认证中，3 已认证，4 被驳回 */
	private int personalcertify;
	/** 企业认证，取值同上 */
	private int companycertify;
	/**
	 * The numeric city code and the city name are set separately, so keep them in step.
	 */
	private int citycode;
	private String city;
	private String cardnum;
	/**
	 * Sex is stored as an int code and has only a setter.
	 */
	private int sex;
	/**
	 * The front and back card images and the business card are held as strings with setters only.
	 */
	private String cardimgobverse;
	private String cardimgreverse;
	private String businesscard;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public String getTel() {
		return tel;
	}

	public String getSecureemail() {
		return secureemail;
	}

	public void setSecureemail(String secureemail) {
		this.secureemail = secureemail;
	}

	public void setSafepassword(String safepassword) {
		this.safepassword = safepassword;
	}

	public String getPayaccount() {
		return payaccount;
	}

	public void setPayaccount(String payaccount) {
		this.payaccount = payaccount;
	}

	public int getCheckflag() {
		return checkflag;
	}

	public void setCheckflag(int checkflag) {
		this.checkflag = checkflag;
	}

	public int getPersonalcertify() {
		return personalcertify;
	}

	public void setPersonalcertify(int personalcertify) {
		this.personalcertify = personalcertify;
	}

	public int getCompanycertify() {
		return companycertify;
	}

	public void setCompanycertify(int companycertify) {
		this.companycertify = companycertify;
	}

	public int getCitycode() {
		return citycode;
	}

	public void setCitycode(int citycode) {
		this.citycode = citycode;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setCardimgobverse(String cardimgobverse) {
		this.cardimgobverse = cardimgobverse;
	}

	public void setCardimgreverse(String cardimgreverse) {
		this.cardimgreverse = cardimgreverse;
	}

	public void setBusinesscard(String businesscard) {
		this.businesscard = businesscard;
	}
}
