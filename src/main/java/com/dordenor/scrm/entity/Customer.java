package com.dordenor.scrm.entity;

/**
 * 添加、编辑客户时提交的客户资料（/clientele/add、/clientele/update）：客户详情 CustomerD 加上房间 id。
 * 提交时每个 getXxx() 的返回值作为参数 xxx 发送；意向套型新建时为 0（未选）。
 */
public class Customer extends CustomerD {

	private static final long serialVersionUID = 1L;
	private String roomid;//房间 id

	public Customer() {
		setHousetype1(0);
		setHousetype2(0);
		setHousetype3(0);
	}

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public void setTopfloor(int topfloor) {
		setToplfoor(topfloor);
	}
}
