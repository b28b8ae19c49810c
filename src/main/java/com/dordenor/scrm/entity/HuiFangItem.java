package com.dordenor.scrm.entity;

/**
 * 一条跟进交互（/clientele/mutual/list 的数组元素，/clientele/mutual/detail 的对象）；mtime 为秒数文本。
 */
public class HuiFangItem {

	private String mid;//交互 id
	private String mtime;//时间
	private String mtype;//2 回访，其他 接待
	private String content;//内容

	public String getMid() {
		return mid;
	}

	public String getMtime() {
		return mtime;
	}

	public String getMtype() {
		return mtype;
	}

	public String getContent() {
		return content;
	}
}
