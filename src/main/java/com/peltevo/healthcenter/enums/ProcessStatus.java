/*
 * Processing states with gapped codes, so code and ordinal differ; FAIL is the only negative code.
 */
package com.peltevo.healthcenter.enums;

import base.ApiBase;

public enum ProcessStatus implements ApiBase {

	/**
	 * 0 : not yet
	 */
	NOT_YET(0),	
	/**
	 * 1 : rework
	 */
	REWORK(1),
	/**
	 * 4 : in process
	 */
	IN_PROCESS(4),
	/**
	 * 7 : skip
	 */
	SKIP(7),
	/**
	 * 9 : success
	 */
	SUCCESS(9),
	/**
	 * -9 : fail
	 */
	FAIL(-9)
	;

	/**
	 * Boxed Integer; when comparing two Integer codes use equals or intValue, not ==.
	 */
	private Integer code;

	private ProcessStatus(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
		
	
}
