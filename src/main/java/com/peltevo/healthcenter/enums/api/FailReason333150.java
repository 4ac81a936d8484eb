/*
 * Failure reasons for the 333/150 check; code 4 is not assigned, so codes are not contiguous.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum FailReason333150 implements ApiBase {
	LESS_EFFECT_TIME(1),
	OVER_UPLOAD_TIME(2),
	NO_PRIVILEGE(3),

	HR_DEVICE_REQUIRED(5),
	;
	
	private Integer code;
	
	FailReason333150(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}

}
