/*
 * Exercise plan kinds; the only entry is Hiit, code 1.
 */
package com.peltevo.healthcenter.enums.api;

import base.ApiBase;

public enum ExercisePlanType implements ApiBase {
	Hiit(1)
	;

	private Integer code;
	
	ExercisePlanType(Integer code) {
		this.code = code;
	}
	
	@Override
	public Integer getCode() {
		return code;
	}
	
}
