/*
 * Serializable customer record that carries contact details, referrer details, purchase
 * preferences, personal background and several tracking states as one object. Every field is read
 * and written through a plain getter and setter with no validation, so callers supply and
 * interpret all values. The floor range starts at 1 to 50 and the three house type values start at
 * 1. Other int fields start at 0 and String fields start as null until set. A public array of
 * stage labels travels alongside the String state field.
 */
package com.dordenor.scrm.entity;

import java.io.Serializable;
import java.util.Map;

public class CustomerD implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Customer key kept as a String; nothing here checks that it is present or unique.
	 */
	private String cid; 
	
	/**
	 * An int that reads as 0 when no setter call has been made.
	 */
	private int csource;
	
	private String cgreade;//客户评级
	
	private String userstate;////客户来源

	private String cstate;//客户状态
	
	/**
	 * Untyped map of room data; the getter hands back this same map instance, so a caller that
	 * modifies it changes this customer's data.
	 */
	private Map<String, Object> room;
	
	private String followstate;
	
	private String paystate;
	
	private String followmutual;
	
	private String cname;
	
	private String name;//客户姓名
	
	private String tel;//电话号码
	
	/**
	 * Int code that defaults to 0 when never set; no range is enforced here.
	 */
	private int sex;//性别
	
	private String address;//客户地址
	
	private String oname;//介绍人name
	
	private String otel;//介绍人tel
	
	private int osex;//介绍人性别
	
	/**
	 * Together with toplfoor this gives an unset record the range 1 to 50; the setters accept any
	 * int, including a low value above the top one.
	 */
	private int lowfloor=1;//置业倾向(最低楼层份)
	
	private int toplfoor=50;//置业倾向(最高楼层)
	
	private String area;//置业区间
	
	/**
	 * The three house type values start at 1 rather than 0, so an unset record holds 1 for every
	 * type.
	 */
	private int housetype1=1;//置业倾向(1室1厅)
	
	private int housetype2=1;//置业倾向(2室1厅)
	
	private int housetype3=1;//置业倾向(3室1厅)
	
	private String profession;//职业
	
	private String income;//个人月收入
	
	private String workarea;//工作区域
	
	private String roomarea;//现居区域
	
	private String marital;//婚姻
	
	private String family;//家庭成员结构
	
	private String interest;//兴趣爱好
	
	private String ic;//所属用户
	
	private String ocname;//介绍人
	
	private String channel;//推荐渠道
	
	private String business;//业务类型
	
	private String otheruid;
	
	private String counselor;
	
	private String channelname;
	
	private String budget;
	
	/**
	 * Nine stage labels held in every instance and serialized with it; index 0 is the placeholder
	 * 暂无 and indices 1 to 8 run in order from 新客户 to 交房, so index 4 is 认购. Because the array is
	 * public and non-final, any caller can replace it or change its entries.
	 */
	public String[] CstateAr = new String[] {"暂无","新客户","到访","排号","认购","签约","备案","回款", "交房" };
	
	public String getOtheruid() {
		return otheruid;
	}
	public void setOtheruid(String otheruid) {
		this.otheruid = otheruid;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getCgreade() {
		return cgreade;
	}
	public void setCgreade(String cgreade) {
		this.cgreade = cgreade;
	}
	public String getCstate() {
		return cstate;
	}
	public void setCstate(String cstate) {
		this.cstate = cstate;
	}
	/**
	 * Returns the stored map reference itself, not a copy.
	 */
	public Map<String, Object> getRoom() {
		return room;
	}
	public void setRoom(Map<String, Object> room) {
		this.room = room;
	}
	public String getFollowstate() {
		return followstate;
	}
	public void setFollowstate(String followstate) {
		this.followstate = followstate;
	}
	public String getPaystate() {
		return paystate;
	}
	public void setPaystate(String paystate) {
		this.paystate = paystate;
	}
	public String getFollowmutual() {
		return followmutual;
	}
	public void setFollowmutual(String followmutual) {
		this.followmutual = followmutual;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCounselor() {
		return counselor;
	}
	public void setCounselor(String counselor) {
		this.counselor = counselor;
	}
	public String getUserstate() {
		return userstate;
	}
	public void setUserstate(String userstate) {
		this.userstate = userstate;
	}
	public String getIc() {
		return ic;
	}
	public void setIc(String ic) {
		this.ic = ic;
	}
	public String getOname() {
		return oname;
	}
	public void setOname(String oname) {
		this.oname = oname;
	}
	public String getOcname() {
		return ocname;
	}
	public void setOcname(String ocname) {
		this.ocname = ocname;
	}
	public String getOtel() {
		return otel;
	}
	public void setOtel(String otel) {
		this.otel = otel;
	}
	public int getOsex() {
		return osex;
	}
	public void setOsex(int osex) {
		this.osex = osex;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getBusiness() {
		return business;
	}
	public void setBusiness(String business) {
		this.business = business;
	}
	public String getBudget() {
		return budget;
	}
	public void setBudget(String budget) {
		this.budget = budget;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public int getLowfloor() {
		return lowfloor;
	}
	public void setLowfloor(int lowfloor) {
		this.lowfloor = lowfloor;
	}
	/**
	 * The accessors follow the field spelling toplfoor rather than topfloor, so calling code must
	 * use that spelling.
	 */
	public int getToplfoor() {
		return toplfoor;
	}
	public void setToplfoor(int toplfoor) {
		this.toplfoor = toplfoor;
	}
	public int getHousetype1() {
		return housetype1;
	}
	public void setHousetype1(int housetype1) {
		this.housetype1 = housetype1;
	}
	public int getHousetype2() {
		return housetype2;
	}
	public void setHousetype2(int housetype2) {
		this.housetype2 = housetype2;
	}
	public int getHousetype3() {
		return housetype3;
	}
	public void setHousetype3(int housetype3) {
		this.housetype3 = housetype3;
	}
	public String getProfession() {
		return profession;
	}
	public void setProfession(String profession) {
		this.profession = profession;
	}
	public String getIncome() {
		return income;
	}
	public void setIncome(String income) {
		this.income = income;
	}
	public String getWorkarea() {
		return workarea;
	}
	public void setWorkarea(String workarea) {
		this.workarea = workarea;
	}
	public String getRoomarea() {
		return roomarea;
	}
	public void setRoomarea(String roomarea) {
		this.roomarea = roomarea;
	}
	public String getMarital() {
		return marital;
	}
	public void setMarital(String marital) {
		this.marital = marital;
	}
	public String getFamily() {
		return family;
	}
	public void setFamily(String family) {
		this.family = family;
	}
	public String getInterest() {
		return interest;
	}
	public void setInterest(String interest) {
		this.interest = interest;
	}
	/**
	 * Static accessor that always returns the fixed serialVersionUID of 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getChannelname() {
		return channelname;
	}
	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}
	public int getCsource() {
		return csource;
	}
	public void setCsource(int csource) {
		this.csource = csource;
	}
}
