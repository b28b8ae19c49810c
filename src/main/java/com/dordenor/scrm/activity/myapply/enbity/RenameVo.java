package com.dordenor.scrm.activity.myapply.enbity;

/**
 * 更名申请 (rename application form): the room moves from the old customer to the new one
 * (every public getXxx() is sent as POST field xxx)
 */
public class RenameVo extends ApplyRoomVo {

	private String oldcid;
	private String oldcname;

	public String getOldcid() {
		return oldcid;
	}

	public void setOldcid(String oldcid) {
		this.oldcid = oldcid;
	}

	public String getOldcname() {
		return oldcname;
	}

	public void setOldcname(String oldcname) {
		this.oldcname = oldcname;
	}

}
