package com.dordenor.scrm.entity;

import java.util.List;
import java.util.Map;

/**
 * One row of my subscriptions (/subscription/list), filled by Gson; field names are the JSON keys.
 */
public class SubscrVo {
	private String sid; // 认购id
	private int subscriptstate; // 认购状态, as the list filter sends it
	private int subscriptype; // 1 小订, 2 认购, 3 签约, 4 失效
	private boolean paystate; // 已支付
	private Map<String, String> room; // housename, fbname, funame, flname, roomnumber
	private List<CustItem> customers; // 客户, the first one is shown

	public String getSid() {
		return sid;
	}

	public int getSubscriptstate() {
		return subscriptstate;
	}

	public int getSubscriptype() {
		return subscriptype;
	}

	public boolean getPaystate() {
		return paystate;
	}

	public Map<String, String> getRoom() {
		return room;
	}

	public List<CustItem> getCustomers() {
		return customers;
	}

	/** A customer of the subscription. */
	public static class CustItem {
		private String cname;

		public String getCname() {
			return cname;
		}
	}
}
