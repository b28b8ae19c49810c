/*
 * Holds version data for one app, all read-only: name, package, version, update notes, a
 * forced-update flag, download url, size, icon and download count.
 */
package com.dordenor.scrm.activity.personal.entity;

/**
 * 应用版本信息（版本检查与应用下载列表）
 */
public class AppInfo {

	private String name;
	private String packagename;
	/**
	 * Kept as text, so any version comparison is left to the caller.
	 */
	private String version;
	/** 更新说明 */
	private String content;
	/** 是否强制更新 */
	private boolean constraint;
	private String url;
	/** 文件大小（KB） */
	private long size;
	private String appico;
	/** 下载次数 */
	private int number;

	public String getName() {
		return name;
	}

	public String getPackagename() {
		return packagename;
	}

	public String getVersion() {
		return version;
	}

	public String getContent() {
		return content;
	}

	public boolean isConstraint() {
		return constraint;
	}

	public String getUrl() {
		return url;
	}

	public long getSize() {
		return size;
	}

	public String getAppico() {
		return appico;
	}

	public int getNumber() {
		return number;
	}
}
