package com.dordenor.scrm.activity.myapply.enbity;

/**
 * 签约延时付款申请 (delayed payment application form)
 * (every public getXxx() is sent as POST field xxx)
 */
public class DelayedVo extends ApplyRoomVo {

	private String delaytime;

	public String getDelaytime() {
		return delaytime;
	}

	public void setDelaytime(String delaytime) {
		this.delaytime = delaytime;
	}

}
