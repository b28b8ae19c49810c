package com.dordenor.scrm.entity;

/**
 * 楼盘动态，由 /newhouse/dynamic/list 返回。字段名即 JSON 键；publishtime 为发布时间（秒），
 * content 为 HTML 文本。
 */
public class TrendVo {
	private String id;
	private String img;
	private String title;
	private long publishtime;
	private String content;

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public long getPublishtime() {
		return publishtime;
	}

	public String getContent() {
		return content;
	}
}
