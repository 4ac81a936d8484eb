/*
 * Exercise plan states; abort uses -8, while the others are positive.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum ExercisePlanStatus implements ApiBase {
	ABORT(-8),
	IN_PROGRESS(4),
	FINISH(9),
	CLOSED(10),
	;

	private Integer code;
	
	ExercisePlanStatus(Integer code) {
		this.code = code;
	}
	@Override
	public Integer getCode() {
		return code;
	}
	
}
