/*
 * One selectable home-screen menu entry with an id, a name, a group and a flag for whether it sits
 * on the home screen; all four fields have plain getters and setters for reading and writing the
 * stored record.
 */
package com.dordenor.scrm.entity;

/**
 * 首页可选按钮（菜单项），存于预置数据库 scrmdb
 */
public class LeftMenuChild {

	/** 菜单编号 1~17，对应首页按钮的图标与页面 */
	private int id;
	private String name;
	/** 分组：1 销售，2 营销（两组需个人认证），3 其他 */
	private int pgroup;
	/** 是否放在首页 */
	private boolean ischecked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPgroup() {
		return pgroup;
	}

	public void setPgroup(int pgroup) {
		this.pgroup = pgroup;
	}

	public boolean isIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}
}
