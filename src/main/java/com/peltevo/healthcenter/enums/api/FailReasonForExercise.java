/*
 * Why an uploaded exercise did not count: the reasons of FailReason333150 and
 * FailReasonInJoiiTeamExercise under their shared codes, which never clash (1 to 7).
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum FailReasonForExercise implements ApiBase {
	LESS_EFFECT_TIME(1),
	OVER_UPLOAD_TIME(2),
	NO_PRIVILEGE(3),
	LESS_EFFECT_EXERCISE_RATE(4),
	HR_DEVICE_REQUIRED(5),
	NOT_VENDOR_MBR(6),
	NOT_CUSTOMER_MBR(7),
	;

	private Integer code;

	FailReasonForExercise(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
}
