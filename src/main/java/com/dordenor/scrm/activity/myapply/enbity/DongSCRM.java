package com.dordenor.scrm.activity.myapply.enbity;

import java.util.List;

/**
 * 楼栋 (one entry of /app/v1/subscription/house/tree), with its units
 */
public class DongSCRM {

	private String dname;
	private List<UnitSCRM> childs;

	public String getDname() {
		return dname;
	}

	public List<UnitSCRM> getChilds() {
		return childs;
	}

}
