/*
 * Carries a leave request's type, start and end times, and reason as plain strings with setters.
 * It does not extend ApplyRoomVo, so it sends no customer or room fields.
 */
package com.dordenor.scrm.activity.myapply.enbity;

/**
 * 请假申请 (leave application form)
 * (every getXxx() is sent as POST field xxx)
 */
public class leaveVo {

	private String leavetype;
	private String stime;
	private String etime;
	private String content;

	public String getLeavetype() {
		return leavetype;
	}

	public void setLeavetype(String leavetype) {
		this.leavetype = leavetype;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
