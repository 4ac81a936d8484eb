/*
 * Exercise game and feature types coded 1 to 12, returned through getCode.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum ExerciseGameType implements ApiBase {
	TRIP_GAME(1),
	HALL_OF_FAME(2),
	CONTINUANCE(3),
	RUNNING_BIJI_MARATHON(4),
	TITAN_HEART_RATE(5),
	TITAN_MARATHON(6),
	
	JOII_CARE(7),
	JOII_CARE_MARATHON(8),
	CAREER_STATISTIC(9),
	
	JOII_TEAM(10),
	
	MESSAGE_POST(11),
	
	INDIVIDUAL_RECORD(12),
	;
	
	private Integer code;
	
	ExerciseGameType(int code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}

}
