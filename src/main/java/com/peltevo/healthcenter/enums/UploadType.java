package com.peltevo.healthcenter.enums;

import base.ApiBase;

public enum UploadType implements ApiBase {
	/**
	 * 1 : manual
	 */
	MANUAL(1), 
	/**
	 * 2 : bluetooth device
	 */
	BLUETOOTH_DEVICE(2)
	;
	
	private Integer code;
	
	private UploadType(Integer code) {
		this.code = code;
	}

	@Override
	public Integer getCode() {
		return code;
	}
	
	
	
}
