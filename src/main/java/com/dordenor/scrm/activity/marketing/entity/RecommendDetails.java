/*
 * Holds one referral's detail: the customer, building and room facts, the adviser name, and an
 * ordered list of progress steps as State objects. Every field is read-only and is filled from the
 * JSON key of the same name.
 */
package com.dordenor.scrm.activity.marketing.entity;

import java.util.List;

/**
 * 推荐详情，由 /user/referral/detail 返回。字段名即 JSON 键；room 为居室数字的字符串。
 */
public class RecommendDetails {
	private String cname;
	private String ctel;
	private String housename;
	private String room;
	private String area;
	private String aduname;
	/**
	 * Nothing here initialises this list, so it stays null when the response has no states key;
	 * callers that iterate it must check for null first.
	 */
	private List<State> states;

	public String getCname() {
		return cname;
	}

	public String getCtel() {
		return ctel;
	}

	public String getHousename() {
		return housename;
	}

	public String getRoom() {
		return room;
	}

	public String getArea() {
		return area;
	}

	public String getAduname() {
		return aduname;
	}

	public List<State> getStates() {
		return states;
	}

	/**
	 * 推荐进度的一步：stateid 为步骤，success 为是否已完成，time 为完成时间（秒）。
	 */
	public static class State {
		private int stateid;
		private String statename;
		private boolean success;
		private long time;

		public int getStateid() {
			return stateid;
		}

		public String getStatename() {
			return statename;
		}

		public boolean getSuccess() {
			return success;
		}

		public long getTime() {
			return time;
		}
	}
}
