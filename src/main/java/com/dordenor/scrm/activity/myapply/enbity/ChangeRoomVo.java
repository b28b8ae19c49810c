package com.dordenor.scrm.activity.myapply.enbity;

/**
 * 换房申请 (change house application form)
 * (every public getXxx() is sent as POST field xxx)
 */
public class ChangeRoomVo extends ApplyRoomVo {

	private String oldrid;
	private String oldrname;

	public String getOldrid() {
		return oldrid;
	}

	public void setOldrid(String oldrid) {
		this.oldrid = oldrid;
	}

	public String getOldrname() {
		return oldrname;
	}

	public void setOldrname(String oldrname) {
		this.oldrname = oldrname;
	}

}
