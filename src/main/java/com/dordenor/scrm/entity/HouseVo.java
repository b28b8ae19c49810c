package com.dordenor.scrm.entity;

import com.dordenor.scrm.activity.myapply.enbity.SelectHouseSCRM;

/**
 * A building that has rooms for sale (/subscription/house/list), filled by Gson: the entry the
 * application screens pick (SelectHouseSCRM) with its picture.
 */
public class HouseVo extends SelectHouseSCRM {
	private String imgurl;

	public String getImgurl() {
		return imgurl;
	}
}
