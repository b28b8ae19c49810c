/*
 * Holds a building's detail: the price and loan ratios, opening and delivery times, address and
 * coordinates, plus nested types for the latest news item, house-type groups and photo albums.
 * Each group has a name and its entries; house-type entries are kept as string maps. Everything is
 * read-only.
 */
package com.dordenor.scrm.entity;

import java.util.List;
import java.util.Map;

/**
 * 楼盘详情（/house/detail），字段名即 JSON 键。
 */
public class BuildVo {

	private String hid;//楼盘 id
	private String averageprive;//均价
	private String mortgage;//首付比例
	private String allfund;//公积金比例
	private String openingtime;//开盘时间
	private String submittime;//交房时间
	private String address;//地址
	/**
	 * The field and its type are both named stnew; in a declaration, the first name resolves to
	 * the nested type.
	 */
	private stnew stnew;//最新动态
	private List<housetype> housetype;//户型分类
	private List<Pictures> picture;//相册分类
	/**
	 * A single string; callers must split it on the comma to get the two numbers.
	 */
	private String coordinate;//坐标 "经度,纬度"

	public String getHid() {
		return hid;
	}

	public String getAverageprive() {
		return averageprive;
	}

	public String getMortgage() {
		return mortgage;
	}

	public String getAllfund() {
		return allfund;
	}

	public String getOpeningtime() {
		return openingtime;
	}

	public String getSubmittime() {
		return submittime;
	}

	public String getAddress() {
		return address;
	}

	public stnew getStnew() {
		return stnew;
	}

	public List<housetype> getHousetype() {
		return housetype;
	}

	public List<Pictures> getPicture() {
		return picture;
	}

	public String getCoordinate() {
		return coordinate;
	}

	/** 最新动态 */
	public static class stnew {
		private String id;
		private String title;
		private String content;
		private String img;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getImg() {
			return img;
		}
	}

	/** 一类户型：类名和户型（键 tname、tarea、img、hid） */
	public static class housetype {
		private String tname;
		/**
		 * Each map is one house type read by key. A key missing from the JSON is simply absent
		 * from the map, so get returns null for it.
		 */
		private List<Map<String, String>> data;

		public String getTname() {
			return tname;
		}

		public List<Map<String, String>> getData() {
			return data;
		}
	}

	/** 一类相册：类名、封面和图片地址 */
	public static class Pictures {
		private String tname;
		private String timg;
		/**
		 * This album's image addresses; timg holds its cover separately.
		 */
		private List<String> imgurl;

		public String getTname() {
			return tname;
		}

		public String getTimg() {
			return timg;
		}

		public List<String> getImgurl() {
			return imgurl;
		}
	}
}
