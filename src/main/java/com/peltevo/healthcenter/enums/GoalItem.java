/*
 * Measures a goal can track, coded 0 to 10, plus placeholder constants 11 to 20, with a strict
 * reverse lookup.
 */
package com.peltevo.healthcenter.enums;

import base.ApiBase;

public enum GoalItem implements ApiBase {

	DURATION(0),

	EFFECT_TIME(1),

	CALORIE(2),

	EFFECT_CALORIE(3),

	DISTANCE(4),

	TOTAL_ELEVATION(5), 
	
	EXERCISE_TIMES(6),
	
	STEPS(7),
	
	VALID_JOIIGYM_COUNT(8),
	
	VALID_JOIIGYM_DURATION(9), 
	
	FLOOR_COUNTS(10),
	
	/**
	 * reserved goal_item code (maximum : 20)
	 */

	RESERVED_CODE_11(11), 
	RESERVED_CODE_12(12), 
	RESERVED_CODE_13(13), 
	RESERVED_CODE_14(14), 
	RESERVED_CODE_15(15), 
	RESERVED_CODE_16(16), 
	RESERVED_CODE_17(17), 
	RESERVED_CODE_18(18), 
	RESERVED_CODE_19(19), 
	RESERVED_CODE_20(20)
	;

	private Integer code;

	private GoalItem(int code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
	
	/**
	 * Scans values() in order; getCode() is unboxed for the == test, so values rather than
	 * references are compared, and any code outside 0 to 20 throws RuntimeException instead of
	 * returning null.
	 */
	public static GoalItem fromCode(int code) {
		for(GoalItem item : GoalItem.values()) {
			if(item.getCode() == code) {
				return item;
			}
		}
		throw new RuntimeException("unknown code : " + code);
	}

}
