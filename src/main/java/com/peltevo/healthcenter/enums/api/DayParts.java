/*
 * Parts of the day relative to meals and exercise, coded 0 to 4.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

import java.util.EnumSet;
import java.util.HashMap;

public enum DayParts implements ApiBase {
	EMPTY_STOMACH(0),
	BEFORE_MEAL(1),
	AFTER_MEAL(2),
	BEFORE_EXERCISE(3),
	AFTER_EXERCISE(4)
	;
	private Integer code;
	
	DayParts(Integer code) {
		this.code = code;
	}
	
	@Override
	public Integer getCode() {
		return this.code;
	}
	
	
	/**
	 * Rebuilds a code-to-constant map on every call and looks the code up; any code outside 0 to 4
	 * returns null.
	 */
	public static DayParts getDayParts(int code){
		HashMap<Integer, DayParts> map = new HashMap<>();
		for (DayParts dayParts : EnumSet.allOf(DayParts.class)) {
			map.put(dayParts.getCode(), dayParts);
		}
		return map.get(code);
	}
}
