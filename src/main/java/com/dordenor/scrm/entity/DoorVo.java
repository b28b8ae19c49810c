/*
 * Groups layouts by category: each DoorVo carries a category name and its list of Covers, and each
 * Covers holds one layout's name, area, picture and id, all as read-only text.
 */
package com.dordenor.scrm.entity;

import java.util.List;

/**
 * 楼盘的一类户型（/house/housetype/list 中 housetype 数组的元素）：类名和该类的户型。
 */
public class DoorVo {

	private String tname;//户型类名
	private List<Covers> data;//该类户型

	public String getTname() {
		return tname;
	}

	public List<Covers> getData() {
		return data;
	}

	/** 一个户型：名称、面积、图片和户型 id（即 DoorDetailActivity 的 tid） */
	public static class Covers {
		private String tname;
		private String tarea;
		private String img;
		private String hid;

		public String getTname() {
			return tname;
		}

		public String getTarea() {
			return tarea;
		}

		public String getImg() {
			return img;
		}

		public String getHid() {
			return hid;
		}
	}
}
