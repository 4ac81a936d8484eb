/*
 * Service lifecycle states coded 0, 4 and 9; the gaps mean codes do not equal ordinals.
 */
package com.peltevo.healthcenter.enums;

import base.ApiBase;

public enum ServiceStatus implements ApiBase {

	/**
	 * 0 : not yet
	 */
	NOT_YET(0),	
	/**
	 * 4 : in service
	 */
	IN_SERVICE(4),
	/**
	 * 9 : expired
	 */
	EXPIRED(9)
	;

	private Integer code;

	private ServiceStatus(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
		
	
}
