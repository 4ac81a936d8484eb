/*
 * Failure reasons for team exercises; code 3 is skipped, and 1, 2 and 5 reuse the same numbers as
 * FailReason333150.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum FailReasonInJoiiTeamExercise implements ApiBase {
	LESS_EFFECT_TIME(1),
	OVER_UPLOAD_TIME(2),

	LESS_EFFECT_EXERCISE_RATE(4),
	HR_DEVICE_REQUIRED(5),
	NOT_VENDOR_MBR(6),
	NOT_CUSTOMER_MBR(7),

	;
	
	private Integer code;
	
	FailReasonInJoiiTeamExercise(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}

}
