/*
 * Holds one city's name and code; toString returns only the name, which ArrayAdapter uses as the
 * row text.
 */
package com.dordenor.scrm.activity.personal.entity;

/**
 * 城市 (one entry of /app/v1/citys/list)
 */
public class SelectCity {

	private String cityname;
	private String citycode;

	public String getCityname() {
		return cityname;
	}

	public String getCitycode() {
		return citycode;
	}

	@Override
	public String toString() {
		return cityname;
	}
}
