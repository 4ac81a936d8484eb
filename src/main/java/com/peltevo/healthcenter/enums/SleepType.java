/*
 * Sleep stage codes 0 to 5 run in declaration order, so each code equals its ordinal; new stages
 * must be appended to keep that.
 */
package com.peltevo.healthcenter.enums;

import base.ApiBase;

public enum SleepType implements ApiBase {

	/**
	 * 0 : Wake
	 */
	WAKE(0), 
	/**
	 * 1 : light
	 */
	LIGHT(1),
	/**
	 * 2 : deep
	 */
	DEEP(2),
	/**
	 * 3 : REM
	 */
	REM(3),
	/**
	 * 4 : unmeasured
	 */
	UNMEASURED(4),
	
	/**
	 * 5: NREM
	 */
	NREM(5)
	;
	
	private Integer code;
	
	private SleepType(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
 	
	
	
}
