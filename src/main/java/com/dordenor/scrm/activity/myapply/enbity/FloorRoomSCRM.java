/*
 * Holds a pid string paired with one RoomNumberSCRM room, read and written only through plain
 * getters and setters.
 */
package com.dordenor.scrm.activity.myapply.enbity;

public class FloorRoomSCRM {

	private String pid;
	private RoomNumberSCRM room;
	
	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public RoomNumberSCRM getRoom() {
		return room;
	}

	public void setRoom(RoomNumberSCRM room) {
		this.room = room;
	}

}
