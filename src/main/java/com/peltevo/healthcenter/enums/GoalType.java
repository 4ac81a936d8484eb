/*
 * Goal periods coded 0 to 4, from current goal through annual goal.
 */
package com.peltevo.healthcenter.enums;

import base.ApiBase;

public enum GoalType implements ApiBase {

	CURRENT_GOAL(0), DAILY_GOAL(1), WEEKLY_GOAL(2), MONTHLY_GOAL(3), ANNUAL_GOAL(4)
	;
	private Integer code;
	
	private GoalType(int code) {
		this.code = code;
	}
	
	/**
	 * Linear scan on unboxed codes; an unknown code such as 5 throws RuntimeException instead of
	 * returning null.
	 */
	public static GoalType fromCode(int code) {
		for(GoalType type : GoalType.values()) {
			if(type.getCode() == code) {
				return type;
			}
		}
		throw new RuntimeException("unknown code : " + code);
	}

	@Override
	public Integer getCode() {
		return code;
	}
	
}
