/*
 * Read-only room detail: the project name and a map of room fields, where a missing key reads as
 * null.
 */
package com.dordenor.scrm.entity;

import java.util.Map;

/**
 * 房间详情（/clientele/room/detail）：楼盘名和房间（bulidnum、unitnum、tiernum、roomnum、price、area、countprice）。
 */
public class RoomInfoVo {

	private String house;//楼盘名
	private Map<String, String> room;//房间信息

	public String getHouse() {
		return house;
	}

	public Map<String, String> getRoom() {
		return room;
	}
}
