/*
 * Abstract base for application forms: it holds the customer id and name, the room id and name,
 * and a free-text note, each with a getter and setter. Subclasses add form-specific fields.
 */
package com.dordenor.scrm.activity.myapply.enbity;

/**
 * 申请表单的客户、房间和备注, shared by the application forms
 * (every public getXxx() is sent as POST field xxx)
 */
public abstract class ApplyRoomVo {

	private String cid;
	private String cname;
	private String rid;
	private String rname;
	/**
	 * content is one of the shared POST fields, so renaming its getter changes the field name that
	 * every subclass form sends.
	 */
	private String content;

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

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
