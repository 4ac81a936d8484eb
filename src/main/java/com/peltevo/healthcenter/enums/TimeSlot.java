/*
 * Time windows coded 0 for the whole day and 1 for the out-of-bed period.
 */
package com.peltevo.healthcenter.enums;

import base.ApiBase;

public enum TimeSlot implements ApiBase {

	/**
	 * 0 : all day
	 */
	ALL_DAY(0),
	
	/**
	 * 1 : out of bed time
	 */
	AWAKE(1)
	;
	
	private Integer code;
	
	private TimeSlot(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
	
	
}
