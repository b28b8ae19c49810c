package com.dordenor.scrm.activity.myapply.enbity;

/**
 * 单元 (child of a DongSCRM in /app/v1/subscription/house/tree)
 */
public class UnitSCRM {

	private String uname;

}
