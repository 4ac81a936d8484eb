/*
 * Maps each activity lifecycle state to the integer code returned by getCode; cancelled and
 * rejected use negative codes.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum ActivityStatus implements ApiBase {
	IN_APPROVAL(2),
	READY(3),
	IN_PROGRESS(4),
	FINISHED(9),
	CANCELLED(-9),
	REJECTED(-2),
	;
	
	private Integer code;
	
	ActivityStatus(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
	
}
