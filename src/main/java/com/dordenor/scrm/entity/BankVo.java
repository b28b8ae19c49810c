package com.dordenor.scrm.entity;

/**
 * 签约可选的银行（/user/sign/bank/list 的数组元素）。
 */
public class BankVo {

	private String bankname;//银行名
	private String bankid;//银行 id

	public String getBankname() {
		return bankname;
	}

	public String getBankid() {
		return bankid;
	}
}
