package com.dordenor.scrm.entity;

import com.dordenor.scrm.activity.myapply.enbity.ApplyRoomVo;

/**
 * 优惠申请 (discount application form)
 * (every public getXxx() is sent as POST field xxx)
 */
public class ApplyAddVo extends ApplyRoomVo {

	private String dtype;
	private String dvalue;

	public String getDtype() {
		return dtype;
	}

	public void setDtype(String dtype) {
		this.dtype = dtype;
	}

	public String getDvalue() {
		return dvalue;
	}

	public void setDvalue(String dvalue) {
		this.dvalue = dvalue;
	}

}
