/*
 * Lists team score measures with API codes 1 to 20. Reserved placeholders fill the unused codes
 * 14, 15 and 17 to 20 around FLOOR_COUNT, so every code in the range has a constant.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum TeamScoreItem implements ApiBase {
	EXERCISE_TIME(1),
	CALORIE(2),
	EFFECT_CALORIE(3),
	DISTANCE(4),
	EFFECT_EXERCISE_TIME(5),
	STEPS(6),
	ACHIEVE_GOAL_DAY(7),
	YOUBIKE_DISTANCE(8),
	GARMIN_STEP(9),
	JOIIGYM_COUNT(10),
	JOIIGYM_DURATION(11),
	GAME_TRIP_POINT_VISIT(12),
	GAME_TRIP_RACE(13),
	RESERVED_CODE_14(14),
	RESERVED_CODE_15(15),
	FLOOR_COUNT(16),
	RESERVED_CODE_17(17),
	RESERVED_CODE_18(18),
	RESERVED_CODE_19(19),
	RESERVED_CODE_20(20),
	
	;

	private Integer code;

	private TeamScoreItem(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
}
