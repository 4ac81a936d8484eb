/*
 * Stress levels coded 1 to 4 from rest to high, so each code is its ordinal plus one.
 */
package com.peltevo.healthcenter.enums;

import base.ApiBase;

public enum StressType implements ApiBase {		
	/**
	 * 1 : rest
	 */
	REST(1),
	/**
	 * 2 : low
	 */
	LOW(2),
	/**
	 * 3 : medium
	 */
	MEDIUM(3), 	
	/**
	 * 4 : high
	 */
	HIGH(4)
	;
	
	private Integer code;
	
	private StressType(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
	
	
	
	
	
	
 	
	
	
}
