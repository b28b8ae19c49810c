package com.dordenor.scrm.entity;

import java.io.Serializable;

/**
 * 添加、编辑客户时提交的客户资料（/clientele/add、/clientele/update）。
 * 提交时每个 getXxx() 的返回值作为参数 xxx 发送，所以这里只放要提交的字段；楼层范围默认 1~50。
 */
public class Customer implements Serializable {

	private static final long serialVersionUID = 1L;
	private String cid;//客户 id（编辑时）
	private String cname;//客户姓名
	private String name;//姓名
	private String tel;//电话
	private int sex;//性别 1 男 2 女
	private String address;//地址
	private String ic;//身份证
	private String oname;//紧急联系人
	private String ocname;//联系人姓名
	private String otel;//联系人电话
	private int osex;//联系人性别
	private String budget;//预算
	private int housetype1;//意向套型
	private int housetype2;
	private int housetype3;
	private String counselor;//客户等级
	private String userstate;//客户状态
	private String channel;//来源渠道
	private int lowfloor=1;//意向最低楼层
	private int toplfoor=50;//意向最高楼层，与客户详情 CustomerD 的键同名
	private String area;//意向面积
	private int csource;//接待来源 1 来电 2 来访 3 带看
	private String roomid;//房间 id
	private String profession;//职业
	private String income;//月收入
	private String workarea;//工作区域
	private String roomarea;//居住区域
	private String marital;//婚姻 1 未婚 2 已婚
	private String family;//家庭结构
	private String interest;//兴趣爱好

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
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

	public String getBudget() {
		return budget;
	}

	public void setBudget(String budget) {
		this.budget = budget;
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

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public int getLowfloor() {
		return lowfloor;
	}

	public void setLowfloor(int lowfloor) {
		this.lowfloor = lowfloor;
	}

	public int getToplfoor() {
		return toplfoor;
	}

	public void setTopfloor(int topfloor) {
		this.toplfoor = topfloor;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public int getCsource() {
		return csource;
	}

	public void setCsource(int csource) {
		this.csource = csource;
	}

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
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
}
